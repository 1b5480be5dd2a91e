/*
 * Captures one feedback record from a JSON object, reading seven text fields with an empty-string
 * default and trimming each one. Only the feedback text and the memo can be read afterwards; the
 * times, info id, title and picture address stay private with no getter.
 */
package com.dorteno.model;

import org.json.JSONObject;

public final class Feedback {

	private String createTime;
	private String modifyTime;
	private String feedback;
	private String memo;
	private String infoId;
	private String title;
	private String showPic;

	public Feedback(JSONObject object){
        this.createTime=object.optString("createtime","").trim();
        this.modifyTime=(object.optString("modifytime","").trim());
        this.feedback=(object.optString("feedback","").trim());
        this.memo=(object.optString("memo","").trim());
        this.infoId=(object.optString("infoid","").trim());
        this.title=(object.optString("title","").trim());
        this.showPic=(object.optString("showpic","").trim());
	}

	public String getFeedback() {
		return feedback;
	}
    /**
     * 备注
     * @return
     */
    public String getMemo(){
    	return memo;
    }

}
