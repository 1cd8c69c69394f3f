/*
 * Stand-in for the app's cloud service, which these machines can't reach.
 *
 * It keeps accounts, SMS codes, tokens and users in memory and answers the requests that
 * util/http/AliClient sends: POST <base>/<method name> with a form body, a "token" header when
 * the app holds one, and a reply {"status":0,"data":...} or {"status":<code>,"message":"..."}.
 * It uses only the JDK's HTTP server and Gson, so it also runs as a plain Java program.
 * The server's sleep analysis is not rebuilt: the sleep reports it serves are read from a data
 * file, {"<account>": {"<API method>": {"<yyyy-MM-dd>": <report>}}} (see reports.json here).
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In-memory HTTP stand-in for the app's cloud API. Each API method is one entry in
 * {@link #methods}; a request for a name that has no entry answers HTTP 404, which the app
 * treats as no network. All handlers run under the server's lock, so the store needs no other
 * synchronization.
 */
public class CloudServer {

    private static final String EXPIRED = "登录已过期，请重新登录";
    private static final JsonPrimitive EMPTY = new JsonPrimitive("");
    private static final Set<String> INT_FIELDS = Set.of("gender", "height", "weight");
    private static final long DEFAULT_TOKEN_LIFETIME = 7L * 24 * 60 * 60 * 1000;
    /** User fields after id, phone and user_name, with their defaults, in reply order. */
    private static final Object[][] USER_DEFAULTS = {
        {"gender", 0}, {"birthday", "1990-01-01"}, {"height", 0}, {"weight", 0}, {"age", 0},
        {"sleep_time", "22:00:00"}, {"wake_time", "07:00:00"},
        {"sleep_bed_time", "22:00:00"}, {"sleep_wake_time", "07:00:00"},
        {"siesta_bed_time", "12:00:00"}, {"siesta_wake_time", "13:30:00"},
        {"siesta_switch", 0}, {"sleep_switch", 0}, {"bed_pad_thick", "--"},
    };

    /** One API method: reads the call and returns the reply data, or throws {@link ApiError}. */
    private interface Method {
        JsonElement call(Call call);
    }

    /** A failure reply {"status": status, "message": message}. */
    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A token bound to a phone and its issue time. */
    private record Token(String phone, long issuedAt) {
    }

    /** One request: its method, form fields and the token from its header (null when absent). */
    private record Call(String method, Map<String, String> form, Token token) {
        /** Form field, or "" when absent. */
        String get(String key) {
            return form.getOrDefault(key, "");
        }

        /** Phone of the header's token; fails with 20002 when it is missing, unknown or expired. */
        String phone() {
            if (token == null) {
                throw new ApiError(20002, EXPIRED);
            }
            return token.phone();
        }
    }

    private final Map<String, Method> methods = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();  // phone -> password
    private final Map<String, JsonObject> users = new HashMap<>();  // phone -> user
    private final Map<String, String> codes = new HashMap<>();      // phone -> unused SMS code
    private final Map<String, Token> tokens = new HashMap<>();      // token -> phone, time
    private final List<Map<String, String>> feedback = new ArrayList<>();  // forms received
    private final SecureRandom random = new SecureRandom();
    private final JsonObject appVersion = new JsonObject();
    private JsonObject reports = new JsonObject();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private long tokenLifetimeMillis = DEFAULT_TOKEN_LIFETIME;
    private int nextUserId = 1;
    private final List<Follow> follows = new ArrayList<>();  // asked for, then agreed
    private int nextFollowId = 1;

    /**
     * Creates the server bound to localhost.
     *
     * @param port the port to listen on; 0 picks any free port
     */
    public CloudServer(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind port " + port, e);
        }
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        appVersion.addProperty("soft_version", "1.2.2");
        appVersion.addProperty("title", "新版本");
        appVersion.addProperty("update_content", "");
        appVersion.addProperty("update_flag", 0);
        appVersion.addProperty("update_url", "http://localhost/app.apk");

        methods.put("getCode", this::getCode);
        methods.put("verCode", this::verCode);
        methods.put("initPassword", this::initPassword);
        methods.put("login", this::login);
        methods.put("resetPassword", this::resetPassword);
        methods.put("logout", this::logout);
        methods.put("refreshToken", c -> tokenReply(c.phone()));
        methods.put("requestUser", this::requestUser);
        methods.put("updateUser", this::updateUser);
        methods.put("requestAppVersion", c -> appVersion.deepCopy());
        // Beds and bindings aren't kept yet: every user has none.
        methods.put("requestBindInfo", c -> {
            c.phone();
            return new JsonArray();
        });
        methods.put("requestSelectBedSideInfo", c -> {
            c.phone();
            throw new ApiError(10017, "未绑定智能床");
        });
        methods.put("requestSiesta", this::report);
        methods.put("requestSleepDayAccount", this::report);
        methods.put("feedBack", this::feedBack);
        methods.put("requestTrack", c -> ask(c, false));
        methods.put("requestAuthorization", c -> ask(c, true));
        methods.put("replyTrack", c -> reply(c, false));
        methods.put("replyAuthorization", c -> reply(c, true));
        methods.put("getMyAttention", c -> followList(ownAccount(c), true));
        methods.put("getAttentionMy", c -> followList(ownAccount(c), false));
        methods.put("setCareNick", this::setCareNick);
        methods.put("cancelMyFocus", this::cancelMyFocus);
    }

    /** Starts answering requests. */
    public void start() {
        server.start();
    }

    /** Stops the server and its worker threads. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The base address, {@code http://localhost:<port>/}. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** The code last sent to the phone and not yet used, or null. */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /** Whether an account exists for the phone. */
    public synchronized boolean hasAccount(String phone) {
        return passwords.containsKey(phone);
    }

    /** The forms feedBack received (feedback, answers and notices), oldest first. */
    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Sets how long a token stays valid; 0 makes every token expired at once. */
    public synchronized void setTokenLifetimeMillis(long millis) {
        tokenLifetimeMillis = millis;
    }

    /** Replaces soft_version and update_url of the version requestAppVersion answers. */
    public synchronized void setAppVersion(String softVersion, String updateUrl) {
        appVersion.addProperty("soft_version", softVersion);
        appVersion.addProperty("update_url", updateUrl);
    }

    /** Serves the sleep reports of the data file from now on, in place of those before. */
    public synchronized void loadReports(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            reports = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** A copy of the phone's user as requestUser answers it, or null. */
    public synchronized JsonObject user(String phone) {
        JsonObject user = users.get(phone);
        return user == null ? null : user.deepCopy();
    }

    /** Runs the stand-in; the port is args[0], default 8080, and args[1] the reports' file. */
    public static void main(String[] args) throws IOException {
        CloudServer cloud = new CloudServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        if (args.length > 1) {
            cloud.loadReports(Path.of(args[1]));
        }
        cloud.start();
        System.out.println("Cloud stand-in on " + cloud.url());
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Method method = methods.get(name);
            if (method == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String token = exchange.getRequestHeaders().getFirst("token");
            JsonObject reply = new JsonObject();
            try {
                JsonElement data;
                synchronized (this) {
                    data = method.call(new Call(name, parseForm(body), validToken(token)));
                }
                reply.addProperty("status", 0);
                reply.add("data", data);
            } catch (ApiError e) {
                reply.addProperty("status", e.status);
                reply.addProperty("message", e.getMessage());
            }
            byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();  // a bug in a handler: answer 500, don't drop the connection
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** Splits a form body {@code a=1&b=2}, percent-decoding each value. */
    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // Not valid percent-encoding: keep the raw text.
            }
            form.put(key, value);
        }
        return form;
    }

    // ---- store helpers ----

    /** The stored token for the header value while it is valid, else null. */
    private Token validToken(String token) {
        Token t = token == null ? null : tokens.get(token);
        boolean valid = t != null && System.currentTimeMillis() - t.issuedAt() < tokenLifetimeMillis;
        return valid ? t : null;
    }

    private String issueToken(String phone) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, new Token(phone, System.currentTimeMillis()));
        return token;
    }

    /** {"token": a new token, "user_info": the user} for login and refreshToken. */
    private JsonObject tokenReply(String phone) {
        JsonObject user = userOf(phone).deepCopy();
        JsonObject data = new JsonObject();
        data.addProperty("token", issueToken(phone));
        data.add("user_info", user);
        return data;
    }

    /** A new user for the phone with the default profile and the next id. */
    private JsonObject newUser(String phone) {
        JsonObject user = new JsonObject();
        user.addProperty("id", nextUserId++);
        user.addProperty("phone", phone);
        user.addProperty("user_name", phone);
        for (Object[] field : USER_DEFAULTS) {
            if (field[1] instanceof Integer number) {
                user.addProperty((String) field[0], number);
            } else {
                user.addProperty((String) field[0], (String) field[1]);
            }
        }
        return user;
    }

    /** The phone's user; fails with "账号不存在" when there is none. */
    private JsonObject userOf(String phone) {
        JsonObject user = users.get(phone);
        if (user == null) {
            throw new ApiError(1, "账号不存在");
        }
        return user;
    }

    /** Fails unless the user_account field is the token's phone. */
    private String ownAccount(Call call) {
        String phone = call.phone();
        if (!phone.equals(call.get("user_account"))) {
            throw new ApiError(1, "账号不符");
        }
        return phone;
    }

    // ---- API methods ----

    private JsonElement getCode(Call call) {
        String phone = call.get("phone");
        if (phone.isEmpty()) {
            throw new ApiError(1, "请输入手机号");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return EMPTY;
    }

    private JsonElement verCode(Call call) {
        String phone = call.get("phone");
        String code = codes.get(phone);
        if (code == null || !code.equals(call.get("verification_code"))) {
            throw new ApiError(1, "验证码错误");
        }
        codes.remove(phone);
        JsonObject data = new JsonObject();
        data.addProperty("is_register", passwords.containsKey(phone));
        data.addProperty("token", issueToken(phone));
        return data;
    }

    private JsonElement initPassword(Call call) {
        String phone = call.phone();
        if (!users.containsKey(phone)) {
            users.put(phone, newUser(phone));
        }
        passwords.put(phone, call.get("password"));
        return EMPTY;
    }

    private JsonElement login(Call call) {
        String phone = call.get("phone");
        String password = passwords.get(phone);
        if (password == null) {
            throw new ApiError(10003, "该账号未注册");
        }
        if (!password.equals(call.get("password"))) {
            throw new ApiError(10006, "账号或密码错误");
        }
        return tokenReply(phone);
    }

    private JsonElement resetPassword(Call call) {
        String phone = ownAccount(call);
        userOf(phone);
        if (!passwords.get(phone).equals(call.get("old_password"))) {
            throw new ApiError(1, "原密码错误");
        }
        passwords.put(phone, call.get("new_password"));
        return EMPTY;
    }

    private JsonElement logout(Call call) {
        String phone = ownAccount(call);
        passwords.remove(phone);
        users.remove(phone);
        tokens.values().removeIf(t -> t.phone().equals(phone));
        return EMPTY;
    }

    private JsonElement requestUser(Call call) {
        call.phone();
        return userOf(call.get("user_account")).deepCopy();
    }

    /**
     * The data file's report of the call's method for user_account on date; none answers 10025
     * with the date as JSON, which the app reads back.
     */
    private JsonElement report(Call call) {
        mayRead(call);
        String account = call.get("user_account");
        String date = call.get("date");
        JsonObject mine = reports.has(account) ? reports.getAsJsonObject(account) : new JsonObject();
        JsonObject byDate = mine.has(call.method())
                ? mine.getAsJsonObject(call.method()) : new JsonObject();
        if (!byDate.has(date)) {
            JsonObject none = new JsonObject();
            none.addProperty("date", date);
            throw new ApiError(10025, none.toString());
        }
        return byDate.get(date).deepCopy();
    }

    /** Present, non-empty, non-"null" profile fields replace the stored ones. */
    private JsonElement updateUser(Call call) {
        JsonObject user = userOf(call.phone());
        for (String key : List.of("user_name", "gender", "birthday", "height", "weight")) {
            String value = call.get(key);
            if (value.isEmpty() || value.equals("null")) {
                continue;
            }
            if (INT_FIELDS.contains(key)) {
                try {
                    user.addProperty(key, Integer.parseInt(value.trim()));
                } catch (NumberFormatException e) {
                    throw new ApiError(1, key + " 格式错误");
                }
            } else {
                user.addProperty(key, value);
            }
        }
        return user.deepCopy();
    }

    /** Keeps the form of a feedback, an evaluation's answers or a reply to a notice. */
    private JsonElement feedBack(Call call) {
        ownAccount(call);
        feedback.add(call.form());
        return EMPTY;
    }

    // ---- follows ----

    /**
     * focus asked to follow focused (or, as an authorisation, to be authorised by focused); once
     * focused agrees, focus follows focused. Each side keeps its own remark for the other.
     */
    private static final class Follow {
        final int id;
        final String focus;
        final String focused;
        final boolean authorization;
        boolean agreed;
        String focusRemarks = "";
        String focusedRemarks = "";

        Follow(int id, String focus, String focused, boolean authorization) {
            this.id = id;
            this.focus = focus;
            this.focused = focused;
            this.authorization = authorization;
        }
    }

    /** The follow of focus to focused, asked for or agreed, or null. */
    private Follow followOf(String focus, String focused) {
        for (Follow f : follows) {
            if (f.focus.equals(focus) && f.focused.equals(focused)) {
                return f;
            }
        }
        return null;
    }

    /** Fails unless user_account is the caller or someone whom the caller follows by agreement. */
    private void mayRead(Call call) {
        String phone = call.phone();
        String account = call.get("user_account");
        Follow f = followOf(phone, account);
        if (!phone.equals(account) && (f == null || !f.agreed)) {
            throw new ApiError(1, "无权查看该用户的睡眠报告");
        }
    }

    /** apply_account, the caller, asks reply_account; the request waits for the answer. */
    private JsonElement ask(Call call, boolean authorization) {
        String apply = call.phone();
        String reply = call.get("reply_account");
        if (!apply.equals(call.get("apply_account"))) {
            throw new ApiError(1, "账号不符");
        }
        if (!users.containsKey(reply)) {
            throw new ApiError(1, "该用户未注册");
        }
        if (apply.equals(reply)) {
            throw new ApiError(1, "不能关注自己");
        }
        Follow f = followOf(apply, reply);
        if (f != null && f.agreed) {
            throw new ApiError(1, "您已关注该用户");
        }
        if (f == null) {
            follows.add(new Follow(nextFollowId++, apply, reply, authorization));
        }
        return EMPTY;
    }

    /** reply_account, the caller, answers apply_account's request: reply 1 agrees, 0 refuses. */
    private JsonElement reply(Call call, boolean authorization) {
        String replier = call.phone();
        if (!replier.equals(call.get("reply_account"))) {
            throw new ApiError(1, "账号不符");
        }
        Follow f = followOf(call.get("apply_account"), replier);
        if (f == null || f.agreed || f.authorization != authorization) {
            throw new ApiError(1, "申请不存在");
        }
        if ("1".equals(call.get("reply"))) {
            f.agreed = true;
        } else {
            follows.remove(f);
        }
        return EMPTY;
    }

    /** The agreed follows of the account: those it follows (mine) or those following it. */
    private JsonArray followList(String account, boolean mine) {
        String lastNight = java.time.LocalDate.now().minusDays(1).toString();
        JsonArray list = new JsonArray();
        for (Follow f : follows) {
            if (!f.agreed || !account.equals(mine ? f.focus : f.focused)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", f.id);
            item.addProperty("focus_account", f.focus);
            item.addProperty("be_focused_account", f.focused);
            item.addProperty("focus_remarks", f.focusRemarks);
            item.addProperty("be_focused_remarks", f.focusedRemarks);
            item.addProperty("focus_user_id", userOf(f.focus).get("id").getAsInt());
            item.addProperty("be_focused_user_id", userOf(f.focused).get("id").getAsInt());
            item.addProperty("gender", userOf(mine ? f.focused : f.focus).get("gender").getAsInt());
            item.addProperty("is_authorizationed", f.authorization);
            JsonElement report = reportOf(f.focused, "requestSleepDayAccount", lastNight);
            item.addProperty("sleep_grade", report != null && report.getAsJsonObject().has("sleep_grade")
                    ? report.getAsJsonObject().get("sleep_grade").getAsInt() : 0);
            item.addProperty("abnormal_name", "");
            list.add(item);
        }
        return list;
    }

    /** The data file's report, or null. */
    private JsonElement reportOf(String account, String method, String date) {
        JsonObject mine = reports.has(account) ? reports.getAsJsonObject(account) : new JsonObject();
        JsonObject byDate = mine.has(method) ? mine.getAsJsonObject(method) : new JsonObject();
        return byDate.get(date);
    }

    /** The remark of follow id: is_follow 1 the follower's for the followed, 0 the reverse. */
    private JsonElement setCareNick(Call call) {
        String phone = call.phone();
        boolean byFollower = "1".equals(call.get("is_follow"));
        for (Follow f : follows) {
            if (f.agreed && String.valueOf(f.id).equals(call.get("id"))
                    && phone.equals(byFollower ? f.focus : f.focused)) {
                if (byFollower) {
                    f.focusRemarks = call.get("remarks");
                } else {
                    f.focusedRemarks = call.get("remarks");
                }
                return EMPTY;
            }
        }
        throw new ApiError(1, "关注不存在");
    }

    /** Ends apply_account's follow of reply_account; either of the two may. */
    private JsonElement cancelMyFocus(Call call) {
        String phone = call.phone();
        String focus = call.get("apply_account");
        String focused = call.get("reply_account");
        Follow f = followOf(focus, focused);
        if (f == null || !f.agreed || !(phone.equals(focus) || phone.equals(focused))) {
            throw new ApiError(1, "关注不存在");
        }
        follows.remove(f);
        return EMPTY;
    }
}
