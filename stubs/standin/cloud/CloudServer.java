/*
 * Stand-in for the app's cloud service, which these machines can't reach.
 *
 * It keeps accounts, SMS codes, tokens and users in memory and answers the requests that
 * util/http/AliClient sends: POST <base>/<method name> with a form body, a "token" header when
 * the app holds one, and a reply {"status":0,"data":...} or {"status":<code>,"message":"..."}.
 * It uses only the JDK's HTTP server and Gson, so it also runs as a plain Java program.
 * The server's sleep analysis is not rebuilt: the sleep reports it serves are read from a data
 * file, {"<account>": {"<API method>": {"<yyyy-MM-dd>": <report>}}} (see reports.json here).
 * The beds that exist, those the maker has made, and the bed types come from another data file
 * (see beds.json here); which account a bed is bound to, the bed each account uses and on which
 * side, and each bed's settings are the stand-in's own state.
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
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.jpush.android.api.JPushInterface;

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
    private final Map<String, List<JsonObject>> messages = new HashMap<>();  // phone -> newest first
    private JsonArray bedTypes = new JsonArray();                  // the maker's bed types
    private final Map<String, JsonObject> beds = new HashMap<>();  // device_id -> bed
    private final Map<String, String> bedOwners = new LinkedHashMap<>();  // device_id -> phone
    private final Map<String, JsonObject> bedsInUse = new HashMap<>();    // phone -> bed_select
    private final Map<Integer, byte[]> photos = new HashMap<>();     // user id -> avatar image
    private final Map<String, List<JsonObject>> alarms = new HashMap<>();  // phone -> alarms
    private int nextJobId = 1;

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
        methods.put("requestPush", this::requestPush);
        methods.put("bindBed", this::bindBed);
        methods.put("requestBindInfo", this::requestBindInfo);
        methods.put("requestSelectBedSideInfo", c -> selection(c.phone()));
        methods.put("selectBedSide", this::selectBedSide);
        methods.put("unselectBedSide", this::unselectBedSide);
        methods.put("unbindBed", this::unbindBed);
        methods.put("requestBedInfo", this::requestBedInfo);
        methods.put("modifyBedPadThick", this::modifyBedPadThick);
        methods.put("modifyBedPadThick2", this::modifyBedPadThick);
        methods.put("setAntiSnoreParameters", this::setAntiSnoreParameters);
        methods.put("requestAllBedType", c -> {
            c.phone();
            return bedTypes.deepCopy();
        });
        methods.put("modifyBedInfo", this::modifyBedInfo);
        methods.put("getSleepDayV6", this::report);
        methods.put("requestRefreshSleepData", c -> report(new Call("getSleepDayV6", c.form(), c.token())));
        methods.put("getMonthSleep", this::monthSleep);
        methods.put("updateDataReport", this::updateDataReport);
        methods.put("sendPhoto", this::sendPhoto);
        methods.put("requestAlarmClockNew", c -> {
            JsonArray list = new JsonArray();
            alarmsOf(ownPhone(c)).forEach(alarm -> list.add(alarm.deepCopy()));
            return list;
        });
        methods.put("addAlarmClockNew", this::addAlarm);
        methods.put("modfiyAlarmClockNew", this::modifyAlarm);
        methods.put("cancelAlarmClockNew", c -> {
            alarmsOf(c.phone()).remove(alarmOf(c, "id"));
            return EMPTY;
        });
        methods.put("getSleepMonthV5", this::sleepMonth);
        methods.put("getMonthSleep2", this::napMonth);
        methods.put("requestAllBed", this::requestAllBed);
        methods.put("remoteAllBed", this::remoteAllBed);
        server.createContext("/getLoadUri", this::servePhoto);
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

    /**
     * Adds the beds the maker has made and the bed types of the data file (see beds.json here).
     * A bed in it starts with anti-snore off, no pad thickness and not shared, unless it says.
     */
    public synchronized void loadBeds(Path file) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        bedTypes = data.getAsJsonArray("bed_types");
        for (JsonElement element : data.getAsJsonArray("beds")) {
            JsonObject bed = element.getAsJsonObject();
            if (!bed.has("anti_snore_level")) {
                bed.addProperty("anti_snore_level", 0);
            }
            if (!bed.has("bed_pad_thick")) {
                bed.addProperty("bed_pad_thick", "--");
            }
            if (!bed.has("share_flag")) {
                bed.addProperty("share_flag", 0);
            }
            beds.put(bed.get("device_id").getAsString(), bed);
        }
    }

    /** The device ids of the beds bound to the phone's account, in the order they were bound. */
    public synchronized List<String> boundBeds(String phone) {
        List<String> mine = new ArrayList<>();
        bedOwners.forEach((deviceId, owner) -> {
            if (owner.equals(phone)) {
                mine.add(deviceId);
            }
        });
        return mine;
    }

    /** {device_id, bed_side} of the bed the account uses, or null. */
    public synchronized JsonObject bedInUse(String phone) {
        JsonObject select = bedsInUse.get(phone);
        return select == null ? null : select.deepCopy();
    }

    /** The bed's state: its data file fields, anti_snore_level and bed_pad_thick; or null. */
    public synchronized JsonObject bed(String deviceId) {
        JsonObject bed = beds.get(deviceId);
        return bed == null ? null : bed.deepCopy();
    }

    /** The phone's user as requestUser answers it, or null. */
    public synchronized JsonObject user(String phone) {
        JsonObject user = users.get(phone);
        return user == null ? null : reply(user);
    }

    /** Serves the sleep reports of the data file from now on, in place of those before. */
    public synchronized void loadReports(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            reports = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /**
     * Sends the phone's user a message from the service: kept for requestPush and pushed as a
     * notification. Type 1 is a survey question (its answer comes back through feedBack), 2 a tip,
     * 0 a system message.
     */
    public synchronized void sendMessage(String phone, int type, String text) {
        JsonObject extras = new JsonObject();
        if (type != 0) {
            extras.addProperty("type", String.valueOf(type));
            extras.addProperty("message", text);
        }
        keepMessage(phone, text, type, text, extras);
    }

    /** The phone's alarms, {job_id, version, cron, type} each, in the order they were added. */
    public synchronized JsonArray alarms(String phone) {
        JsonArray list = new JsonArray();
        alarmsOf(phone).forEach(alarm -> list.add(alarm.deepCopy()));
        return list;
    }

    /**
     * Runs the stand-in; the port is args[0], default 8080, args[1] the reports' file and args[2]
     * the beds' file.
     */
    public static void main(String[] args) throws IOException {
        CloudServer cloud = new CloudServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        if (args.length > 1) {
            cloud.loadReports(Path.of(args[1]));
        }
        if (args.length > 2) {
            cloud.loadBeds(Path.of(args[2]));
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
        JsonObject user = reply(userOf(phone));
        JsonObject data = new JsonObject();
        data.addProperty("token", issueToken(phone));
        data.add("user_info", user);
        return data;
    }

    /** A copy of the user to reply with, its age in whole years from its birthday to today. */
    private static JsonObject reply(JsonObject user) {
        JsonObject copy = user.deepCopy();
        LocalDate birthday = LocalDate.parse(user.get("birthday").getAsString());
        copy.addProperty("age", Period.between(birthday, LocalDate.now()).getYears());
        return copy;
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
        bedOwners.values().removeIf(phone::equals);
        bedsInUse.remove(phone);
        return EMPTY;
    }

    private JsonElement requestUser(Call call) {
        call.phone();
        return reply(userOf(call.get("user_account")));
    }

    /**
     * The data file's report of the call's method for user_account on date; none answers 10025
     * with the date as JSON, which the app reads back.
     */
    private JsonElement report(Call call) {
        mayRead(call);
        String account = call.get("user_account");
        String date = call.get("date");
        JsonElement report = reportOf(account, call.method(), date);
        if (report == null) {
            JsonObject none = new JsonObject();
            none.addProperty("date", date);
            throw new ApiError(10025, none.toString());
        }
        return report.deepCopy();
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
                if (key.equals("birthday")) {
                    try {
                        LocalDate.parse(value);  // the age is worked out from it in each reply
                    } catch (java.time.format.DateTimeParseException e) {
                        throw new ApiError(1, key + " 格式错误");
                    }
                }
                user.addProperty(key, value);
            }
        }
        return reply(user);
    }

    /** Keeps the form of a feedback, an evaluation's answers or a reply to a notice. */
    private JsonElement feedBack(Call call) {
        ownAccount(call);
        feedback.add(call.form());
        return EMPTY;
    }

    // ---- messages and push ----

    /** The messages kept for the user, newest first. */
    private JsonElement requestPush(Call call) {
        JsonArray mine = new JsonArray();
        messages.getOrDefault(ownAccount(call), List.of()).forEach(m -> mine.add(m.deepCopy()));
        return mine;
    }

    /**
     * Keeps a message for the phone's user, as requestPush answers it (newest first), and pushes
     * it through the JPush stand-in to the alias "v2_<user id>" that the app sets after login:
     * alert is the notification's text, extras its JSON (type 1 survey, 2 tip; a follow request
     * or reply has the alert "关注申请"/"关注回复"… and apply_account, reply_account, reply_text).
     */
    private void keepMessage(String phone, String pushText, int type, String alert, JsonObject extras) {
        JsonObject message = new JsonObject();
        message.addProperty("push_text", pushText);
        message.addProperty("type", type);
        message.addProperty("create_date_str",
                LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        messages.computeIfAbsent(phone, p -> new ArrayList<>()).add(0, message);
        JsonObject user = users.get(phone);
        if (user == null) {
            return;
        }
        try {
            JPushInterface.pushNotification("v2_" + user.get("id").getAsInt(), null, alert, extras.toString());
        } catch (LinkageError e) {
            // Run as a plain program: no app in this JVM holds an alias to push to.
        }
    }

    // ---- beds ----

    /** The pad thickness ranges the app offers, in cm. */
    private static final Set<String> PAD_THICKNESSES =
            Set.of("0-15", "16-20", "21-25", "26-30", "31-35");

    /** The bed of the device id; fails with 1 when the maker made none. */
    private JsonObject bedOf(String deviceId) {
        JsonObject bed = beds.get(deviceId);
        if (bed == null) {
            throw new ApiError(1, "智能床不存在");
        }
        return bed;
    }

    /** The phone's bound bed of the call's device_id; fails with 1 when it isn't bound to it. */
    private JsonObject ownBed(String phone, Call call) {
        String deviceId = call.get("device_id");
        JsonObject bed = bedOf(deviceId);
        if (!phone.equals(bedOwners.get(deviceId))) {
            throw new ApiError(1, "您未绑定该智能床");
        }
        return bed;
    }

    /** The form field as a number from min to max; fails with 1 otherwise. */
    private static int number(Call call, String key, int min, int max) {
        try {
            int value = Integer.parseInt(call.get(key).trim());
            if (value >= min && value <= max) {
                return value;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new ApiError(1, key + " 格式错误");
    }

    /** The bed type of the id; fails with 1 when there is none. */
    private JsonObject bedType(int id) {
        for (JsonElement type : bedTypes) {
            if (type.getAsJsonObject().get("id").getAsInt() == id) {
                return type.getAsJsonObject();
            }
        }
        throw new ApiError(1, "床型不存在");
    }

    /** The bed as the app's bed_info reads it. */
    private JsonObject bedInfo(JsonObject bed) {
        JsonObject type = bedType(bed.get("bed_type_id").getAsInt());
        JsonObject info = new JsonObject();
        for (String key : List.of("device_id", "bed_mode", "ip_address", "hardware_version",
                "anti_snore_level", "bed_pad_thick", "best_bed_type_id", "share_flag")) {
            info.add(key, bed.get(key));
        }
        info.add("software_version", bed.get("soft_version"));
        info.add("bed_type", type.get("bed_type"));
        info.add("bed_type_name", type.get("bed_type_name"));
        return info;
    }

    /** {bed_info, bed_type} of the bed, which modifyBedInfo answers. */
    private JsonObject bedWithType(JsonObject bed) {
        JsonObject data = new JsonObject();
        data.add("bed_info", bedInfo(bed));
        data.add("bed_type", bedType(bed.get("bed_type_id").getAsInt()).deepCopy());
        return data;
    }

    /** {bed_select, bed_info, bed_type} of the bed the phone uses; 10017 when it uses none. */
    private JsonElement selection(String phone) {
        JsonObject select = bedsInUse.get(phone);
        if (select == null) {
            throw new ApiError(10017, "您还没有选择使用的智能床");
        }
        JsonObject data = bedWithType(bedOf(select.get("device_id").getAsString()));
        data.add("bed_select", select.deepCopy());
        return data;
    }

    /** Binds a bed the maker made to the account; 10008 when it is bound already. */
    private JsonElement bindBed(Call call) {
        String phone = ownAccount(call);
        String deviceId = call.get("device_id");
        bedOf(deviceId);
        if (bedOwners.containsKey(deviceId)) {
            throw new ApiError(10008, "该智能床已被绑定");
        }
        bedOwners.put(deviceId, phone);
        return EMPTY;
    }

    /** The account's beds, each with select_status true when the account uses it. */
    private JsonElement requestBindInfo(Call call) {
        String phone = ownAccount(call);
        JsonObject select = bedsInUse.get(phone);
        JsonArray list = new JsonArray();
        for (String deviceId : boundBeds(phone)) {
            JsonObject info = bedInfo(beds.get(deviceId));
            info.addProperty("select_status",
                    select != null && select.get("device_id").getAsString().equals(deviceId));
            list.add(info);
        }
        return list;
    }

    /** The account uses the bound bed from now on, on bed_side 0 (left), 1 (right) or 2 (both). */
    private JsonElement selectBedSide(Call call) {
        String phone = ownAccount(call);
        ownBed(phone, call);
        JsonObject select = new JsonObject();
        select.addProperty("device_id", call.get("device_id"));
        select.addProperty("bed_side", number(call, "bed_side", 0, 2));
        bedsInUse.put(phone, select);
        return selection(phone);
    }

    /** The account stops using the bed; it stays bound. */
    private JsonElement unselectBedSide(Call call) {
        String phone = ownAccount(call);
        ownBed(phone, call);
        JsonObject select = bedsInUse.get(phone);
        if (select == null || !select.get("device_id").getAsString().equals(call.get("device_id"))) {
            throw new ApiError(1, "您未使用该智能床");
        }
        bedsInUse.remove(phone);
        return EMPTY;
    }

    /** Frees the bound bed, and stops its use. */
    private JsonElement unbindBed(Call call) {
        String phone = ownAccount(call);
        ownBed(phone, call);
        bedOwners.remove(call.get("device_id"));
        JsonObject select = bedsInUse.get(phone);
        if (select != null && select.get("device_id").getAsString().equals(call.get("device_id"))) {
            bedsInUse.remove(phone);
        }
        return EMPTY;
    }

    /** A bound bed's bed_info with share_flag and its firmware as wifi_version. */
    private JsonElement requestBedInfo(Call call) {
        JsonObject bed = ownBed(call.phone(), call);
        JsonObject info = bedInfo(bed);
        info.add("wifi_version", bed.get("soft_version"));
        return info;
    }

    /**
     * The user's weight and pad thickness; with a device_id, the thickness of that bound bed too.
     * modifyBedPadThick and modifyBedPadThick2 take the same form.
     */
    private JsonElement modifyBedPadThick(Call call) {
        String phone = ownAccount(call);
        JsonObject user = userOf(phone);
        String thickness = call.get("bed_pad_thick");
        if (!PAD_THICKNESSES.contains(thickness)) {
            throw new ApiError(1, "bed_pad_thick 格式错误");
        }
        int weight = number(call, "weight", 0, 500);
        if (!call.get("device_id").isEmpty()) {
            ownBed(phone, call).addProperty("bed_pad_thick", thickness);
        }
        user.addProperty("weight", weight);
        user.addProperty("bed_pad_thick", thickness);
        return EMPTY;
    }

    /** The bound bed's anti-snore level: 0 off, 1 high, 2 middle, 3 low. */
    private JsonElement setAntiSnoreParameters(Call call) {
        JsonObject bed = ownBed(call.phone(), call);
        bed.addProperty("anti_snore_level", number(call, "anti_snore_level", 0, 3));
        return EMPTY;
    }

    /** The bound bed takes the bed type of bed_type_id. */
    private JsonElement modifyBedInfo(Call call) {
        JsonObject bed = ownBed(call.phone(), call);
        int typeId = number(call, "bed_type_id", 0, Integer.MAX_VALUE);
        bedType(typeId);
        bed.addProperty("bed_type_id", typeId);
        return bedWithType(bed);
    }

    // ---- daily sleep report ----

    /**
     * The days of the month of date, each with whether the data file has a V6 report of it that
     * is a sleep date: [{"everyday": "yyyy-MM-dd", "is_sleep_date": bool}].
     */
    private JsonElement monthSleep(Call call) {
        mayRead(call);
        String account = call.get("user_account");
        LocalDate first;
        try {
            first = LocalDate.parse(call.get("date")).withDayOfMonth(1);
        } catch (java.time.format.DateTimeParseException e) {
            throw new ApiError(1, "date 格式错误");
        }
        JsonArray month = new JsonArray();
        for (LocalDate day = first; day.getMonth() == first.getMonth(); day = day.plusDays(1)) {
            String date = day.toString();
            JsonElement found = reportOf(account, "getSleepDayV6", date);
            JsonObject report = found == null ? null : found.getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.addProperty("everyday", date);
            entry.addProperty("is_sleep_date", report != null
                    && (!report.has("is_sleep_date") || report.get("is_sleep_date").getAsBoolean()));
            month.add(entry);
        }
        return month;
    }

    // ---- personal data: upload times and switches, avatar ----

    /** Stores the user's upload switches and times; requestUser answers them from now on. */
    private JsonElement updateDataReport(Call call) {
        JsonObject user = userOf(ownAccount(call));
        for (String key : List.of("sleep_switch", "siesta_switch")) {
            String value = call.get(key);
            if (!value.equals("0") && !value.equals("1")) {
                throw new ApiError(1, key + " 格式错误");
            }
            user.addProperty(key, Integer.parseInt(value));
        }
        for (String key : List.of("sleep_bed_time", "sleep_wake_time", "siesta_bed_time", "siesta_wake_time")) {
            String value = call.get(key);
            if (!value.matches("\\d{1,2}:\\d{1,2}(:\\d{1,2})?")) {
                throw new ApiError(1, key + " 格式错误");
            }
            user.addProperty(key, value);
        }
        return reply(user);
    }

    /** Keeps the base64 picture in photo as the avatar of the user of user_account. */
    private JsonElement sendPhoto(Call call) {
        JsonObject user = userOf(ownAccount(call));
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(call.get("photo"));
        } catch (IllegalArgumentException e) {
            throw new ApiError(1, "图片格式错误");
        }
        if (image.length == 0) {
            throw new ApiError(1, "图片为空");
        }
        photos.put(user.get("id").getAsInt(), image);
        return EMPTY;
    }

    /** The avatar of the user with the query's id, {@code GET getLoadUri?id=<id>}; 404 when none. */
    private void servePhoto(HttpExchange exchange) throws IOException {
        try {
            byte[] image = null;
            String query = exchange.getRequestURI().getQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("id=")) {
                    try {
                        synchronized (this) {
                            image = photos.get(Integer.parseInt(pair.substring(3)));
                        }
                    } catch (NumberFormatException e) {
                        // Not a user id: no picture.
                    }
                }
            }
            if (image == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(image);
            }
        } finally {
            exchange.close();
        }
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

    /**
     * apply_account, the caller, asks reply_account; the request waits for the answer and is
     * pushed to reply_account ("关注申请" or "授权申请" with apply_account), as the answer is to
     * the asker ("关注回复" or "授权回复" with reply_account and reply_text).
     */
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
        String kind = authorization ? "授权" : "关注";
        JsonObject extras = new JsonObject();
        extras.addProperty("apply_account", apply);
        keepMessage(reply, "用户" + apply + "向您发起" + kind + "申请", 0, kind + "申请", extras);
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
        String kind = authorization ? "授权" : "关注";
        String answer = f.agreed ? "同意" : "拒绝";
        JsonObject extras = new JsonObject();
        extras.addProperty("apply_account", f.focus);
        extras.addProperty("reply_account", replier);
        extras.addProperty("reply_text", answer);
        keepMessage(f.focus, "用户" + replier + answer + "了您的" + kind + "申请", 0, kind + "回复", extras);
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

    // ---- alarms ----
    // The alarms are the account's; the service would wake the bed at their times, which isn't
    // rebuilt. app_code isn't checked: it is a key of the real service.

    private List<JsonObject> alarmsOf(String phone) {
        return alarms.computeIfAbsent(phone, p -> new ArrayList<>());
    }

    /** Fails unless the phone field is the token's phone. */
    private String ownPhone(Call call) {
        String phone = call.phone();
        if (!phone.equals(call.get("phone"))) {
            throw new ApiError(1, "账号不符");
        }
        return phone;
    }

    /**
     * The caller's alarm whose job_id is the field's, at the form's version; fails with 1 when
     * there is none, or when it has changed since that version.
     */
    private JsonObject alarmOf(Call call, String idField) {
        for (JsonObject alarm : alarmsOf(call.phone())) {
            if (alarm.get("job_id").getAsString().equals(call.get(idField))) {
                if (!alarm.get("version").getAsString().equals(call.get("version"))) {
                    throw new ApiError(1, "闹钟已被修改，请刷新后重试");
                }
                return alarm;
            }
        }
        throw new ApiError(1, "闹钟不存在");
    }

    /**
     * The form's cron, as the app writes it, seconds minutes hours day month weekday: type 0
     * rings once, "0 30 7 15 6 ?", type 1 weekly on days 1 (Sunday) to 7, "0 30 7 ? * 2,4".
     */
    private static String cron(Call call, int type) {
        String[] f = call.get("cron").trim().split("\\s+");
        boolean valid = f.length == 6 && f[0].equals("0") && inRange(f[1], 0, 59)
                && inRange(f[2], 0, 23) && (type == 0
                        ? inRange(f[3], 1, 31) && inRange(f[4], 1, 12) && f[5].equals("?")
                        : f[3].equals("?") && f[4].equals("*") && f[5].matches("[1-7](,[1-7])*"));
        if (!valid) {
            throw new ApiError(1, "cron 格式错误");
        }
        return String.join(" ", f);
    }

    private static boolean inRange(String field, int min, int max) {
        return field.matches("\\d{1,2}") && Integer.parseInt(field) >= min
                && Integer.parseInt(field) <= max;
    }

    /** A new alarm of the account at version 1. */
    private JsonElement addAlarm(Call call) {
        String phone = ownPhone(call);
        int type = number(call, "type", 0, 1);
        JsonObject alarm = new JsonObject();
        alarm.addProperty("job_id", nextJobId++);
        alarm.addProperty("version", 1);
        alarm.addProperty("cron", cron(call, type));
        alarm.addProperty("type", type);
        alarmsOf(phone).add(alarm);
        return alarm.deepCopy();
    }

    /** The alarm of job_id at the form's version takes the cron and type; its version goes up. */
    private JsonElement modifyAlarm(Call call) {
        JsonObject alarm = alarmOf(call, "job_id");
        int type = number(call, "type", 0, 1);
        alarm.addProperty("cron", cron(call, type));
        alarm.addProperty("type", type);
        alarm.addProperty("version", alarm.get("version").getAsInt() + 1);
        return alarm.deepCopy();
    }

    // ---- month and nap reports ----

    /**
     * The data file's getSleepMonthV5 report of the 30 days up to end_date, which it holds under
     * that date; none answers 10025, as a day does.
     */
    private JsonElement sleepMonth(Call call) {
        Map<String, String> form = new HashMap<>(call.form());
        form.put("date", call.get("end_date"));
        return report(new Call(call.method(), form, call.token()));
    }

    /** As getMonthSleep, each day marked when the data file has a nap (requestSiesta) of it. */
    private JsonElement napMonth(Call call) {
        JsonArray month = monthSleep(call).getAsJsonArray();
        for (JsonElement day : month) {
            JsonObject entry = day.getAsJsonObject();
            entry.addProperty("is_sleep_date", reportOf(call.get("user_account"), "requestSiesta",
                    entry.get("everyday").getAsString()) != null);
        }
        return month;
    }

    // ---- adding a bed ----

    /**
     * The beds found nearby, whose serials come comma-joined as user_account: each with its
     * bed_mode and bed_type_name and is_bind 1 when an account has bound it; a serial the maker
     * made no bed of has bed_mode 0.
     */
    private JsonElement requestAllBed(Call call) {
        call.phone();
        JsonArray list = new JsonArray();
        for (String deviceId : call.get("user_account").split(",")) {
            JsonObject found = new JsonObject();
            found.addProperty("device_id", deviceId);
            JsonObject bed = beds.get(deviceId);
            found.addProperty("bed_mode", bed == null ? 0 : bed.get("bed_mode").getAsInt());
            found.add("bed_type_name", bed == null ? EMPTY
                    : bedType(bed.get("bed_type_id").getAsInt()).get("bed_type_name"));
            found.addProperty("is_bind", bedOwners.containsKey(deviceId) ? 1 : 0);
            list.add(found);
        }
        return list;
    }

    // ---- remote and real-time ----

    /**
     * The beds the remote can control: the account's bound beds, each named by its device id,
     * with select_status true for the bed in use, its type's name and its address.
     */
    private JsonElement remoteAllBed(Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement element : (JsonArray) requestBindInfo(call)) {
            JsonObject info = element.getAsJsonObject();
            JsonObject bed = new JsonObject();
            bed.add("device_name", info.get("device_id"));
            for (String key : List.of("device_id", "select_status", "bed_type_name", "ip_address")) {
                bed.add(key, info.get(key));
            }
            list.add(bed);
        }
        return list;
    }
}
