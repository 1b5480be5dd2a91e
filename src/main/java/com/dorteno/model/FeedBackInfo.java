/*
 * Value holder for one feedback entry. The constructor reads eight keys with optString, there are
 * no setters, and the getters return the stored text as it is.
 */
package com.dorteno.model;

import org.json.JSONObject;

/**
 * One entry of the user's feedback list ("getleavewordlist").
 */
public final class FeedBackInfo {

	private String infoId;
	private String content;
	private String status;
	private String backStatus;
	private String time;
	private String createTime;
	private String modifyTime;
	private String memo;

	/**
	 * Every field is trimmed and defaults to an empty string, so no getter returns null for a
	 * missing key.
	 */
	public FeedBackInfo(JSONObject object) {
		// JSON keys are lower case, such as backstatus and createtime, while the fields are camel
		// case. A renamed key yields an empty string, not an error. Example: {"content":"  hi "}
		// gives content "hi" and "" everywhere else. A JSON null value becomes the text "null".
		this.infoId = object.optString("infoid", "").trim();
		this.content = object.optString("content", "").trim();
		this.status = object.optString("status", "").trim();
		this.backStatus = object.optString("backstatus", "").trim();
		this.time = object.optString("time", "").trim();
		this.createTime = object.optString("createtime", "").trim();
		this.modifyTime = object.optString("modifytime", "").trim();
		this.memo = object.optString("memo", "").trim();
	}

	public String getInfoId() {
		return infoId;
	}

	public String getContent() {
		return content;
	}

	public String getStatus() {
		return status;
	}

	public String getBackStatus() {
		return backStatus;
	}

	/** "date time"; the list shows the part before the space. */
	public String getTime() {
		return time;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public String getMemo() {
		return memo;
	}
}
