/*
 * Stand-in for the vendor HTTP library's client (outside code that can't be had).
 * Posts the request params form-encoded to the URL over java.net on the thread pool it is given,
 * sends and keeps cookies in the given cookie store, and hands the reply to the handler, whose
 * methods run on the main thread.
 */
package com.vendor.lib.request;

import android.content.Context;

import com.a.a.request.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public class HttpRequestClient {
    private CookieStore cookieStore;
    private ThreadPoolExecutor threadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(2);
    private String networkType;

    public void setCookieStore(CookieStore store) {
        this.cookieStore = store;
    }

    public void setThreadPool(ThreadPoolExecutor pool) {
        this.threadPool = pool;
    }

    public void setNetworkType(String type) {
        this.networkType = type;
    }

    public void execute(Context context, final String url, final RequestParams params,
            final JsonResponseHandler handler) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(JsonResponseHandler.START));
        }
        threadPool.execute(new Runnable() {
            public void run() {
                try {
                    String body = post(url, params);
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(JsonResponseHandler.SUCCESS, body));
                    }
                } catch (Throwable e) {
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(JsonResponseHandler.FAILURE, e));
                    }
                }
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(JsonResponseHandler.FINISH));
                }
            }
        });
    }

    private String post(String url, RequestParams params) throws Exception {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Object o : params.params.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode((String) e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode((String) e.getValue(), "UTF-8"));
            }
        }
        URL target = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) target.openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        if (networkType != null) {
            conn.setRequestProperty("X-Network-Type", networkType);
        }
        String cookies = cookieHeader(target);
        if (cookies.length() > 0) {
            conn.setRequestProperty("Cookie", cookies);
        }
        OutputStream out = conn.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        int status = conn.getResponseCode();
        keepCookies(target, conn.getHeaderFields().get("Set-Cookie"));
        if (status >= 300) {
            throw new java.io.IOException("HTTP " + status + " for " + url);
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0;) {
            buf.write(chunk, 0, n);
        }
        in.close();
        return buf.toString("UTF-8");
    }

    private String cookieHeader(URL target) {
        StringBuilder sb = new StringBuilder();
        if (cookieStore == null) {
            return "";
        }
        for (Cookie c : cookieStore.getCookies()) {
            if (c.isExpired(new Date()) || (c.getDomain() != null && !target.getHost().endsWith(c.getDomain()))) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(c.getName()).append('=').append(c.getValue());
        }
        return sb.toString();
    }

    private void keepCookies(URL target, List<String> headers) {
        if (cookieStore == null || headers == null) {
            return;
        }
        for (String header : headers) {
            for (HttpCookie hc : HttpCookie.parse(header)) {
                BasicClientCookie c = new BasicClientCookie(hc.getName(), hc.getValue());
                c.setDomain(hc.getDomain() != null ? hc.getDomain() : target.getHost());
                c.setPath(hc.getPath() != null ? hc.getPath() : "/");
                if (hc.getMaxAge() >= 0) {
                    c.setExpiryDate(new Date(System.currentTimeMillis() + hc.getMaxAge() * 1000));
                }
                cookieStore.addCookie(c);
            }
        }
    }
}
