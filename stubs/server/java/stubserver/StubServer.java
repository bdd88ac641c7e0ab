/*
 * Runs an in-memory HTTP server on the loopback address that answers the app's calls, so tests can
 * drive it and then inspect what it stored. Every request goes through one synchronized handler.
 * GETs go to get(), which serves generated JSON, stored files, firmware images and HTML pages by
 * path. POSTs are parsed as JSON or multipart, checked for app_key and signature, and passed to a
 * route lambda looked up by path in routes. Routes read and change the public maps and lists,
 * which tests may also read and fill directly; a route's return value becomes the value of the
 * {errcode, errmsg, value} reply, and a thrown Fail becomes its error code. Routes are registered
 * and content is seeded in the constructor, but base, and so every URL handed out, exists only
 * after start.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import javax.imageio.ImageIO;

/**
 * Stand-in for the maker's HTTP server, for tests on this machine: the cloud API (app, event library, BBT library),
 * the pregnancy wall, the static files (domain.json, firmware, app update, notices), the log upload and an ipinfo
 * look-alike, all on one base URL and kept in memory. Each POST is checked against the signature the app sends
 * (sha1(secret + nonce + time)) and answered {errcode, errmsg, value}. SMS codes, mails and pushes go to
 * {@link #outbox}, where a test reads them.
 */
public class StubServer {
    /**
     * Only these keys are copied from user/updateInfoForIfertracker data into a profile; user_img
     * and any other key sent there is ignored.
     */
    static final String[] PROFILE_KEYS = {"nick", "true_name", "profession", "description", "birthday", "the_height",
            "the_weight", "menses_days", "menses_cycle_days", "menses_is_regular", "disease", "prepare_pregnant_time",
            "baby_num", "pregnancy_history"};

    /** An account and everything the server keeps for it. */
    public static class Account {
        /**
         * vUuid starts equal to uuid, and event calls accept either as v_uuid; mobileCode holds
         * the mobile_code sent at registration or at a mobile change.
         */
        public String uuid, vUuid, mobile, mobileCode, email, password;
        public boolean emailActive;
        public final JSONObject profile = new JSONObject();
        /** Temperatures by time and cycles by start time, as uploaded (plus update_time). */
        public final TreeMap<Long, JSONObject> dbbt = new TreeMap<>(), mbbt = new TreeMap<>(),
                cbbt = new TreeMap<>(), acr = new TreeMap<>(), uci = new TreeMap<>();
        /** Events by event_uuid, with status (1 kept, 2 deleted) and update_time. */
        public final Map<String, JSONObject> events = new LinkedHashMap<>();
        /**
         * Raw data records from bbt/uploadRd, with data decoded to bytes, and event_data entries
         * from bbt/upload; both are appended without dropping repeats.
         */
        public final List<JSONObject> rawData = new ArrayList<>(), eventData = new ArrayList<>();
        /**
         * The whole last request body of updatePhoneModel, updateLocation, gps and push/bind,
         * signature fields included; push/unbind can clear push.
         */
        public JSONObject phoneModel, location, gps, push;
    }

    /**
     * An issued token pair; created and expires are Unix seconds, and the pair is looked up in
     * tokens by its access value.
     */
    public static class Token {
        public String uuid, access, refresh;
        public long created, expires;
    }

    /**
     * A stored or uploaded file; owner is the account uuid, or "apk" for releases, and stays null
     * for multipart parts until store copies them.
     */
    public static class StoredFile {
        public String id, name, type, owner;
        public byte[] bytes;
    }

    /**
     * Thrown by routes to end a request; handle turns code and message into the reply's errcode
     * and errmsg, still with HTTP status 200.
     */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** The content file, from the folder the server is started in (the project's). */
    static final Path CONTENT = Paths.get("stubs/server/content.json");
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    /**
     * Fixed at construction; POSTs under pregnancyWall/ are checked with the wall pair, and all
     * others with the sign pair.
     */
    private final String signSecret, appKey, wallSecret, wallKey;
    /**
     * Handlers by request path without the leading slash, e.g. "user/login"; a null return means
     * the reply has no value field.
     */
    private final Map<String, Function<JSONObject, Object>> routes = new HashMap<>();
    /**
     * Draws the six-digit SMS codes.
     */
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    /**
     * Set by start and null before it, so fileUrl, sendActivation, pick and domain.json give
     * usable URLs only on a started server.
     */
    private String base;
    /**
     * The last wall image id handed out; the first upload gets 101.
     */
    private int seq = 100;
    /**
     * The "file" part of the POST being handled, reset on every POST so a route never sees an
     * earlier request's file.
     */
    private StoredFile upload;

    /** Seconds the time the server tells (cache/getTime) is ahead of this machine's clock. */
    public long clockOffset;
    /** Seconds a new access token stays valid. */
    public int tokenLifetime = 7 * 86400;
    /** The checksum written as crc16 into the firmware info; it must be the one the app's CrcUtil computes. */
    public ToIntFunction<byte[]> crc16 = StubServer::crc16Ccitt;

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Token> tokens = new HashMap<>();
    /** SMS codes by "type:mobile", type being register, password or update. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** E-mail activation codes -> account uuid. */
    public final Map<String, String> activations = new HashMap<>();
    /** Everything sent out: {to, text}, for SMS, mails and pushes. */
    public final List<String[]> outbox = new ArrayList<>();
    /**
     * Uploaded and published files by their 32-character hex id, served at files/<id>.
     */
    public final Map<String, StoredFile> files = new HashMap<>();
    /** Articles: kind knowledge (period 1..3), classroom or problem (category_id). */
    public final List<JSONObject> articles = new ArrayList<>();
    public final List<JSONObject> categories = new ArrayList<>(), activities = new ArrayList<>();
    public final List<JSONObject> wallPosts = new ArrayList<>(), wallTips = new ArrayList<>();
    /**
     * Wall image ids from pregnancyWall/upload mapped to ids in files; publish resolves shareImg
     * through this map.
     */
    public final Map<Integer, String> wallImages = new HashMap<>();
    /**
     * Holds "messageId:uuid" pairs that have applauded, so each account raises a post's count
     * once.
     */
    public final Set<String> applause = new HashSet<>();
    public final List<JSONObject> feedback = new ArrayList<>();
    public final List<StoredFile> logs = new ArrayList<>();
    /** ipinfo fields by client IP; an IP not listed is answered as a bogon, as ipinfo does for local ones. */
    public final Map<String, JSONObject> geo = new HashMap<>();
    public final JSONArray firmwares = new JSONArray();
    /**
     * Firmware images keyed by firmware_name, served at firmware/<folder>/<firmware_name>.bin.
     */
    public final Map<String, byte[]> firmwareBins = new HashMap<>();
    /** The subclass items of the maintenance document. */
    public final JSONArray notices = new JSONArray();
    public JSONObject appUpdate;

    /** With the keys the app ships in ApiConfig. */
    public StubServer() {
        this("YOUR_SIGN_SECRET", "YOUR_CLIENT_APP_KEY", "YOUR_CLIENT_SECRET", "YOUR_SIGN_APP_KEY");
    }

    /** signSecret/appKey sign the cloud API, event and BBT calls; wallSecret/wallKey the pregnancy wall. */
    public StubServer(String signSecret, String appKey, String wallSecret, String wallKey) {
        this.signSecret = signSecret;
        this.appKey = appKey;
        this.wallSecret = wallSecret;
        this.wallKey = wallKey;
        // Routes go into the map before seed runs; seed reads CONTENT relative to the working
        // folder and throws UncheckedIOException when the file is missing, so construction fails
        // without it.
        accountRoutes();
        dataRoutes();
        contentRoutes();
        seed();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer();
        // The first argument is the port; without one the server listens on 8080.
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Serving on " + server.baseUrl());
    }

    /** Listens on 127.0.0.1 (port 0 takes a free one) and returns the port. */
    public int start(int port) throws IOException {
        // Backlog 0 leaves the queue length to the system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // One context serves every path. Any RuntimeException from a route or from get, such as a
        // NumberFormatException from a bad page id, becomes a 500 whose body is the exception's
        // text, and the exchange is always closed.
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        http.start();
        // The port is read back from the bound socket, so port 0 still yields a usable base URL.
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return http.getAddress().getPort();
    }

    public void stop() {
        // Stops at once, without waiting for exchanges in progress.
        http.stop(0);
    }

    /** The base URL, ending in "/". */
    public String baseUrl() {
        return base;
    }

    /** The text last sent to a mobile number or e-mail address, or null. */
    public synchronized String lastMessage(String to) {
        // Scans from the newest entry so a resent code or link wins over earlier ones; to is
        // matched exactly, so the case of an e-mail address matters here.
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i)[0].equals(to)) return outbox.get(i)[1];
        }
        return null;
    }

    /**
     * Mobile numbers match exactly and e-mail addresses ignoring case; accounts without the field
     * never match, and a null argument gives null. Routes use it to find numbers and addresses
     * that are already taken.
     */
    public synchronized Account account(String mobileOrEmail) {
        for (Account a : accounts.values()) {
            if (mobileOrEmail != null && (mobileOrEmail.equals(a.mobile) || mobileOrEmail.equalsIgnoreCase(a.email))) {
                return a;
            }
        }
        return null;
    }

    /** Publishes a firmware: entry holds firmware_name, firmware_version, device_type[], OID[]...; sets crc16. */
    public synchronized void publishFirmware(JSONObject entry, byte[] bin) {
        // The checksum is stored as a decimal string; for example, the bytes {0x01} give "4129"
        // with crc16Ccitt.
        entry.put("crc16", String.valueOf(crc16.applyAsInt(bin)));
        firmwares.add(entry);
        // get strips ".bin" from the last path segment and looks the rest up here, so a firmware
        // named X is fetched as firmware/<folder>/X.bin.
        firmwareBins.put(entry.getString("firmware_name"), bin);
    }

    /** Publishes an app release (after start): info holds app_version, app_id, title, content, dispose_type. */
    public synchronized void publishApp(JSONObject info, byte[] apk) {
        // fileUrl needs base, so this must run after start; the apk is stored with owner "apk" and
        // named app_id followed by app_version.
        info.put("url", fileUrl(store("apk", info.getString("app_id") + info.getString("app_version") + ".apk",
                "application/vnd.android.package-archive", apk).id));
        appUpdate = info;
    }

    // ---------------------------------------------------------------------------------------------------- transport

    private synchronized void handle(HttpExchange ex) throws IOException {
        // Only the leading slash is removed, so the path matches route keys like "user/login"; the
        // body is read before branching, for GET as well.
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body = ex.getRequestBody().readAllBytes();
        // GETs skip the signature check entirely.
        if ("GET".equals(ex.getRequestMethod())) {
            get(ex, path, ex.getRequestURI().getQuery());
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        // Only multipart bodies are split into parts; any other body is read as JSON text.
        Map<String, StoredFile> parts = type != null && type.startsWith("multipart/") ? multipart(type, body) : null;
        // Log uploads are matched by the end of the path and answered before the route lookup,
        // with no signature check: code 0 when a logFile part arrived, 1 otherwise.
        if (path.endsWith("uplog.php")) {
            StoredFile log = parts == null ? null : parts.get("logFile");
            if (log != null) logs.add(log);
            send(ex, 200, JSON_TYPE, JSON.toJSONBytes(obj("code", log == null ? 1 : 0)));
            return;
        }
        Function<JSONObject, Object> route = routes.get(path);
        if (route == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        JSONObject r;
        try {
            // A multipart POST carries its JSON in the "request" part and any file in the "file"
            // part.
            JSONObject q = parts == null ? JSON.parseObject(new String(body, StandardCharsets.UTF_8))
                    : JSON.parseObject(parts.containsKey("request") ? text(parts.get("request")) : null);
            // When parsing yields null, an empty object takes its place, which then fails the
            // app_key check with 30017.
            if (q == null) q = new JSONObject();
            upload = parts == null ? null : parts.get("file");
            // Paths under pregnancyWall/ use the wall key pair and a "timestamp" field; all others
            // use the sign pair and "current_time".
            boolean wall = path.startsWith("pregnancyWall/");
            checkSignature(q, wall ? wallSecret : signSecret, wall ? wallKey : appKey,
                    wall ? "timestamp" : "current_time");
            // The success frame is built before the route runs, so a Fail from the route replaces
            // it whole and the reply has no value field.
            r = obj("errcode", 0, "errmsg", "ok");
            Object value = route.apply(q);
            if (value != null) r.put("value", value);
        } catch (Fail f) {
            r = obj("errcode", f.code, "errmsg", f.getMessage());
        } catch (com.alibaba.fastjson.JSONException e) {
            // A fastjson JSONException, from parsing the body or from inside a route, gives
            // errcode 30009 instead of a 500.
            r = obj("errcode", 30009, "errmsg", "json data error");
        }
        // Application errors still travel with HTTP 200; only missing routes get 404 and uncaught
        // exceptions 500.
        send(ex, 200, JSON_TYPE, JSON.toJSONBytes(r));
    }

    /**
     * Answers GETs by path in the order below, and the first match wins; a branch that sets
     * neither json nor bytes, such as an unknown file id, ends in an empty 404.
     */
    private void get(HttpExchange ex, String path, String query) throws IOException {
        Object json = null;
        byte[] bytes = null;
        String type = "application/octet-stream";
        // base without its trailing slash; all four domain.json entries point back at this server.
        String root = base.substring(0, base.length() - 1);
        if (path.equals("domain.json")) {
            json = obj("cloudx", root, "applog", root, "static", root, "forum", root);
        } else if (path.startsWith("firmware/") && path.endsWith(".json")) {
            json = obj("file_version", "01.20", "firmwares", firmwares);
        } else if (path.startsWith("firmware/") && path.endsWith(".bin")) {
            String name = path.substring(path.lastIndexOf('/') + 1);
            // Drops the four characters of ".bin" to get the firmware_name key.
            bytes = firmwareBins.get(name.substring(0, name.length() - 4));
        } else if (path.startsWith("app/") && path.contains("/update/")) {
            json = appUpdate;
        } else if (path.startsWith("app/") && path.contains("/maintenance/")) {
            json = obj("version", "1.01", "subclass", notices);
        } else if (path.startsWith("files/")) {
            StoredFile f = files.get(path.substring(6));
            if (f != null) {
                bytes = f.bytes;
                // The Content-Type parsed from multipart keeps the space after the colon, so it is
                // trimmed here; files without a type are sent as octet-stream.
                type = f.type == null ? type : f.type.trim();
            }
        } else if (path.equals("ipinfo/json")) {
            String ip = ex.getRemoteAddress().getAddress().getHostAddress();
            JSONObject info = obj("ip", ip);
            if (geo.containsKey(ip)) {
                info.put("hostname", ex.getRemoteAddress().getAddress().getCanonicalHostName());
                // geo fields are merged after ip and hostname, so a geo entry may override them.
                info.putAll(geo.get(ip));
            } else {
                info.put("bogon", true);
            }
            json = info;
        } else if (path.equals("test/http.json")) {
            json = obj("errcode", 0, "errmsg", "ok");
        } else if (path.equals("email/active")) {
            // The query is expected as "code=<code>"; remove consumes the code, so a second visit
            // shows the "no longer valid" page.
            String uuid = query == null ? null : activations.remove(query.replace("code=", ""));
            if (uuid != null) accounts.get(uuid).emailActive = true;
            bytes = html(uuid != null ? "E-mail address confirmed" : "This link is no longer valid", "");
            type = "text/html; charset=utf-8";
        } else if (path.startsWith("page/activity/") && path.endsWith(".png")) {
            // Takes the digits between "page/activity/" (14 characters) and ".png". This branch
            // must come before the general page/ branch, which would try to parse "1.png" as an
            // id.
            JSONObject item = find(activities, Integer.parseInt(path.substring(14, path.length() - 4)));
            if (item != null) {
                bytes = banner(item);
                type = "image/png";
            }
        } else if (path.startsWith("page/")) {
            // page/article/<id> looks in articles and any other page/<x>/<id> in activities; an
            // item without content shows its description as the body.
            JSONObject item = find(path.startsWith("page/article/") ? articles : activities,
                    Integer.parseInt(path.substring(path.lastIndexOf('/') + 1)));
            if (item != null) {
                bytes = html(item.getString("title"),
                        item.getString(item.containsKey("content") ? "content" : "description"));
                type = "text/html; charset=utf-8";
            }
        }
        if (json != null) send(ex, 200, JSON_TYPE, JSON.toJSONBytes(json));
        else if (bytes != null) send(ex, 200, type, bytes);
        else send(ex, 404, "text/plain", new byte[0]);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpExchange there is no body, while 0 would mean a chunked body of
        // any length, so empty answers use -1 and skip the stream.
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /**
     * Used for page views and the e-mail confirmation page; the title also serves as an h3
     * heading, and body is inserted as HTML.
     */
    private static byte[] html(String title, String body) {
        return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** Parts of a multipart/form-data body by field name. */
    private static Map<String, StoredFile> multipart(String contentType, byte[] body) {
        Map<String, StoredFile> parts = new HashMap<>();
        // Takes the boundary parameter, quoted or not, and adds the "--" it carries in the body;
        // for example, boundary=abc splits on "--abc".
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        // ISO-8859-1 maps each byte to one char and back, so binary file bytes survive the string
        // split and come out unchanged.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            // The preamble and the closing "--" piece have no blank line after headers, so they
            // are skipped.
            if (split < 0) continue;
            String head = part.substring(0, split);
            String data = part.substring(split + 4);
            // Drops the CRLF before the next boundary, which belongs to the delimiter, not the
            // data.
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            StoredFile f = new StoredFile();
            // Requires "name=" to follow ';' or a space, so it cannot match the tail of
            // "filename=".
            String field = head.replaceAll("(?s).*[; ]name=\"([^\"]*)\".*", "$1");
            f.name = head.contains("filename=\"") ? head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") : field;
            // Header names match regardless of case, and the value keeps its leading space.
            f.type = head.matches("(?is).*content-type:.*")
                    ? head.replaceAll("(?is).*content-type:([^\r\n]*).*", "$1") : null;
            f.bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            // A repeated field name keeps only its last part.
            parts.put(field, f);
        }
        return parts;
    }

    private static String text(StoredFile f) {
        return new String(f.bytes, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------------------------------------------- checks

    private void checkSignature(JSONObject q, String secret, String key, String timeField) {
        // app_key is checked first, so a wrong key reports 30017 even when the signature is also
        // wrong.
        if (!key.equals(q.getString("app_key"))) throw new Fail(30017, "app_key not accepted");
        // The signature is the lower-case hex SHA-1 of secret, nonce and time joined with nothing
        // between them; for example, nonce "n1" and time "100" sign secret + "n1100".
        String expected = sha1(secret + q.getString("nonce") + q.getString(timeField));
        if (q.getString("nonce") == null || !expected.equals(q.getString("signature"))) {
            throw new Fail(40003, "signature error");
        }
    }

    /**
     * Finds the token by access_token and requires its owner to match the uuid sent. It rejects
     * the token only once now passes expires, so a token still works during its expiry second.
     * Returns the owning account.
     */
    private Account auth(JSONObject q) {
        Token t = tokens.get(q.getString("access_token"));
        if (t == null || !t.uuid.equals(q.getString("uuid"))) throw new Fail(20006, "access_token error");
        if (now() > t.expires) throw new Fail(20007, "access_token expired");
        return accounts.get(t.uuid);
    }

    private static void need(boolean ok, int code, String msg) {
        if (!ok) throw new Fail(code, msg);
    }

    /**
     * Unix seconds; every stored time, expiry and sync_time uses this unit.
     */
    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String sha1(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            // Writes two lower-case hex digits per byte, 40 characters in all; the input is
            // encoded with the platform's default charset.
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes())) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** CRC-16 with polynomial 0x1021 and start value 0, as the thermometer's firmware check uses. */
    static int crc16Ccitt(byte[] data) {
        // Bits above 16 can pile up in crc, but only bit 15 is tested and the result is masked, so
        // they never change it; for example, {0x01} gives 0x1021, and an empty array gives 0.
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        return crc & 0xFFFF;
    }

    // ---------------------------------------------------------------------------------------------------- accounts

    private String newId() {
        // 32 hex characters, used for account uuids, tokens, file ids and activation codes.
        return UUID.randomUUID().toString().replace("-", "");
    }

    private String sendCode(String type, String mobile) {
        // Six digits, zero-padded, so 4821 becomes "004821"; a new code for the same type and
        // mobile replaces the old one, so only the latest works.
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(type + ":" + mobile, code);
        outbox.add(new String[]{mobile, "Your verification code is " + code});
        return code;
    }

    private void checkCode(String type, String mobile, String code, boolean consume) {
        String key = type + ":" + mobile;
        // A missing code, or one sent for another type or number, fails with 20057.
        need(code != null && code.equals(smsCodes.get(key)), 20057, "verification code error");
        // sms/verify passes consume=false, so a code checked there still works for the register or
        // reset call that follows.
        if (consume) smsCodes.remove(key);
    }

    private void sendActivation(Account a) {
        String code = newId();
        // Drops the account's previous code first, so only the newest link confirms the address;
        // the link contains base, so it needs a started server.
        activations.values().remove(a.uuid);
        activations.put(code, a.uuid);
        outbox.add(new String[]{a.email, "Please confirm your e-mail address: " + base + "email/active?code=" + code});
    }

    private static void checkPassword(String pwd, int code) {
        // 6 to 16 characters inclusive; the error code depends on the caller: 20019 at
        // registration, 20041 for a new password.
        need(pwd != null && pwd.length() >= 6 && pwd.length() <= 16, code, "password must have 6-16 characters");
    }

    /**
     * Adds a new access/refresh pair without revoking older ones, so repeated logins leave several
     * valid tokens; token_valid_time is the lifetime in seconds, 604800 by default.
     */
    private JSONObject issueToken(Account a) {
        Token t = new Token();
        t.uuid = a.uuid;
        t.access = newId();
        t.refresh = newId();
        t.created = now();
        t.expires = t.created + tokenLifetime;
        tokens.put(t.access, t);
        return obj("access_token", t.access, "refresh_token", t.refresh, "token_create_time", t.created,
                "token_valid_time", tokenLifetime, "token_is_valid", "1");
    }

    /**
     * The login reply is a fresh token plus contact flags: "1" or "2" for an active or inactive
     * e-mail, and 1 or 0 for whether a mobile or e-mail exists; absent contacts are sent as empty
     * strings.
     */
    private JSONObject loginValue(Account a) {
        JSONObject v = issueToken(a);
        v.put("uuid", a.uuid);
        v.put("mobile", a.mobile == null ? "" : a.mobile);
        v.put("email", a.email == null ? "" : a.email);
        v.put("email_active", a.emailActive ? "1" : "2");
        v.put("is_mobile", a.mobile == null ? 0 : 1);
        v.put("is_email", a.email == null ? 0 : 1);
        return v;
    }

    /**
     * Checks the password before storing anything. It then creates the account with empty text
     * fields and zero numbers in its profile, stores it, and binds the e-mail if one was given.
     */
    private Account register(String mobile, String mobileCode, String email, String password, String nick) {
        checkPassword(password, 20019);
        Account a = new Account();
        a.uuid = newId();
        a.vUuid = a.uuid;
        a.mobile = mobile;
        a.mobileCode = mobileCode;
        a.password = password;
        for (String k : new String[]{"nick", "true_name", "description", "user_img"}) a.profile.put(k, "");
        for (String k : new String[]{"profession", "the_height", "the_weight"}) a.profile.put(k, 0);
        if (nick != null) a.profile.put("nick", nick);
        accounts.put(a.uuid, a);
        if (email != null) bindEmail(a, email);
        return a;
    }

    private void bindEmail(Account a, String email) {
        // A loose shape check: a single '@', no whitespace, and a dot somewhere after the '@'.
        need(email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), 20001, "e-mail format error");
        Account other = account(email);
        // Binding the address the account already has is allowed and just sends a new activation.
        need(other == null || other == a, 20002, "e-mail already exists");
        a.email = email;
        // Any binding marks the address unconfirmed until the new link is opened.
        a.emailActive = false;
        sendActivation(a);
    }

    /**
     * Treats an empty string like a missing key, so optional fields may be sent blank.
     */
    private static String opt(JSONObject q, String key) {
        String s = q.getString(key);
        return s == null || s.isEmpty() ? null : s;
    }

    /**
     * Covers registration, login, tokens, password and contact changes, and profile and push
     * calls; most start with auth, which fails with 20006 or 20007 before the route changes
     * anything.
     */
    private void accountRoutes() {
        routes.put("sms/register", q -> {
            // Refuses numbers already registered (20051); the code is stored under
            // "register:<mobile>" and written to outbox, so it cannot serve a password reset.
            need(account(q.getString("mobile")) == null, 20051, "mobile already exists");
            sendCode("register", q.getString("mobile"));
            return null;
        });
        routes.put("sms/password", q -> {
            need(account(q.getString("mobile")) != null, 20052, "mobile does not exist");
            sendCode("password", q.getString("mobile"));
            return null;
        });
        routes.put("sms/verify", q -> {
            checkCode(q.getString("code_type"), q.getString("mobile"), q.getString("code"), false);
            return null;
        });
        // The new number may be unregistered or already the caller's own.
        routes.put("sms/update", q -> {
            Account a = auth(q), other = account(q.getString("mobile"));
            need(other == null || other == a, 20051, "mobile already exists");
            sendCode("update", q.getString("mobile"));
            return null;
        });
        routes.put("user/register", q -> {
            String mobile = opt(q, "mobile"), email = opt(q, "email");
            // A mobile registration must present a register code, which is consumed here; without
            // a mobile an e-mail is required, or the call fails with 20023.
            if (mobile != null) {
                need(account(mobile) == null, 20051, "mobile already exists");
                checkCode("register", mobile, q.getString("code"), true);
            } else {
                need(email != null, 20023, "register type error");
            }
            return loginValue(register(mobile, opt(q, "mobile_code"), email, q.getString("password"), opt(q, "nick")));
        });
        routes.put("user/registerForForeign", q -> {
            // Like an e-mail registration, but never takes a mobile number.
            need(opt(q, "email") != null, 20001, "e-mail format error");
            return loginValue(register(null, null, q.getString("email"), q.getString("password"), opt(q, "nick")));
        });
        routes.put("user/login", q -> {
            String mobile = opt(q, "mobile");
            // A non-blank mobile takes precedence over email; the error code shows which lookup
            // failed: 20052 for a mobile, 20004 for an e-mail.
            Account a = account(mobile != null ? mobile : q.getString("email"));
            need(a != null, mobile != null ? 20052 : 20004, "account does not exist");
            need(a.password.equals(q.getString("password")), 20003, "password error");
            return loginValue(a);
        });
        routes.put("user/reToken", q -> {
            Token old = null;
            // Either the refresh or the access token of the given uuid is accepted; String.valueOf
            // turns a missing one into "null", which no hex token equals.
            String re = String.valueOf(q.getString("re_token"));
            for (Token t : tokens.values()) {
                if (t.uuid.equals(q.getString("uuid")) && (re.equals(t.refresh) || re.equals(t.access))) old = t;
            }
            need(old != null, 20006, "refresh token error");
            // Only the old access token is revoked before issueToken creates the new pair.
            tokens.remove(old.access);
            return issueToken(accounts.get(old.uuid));
        });
        routes.put("user/tokenIsValid", q -> {
            auth(q);
            return null;
        });
        routes.put("user/logout", q -> {
            auth(q);
            // Only the token presented is removed; other logins stay valid.
            tokens.remove(q.getString("access_token"));
            return null;
        });
        routes.put("user/resetPwd", q -> {
            Account a = account(q.getString("mobile"));
            need(a != null, 20052, "mobile does not exist");
            // Uses the stored number and consumes the password code; afterwards all the account's
            // tokens are revoked, so every login must start again.
            checkCode("password", a.mobile, q.getString("code"), true);
            checkPassword(q.getString("new_pwd"), 20041);
            a.password = q.getString("new_pwd");
            tokens.values().removeIf(t -> t.uuid.equals(a.uuid));
            return null;
        });
        routes.put("user/updatePwd", q -> {
            Account a = auth(q);
            need(a.password.equals(q.getString("old_pwd")), 20042, "old password error");
            checkPassword(q.getString("new_pwd"), 20041);
            a.password = q.getString("new_pwd");
            // Every token goes, including the caller's, and one fresh token is returned to the
            // device that made the change.
            tokens.values().removeIf(t -> t.uuid.equals(a.uuid));
            return issueToken(a);
        });
        routes.put("user/resetMobile", q -> {
            Account a = auth(q), other = account(q.getString("mobile"));
            need(other == null || other == a, 20051, "mobile already exists");
            // The code must have been sent to the new number through sms/update.
            checkCode("update", q.getString("mobile"), q.getString("code"), true);
            a.mobile = q.getString("mobile");
            a.mobileCode = q.getString("mobile_code");
            return null;
        });
        routes.put("email/contact", q -> {
            Account a = auth(q);
            // With content the call is feedback; without it, the call binds email, where a missing
            // address becomes "null" and fails the format check with 20001.
            if (q.containsKey("content")) {
                feedback.add(obj("uuid", a.uuid, "title", q.getString("title"), "content", q.getString("content"),
                        "time", now()));
            } else {
                bindEmail(a, String.valueOf(q.getString("email")));
            }
            return null;
        });
        routes.put("email/reSendActive", q -> {
            Account a = auth(q);
            need(a.email != null, 20004, "e-mail does not exist");
            sendActivation(a);
            return null;
        });
        routes.put("user/activeState", q -> {
            Account a = auth(q);
            return obj("email", a.email == null ? "" : a.email, "email_active", a.emailActive ? "1" : "2");
        });
        routes.put("user/infoForIfertracker", q -> {
            return obj("data", auth(q).profile);
        });
        routes.put("user/updateInfoForIfertracker", q -> {
            Account a = auth(q);
            JSONObject data = q.getJSONObject("data");
            // Keys absent from data keep their old values, and a missing data object changes
            // nothing.
            for (String k : PROFILE_KEYS) {
                if (data != null && data.containsKey(k)) a.profile.put(k, data.get(k));
            }
            return null;
        });
        routes.put("user/uploadAvatar", q -> {
            Account a = auth(q);
            // The avatar comes from the multipart "file" part; it is stored as owned by the
            // account, and its URL goes into user_img.
            need(upload != null, 20048, "avatar file error");
            a.profile.put("user_img", fileUrl(store(a.uuid, upload.name, upload.type, upload.bytes).id));
            return obj("uuid", a.uuid, "user_img", a.profile.getString("user_img"));
        });
        routes.put("user/updatePhoneModel", q -> {
            auth(q).phoneModel = q;
            return null;
        });
        routes.put("user/updateLocation", q -> {
            auth(q).location = q;
            return null;
        });
        routes.put("user/gps", q -> {
            auth(q).gps = q;
            return null;
        });
        routes.put("cache/getTime", q -> {
            auth(q);
            // Now plus clockOffset, narrowed to int seconds.
            return (int) (now() + clockOffset);
        });
        routes.put("push/bind", q -> {
            auth(q).push = q;
            return null;
        });
        routes.put("push/unbind", q -> {
            Account a = auth(q);
            // Only a matching device_token clears the binding; any other token leaves it in place.
            if (a.push != null && Objects.equals(a.push.getString("device_token"), q.getString("device_token"))) {
                a.push = null;
            }
            return null;
        });
        routes.put("push/send", q -> {
            auth(q);
            // The message goes into outbox addressed by device_token, with title and text on two
            // lines.
            outbox.add(new String[]{q.getString("device_token"), q.getString("title") + "\n" + q.getString("text")});
            return null;
        });
    }

    // ---------------------------------------------------------------------------------------------------- data

    private static void upsert(TreeMap<Long, JSONObject> store, JSONArray items, String key) {
        // Stamps each item with update_time and stores it under its key field, so a second upload
        // with the same time or start_time replaces the first; an item without the key field is
        // filed under 0.
        if (items == null) return;
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            item.put("update_time", now());
            store.put(item.getLongValue(key), item);
        }
    }

    /**
     * Inclusive at both ends; Math.max keeps subMap from throwing when to is before from, so from
     * 100 and to 50 returns at most the entry at 100.
     */
    private static JSONArray range(TreeMap<Long, JSONObject> store, long from, long to) {
        return new JSONArray(new ArrayList<>(store.subMap(from, true, Math.max(from, to), true).values()));
    }

    /**
     * Looks the account up by uuid with no token at all, for the temp/ calls; an unknown uuid
     * fails with 20008.
     */
    private Account byUuid(JSONObject q) {
        Account a = accounts.get(q.getString("uuid"));
        need(a != null, 20008, "user does not exist");
        return a;
    }

    /**
     * Needs a valid token and a v_uuid equal to the account's uuid or vUuid, or the call fails
     * with 20013.
     */
    private Account eventOwner(JSONObject q) {
        Account a = auth(q);
        need(a.uuid.equals(q.getString("v_uuid")) || a.vUuid.equals(q.getString("v_uuid")), 20013, "user uuid error");
        return a;
    }

    /**
     * Merges each sent event into the stored one with the same event_uuid, so fields not sent keep
     * their old values, then sets status and update_time. A delete uses status 2 and keeps the
     * record, so later lists still return it with that status.
     */
    private Object saveEvents(JSONObject q, int status) {
        Account a = eventOwner(q);
        JSONArray data = q.getJSONArray("data");
        // An empty or missing data array fails with 30001 before anything is stored.
        need(data != null && !data.isEmpty(), 30001, "uploaded data is empty");
        for (int i = 0; i < data.size(); i++) {
            JSONObject e = data.getJSONObject(i);
            JSONObject kept = a.events.getOrDefault(e.getString("event_uuid"), new JSONObject());
            kept.putAll(e);
            kept.put("status", status);
            kept.put("update_time", now());
            a.events.put(e.getString("event_uuid"), kept);
        }
        return obj("sync_time", (int) now());
    }

    /** An event as sent down: custom-record image ids become {id, image_url}. */
    private JSONObject eventOut(JSONObject e) {
        // The new array is put on the clone, so stored events keep their bare ids.
        JSONObject out = e.clone();
        JSONArray images = e.getJSONArray("detail_images");
        if (images != null) {
            JSONArray full = new JSONArray();
            for (Object id : images) {
                // Entries already in {id, image_url} form pass through unchanged.
                if (id instanceof JSONObject) {
                    full.add(id);
                    continue;
                }
                full.add(obj("id", id, "image_url", fileUrl(String.valueOf(id))));
            }
            out.put("detail_images", full);
        }
        return out;
    }

    private void dataRoutes() {
        routes.put("temp/getGuuid", q -> {
            return obj("v_uuid", byUuid(q).vUuid);
        });
        routes.put("temp/uploadDbbt", q -> {
            // Unlike bbt/uploadDbbt, this needs only the signature and a known uuid, no token.
            upsert(byUuid(q).dbbt, q.getJSONArray("data"), "time");
            return null;
        });
        routes.put("bbt/uploadDbbt", q -> {
            upsert(auth(q).dbbt, q.getJSONArray("data"), "time");
            return null;
        });
        routes.put("data/getAcrNumber", q -> {
            return obj("total_number", auth(q).acr.size());
        });
        routes.put("data/getAcrList", q -> {
            return obj("data", range(auth(q).acr, q.getLongValue("begin_time"), q.getLongValue("end_time")));
        });
        routes.put("data/getCbbtLists", q -> {
            JSONArray all = range(auth(q).cbbt, q.getLongValue("start_time"), q.getLongValue("end_time"));
            // A page below 1 becomes 1, and count must be positive. For example, 15 items with
            // page 2 and count 10 return items 10 to 14 and total_number 15; a page past the end
            // returns an empty list.
            int page = Math.max(1, q.getIntValue("page")), count = q.getIntValue("count");
            need(count > 0, 40002, "count must be positive");
            int from = Math.min(all.size(), (page - 1) * count);
            return obj("data", new JSONArray(all.subList(from, Math.min(all.size(), from + count))), "page", page,
                    "count", count, "total_number", all.size());
        });
        routes.put("user/query", q -> {
            return obj("uuid", auth(q).uuid, "status", "1", "time", (int) now());
        });
        routes.put("bbt/getBbtList", q -> {
            Account a = auth(q);
            // time is a number of days back; for example, 7 covers the last 604800 seconds up to
            // now.
            long from = now() - q.getLongValue("time") * 86400;
            return obj("mbbt", range(a.mbbt, from, now()), "dbbt", range(a.dbbt, from, now()));
        });
        routes.put("bbt/upload", q -> {
            Account a = auth(q);
            JSONObject user = q.getJSONObject("user_data");
            if (user != null) {
                // The upload's mense_days and cycle_days are stored under the profile keys
                // menses_days and menses_cycle_days.
                a.profile.put("menses_days", user.getIntValue("mense_days"));
                a.profile.put("menses_cycle_days", user.getIntValue("cycle_days"));
            }
            // acr and uci are keyed by start_time, mbbt and cbbt by time.
            upsert(a.acr, q.getJSONArray("acr_data"), "start_time");
            upsert(a.uci, q.getJSONArray("uci_data"), "start_time");
            upsert(a.mbbt, q.getJSONArray("mbbt_data"), "time");
            upsert(a.cbbt, q.getJSONArray("cbbt_data"), "time");
            if (q.getJSONArray("event_data") != null) {
                a.eventData.addAll(q.getJSONArray("event_data").toJavaList(JSONObject.class));
            }
            return null;
        });
        routes.put("bbt/uploadRd", q -> {
            Account a = auth(q);
            // The MIME decoder accepts line breaks inside the Base64 text.
            a.rawData.add(obj("unique_key", q.getString("unique_key"), "start_time", q.getLongValue("start_time"),
                    "end_time", q.getLongValue("end_time"),
                    "data", Base64.getMimeDecoder().decode(q.getString("data"))));
            return null;
        });
        // Upload and update run the same merge; delete marks events with status 2 and keeps them.
        routes.put("event/upload", q -> saveEvents(q, 1));
        routes.put("event/update", q -> saveEvents(q, 1));
        routes.put("event/delete", q -> saveEvents(q, 2));
        routes.put("event/listsForIfertracker", q -> {
            Account a = eventOwner(q);
            // Both bounds are inclusive and are compared with the server's own update_time, not
            // with a time the app sent.
            long from = q.getLongValue("begin_update_time"), to = q.getLongValue("end_update_time");
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject e : a.events.values()) {
                if (e.getLongValue("update_time") >= from && e.getLongValue("update_time") <= to) hits.add(e);
            }
            hits.sort((x, y) -> Long.compare(x.getLongValue("update_time"), y.getLongValue("update_time")));
            // count and page below 1 become 1. For example, 25 hits with count 10 and page 3
            // return hits 20 to 24, while total_number stays 25.
            int count = Math.max(1, q.getIntValue("count")), page = Math.max(1, q.getIntValue("page"));
            JSONObject groups = obj();
            for (JSONObject e : hits.subList(Math.min(hits.size(), (page - 1) * count),
                    Math.min(hits.size(), page * count))) {
                // The page is grouped into arrays keyed by each event's type, with the oldest
                // update first within each group.
                JSONArray group = groups.getJSONArray(e.getString("type"));
                if (group == null) groups.put(e.getString("type"), group = new JSONArray());
                group.add(eventOut(e));
            }
            return obj("sync_time", (int) now(), "total_number", hits.size(), "data", groups);
        });
        routes.put("file/upload", q -> {
            Account a = auth(q);
            need(upload != null, 30016, "uploaded file error");
            StoredFile f = store(a.uuid, upload.name, upload.type, upload.bytes);
            return obj("fid", f.id, "url", fileUrl(f.id));
        });
        routes.put("file/delete", q -> {
            Account a = auth(q);
            StoredFile f = files.get(q.getString("fid"));
            // Only the owner may delete a file; a fid owned by someone else and an unknown fid
            // both give 40004.
            need(f != null && a.uuid.equals(f.owner), 40004, "file does not exist");
            files.remove(f.id);
            return null;
        });
    }

    /**
     * Every call gets a fresh id, so uploading the same bytes twice gives two files.
     */
    private StoredFile store(String owner, String name, String type, byte[] bytes) {
        StoredFile f = new StoredFile();
        f.id = newId();
        f.owner = owner;
        f.name = name;
        f.type = type;
        f.bytes = bytes;
        files.put(f.id, f);
        return f;
    }

    private String fileUrl(String id) {
        return base + "files/" + id;
    }

    // ---------------------------------------------------------------------------------------------------- content

    private static JSONObject last(List<JSONObject> items) {
        // Callers check for an empty list first; wall posts are appended in messageId order, so
        // the last one holds the highest id.
        return items.get(items.size() - 1);
    }

    private static JSONObject find(List<JSONObject> items, int id) {
        for (JSONObject item : items) {
            if (item.getIntValue("id") == id) return item;
        }
        return null;
    }

    /** Items of one kind, newest first, with id below `below` when it is positive, at most count. */
    private static List<JSONObject> newest(List<JSONObject> items, String kind, int below, int count) {
        List<JSONObject> out = new ArrayList<>();
        // Walks from the end of the list, so items added later come first; for example, ids 1 to 5
        // with below 4 and count 2 give 3 then 2, and a count of 0 gives an empty list.
        for (int i = items.size() - 1; i >= 0 && out.size() < count; i--) {
            JSONObject item = items.get(i);
            if ((kind == null || kind.equals(item.getString("kind")))
                    && (below <= 0 || item.getIntValue("id") < below)) {
                out.add(item);
            }
        }
        return out;
    }

    /**
     * Copies only the named keys and builds URLs at request time from base. webUrl and shareUrl
     * point to an article page when the item has a kind, otherwise to an activity page. An
     * activity's imgUrl points to its generated banner, and keys the item lacks come out null.
     */
    private JSONArray pick(List<JSONObject> items, String... keys) {
        JSONArray out = new JSONArray();
        for (JSONObject item : items) {
            JSONObject o = obj();
            for (String k : keys) {
                if (k.equals("webUrl") || k.equals("shareUrl")) {
                    o.put(k, base + (item.containsKey("kind") ? "page/article/" : "page/activity/") + item.get("id"));
                } else if (k.equals("imgUrl") && !item.containsKey("kind")) {
                    o.put(k, base + "page/activity/" + item.get("id") + ".png");
                } else {
                    o.put(k, item.get(k));
                }
            }
            out.add(o);
        }
        return out;
    }

    /** An activity's picture, a banner: one solid colour that tells the activities apart. */
    private static byte[] banner(JSONObject item) throws IOException {
        BufferedImage image = new BufferedImage(960, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // Odd ids get one colour and even ids the other, so activities with neighbouring ids
        // differ.
        g.setColor(new Color(item.getIntValue("id") % 2 == 1 ? 0xE8508A : 0x4A90D9));
        g.fillRect(0, 0, 960, 320);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * Arguments alternate key and value, and keys must be Strings; the LinkedHashMap keeps that
     * order in the JSON written.
     */
    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private JSONObject wallPost(JSONObject post) {
        // The applicant fields under apply stay on the server and are left out of list replies.
        JSONObject out = post.clone();
        out.remove("apply");
        return out;
    }

    private void contentRoutes() {
        routes.put("article/preparePregnantList", q -> {
            auth(q);
            // min_id acts as an exclusive upper bound on id, where 0 means starting from the
            // newest; count 0 gives an empty list.
            return obj("data", pick(newest(articles, "knowledge", q.getIntValue("min_id"), q.getIntValue("count")),
                    "id", "title", "imgUrl", "description", "date", "webUrl"));
        });
        routes.put("article/preparePregnant", q -> {
            auth(q);
            JSONObject hit = null;
            // Walks newest first and keeps the first knowledge article with the requested period,
            // so an article added later for a period shadows earlier ones.
            for (JSONObject a : newest(articles, "knowledge", 0, Integer.MAX_VALUE)) {
                if (hit == null && a.getIntValue("period") == q.getIntValue("period")) hit = a;
            }
            need(hit != null, 40004, "value does not exist");
            JSONObject v = pick(List.of(hit), "title", "description", "date", "id").getJSONObject(0);
            // The image is sent as img_url here, not imgUrl.
            v.put("img_url", hit.getString("imgUrl"));
            return v;
        });
        routes.put("article/show", q -> {
            auth(q);
            JSONObject hit = find(articles, q.getIntValue("aid"));
            need(hit != null, 40004, "value does not exist");
            // webUrl and shareUrl are the same article page.
            return pick(List.of(hit), "author", "content", "date", "description", "goodNum", "id", "imgUrl",
                    "keywords", "shareNum", "title", "webUrl", "shareUrl").getJSONObject(0);
        });
        routes.put("article/classroomList", q -> {
            auth(q);
            return obj("data", pick(newest(articles, "classroom", 0, q.getIntValue("count")),
                    "id", "title", "description", "date"));
        });
        routes.put("article/getProblemList", q -> {
            auth(q);
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject a : newest(articles, "problem", 0, Integer.MAX_VALUE)) {
                // Problems of the requested category_id, newest first, with no count limit.
                if (a.getIntValue("category_id") == q.getIntValue("category_id")) hits.add(a);
            }
            return obj("data", pick(hits, "id", "title", "description", "content", "date"));
        });
        routes.put("category/listForProblem", q -> {
            auth(q);
            return obj("data", pick(categories, "id", "title"));
        });
        routes.put("label/newActivityList", q -> {
            auth(q);
            // max_id is an exclusive upper bound on id, where 0 means starting from the newest.
            return obj("data", pick(newest(activities, null, q.getIntValue("max_id"), q.getIntValue("count")),
                    "id", "title", "webUrl", "imgUrl", "description", "date"));
        });
        routes.put("label/hotActivity", q -> {
            auth(q);
            List<JSONObject> hot = new ArrayList<>();
            for (JSONObject a : newest(activities, null, 0, Integer.MAX_VALUE)) {
                // Keeps the newest hot activities, up to count; count 0 gives none.
                if (a.getBooleanValue("hot") && hot.size() < q.getIntValue("count")) hot.add(a);
            }
            return obj("data", pick(hot, "id", "imgUrl", "title", "description", "date", "webUrl"));
        });

        routes.put("pregnancyWall/getStatus", q -> {
            auth(q);
            // 1 means some post's uuid equals the v_uuid sent, and 2 means none does; publish
            // stores v_uuid, or the account uuid when v_uuid is absent, as the post's uuid.
            int status = 2;
            for (JSONObject p : wallPosts) {
                if (p.getString("uuid").equals(q.getString("v_uuid"))) status = 1;
            }
            return obj("status", status);
        });
        routes.put("pregnancyWall/getCount", q -> {
            auth(q);
            return obj("count", wallPosts.size());
        });
        routes.put("pregnancyWall/list", q -> {
            auth(q);
            // Pages of 10, newest first, taking messageIds below lastMessageId; without it the
            // list starts at the newest post.
            int below = q.containsKey("lastMessageId") ? q.getIntValue("lastMessageId") : Integer.MAX_VALUE;
            JSONArray out = new JSONArray();
            for (int i = wallPosts.size() - 1; i >= 0 && out.size() < 10; i--) {
                if (wallPosts.get(i).getIntValue("messageId") < below) out.add(wallPost(wallPosts.get(i)));
            }
            return out;
        });
        routes.put("pregnancyWall/getTips", q -> {
            auth(q);
            return new JSONArray(new ArrayList<>(wallTips));
        });
        routes.put("pregnancyWall/applaud", q -> {
            Account a = auth(q);
            JSONObject post = null;
            for (JSONObject p : wallPosts) {
                if (p.getIntValue("messageId") == q.getIntValue("messageId")) post = p;
            }
            need(post != null, 40004, "value does not exist");
            // add fails for a repeat, so an account raises a post's applaudCount only once, and
            // repeats still answer ok.
            if (applause.add(post.getIntValue("messageId") + ":" + a.uuid)) {
                post.put("applaudCount", post.getIntValue("applaudCount") + 1);
            }
            return null;
        });
        routes.put("pregnancyWall/upload", q -> {
            Account a = auth(q);
            need(upload != null, 30016, "uploaded file error");
            StoredFile f = store(a.uuid, upload.name, upload.type, upload.bytes);
            // seq starts at 100, so the first image id is 101, and ids keep rising for the life of
            // the server.
            int imgId = ++seq;
            wallImages.put(imgId, f.id);
            return obj("imgId", imgId, "imgUrl", fileUrl(f.id), "imgName", f.name);
        });
        routes.put("pregnancyWall/deletePicture", q -> {
            auth(q);
            // Forgets only the id mapping; the stored file stays in files.
            need(wallImages.remove(q.getIntValue("imgId")) != null, 40004, "value does not exist");
            return null;
        });
        routes.put("pregnancyWall/publish", q -> {
            Account a = auth(q);
            JSONArray images = new JSONArray();
            // shareImg is a comma-separated list of imgIds. Blanks and ids not in wallImages are
            // skipped, while a non-number throws and the request ends in a 500.
            for (String id : String.valueOf(q.getString("shareImg")).split(",")) {
                String fid = id.trim().isEmpty() ? null : wallImages.get(Integer.parseInt(id.trim()));
                if (fid == null) continue;
                images.add(obj("url", fileUrl(fid)));
            }
            JSONObject post = obj();
            String nick = a.profile.getString("nick");
            // One more than the last post's messageId, or 1 for the first post.
            post.put("messageId", wallPosts.isEmpty() ? 1 : last(wallPosts).getIntValue("messageId") + 1);
            // The shown name is the nick when it is not empty, otherwise the mobile number,
            // otherwise the e-mail.
            post.put("profileName", !nick.isEmpty() ? nick : a.mobile != null ? a.mobile : a.email);
            post.put("labels", q.getString("labels"));
            post.put("content", q.getString("content") == null ? "" : q.getString("content"));
            post.put("returnStatus", q.getIntValue("status"));
            post.put("applaudCount", 0);
            post.put("publishTime", (int) now());
            post.put("shareImg", images);
            post.put("uuid", q.getString("v_uuid") == null ? a.uuid : q.getString("v_uuid"));
            // Status 2 also stores the applicant fields under apply, which wallPost hides from
            // list replies.
            if (q.getIntValue("status") == 2) {
                JSONObject apply = obj();
                for (String k : new String[]{"name", "mobile", "alipayAccount", "buyProofImg", "pregnancyProofImg"}) {
                    apply.put(k, q.getString(k));
                }
                post.put("apply", apply);
            }
            wallPosts.add(post);
            return null;
        });
    }

    /** The content a new server holds: the articles, FAQ entries, activities and wall labels of {@link #CONTENT}. */
    private void seed() {
        // The start of the current UTC day in Unix seconds; a now of 90000 gives 86400, and every
        // seeded item carries this value as its date.
        long day = now() - now() % 86400;
        JSONObject content;
        try {
            content = JSON.parseObject(new String(Files.readAllBytes(CONTENT), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Articles get ids 1, 2 and so on in file order, the description wrapped in <p> as
        // content, kind as keywords, and an empty imgUrl.
        for (JSONObject a : content.getJSONArray("articles").toJavaList(JSONObject.class)) {
            a.putAll(obj("id", articles.size() + 1, "content", "<p>" + a.getString("description") + "</p>",
                    "author", "Editorial team", "keywords", a.getString("kind"), "imgUrl", "", "date", day,
                    "goodNum", 0, "shareNum", 0));
            articles.add(a);
        }
        categories.addAll(content.getJSONArray("categories").toJavaList(JSONObject.class));
        // Activities are also numbered from 1 in file order; pick builds their page and banner
        // URLs from that id.
        for (JSONObject e : content.getJSONArray("activities").toJavaList(JSONObject.class)) {
            e.putAll(obj("id", activities.size() + 1, "date", day));
            activities.add(e);
        }
        for (String tip : content.getJSONArray("wallTips").toJavaList(String.class)) {
            // Tips get labelsId 1, 2 and so on in file order.
            wallTips.add(obj("labelsId", wallTips.size() + 1, "labels", tip));
        }
    }
}
