/*
 * Holds one category from a JSON object in public mutable fields, with an empty string or 0 for
 * each missing key; a parsing exception is dropped silently, leaving later fields at their Java
 * defaults.
 */
package com.dorteno.model;

import org.json.JSONObject;

public final class Category {
	public String name;
	public String catId;
	public int level;
	public int productNum;
	public int finalCat;
	public String showPic;
	public int showType;
	
	public Category(JSONObject json) {
		try{
		    this.name = json.optString("categoryname","");
		    this.catId = json.optString("catid","");
		    this.level = json.optInt("catlevel", 0);
		    this.productNum = json.optInt("productnum", 0);
		    this.finalCat = json.optInt("finalcat", 0);
		    this.showPic = json.optString("showpic","");
		    this.showType = json.optInt("showtype", 0);
		}catch(Exception e){
		}
	}	
}
