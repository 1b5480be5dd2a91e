/*
 * Makes sure the pay plugin is present. If it is not installed, the plugin apk bundled in assets
 * is copied to the cache and a progress dialog is shown. An UpdateTask thread then asks the server
 * for a newer build and, once the check is done, the handler shows the install prompt. Server
 * requests go as JSON through the tool NetworkManager. requestClientVersion offers a second,
 * event-based request through the SDK's NetworkManager.
 */
package com.dorrafen.android.payservice.plugin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.kinkaid.acs.protocol.common.share.dataset.DatasetService;
import com.kinkaid.acs.protocol.interfaces.share.dataset.IDataset;
import com.kinkaid.acs.sdk.common.config.NetworkAddr;
import com.kinkaid.acs.sdk.common.event.EventFactory;
import com.kinkaid.acs.sdk.common.net.NetworkFactory;
import com.kinkaid.acs.sdk.interfaces.event.INetworkEvent;
import com.kinkaid.acs.sdk.interfaces.net.NetworkManager;
import com.dorrafen.android.payservice.plugin.tool.BaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YijixPayHelper {
	static final String		TAG					= "MobileSecurePayHelper";
	public static final String	YIJIPAY_PLUGIN_NAME	= "yijixpay_plugin.apk";

	private ProgressDialog	mProgress			= null;

	Context					mContext			= null;
	/**
	 * Handler() with no looper binds to the calling thread's looper, so the helper must be built
	 * on a looper thread such as the main thread, where dialogs can be shown.
	 */
	Handler					mHandler			= new HelperHandler(this);

	public YijixPayHelper(Context context) {
		mContext = context;
	}

	/**
	 * 获取当前apk信息
	 * @param context
	 * @param archiveFilePath
	 * @return
	 */
	public static PackageInfo getApkInfo(Context context, String archiveFilePath) {
		PackageManager pm = context.getPackageManager();

		// PackageManager returns null for a file it cannot parse as an apk.
		return pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_META_DATA);
	}

	/**
	 * 检查app是否需要更新
	 * @param info
	 * @return
	 */
	public String checkNewUpdate(PackageInfo info) {
		// Returns the update url only when needUpdate equals "true" in any letter case. A null
		// info, a null server reply or a missing key throws inside the try, so the result is null.
		String url = null;
		try {
			JSONObject data = sendCheckNewUpdate(info.versionName);

			if (data.getString("needUpdate").equalsIgnoreCase("true")) {
				url = data.getString("updateUrl");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return url;
	}

	public String checkNewUpdateYiJi(PackageInfo info) {
		// Sends the request with an empty version and always returns null. Any answer comes back
		// later through mHandler.
		requestClientVersion("", mHandler);
		return null;
	}

	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				// Clearing the field makes a second call do nothing.
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检测支付插件环境
	 * @return
	 */
	public boolean detectMobile_sp() {
		// Returns at once. When the plugin is missing, the install prompt comes later from the
		// handler, once the update check thread has finished.
		boolean isExist = isMobile_spExist();

		if (!isExist) {
			File cacheFile = mContext.getCacheDir();
			String tmpPath = cacheFile.getAbsolutePath() + "/temp.apk";

			retrieveApkFromAssets(mContext, YIJIPAY_PLUGIN_NAME, tmpPath);

			mProgress = BaseHelper.showProgress(mContext, null, "正在检测安全支付服务版本", false, true);

			Thread checkUpdateThread = new Thread(new UpdateTask(this, tmpPath));
			checkUpdateThread.start();
		}

		return isExist;
	}

	/**
	 * 生成插件文件
	 * @param context
	 * @param fileName
	 * @param path
	 * @return
	 */
	public boolean retrieveApkFromAssets(Context context, String fileName, String path) {
		boolean bRet = false;

		try {
			InputStream is = context.getAssets().open(fileName);

			File file = new File(path);
			file.createNewFile();

			FileOutputStream fos = new FileOutputStream(file);

			byte[] temp = new byte[1024];
			int i = 0;
			// read returns -1 at end of stream, which ends the loop. The file is written in chunks
			// of up to 1024 bytes.
			while ((i = is.read(temp)) > 0) {
				fos.write(temp, 0, i);
			}

			fos.close();
			is.close();

			// True only when the whole asset has been copied. An IOException leaves the result
			// false.
			bRet = true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bRet;
	}

	/**
	 * 从网络下载更新文件
	 * @param context
	 * @param url
	 * @param apkPath
	 * @return
	 */
	public boolean retrieveApkFromNet(Context context, String url, String apkPath) {
		boolean bRet = false;

		// Downloads to a side file, for example /cache/temp.apk.download for /cache/temp.apk, so
		// the bundled apk is replaced only by a finished download.
		File download = new File(apkPath + ".download");
		try {
			com.dorrafen.android.payservice.plugin.tool.NetworkManager nM = new com.dorrafen.android.payservice.plugin.tool.NetworkManager(
					mContext);
			// The new file replaces apkPath only when the download succeeded and it is signed like
			// the apk it replaces. In any other case the side file is deleted and apkPath stays as
			// it was.
			if (nM.urlDownloadToFile(context, url, download.getAbsolutePath())
					&& hasSameSigner(context, apkPath, download.getAbsolutePath())) {
				bRet = download.renameTo(new File(apkPath));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!bRet) {
			download.delete();
		}

		return bRet;
	}

	private static boolean hasSameSigner(Context context, String referencePath, String candidatePath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo reference = pm.getPackageArchiveInfo(referencePath, PackageManager.GET_SIGNATURES);
		PackageInfo candidate = pm.getPackageArchiveInfo(candidatePath, PackageManager.GET_SIGNATURES);
		// An unparseable file, or a reference with no signatures, counts as a mismatch.
		if (reference == null || candidate == null || reference.signatures == null
				|| candidate.signatures == null || reference.signatures.length == 0) {
			return false;
		}
		// The package name must match and the signature arrays must be equal element by element,
		// in the same order.
		return reference.packageName != null && reference.packageName.equals(candidate.packageName)
				&& Arrays.equals(reference.signatures, candidate.signatures);
	}

	public JSONObject sendCheckNewUpdate(String versionName) throws JSONException {
		JSONObject eUrl = new JSONObject();

		// Builds {"action":"update","data":{"platform":...,"version":...,"partner":...}} and
		// returns the server's JSON reply, or null.
		eUrl.put("action", "update");

		JSONObject eData = new JSONObject();
		eData.put("platform", "android");
		eData.put("version", versionName);
		eData.put("partner", "");
		eUrl.put("data", eData);

		return sendRequest(eUrl.toString());
	}

	/**
	 * 发送请求
	 * @param content
	 * @return
	 */
	public JSONObject sendRequest(String content) {
		JSONObject jsonResponse = null;
		com.dorrafen.android.payservice.plugin.tool.NetworkManager nM = new com.dorrafen.android.payservice.plugin.tool.NetworkManager(
				mContext);
		String url = "https://www.pay-service.example";

		try {
			String response = null;

			synchronized (nM) {
				response = nM.SendAndWaitResponse(content, url);
			}

			// A failed send, or a reply that is not JSON, leaves the result null. Callers must
			// allow for this.
			jsonResponse = new JSONObject(response);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (jsonResponse != null) {
			String func = "MobileSecurePayHelper";
			String msg = jsonResponse.toString();
			BaseHelper.log(func, msg);
		}

		return jsonResponse;
	}

	public void requestClientVersion(String version, Handler handler) {
		// 通过EventFactory获得对应的空的INetworkEvent
		INetworkEvent networkEvent = EventFactory.getEvent(101, 100);
		// 将请求的数据封装到请求的数据集中
		IDataset dataset = DatasetService.getDefaultInstance().getDataset();
		// The version travels in the dataset under param_version.
		dataset.insertString("param_version", version);
		// 设置发送的数据集到请求事件
		networkEvent.setDataset(dataset);
		// 接下来就需要通过NetworkManager来处理这个事件
		NetworkManager networkManager = NetworkFactory.getStaticNetManager();
		// 设置通讯方式
		networkManager.setNetworkType(1);
		// 设置通讯地址
		networkManager.addNetworkAddr(new NetworkAddr("203.0.113.10:8001:8001:8001:8002"));
		// 建立连接
		networkManager.establishConnection();

		// 请求事件
		networkManager.postEvent(networkEvent, handler);
	}

	/**
	 * 检测当前安全支付插件是否安装
	 * 
	 * @return true 已安装<br>
	 *         false 未安装
	 */
	public boolean isMobile_spExist() {
		PackageManager pe = mContext.getPackageManager();
		boolean isMobileUpdateExist = false;

		List<PackageInfo> lpi = pe.getInstalledPackages(0);
		for (int i = 0; i < lpi.size(); ++i) {
			// Scans every installed package and compares case-insensitively with the package that
			// YijixPay binds to.
			if (lpi.get(i).packageName.equalsIgnoreCase("com.dorrafen.android.payservice.plugin")) {
				isMobileUpdateExist = true;
				break;
			}
		}

		return isMobileUpdateExist;
	}

	/**
	 * 显示确认更新对话框
	 * @param context  上下文
	 * @param apkPath  安全支付服务apk路径
	 */
	public void showInstallConfirmDialog(Context context, final String apkPath) {
		// AlertDialog needs a context that can show windows, normally an Activity.
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle("安装提示");
		dialog.setMessage("为保证您的交易安全，需要您安装示例付安全支付服务，才能进行付款。\n\n点击确定，立即安装。");

		// 设置肯定按钮
		dialog.setPositiveButton("确定安装", new InstallClickListener(this, apkPath, context));
		// 设置否定按钮
		dialog.setNegativeButton("取消安装", new CancelClickListener(this));

		// 生成并显示对话框
		dialog.show();
	}
}
