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
	public static String baseUrl = "http://api.mb.storefront.example/";

	private static Location lastLocation;
	private static LocationManager locationManager;
	private static HttpRequestClient requestQueue;
	private static ThreadPoolExecutor threadPool;

	static {
		requestQueue = new HttpRequestClient();
		requestQueue.setCookieStore(new CookieSerializer(DHotelApplication.getContext()));
		threadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(5);
		requestQueue.setThreadPool(threadPool);
		Context localContext = DHotelApplication.getContext();
		if (localContext.getPackageManager().hasSystemFeature(
				"android.hardware.location.network")) {
			locationManager = (LocationManager) localContext
					.getSystemService("location");
		}
	}

	public static void sendRequest(Context paramContext, String paramString,
			DHotelRequestParams paramDHotelRequestParams,
			JsonCallback paramJsonCallback) {
		String str1 = null;
		
		if (paramJsonCallback != null){
			paramJsonCallback.setRequest(paramString, paramDHotelRequestParams);
		}

		HttpRequestClient client = requestQueue;
		if ("init".equals(paramString)) {
			str1 = "http://api.mb.storefront.example/" + "app/v2.3/" + "init.do";
		} else {
			String pageinfo = null;	// page path information
			if ("productlist".equals(paramString)) {
				pageinfo = "productlist.do";
			} else if ("statevent".equals(paramString)) {
				str1 = "http://api.stat.storefront.example/app/statevent.do";
				pageinfo = null;
			} else if ("advlist".equals(paramString)) {
				pageinfo = "advlist.do";
			} else if ("showproductinfo".equals(paramString)) {
				pageinfo = "showproductinfo.do";
			} else if ("updateversion".equals(paramString)) {
				str1 = "http://api.mb.storefront.example/"+"app/v2.3/"+"updateversion.do";
				pageinfo = null;
			} else if ("LOGIN".equals(paramString)) {
				pageinfo = "login.do";
			} else if ("getPass".equals(paramString)) {
				pageinfo = "getpasswordquestion.do";
			} else if ("REGIST".equals(paramString)) {
				pageinfo = "reguser.do";
			} else if ("SMSREGIST".equals(paramString)) {
				pageinfo = "smsReg.do";
			} else if ("SMSGETAUTHCODE".equals(paramString)) {
				pageinfo = "smsGetAuthcode.do";
			} else if ("SMSCHECKAUTHCODE".equals(paramString)) {
				pageinfo = "checkAuthcode.do";
			} else if ("SMSBIND".equals(paramString)) {
				pageinfo = "smsBind.do";
			} else if ("SMSBINDOLDUSER".equals(paramString)) {
				pageinfo = "bindOldUser.do";
			} else if ("SMSCONFIRMREG".equals(paramString)) {
				pageinfo = "smsConfirmReg.do";
			} else if ("SMSCHECKUSER".equals(paramString)) {
				pageinfo = "checkUser.do";
			} else if ("SMSUPDATEPASS".equals(paramString)) {
				pageinfo = "smsUpdatePass.do";
			} else if ("CHECKAUTHCODEBYPHONE".equals(paramString)) {
				pageinfo = "checkAuthcodeByPhone.do";
			} else if ("SMUPDATEPASS".equals(paramString)) {
				pageinfo = "updatePass.do";
			} else if ("ANSWERISRIGHI".equals(paramString)) {
				pageinfo = "getpasswordisright.do";
			} else if ("UPDATEPASS".equals(paramString)) {
				pageinfo = "updatepassword.do";
			} else if ("GetPassSet".equals(paramString)) {
				pageinfo = "updatepasswordset.do";
			} else if ("spread".equals(paramString)) {
				pageinfo = "advlist.do";
			} else if ("categorylist".equals(paramString)) {
				pageinfo = "categorylist.do";
			} else if ("getOrderList".equals(paramString)) {
				pageinfo = "getorderlist.do";
			} else if ("getshoplist".equals(paramString)) {
				pageinfo = "getshoplist.do";
			} else if ("updateshopid".equals(paramString)) {
				pageinfo = "updateshopid.do";
			} else if ("getcorpInfodetail".equals(paramString)) {
				pageinfo = "getcorpInfodetail.do";
			} else if ("favoriteslist".equals(paramString)) {
				pageinfo = "favoriteslist.do";
			} else if ("removefavorite".equals(paramString)) {
				pageinfo = "removefavorite.do";
			} else if ("saveleaveword".equals(paramString)) {
				pageinfo = "saveleaveword.do";
			} else if ("orderdetail".equals(paramString)) {
				pageinfo = "showorderinfo.do";
			} else if ("cancelorder".equals(paramString)) {
				pageinfo = "cancelorder.do";
			} else if ("attrvaluelist".equals(paramString)) {
				pageinfo = "attrvaluelist.do";
			} else if ("attrprice".equals(paramString)) {
				pageinfo = "attrprice.do";
			} else if ("saveaddress".equals(paramString)) {
				pageinfo = "saveorderaddress.do";
			} else if ("getReceivArea".equals(paramString)) {
				pageinfo = "getReceivArea.do";
			} else if ("checkInventory".equals(paramString)) {
				pageinfo = "checkInventory.do";
			} else if ("removeaddress".equals(paramString)) {
				pageinfo = "removeorderaddress.do";
			} else if ("updateaddress".equals(paramString)) {
				pageinfo = "updateorderaddress.do";
			} else if ("removeorder".equals(paramString)) {
				pageinfo = "removeorder.do";
			} else if ("getmsglist".equals(paramString)) {
				pageinfo = "getmsglist.do";
			} else if ("getfsgglist".equals(paramString)) {
				pageinfo = "getfsgglist.do";
			} else if ("getgglist.do".equals(paramString)) {
				pageinfo = "getgglist.do";
			} else if ("showmsginfo".equals(paramString)) {
				pageinfo = "showmsginfo.do";
			} else if ("getorderaddresslist".equals(paramString)) {
				pageinfo = "getorderaddresslist.do";
			} else if ("getpaypathlist".equals(paramString)) {
				pageinfo = "getpaypathlist.do";
			} else if ("getFreightActivity".equals(paramString)) {
				pageinfo = "getFreightActivity.do";
			} else if ("shoppayconfig".equals(paramString)) {
				pageinfo = "shoppayconfig.do";
			} else if ("mbconfig".equals(paramString)) {
				pageinfo = "mbconfig.do";
			} else if ("promotionslist".equals(paramString)) {
				pageinfo = "promotionslist.do";
			} else if ("showpromotions".equals(paramString)) {
				pageinfo = "showpromotions.do";
			} else if ("savefavorite".equals(paramString)) {
				pageinfo = "savefavorite.do";
			} else if ("saveorder".equals(paramString)) {
				pageinfo = "saveorder.do";
			} else if ("tftaddorder".equals(paramString)) {
				pageinfo = "tftaddorder.do";
			} else if ("share".equals(paramString)) {
				pageinfo = "share.do";
			} else if ("showleaveword".equals(paramString)) {
				pageinfo = "showleaveword.do";
			} else if ("showdydinfo".equals(paramString)) {
				pageinfo = "showdydinfo.do";
			} else if ("gettzwlist".equals(paramString)) {
				pageinfo = "gettzwlist.do";
			} else if ("showmenu".equals(paramString)) {
				pageinfo = "showmenu.do";
			} else if ("getpagelist".equals(paramString)) {
				pageinfo = "getpagelist.do";
			} else if ("showpageinfo".equals(paramString)) {
				pageinfo = "showpageinfo.do";
			} else if ("getpagecategorylist".equals(paramString)) {
				pageinfo = "getpagecategorylist.do";
			} else if ("getleavewordlist".equals(paramString)) {
				pageinfo = "getleavewordlist.do";
			} else if ("getProductSearch".equals(paramString)) {
				pageinfo = "getProductSearch.do";
			} else if ("getDydInfo".equals(paramString)) {
				pageinfo = "getDydInfo.do";
			} else if ("showdydinfolist".equals(paramString)) {
				pageinfo = "showdydinfolist.do";
			} else if ("getApplogo".equals(paramString)) {
				pageinfo = "getApplogo.do";
			}
			
			if(pageinfo != null){
				String str2 = "app/v2.3/";
				str1 = baseUrl + str2 + pageinfo;
				Utils.log();
									
			}else if (str1 == null) {
				// unknown keys are used as the full URL
				str1 = paramString;
			}
			
			
		}

		if (paramDHotelRequestParams == null){
			paramDHotelRequestParams = new DHotelRequestParams();
		}
		Utils.collectDeviceInfo();
		requestQueue.setNetworkType(Utils.networkType);
		if ("statevent".equals(paramString)) {
			paramDHotelRequestParams.addParam("tenantid", Utils.channelId);
			paramDHotelRequestParams.addParam("clientid", Utils.uid);
			paramDHotelRequestParams.addParam("imei", Utils.imei);
			paramDHotelRequestParams.addParam("shopid", LogoActivity.shopId);
		} else {
			paramDHotelRequestParams.addParam("apivcode", "v2.3/".substring(0,
					4));
			paramDHotelRequestParams.addParam("imei", Utils.imei);
			paramDHotelRequestParams.addParam("imsi", Utils.imsi);
			paramDHotelRequestParams.addParam("clientid", Utils.uid);
			paramDHotelRequestParams.addParam("tenantid", Utils.channelId);
			String token = PreferenceStore.getString2("token", "");
			if (!token.equals("")) {
				paramDHotelRequestParams.addParam("token", token);
				paramDHotelRequestParams.addParam("userid", ""
						+ PreferenceStore.getInt2("userid", 0));
			}
			String clientId = "clientid = " + Utils.uid + " tenantid = "
					+ Utils.channelId;
			Utils.log();

			paramDHotelRequestParams.addParam("apkversion", Utils.versionCode);
			paramDHotelRequestParams.addParam("appversion", Utils.versionName);
			paramDHotelRequestParams
					.addParam("packagename", Utils.packageName);
			paramDHotelRequestParams
					.addParam("networking", Utils.networkType);
			paramDHotelRequestParams.addParam("device", Utils.deviceName);
			paramDHotelRequestParams.addParam("shopid", LogoActivity.shopId);
			paramDHotelRequestParams.addParam("manufacturer",
					Utils.manufacturer);
			paramDHotelRequestParams.addParam("sysversion",
					Utils.releaseVersion);
			paramDHotelRequestParams.addParam("systype", "android");
			paramDHotelRequestParams.addParam("operators",
					Utils.urlEncode(Utils.operator));
			paramDHotelRequestParams.addParam("resolution", Utils.extra5);
			paramDHotelRequestParams.addParam("mac", Utils.macAddress);
			paramDHotelRequestParams.addParam("appname",
					Utils.urlEncode(Utils.appName));
			paramDHotelRequestParams.addParam("signature", Utils.signature);
			paramDHotelRequestParams.addParam("unpackid", Utils.unpackId);
			if (locationManager != null) {
				if (lastLocation == null)
					lastLocation = locationManager
							.getLastKnownLocation("network");
				if (lastLocation != null){
					paramDHotelRequestParams.addParam("xylocation",
							lastLocation.getLongitude() + ","
									+ lastLocation.getLatitude());
				}
			}
		}
		client.execute(paramContext, str1, paramDHotelRequestParams, paramJsonCallback);
	}
}
