/*
 * Stand-in for the app's backend (the real server cannot be had).
 * A small HTTP server on the JDK's com.sun.net.httpserver: it answers the paths of
 * cn.jalrilix.android.util.UrlUtils in the envelope the app reads ({code, message, data}),
 * keeps its state in memory (seeded from seed.json beside this class), accepts the Qiniu
 * form upload (POST / multipart: token, key, file) and serves stored files under /files/<key>.
 * Handlers live in Api; this class is the plumbing (requests, envelope, files, start/stop).
 */
package cn.jalrilix.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    /** 一次请求：方法、路径、参数（查询串 + 表单/JSON/multipart 正文）、请求头里的 token */
    public static class Req {
        public String method;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();
        public JSONObject json;
        public String token;

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public boolean has(String key) {
            return params.containsKey(key) && !params.get(key).trim().isEmpty();
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** 非 JSON 的回答（网页、文件） */
    public static class Raw {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        public Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** 业务错误：以 {code, message} 回答 */
    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    final Store store;
    private final Api api;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        store = new Store(base);
        api = new Api(store);
        pool = Executors.newFixedThreadPool(8);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** 在 127.0.0.1:port 上启动（port 为 0 时取一个空闲端口） */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("服务器启动失败: " + e, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String base() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** 后台审核认证（铅笔道的工作人员在 app 之外做）：把这个手机号的认证状态改为 state（1 通过，-1 拒绝） */
    public void reviewCert(String phone, int state) {
        synchronized (store) {
            store.userByPhone(phone).getJSONObject("profile").getJSONObject("cert").put("state", state);
        }
    }

    /** 后台审核曝光申请（工作人员在 app 之外做）：state 2 通过（项目进入项目库），-1 拒绝 */
    public void reviewExposure(String openId, int state) {
        synchronized (store) {
            JSONObject p = store.ugc(openId);
            if (!"1".equals(p.getString("exposure_status"))) throw new IllegalStateException("没有待审核的曝光申请：" + openId);
            p.put("exposure_status", String.valueOf(state));
            if (state == 2) p.put("is_publish", "1");
        }
    }

    /** 发出的 BP 邮件（测试用）："收件地址 项目id"，按发出先后 */
    public java.util.List<String> sentMails() {
        java.util.List<String> out = new java.util.ArrayList<>();
        synchronized (store) {
            for (JSONObject u : store.users) {
                if (u.getJSONArray("mails") != null) for (Object m : u.getJSONArray("mails")) out.add(((JSONObject) m).getString("to") + " " + ((JSONObject) m).getString("project_id"));
            }
        }
        return out;
    }

    /** 最近发给这个手机号的短信验证码（测试用），没有则为 null */
    public String lastSmsCode(String phone) {
        return store.smsCodes.get(phone);
    }

    /** IM 卡片按钮（同意 / 拒绝）发来的操作：action、open_id、from_accid、to_accid（测试用），按到达先后 */
    public java.util.List<JSONObject> imEvents() {
        return store.imEvents;
    }

    /** 服务器上发布的版本（测试用）：status 2 提示升级，3 强制升级 */
    public void setAppVersion(String serverVersion, int status, String updateInfo) {
        com.alibaba.fastjson.JSONObject version = store.seed.getJSONObject("version");
        version.put("server_version", serverVersion);
        version.put("version_status", status);
        version.put("update_info", updateInfo);
        version.put("update_url", base + "/files/jalrilix_" + serverVersion + ".apk");
        store.putFile("jalrilix_" + serverVersion + ".apk", ("JalriLix " + serverVersion).getBytes(StandardCharsets.UTF_8), "application/vnd.android.package-archive");
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = start(port);
        System.out.println(server.base());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        Req r = null;
        try {
            r = read(ex);
            out = api.handle(r);
            if (out == null) {
                out = new Raw(404, "text/plain; charset=utf-8", ("not found: " + r.path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (ApiError e) {
            out = envelope(e.code, e.getMessage(), new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
            out = envelope(1009, "服务器错误：" + e, new JSONObject());
        }
        Raw raw;
        if (out instanceof Raw) {
            raw = (Raw) out;
        } else {
            raw = new Raw(200, "application/json; charset=utf-8", JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8));
        }
        log(r, raw);
        ex.getResponseHeaders().set("Content-Type", raw.type);
        for (Map.Entry<String, String> h : raw.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(raw.status, head || raw.body.length == 0 ? -1 : raw.body.length);
        if (!head && raw.body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(raw.body);
            os.close();
        }
        ex.close();
    }

    private static void log(Req r, Raw raw) {
        if (r == null) return;
        String s = raw.type.startsWith("application/json") ? new String(raw.body, StandardCharsets.UTF_8) : raw.type + " " + raw.body.length + "B";
        if (s.length() > 300) s = s.substring(0, 300) + "…";
        System.out.println("[server] " + r.method + " " + r.path + " " + r.params.keySet() + " -> " + raw.status + " " + s);
    }

    static JSONObject envelope(int code, String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", message);
        o.put("data", data);
        return o;
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        r.token = ex.getRequestHeaders().getFirst("token");
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (r.token == null && cookie != null) {
            for (String c : cookie.split(";")) if (c.trim().startsWith("token=")) r.token = c.trim().substring(6); // 网页带的 cookie
        }
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null) type = "";
        if (body.length > 0) {
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, r);
            } else if (type.startsWith("application/json") || (body[0] == '{')) {
                r.json = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                for (Map.Entry<String, Object> e : r.json.entrySet()) {
                    r.params.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                }
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            }
        }
        return r;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** multipart/form-data：普通字段进 params，带 filename 的部分进 files */
    private static void parseMultipart(byte[] body, String type, Req r) {
        int bi = type.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = type.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) break;
            int end = next - 2; // CRLF before the delimiter
            byte[] content = new byte[Math.max(0, end - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            String name = attr(headers, "name");
            String filename = attr(headers, "filename");
            if (name != null) {
                if (filename != null) {
                    r.files.put(name, content);
                    r.fileNames.put(name, filename);
                } else {
                    r.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        String k = " " + key + "=\"";
        int i = headers.indexOf(k);
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = headers.indexOf('"', i) + 1;
        int e = headers.indexOf('"', s);
        return e < 0 ? null : headers.substring(s, e);
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
