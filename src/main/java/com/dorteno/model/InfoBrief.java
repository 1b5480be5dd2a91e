/*
 * Short information entry built from JSON, with each text field defaulting to an empty string and
 * left untrimmed. The no-argument constructor leaves every field null. A parsing exception is
 * printed and swallowed; fields assigned before the failure keep their values, and later ones stay
 * null.
 */
package com.dorteno.model;

import org.json.JSONObject;

public final class InfoBrief {
    private String showPic;
	private String clientId;
	private String createTime;
	private String infoName;
	private String tenantId;
	private String infoIntro;
	
	public InfoBrief() {
	}

	public InfoBrief(JSONObject json) {
		try {
			this.clientId = json.optString("clientid", "");
			this.createTime = json.optString("createtime", "");
			this.infoName = json.optString("infoname", "");
			this.tenantId = json.optString("tenantid", "");
			this.infoIntro = json.optString("infointro","");
			this.showPic = json.optString("showpic", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getShowPic() {
		return showPic;
	}

	public String getClientId() {
		return clientId;
	}


	public String getInfoName() {
		return infoName;
	}


	public String getInfoIntro() {
		return infoIntro;
	}

}
