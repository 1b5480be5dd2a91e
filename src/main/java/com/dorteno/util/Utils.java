/*
 * Static helpers used across the app for dialogs, images, networking, files and device data. The
 * dialog builders fill fixed layouts, hide buttons whose label is missing and attach the caller's
 * listeners. collectDeviceInfo fills the public static string fields. For each identifier it reads
 * the DHotel preferences first and queries the system and saves the value only when the stored one
 * is empty. It commits those values before reading network, package and signature data.
 * downloadFile rethrows any failure unchecked through sneakyThrow.
 */
package com.dorteno.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.activity.WeiboShareActivity;
import com.dorteno.zsqd61.R;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Random;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 提供工具类
 * 
 */
public final class Utils {
	/**
	 * The cached screen density. -1 marks it as unread, so dpToPx queries the resources only on
	 * its first call.
	 */
	private static float density = -1f;

	public static int dpToPx(int i) {
		if (density <= 0) {
			density = DHotelApplication.getContext().getResources()
					.getDisplayMetrics().density;
		}
		// The cast truncates toward zero, e.g. density 1.5 and 3 dp give 4.5, which becomes 4 px,
		// not 5.
		return (int) (density*i);

	}

	@SuppressWarnings("deprecation")
	/**
	 * 显示确认对话框
	 * @param context
	 * @param text
	 * @param yesTxt
	 * @param noTxt
	 * @param yesListener
	 * @param noListener
	 * @return
	 */
	public static AlertDialog showConfirmDialog(Context context,
			CharSequence text, CharSequence yesTxt, CharSequence noTxt,
			OnClickListener yesListener, OnClickListener noListener) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		// The layout is set after show, so it is applied once the AlertDialog has built its own
		// content. The findViewById calls below rely on this layout.
		dialog.show();
		dialog.setContentView(R.layout.layout_alertdialog_2);

		TextView showText = (TextView) dialog.findViewById(R.id.text);
		Button yesButton = (Button) dialog.findViewById(R.id.button_yes);
		Button noButton = (Button) dialog.findViewById(R.id.button_no);

		// A null or whitespace-only label hides the button completely rather than showing an empty
		// one.
		if (yesTxt != null && !"".equals(yesTxt.toString().trim())) {
			yesButton.setVisibility(View.VISIBLE);
			yesButton.setText(yesTxt);
		} else
			yesButton.setVisibility(View.GONE);

		if (noTxt != null && !"".equals(noTxt.toString().trim())) {
			noButton.setVisibility(View.VISIBLE);
			noButton.setText(noTxt);
		} else
			noButton.setVisibility(View.GONE);

		// The text is parsed as HTML, so markup such as <br> or <b> is rendered. A null text
		// throws here.
		showText.setText(Html.fromHtml(text.toString()));
		showText.setGravity(Gravity.LEFT);

		// Only an empty String hides the message. Whitespace, or an empty CharSequence that is not
		// a String, stays visible.
		if ("".equals(text)) {
			showText.setVisibility(View.GONE);
		}

		// Nothing here dismisses the dialog on a click, so each listener has to do that itself.
		yesButton.setOnClickListener(yesListener);
		noButton.setOnClickListener(noListener);

		return dialog;
	}

	/**
	 * Follows the same flow as showConfirmDialog, adding an icon, an optional title and a
	 * separator image. Here a button is hidden only for a null label, so an empty label still
	 * shows a blank button. The text is set as plain text, not parsed as HTML.
	 */
	@SuppressWarnings("deprecation")
	public static AlertDialog showIconDialog(Context context, CharSequence title,
			CharSequence text, CharSequence yesTxt, CharSequence noTxt,
			OnClickListener yesListener, OnClickListener noListener) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setContentView(R.layout.layout_alertdialog);

		ImageView imgIcon = (ImageView) dialog.findViewById(R.id.imgicon);
		TextView tvTitle = (TextView) dialog
				.findViewById(R.id.dialogLoginTitleTextView);
		((TextView) dialog.findViewById(R.id.exitDlauncher)).setText(text);

		TextView showText = (TextView) dialog.findViewById(R.id.text);
		ImageView imgline = (ImageView) dialog.findViewById(R.id.image2);
		Button yesButton = (Button) dialog.findViewById(R.id.button_yes);
		Button noButton = (Button) dialog.findViewById(R.id.button_no);

		imgIcon.setVisibility(View.VISIBLE);
		imgIcon.setBackgroundResource(R.drawable.icon);

		if (title != null) {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(title);
		} else
			tvTitle.setVisibility(View.GONE);

		if (yesTxt != null) {
			yesButton.setVisibility(View.VISIBLE);
			yesButton.setText(yesTxt);
		} else
			yesButton.setVisibility(View.GONE);

		if (noTxt != null) {
			noButton.setVisibility(View.VISIBLE);
			noButton.setText(noTxt);
		} else
			noButton.setVisibility(View.GONE);

		imgline.setVisibility(View.VISIBLE);

		// The same text was already put in the exitDlauncher view, so it appears in both views of
		// this layout.
		showText.setText(text);
		showText.setGravity(Gravity.LEFT);

		yesButton.setOnClickListener(yesListener);
		noButton.setOnClickListener(noListener);

		return dialog;
	}
	
	/**
	 * 显示输入对话框
	 * @param context
	 * @param text
	 * @param yesTxt
	 * @param noTxt
	 * @param yesListener
	 * @param noListener
	 * @param defaultStr 默认文本
	 * @return
	 */
	public static Dialog showInputDialog(Context context, CharSequence text,
			CharSequence yesTxt, CharSequence noTxt,
			OnClickListener yesListener, OnClickListener noListener, String defaultStr) {
		// A plain Dialog with the CustomDialog style gets its layout before show, the reverse of
		// the order the AlertDialog builders use.
		Dialog dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setContentView(R.layout.layout_alertdialog_2);
		dialog.show();

		TextView showText = (TextView) dialog.findViewById(R.id.text);
		Button yesButton = (Button) dialog.findViewById(R.id.button_yes);
		Button noButton = (Button) dialog.findViewById(R.id.button_no);
		// The same layout backs showConfirmDialog, which leaves this field alone. Here it is made
		// visible and later prefilled with defaultStr.
		EditText inputText = (EditText) dialog.findViewById(R.id.editText);
		inputText.setVisibility(View.VISIBLE);
		
		if (yesTxt != null && !"".equals(yesTxt.toString().trim())) {
			yesButton.setVisibility(View.VISIBLE);
			yesButton.setText(yesTxt);
		} else
			yesButton.setVisibility(View.GONE);

		if (noTxt != null && !"".equals(noTxt.toString().trim())) {
			noButton.setVisibility(View.VISIBLE);
			noButton.setText(noTxt);
		} else
			noButton.setVisibility(View.GONE);

		inputText.setText(defaultStr);
		showText.setText(Html.fromHtml(text.toString()));
		showText.setGravity(Gravity.LEFT);

		if ("".equals(text)) {
			showText.setVisibility(View.GONE);
		}

		yesButton.setOnClickListener(yesListener);
		noButton.setOnClickListener(noListener);
		
		return dialog;
	}

	/**
	 * 缩放图片
	 * @param bitmap
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, double newWidth,
			double newHeight) {
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Each factor is the target size over the source size, e.g. 400x300 scaled to 200x150
		// gives 0.5 on both axes. Unequal factors stretch the image.
		matrix.postScale((float) newWidth / (float) width, (float) newHeight
				/ (float) height);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height,
				matrix, true);

		return bitmap;
	}

	/**
	 * 格式化金额
	 * @param n
	 * @return
	 */
	public static String formatPrice(double n) {
		// Always two decimals and at least one integer digit, e.g. 5 gives 5.00, and 0.125 gives
		// 0.12 under DecimalFormat's default half-even rounding. The decimal separator follows the
		// default locale.
		DecimalFormat df = new DecimalFormat("0.00"); // 小数点个数
		String p = df.format(n);
		return p;
	}

	/**
	 * 下载文件
	 * @param fileUrl
	 * @param filePathStr
	 * @return
	 */
	public static String downloadFile(String fileUrl, String filePathStr) {
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(fileUrl);
			HttpResponse response = httpClient.execute(httpGet);

			int statusCode = response.getStatusLine().getStatusCode();
			// Any status other than 200, including other 2xx codes, becomes an IOException. The
			// outer catch rethrows it unchanged through sneakyThrow.
			if (statusCode != 200) {
				Log.e("", "Request URL failed, error code =" + statusCode);
				throw new IOException("Request URL failed, error code =" + statusCode);
			}

			HttpEntity entity = response.getEntity();
			if (entity == null) {
				Log.e("", "HttpEntity is null");
			}

			// Opening the stream creates the target file or truncates it before any of the body is
			// read.
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(filePathStr));

			InputStream is = null;
			try {
				is = entity.getContent();
				byte[] buf = new byte[1024];// 建立一个IO缓冲区
				int len = 0;
				while ((len = is.read(buf)) != -1) {
					bos.write(buf, 0, len);
				}
			} finally {
				// Flushing and closing run even when reading fails, so a failed download leaves
				// whatever bytes were already written at filePathStr.
				bos.flush();
				bos.close();

				// important: make sure to close the inputstream in finally
				// block
				if (is != null) {
					is.close();
				}
			}
			// On success the path that was passed in is returned unchanged.
			return filePathStr;
		} catch (Exception e) {
			// 不声明受检异常，直接原样抛出
			throw Utils.<RuntimeException>sneakyThrow(e);
		}
	}

	/**
	 *  默认不开启测试模式 
	 * @return
	 */
	public static boolean isTestMode() {
		return false;
	}

	public static void log() {
	}

	public static void showNoNetworkToast() {
		Toast.makeText(DHotelApplication.getContext(), R.string.check_the_network, Toast.LENGTH_SHORT).show();
	}


	/**
	 * 显示登录提示
	 * @param context
	 * @param text
	 */
	public static void showLoginPrompt(Context context, String text) {
		// The previous login dialog is cancelled before the new one is built and stored in
		// loginDialog, so repeated prompts do not stack.
		if(loginDialog != null) loginDialog.cancel();
		
		loginDialog = Utils.showConfirmDialog(context, text, context
				.getString(R.string.to_login), context
				.getString(R.string.cancel_kong), new LoginRedirectListener(
				context), new DismissClickListener()
				);
	}
	
	public static boolean isNetworkAvailable(Context context) {

		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		conn.getActiveNetworkInfo();
		NetworkInfo nw = conn.getActiveNetworkInfo();
		// Returns false when there is no active network. Otherwise only the active network's
		// availability is reported.
		return nw != null ? nw.isAvailable() : false;
	}

	public static boolean isNumeric(String str) {
		// The star allows zero digits, so an empty string counts as numeric, while signs, spaces
		// and decimal points do not. A null str throws.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (isNum.matches()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 将bitmap转化为png格式
	 * @param bitmap
	 * @param needRecycle
	 * @return
	 */
	public static byte[] toPngBytes(Bitmap bitmap, boolean needRecycle){
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Quality 100 has no effect because PNG is lossless.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		// Recycling happens after compression, so the pixels are already in bos. When needRecycle
		// is true, the caller must not use the bitmap afterwards.
		if(needRecycle)
			bitmap.recycle();
		
		byte[] bytes = bos.toByteArray();
		try {
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return bytes;
	}

	public static byte[] readAllBytes(InputStream in) throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();

		// Reads in 16 KB chunks until read returns -1. The stream is not closed here, so closing
		// it is left to the caller.
		byte[] buffer = new byte[16384];
		while (true) {
			int bytesReadIn = in.read(buffer, 0, buffer.length);
			if (bytesReadIn == -1){
				break;
			}
			bout.write(buffer, 0, bytesReadIn);
		}

		bout.flush();
		return bout.toByteArray();
	}

	public static void stubInit(){
	}
	
	/**
	 * 测试网络是否连接
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;

		// Unlike isNetworkAvailable, this counts any network in the CONNECTED state, not only the
		// active one.
		NetworkInfo[] networkinfos = cm.getAllNetworkInfo();
		if (networkinfos == null)
			return false;
		for (NetworkInfo element : networkinfos)
			if (element.getState() == NetworkInfo.State.CONNECTED)
				return true;

		return false;
	}

	/**
	 * 修改url地址：改为经由10.0.0.172访问，原域名单独返回
	 * @param url
	 * @return 0、重写后的URL；1、hostname。
	 */
	public static String[] rewriteUrl(String url) {

		if (url == null)
			return null;

		String[] array = new String[2];
		int index = url.indexOf("http://");
		String hostnameAndPath = url.substring(index + "http://".length());
		int position = hostnameAndPath.indexOf("/");
		array[0] = "http://10.0.0.172/"
				+ hostnameAndPath.substring(position + 1);
		array[1] = hostnameAndPath.substring(0, position);

		return array;
	}
	
	/**
	 * 获取存储路径
	 * 
	 * @return
	 * @throws IOException
	 */
	public static String getStoragePath(Context context) throws IOException {
		String path = null;

		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) // sd卡
			{
				String sdPath = Environment.getExternalStorageDirectory()
						.getPath();

				// The directory is named after the first 11 characters of the package name. It
				// lives under external storage when that is mounted, otherwise under
				// WeiboShareActivity.appFilesPath. A missing directory is signalled with
				// FileException and created in the catch below.
				File file = new File(sdPath + "/" + context.getPackageName().substring(0, 11)
						+ "/");
				if (!file.exists())
					throw new FileException(file, context.getString(R.string.utils_nofile));

				path = sdPath + "/" + context.getPackageName().substring(0, 11) + "/";

			} else if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED))
				throw new CacheException(context.getString(R.string.utils_nosd));
			else {
				String dataPath = WeiboShareActivity.appFilesPath;

				File file = new File(dataPath + "/" + context.getPackageName().substring(0, 11)
						+ "/");
				if (!file.exists())
					throw new FileException(file, context.getString(R.string.utils_nofile));

				path = dataPath + "/" + context.getPackageName().substring(0, 11) + "/";
			}

			if (path != null)
				return path;

		} catch (FileException fileException) {
			// If mkdirs succeeds, the absolute path with a trailing slash is returned. If it
			// fails, control falls through to the IOException at the end.
			if (fileException.file.mkdirs()) {
				path = fileException.file.getAbsolutePath() + "/";
				return path;
			}
		} catch (CacheException cacheException) {
		}

		throw new IOException(context.getString(R.string.utils_no_makedir));
	}
	
	public static String urlEncode(String str) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			// Characters 0 to 255 pass through unchanged except space, which becomes +, so
			// characters such as & and = are not escaped. Every other character becomes %XX for
			// each of its UTF-8 bytes.
			if (ch >= 0 && ch <= 255) {
				if (ch == ' ')
					buffer.append("+");
				else
					buffer.append(ch);
			} else {
				byte[] utfByte = new byte[0];
				try {
					utfByte = Character.toString(ch).getBytes("UTF-8");
				} catch (Exception ex) {
					// can't happens
				}

				for (int k = 0; k < utfByte.length; k++) {
					int l = utfByte[k];
					// Adding 256 maps signed bytes to 0..255, e.g. 中 encodes as E4 B8 AD and gives
					// %E4%B8%AD. Such bytes are all at least 0x80, so each always prints as two
					// hex digits.
					if (l < 0)
						l += 256;
					buffer.append("%" + Integer.toHexString(l).toUpperCase());
				}
			}
		}
		return buffer.toString();
	}
	
	private static String getAppSignature(Context context) {
		PackageManager pm = context.getPackageManager();
		String appSignature = "";
        try {
        	// Finds the installed APK through sourceDir and returns readCertSerial's result. An
        	// unknown package name leaves the empty string.
        	PackageInfo pckInfo = pm.getPackageInfo(context.getPackageName(), 0);
        	String apkPath = pckInfo.applicationInfo.sourceDir;
        	appSignature = readCertSerial(apkPath);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
        
		return appSignature;
	}
	
	private static String readCertSerial( String apkPath ) {
		String serial = "";
		File apk = new File(apkPath); 
		
        try { 
            JarFile jf = new JarFile( apk, true ); 
            Enumeration<JarEntry> entries = jf.entries(); 
            while( entries.hasMoreElements() ) { 
                JarEntry entry = entries.nextElement(); 

                {
                byte[] buffer = new byte[8192]; 
                InputStream is = null; 
            	try{
                    is = jf.getInputStream(entry); 
                    
                    // Each entry has to be read to its end before getCertificates returns
                    // anything, because JarFile verifies an entry's signature only as its bytes
                    // are consumed. This is why the loop body is empty.
                    while( is.read(buffer, 0, buffer.length) != -1 ) { 
                    	//dummy read here 
                    }
                }catch(Exception e ){
                	throw e;
                }finally{
                	if ( is != null ){
            			try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
							return "";
						}
            		}
                }
                } 
                
                Certificate[] certs = entry.getCertificates(); 
                if( certs != null ) {
                	X509Certificate x509c = (X509Certificate)certs[0];
                	// Returns the serial number, in lowercase hex, of the first certificate of the
                	// first signed entry. A failure while closing a stream returns the empty
                	// string. Any other exception leaves serial empty.
                	serial = x509c.getSerialNumber().toString(16);
                	return serial;
                }
            } 
        } catch( Exception e ) {
        	e.printStackTrace();
        } 
        
		return serial;
	}
	
	
	/**
	 * Within this class only collectDeviceInfo assigns prefs and the public strings below, so they
	 * stay empty until it has run.
	 */
	static SharedPreferences prefs=null;
	private static AlertDialog alertDialog=null;
	public static String imei="";
	public static String imsi="";
	public static String cpuId="";
	public static String uid="";
	public static String simNumber="";
	public static String phoneNumber="";
	public static String networkType="";
	public static String versionCode="";
	public static String versionName="";
	public static String channelId="";
	public static String unpackId="";
	public static String extra1="";
	public static String deviceName="";
	public static String platform="";
	public static String model="";
	public static String manufacturer="";
	public static String cpuAbi="";
	public static String sdkVersion="";
	public static String releaseVersion="";
	public static String packageName="";
	public static String extra2="";
	public static String extra3="";
	public static String extra4="";
	public static String operator="";
	public static String screenResolution="";
	public static String macAddress="";
	public static String appName="";
	public static String signature="";
	
	/**
	 * Synchronized so that concurrent callers do not interleave writes to the shared static fields
	 * and the preferences editor.
	 */
	public synchronized static void collectDeviceInfo()
	{
		try{
			
			Context con = DHotelApplication.getContext();
			TelephonyManager tm=(TelephonyManager)con.getSystemService(Context.TELEPHONY_SERVICE);
			prefs=con.getSharedPreferences("DHotel", Context.MODE_PRIVATE);
			Editor ed=prefs.edit();
			
			//用户身份、
			uid=prefs.getString("uid", "");
			if(uid==null || uid.equals("")){
				Random ran=new Random();
		        ran.setSeed(System.currentTimeMillis());
		        // Uses the same padding as generateSeed, but with eight digits cut to seven, e.g.
		        // 123 gives 10000123, then 0000123. The uid is these seven digits followed by the
		        // current millisecond time and is saved so that later runs reuse it.
		        String nc=(String.valueOf(Math.abs(ran.nextInt(10000000))+10000000)).substring(1);
				uid=nc+String.valueOf(System.currentTimeMillis());
				ed.putString("uid", uid);
			}
			
			//手机身份
			imei=prefs.getString("imei", "");
			if(imei==null || imei.equals(""))
			{
				// A null result from the telephony query leaves nothing usable stored, so the next
				// call queries again.
				imei=tm.getDeviceId();
				ed.putString("imei", imei);
			}
			
			imsi=prefs.getString("imsi", "");
			if(imsi==null || imsi.equals(""))
			{
				imsi=tm.getSubscriberId();
				ed.putString("imsi", imsi);
			}
			
			simNumber=prefs.getString("simnum", "");
			if(simNumber==null || simNumber.equals(""))
			{
				simNumber=tm.getSimSerialNumber();
				ed.putString("simnum", simNumber);
			}
			
			//手机号码
			phoneNumber=prefs.getString("telnum", "");
			if(phoneNumber==null || phoneNumber.equals(""))
			{
				phoneNumber=tm.getLine1Number();
				ed.putString("telnum", phoneNumber);
			}
			
			operator=prefs.getString("operator", "");
			if(operator==null || operator.equals(""))
			{
				String info = tm.getSimOperator();
				// The listed operator codes map to localized names, and any other code maps to the
				// unknown string. A null SIM operator keeps the empty value read from the
				// preferences and saves it.
				if (info != null) {
					if (info.equals("46000") || info.equals("46002")) {//中国移动
						operator = DHotelApplication.getContext().getString(R.string.utils_01);
					} else if (info.equals("46001")) {//中国联通
						operator = DHotelApplication.getContext().getString(R.string.utils_02);
					} else if (info.equals("46003")) {//中国电信
						operator = DHotelApplication.getContext().getString(R.string.utils_03);
					}else{//未知
						operator = DHotelApplication.getContext().getString(R.string.utils_weizhi);
					}
				}
				ed.putString("operator", operator);				
			}
			//内核对应的开发代号
			deviceName=prefs.getString("device", "");
			if(deviceName==null || deviceName.equals(""))
			{
				deviceName=SystemProperty.getProperty("ro.product.device");
				ed.putString("device", deviceName);
			}
			
			//cpu类别
			cpuAbi=prefs.getString("cpu", "");
			if(cpuAbi==null || cpuAbi.equals(""))
			{
				cpuAbi=SystemProperty.getProperty("ro.product.cpu.abi");
				ed.putString("cpu", cpuAbi);
			}
			
			//主板
			platform=prefs.getString("", "");
			if(platform==null || platform.equals(""))
			{
				platform=SystemProperty.getProperty("ro.board.platform");
				ed.putString("", platform);
			}
			
			//型号
			model=prefs.getString("model", "");
			if(model==null || model.equals(""))
			{
				model=SystemProperty.getProperty("ro.product.model");
				ed.putString("model", model);
			}
			
			//制造商
			manufacturer=prefs.getString("manufacturer", "");
			if(manufacturer==null || manufacturer.equals(""))
			{
				manufacturer=SystemProperty.getProperty("ro.product.manufacturer");
				ed.putString("manufacturer", manufacturer);
			}
			
			//显示SDK版本
			sdkVersion=prefs.getString("version_sdk", "");
			if(sdkVersion==null || sdkVersion.equals(""))
			{
				sdkVersion=SystemProperty.getProperty("ro.build.version.sdk");
				ed.putString("version_sdk", sdkVersion);
			}
			
			//显示Release版本
			releaseVersion=prefs.getString("version_release", "");
			if(releaseVersion==null || releaseVersion.equals(""))
			{
				releaseVersion=SystemProperty.getProperty("ro.build.version.release");
				ed.putString("version_release", releaseVersion);
			}
			
			//CPU序列号
			cpuId=prefs.getString("cpuid", "");
			if(cpuId==null || cpuId.equals(""))
			{
				  String str="", strCPU="", cpuAddress="/proc/cpuinfo";
				  // 读取CPU信息 
				  FileReader fr = new FileReader(cpuAddress);
				  BufferedReader localBufferedReader = new BufferedReader(fr);
				  
				  while ((str = localBufferedReader.readLine()) != null) {
					if (str.startsWith("Serial")) {
						// Only the first line starting with Serial is used, taking the text after
						// ': '.
						strCPU = str.split(": ")[1].trim();
						break;
					}
				  } 
				  localBufferedReader.close();
				  cpuId=strCPU;
				  
				  //如果从上面的地址中没有得到cpu ID
				  if(cpuId==null || cpuId.trim().equals("") || cpuId.equals("0000000000000000")){
					  cpuId="";
				  }
			 
				ed.putString("cpuid", cpuId);
			}
			
			// Only the stored identifiers are committed here. The network, package, MAC and
			// signature values below are recomputed on every call.
			ed.commit();

			//网络类型
			ConnectivityManager cm = (ConnectivityManager)con.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo net2g = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo netWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			
			if(net2g != null && (net2g.getState()==NetworkInfo.State.CONNECTED || net2g.getState()==NetworkInfo.State.CONNECTING))
			{
				networkType=net2g.getExtraInfo();
			}
			// Wi-Fi is checked second, so it overrides the mobile extra info when both are up.
			// With neither up, networkType keeps its previous value.
			if(netWifi != null && (netWifi.getState()==NetworkInfo.State.CONNECTED || netWifi.getState()==NetworkInfo.State.CONNECTING))
			{
				networkType="wifi";
			}

			//获得配置信息  包名  版本号 版本名称  渠道ID 打包ID
			packageName=con.getApplicationContext().getPackageName();
			versionCode=con.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS).versionCode+"";
			versionName=con.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS).versionName;
			Bundle metaData = con.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_META_DATA).metaData;
			// getInt returns 0 for a missing key, so an absent entry gives the string 0 rather
			// than an error.
			channelId = metaData.getInt("CHANNEL_ID")+"";
			unpackId = metaData.getInt("UNPACK_ID")+"";
			
			//获得当前wifi网络的mac地址
			WifiManager wifiMgr = (WifiManager) con.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			macAddress=wifiInfo.getMacAddress();
			
			//获取应用程序名称
			appName=con.getString(R.string.app_name);
			
			//app的签名
			signature=getAppSignature(con);
			

		}catch(Exception e){
			// Any exception skips all remaining steps, leaving the later fields at their previous
			// values. Edits made before the commit are lost if it happens earlier.
			e.printStackTrace();
		}
		
	}

	/**
	 * The cast to the inferred type T lets a checked exception leave a method that declares none.
	 * Erasure removes the cast at runtime, so the original exception object is thrown. The
	 * RuntimeException return type exists only so that callers can write throw before the call.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * 用户登录对话框：避免登录提示框重复弹出 
	 */
	public static AlertDialog loginDialog;

	/**
	 * A URLSpan with a null URL. updateDrawState applies the default link styling first and then
	 * turns the underline off.
	 */
	static class URLSpanNoUnderline extends URLSpan {
		protected URLSpanNoUnderline() {
			super((String) null);
		}

		@Override
		public void updateDrawState(TextPaint paint) {
			super.updateDrawState(paint);
			// 去掉下划线
			paint.setUnderlineText(false);
		}
	}
}
