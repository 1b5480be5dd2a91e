// Replacement for the app's backend server (api.mb.storefront.example / api.stat.storefront.example),
// used by tests and the start command. Plain JDK HttpServer on 127.0.0.1; the app reaches it
// through the http proxy properties (see useAsProxy), so requests arrive with absolute URIs and are
// dispatched by the last path segment ("init.do", "statevent.do", ...).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.json.JSONObject;

public final class ShopServer {
    public static final String HOST = "http://api.mb.storefront.example/";

    public interface Endpoint { Object handle(Request r) throws Exception; }

    public static final class Request {
        public final String path;
        public final Map<String, String> params;

        public Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = Collections.unmodifiableMap(new LinkedHashMap<String, String>(params));
        }
        public String param(String k) { return params.get(k); }
        public String param(String k, String def) {
            String v = params.get(k);
            return v == null ? def : v;
        }
        public int intParam(String k, int def) {
            try { return Integer.parseInt(params.get(k).trim()); } catch (Exception e) { return def; }
        }
        /** For values the app URL-encodes itself before the form encoding (endpoints.md section 0). */
        public String decodedParam(String k, String def) {
            String v = params.get(k);
            if (v == null) return def;
            try { return URLDecoder.decode(v, "UTF-8"); } catch (Exception e) { return v; }
        }
    }

    public final ShopData data;
    private final HttpServer server;
    private final ExecutorService pool;
    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();

    private ShopServer(ShopData data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
    }

    public static ShopServer start() throws IOException {
        JSONObject json;
        try {
            json = new JSONObject(readDataFile("shop-data.json"));
        } catch (org.json.JSONException e) {
            throw new IOException("stubs/shop-data.json: " + e.getMessage(), e);
        }
        ShopServer s = new ShopServer(new ShopData(json));
        LaunchEndpoints.register(s);
        CatalogEndpoints.register(s);
        OrderEndpoints.register(s);
        AccountEndpoints.register(s);
        ContentEndpoints.register(s);
        MessageEndpoints.register(s);
        s.server.start();
        return s;
    }

    /** Reads stubs/&lt;name&gt; relative to the working directory, or ../stubs/&lt;name&gt;. */
    static String readDataFile(String name) throws IOException {
        for (String dir : new String[] {"stubs/", "../stubs/", "main/stubs/"}) {
            File f = new File(dir + name);
            if (f.isFile()) return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        }
        throw new IOException("stubs/" + name + " not found from " + new File("").getAbsolutePath());
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
    }

    public void register(String page, Endpoint e) {
        synchronized (endpoints) { endpoints.put(page, e); }
    }

    public static JSONObject ok() {
        return obj("result", "succeed");
    }

    public static JSONObject fail(String code, String msg) {
        return obj("result", "fail", "errorcode", code, "errormsg", msg);
    }

    /** {k1: v1, k2: v2, ...}; null values are left out. (Android's org.json put throws a checked exception.) */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i + 1 < kv.length; i += 2) o.put(String.valueOf(kv[i]), kv[i + 1]);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    /** On the server's own loopback address, which every HTTP client of the app reaches, with or without the proxy. */
    public String imageUrl(String name) { return "http://127.0.0.1:" + port() + "/img/" + name + ".png"; }

    // ---------------------------------------------------------------- transport

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path == null || path.isEmpty()) path = "/";
            String page = path.substring(path.lastIndexOf('/') + 1);
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", image(page.replaceFirst("\\.png$", "")));
                return;
            }
            Map<String, String> params = new LinkedHashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || !type.toLowerCase().contains("json"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Endpoint e;
            synchronized (endpoints) { e = endpoints.get(page); }
            if (e == null) {
                send(ex, 404, "application/json; charset=UTF-8",
                        fail("404", "no such page: " + page).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object reply;
            // One request at a time against the shared data: stock checks and takes stay atomic.
            synchronized (data) { reply = e.handle(new Request(path, params)); }
            if (reply instanceof byte[]) send(ex, 200, "image/png", (byte[]) reply);
            else if (reply instanceof String) send(ex, 200, "text/html; charset=UTF-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=UTF-8", String.valueOf(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "application/json; charset=UTF-8",
                    fail("500", String.valueOf(t)).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8")); // later wins, like the app's param map
            } catch (Exception bad) {
                into.put(k, v);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    // ---------------------------------------------------------------- placeholder pictures

    /** A 120x120 solid-colour PNG; the colour follows from the name. */
    private byte[] image(String name) throws IOException {
        synchronized (images) {
            byte[] png = images.get(name);
            if (png == null) {
                int h = name.hashCode();
                png = solidPng(120, 120, 64 + (h & 0x7f), 64 + ((h >> 8) & 0x7f), 64 + ((h >> 16) & 0x7f));
                images.put(name, png);
            }
            return png;
        }
    }

    static byte[] solidPng(int w, int h, int r, int g, int b) throws IOException {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < w; x++) { raw[i++] = (byte) r; raw[i++] = (byte) g; raw[i++] = (byte) b; }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = {(byte) (w >>> 24), (byte) (w >>> 16), (byte) (w >>> 8), (byte) w,
                (byte) (h >>> 24), (byte) (h >>> 16), (byte) (h >>> 8), (byte) h, 8, 2, 0, 0, 0};
        chunk(png, "IHDR", ihdr);
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        int n = data.length;
        out.write(new byte[] {(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n});
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[] {(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
