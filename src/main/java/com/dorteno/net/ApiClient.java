/*
 * Central request sender. sendRequest maps an action name to an endpoint URL, fills the parameters
 * with device, user and shop data, and queues the call on a shared HTTP client. The static block
 * sets up the client, its persistent cookie store, a five-thread pool and an optional network
 * location manager once. The application context must therefore already be available when this
 * class is first touched.
 */
package com.dorteno.net;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.vendor.lib.request.HttpRequestClient;
import com.dorteno.DHotelApplication;
import com.dorteno.activity.LogoActivity;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public final class ApiClient {
	/**
	 * This field is public and mutable. Only endpoints resolved through the action table below use
	 * it, while init, updateversion and statevent use fixed hosts.
	 */
	public static String baseUrl = "http://api.mb.storefront.example/";

	/**
	 * Cached after the first non-null fix and reused by every later request.
	 */
	private static Location lastLocation;
	private static LocationManager locationManager;
	private static HttpRequestClient requestQueue;
	private static ThreadPoolExecutor threadPool;

	static {
		requestQueue = new HttpRequestClient();
		// Cookies go through CookieSerializer, which stores each one as a Base64 string of a
		// serialized object.
		requestQueue.setCookieStore(new CookieSerializer(DHotelApplication.getContext()));
		threadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(5);
		requestQueue.setThreadPool(threadPool);
		Context context = DHotelApplication.getContext();
		// Without a network location provider, locationManager stays null and requests carry no
		// xylocation parameter.
		if (context.getPackageManager().hasSystemFeature(
				"android.hardware.location.network")) {
			locationManager = (LocationManager) context
					.getSystemService("location");
		}
	}

	public static void sendRequest(Context context, String action,
			DHotelRequestParams params,
			JsonCallback callback) {
		String url = null;
		
		// The callback records the action name and the params as passed, before a null params is
		// replaced, for use in its error reports.
		if (callback != null){
			callback.setRequest(action, params);
		}

		// init and updateversion always use the fixed versioned path on the default host and
		// ignore baseUrl.
		if ("init".equals(action)) {
			url = "http://api.mb.storefront.example/" + "app/v2.3/" + "init.do";
		} else {
			// pageinfo is the endpoint file under the versioned path. It stays null for actions
			// with a fixed URL and for unknown actions.
			String pageinfo = null;	// page path information
			if ("productlist".equals(action)) {
				pageinfo = "productlist.do";
			} else if ("statevent".equals(action)) {
				// Statistics events go to a separate host with no versioned path.
				url = "http://api.stat.storefront.example/app/statevent.do";
				pageinfo = null;
			} else if ("advlist".equals(action)) {
				pageinfo = "advlist.do";
			} else if ("showproductinfo".equals(action)) {
				pageinfo = "showproductinfo.do";
			} else if ("updateversion".equals(action)) {
				url = "http://api.mb.storefront.example/"+"app/v2.3/"+"updateversion.do";
				pageinfo = null;
			} else if ("LOGIN".equals(action)) {
				pageinfo = "login.do";
			} else if ("getPass".equals(action)) {
				pageinfo = "getpasswordquestion.do";
			} else if ("REGIST".equals(action)) {
				pageinfo = "reguser.do";
			} else if ("SMSREGIST".equals(action)) {
				pageinfo = "smsReg.do";
			} else if ("SMSGETAUTHCODE".equals(action)) {
				pageinfo = "smsGetAuthcode.do";
			} else if ("SMSCHECKAUTHCODE".equals(action)) {
				pageinfo = "checkAuthcode.do";
			} else if ("SMSBIND".equals(action)) {
				pageinfo = "smsBind.do";
			} else if ("SMSBINDOLDUSER".equals(action)) {
				pageinfo = "bindOldUser.do";
			} else if ("SMSCONFIRMREG".equals(action)) {
				pageinfo = "smsConfirmReg.do";
			} else if ("SMSCHECKUSER".equals(action)) {
				pageinfo = "checkUser.do";
			} else if ("SMSUPDATEPASS".equals(action)) {
				pageinfo = "smsUpdatePass.do";
			} else if ("CHECKAUTHCODEBYPHONE".equals(action)) {
				pageinfo = "checkAuthcodeByPhone.do";
			} else if ("SMUPDATEPASS".equals(action)) {
				pageinfo = "updatePass.do";
			} else if ("ANSWERISRIGHI".equals(action)) {
				pageinfo = "getpasswordisright.do";
			} else if ("UPDATEPASS".equals(action)) {
				pageinfo = "updatepassword.do";
			} else if ("GetPassSet".equals(action)) {
				pageinfo = "updatepasswordset.do";
			} else if ("spread".equals(action)) {
				// spread is an alias of advlist.
				pageinfo = "advlist.do";
			} else if ("categorylist".equals(action)) {
				pageinfo = "categorylist.do";
			} else if ("getOrderList".equals(action)) {
				pageinfo = "getorderlist.do";
			} else if ("getshoplist".equals(action)) {
				pageinfo = "getshoplist.do";
			} else if ("updateshopid".equals(action)) {
				pageinfo = "updateshopid.do";
			} else if ("getcorpInfodetail".equals(action)) {
				pageinfo = "getcorpInfodetail.do";
			} else if ("favoriteslist".equals(action)) {
				pageinfo = "favoriteslist.do";
			} else if ("removefavorite".equals(action)) {
				pageinfo = "removefavorite.do";
			} else if ("saveleaveword".equals(action)) {
				pageinfo = "saveleaveword.do";
			} else if ("orderdetail".equals(action)) {
				pageinfo = "showorderinfo.do";
			} else if ("cancelorder".equals(action)) {
				pageinfo = "cancelorder.do";
			} else if ("attrvaluelist".equals(action)) {
				pageinfo = "attrvaluelist.do";
			} else if ("attrprice".equals(action)) {
				pageinfo = "attrprice.do";
			} else if ("saveaddress".equals(action)) {
				pageinfo = "saveorderaddress.do";
			} else if ("getReceivArea".equals(action)) {
				pageinfo = "getReceivArea.do";
			} else if ("checkInventory".equals(action)) {
				pageinfo = "checkInventory.do";
			} else if ("removeaddress".equals(action)) {
				pageinfo = "removeorderaddress.do";
			} else if ("updateaddress".equals(action)) {
				pageinfo = "updateorderaddress.do";
			} else if ("removeorder".equals(action)) {
				pageinfo = "removeorder.do";
			} else if ("getmsglist".equals(action)) {
				pageinfo = "getmsglist.do";
			} else if ("getfsgglist".equals(action)) {
				pageinfo = "getfsgglist.do";
			} else if ("getgglist.do".equals(action)) {
				pageinfo = "getgglist.do";
			} else if ("showmsginfo".equals(action)) {
				pageinfo = "showmsginfo.do";
			} else if ("getorderaddresslist".equals(action)) {
				pageinfo = "getorderaddresslist.do";
			} else if ("getpaypathlist".equals(action)) {
				pageinfo = "getpaypathlist.do";
			} else if ("getFreightActivity".equals(action)) {
				pageinfo = "getFreightActivity.do";
			} else if ("shoppayconfig".equals(action)) {
				pageinfo = "shoppayconfig.do";
			} else if ("mbconfig".equals(action)) {
				pageinfo = "mbconfig.do";
			} else if ("promotionslist".equals(action)) {
				pageinfo = "promotionslist.do";
			} else if ("showpromotions".equals(action)) {
				pageinfo = "showpromotions.do";
			} else if ("savefavorite".equals(action)) {
				pageinfo = "savefavorite.do";
			} else if ("saveorder".equals(action)) {
				pageinfo = "saveorder.do";
			} else if ("tftaddorder".equals(action)) {
				pageinfo = "tftaddorder.do";
			} else if ("share".equals(action)) {
				pageinfo = "share.do";
			} else if ("showleaveword".equals(action)) {
				pageinfo = "showleaveword.do";
			} else if ("showdydinfo".equals(action)) {
				pageinfo = "showdydinfo.do";
			} else if ("gettzwlist".equals(action)) {
				pageinfo = "gettzwlist.do";
			} else if ("showmenu".equals(action)) {
				pageinfo = "showmenu.do";
			} else if ("getpagelist".equals(action)) {
				pageinfo = "getpagelist.do";
			} else if ("showpageinfo".equals(action)) {
				pageinfo = "showpageinfo.do";
			} else if ("getpagecategorylist".equals(action)) {
				pageinfo = "getpagecategorylist.do";
			} else if ("getleavewordlist".equals(action)) {
				pageinfo = "getleavewordlist.do";
			} else if ("getProductSearch".equals(action)) {
				pageinfo = "getProductSearch.do";
			} else if ("getDydInfo".equals(action)) {
				pageinfo = "getDydInfo.do";
			} else if ("showdydinfolist".equals(action)) {
				pageinfo = "showdydinfolist.do";
			} else if ("getApplogo".equals(action)) {
				pageinfo = "getApplogo.do";
			}
			
			// For productlist, the URL becomes baseUrl followed by app/v2.3/productlist.do.
			if(pageinfo != null){
				url = baseUrl + "app/v2.3/" + pageinfo;
				Utils.log();
									
			}else if (url == null) {
				// unknown keys are used as the full URL
				url = action;
			}
			
			
		}

		// A fresh params object is created so the common fields below always have somewhere to go;
		// the callback still holds the null.
		if (params == null){
			params = new DHotelRequestParams();
		}
		// collectDeviceInfo runs before every request, ahead of reading the Utils fields below and
		// the network type given to the client.
		Utils.collectDeviceInfo();
		requestQueue.setNetworkType(Utils.networkType);
		// Statistics events carry only tenant, client, IMEI and shop id; every other request gets
		// the full device and session set.
		if ("statevent".equals(action)) {
			params.addParam("tenantid", Utils.channelId);
			params.addParam("clientid", Utils.uid);
			params.addParam("imei", Utils.imei);
			params.addParam("shopid", LogoActivity.shopId);
		} else {
			// substring(0, 4) of v2.3/ gives v2.3.
			params.addParam("apivcode", "v2.3/".substring(0,
					4));
			params.addParam("imei", Utils.imei);
			params.addParam("imsi", Utils.imsi);
			params.addParam("clientid", Utils.uid);
			params.addParam("tenantid", Utils.channelId);
			// userid is sent only with a non-empty stored token, and defaults to 0 when no id is
			// stored.
			String token = PreferenceStore.getString("token", "");
			if (!token.equals("")) {
				params.addParam("token", token);
				params.addParam("userid", ""
						+ PreferenceStore.getInt("userid", 0));
			}
			Utils.log();

			params.addParam("apkversion", Utils.versionCode);
			params.addParam("appversion", Utils.versionName);
			params
					.addParam("packagename", Utils.packageName);
			params
					.addParam("networking", Utils.networkType);
			params.addParam("device", Utils.deviceName);
			params.addParam("shopid", LogoActivity.shopId);
			params.addParam("manufacturer",
					Utils.manufacturer);
			params.addParam("sysversion",
					Utils.releaseVersion);
			params.addParam("systype", "android");
			// Operator and app name are passed through urlEncode first; other values are added
			// unchanged here.
			params.addParam("operators",
					Utils.urlEncode(Utils.operator));
			params.addParam("resolution", Utils.screenResolution);
			params.addParam("mac", Utils.macAddress);
			params.addParam("appname",
					Utils.urlEncode(Utils.appName));
			params.addParam("signature", Utils.signature);
			params.addParam("unpackid", Utils.unpackId);
			// The last known network location is looked up only while none is cached, and it is
			// sent as longitude then latitude, joined by a comma.
			if (locationManager != null) {
				if (lastLocation == null)
					lastLocation = locationManager
							.getLastKnownLocation("network");
				if (lastLocation != null){
					params.addParam("xylocation",
							lastLocation.getLongitude() + ","
									+ lastLocation.getLatitude());
				}
			}
		}
		// Queues the call on the shared client configured in the static block; all results go to
		// callback, which may be null.
		requestQueue.execute(context, url, params, callback);
	}
}
