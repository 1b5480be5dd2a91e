/*
 * Promotion entry parsed from JSON. The id, type, title and intro are trimmed, while the begin and
 * end times are stored as given; each defaults to an empty string. The no-argument constructor
 * leaves all fields null, and the two times have no getter.
 */
package com.dorteno.model;

import org.json.JSONObject;

public final class Promotion  {
    private String promotionsId;
    private String promotionsType;
    private String title;
    private String intro;
    private String beginTime;
    private String endTime;
    
    public Promotion() {
    }
    
    public Promotion(JSONObject json) {
        promotionsId = json.optString("promotionsid", "").trim();
        promotionsType = json.optString("promotionstype", "").trim();
        title = json.optString("title", "").trim();
        intro = json.optString("intro", "").trim();
     
        beginTime = json.optString("begintime", "");
        endTime = json.optString("endtime", "");
    }

	public String getPromotionsId() {
		return promotionsId;
	}

	public String getPromotionsType() {
		return promotionsType;
	}

	public String getTitle() {
		return title;
	}

	public String getIntro() {
		return intro;
	}
}
