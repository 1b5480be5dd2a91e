/*
 * Timer job that sends one getmsglist request per run and hands the reply to MessageCallback. The
 * request carries the last server-given requesttime, plus requestlogintime when a token is stored.
 * Each run also stores the current time in whole seconds as lastRequestTime. That value is the
 * default for both markers until the server has sent them.
 */
package com.dorteno;

import android.content.Context;

import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.net.JsonCallback;
import com.dorteno.util.PreferenceStore;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

final class RefreshTask extends TimerTask {
	final DHotelService service;

	RefreshTask(DHotelService dhotelservice) {
		super();
		this.service = dhotelservice;
	}

	@Override
	public final void run() {
		// Opens the preferences if the service has not set them yet, because both markers are read
		// from them below.
		if (service.prefs == null)
			service.prefs = service.getSharedPreferences("DHotelService",
					Context.MODE_PRIVATE);

		try {
			String now = new SimpleDateFormat("yyyy-MM-dd H:mm:ss").format(new Date());
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Parse the formatted string back into a Date.
			service.lastRequestTime = (int) (formatter.parse(now).getTime() / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		String requesttime = service.prefs.getString("msgrequesttime",
				String.valueOf(service.lastRequestTime));
		
		String requestlogintime = service.prefs.getString("requestlogintime",
				String.valueOf(service.lastRequestTime));
		DHotelRequestParams params = new DHotelRequestParams();
		params.addParam("requesttime", requesttime);
		
		String token = PreferenceStore.getString("token", "");
		if (!token.equals(""))
			params.addParam("requestlogintime", requestlogintime);
		
		JsonCallback messageCallback = new MessageCallback(this);
		ApiClient.sendRequest(service, "getmsglist", params, messageCallback);
	}

}
