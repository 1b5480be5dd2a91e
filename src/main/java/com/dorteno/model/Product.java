/*
 * Product record that can be built from positional values or from a JSON object, then adjusted
 * through setters for inventory, price, maximum quantity, special price, tag, subtitle and unit.
 * The JSON path also parses the showpicfile array into three lists: small picture addresses, small
 * picture image requests and big picture addresses. It keeps the raw array text and wraps the main
 * picture address in an ImageRequest. The picture lists are handed to callers directly rather than
 * copied.
 */
package com.dorteno.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.dorteno.image.ImageRequest;
import com.dorteno.image.ImageSource;

import org.json.JSONArray;
import org.json.JSONObject;

// 商家提供的产品信息
public final class Product implements Serializable{
	// 产品ID
	private int id;

	// 产品名
	private String name;

	// 产品特价
	private String specialPrice;

	// 产品原价
	private String price;

	// 图片URL
	private String showPic;

	// 库存数量
	private int inventory;

	// 已售总数量
	private int sellNumber;

	// 产品描述
	private String productInfo;
	
	//产品详情描述
	private String productDetail;
    //产品颜色
	private String colorName="";
	//  产品尺寸
	private String sizeName="";
	//最小起订量
	private int minNum=0;
	//最大起订量
	private int maxNum=0;
	@SuppressWarnings("unused")
	private ImageSource image;
	
	private String tag="";
	
	private String subtitle;
	
	private String unit;
	
	// 产品图片列表的原始JSON
	private String showPicFileJson="";
	
	//产品HTML路径
	private String pdViewUrl;
	
	//产品类型
	private int pdType;

	//是否显示销量及剩余量 1.表示显示 0.表示不显示
	private int pageIsShow;
	
	// 产品推荐语
	private String recommendLanguage;

	//客服电话显示方式 0.不显示电话 1.显示客服电话
	private int callNumMode;

	public Product() {
	}

	/**
	 * Builds a product without JSON; fields it does not take, such as the view URL, type, tag text
	 * and image, stay at their declared or default values.
	 */
	public Product(int id, String name, String specialPrice, String price,
			String showPic, int inventory, int sellNumber, String productInfo,
			String colorName,String sizeName,int minNum,int maxNum,String subtitle,String unit) {
		super();
		this.id = id;
		this.name = name;
		this.specialPrice = specialPrice;
		this.price = price;
		this.showPic = showPic;
		this.inventory = inventory;
		this.sellNumber = sellNumber;
		this.productInfo = productInfo;
		this.colorName=colorName;
		this.sizeName=sizeName;
		this.minNum=minNum;
		this.maxNum=maxNum;
		this.subtitle=subtitle;
		this.unit=unit;
	}

	public Product(JSONObject object) {
		try {
			this.price = object.optString("price", "")
					.trim();
			this.specialPrice = object.optString("specialprice", "")
					.trim();
			this.productDetail=object.optString("productdetail", "").trim();
			this.name = object.optString("productname", "")
					.trim();
			this.productInfo = object.optString("productinfo", "").trim();

			// A missing numeric key becomes -1 here, while fields the positional constructor does
			// not set stay 0.
			this.sellNumber = object.optInt("sellnumber",-1);
			this.inventory = object.optInt("inventory",-1);
			this.id=object.optInt("productid",-1);
			this.pdViewUrl=object.optString("pdviewurl","");
			this.pdType=object.optInt("pdtype",-1);
			this.pageIsShow=object.optInt("pageisshow",-1);
			this.recommendLanguage=object.optString("recommendlanguage","").trim();
			this.callNumMode=object.optInt("callnummode",-1);
			// If anything fails inside this block, for example an element that is not an object,
			// the catch skips the rest of the constructor, so showPic and image stay null.
			if(object.has("showpicfile")){
                 JSONArray showPicFileArray =object.optJSONArray("showpicfile");
                 // The raw array text is stored for getShowPicFileJson before the loop reads the
                 // array.
                 showPicFileJson=showPicFileArray.toString();
                 for(int i=0;i<showPicFileArray.length();i++){
                	 JSONObject json = showPicFileArray.getJSONObject(i);
                     // Each element adds an entry to smallPics and to bigPics, even when the value
                     // is empty. smallPicImages only gets an entry for a non-empty value other
                     // than the text null, so its indexes can fall behind. For example, smallpic
                     // values empty, a and b give three entries in smallPics but only two in
                     // smallPicImages.
                     String smallPics = json.optString("smallpic","");
                     this.smallPics.add(smallPics);
                     if(smallPics!=null&&!"".equals(smallPics)&&!"null".equals(smallPics)) smallPicImages.add(new ImageRequest(smallPics));
                     bigPics.add(json.optString("bigpic", ""));
                 }
			}
			this.showPic = object.optString("showpic", "").trim();
		if (this.showPic != null) {
		this.image = new ImageRequest(this.showPic);
		}
		 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public int getId(){
		return id;
	}
    //调用库存控制
	public void setInventory(int inventory){
		this.inventory=inventory;
	}
	//调用产品价格控制
    public void setPrice(String price){
    	this.price=price;
    }
    public String getName(){
    	return name;
    }
    //调用 最大起订
    public void setMaxNum(int maxnum){
    	this.maxNum=maxnum;
    }
    public void setSpecialPrice(String specialPrice){
    	this.specialPrice=specialPrice;
    }
	public ImageSource getImage() {
		return image;
	}
    public void setTag(String tag){
    	this.tag=tag;
    }
	public String getShowPicFileJson() {
		return showPicFileJson;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * 当前产品图片加载
	 */
	@SuppressWarnings("rawtypes")
	private List smallPicImages=new ArrayList();
	/**
	 * These lists are set by field initializers, which Java runs before any constructor body, so
	 * they already exist when the JSON constructor appends to them even though they are declared
	 * further down.
	 */
	@SuppressWarnings({ "unchecked" })
	private List smallPics=new ArrayList();
	@SuppressWarnings("rawtypes")
	private ArrayList bigPics =new ArrayList();
	/**
	 * @return 产品原价
	 */
	public String getPrice() {
		return price;
	}

	/**
	 * @return 产品特价
	 */
	public String getSpecialPrice() {
		return specialPrice;
	}

	/**
	 * @return 库存量
	 */
	public int getInventory() {
		return inventory;
	}

	/**
	 * @return 已售数量
	 */
	public int getSellNumber() {
		return sellNumber;
	}

	/**
	 * @return 产品描述
	 */
	public String getProductInfo() {
		return productInfo;
	}
	
	public String getProductDetail(){
		return productDetail;
	}
	/**
	 * @return 产品图片Url
	 */
	public String getShowPic() {
		return showPic;
	}
	/**
	 * Returns the live list, so changes made by a caller are seen by this product.
	 */
	public List getSmallPics() {
		return smallPics;
	}
	@SuppressWarnings("rawtypes")
	public ArrayList getBigPics() {
		return bigPics;
	}
	public String getColorName() {
		return colorName;
	}

	public String getSizeName() {
		return sizeName;
	}
	

	public int getMinNum() {
		return minNum;
	}

	public int getMaxNum() {
		return maxNum;
	}
	public String getTag(){
		return this.tag;
	}
	public String getSubtitle() {
		return subtitle;
	}

	public String getUnit() {
		return unit;
	}
	/**
	 * 产品 html 网址
	 * @return
	 */
	public String getPdViewUrl() {
		return pdViewUrl;
	}
	/**
	 * 产品类型
	 * @return
	 */
	public int getPdType() {
		return pdType;
	}
	/**
	 * 是否显示销量及剩余量 1.表示显示 0.表示不显示
	 * @return
	 */
	public int getPageIsShow() {
		return pageIsShow;
	}
	/**
	 * 产品推荐语
	 * @return
	 */
	public String getRecommendLanguage() {
		return recommendLanguage;
	}
	/**
	 * 客服电话显示方式 0.不显示电话 1.显示客服电话
	 * @return
	 */
	public int getCallNumMode() {
		return callNumMode;
	}
	
}
