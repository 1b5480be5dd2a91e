/*
 * One product attribute read from JSON, with each missing key becoming an empty string and no
 * trimming. The attribute id and the value id are stored but have no getter; only the name and the
 * value can be read.
 */
package com.dorteno.model;

import org.json.JSONObject;

//产品属性信息
public final class ProductAttr{

	//  属性名称
    private String attrName;
    // 属性值
    private String attrValue;
    //属性ID
    private String  attrId;
    //属性值ID
    private String attrValueID;
    
    public ProductAttr(JSONObject object){
           this.attrName=object.optString("attrname","");
           this.attrValue=object.optString("attrvalue","");
           this.attrId=object.optString("attrid","");
           this.attrValueID=object.optString("attrvalueid","");
    }
    /**
     * 属性名称
     * @return
     */
    public  String getAttrName(){
    	return attrName;
    }
    /**
     * 属性值
     * @return  
     */
    public String getAttrValue(){
        return attrValue;
    }
    
}
