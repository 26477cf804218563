/*
 * Stand-in for the app's back end, which can't be had: a small in-memory HTTP server on the loopback
 * address working on the data in stubs/server/seed.json.
 */
package com.obderen.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.*;
import java.awt.image.BufferedImage;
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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.Inflater;

public class StubServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    public volatile boolean verbose;

    private StubServer(int port, String seedJson) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        store = new Store(seedJson, "http://" + loopback.getHostAddress() + ":" + http.getAddress().getPort());
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    private static int processPort;

    /**
     * Starts a server with a fresh state on port (0 = a free port, the same one for every later
     * start in this process, so hosts the app keeps stay valid). The seed is stubserver.seed or
     * stubs/server/seed.json.
     */
    public static synchronized StubServer start(int port) throws IOException {
        if (port == 0) port = processPort;
        String path = System.getProperty("stubserver.seed", "stubs/server/seed.json");
        File f = new File(path);
        if (!f.isFile()) throw new IOException("seed not found: " + f.getAbsolutePath() + " (set -Dstubserver.seed=...)");
        StubServer s = new StubServer(port, new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        s.http.start();
        if (processPort == 0) processPort = s.port();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return store.base; }
    public Store store() { return store; }
    public String lastSmsCode(String phone) { synchronized (store) { return store.smsCodes.get(phone); } }
    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        s.verbose = true;
        System.out.println(s.baseUrl());
        System.out.flush();
    }

    // ---- dispatch ----
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (verbose) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
            int api = path.indexOf("api-mobile/");
            if (api >= 0) { serveApi(ex, path.substring(api).replaceAll("/+$", "")); return; }
            if ("/".equals(path) && "POST".equals(ex.getRequestMethod()) || store.uploads.containsKey(path.substring(1))) { serveQiniu(ex); return; }
            for (Map.Entry<String, Routes.Raw> e : Routes.RAW.entrySet())
                if (path.startsWith(e.getKey())) { e.getValue().on(this, ex); return; }
            if ("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod())) serveOss(ex);
            else send(ex, 404, "text/plain", bytes("not found"));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            try { send(ex, 500, "text/plain", bytes(String.valueOf(e))); } catch (IOException | RuntimeException ignored) { }
        } finally {
            ex.close();
        }
    }

    /** Tests: the next call of path answers this status and message instead. */
    public void failNext(String path, int status, String message) { failures.put(path, new Store.Fail(status, message)); }

    private final Map<String, Store.Fail> failures = new java.util.concurrent.ConcurrentHashMap<>();

    /** Tests: OSS keys (book/<bookId>/<chapterId>.txt) answered as missing (NoSuchKey) until removed from the set. */
    public final java.util.Set<String> missingObjects = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private void serveApi(HttpExchange ex, String path) throws IOException {
        Store.Fail failure = failures.remove(path);
        if (failure != null) { send(ex, 200, "application/json", envelope(failure.status, failure.getMessage(), null)); return; }
        Routes.Api h = Routes.API.get(path);
        if (h == null) { send(ex, 404, "application/json", envelope(404, "unknown path: " + path, null)); return; }
        Map<String, String> params;
        try { params = params(ex); } catch (IOException e) { send(ex, 200, "application/json", envelope(400, e.getMessage(), null)); return; }
        byte[] out;
        synchronized (store) {
            try {
                out = envelope(200, "", h.on(new Routes.Req(store, params)));
            } catch (Store.Fail f) {
                out = envelope(f.status, f.getMessage(), null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                out = envelope(500, "server error: " + e, null);
            }
        }
        if (verbose) System.out.println("  " + params + " -> " + new String(out, StandardCharsets.UTF_8));
        send(ex, 200, "application/json;charset=utf-8", out);
    }

    private static byte[] envelope(int status, String message, Object body) {
        JSONObject env = Store.obj("status", status, "message", message, "body", body);
        return JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
    }

    /** Query, form or JSON body parameters; the fields of a JSON "data" parameter; userId/token/visitorId headers. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            try { JSON.parseObject(body).forEach((k, v) -> p.put(k, v == null ? null : v.toString())); }
            catch (RuntimeException e) { throw new IOException("bad JSON body", e); }
        } else form(body, p);
        String data = p.get("data");
        if (data != null && data.trim().startsWith("{")) {
            try { JSON.parseObject(data).forEach((k, v) -> p.putIfAbsent(k, v == null ? null : v.toString())); } catch (RuntimeException ignored) { }
        }
        for (String h : new String[]{"userId", "token", "visitorId"}) {
            String v = ex.getRequestHeaders().getFirst(h);
            if (v != null && !p.containsKey(h)) p.put(h, v);
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (kv.isEmpty()) continue;
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    // ---- raw routes (listed in Routes.RAW) ----
    /** GET of a chapter object as the Aliyun OSS SDK asks for it; paid chapters need the STS token of a reader who may read them. */
    void serveOss(HttpExchange ex) throws IOException {
        // raw request path: the SDK reaches an IP endpoint with "//<key>", which a URI would read as an authority
        String key = URLDecoder.decode(ex.getRequestURI().toString().replaceFirst("[?#].*$", ""), "UTF-8").replaceFirst("^/+", "");
        if (!key.startsWith("book/")) key = key.substring(key.indexOf('/') + 1);   // path-style: <bucket>/<key>
        String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
        byte[] text = null;
        String code, msg;
        synchronized (store) {
            JSONObject ch = store.chapterByKey(key), sts = token == null ? null : store.stsTokens.get(token);
            // Only the x-oss-security-token header decides access here. The Authorization
            // signature, date and access key are never checked, whereas OSS refuses a request
            // whose signature does not match.
            if (ch == null || missingObjects.contains(key)) { code = "NoSuchKey"; msg = "The specified key does not exist."; }
            else if (sts == null) { code = "InvalidSecurityToken"; msg = "The security token you provided is invalid."; }
            else if (sts.getLongValue("expires") < Store.now()) { code = "SecurityTokenExpired"; msg = "The security token you provided has expired."; }
            else if (!store.canRead(store.accounts.get(sts.getString("account")), ch)) { code = "AccessDenied"; msg = "This chapter has not been bought."; }
            else { code = null; msg = null; text = ch.getString("text").getBytes(StandardCharsets.UTF_8); }
        }
        String reqId = store.randomHex(12).toUpperCase();
        ex.getResponseHeaders().set("x-oss-request-id", reqId);
        if (text != null) {
            // This ETag is the uppercase hex of Arrays.hashCode of the text. OSS instead gives an
            // object uploaded in one request the uppercase hex MD5 of its content as ETag.
            ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(text)).toUpperCase() + "\"");
            ex.getResponseHeaders().set("x-oss-object-type", "Normal");
            // A Range header is ignored and the whole text comes back with 200, whereas OSS
            // answers a satisfiable range with 206 and only those bytes.
            send(ex, 200, "text/plain;charset=utf-8", text);
            return;
        }
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + msg + "</Message><RequestId>"
                + reqId + "</RequestId><HostId>" + ex.getRequestHeaders().getFirst("Host") + "</HostId><Key>" + key.replace("<", "&lt;") + "</Key></Error>";
        send(ex, code.equals("NoSuchKey") ? 404 : 403, "application/xml", bytes(xml));
    }

    /** Aliyun SLS PostLogs: keeps the (inflated) body per logstore. */
    void serveSls(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().split("/");   // "", logstores, <store>, shards, lb
        if (parts.length != 5 || !"shards".equals(parts[3]) || !"lb".equals(parts[4]) || !"POST".equals(ex.getRequestMethod())) {
            send(ex, 404, "text/plain", bytes("not found"));
            return;
        }
        // The body is kept as text and never parsed, although SLS PostLogs carries a protobuf log
        // group. Neither the request signature nor the body checksum headers are checked.
        byte[] body = readAll(ex.getRequestBody());
        // Only deflate bodies are inflated. Any other x-log-compresstype, such as lz4, which SLS
        // also accepts, is stored exactly as sent.
        if ("deflate".equalsIgnoreCase(ex.getRequestHeaders().getFirst("x-log-compresstype"))) {
            Inflater inf = new Inflater();
            inf.setInput(body);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            try { while (!inf.finished()) { int n = inf.inflate(buf); if (n == 0 && (inf.needsInput() || inf.needsDictionary())) break; out.write(buf, 0, n); } }
            catch (java.util.zip.DataFormatException e) { out.reset(); out.write(body); }
            body = out.toByteArray();
        }
        synchronized (store) { store.logs.computeIfAbsent(parts[2], k -> new java.util.ArrayList<>()).add(new String(body, StandardCharsets.UTF_8)); }
        ex.getResponseHeaders().set("x-log-requestid", store.randomHex(12).toUpperCase());
        ex.sendResponseHeaders(200, -1);
    }

    /** Qiniu: a form upload (POST / with multipart token, key, file) answers {key, hash}; GET /<key> gives the bytes back. */
    void serveQiniu(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath().substring(1);
        ex.getResponseHeaders().set("X-Reqid", store.randomHex(8));
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 200, key.endsWith(".png") ? "image/png" : "image/jpeg", store.uploads.get(key));
            return;
        }
        Map<String, byte[]> parts = multipart(ex);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        String[] t = token.split(":");
        JSONObject policy = null;
        // Only the third part of the upload token, the Base64 put policy, is read. The access key
        // and HMAC-SHA1 sign in the first two parts are never verified, as Qiniu does. The
        // policy's scope is only required to exist, not matched against the bucket or key.
        try { policy = t.length == 3 ? JSON.parseObject(new String(java.util.Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8)) : null; }
        catch (RuntimeException ignored) { }
        String error = policy == null || policy.getString("scope") == null ? "bad token"
                : policy.getLongValue("deadline") * 1000 < System.currentTimeMillis() ? "expired token" : !parts.containsKey("file") ? "file is empty" : null;
        if (error != null) { send(ex, 401, "application/json", bytes(JSON.toJSONString(Store.obj("error", error)))); return; }
        byte[] file = parts.get("file");
        key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : store.randomHex(10);
        store.uploads.put(key, file);
        String hash;
        try {   // Qiniu's etag of a file under 4 MB: url-safe Base64 of 0x16 + sha1
            // The 0x16 prefix and a single SHA-1 are used for every file size. Qiniu's etag for a
            // file over 4 MB instead starts with 0x96 and hashes the SHA-1s of its 4 MB blocks.
            byte[] sha1 = java.security.MessageDigest.getInstance("SHA-1").digest(file), etag = new byte[21];
            etag[0] = 0x16;
            System.arraycopy(sha1, 0, etag, 1, 20);
            hash = java.util.Base64.getUrlEncoder().encodeToString(etag);
        } catch (java.security.NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
        send(ex, 200, "application/json", bytes(JSON.toJSONString(Store.obj("hash", hash, "key", key))));
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) return parts;
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote("--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim()))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) continue;
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            parts.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    /** Agreement pages from the seed and a generated share page per book. */
    void servePage(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        com.alibaba.fastjson.JSONArray page = store.seed.getJSONObject("pages").getJSONArray(path);
        JSONObject book = path.matches("/share/book/\\d+\\.html") ? store.book(path.replaceAll("\\D", "")) : null;
        if (book != null) page = new com.alibaba.fastjson.JSONArray(java.util.Arrays.asList("《" + book.getString("name") + "》",
                "作者：" + book.getString("author"), book.getString("desc"), "<img src=\"/static/cover/" + book.getString("id") + ".png\">"));
        if (page == null) { send(ex, 404, "text/html;charset=utf-8", bytes("<html><body>404</body></html>")); return; }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(page.getString(0)).append("</title></head><body><h1>").append(page.getString(0)).append("</h1>");
        for (int i = 1; i < page.size(); i++) html.append("<p>").append(page.getString(i)).append("</p>");
        send(ex, 200, "text/html;charset=utf-8", bytes(html.append("</body></html>").toString()));
    }

    /** Generated PNGs: /static/splash.png, /static/cover/<bookId>.png, /static/avatar/<id>.png. */
    void serveStatic(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String id = path.replaceAll("^/static/(cover|avatar)/(\\d+)\\.png$", "$2");
        int w, h;
        if (path.equals("/static/splash.png")) { w = 360; h = 640; id = "7"; }
        else if (path.startsWith("/static/cover/") && !id.equals(path) && store.book(id) != null) { w = 150; h = 200; }
        else if (path.startsWith("/static/avatar/") && !id.equals(path)) { w = h = 96; }
        else { send(ex, 404, "text/plain", bytes("not found")); return; }
        final int fw = w, fh = h;
        final long seed = Long.parseLong(id);
        send(ex, 200, "image/png", images.computeIfAbsent(path, k -> png(fw, fh, seed)));
    }

    private static byte[] png(int w, int h, long seed) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color c = Color.getHSBColor((seed * 0.618f) % 1f, 0.5f, 0.85f);
        g.setPaint(new GradientPaint(0, 0, c, 0, h, c.darker().darker()));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(255, 255, 255, 110));
        g.fillRect(w / 8, h * 2 / 3, w * 3 / 4, Math.max(4, h / 14));
        g.fillOval(w / 3, h / 5, w / 3, w / 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new IllegalStateException(e); }
        return out.toByteArray();
    }

    // ---- io ----
    private static byte[] bytes(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }
}
