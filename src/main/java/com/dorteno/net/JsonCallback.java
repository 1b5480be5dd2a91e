/*
 * Response handler shared by API calls. It drives the action bar loading indicator, hands parsed
 * JSON to onJsonResult, and turns failures into a reused toast. sendRequest stores the request
 * action and params in it first, so crash reports can name them.
 */
package com.dorteno.net;

import android.app.ProgressDialog;
import android.os.Message;
import android.text.format.Time;
import android.widget.Toast;

import com.vendor.lib.report.CrashReporter;
import com.vendor.lib.request.JsonResponseHandler;
import com.dorteno.DHotelApplication;
import com.dorteno.util.RequestCache;
import com.dorteno.util.Utils;
import com.dorteno.view.ActionBarView;
import com.dorteno.zsqd61.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonCallback extends JsonResponseHandler {
  /**
   * Set once, when the class loads.
   */
  public static Time startTime = null;
  private static Toast toast;

  static {
    startTime = new Time();
    startTime.setToNow();
  }

  private ProgressDialog progressDialog;
  private boolean cacheEnabled = false;
  private int errorCode = -1;
  private DHotelRequestParams params;
  private boolean showErrors;
  private String url;

  public JsonCallback() {
    this.showErrors = true;
  }

  private void showToast(String paramString) {
    if (showErrors) {
      try {
        // All callbacks share one toast, and its text is replaced rather than a new one being
        // made; cancel followed by show restarts its display.
        if (toast == null)
          toast = Toast.makeText(DHotelApplication.getContext(), paramString, Toast.LENGTH_LONG);
        else
          toast.setText(paramString);
        toast.cancel();
        toast.show();
      } catch (Throwable localThrowable) {
      }
    }
  }

  @Override
  public final Object parseResponse(String paramString) throws JSONException {
    return super.parseResponse(paramString);
  }

  @Override
  public final void onFinish() {
    ActionBarView.stopLoading();
    if (progressDialog != null) {
      try {
        progressDialog.dismiss();
      } catch (Throwable localThrowable) {
      }
    }
  }

  @Override
  public final void handleMessage(Message paramMessage) {
    try {
      // Message 23 with a non-null object is treated as a parsed JSON result and goes to
      // onJsonResult before the base handling.
      if ((paramMessage.what == 23) && (paramMessage.obj != null)) {
        onJsonResult((JSONObject) paramMessage.obj);
      }
      super.handleMessage(paramMessage);
      return;
    } catch (Throwable localThrowable) {
      String paramsText = "null";
      if (this.params != null)
        paramsText = this.params.toString();
      HashMap map = new HashMap();
      map.put("http_client_url", this.url);
      map.put("http_client_params", paramsText);
      CrashReporter.report(localThrowable, map);

      showToast(DHotelApplication.getContext().getString(R.string.net_server_error));
      Utils.isTestMode();
    }
  }

  public void onJsonResult(JSONObject paramJSONObject) {
  }

  public final void setRequest(String url, DHotelRequestParams requestParams) {
    this.params = requestParams;
    this.url = url;
  }

  @Override
  public void onFailure(Throwable localThrowable) {
    Utils.isTestMode();
    // Nothing is printed or shown when showErrors is off; the constructor turns it on.
    if (showErrors) {
      localThrowable.printStackTrace();
      showToast("No internet connection");
    }
  }

  @Override
  public final void onStart() {
    ActionBarView.startLoading();
    return;
  }

  @Override
  public final void onSuccess(String paramString) {
    // The cache key pairs the url with the byte-sorted params string, so the same params in any
    // order share one entry.
    if (this.cacheEnabled){
      String paramsKey = "";
      if (this.params != null) {
        paramsKey = this.params.toNameValuePairs();
      }
      RequestCache.getInstance().put(this.url, paramsKey, paramString);
    }

    super.onSuccess(paramString);

  }
}
