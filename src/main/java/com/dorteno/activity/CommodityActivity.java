/*
 * Shows one product's detail screen: it loads the product from the server, fills the views, lets
 * the user pick attribute values and a quantity, and then adds the item to the local cart or buys
 * it. onCreate reads the product id from the intent, binds the views and sends a "showproductinfo"
 * request whose callback receives a handler message. showProductInfo renders the loaded product,
 * including attribute rows and a paged image strip of two images per page. The buy and add-to-cart
 * taps validate in a fixed order before they write to ProductDao. When the price is not resolved,
 * they request it through loadPrice instead of writing. The cart badge in MainActivity is shared
 * static state that this screen recounts after each cart write.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.database.ProductDao;
import com.dorteno.image.SmartImageView;
import com.dorteno.image.ImageRequest;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.ConfigChecker;
import com.dorteno.util.EventReporter;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.view.CoverFlow;
import com.dorteno.view.PageControlView;
import com.dorteno.zsqd61.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener for the buy, add-to-cart, favourite and share buttons, and
 * OnItemClickListener to open the image preview. Most state lives in package-visible fields so
 * that the static helpers and the separate listener and callback classes, which receive this
 * activity, can read and change it.
 */
public class CommodityActivity extends Activity implements View.OnClickListener,
AdapterView.OnItemClickListener {
	/**
	 * 大图
	 * */
	HorizontalScrollView imglist;
	/**
	 * Static, so the latest confirm dialog is kept on the class rather than on one screen
	 * instance. Each validation branch in onClick overwrites it.
	 */
	public static AlertDialog alertDialog;
	LinearLayout img_container;
	/**
	 * 加入购物车
	 */
	Button add_shoppingcart;
	/**
	 * 购买
	 */
	Button buy_goods;
	/**
	 * 字体，标题
	 */
	TextView easydesc_food_name;
	/**
	 * 字体，价格
	 */
	TextView price;
	TextView merchandising_description;
	/**
	 * 输入数量
	 */
	EditText commodityInput;
	/**
	 * 增加一份
	 */
	Button commodityAdd;
	/**
	 * 减少一份
	 */
	Button commodityReduce;
	LinearLayout theme_loading_layout;
	/**
	 * 库存
	 */
	LinearLayout LinInventory;
	/** 进度框    */
	ProgressDialog progressDialog;
	/**
	 * Set from the product in showProductInfo. Only 0 and 1 are handled there; any other value
	 * leaves the phone row as the layout declares it.
	 */
	int callNumMode;//0：不显示电话；1：显示客服电话
	AlertDialog attrDialog;
	private LinearLayout linProductDetail;
	RelativeLayout buttonProductDetail;
	/**
	 * 产品库存
	 */
	TextView inventory;
	/**
	 * 特价
	 */
	TextView specialprice;
	/**
	 * 销售数量
	 */
	TextView sellnumber;
	/**
	 * 产品信息
	 */
	TextView productinfo;
	/**
	 * 产品描述
	 */
	TextView desc_food_content;
	/**
	 * 屏幕宽度
	 */
	int screenWidth;
	/**
	 * 屏幕高度
	 */
	private int screenHeight;
	
	//更多
	TextView productDetail;
	private TextView lookMore;
	
	VelocityTracker velocityTracker;//追踪手指速度
	int maxFlingVelocity;//系统的最大滑动速度
	/**
	 * 页数
	 */
	int pageCount;
	/**
	 * 大图滚动浏览
	 * */
	CoverFlow cv;
	/**
	 * 页面控制
	 */
	PageControlView  pageControl;
	
	/**
	 * 标题
	 */
	TextView title_name;
	
	TextView empty_text;
	
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	
	/**
	 * 返回
	 */
	private Button gohome_btn;
	
	/**
	 * 屏幕宽度
	 */
	int layoutWidth;
	
	/**
	 * 收藏按钮
	 */
	Button search_btn;
	
	/**
	 * 分享按钮
	 */
	Button right_btn;
	       
	LinearLayout linCallNum;
	LinearLayout linAttr;//属性组
	/**
	 * One entry per attribute row. allAttrsSelected treats an entry of length zero as not chosen.
	 * onClick, addToCart and buyNow read its length without a null check, so the array must be
	 * assigned before those run.
	 */
	String[] selectedAttrIds;	
	/**
	 * 产品尺码列表
	 */
	ListView attrListView;
	/**
	 * Stays "-1" until a price is resolved. onClick treats "-1" on a product with attributes as a
	 * reason to fetch the price first. buildAttrPayload copies it into the product's unit, which
	 * is the key that addToCart and buyNow pass to ProductDao.
	 */
	String priceId="-1";
	/**
	 * 产品尺码
	 */
	List<Map<String,Object>> attrList =new ArrayList<Map<String,Object>>();
	/**
	 * 选择产品尺码
	 */
	List<Map<String,Object>> selectedAttrList = new ArrayList<Map<String,Object>>();
	/**
	 * 电话号码
	 */
	TextView callNumView;
	int currentIndex=0;	
	/**
	 * 加载产品ID；没有执行之前默认是-1；
	 */
	String productId = "-1";
	private String cachedText = "";
	
	private String attrSummary="";	
	String merchandisingText="";
	/**
	 * Null until the product request returns. showProductInfo checks for null, but the click
	 * handlers call into it directly.
	 */
	com.dorteno.model.Product product=null;
	/**
	 * 图片ArrayList
	 */
	List<SmartImageView> imageViews = new ArrayList<SmartImageView>();   
	
	/**
	 * Created in onCreate before the plus and minus touch listeners are attached.
	 */
	Runnable addRepeatTask,reduceRepeatTask;
	/**
	 * onCreate and loadAttrValues take their messages from this handler (what = 20) and hand them
	 * to the request callbacks.
	 */
	Handler handler = new CommodityActivityHandler(this);
	AdapterView.OnItemClickListener attrItemClickListener=new AttrItemClickListener(this);
	boolean pendingFlag=false;
	int spareIndex = 0;
	/**
	 * 当前页
	 */
	int currentPage = 0;
	/**
	 * 大图滑动监听
	 */
	View.OnTouchListener imageTouchListener = new ImageScrollTouchListener(this);
	
	/**
	 * 禁用全部属性项
	 */
	static void disableAttrItems(CommodityActivity activity){
		// Each child is cast to RelativeLayout. This holds because showProductInfo adds only
		// inflated commodity_attr_item rows to linAttr.
		for(int i=0;i<activity.linAttr.getChildCount();i++){
			((RelativeLayout)activity.linAttr.getChildAt(i)).setEnabled(false);
		}
	}
	
	/**
	 * Passes type 0. The buy and add-to-cart paths in onClick pass 2, and PriceCallback receives
	 * whichever value is given.
	 */
	static void refreshPrice(CommodityActivity activity,String productId,String attrs){
		activity.loadPrice(productId, attrs, 0);
	}
	
	/**
	 * 加载属性值列表
	 */
	static void loadAttrValues(CommodityActivity activity,String productId,String attrId,String attrName,String attrPosition){
		// Replaces progressDialog, so a later dismissProgress closes this dialog. The dialog is
		// not cancelable, so it stays until code dismisses it.
		activity.progressDialog = ProgressDialog.show(activity, null, activity.getResources().getString(R.string.get_attr), false, false);
		Message msg = activity.handler.obtainMessage();
		msg.what = 20;
		DHotelRequestParams params = new DHotelRequestParams();
		params.addParam("productid",productId);
		params.addParam("attrid", attrId);
		// The attribute name and row position travel with the callback so the reply can be matched
		// to the row that was tapped.
		ApiClient.sendRequest(activity, "attrvaluelist",params,new AttrValueCallback(activity,msg,attrName,attrPosition));
	}
	
	/**
	 * 弹出属性值选择框
	 */
	static void showAttrDialog(CommodityActivity activity,String[] attrValues,String title){
		activity.attrDialog = new AlertDialog.Builder(activity).create();
		// The dialog is shown before setContentView so that its own content is installed first.
		// The custom layout then replaces it, and the findViewById calls below depend on that
		// layout.
		activity.attrDialog.show();
		activity.attrDialog.setContentView(R.layout.commodity_attr_detail);
		List<Map<String,String>> values = new ArrayList<Map<String,String>>();
		// Each value is wrapped in a map under "key", because SimpleAdapter binds the "key" column
		// to R.id.attrValue in each list row.
		for(int i=0;i<attrValues.length;i++){
			Map<String,String> value = new HashMap<String,String>();
			value.put("key", attrValues[i]);
			values.add(value);
		}
		activity.attrListView = (ListView)activity.attrDialog.findViewById(R.id.ListView);
		TextView titleView = (TextView)activity.attrDialog.findViewById(R.id.title);
		SimpleAdapter adapter = new SimpleAdapter(activity.getApplicationContext(), values, R.layout.attr_detail_item, new String[]{"key"}, new int[]{R.id.attrValue});
		activity.attrListView.setAdapter(adapter);
		titleView.setText(title);
		// Every attribute dialog shares this one listener instance.
		activity.attrListView.setOnItemClickListener(activity.attrItemClickListener);
	}
	
	final void loadPrice(String productId,String attrs,final int type){
		//弹出ProgressDialog
		progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.get_price), false, false);
		DHotelRequestParams params = new DHotelRequestParams();
		params.addParam("productid",productId);
		params.addParam("attr", attrs);
		ApiClient.sendRequest(this, "attrprice",params,new PriceCallback(this,type));
	}
	final void addToCart(){
			// The typed quantity is parsed into maxNum. Empty or non-numeric text throws here,
			// which is why onClick rejects empty input before calling.
			product.setMaxNum(Integer.valueOf(commodityInput.getText().toString()));
			// One branch runs when the product and unit pair is already in the cart; otherwise
			// the cart entry is updated, replaced or inserted, depending on the unit. A unit of
			// "-1" means no price id has been resolved, and that entry is updated in place.
			if(ProductDao.isInShopCar(product.getId(),product.getUnit())){
				// For a product with attributes the tag is cleared, so the attribute choice
				// travels in subtitle and unit, which buildAttrPayload sets.
				if(selectedAttrIds.length>0){//产品尺码
					product.setTag("");
				}
				if(ProductDao.addToCart(product)>0)
				{
					Toast.makeText(this, getResources().getString(R.string.add_success), Toast.LENGTH_SHORT).show();	
				}
				// refreshCartBadge forces the badge visible; the block below then recounts and
				// corrects its visibility.
				add_shoppingcart.setEnabled(true);
				refreshCartBadge();
			}else{
				if(selectedAttrIds.length>0){//产品尺码
					product.setTag("");
				}
				if("-1".equals(product.getUnit())){
					if(ProductDao.updateCart(product))
					{
						Toast.makeText(this, getResources().getString(R.string.add_success), Toast.LENGTH_SHORT).show();
					}
				}
				else
				if(ProductDao.isNotInShopCar(product.getId(),product.getUnit())){
					ProductDao.updateCartAndInventory(""+product.getId(), product.getUnit(), product.getInventory(), product.getMaxNum());
					Toast.makeText(this, getResources().getString(R.string.add_success), Toast.LENGTH_SHORT).show();	
				}else if(ProductDao.insert(product)){
					refreshCartBadge();
					Toast.makeText(this, getResources().getString(R.string.add_success), Toast.LENGTH_SHORT).show();
					buy_goods.setEnabled(true);
				}else{
					Toast.makeText(this, getResources().getString(R.string.unknown_exception_add_failed), Toast.LENGTH_SHORT).show();
				}
			}
				// Recounts the cart from the database after any branch, whether or not it
				// succeeded. A total of zero or below hides the badge and stores 0, so the text
				// reads "0" rather than a negative number.
				MainActivity.cartCount=ProductDao.getCartTotal();
				if(MainActivity.cartCount>0){
					MainActivity.cartBadge.setVisibility(View.VISIBLE);
				}else{
					MainActivity.cartCount=0;
					MainActivity.cartBadge.setVisibility(View.GONE);
				}
				MainActivity.cartBadge.setText(""+MainActivity.cartCount);			
				buy_goods.setEnabled(true);
				add_shoppingcart.setEnabled(true);
	}
	
	
	/**
	 * Writes to the cart through the same branches as addToCart, mostly without toasts. It then
	 * opens the order screen for this product, price id and quantity with request code 2.
	 * onActivityResult closes this screen when that returns RESULT_OK.
	 */
	final void buyNow(){
			product.setMaxNum(Integer.valueOf(commodityInput.getText().toString()));
			if(ProductDao.isInShopCar(product.getId(),product.getUnit())){
				if(selectedAttrIds.length>0){//产品尺码
					product.setTag("");
				}
				ProductDao.addToCart(product);
				refreshCartBadge();
			}else{
				if(selectedAttrIds.length>0){//产品尺码
					product.setTag("");
				}
				if("-1".equals(product.getUnit())){
					ProductDao.updateCart(product);
				}
				else
				if(ProductDao.isNotInShopCar(product.getId(),product.getUnit())){
					ProductDao.updateCartAndInventory(""+product.getId(), product.getUnit(), product.getInventory(), product.getMaxNum());
					Toast.makeText(this, getResources().getString(R.string.add_success), Toast.LENGTH_SHORT).show();	
					buy_goods.setEnabled(true);
				}else if(ProductDao.insert(product)){
					refreshCartBadge();
				}
			}
				MainActivity.cartCount=ProductDao.getCartTotal();
				if(MainActivity.cartCount>0){
					MainActivity.cartBadge.setVisibility(View.VISIBLE);
				}else{
					MainActivity.cartCount=0;
					MainActivity.cartBadge.setVisibility(View.GONE);
				}
				MainActivity.cartBadge.setText(""+MainActivity.cartCount);
				Intent intent = new Intent(this, OrderSubmitActivity.class);
				
				intent.putExtra("tag","commodityActivity");//到产品页面添加购物车标
				intent.putExtra("ids", product.getId());
				intent.putExtra("priceid", priceId);
				// The quantity is parsed again from the input rather than read from product, so it
				// matches what was just stored only if the text is unchanged.
				intent.putExtra("count",Integer.valueOf(commodityInput.getText().toString()));
				startActivityForResult(intent, 2);
	}
	/**
	 * Always shows the badge, even at zero; callers fix visibility afterwards with their own
	 * recount.
	 */
	private static void refreshCartBadge(){
		MainActivity.cartCount=ProductDao.getCartTotal();
		MainActivity.cartBadge.setVisibility(View.VISIBLE);
		MainActivity.cartBadge.setText(""+MainActivity.cartCount);
		
	}
	
	/**
	 * 显示产品信息
	 */
	static void showProductInfo(CommodityActivity activity){
		if(activity.product!=null){
			activity.easydesc_food_name.setText(activity.product.getName());
			// Price text is the currency string resource followed by the raw price, with no
			// formatting.
			activity.price.setText(activity.getResources().getString(R.string.xml_rmb)+activity.product.getPrice());
			activity.inventory.setText(" "+activity.product.getInventory()+activity.getApplicationContext().getResources().getString(R.string.a_piece));
			Spannable priceSpan = new SpannableString(activity.getResources().getString(R.string.xml_rmb)+activity.product.getSpecialPrice());
			if(activity.product.getSpecialPrice().contains("-")){//价格区间
				int lastIndexOf = priceSpan.toString().lastIndexOf("-");
				// Adds a 28px size span on the two characters just before the last "-" in a price
				// range, so both ends of the range get the smaller size. With a one-character
				// symbol and "12.50-18.00", the last "-" is at 6, so the span covers "50".
				priceSpan.setSpan(new AbsoluteSizeSpan(28), lastIndexOf-2, lastIndexOf, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// Shrinks the first character (the one-character symbol) and the last two characters.
			// For symbol + "18.00", the spans cover the symbol and "00".
			priceSpan.setSpan(new AbsoluteSizeSpan(28), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			priceSpan.setSpan(new AbsoluteSizeSpan(28), priceSpan.length()-2, priceSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			activity.specialprice.setText(priceSpan);
			activity.price.setBackgroundResource(R.drawable.saleline);
			activity.sellnumber.setText(activity.product.getSellNumber()+activity.getApplicationContext().getResources().getString(R.string.a_piece));
			activity.productinfo.setVisibility(View.GONE);
			// Product info is rendered as HTML, so markup in it shows as styled text instead of
			// raw tags.
			activity.desc_food_content.setText(Html.fromHtml(activity.product.getProductInfo()));
			activity.title_name.setText(activity.product.getName());
			// Colour 0 is fully transparent, which clears any background on the title.
			activity.title_name.setBackgroundColor(0);
			activity.callNumMode = activity.product.getCallNumMode();
			// With the phone row hidden, the detail button gets 5, 25, 5 and 20 pixel margins so
			// it keeps its spacing without the row above it.
			if(activity.callNumMode==0){
				activity.linCallNum.setVisibility(View.GONE);
				LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				detailParams.setMargins(5, 25, 5, 20);
				activity.buttonProductDetail.setLayoutParams(detailParams);
			}else if(activity.callNumMode==1){
				activity.linCallNum.setVisibility(View.VISIBLE);
				activity.callNumView.setText(activity.getResources().getString(R.string.customer_service_phone)+LogoActivity.servicePhone);
				activity.linCallNum.setOnClickListener(new CallNumClickListener(activity));
			}
			activity.merchandisingText = activity.product.getRecommendLanguage();
			// An empty recommendation hides the line entirely instead of leaving a blank gap.
			if(activity.merchandisingText.equals("")){
				activity.merchandising_description.setVisibility(View.GONE);
			}else{
				activity.merchandising_description.setText(activity.merchandisingText);
				activity.merchandising_description.setVisibility(View.VISIBLE);
			}
			// A favourite count above zero marks the product as already saved. Otherwise the
			// button keeps the unsaved drawable set in onCreate.
			if(ProductDao.getFavorite(activity.product.getId())>0){//已收藏
				activity.search_btn.setBackgroundResource(R.drawable.yishoucang);
			}
			if(activity.attrList.size()>0){
				// Backgrounds depend on position. With three attributes, row 0 gets the top
				// drawable, row 1 keeps the layout default and row 2 gets the bottom drawable. A
				// single attribute gets the single drawable.
				for(int i=0;i<activity.attrList.size();i++){
					RelativeLayout attrItem = (RelativeLayout)activity.getLayoutInflater().inflate(R.layout.commodity_attr_item, null);
					if(activity.attrList.size()>1&&i==0){
						attrItem.setBackgroundResource(R.drawable.fendian_order_submit_top);
					}else if(activity.attrList.size()>1&&i==activity.attrList.size()-1){
						attrItem.setBackgroundResource(R.drawable.fendian_order_submit_bottom);
					}else if(activity.attrList.size()==1){
						attrItem.setBackgroundResource(R.drawable.fendian_order_submit_single);
					}
					((TextView)attrItem.findViewById(R.id.attrKey)).setText(((Map)activity.attrList.get(i)).get("attrname").toString()+":");
					attrItem.findViewById(R.id.attrValue);
					// The row index is stored as the tag so that AttrClickListener can tell which
					// attribute was tapped. buildAttrPayload also relies on row i matching
					// selectedAttrIds[i].
					attrItem.setTag(Integer.valueOf(i));
					attrItem.setOnClickListener(new AttrClickListener(activity));
					activity.linAttr.addView(attrItem);
				}
				activity.linAttr.setVisibility(View.VISIBLE);
			}
			int size = activity.product.getSmallPics().size();
			// Rounds up for two images per page: 5 small pictures give 3 pages, and 4 give 2.
			activity.pageCount = size%2==0 ? size/2 : size/2+1;//每页两张图
			activity.pageControl.setPageCount(activity.pageCount);
			activity.pageControl.setCurrentPage(activity.currentPage);
			// Stored for the image touch listener, which reads fields from this activity.
			activity.maxFlingVelocity = ViewConfiguration.get(activity).getScaledMaximumFlingVelocity();
			activity.imglist.setOnTouchListener(activity.imageTouchListener);
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			for(int i=0;i<size;i++){
				View imgItem = LayoutInflater.from(activity).inflate(R.layout.imgview, null);
				imgItem.setOnClickListener(new ImageClickListener(activity,i));
				SmartImageView img = (SmartImageView)imgItem.findViewById(R.id.myimg);
				Integer defIcon = R.drawable.def_icon;
				img.loadWithPlaceholder(new ImageRequest((String)activity.product.getBigPics().get(i)), defIcon);
				// With a single image, the container is padded by a quarter of the screen width
				// and centred, so the lone image does not sit at the left edge.
				if(size==1){
					activity.img_container.setPadding(activity.screenWidth/4, 0, 0, 0);
					activity.img_container.setGravity(Gravity.CENTER);
				}
				// Roughly one dp in pixels, rounded: a density of 2.0 gives 2. The image side is
				// then (layoutWidth − 4 × margin) / 2, so a 720-pixel width gives 356, which fits
				// two square images with a margin on each side.
				int margin = (int)(activity.getApplicationContext().getResources().getDisplayMetrics().density*1.0F+0.5F);
				imgParams.height = imgParams.width = (activity.layoutWidth-margin*4)/2;
				imgParams.leftMargin = margin;
				imgParams.rightMargin = margin;
				activity.img_container.addView(imgItem, imgParams);
				// Kept so that onDestroy can recycle each bitmap.
				activity.imageViews.add(img);
			}
		}
	}
	/**
	 * 
	 * @return 全部属性是否选择完了
	 */
	final Boolean allAttrsSelected(){
		 // Returns true for an empty array, so a product without attributes counts as fully
		 // selected.
		 Boolean selectFlag = true;
		for(int i=0;i<selectedAttrIds.length;i++){//判断全部属性是否选择完了
			if(selectedAttrIds[i].length()==0){
				selectFlag = false;
				break;
			}
		}
		return selectFlag;
	}
	/**
	 * 把属性ID拼成串
	 */
	private  void  buildAttrPayload(){
		// For each attribute, appends the row key without its colon, "_", the shown value, ",",
		// the id and "|". Two rows, Size L with id 3 and Color Red with id 7, give
		// "Size_L,3|Color_Red,7" once the last "|" is cut. Without attributes, the subtitle is
		// attrSummary as it stands.
		if(selectedAttrIds.length>0){//有尺码
			attrSummary = "";
				for(int i=0;i<selectedAttrIds.length;i++){
					RelativeLayout selectedItem = (RelativeLayout)linAttr.getChildAt(i);
					TextView attrKeyView =(TextView)selectedItem.findViewById(R.id.attrKey);
					TextView attrValueView = (TextView)selectedItem.findViewById(R.id.attrValue);
					attrSummary=attrSummary+attrKeyView.getText().toString().replace(":", "")+"_"+attrValueView.getText().toString()+",";
					attrSummary+=(selectedAttrIds[i]+"|");
				}
				product.setUnit(priceId);
				product.setSubtitle(attrSummary.substring(0,attrSummary.length()-1));
			}else{//无尺码
				product.setUnit(priceId);
				product.setSubtitle(attrSummary);
			}	
	}
	
	/**
	 * 启用全部属性项
	 */
	static void enableAttrItems(CommodityActivity activity){
		for(int i=0;i<activity.linAttr.getChildCount();i++){
			((RelativeLayout)activity.linAttr.getChildAt(i)).setEnabled(true);
		}
	}
	
	/**
	 * 停止dialog
	 */
	final void dismissProgress(){
		// Failures while dismissing, for example after the window is gone, are printed and
		// ignored. Nulling the field makes a second call do nothing.
		try{
		 if(progressDialog!=null){
			 progressDialog.dismiss();
			 progressDialog=null;
		 }
		
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * A null or empty number shows a toast. Otherwise ACTION_DIAL opens the dialer with the number
	 * filled in and does not place the call.
	 */
	public final void callPhone(String tel){
		if(tel==null||tel.equals("")){
			Toast.makeText(DHotelApplication.getContext(), getResources().getString(R.string.empty_phone), Toast.LENGTH_LONG).show();
		}else{
			Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+tel));
			startActivity(intent);
		}
	}
	
	/**
	 * No upper bound here; the inventory check happens only when buying or adding to the cart.
	 */
	public void addCount(View v){
		int count=Integer.valueOf(commodityInput.getText().toString());
		commodityInput.setText(String.valueOf(count+1));
	}
	
	final void dismissAttrDialog(){
		try{
			 if(attrDialog!=null){
				 attrDialog.dismiss();
				 attrDialog=null;
			 }
		}catch(Exception ex){
			 ex.printStackTrace();
		 }
	}	
	public void goHome(View v){
		this.finish();
	}
	/**
	 * Reacts only to the result code, whatever the request. On RESULT_OK it passes "success" back
	 * to the caller and closes this product screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			Intent intent = new Intent();
			intent.putExtra("result", "success");
			this.setResult(RESULT_OK, intent);
			this.finish();
			break;
		default:
			break;
		}
	}
	
	
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		// The tap is reported before validation, so failed attempts are counted too. The checks
		// then run in order: a non-empty quantity other than "0", enough inventory, every
		// attribute chosen, a non-blank login token, and finally a resolved price.
		case R.id.buy_goods://点击购买
				dismissProgress();
				String buyLabel = getResources().getString(R.string.click_to_buy);
				String buyLabelEncode = URLEncoder.encode(buyLabel);
				EventReporter.report(getApplicationContext(), "mb", "SP01","",productId, buyLabelEncode);
			String is_login=PreferenceStore.getString("token", "");
			String commodityCount=commodityInput.getText().toString();
			if((commodityCount)==null||commodityCount.length()==0||"0".equals(commodityCount)){//数是否为零
				alertDialog=Utils.showConfirmDialog(this, getResources().getString(R.string.please_input_count), getResources().getString(R.string.determine), "",new PopupCancelClickListener(this), null);
			}else{
				if(product.getInventory()<Integer.valueOf(commodityCount)){
					alertDialog=Utils.showConfirmDialog(this, getResources().getString(R.string.inventory_can_not_buy), getResources().getString(R.string.determine), "",new PopupConfirmClickListener(this), null);
				}else{
					if(!allAttrsSelected()&&selectedAttrIds.length>0){//分别判断是否都选中
						String attrNoSelect="";
						// The message lists every attribute name, chosen or not, and the last
						// comma is cut off.
						for(int i=0;i<attrList.size();i++){
							Map attr = (Map)attrList.get(i);
							attrNoSelect+=attr.get("attrname")+",";
						}
						attrNoSelect = attrNoSelect.substring(0,attrNoSelect.length()-1);
						alertDialog=Utils.showConfirmDialog(this, getResources().getString(R.string.please_select)+attrNoSelect+"!", getResources().getString(R.string.determine), "",new PopupDismissClickListener(this), null);
					}else{
						if ("".equals(is_login.trim())) {
							Utils.showLoginPrompt(this, getResources().getString(R.string.is_not_login));
						}else{
							// When the price is unknown for the chosen attributes, or the shown
							// price is a range with "-", this branch only requests the exact price
							// with type 2 and does not call buyNow. Ids are joined with commas, so
							// ["3","7"] becomes "3,7".
							if(selectedAttrIds.length>0&&"-1".equals(priceId)){//产品有尺码并且priceid=-1就要重新计算price
								if(allAttrsSelected()){
									String attrs="";
									for(int i=0;i<selectedAttrIds.length;i++){//拼可选属性
										attrs+=(selectedAttrIds[i]+",");
									}
									loadPrice(productId,attrs.subSequence(0, attrs.length()-1).toString(),2);
								}
							}else if(product.getSpecialPrice().contains("-")||specialprice.getText().toString().contains("-")){
								if(allAttrsSelected()){
									String attrs="";
									for(int i=0;i<selectedAttrIds.length;i++){//拼可选属性
										attrs+=(selectedAttrIds[i]+",");
									}
									// Without attributes, attrs stays empty and is passed as ""
									// instead of being cut, which would throw.
									loadPrice(productId,attrs.length()>0?attrs.substring(0, attrs.length()-1):attrs,2);
								}
							}else{
								// Order matters: buildAttrPayload sets the unit and subtitle that
								// the cart lookups in buyNow depend on.
								buildAttrPayload();
								buyNow();
							}
						}
					}
				}
			}
			break;
		case R.id.add_shoppingcart://点击加入购物车
				// Same validation as buying, but it does not check login. Both buttons are
				// disabled before any cart write or price request so that repeated taps do
				// nothing. addToCart and onResume enable them again.
				dismissProgress();
				String commodityNum=commodityInput.getText().toString();
				if((commodityNum)==null||commodityNum.length()==0||"0".equals(commodityNum)){//数是否为零
					alertDialog=Utils.showConfirmDialog(this, getResources().getString(R.string.please_input_count), getResources().getString(R.string.determine), "",new PopupCloseClickListener(this), null);
				}else{
					if(product.getInventory()<Integer.valueOf(commodityNum)){
						alertDialog=Utils.showConfirmDialog(this, getResources().getString(R.string.inventory_can_not_buy), getResources().getString(R.string.determine), "",new PopupOutsideClickListener(this), null);
					}else{
						if(!allAttrsSelected()&&selectedAttrIds.length>0){//分别判断是否都选中
							String attrNoSelect="";
							for(int i=0;i<attrList.size();i++){
								Map attr = (Map)attrList.get(i);
								attrNoSelect+=attr.get("attrname")+",";
							}
							attrNoSelect = attrNoSelect.substring(0,attrNoSelect.length()-1);
							alertDialog=Utils.showConfirmDialog(this, getResources().getString(R.string.please_select)+attrNoSelect+"!", getResources().getString(R.string.determine), "",new PopupDoneClickListener(this), null);
						}else{
							String addLabel = getResources().getString(R.string.please_select);
							String addLabelEncode = URLEncoder.encode(addLabel);

							EventReporter.report(getApplicationContext(), "mb", "SP02","",String.valueOf(product.getId()), addLabelEncode);
							buy_goods.setEnabled(false);
							add_shoppingcart.setEnabled(false);
							if(selectedAttrIds.length>0&&"-1".equals(priceId)){//产品有尺码并且priceid=-1就要重新计算price
								if(allAttrsSelected()){
									String attrs="";
									for(int i=0;i<selectedAttrIds.length;i++){//拼可选属性
										attrs+=(selectedAttrIds[i]+",");
									}
									loadPrice(productId,attrs.subSequence(0, attrs.length()-1).toString(),2);
								}
							}else if(product.getSpecialPrice().contains("-")||specialprice.getText().toString().contains("-")){
								if(allAttrsSelected()){
									String attrs="";
									for(int i=0;i<selectedAttrIds.length;i++){//拼可选属性
										attrs+=(selectedAttrIds[i]+",");
									}
									loadPrice(productId,attrs.length()>0?attrs.substring(0, attrs.length()-1):attrs,2);
								}
							}
							else{
								buildAttrPayload();
								addToCart();
							}
						}
					}
				}
			break;
		case R.id.search_btn:
			// Toggles the favourite: a saved product is removed, and an unsaved one is added. The
			// icon changes only when the database call reports success.
			if (ProductDao.getFavorite(product.getId()) > 0)
			{
				if (ProductDao.removeDefaultFavorite(product.getId()))
				{
					Toast.makeText(DHotelApplication.getContext(), getResources().getString(R.string.cancel_favorite_success), Toast.LENGTH_SHORT).show();
					search_btn.setBackgroundResource(R.drawable.shoucang);
				} else
				{
					Toast.makeText(DHotelApplication.getContext(), getResources().getString(R.string.cancel_favorite_fail), Toast.LENGTH_SHORT).show();
				}
			} else
			{
				
				if (ProductDao.addFavorite(product.getId()))//收藏
				{ 
					Toast.makeText(DHotelApplication.getContext(), getResources().getString(R.string.bookmarked), Toast.LENGTH_SHORT).show();
					search_btn.setBackgroundResource(R.drawable.yishoucang);
				} else
				{
					Toast.makeText(DHotelApplication.getContext(), getResources().getString(R.string.favorite_failed), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.right_btn:
				((DHotelApplication)getApplication()).counter=0;
				new ShareClickTask(this, v);
			break;		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		setContentView(R.layout.commodity);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// The product id comes from the int extra "id", and defaults to 1 when extras exist
			// without that key. With no extras it stays "-1" and is still sent to the server.
			this.productId=String.valueOf(bundle.getInt("id",1));
		}
		String productDetailEvent = getResources()
					.getString(R.string.view_product);
			String productDetailEventEncode = URLEncoder
					.encode(productDetailEvent);
			EventReporter.report(getApplicationContext(), "mb",
					"VP01", "", "" + productId,
					productDetailEventEncode);
			DisplayMetrics dm = new DisplayMetrics();  
	        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);  
	        wm.getDefaultDisplay().getMetrics(dm);  
	        float density = dm.density;
	    			this.screenWidth= dm.widthPixels; 
	        this.screenHeight = dm.heightPixels;//高  
	         // Widths of 320 or less are scaled by density and rounded up, so 320 at density 1.5
	         // becomes 480. screenWidth is used for the single-image padding.
	         if(screenWidth<=320){
	          			 screenWidth = (int)Math.ceil(screenWidth*density);
	          			 screenHeight = (int)Math.ceil(screenHeight*density);
	         }
			imglist=(HorizontalScrollView) this.findViewById(R.id.imglist);
			img_container = (LinearLayout) this.findViewById(R.id.img_container);
			pageControl =(PageControlView)findViewById(R.id.list_line_pageControl);
			
			empty_text =(TextView) findViewById(R.id.empty_text);			//商家名称,价格
			easydesc_food_name=(TextView) findViewById(R.id.easydesc_food_name);
			price=(TextView) findViewById(R.id.price);
			callNumView =(TextView)findViewById(R.id.callNum);
			merchandising_description=(TextView) findViewById(R.id.merchandising_description);
			linCallNum = (LinearLayout)findViewById(R.id.linCallNum);
			//尺码
			linAttr = (LinearLayout)findViewById(R.id.linAttr);	
			linProductDetail = (LinearLayout)findViewById(R.id.linProductDetail);	
			buttonProductDetail= (RelativeLayout)findViewById(R.id.ProductDetailButton);
			//库存
			//添加产品总量
			commodityInput=(EditText)findViewById(R.id.commodityInput);
			commodityAdd=(Button)findViewById(R.id.commodityAdd);
			commodityReduce=(Button)findViewById(R.id.commodityReduce);
			LinInventory=(LinearLayout) findViewById(R.id.LinInventory);
			productDetail =(TextView)findViewById(R.id.ProductDetail);
			lookMore=(TextView)findViewById(R.id.lookMore);
			addRepeatTask= new IncreaseQuantityRunnable(this);
			reduceRepeatTask = new DecreaseQuantityRunnable(this);
			commodityAdd.setOnTouchListener(new PlusButtonTouchListener(this));
			commodityReduce.setOnTouchListener(new MinusButtonTouchListener(this));
			// The flag picks between the inline detail section and a button that leads to it;
			// exactly one of the two is visible.
			if(ConfigChecker.versionFlag){
				linProductDetail.setVisibility(View.VISIBLE);
				buttonProductDetail.setVisibility(View.GONE);
			}else{
				buttonProductDetail.setVisibility(View.VISIBLE);
				linProductDetail.setVisibility(View.GONE);
			}
			LogoActivity.servicePhone.replace("-", "");
			lookMore.setOnClickListener(new OpenDetailClickListener(this));
			//底部
			inventory=(TextView)findViewById(R.id.inventory);
			specialprice=(TextView)findViewById(R.id.specialprice);
			sellnumber=(TextView)findViewById(R.id.sellnumber);
			productinfo=(TextView)findViewById(R.id.productinfo);
			desc_food_content=(TextView)findViewById(R.id.desc_food_content);
				
				buy_goods=(Button) this.findViewById(R.id.buy_goods);
				add_shoppingcart=(Button) this.findViewById(R.id.add_shoppingcart);
				
				theme_loading_layout =(LinearLayout) this.findViewById(R.id.theme_loading_layout);
			
			title_name=(TextView) this.findViewById(R.id.title_name);
			
			gohome_btn=(Button) this.findViewById(R.id.gohome_btn);
			right_btn=(Button) this.findViewById(R.id.right_btn);
			
			search_btn=(Button) this.findViewById(R.id.search_btn);		
				search_btn.setVisibility(View.VISIBLE);
				search_btn.setBackgroundResource(R.drawable.shoucang);
				search_btn.setPadding(0,0,0,10);
				
				// The share button starts disabled.
				right_btn.setEnabled(false);
				right_btn.setBackgroundResource(R.drawable.share);
				right_btn.setVisibility(View.VISIBLE);
				// Share is hidden only when no sharing service is fully configured: neither the
				// Sina key and secret, nor the Tencent key and secret, nor a WeChat app id. The
				// favourite button then moves to the right edge in its place.
				if(("".equals(PreferenceStore.getString("sina_sapp_key", ""))||"".equals(PreferenceStore.getString("sina_sapp_secret", "")))
						&&(""
								.equals(PreferenceStore.getString("tencent_sapp_key", ""))
								|| "".equals(PreferenceStore.getString("tencent_sapp_secret", "")))
						&& "".equals(PreferenceStore.getString("wxapp_id", ""))){
					right_btn.setVisibility(View.GONE);	
					RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
					rp.setMargins(0, 0, 0,0);
					rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					rp.addRule(RelativeLayout.CENTER_VERTICAL);
					search_btn.setLayoutParams(rp);
				}
			right_btn.setOnClickListener(this);
			search_btn.setOnClickListener(this);
		
			buy_goods.setOnClickListener(this);
			add_shoppingcart.setOnClickListener(this);
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			// layoutWidth is the raw pixel width, without the small-screen scaling applied to
			// screenWidth, and it sizes the gallery images.
			this.layoutWidth = displayMetrics.widthPixels;
			String id = productId;
			Message msg = handler.obtainMessage();
			msg.what = 20;
			// 调用webservice
			DHotelRequestParams params = new DHotelRequestParams();
			params.addParam("productid",id);
			params.addParam("attr", "");
			// The first request sends an empty attribute string. The reply reaches
			// ProductInfoCallback with the handler message prepared above.
			ApiClient.sendRequest(this,"showproductinfo",params, new ProductInfoCallback(this,msg));
	}
	
	@Override
	protected void onDestroy() {
			super.onDestroy();
		
			// Releases the bitmaps of every gallery image added in showProductInfo; images that
			// never loaded return null and are skipped.
			for(int i=0;i<imageViews.size();i++){
				SmartImageView img = imageViews.get(i);
				Bitmap bmp = img.getBitmap();
				if(bmp!=null){
					bmp.recycle();
				}
			}
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Opens the full-size preview with all big pictures and the tapped position.
		// FLAG_ACTIVITY_NEW_TASK is added because the intent is built on the application context.
		Intent it = new Intent(this.getApplicationContext(), ImgPriviewActivity.class);
		Bundle bundle=new Bundle();
		bundle.putStringArrayList("commodity", product.getBigPics());
		bundle.putString("name",product.getName());
		bundle.putInt("pos", position);
		it.putExtras(bundle);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(it);
	}
	@Override
	protected void onResume() {
		// Enables the buttons again that add-to-cart disabled, for example on return from the
		// order screen.
		add_shoppingcart.setEnabled(true);
		buy_goods.setEnabled(true);
		super.onResume();
	}
	public void redeceCount(View view){
		int count = Integer.valueOf(commodityInput.getText().toString());
		// The quantity never goes below 1 through this button.
		if(count>1){
			commodityInput.setText(String.valueOf(count-1));
		}
	}
	
}
