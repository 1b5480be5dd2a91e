/*
 * Value object for an info card read from JSON. title, desc and opt are trimmed and default to
 * empty text. A usable showpic URL also gets an ImageRequest built at construction. getContent
 * returns desc, and getImageUrl returns the untrimmed showpic text.
 */
package com.dorteno.model;

import com.dorteno.image.ImageRequest;
import com.dorteno.image.ImageSource;

import org.json.JSONObject;

/**
 * 信息卡数据
 */
public final class LogoPicture {
    private String title;
    private String desc;
    private String opt;
    private String showPicUrl;
    private ImageSource image;
    
    /**
     * Leaves every field null, unlike the JSON constructor, which defaults the texts to empty.
     */
    public LogoPicture() {
    }
    
    /**
     * A "showpic" value of "null" or empty leaves showPicUrl and image null, so getShowPicUrl can
     * return null.
     */
    public LogoPicture(JSONObject json) {
        title = json.optString("title", "").trim();
        desc = json.optString("desc", "").trim();
        opt = json.optString("opt", "").trim();
        // showpic is not trimmed, so " x " keeps its spaces and a value of " " counts as a
        // picture.
        String pic = json.optString("showpic", "");
        if (!pic.equals("null") && !pic.equals("")) {
        	this.showPicUrl = pic;
        	// Always true here, because pic was already checked to be non-empty.
        	if (showPicUrl != null) {
        		image = new ImageRequest(showPicUrl);
        	}
        }
    }
    
    public String getImageUrl() {
        return showPicUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return desc;
    }
}
