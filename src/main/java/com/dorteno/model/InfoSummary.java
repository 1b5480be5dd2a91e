/*
 * Summary of one listed item or category, filled from a JSON object. A missing numeric key becomes
 * -1, and a missing cate becomes the string "-1". Every instance built here is tagged with the
 * SPREAD content type, whatever the JSON contains. Text fields are trimmed, and a parsing
 * exception is printed and leaves later fields unset. Only the category and display fields have
 * getters.
 */
package com.dorteno.model;

import org.json.JSONObject;

public final class InfoSummary {
    private InfoType type;
    
    private int category;
    
	private String infoName;
	
    // 图片Url
    private String showPic;
    
    // 信息ID
    private int infoId;
    
    // 图标
    private String icon;
    
    // 介绍
    private String intro;
    // 标题
    private String title;
    // 分类
    private String cate;
    
    private int catLevel;
    
    // 显示类型
    private int showType;
    //是否为最终分类
    private int finalCat;
    // 图片Url
    private String showPicUrl;
    // 提供操作选项
    private String opt;
    
    public InfoSummary(JSONObject json) {
    	try{
    	    this.category = json.optInt("category",-1);
    	    // optString without a default gives an empty string for a missing title, so trim has a
    	    // string to act on.
    	    this.title = json.optString("title").trim();
    	    this.cate =json.optString("cate","-1");
    	    this.catLevel =json.optInt("catlevel",-1);
    	     this.finalCat = json.optInt("finalcat",-1);
    	    this.showType = json.optInt("showtype",-1);
    	    this.showPic = json.optString("showpic").trim();
    	    this.opt = json.optString("opt").trim();
    	    this.type=InfoType.SPREAD;
            this.infoName=json.optString("infoname","").trim();
            this.icon=json.optString("icon","").trim();
            this.infoId=json.optInt("infoid",-1);
            // showPicUrl is read from the same showpic key as showPic, but with an explicit empty
            // default.
            this.showPicUrl=json.optString("showpic","").trim();
            this.intro=json.optString("infointro","").trim();
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
	
	public int getCategory() {
		return category;
	}
	
	public String getTitle() {
		return title;
	}


	public String getCate() {
		return cate;
	}

	
	public String getShowPic() {
		return showPic;
	}

	
	public int getCatLevel() {
		return catLevel;
	}

	public int getShowType() {
		return showType;
	}

	public int getFinalCat() {
		return finalCat;
	}
}
