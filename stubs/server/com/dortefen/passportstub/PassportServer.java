/*
 * Stand-in for the passport server (a sign-in service, not rebuilt here) and for graph.qq.com's user info, used by
 * the tests. HTTPS on ${passport.address:-127.0.0.1}:443 with the key store the build makes (passport.keystore);
 * the names passport.example and graph.qq.com reach it through the hosts file and trust store in surefire's argLine.
 * Users, PPUs, issued SMS and captcha codes live in memory. Secret fields arrive RSA-encrypted under the SDK's public
 * key, which this stand-in cannot read: it keys on the plain fields (username, tokencode, vcodekey, ppu) instead.
 * A bind refused with 787 or held for a captcha hands out a token; bind_change or confirmpsw with it binds that
 * account type to the asking user. Uploaded head pictures are served at their faceurl.
 */
package com.dortefen.passportstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PassportServer {
    /** One account. */
    static class User {
        String id, name, nickname, headUrl = "", mobile = "", ppu;
        boolean phoneBound, qqBound, wxBound, sinaBound;
    }

    private final HttpsServer server;
    private final Random random = new Random();
    private final Map<String, User> usersByName = new LinkedHashMap<>();
    private final Map<String, User> usersByPpu = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    /** Token of a refused or held bind -> the third-party type it was for. */
    private final Map<String, String> bindTokens = new HashMap<>();
    /** Path of an uploaded head picture -> its bytes. */
    private final Map<String, byte[]> faces = new HashMap<>();
    private final Map<String, Deque<Object[]>> queued = new HashMap<>();
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private String lastSmsToken, lastVcodekey;
    private boolean captchaRequired;
    private String passwordFlag;
    private int needUserName;
    private int counter;

    private PassportServer() throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("passport.keystore"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(System.getProperty("passport.address", "127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public static PassportServer start() {
        try {
            return new PassportServer();
        } catch (Exception e) {
            throw new IllegalStateException("passport stand-in failed to start", e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    // ---- the tests' API ----

    public synchronized String addUser(String name) {
        User u = new User();
        u.id = String.valueOf(1000 + ++counter);
        u.name = name;
        u.nickname = name;
        usersByName.put(name, u);
        return u.id;
    }

    public synchronized String lastSmsCode() {
        return smsCodes.get(lastSmsToken);
    }

    public synchronized String smsCode(String token) {
        return smsCodes.get(token);
    }

    public synchronized String lastVcodekey() {
        return lastVcodekey;
    }

    public synchronized String captchaCode(String vcodekey) {
        return captchas.get(vcodekey);
    }

    public synchronized void requireCaptcha(boolean required) {
        captchaRequired = required;
    }

    /**
     * What mobile/getcode tells about the (encrypted) phone: passwordflag "0" asks the client for a password,
     * needusername 1 for a user name.
     */
    public synchronized void smsFlags(String passwordFlag, int needUserName) {
        this.passwordFlag = passwordFlag;
        this.needUserName = needUserName;
    }

    /** Queues one reply for a path, for what the stand-in cannot see in encrypted fields. */
    public synchronized void failNext(String path, int code, String msg) {
        queued.computeIfAbsent(path, k -> new ArrayDeque<>()).add(new Object[]{code, msg});
    }

    public synchronized List<Map<String, String>> requests(String path) {
        return new ArrayList<>(received.getOrDefault(path, Collections.emptyList()));
    }

    public synchronized String ppuOf(String userId) {
        User u = byId(userId);
        return u == null ? null : u.ppu;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> f = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), f);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(new String(body, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), f);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), f);
        }
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";\\s*")) {
                if (c.startsWith("PPU=") && !f.containsKey("cookie.PPU")) {
                    f.put("cookie.PPU", c.substring(4));
                }
            }
        }
        byte[] reply;
        int status = 200;
        String contentType = "application/json;charset=utf-8";
        synchronized (this) {
            received.computeIfAbsent(path, k -> new ArrayList<>()).add(f);
            if ("validcode/get".equals(path)) {
                captchas.put(f.get("vcodekey"), String.valueOf(1000 + random.nextInt(9000)));
                reply = png();
                contentType = "image/png";
            } else if (path.startsWith("face/")) {
                reply = faces.getOrDefault(path, new byte[0]);
                status = faces.containsKey(path) ? 200 : 404;
                contentType = "image/png";
            } else {
                Map<String, Object> r = route(path, f);
                if (Integer.valueOf(787).equals(r.get("code"))) {
                    r.put("token", bindToken(f.get("thirdtype")));
                }
                if (r.get("ppu") != null) {
                    ex.getResponseHeaders().add("Set-Cookie", "PPU=" + r.get("ppu") + "; Domain=passport.example; Path=/");
                }
                reply = json(r).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().add("Content-Type", contentType);
        // no keep-alive: a client never holds a connection to a stopped instance
        ex.getResponseHeaders().add("Connection", "close");
        ex.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }

    private Map<String, Object> route(String path, Map<String, String> f) {
        Deque<Object[]> q = queued.get(path);
        if (q != null && !q.isEmpty()) {
            Object[] r = q.poll();
            Map<String, Object> m = reply((Integer) r[0], (String) r[1]);
            if ((Integer) r[0] == 785 || (Integer) r[0] == 786) {
                m.put("vcodekey", newVcodekey());
            }
            return m;
        }
        User me = usersByPpu.get(f.containsKey("ppu") ? f.get("ppu") : f.get("cookie.PPU"));
        switch (path) {
            case "login/dologin": {
                Map<String, Object> c = checkCaptcha(f);
                if (c != null) {
                    return c;
                }
                User u = usersByName.get(f.get("username"));
                return u == null ? reply(1, "user not found") : login(u);
            }
            case "mobile/getcode": {
                Map<String, Object> c = checkCaptcha(f);
                if (c != null) {
                    return c;
                }
                lastSmsToken = "sms" + (++counter);
                smsCodes.put(lastSmsToken, String.valueOf(100000 + random.nextInt(900000)));
                Map<String, Object> m = reply(0, "code sent");
                m.put("token", lastSmsToken);
                m.put("passwordflag", passwordFlag);
                m.put("needusername", needUserName);
                return m;
            }
            case "mobile/login":
            case "mobile/doreg":
            case "third/app/reglogin":
                if (!smsOk(f)) {
                    return reply(2, "wrong code");
                }
                return login(userNamed(f.containsKey("username") ? f.get("username") : "mobile-" + f.get("tokencode")));
            case "warn/remove":
            case "mobile/resetpassword":
                return smsOk(f) ? reply(0, "ok") : reply(2, "wrong code");
            case "mobile/bind":
            case "mobile/unbind":
                if (me == null) {
                    return reply(40, "not logged in");
                }
                if (!smsOk(f)) {
                    return reply(2, "wrong code");
                }
                me.phoneBound = path.endsWith("/bind");
                return reply(0, "ok");
            case "riskmobilelogin":
            case "app/dunlogin": {
                User u = byId(f.containsKey("userid") ? f.get("userid") : f.get("token"));
                return u == null ? reply(1, "user not found") : login(u);
            }
            case "app/dunlogin_userlist":
                return reply(0, usersByName.keySet().toString());
            case "third/app/comm_login":
            case "third/app/oauth_login":
                return login(userNamed(f.get("thirdtype") + "-user"));
            case "third/app/bindlogin":
                return login(userNamed("bound-" + f.get("token")));
            case "third/app/comm_bind":
            case "third/app/oauth_bind": {
                if (me == null) {
                    return reply(40, "not logged in");
                }
                Map<String, Object> c = checkCaptcha(f);
                if (c != null) {
                    c.put("token", bindToken(f.get("thirdtype")));
                    return c;
                }
                bind(me, f.get("thirdtype"));
                return reply(0, "bound");
            }
            case "third/app/confirmpsw": {
                Map<String, Object> c = checkCaptcha(f);
                return c != null ? c : bindByToken(me, f.get("token"));
            }
            case "third/app/bind_change":
                return bindByToken(me, f.get("token"));
            case "ppu/validate":
                if (me == null) {
                    return reply(1, "ppu invalid");
                }
                return login(me, me.ppu);
            case "user/info":
                return me == null ? reply(40, "account unavailable") : info(me);
            case "user/info/update":
                if (me == null) {
                    return reply(40, "not logged in");
                }
                if (f.get("nickname") != null && !f.get("nickname").isEmpty()) {
                    me.nickname = f.get("nickname");
                }
                return reply(0, "updated");
            case "user/face/update_b":
                if (me == null || !f.containsKey("file.facebyte")) {
                    return reply(1, "no face");
                }
                String facePath = "face/" + me.id + "-" + (++counter) + ".png";
                faces.put(facePath, f.get("bytes.facebyte").getBytes(StandardCharsets.ISO_8859_1));
                me.headUrl = "https://passport.example/" + facePath;
                Map<String, Object> face = reply(0, "updated");
                face.put("faceurl", me.headUrl);
                return face;
            case "user/get_user_info": {
                Map<String, Object> m = new LinkedHashMap<>();
                // Any non-empty access_token passes, and the token is never matched against an
                // issued one or against the openid, unlike graph.qq.com, which rejects a token it
                // did not grant.
                boolean ok = f.get("access_token") != null && !f.get("access_token").isEmpty();
                m.put("ret", ok ? 0 : 100016);
                m.put("msg", ok ? "" : "access token missing");
                if (ok) {
                    // Only a nickname is added, and it is built from the openid, whereas
                    // graph.qq.com returns the account's own profile with more fields, such as its
                    // head picture URLs.
                    m.put("nickname", "qq-" + f.get("openid"));
                }
                return m;
            }
            default:
                if (f.containsKey("checksafety")) {
                    User u = byId(f.get("token"));
                    Map<String, Object> m = u == null ? reply(1, "user not found") : login(u);
                    m.put("issafe", "1");
                    return m;
                }
                return reply(404, "no such path: " + path);
        }
    }

    private Map<String, Object> checkCaptcha(Map<String, String> f) {
        String given = f.get("validcode");
        if (!captchaRequired && given == null) {
            return null;
        }
        String expected = captchas.get(f.get("vcodekey"));
        if (given != null && given.equals(expected)) {
            return null;
        }
        Map<String, Object> m = reply(given == null ? 785 : 786, given == null ? "image code needed" : "wrong image code");
        m.put("vcodekey", newVcodekey());
        return m;
    }

    private String newVcodekey() {
        lastVcodekey = "vk" + (++counter);
        return lastVcodekey;
    }

    private String bindToken(String thirdType) {
        String token = "bt" + (++counter);
        bindTokens.put(token, thirdType);
        return token;
    }

    /** Binds the type of the bind that issued the token to the asking user; the token is used up. */
    private Map<String, Object> bindByToken(User me, String token) {
        if (me == null) {
            return reply(40, "not logged in");
        }
        String thirdType = bindTokens.remove(String.valueOf(token));
        if (thirdType == null) {
            return reply(1, "unknown token");
        }
        bind(me, thirdType);
        return reply(0, "bound");
    }

    private boolean smsOk(Map<String, String> f) {
        String code = smsCodes.get(f.get("tokencode"));
        return code != null && code.equals(f.get("mobilecode"));
    }

    private User userNamed(String name) {
        if (!usersByName.containsKey(name)) {
            addUser(name);
        }
        return usersByName.get(name);
    }

    private User byId(String id) {
        for (User u : usersByName.values()) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    private static void bind(User u, String thirdType) {
        String t = String.valueOf(thirdType).toUpperCase();
        if (t.contains("QQ")) {
            u.qqBound = true;
        } else if (t.contains("WECHAT") || t.contains("WX") || t.contains("WEIXIN")) {
            u.wxBound = true;
        } else {
            u.sinaBound = true;
        }
    }

    private Map<String, Object> login(User u) {
        usersByPpu.remove(u.ppu);
        String ppu = "PPU-" + u.id + "-" + (++counter);
        usersByPpu.put(ppu, u);
        u.ppu = ppu;
        return login(u, ppu);
    }

    private static Map<String, Object> login(User u, String ppu) {
        Map<String, Object> m = reply(0, "ok");
        m.put("ppu", ppu);
        m.put("userid", u.id);
        m.put("token", ppu);
        return m;
    }

    private static Map<String, Object> info(User u) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("username", u.name);
        d.put("mobile", u.mobile);
        d.put("nickname", u.nickname);
        d.put("headurl", u.headUrl);
        d.put("haspassword", true);
        d.put("phonebound", u.phoneBound);
        d.put("qqbound", u.qqBound);
        d.put("wxbound", u.wxBound);
        d.put("sinabound", u.sinaBound);
        Map<String, Object> m = reply(0, "ok");
        m.put("userid", u.id);
        m.put("data", d);
        return m;
    }

    private static Map<String, Object> reply(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    // ---- encoding ----

    @SuppressWarnings("unchecked")
    private static String json(Object o) {
        if (o instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                sb.append(sb.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return sb.append('}').toString();
        }
        if (o instanceof String) {
            return "\"" + ((String) o).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        }
        return String.valueOf(o);
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Text parts become fields; a file part is recorded as "file.<name>" with its file name, its bytes as "bytes.<name>". */
    private static void parseMultipart(String body, String boundary, Map<String, String> into) {
        for (String part : body.split("--" + boundary)) {
            int headEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headEnd < 0 || nameAt < 0 || nameAt > headEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            int fileAt = part.indexOf("filename=\"");
            String value = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
            if (fileAt >= 0 && fileAt < headEnd) {
                into.put("file." + name, part.substring(fileAt + 10, part.indexOf('"', fileAt + 10)));
                into.put("bytes." + name, value);
            } else {
                into.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A plain 60x24 grey PNG: the captcha picture (its code is kept server-side and read by tests). */
    private static byte[] png() throws IOException {
        int w = 60, h = 24;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w * 3; x++) {
                raw.write(0xB0);
            }
        }
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(compressed)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
