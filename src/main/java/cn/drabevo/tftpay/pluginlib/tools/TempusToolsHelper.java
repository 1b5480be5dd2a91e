/*
 * Drives installation of the plugin APK. actionPlan checks whether the plugin package is installed
 * and, if not, posts a delayed message to UpdateCheckHandler, which copies the bundled APK into
 * the cache and starts UpdateCheckRunnable. That runnable asks the server through checkNewUpdate,
 * sendCheckNewUpdate and sendRequest. UpdateResultHandler then closes the progress dialog and
 * picks one of the two showDialog prompts, and choosing to download goes through removeApkFromNet.
 * mContext and progress are shared with those classes.
 */
package cn.drabevo.tftpay.pluginlib.tools;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具Help类
 */
public class TempusToolsHelper {

	private static final LogTools log = new LogTools();

	Context mContext;

	public TempusToolsHelper(Context context) {
		this.mContext = context;
	}

	// 授权，用来调节权限
	public static void chmod(String permision, String path) {
		try {
			// Runtime.exec only starts the process and does not wait for it, so a failing chmod
			// goes unreported. Only an IOException from starting it is logged.
			String command = "chmod " + permision + " " + path;
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 读取APK文件的包信息（128 = 附带meta-data）
	public static PackageInfo getApkInfo(Context context, String path) {
		return context.getPackageManager().getPackageArchiveInfo(path, 128);
	}

	/**
	 * Shared with DownloadConfirmListener and the handlers. closeProgress dismisses it and sets it
	 * to null, so a second call does nothing.
	 */
	ProgressDialog progress;

	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that creates this
	 * helper.
	 */
	private Handler handler = new UpdateCheckHandler(this);

	/**
	 * Returns true at once when the plugin is installed. Otherwise it shows a progress dialog,
	 * starts the install flow after 1000 ms, and returns false before that flow finishes.
	 */
	public boolean actionPlan() {
		boolean result = checkService();
		Log.i("checkService--", "checkService----" + result);
		if (result) {
		} else {
			progress = ProgressDialog.show(mContext, null, "正在安装腾付通插件", false, false);
			// 发送信息去检测插件更新
			handler.sendEmptyMessageDelayed(1, 1000);
		}

		return result;
	}

	/**
	 * Method checkService
	 * 
	 * @return 是否已安装插件
	 */
	public boolean checkService() {
		boolean result = false;
		// 获取当前系统已安装的应用
		List<PackageInfo> packs = mContext.getPackageManager()
				.getInstalledPackages(0);

		for (PackageInfo p : packs) {
			// 不区分大小写的逻辑：查找指定的plugin.
			if (p.packageName.equalsIgnoreCase("cn.drabevo.tftpay.plugin")) {
				result = true;
				break;
			}
		}
		return result;
	}

	final void closeProgress() {
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
	}

	Handler mHandler = new UpdateResultHandler(this);

	/**
	 * Method checkNewUpdate
	 * 
	 * @param pi
	 *            插件的包信息
	 * @return 需要更新时返回下载地址，否则为null
	 */
	public String checkNewUpdate(PackageInfo pi) {
		// Yields updateUrl only when needUpdate equals "true" in any letter case, such as "TRUE".
		// Any exception, including one from a null pi or a null reply, is caught and gives null.
		String downLoadUrl = null;
		try {
			String version_number = pi.versionName;

			JSONObject jsonObject = sendCheckNewUpdate(version_number);
			String needUpdate = jsonObject.getString("needUpdate");
			if (needUpdate.equalsIgnoreCase("true")) {
				String updateUrl = jsonObject.getString("updateUrl");

				downLoadUrl = updateUrl;

			} else {
				return downLoadUrl;
			}
			return downLoadUrl;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return downLoadUrl;
	}

	/**
	 * Copies the asset in 1024-byte chunks, replacing any existing file at path. Returns false if
	 * any step throws an IOException.
	 */
	final boolean removeApkFromAsserts(String fileName, String path) {
		// 读取assets中的插件APK
		boolean result = false;
		InputStream in;
		try {
			in = mContext.getAssets().open(fileName);

			File out = new File(path);
			out.createNewFile();
			FileOutputStream fos;
			fos = new FileOutputStream(out);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				fos.write(buf, 0, len);
			}
			fos.close();
			in.close();
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	final void showDialog(final String apkPath) {
		// 安装插件
		AlertDialog.Builder bd = new AlertDialog.Builder(mContext);
		bd.setTitle("安装提示");
		bd.setMessage("为保证您的交易安全，需要您安装腾付通安全支付服务，才能进行付款。\n\n点击确定，立即安装。");
		bd.setPositiveButton(android.R.string.ok, new InstallConfirmListener(
				this, apkPath));
		bd.setNegativeButton(android.R.string.cancel, new CancelClickListener(
				this));
		AlertDialog dialog = bd.create();
		dialog.show();
	}

	/**
	 * Update prompt. Cancel has no listener, so declining never leads to the install prompt for
	 * the cached APK.
	 */
	final void showDialog(final String apkUrl, final String apkPath) {
		AlertDialog.Builder bd = new AlertDialog.Builder(mContext);
		bd.setTitle("更新");
		bd.setMessage("已有新的插件版本，更新后能获得更好的体验，请下载！");
		bd.setPositiveButton(android.R.string.ok, new DownloadConfirmListener(
				this, apkUrl, apkPath));
		bd.setNegativeButton(android.R.string.cancel, null);
		bd.show();
	}

	/**
	 * closeProgress runs only when urlDownloadToFile returns without throwing, and an exception
	 * gives false.
	 */
	public boolean removeApkFromNet(String apkUrl, String apkPath) {
		boolean result = false;
		try {
			NetworkManager networkManager = new NetworkManager(mContext);
			result = networkManager.urlDownloadToFile(mContext, apkUrl, apkPath);
			closeProgress();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return result;
	}

	/**
	 * 发送检测是否有新的升级
	 * 
	 * @param versionNumber
	 * @return
	 */
	public JSONObject sendCheckNewUpdate(String versionNumber) {
		// Sends an update action whose data holds platform, version and partner. Returns the
		// parsed reply, or null if building or sending fails.
		JSONObject jsonResult = null;
		try {

			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("action", "update");

			JSONObject data = new JSONObject();
			data.put("platform", "android");
			data.put("version", versionNumber);
			data.put("partner", "");

			jsonRequest.put("data", data);

			jsonResult = sendRequest(jsonRequest.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonResult;
	}

	public JSONObject sendRequest(String requestInfo) {
		String res = null;
		JSONObject jsonRequest = null;

		NetworkManager networkManager = new NetworkManager(mContext);
		try {
			synchronized (networkManager) {
				res = networkManager.SendAndWaitResponse(requestInfo, "");
			}
			// An unparsable reply throws here. The exception is caught and null is returned, so
			// callers must expect null.
			jsonRequest = new JSONObject(res);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (jsonRequest != null) {
			log.i(jsonRequest.toString());
		}

		return jsonRequest;
	}
}
