/*
 * Every request goes through the one HttpServer context into the synchronized handle. handle
 * serves stored uploads from a temp folder, builds the schedule HTML page, or gathers query, form
 * and multipart parameters into one map and dispatches on parameter "method" to login or api. All
 * tables live in one in-memory JsonObject built from seed.json at construction, where resolve
 * first turns relative times into epoch millis; handlers read and change it through rows and one.
 * start must run before any request, since it creates both the upload folder and the server. All
 * database, token and counter access happens inside handle, so one request at a time touches that
 * state.
 */
package com.fennovel.education.server;

// Stands in for the app's backend (form API on /app and /appcas, the schedule page, the avatar upload):
// a small working replacement. It answers from seed.json beside it and keeps every change for the run.
// Replies are HTTP 200 {"code","msg","data"}: 0 success, 1002 wrong account/password, 1001 no valid
// token, 2004 no track, 1 any other failure. Login issues a token (in data.token); every other call must
// carry it as parameter "token". Not checked: the schedule page, the upload (the app sends no token with it)
// and /files/.
// "//app" is served as "/app" when it reaches the server as a path (loopj's client sends "/app" anyway);
// the JDK server cannot route a bare "//app" request target, which it reads as a host name.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    /**
     * Values for the "code" field of each JSON reply; only getTracks returns NO_TRACK, when no
     * point falls in the asked range.
     */
    public static final int OK = 0, FAIL = 1, BAD_TOKEN = 1001, BAD_LOGIN = 1002, NO_TRACK = 2004;
    /**
     * Matches seed strings such as "T-2 08:30": a day offset from today, which may be negative,
     * and a clock time.
     */
    private static final Pattern REL_TIME = Pattern.compile("T(-?\\d+) (\\d\\d):(\\d\\d)");

    /**
     * One JSON array per table (users, devices, tracks, geozones and so on), changed in place by
     * api calls and never written back, so changes last only as long as the process.
     */
    private final JsonObject db;
    /**
     * Only login adds entries and nothing removes them, so every issued token stays valid until
     * the process ends.
     */
    private final Map<String, String> tokens = new HashMap<>(); // token -> user id
    private HttpServer server;
    /**
     * Created by start; uploads are stored here under their MD5 name and served back through
     * /files/.
     */
    private Path files;
    /**
     * Feeds new geozone ids: the first fence added gets "f101", the next "f102".
     */
    private int nextId = 1;

    public BackendServer() {
        try (Reader r = new InputStreamReader(BackendServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            // Relative times are resolved once, here, so "T0 ..." means the day the server was
            // built, not the day of each request.
            db = resolve(new JsonParser().parse(r)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts on loopback; port 0 takes a free port. Returns the port. */
    public int start(int port) throws IOException {
        files = Files.createTempDirectory("backend-files");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Any exception from handle is logged and becomes an HTTP 200 reply with code FAIL and the
        // exception text as msg, so the client still gets the JSON envelope.
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, "application/json", reply(FAIL, String.valueOf(e), null).toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        // With port 0 the system picks the port, and the caller learns it only from this return
        // value.
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        // The optional first argument is the port; without it the server listens on 8680.
        System.out.println("backend on port " + new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8680));
    }

    private synchronized void handle(HttpExchange ex) throws Exception {
        // Runs of slashes collapse, so "//app", "/app" and "/appcas" all reach the same code;
        // apart from /files/ the path is ignored and parameter "method" alone picks the action.
        String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
        if (path.startsWith("/files/")) {
            // Slashes are removed from the rest of the path, so "/files/ab/c.png" looks up
            // "abc.png" in the files folder.
            Path f = files.resolve(path.substring(7).replace("/", ""));
            // The content type comes from the extension alone: .png gives image/png, anything else
            // image/jpeg.
            if (Files.exists(f)) send(ex, path.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(f));
            else { ex.sendResponseHeaders(404, -1); ex.close(); }
            return;
        }
        Map<String, String> p = new HashMap<>();
        // Query parameters go in first, so a body parameter with the same name replaces them.
        form(ex.getRequestURI().getRawQuery(), p);
        // ISO-8859-1 maps each byte to one char, so file bytes survive the trip through a String;
        // text is re-decoded as UTF-8 afterwards.
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        // A url-encoded body is turned back into its raw bytes and decoded as UTF-8 before the
        // percent-decoding in form.
        if (type.startsWith("multipart/")) multipart(body, type.substring(type.indexOf("boundary=") + 9), p);
        else form(new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), p);
        // A missing method becomes the string "null" and ends in the unknown-method reply; the
        // Host header is used to build absolute avatar URLs.
        String m = String.valueOf(p.get("method")), host = "http://" + ex.getRequestHeaders().getFirst("Host");
        // The schedule page needs no token and answers HTML instead of the JSON envelope.
        if (m.equals("toFindCourseSchedule")) {
            send(ex, "text/html; charset=utf-8", schedule(p.get("studentId")).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject out;
        if (m.equals("login")) {
            out = login(p, host);
        } else {
            // uploadFile skips the token check with an empty user id; a missing token becomes the
            // string "null", which is never one of the 32-hex-character keys.
            String uid = m.equals("uploadFile") ? "" : tokens.get(String.valueOf(p.get("token")));
            out = uid == null ? reply(BAD_TOKEN, "登录已失效，请重新登录", null) : api(m, p, host, uid);
        }
        send(ex, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject login(Map<String, String> p, String host) {
        JsonObject u = one("users", "account", p.get("account"));
        if (u == null || !u.get("password").getAsString().equals(p.get("password"))) {
            return reply(BAD_LOGIN, "用户名或密码错误", null);
        }
        // A UUID without its dashes: 32 hex characters.
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.get("id").getAsString());
        // The token is added to the copy made by user, so the stored user row never gets a token
        // field.
        JsonObject data = user(u, host);
        data.addProperty("token", t);
        return reply(OK, "登录成功", data);
    }

    private JsonObject api(String m, Map<String, String> p, String host, String uid) throws Exception {
        String imei = p.get("imei");
        JsonObject o;
        switch (m) {
            case "editSysUser":
                // Only the fields present in the request change; the rest keep their stored
                // values.
                if ((o = one("users", "id", p.get("id"))) == null) return reply(FAIL, "用户不存在", null);
                for (String k : new String[]{"name", "sex", "phone", "address"}) {
                    if (p.get(k) != null) o.addProperty(k, p.get(k));
                }
                String pic = p.get("pic");
                // An empty pic or the literal text "null" keeps the current picture.
                if (pic != null && !pic.isEmpty() && !pic.equals("null")) o.addProperty("pic", pic);
                return reply(OK, "修改成功", user(o, host));
            case "updateSysUserPwd":
                if ((o = one("users", "id", p.get("id"))) == null) return reply(FAIL, "用户不存在", null);
                // A wrong old password reuses the BAD_LOGIN code.
                if (!o.get("password").getAsString().equals(p.get("password"))) return reply(BAD_LOGIN, "原密码错误", null);
                o.addProperty("password", p.get("newpassword"));
                return reply(OK, "修改成功", null);
            case "setDeviceParams":
                if ((o = one("devices", "imei", imei)) == null) return reply(FAIL, "设备不存在", null);
                for (String k : new String[]{"sos", "fn"}) {
                    if (p.get(k) != null) o.getAsJsonObject("params").addProperty(k, p.get(k));
                }
                return reply(OK, "设置成功", null);
            case "getDeviceParams":
                if ((o = one("devices", "imei", imei)) == null) return reply(FAIL, "设备不存在", null);
                // Copied so that adding "imei" to the reply leaves the stored params unchanged.
                JsonObject params = o.getAsJsonObject("params").deepCopy();
                params.addProperty("imei", imei);
                return reply(OK, "", params);
            case "getGeozones":
                return reply(OK, "", array(rows("geozones", "imei", imei)));
            case "getDevLocationByImei":
                o = lastTrack(imei);
                return o == null ? reply(FAIL, "暂无位置", null) : reply(OK, "", o);
            case "getDevStatusByImeis":
                JsonArray infos = new JsonArray();
                // Unknown imeis are skipped, so the array can be shorter than the list asked for.
                for (String i : String.valueOf(p.get("imeis")).split(",")) {
                    if (one("devices", "imei", i) != null) infos.add(status(i));
                }
                return reply(OK, "", infos);
            case "getTracks":
                // Both ends are inclusive; a missing bound makes parseTime throw, which the
                // handler in start turns into a FAIL reply.
                long from = parseTime(p.get("startCreateTime")), to = parseTime(p.get("endCreateTime"));
                List<JsonObject> points = new ArrayList<>();
                // Oldest first, so the returned points run forward in time.
                for (JsonObject t : sorted(rows("tracks", "imei", imei), "createTime", false)) {
                    long time = t.get("createTime").getAsLong();
                    if (time >= from && time <= to) points.add(t);
                }
                return points.isEmpty() ? reply(NO_TRACK, "暂无轨迹", null) : reply(OK, "", array(points));
            case "addGeozone":
                double lat = Double.parseDouble(p.get("lat")), lng = Double.parseDouble(p.get("lng"));
                o = new JsonObject();
                o.addProperty("id", "f" + (100 + nextId++));
                o.addProperty("imei", imei);
                o.addProperty("fenceName", p.get("fenceName"));
                o.addProperty("radius", Double.parseDouble(p.get("radius")));
                JsonObject point = new JsonObject();
                point.addProperty("lat", lat);
                point.addProperty("lng", lng);
                JsonArray pts = new JsonArray();
                pts.add(point);
                o.add("geozonePoints", pts);
                o.addProperty("shape", p.get("shape"));
                o.addProperty("fencetype", "0");
                o.addProperty("switchs", 1);
                o.addProperty("trigger", Integer.valueOf(p.get("trigger")));
                o.addProperty("sosType", Integer.valueOf(p.get("sosType")));
                o.addProperty("maptype", "baidu");
                // Counted before the new row is added, so a device's first fence gets seqNo 1.
                o.addProperty("seqNo", rows("geozones", "imei", imei).size() + 1);
                o.addProperty("createby", uid);
                // Longitude comes first in "points", for example "116.4,39.9".
                o.addProperty("points", lng + "," + lat);
                db.getAsJsonArray("geozones").add(o);
                return reply(OK, "添加成功", null);
            case "deleteGeozoneById":
                // The id arrives in the parameter spelled "genzoneId".
                if ((o = one("geozones", "id", p.get("genzoneId"))) == null) return reply(FAIL, "围栏不存在", null);
                db.getAsJsonArray("geozones").remove(o);
                return reply(OK, "删除成功", null);
            case "getAlarmRecords":
                // Newest first and paged; each row is then copied so the stored createTime stays
                // millis while the reply carries a formatted date.
                JsonArray alarms = page(sorted(rows("alarms", "imei", imei), "createTime", true), p);
                for (int i = 0; i < alarms.size(); i++) {
                    JsonObject a = alarms.get(i).getAsJsonObject().deepCopy();
                    a.addProperty("createTime", format(a.get("createTime"), "yyyy-MM-dd HH:mm:ss"));
                    alarms.set(i, a);
                }
                return reply(OK, "", alarms);
            case "doGPSLocation":
                if ((o = one("devices", "imei", imei)) == null) return reply(FAIL, "设备不存在", null);
                return o.get("online").getAsInt() == 1 ? reply(OK, "定位指令已发送", null) : reply(FAIL, "设备不在线", null);
            case "searchHomework":
                JsonObject student = one("students", "id", p.get("studentId"));
                List<JsonObject> works = new ArrayList<>();
                // An unknown student gives a null class id, which rows matches with nothing, so
                // the reply is an empty list.
                for (JsonObject w : rows("homework", "classId", student == null ? null : student.get("classesId").getAsString())) {
                    // Without subjectName every subject is kept.
                    if (p.get("subjectName") == null || p.get("subjectName").equals(w.get("subjectName").getAsString())) works.add(w);
                }
                return reply(OK, "", page(sorted(works, "creationDate", true), p));
            case "homeworkDetails":
                if ((o = one("homework", "id", p.get("id"))) == null) return reply(FAIL, "作业不存在", null);
                // Formatted on a copy so the stored creationDate stays millis.
                o = o.deepCopy();
                o.addProperty("creationDate", format(o.get("creationDate"), "yyyy-MM-dd HH:mm"));
                return reply(OK, "", o);
            case "findNotice":
                Set<String> classes = new HashSet<>();
                JsonObject u = one("users", "id", p.get("userId"));
                // Collects the classes of every student in every role of the user; an unknown user
                // gives no classes and so no notices.
                for (JsonElement r : u == null ? new JsonArray() : u.getAsJsonArray("roles")) {
                    for (JsonElement s : r.getAsJsonObject().getAsJsonArray("students")) {
                        classes.add(one("students", "id", s.getAsString()).get("classesId").getAsString());
                    }
                }
                List<JsonObject> notices = new ArrayList<>();
                for (JsonObject n : rows("notices", "msgType", p.get("noticeType"))) {
                    for (JsonElement c : n.getAsJsonArray("classList")) {
                        // A notice is kept when any entry of its classList is one of those
                        // classes; break stops it being added twice.
                        if (classes.contains(c.getAsJsonObject().get("id").getAsString())) {
                            notices.add(n);
                            break;
                        }
                    }
                }
                return reply(OK, "", page(sorted(notices, "pubTime", true), p));
            case "readNotice":
                o = one("notices", "id", p.get("msgId"));
                return o == null ? reply(FAIL, "通知不存在", null) : reply(OK, "", o);
            case "findExam":
                return reply(OK, "", page(sorted(rows("exams", "studentId", p.get("studentId")), "startTime", true), p));
            case "searchComment":
                return reply(OK, "", page(sorted(rows("comments", "studentId", p.get("studentId")), "creationDate", true), p));
            case "findReward":
                return reply(OK, "", page(sorted(rows("rewards", "studentId", p.get("studentId")), "creationDate", true), p));
            case "findSign":
                // the app's date picker sends the day unpadded ("2016-3-7")
                String day = p.get("signDate") == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(parseTime(p.get("signDate")));
                List<JsonObject> signs = new ArrayList<>();
                // Without signDate every sign is kept; otherwise a sign matches when its signTime,
                // formatted in the server's zone, falls on the re-padded day, so "2016-3-7"
                // matches "2016-03-07".
                for (JsonObject s : rows("signs", "studentId", p.get("studentId"))) {
                    if (day == null || day.equals(format(s.get("signTime"), "yyyy-MM-dd"))) signs.add(s);
                }
                return reply(OK, "", page(sorted(signs, "signTime", true), p));
            case "uploadFile":
                // Encoding with ISO-8859-1 undoes the body decoding in handle and gives back the
                // raw file bytes.
                byte[] bytes = p.get("file").getBytes(StandardCharsets.ISO_8859_1);
                // The extension runs from the last dot and includes it; a name with no dot gets
                // ".jpg".
                String name = String.valueOf(p.get("filename")), ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
                StringBuilder md5 = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) md5.append(String.format("%02x", b));
                // Named by content hash, so uploading the same bytes twice writes one file; the
                // client builds the /files/ name from the md5 and ext fields of the reply.
                Files.write(files.resolve(md5 + ext), bytes);
                JsonObject r = reply(OK, "上传成功", null);
                r.addProperty("md5", md5.toString());
                r.addProperty("ext", ext);
                return r;
            default:
                return reply(FAIL, "未知的方法: " + m, null);
        }
    }

    /** The user as login returns it: role students as objects, no password, pic as a URL of /files/. */
    private JsonObject user(JsonObject u, String host) {
        JsonObject o = u.deepCopy();
        // The reply never carries the password, only an empty string.
        o.addProperty("password", "");
        String pic = o.get("pic").getAsString();
        if (!pic.isEmpty() && !pic.startsWith("http")) o.addProperty("pic", host + "/files/" + pic);
        for (JsonElement r : o.getAsJsonArray("roles")) {
            JsonArray students = new JsonArray();
            // Each role's student ids are replaced by the full student rows.
            for (JsonElement s : r.getAsJsonObject().getAsJsonArray("students")) students.add(one("students", "id", s.getAsString()));
            r.getAsJsonObject().add("students", students);
        }
        return o;
    }

    /** The device's state as getDevStatusByImeis returns it (LocationInfo), placed at its latest track point. */
    private JsonObject status(String imei) {
        // The device row must exist; getDevStatusByImeis checks this before calling.
        JsonObject d = one("devices", "imei", imei), loc = lastTrack(imei), st = new JsonObject(), o = new JsonObject();
        JsonObject student = one("students", "imei", imei);
        // With no track the time is empty and locationInfo holds no point.
        String time = loc == null ? "" : loc.get("createTime").getAsString();
        // statusInfo carries power, rssi and online state as numbers, while the outer object
        // repeats them as strings.
        st.addProperty("devStatus", d.get("online").getAsInt());
        st.addProperty("power", d.get("power").getAsInt());
        st.addProperty("rssi", d.get("rssi").getAsInt());
        st.addProperty("time", time);
        st.addProperty("extend", "");
        o.addProperty("imei", imei);
        o.addProperty("name", student == null ? "" : student.get("name").getAsString());
        o.addProperty("time", time);
        o.addProperty("power", d.get("power").getAsString());
        o.addProperty("status", d.get("online").getAsString());
        o.addProperty("lbsStatus", "0");
        o.addProperty("rssi", d.get("rssi").getAsString());
        o.addProperty("address", "");
        o.add("statusInfo", st);
        o.add("locationInfo", loc);
        return o;
    }

    private JsonObject lastTrack(String imei) {
        // Newest first, so the first element is the latest point.
        List<JsonObject> l = sorted(rows("tracks", "imei", imei), "createTime", true);
        return l.isEmpty() ? null : l.get(0);
    }

    private String schedule(String studentId) {
        JsonObject s = one("students", "id", studentId);
        // The schedule is found through the student's class; an unknown student or class gives the
        // page that says there is no schedule.
        JsonObject c = s == null ? null : one("schedules", "classId", s.get("classesId").getAsString());
        StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>课程表</title></head><body>");
        if (c == null) return h.append("<p>暂无课程表</p></body></html>").toString();
        h.append("<h3>").append(s.get("name").getAsString()).append(' ').append(c.get("className").getAsString())
                .append(" 课程表</h3><table border=\"1\"><tr><th>节次</th>");
        // The header row has the period column, then one column per entry of "days".
        for (JsonElement d : c.getAsJsonArray("days")) h.append("<th>").append(d.getAsString()).append("</th>");
        int n = 1;
        for (JsonElement row : c.getAsJsonArray("periods")) {
            // Each "periods" row gets a number counted from 1; the leading "</tr><tr>" closes the
            // row before it.
            h.append("</tr><tr><td>").append(n++).append("</td>");
            for (JsonElement x : row.getAsJsonArray()) h.append("<td>").append(x.getAsString()).append("</td>");
        }
        return h.append("</tr></table></body></html>").toString();
    }

    /**
     * A linear scan comparing the field's string form; rows lacking the key are skipped and a null
     * value matches nothing. The returned objects are the stored ones, so changing them changes
     * the database.
     */
    private List<JsonObject> rows(String table, String key, String value) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equals(value)) l.add(e.getAsJsonObject());
        }
        return l;
    }

    /**
     * The first match in table order, or null.
     */
    private JsonObject one(String table, String key, String value) {
        List<JsonObject> l = rows(table, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    private static List<JsonObject> sorted(List<JsonObject> l, String timeKey, boolean newestFirst) {
        // Sorts the given list in place; negating the millis gives newest first.
        l.sort(Comparator.comparingLong(o -> (newestFirst ? -1 : 1) * o.get(timeKey).getAsLong()));
        return l;
    }

    /** The page currentPage (from 1) of pageSize rows; all rows when no page is asked for. */
    private static JsonArray page(List<JsonObject> l, Map<String, String> p) {
        // Without currentPage every row is returned.
        if (p.get("currentPage") == null) return array(l);
        // pageSize defaults to 10; currentPage 2 with size 10 gives from 10, so rows 10 to 19, and
        // a page past the end gives an empty array.
        int size = Integer.parseInt(p.getOrDefault("pageSize", "10")), from = (Integer.parseInt(p.get("currentPage")) - 1) * size;
        return array(l.subList(Math.min(from, l.size()), Math.min(from + size, l.size())));
    }

    private static JsonArray array(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    private static String format(JsonElement millis, String pattern) {
        // Formats epoch millis in the server's default time zone.
        return new SimpleDateFormat(pattern).format(millis.getAsLong());
    }

    /** "yyyy-MM-dd HH:mm:ss" (or just the date) to epoch millis. */
    private static long parseTime(String s) throws Exception {
        // More than 10 characters means a time is present; "2016-3-7" is parsed as a date only,
        // and SimpleDateFormat accepts its unpadded fields.
        return new SimpleDateFormat(s.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(s).getTime();
    }

    /** Replaces each "T<days> HH:mm" of the seed with epoch millis counted from today. */
    private static JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            // Walks the whole tree and replaces matching strings in place.
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(resolve(en.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolve(a.get(i)));
        } else if (e.isJsonPrimitive()) {
            Matcher m = REL_TIME.matcher(e.getAsString());
            if (m.matches()) {
                // "T-1 07:30" becomes yesterday at 07:30 local time, stored as a string of epoch
                // millis that getAsLong can still read.
                return new JsonPrimitive(String.valueOf(LocalDate.now().plusDays(Integer.parseInt(m.group(1)))
                        .atTime(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)))
                        .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()));
            }
        }
        return e;
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        // A null or empty string adds nothing.
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            // Pairs without '=' or with an empty name are dropped, and a repeated name keeps its
            // last value.
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** Text parts go into p as UTF-8; a file part goes in as ISO-8859-1 text (its bytes), its name under "filename". */
    private static void multipart(String body, String boundary, Map<String, String> p) {
        // The preamble and the closing "--" piece have no header followed by a blank line, so the
        // check below skips them.
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (end < 0 || !name.find() || name.start() > end) continue;
            // The value stops before the CRLF that precedes the next boundary.
            String head = part.substring(0, end), value = part.substring(end + 4, part.length() - 2);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            // A file part keeps its raw bytes as ISO-8859-1 text, while its file name is
            // re-decoded as UTF-8.
            if (file.find()) p.put("filename", new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            else value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            p.put(name.group(1), value);
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // The status is always 200 with the exact length, even for error replies.
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
