/*
 * Does the HTTP work: it posts a form-encoded request and returns the response body, and it
 * downloads a URL to a file. Both paths first call detectProxy, which on a mobile connection
 * stores the system default HTTP proxy in mProxy. Each connection then opens through that proxy
 * when one is set, with connect and read timeouts of 30 * 1000 ms (30 seconds).
 */
package cn.drabevo.tftpay.pluginlib.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class NetworkManager {
	private final static LogTools log = new LogTools();
	private int connectTimeout = 30 * 1000;
	private int readTimeout = 30 * 1000;
	/**
	 * Set only by detectProxy and not reset by any method here, so a proxy found on a mobile
	 * network stays in use for later calls on this instance.
	 */
	Proxy mProxy = null;
	Context mContext;

	

	public NetworkManager(Context context) {
		mContext = context;
	}

	private void setDefaultHostnameVerifier() {
		HttpsURLConnection
				.setDefaultHostnameVerifier(new TrustAllHostnameVerifier(this));

	}

	/**
	 * Posts requestData as the single UTF-8 URL-encoded form field requestData, so "a b" goes out
	 * as requestData=a+b. Returns the response body with its line breaks removed, or null if any
	 * IOException occurs.
	 */
	public String SendAndWaitResponse(String requestData, String url) {
		
		detectProxy();
		HttpURLConnection httpConnection = null;
		String Result = null;

		List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
		postData.add(new BasicNameValuePair("requestData", requestData));

		try {
			UrlEncodedFormEntity postEntity = new UrlEncodedFormEntity(
					 postData,"utf-8");

			URL postUrl = new URL(url);
			if (mProxy != null) {
				httpConnection = (HttpURLConnection) postUrl
						.openConnection(mProxy);
			} else {
				httpConnection = (HttpURLConnection) postUrl.openConnection();
			}
			httpConnection.setConnectTimeout(connectTimeout);
			httpConnection.setReadTimeout(readTimeout);
			httpConnection.setDoOutput(true);
 
			httpConnection.addRequestProperty("Content-type","application/x-www-form-urlencoded;charset=utf-8");
			httpConnection.connect();

			OutputStream os = httpConnection.getOutputStream();
			postEntity.writeTo(os);
			os.flush();
			 
			// getInputStream throws IOException for an error status of 400 or above, and that
			// leaves Result null.
			Result = TempusTools.convertStreamToString(httpConnection
					.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// the connection is missing when the URL could not be opened
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
		}
		return Result;
	}

	public void detectProxy() {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(mContext.CONNECTIVITY_SERVICE);
		// With no active network this is null, and mProxy keeps whatever value it already had.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()
				&& networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			String proxyHost = android.net.Proxy.getDefaultHost();
			int port = android.net.Proxy.getDefaultPort();
			// getDefaultHost returns null when no proxy is configured, and then no Proxy is built.
			if (proxyHost != null) {
				InetSocketAddress sa = new InetSocketAddress(proxyHost, port);
				mProxy = new Proxy(Proxy.Type.HTTP, sa);
			}
		}
	}

	/**
	 * Returns true only after the whole body has been copied to path. createNewFile does nothing
	 * when the file already exists, and FileOutputStream then truncates it. Any IOException is
	 * logged and yields false.
	 */
	public boolean urlDownloadToFile(Context context, String url, String path) {
		detectProxy();

		HttpURLConnection mHttpURLConnection = null;
		try {
			URL urlCon = new URL(url);
			if (mProxy != null) {
				mHttpURLConnection = (HttpURLConnection) urlCon
						.openConnection(mProxy);
			} else {
				mHttpURLConnection = (HttpURLConnection) urlCon
						.openConnection();
			}
			mHttpURLConnection.setConnectTimeout(connectTimeout);
			mHttpURLConnection.setReadTimeout(readTimeout);
			mHttpURLConnection.setDoInput(true);
			mHttpURLConnection.connect();

			InputStream inputStream = null;
			inputStream = mHttpURLConnection.getInputStream();

			File file = null;
			FileOutputStream out = null;
			file = new File(path);
			file.createNewFile();
			out = new FileOutputStream(file);

			byte[] buff = new byte[1024];
			int len = 0;
			// Copies in chunks of up to 1024 bytes; read returns -1 at the end of the stream,
			// which ends the loop.
			while ((len = inputStream.read(buff)) > 0) {
				out.write(buff, 0, len);
			}
			out.close();
			inputStream.close();
			return true;
		} catch (IOException e) {
			log.e(e);
			return false;
		}
	}

}
