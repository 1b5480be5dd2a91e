/*
 * Holds per-category statistics parsed from JSON, where the category id is an int rather than the
 * string that Category uses. The no-argument constructor leaves the name null and the numbers 0.
 * The JSON constructor puts an empty name or 0 in place of each missing key, and it prints, rather
 * than rethrows, any parsing exception.
 */
package com.dorteno.model;

import java.io.Serializable;

import org.json.JSONObject;

public final class CategoryStat implements Serializable {

        // 分类名称
	private String name;
	// 分类ID
	private int catId;
	
	// 分类下产品数量
	private int totalCount;
	
	// 分类级别
	private int level;
	
	//是否为最终分类 1是最终分类 0非最终分类
	private int finalCat;
	
public CategoryStat(){
}

	public CategoryStat(JSONObject json) {
		try{
		    this.name = json.optString("categoryname","");
		    this.catId = json.optInt("catid",0);
		    this.totalCount = json.optInt("totalcount",0);
		    this.level = json.optInt("catlevel",0);
		    this.finalCat = json.optInt("finalcat",0);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * @return 分类名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return 分类ID
	 */
	public int getCatId() {
		return catId;
	}
    /**
     * @return 分类 级别
     */
	public int getLevel() {
		return level;
	}

	/**
	 * @return 是否为最终分类 1是最终分类 0非最终分类
	 */
	public int getFinalCat() {
		return finalCat;
	}
}
