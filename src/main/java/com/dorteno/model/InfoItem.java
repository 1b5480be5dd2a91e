/*
 * Information list item parsed from JSON into mostly public fields; the picture address is kept,
 * and turned into an ImageRequest, only when the JSON supplies a real value.
 */
package com.dorteno.model;

import com.dorteno.image.ImageRequest;
import com.dorteno.image.ImageSource;

import org.json.JSONObject;

public final class InfoItem {

    public int sortOrder;
    public String intro;
    public int priority;
    public int infoType;
    public String infoId;
	public String summary;
	public String createTime;
	public String extra;
	public String name;
	public int showLocation;
	private String showPic;
	private ImageSource image;

	public InfoItem() {
	}

	public InfoItem(JSONObject json) {
		try {
			this.infoId = json.optString("infoid", "").trim();
			this.infoType = json.optInt("infotype", -1);
			this.name = json.optString("name", "").trim();
			this.intro = json.optString("intro", "").trim();
			// summary is read from the same intro key, so both fields start out with the same
			// text.
			this.summary = json.optString("intro", "").trim();
			this.createTime = json.optString("createtime", "");
			this.showLocation=json.optInt("showlocation",0);
			String pic = json.optString("showpic", "");
			// Both the empty string and the literal text null count as no picture; in either case
			// showPic and image stay null.
			if (!pic.equals("null") && !pic.equals("")) {
			    this.showPic = pic;
			    if (this.showPic != null) {
		                this.image = new ImageRequest(this.showPic);
		            }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public String getShowPic() {
        return showPic;
    }
}
