package com.dorteno.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dorteno.DHotelApplication;
import com.dorteno.model.Product;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.TencentWeiboUtil;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;
import com.weibo.net.AsyncWeiboRunner;
import com.weibo.net.AsyncWeiboRunner.RequestListener;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;
import com.weibo.net.WeiboParameters;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WeiboShareActivity extends Activity implements OnClickListener,RequestListener{
	/* File absolute path */
	public static String appFilesPath = "";
	
	private Button rightButton, homeButton, sendButton;
	private TextView titleText;
	TextView countText;
	GridView gridView;
	EditText contentEdit;
	LayoutInflater inflater;
	ImageCheckAdapter adapter;
	ProgressDialog progressDialog;
	private int screenWidth;
	private int screenHeight;
	
	/**
	 * Raw map from picture path (keys are cast to String) to a Boolean checked flag; a share uses
	 * the key whose value is true.
	 */
	Map checkedItems;
	/**
	 * Cleared together with `checkedItems` when an existing adapter is reset.
	 */
	Map<Integer, Boolean> pendingMap;
	
	private String hotelName;
	private String hotelAddress;
	/**
	 * Only read when building a log string; `sendWeibo` declares its own local with this name.
	 */
	String accessToken = "";
	private String tencentToken = "";
	private String imagePath = "";
	private String shareUrl = "";

	private Intent intent = null;
	Uri dataUri=null;
	com.tencent.a.b.a mOAuthV1;
	
	/**
	 * Runs off the main thread and only starts the request; the server's answer arrives later
	 * through `onComplete`, `onError` or `onIOException`.
	 */
	final void sendWeibo() throws IOException {
		
		// define image path
		String imagePathUrl = "";
		String imagePath = this.imagePath;
		String content = contentEdit.getText().toString().trim();
		String latitude = "";
		String longitude = "";

		// share android selected image
		if (checkedItems.size() != 0) {
			// If several entries are true, the last one the iteration reaches wins, and HashMap
			// iteration order is unspecified.
			Iterator it = checkedItems.keySet().iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				if (((Boolean) checkedItems.get(key)).booleanValue()) {
					imagePathUrl = key;
					imagePath=key;
				}
			}
		}
		
		if (imagePath.indexOf("http") == 0) {
			String imageDir = Utils.getStoragePath(getApplicationContext());
			String shortFileName = imagePath.substring(imagePath
					.lastIndexOf("/") + 1);
			imagePathUrl = Utils.downloadFile(imagePath, imageDir
					+ shortFileName);
		}

		Weibo weibo = Weibo.getInstance();
		String accessToken = weibo.getAccessToken().getToken();

		// An empty token posts code 3 and sends nothing.
		if (TextUtils.isEmpty(accessToken)) {
			// token is null
			handler.sendEmptyMessage(3);

		} else {
			// upload image
			if (!TextUtils.isEmpty(imagePathUrl)) {

				// A picture makes this a multipart upload to statuses/upload.json with this
				// activity as listener; without one, `update` posts text only.
				String source = Weibo.getAppKey();
				WeiboParameters bundle = new WeiboParameters();
				bundle.add("source", source);
				bundle.add("pic", imagePathUrl);
				bundle.add("status", content);

				if (!TextUtils.isEmpty(latitude)) {
					bundle.add("lon", latitude);
				}
				if (!TextUtils.isEmpty(longitude)) {
					bundle.add("lat", longitude);
				}

				String url = Weibo.SERVER + "statuses/upload.json";
				new AsyncWeiboRunner(weibo).request(WeiboShareActivity.this, url, bundle,
						"POST", this);
			} else {
				update(weibo, Weibo.getAppKey(), content, "",
						"");
			}
		}

	}

	/* share to Sina or Tencent, depending on the callback uri */
	void shareToWeibo() {
		if (dataUri != null) {
			// Any data URI not starting with the Tencent scheme goes to target 1; a null URI
			// shares nothing and posts no message, so the progress dialog gets no result.
			int target = dataUri.toString().startsWith("ebusinessschema://tencent") ? 2 : 1;
			Message msg = new Message();
			// Preset to 2, so every failure path below sends 2 unless a branch replaces it with 1.
			msg.what = 2;
			switch (target) {
			case 1:
				// The Sina request is asynchronous: its outcome comes through onComplete or
				// onError, so only a failure to send it is posted here.
				try {
					sendWeibo();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendMessage(msg);
				}
				break;
			default:
				if (mOAuthV1.k()) {
					String log = "0000000000000000000000    accessToken=" + accessToken;
					Utils.log();
					String content = contentEdit.getText().toString().trim();
					// Empty map, or no true entry (`picPath` stays ""), both fall back to a
					// text-only `TencentWeiboUtil.update`.
					if (checkedItems.size() != 0) {
						String picPath = "";
						String selectedPath = "";
						Iterator it = checkedItems.keySet().iterator();
						while (it.hasNext()) {
							String key = (String) it.next();
							if (((Boolean) checkedItems.get(key)).booleanValue()) {
								picPath = key;
								selectedPath = key;
							}
						}
						if (picPath.equals("")) {
							// no image selected, text only
							try {
								TencentWeiboUtil.update(content);
								msg.what = 1;
							} catch (Exception e) {
								e.printStackTrace();
								msg.what = 2;
							}
							handler.sendMessage(msg);
							break;
						}
						try {
							// Same download rule as `sendWeibo`: an http path is fetched to local
							// storage before `postWeibo`.
							if (selectedPath.indexOf("http") == 0) {
								String imageDir = Utils.getStoragePath(getApplicationContext());
								String shortFileName = selectedPath.substring(selectedPath
										.lastIndexOf("/") + 1);
								picPath = Utils.downloadFile(selectedPath, imageDir
										+ shortFileName);
							}
							TencentWeiboUtil.postWeibo(content, picPath);
							msg.what = 1;
						} catch (Exception e) {
							e.printStackTrace();
							msg.what = 2;
						}
						handler.sendMessage(msg);
						break;
					}
					try {
						TencentWeiboUtil.update(content);
						msg.what = 1;
					} catch (Exception e) {
						e.printStackTrace();
						msg.what = 2;
					}
					handler.sendMessage(msg);
					break;
				}
				// not authorized
				Message authMsg = new Message();
				// Reached only when `mOAuthV1.k()` is false, i.e. none of the branches above ran.
				authMsg.what = 6;
				handler.sendMessage(authMsg);
				break;
			}
		}
	}

	/**
	 * Builds the text-only status parameters and starts an asynchronous POST to
	 * statuses/update.json; the result comes through this class's listener methods, so the
	 * returned empty string carries nothing.
	 */
	private String update(Weibo weibo, String source, String status,
			String longitude, String laititude) {
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("source", source);
		bundle.add("status", status);

		if (!TextUtils.isEmpty(longitude)) {
			bundle.add("lon", longitude);
		}

		if (!TextUtils.isEmpty(laititude)) {
			bundle.add("lat", laititude);
		}

		String url = Weibo.SERVER + "statuses/update.json";
		new AsyncWeiboRunner(weibo).request(WeiboShareActivity.this, url, bundle, "POST",
				this);

		return "";
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go:
			if (Utils.isNetworkAvailable(this)) {
				// The thread starts before the dialog is shown; with no network, code 4 is posted
				// and no thread starts.
				Thread shareThread = new WeiboShareThread(this);
				shareThread.start();
				progressDialog = new ProgressDialog(this);
				progressDialog.setCancelable(true);
				progressDialog.setMessage(getString(R.string.is_sending_weibo));
				progressDialog.setIndeterminate(true);
				progressDialog.show();
				
			}else{
				Utils.log();
				Message msg = new Message();
				msg.what = 4;
				handler.sendMessage(msg);
			}
			break;
		case R.id.gohome_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Shared channel for results from the share thread, the async runner callbacks and `onClick`.
	 */
	Handler handler = new WeiboShareHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share);
		
		// 获取屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		float density = dm.density;// 屏幕密度 0.75 /1 /1.5
		screenWidth = dm.widthPixels;// 屏幕宽度（单位：像素）
		screenHeight = dm.heightPixels;// 屏幕高度（单位：像素）
		
		// Only narrow screens are scaled by density, e.g. 320 px at density 1.5 becomes 480.
		if ( screenWidth <= 320) { // ceil向上取整
			screenWidth = (int) Math.ceil(screenWidth * density);
			screenHeight = (int) Math.ceil(screenHeight * density);
		}
		Utils.log();
		appFilesPath = getApplicationContext().getFilesDir().getAbsolutePath();

		checkedItems = new HashMap();
		pendingMap= new HashMap<Integer, Boolean>();
		inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Get product
		Product product = ((DHotelApplication)getApplication()).notifyManager;
		// Define hotel name ,address
		hotelName = product.getName().toString();
		hotelAddress = product.getSpecialPrice().toString();
		product.toString();
		Utils.log();

		gridView = (GridView) findViewById(R.id.gv_main);
		
		// calculate height
		int numRows = product.getSmallPics().size()/3;
		if (product.getSmallPics().size()%3!=0) {
			numRows++;
		}
		final float scale = this.getResources().getDisplayMetrics().density;
		int temp =(int) (110 * scale * numRows + 10*(numRows-1));
		
		LayoutParams linearParams =(LayoutParams) gridView.getLayoutParams(); 
		linearParams.height = temp;
		gridView.setLayoutParams(linearParams); 

		titleText = (TextView) findViewById(R.id.title_name);
		titleText.setText(R.string.send_to);
		rightButton = (Button) findViewById(R.id.right_btn);
		rightButton.setVisibility(View.GONE);
		homeButton = (Button) findViewById(R.id.gohome_btn);
		homeButton.setOnClickListener(this);
		
		gridView.setSelector(new ColorDrawable(0));
		countText = (TextView) findViewById(R.id.weibo_count);
		contentEdit = (EditText) findViewById(R.id.weibo_content);
		String tip = this.getResources().getString(R.string.app_name);
		try {
			// If the lookup throws, `shareUrl` keeps "" and the text is built without a link.
			shareUrl = this.getResources().getString(R.string.share_download_url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (shareUrl.equals("")) {
			contentEdit.setText(String.format(getString(R.string.weibo_tj_01),hotelName, hotelAddress,tip));
		} else {
			// The link is appended to the format string itself, after a comma, before formatting;
			// the three arguments fill the same placeholders.
			contentEdit.setText(String.format(getString(R.string.weibo_tj_01)+ ','+ shareUrl, hotelName, hotelAddress,tip));
		}

		// Remaining characters out of 140; `WeiboTextWatcher` receives this activity for later
		// edits.
		countText.setText(140 - contentEdit.getText().length() + "");
		contentEdit.addTextChangedListener(new WeiboTextWatcher(this));
		sendButton = (Button) findViewById(R.id.go);
		sendButton.setOnClickListener(this);

		// `adapter` is an instance field, so it is null on each fresh `onCreate`; the else branch
		// would clear the selection and rebind the emptied map.
		if (adapter == null) {
			adapter = new ImageCheckAdapter(this, getApplicationContext(),product);
			gridView.setAdapter(adapter);
		} else {
			checkedItems.clear();
			pendingMap.clear();
			adapter.setCheckedStates(checkedItems);
			adapter.notifyDataSetChanged();
		}
		gridView.setOnItemClickListener(new WeiboImageItemClickListener(this));
	}

	@Override
	protected void onResume() {
		intent = getIntent();
		dataUri = intent.getData();
		// The data URI is the redirect back into the app; its scheme prefix decides whether
		// Tencent authorization is handled here.
		if (dataUri != null) {
			String url = dataUri.toString();
			String msg = "url="+url;
			Utils.log();
			if (url.startsWith("ebusinessschema://tencent")) {
				Utils.log();
				// A token saved under "tencent" is reused. Only when none exists are the
				// oauth_verifier and oauth_token query parameters passed on to obtain one.
				tencentToken = PreferenceStore.getString("tencent", "");
				mOAuthV1 = com.tencent.a.b.a.j();
				if (tencentToken.equals("")) {
					String oauth_verifier = dataUri.getQueryParameter("oauth_verifier");
					String oauth_token = dataUri.getQueryParameter("oauth_token");
					mOAuthV1.c(oauth_verifier);
					mOAuthV1.b(oauth_token);
					tencentToken = mOAuthV1.i();//获取AccessToken
					try { 
						com.tencent.a.c.c getAPI = new com.tencent.a.c.c();
						getAPI.a(mOAuthV1);
						
						// A non-empty token is persisted so the next visit takes the else branch.
						if (!tencentToken.equals("")&&tencentToken!=null) {
							PreferenceStore.put("tencent", tencentToken);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Utils.log();
					com.tencent.a.b.a tencent = com.tencent.a.b.a.j();//获取OAuth信息
					tencent.d(tencentToken);
				}
			}
		}
		super.onResume();
	}

	@Override
	public void onComplete(String response) {
		// Callbacks from `AsyncWeiboRunner`: success posts 1, while API and IO failures both post
		// 2.
		handler.sendEmptyMessage(1);
	}
	
	@Override
	public void onError(WeiboException e) {
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onIOException(IOException e) {
		handler.sendEmptyMessage(2);
	}
}
