/*
 * Presents a list of share targets and builds a Weixin web-page share request for the current
 * product. onCreate adds a menu entry for each service whose keys are set in PreferenceStore and
 * reads the "favoritestype" extra. It copies the product id and share text from the application's
 * notifyManager for type 0, or from dataManager for type 4. prepareWeixinRequest uses the same
 * type to pick its data source again, fills wxRequest and reports the outcome through handler, so
 * it must run after onCreate has set favoritesType, productId and shareText. List clicks go to
 * ShareDialogItemClickListener, and the cancel button closes the screen.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dorteno.DHotelApplication;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDialog extends Activity implements View.OnClickListener {

	// 三大模块
	private Button cancelButton;// 空白View
	private TextView titleView;// 标题

	private Location lastLocation;
	private LocationManager locationManager;

	ListView shareListView;
	/**
	 * Each entry is a one-key map from the visible label to a service code: 1 for the sina entry,
	 * 2 for tencent, and 3 and 4 for the two Weixin entries.
	 */
	private List shareItems = new ArrayList();// 页面加载的list
	String logTag = "ShareDialog";

	private String defaultImageUrl = "";
	String shareText = "";
	// 某个产品的ID
	int productId = 0;
	/**
	 * Both stay empty unless onCreate finds a last known network location.
	 */
	private String longitude = "";
	private String latitude = "";

	IWXAPI wxApi;
	SendMessageToWX.Req wxRequest;
	ProgressDialog progressDialog;

	Uri shareUri = null;

	/**
	 * Read from the "favoritestype" intent extra. 0 takes product data from notifyManager and 4
	 * from dataManager; any other value leaves the product fields at their defaults.
	 */
	int favoritesType;
	String wxKey = "";

	Handler handler = new ShareDialogHandler(this);

	// 列表中各项点击处理事件
	private AdapterView.OnItemClickListener itemClickListener = new ShareDialogItemClickListener(this);

	// 生成微信分享请求，完成后通过handler通知结果
	static void prepareWeixinRequest(ShareDialog dialog, int type) {
		// The one-argument URLEncoder.encode uses the platform default charset, and the encoded
		// app name becomes the clientname query parameter.
		String clientName = URLEncoder.encode(dialog.getResources().getString(R.string.app_name));
		DHotelApplication application = (DHotelApplication) dialog.getApplication();
		Message message = dialog.handler.obtainMessage();
		// This link becomes the message's webpageUrl. Its query carries client, channel, platform
		// and product, then sharetype, wxkey and clientname.
		StringBuilder urlBuilder = new StringBuilder("http://m.mb.app.example/wap/getsharedetail.do?");
		urlBuilder.append("clientid=" + Utils.uid);
		urlBuilder.append("&tenantid=" + Utils.channelId);
		urlBuilder.append("&systype=android");
		urlBuilder.append("&productid=" + dialog.productId);
		// sharetype mirrors favoritesType: 0 sends 1, 4 sends 4, and any other type adds no
		// sharetype at all.
		if (dialog.favoritesType == 0) {
			urlBuilder.append("&sharetype=1");
		} else if (dialog.favoritesType == 4) {
			urlBuilder.append("&sharetype=4");
		}
		StringBuilder shareUrlBuilder = urlBuilder.append("&wxkey=" + dialog.wxKey).append("&clientname=" + clientName);
		StringBuilder textBuilder = new StringBuilder();
		String title = "";
		textBuilder.append(dialog.shareText);
		try {
			String description;
			Bitmap bitmap;
			// Title, description and source image come from the same manager that onCreate used
			// for this type. Other types get an empty title and description and fall back to the
			// app icon.
			if (dialog.favoritesType == 0) {
				bitmap = application.notifyManager.getImage().load(dialog.getApplicationContext());
				title = application.notifyManager.getName();
				description = application.notifyManager.getProductInfo();
			} else if (dialog.favoritesType == 4) {
				bitmap = application.dataManager.getImage().load(dialog.getApplicationContext());
				title = application.dataManager.getTitle();
				description = application.dataManager.getTitleInfo();
			} else {
				description = "";
				bitmap = null;
			}
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeResource(dialog.getResources(), R.drawable.icon);
			}
			// The thumbnail is fixed at 150 by 150 pixels whatever the source's aspect ratio, and
			// the full-size source is recycled right after to free its memory.
			Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, false);
			if (bitmap != null) {
				bitmap.recycle();
			}
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = shareUrlBuilder.toString();
			WXMediaMessage mediaMessage = new WXMediaMessage(webpage);
			mediaMessage.title = title;
			// The description is cut to its first 500 characters.
			mediaMessage.description = description.length() > 500 ? description.substring(0, 500) : description;
			byte[] thumbData = Utils.toPngBytes(thumb, false);
			if (thumbData != null && thumbData.length > 0) {
				// This is integer division, so sizeKb is whole kilobytes rounded down; any PNG
				// under 30720 bytes takes the first branch and is used as is.
				int sizeKb = thumbData.length / 1024;
				if (sizeKb < 30.0) {
					mediaMessage.thumbData = thumbData;
					thumb.recycle();
				} else {
					// 缩略图过大时按比例缩小
					double ratio = sizeKb / 30.0;
					thumbData = Utils.toPngBytes(Utils.scaleBitmap(thumb, thumb.getWidth() / Math.sqrt(ratio),
							thumb.getHeight() / Math.sqrt(ratio)), true);
					mediaMessage.thumbData = thumbData;
				}
				String logText = "bys.length = " + thumbData.length / 1024;
				Utils.log();
			} else {
				// When PNG encoding yields no bytes, the thumbnail is rebuilt from def_icon at the
				// same 150 by 150 size.
				Bitmap defaultBitmap = BitmapFactory.decodeResource(dialog.getResources(), R.drawable.def_icon);
				Bitmap defaultThumb = Bitmap.createScaledBitmap(defaultBitmap, 150, 150, false);
				defaultBitmap.recycle();
				if (defaultThumb != null) {
					mediaMessage.thumbData = Utils.toPngBytes(defaultThumb, true);
				}
			}
			String logText = "webpage.checkArgs() = " + webpage.checkArgs();
			Utils.log();
			dialog.wxRequest = new SendMessageToWX.Req();
			// The transaction id is "webpage" plus the current time in milliseconds, so requests
			// made in different milliseconds get distinct ids.
			dialog.wxRequest.transaction = "webpage" + System.currentTimeMillis();
			dialog.wxRequest.message = mediaMessage;
			// Type 1 sets scene 0 and type 2 sets scene 1; any other type leaves scene at the
			// request's default value.
			if (type == 1) {
				dialog.wxRequest.scene = 0;
			} else if (type == 2) {
				dialog.wxRequest.scene = 1;
			}
			message.what = Share.HANDLER_WEIXIN_SHARE_SUCCESS;
		} catch (Exception e) {
			e.printStackTrace();
			message.what = Share.HANDLER_WEIXIN_SHARE_FAILD;
			return;
		} finally {
			dialog.handler.sendMessage(message);
		}
	}

	/**
	 * Registered only on cancelButton in onCreate; clicks from any other view id do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击空白处关闭当前窗口
		case R.id.cancel_share:
			ShareDialog.this.finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commodity_share);
		// 判断是否添加新浪微博和腾讯微博菜单项
		if (!"".equals(PreferenceStore.getString("sina_sapp_key", ""))
				&& !"".equals(PreferenceStore.getString("sina_sapp_secret", ""))) {
			// The sina entry needs both its key and its secret to be non-empty.
			Map<String, Integer> sinaMap = new HashMap<String, Integer>();
			sinaMap.put(getResources().getString(R.string.xml_share_sina), 1);
			shareItems.add(sinaMap);
		}

		if (!"".equals(PreferenceStore.getString("tencent_sapp_key", ""))
				&& !"".equals(PreferenceStore.getString("tencent_sapp_secret", ""))) {
			Map<String, Integer> tencentMap = new HashMap<String, Integer>();
			tencentMap.put(getResources().getString(R.string.xml_share_tencent), 2);
			shareItems.add(tencentMap);
		}

		// 微信应用id
		if (!"".equals(PreferenceStore.getString("wxapp_id", ""))) {

			// One Weixin app id adds two entries, with codes 3 and 4.
			Map<String, Integer> weixinSessionMap = new HashMap<String, Integer>();
			weixinSessionMap.put(getResources().getString(R.string.xml_share_weixin), 3);// WEIXIN_SESSION
			shareItems.add(weixinSessionMap);

			Map<String, Integer> weixinTimeLineMap = new HashMap<String, Integer>();
			weixinTimeLineMap.put(getResources().getString(R.string.xml_share_weixinfriend), 4);// WEIXIN_TIMELINE
			shareItems.add(weixinTimeLineMap);

		}

		try {
			// Each map has a single key, so keySet().toString() gives "[label]" and stripping the
			// brackets leaves the label text. The loop counts from 1 to size and shifts each index
			// down by one when storing.
			String[] siccons = new String[shareItems.size()];
			if (shareItems.size() > 0) {
				for (int i = 1; i <= shareItems.size(); i++) {
					siccons[i - 1] = ((Map<String, String>) shareItems.get(i - 1)).keySet().toString()
							.replace("[", "").replace("]", "");
				}
			}
			// 页面加载时的空白取消按钮
			cancelButton = (Button) findViewById(R.id.cancel_share);
			cancelButton.setOnClickListener(this);

			titleView = (TextView) findViewById(R.id.title);

			// SimpleAdapter binds each row's "key" value to the attrValue text view of
			// attr_detail_item.
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			Map<String, Object> map;
			for (int i = 0; i < siccons.length; i++) {
				map = new HashMap<String, Object>();
				map.put("key", siccons[i]);
				list.add(map);
			}

			SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), list, R.layout.attr_detail_item,
					new String[] { "key" },
					new int[] { R.id.attrValue });

			titleView.setText(getResources().getString(R.string.xml_share_to));
			shareListView = (ListView) findViewById(R.id.ListView);
			shareListView.setAdapter(adapter);
			// 事件监听
			shareListView.setOnItemClickListener(itemClickListener);

		} catch (Resources.NotFoundException e) {
			// A missing resource skips the rest of the list setup, but the product data and
			// location below are still loaded.
			e.printStackTrace();
		}
		// Defaults to 0, so a launch without the extra is treated as the notifyManager case. The
		// value is also stored in application.counter.
		favoritesType = getIntent().getIntExtra("favoritestype", 0);
		// 在页面加载前，利用application取出相关数据
		DHotelApplication application = (DHotelApplication) getApplication();
		application.counter = favoritesType;
		StringBuilder urlStringBuilder = new StringBuilder();
		if (favoritesType == 4) {
			productId = application.dataManager.getId();
			defaultImageUrl = application.dataManager.getShowPic();
			if (defaultImageUrl.equals("")) {
				// 如果图片为空时，给默认值
				defaultImageUrl =

				"http://m.sh2.app.example/upload/10008/cinfo/20120720/49-b.png";
			}
			// The share text is the title, a comma, then getModifyTime() up to its first space, so
			// a "day time" stamp keeps only its day part.
			shareText = urlStringBuilder
					.append(application.dataManager.getTitle())
					.append(",")
					.append(application.dataManager.getModifyTime().split(" ")[0]
							.toString()).toString();
		} else if (favoritesType == 0) {
			productId = application.notifyManager.getId();
			// The share text is the product name, a newline, then the xml_rmb string followed by
			// the price.
			shareText = urlStringBuilder
					.append(application.notifyManager.getName()).append("\n")
					.append(getResources().getString(R.string.xml_rmb))
					.append(application.notifyManager.getPrice()).toString();
		}

		// 获取地理位置信息
		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK)) {
			// locationManager stays null on devices without network location, which skips the
			// whole block below.
			locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		}
		if (locationManager != null) {
			if (lastLocation == null) {
				// Only the cached network fix is read and no updates are requested, so the
				// coordinates may be stale or may stay empty.
				lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (lastLocation != null) {
				longitude = lastLocation.getLongitude() + "";
				latitude = lastLocation.getLatitude() + "";
			}
		}

		Utils.log();

	}

}
