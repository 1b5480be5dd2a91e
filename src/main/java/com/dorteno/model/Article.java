/*
 * Turns one article from a JSON object into a read-only record. The id, title, picture address,
 * summary and modification time are read with optInt or optString, and the text fields are
 * trimmed. The picture address is also wrapped in an ImageRequest, which getImage hands out as an
 * ImageSource.
 */
package com.dorteno.model;

import com.dorteno.image.ImageRequest;
import com.dorteno.image.ImageSource;

import org.json.JSONObject;

// 商家提供的 文章信息
public final class Article {
    //文章ID
    private int id;
    // 标题
    private String title;

    // 图片Url
    private String showPic;

    @SuppressWarnings("unused")
	private ImageSource image;

    // 标题摘要
    private String titleInfo;
    // 修改时间
    private String modifyTime;

    public Article(JSONObject object){
    	 id=object.optInt("id");
        // optString without a default yields an empty string for a missing key, so trim has a
        // string to work on.
        this.title = object.optString("title").trim();
        this.showPic = (object.optString("showpic")).trim();
        if (this.showPic != null) { 
            this.image = new ImageRequest(this.showPic);
        }
        this.titleInfo = object.optString("titleinfo").trim();
        this.modifyTime = object.optString("modifytime").trim();
    }
	public ImageSource getImage() {
		return image;
	}

	public String getModifyTime() {
		return modifyTime;
	}
	public int getId(){
		return id;
	} 
	public String getTitle(){
		return title;
	}
	/**
	 * 图片路径
	 * @return
	 */
	public String getShowPic(){
		return showPic;
	}
	/**
	 * 标题摘要
	 * @return
	 */
	public String getTitleInfo(){
		return titleInfo;
	}
}
