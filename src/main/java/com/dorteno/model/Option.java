/*
 * Text and value pair for a popup choice, with a selection flag that only setSelected changes; of
 * the three fields, only the text has a getter.
 */
package com.dorteno.model;

/**
 * 弹出窗口选项
 */
public final class Option {
    private String text;
    private String value;
    private boolean selected;
    
    public Option() {
    }
    
    public Option(String text, String value) {
        this.text = text;
        this.value = value;
    }
    
    public String getText() {
        return text;
    }
        
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
