// Stand-in for the school platform server behind http://www.edu-platform.example/mobileServer/ (the parents' API that
// ESHttpService, OkGo and the WebViews call), for the file host http://file.edu-platform.example that its replies
// name, and for the SMS gateway (the code for a number is written to stdout). Not the real server: a JDK HttpServer
// with Gson, holding its state in memory, loaded from a JSON seed (stubs/server/seed.json or a file named at start).
// The app reaches it through the JVM proxy properties http.proxyHost/http.proxyPort, so requests arrive with their
// absolute URL and Host; they are routed by path only. A seed may list "sessions" ({accessToken, userId}) so that a run
// can start with a user already logged in.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class SchoolServer {
    public static final String DEFAULT_SEED = "stubs/server/seed.json";
    private static final String API = "/mobileServer/";
    private static final String FILES = "http://file.edu-platform.example";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final JsonObject db;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> stored = new HashMap<>();
    private final Random random = new Random();
    private int nextId;
    // the request being answered; requests are answered one at a time
    private Map<String, String> p;
    private Map<String, Upload> files;
    private JsonObject me;

    /** Starts on the given port (0 = a free one) with the seed file (null = the default seed). */
    public static SchoolServer start(int port, String seedPath) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(seedPath == null ? DEFAULT_SEED : seedPath)), StandardCharsets.UTF_8);
        return new SchoolServer(port, JsonParser.parseString(json).getAsJsonObject());
    }

    private SchoolServer(int port, JsonObject seed) throws IOException {
        db = seed;
        nextId = maxId(db) + 1;
        for (JsonObject s : rows("sessions", x -> true)) {
            tokens.put(s(s, "accessToken"), i(s, "userId"));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code made for this number and not used yet, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public static void main(String[] args) throws IOException {
        SchoolServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null);
        System.out.println("school platform stand-in on 127.0.0.1:" + server.getPort());
    }

    // ---- HTTP plumbing

    private static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static class Upload {
        final String name;
        final byte[] data;

        Upload(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            p = new HashMap<>();
            files = new HashMap<>();
            me = null;
            form(uri.getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                multipart(body, type);
            } else if (type != null && type.contains("x-www-form-urlencoded")) {
                form(new String(body, StandardCharsets.UTF_8));
            }
            if (path.startsWith(API)) {
                r = api(path.substring(API.length()));
            } else if (path.startsWith("/files/")) {
                r = file(path);
            } else if (path.startsWith("/preview/")) {
                r = preview(Integer.parseInt(path.substring("/preview/".length())));
            } else {
                r = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = new Reply(500, "text/plain;charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        if (r == null) {
            System.out.println("[school stand-in] no such path: " + ex.getRequestURI());
            r = new Reply(404, "text/plain;charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(r.body);
        out.close();
    }

    private void form(String query) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private void multipart(byte[] body, String type) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2;
            int next = indexOf(body, sep, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (fileName != null) {
                files.put(name, new Upload(fileName, data));
            } else if (name != null) {
                p.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int k = from; k <= data.length - what.length; k++) {
            for (int j = 0; j < what.length; j++) {
                if (data[k + j] != what[j]) {
                    continue outer;
                }
            }
            return k;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Reply json(int code, String message, JsonElement result) {
        JsonObject o = obj("code", code, "message", message, "result", result);
        return new Reply(200, "application/json;charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
        return new Reply(200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- the API: token check, envelope, one handler per path

    private Reply api(String name) throws IOException {
        String token = p.get("accessToken");
        if (name.equals("common/logout")) {
            tokens.remove(token);
            return json(1, "退出成功", new JsonPrimitive(""));
        }
        if (!name.startsWith("common/login")) {
            Integer userId = token == null ? null : tokens.get(token);
            if (userId == null) {
                return json(-2, "登录已失效，请重新登录", null);
            }
            me = one("users", userId);
        }
        if (name.startsWith("parent/application/")) {
            return appPage(Integer.parseInt(name.substring("parent/application/".length())));
        }
        if (name.equals("common/getFileStream")) {
            return file(URI.create(p("fileUrl")).getPath());
        }
        try {
            JsonElement result = call(name);
            return result == null ? null : json(1, "成功", result);
        } catch (Fail f) {
            return json(f.code, f.getMessage(), null);
        }
    }

    private JsonElement call(String name) {
        switch (name) {
            case "common/login":
                return login();
            case "common/loginSendSms":
                return sendSms();
            case "common/loginSms":
                return smsLogin();
            case "parent/parentBindChildrenList":
                return map(rows("bindings", b -> i(b, "parentId") == id(me)), this::child);
            case "parent/parentBindChildMain":
                return new JsonPrimitive(rows("bindings", b -> i(b, "parentId") == id(me) && i(b, "state") == 1).size());
            case "parent/updatePwd":
                if (!p("oldPwd").equals(s(me, "password"))) {
                    throw new Fail(0, "原密码错误");
                }
                me.addProperty("password", p("newPwd"));
                return ok();
            case "parent/updateUserPwd":
                me.addProperty("password", p("newPwd"));
                me.addProperty("state", 1);
                return ok();
            case "parent/updateUserFace":
                me.addProperty("userFace", store(anyFile(), "face"));
                return me.get("userFace");
            case "parent/bindOtherParent":
                return bind();
            case "parent/otherBindParentDelete":
                return unbind();
            case "parent/selectApplicationPage":
                return page(rows("apps", a -> i(a, "companyId") == pi("companyId")), a -> pick(a, "id", "name", "logo"), 20);
            case "parent/getMessagePage":
                return page(sorted(rows("messages", m -> i(m, "userId") == id(me)), "createdTime"), this::message, 20);
            case "parent/viewMessage":
                return view();
            case "parent/indexNoticePage":
                return notices();
            case "parent/noticeDetails":
                return noticeDetail(need("notices", pi("noticeId")));
            case "parent/downloadFile":
                return noticeFile(pi("id")).get("filePath");
            case "parent/getMineTimeTable":
                return timetable(need("students", pi("studentId")));
            case "parent/selectClassLessonTeacher":
                return teachers(need("classes", pi("classId")));
            case "parent/getArchivesInfo":
                return pick(need("classes", pi("zoneId")), "indexImg", "classFace", "gradeYear", "name", "slogans");
            case "parent/memberList":
                return map(rows("students", st -> i(st, "classId") == pi("zoneId")),
                        st -> obj("studentName", s(st, "name"), "userFace", s(st, "userFace")));
            case "parent/getHonorList":
                return page(sorted(rows("honors", h -> i(h, "classId") == pi("zoneId") && (pi("type") == 0 || i(h, "type") == pi("type"))),
                        "createdTime"), h -> pick(h, "id", "name", "imageUrl", "createdTime"), 20);
            case "parent/albumList":
                return map(rows("albums", a -> i(a, "classId") == pi("zoneId")), this::album);
            case "parent/selectImageList":
                return fivePhotos();
            case "parent/photoPage":
                return page(photosOf(need("albums", pi("albumId"))), this::photo, 12);
            case "parent/photoPraise":
                return praise(need("photos", pi("photoId")));
            case "parent/photoCommentPage":
                return commentPage("photo", pi("photoId"));
            case "parent/photoCommentSave":
                return comment("photo", need("photos", pi("photoId")));
            case "parent/photoCommentDelete":
            case "parent/deleteActivityComment":
            case "parent/deleteResourceComment":
                return uncomment(need("comments", pi("commentId")));
            case "parent/activityPage":
                return page(sorted(rows("activities", a -> i(a, "classId") == pi("zoneId")), "createdTime"),
                        a -> counts(pick(a, "id", "title", "content", "thumbnailUrl", "createdTime", "permitComment"), "activity", a), 20);
            case "parent/seleteActivityDetail":
                return activity(need("activities", pi("activityId")));
            case "parent/selectActivityCommentPage":
                return commentPage("activity", pi("activityId"));
            case "parent/insertActivityComment":
                JsonObject act = need("activities", pi("activityId"));
                if (i(act, "permitComment") == 0) {
                    throw new Fail(0, "该活动不允许评论");
                }
                return comment("activity", act);
            case "parent/updateActivityPraise":
                return praise(need("activities", pi("activityId")));
            case "parent/zoneLoginInfo":
                return zone();
            case "parent/resourceSubjectList":
                return subjects(pi("classId"));
            case "parent/resourceCategoryList":
                return map(rows("categories", c -> true), c -> pick(c, "id", "name"));
            case "parent/zoneResourcePage":
                return resources();
            case "parent/resourcePreview":
                return new JsonPrimitive(FILES + "/preview/" + id(need("resources", pi("resourceId"))));
            case "parent/resourceCommentPage":
                return page(sorted(rows("comments", c -> "resource".equals(s(c, "kind")) && i(c, "targetId") == pi("resourceId")), "createdTime"),
                        this::commentView, 20);
            case "parent/saveResourceComment":
                comment("resource", need("resources", pi("resourceId")));
                return ok();
            case "parent/workList":
                return page(sorted(rows("works", w -> i(w, "classId") == pi("zoneId")), "createdTime"),
                        w -> obj("id", id(w), "subjectName", subject(w), "createdTime", l(w, "createdTime"), "content", s(w, "content")), 20);
            case "parent/workDetail":
                return work(need("works", pi("workId")));
            case "parent/getStudentWork":
                return commitView(needCommit());
            case "parent/getWorkCommitComment":
                return teacherComment(needCommit());
            case "parent/uploadWorkCommit":
                Upload upload = anyFile();
                return obj("fileUrl", store(upload, "work"), "fileName", upload.name, "type", typeOf(upload.name), "sort", pi("sort"));
            case "parent/commitWork":
                return commitWork(need("works", pi("workId")));
            case "parent/messageBoardPage":
                return page(sorted(rows("boards", m -> i(m, "classId") == pi("zoneId") && i(m, "replyId") == 0
                        && (i(m, "authority") == 1 || i(m, "userId") == id(me))), "createdTime"), this::post, 20);
            case "parent/messageBoardSave":
                return boardSave();
            case "parent/messageBoardDetele":
                return boardDelete(need("boards", pi("messageId")));
            default:
                return null;
        }
    }

    // ---- accounts

    private JsonObject login() {
        JsonObject u = byMobile(p("username"));
        if (u == null) {
            throw new Fail(0, "帐号不存在");
        }
        String password = s(u, "password");
        if (password == null || password.isEmpty()) {
            throw new Fail(0, "该帐号还没有设置密码，请用验证码登录");
        }
        if (!password.equals(p("password"))) {
            throw new Fail(0, "密码错误");
        }
        return session(u);
    }

    private JsonElement sendSms() {
        if (byMobile(p("username")) == null) {
            throw new Fail(0, "该手机号未注册");
        }
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(p("username"), code);
        System.out.println("[SMS] " + p("username") + " 的登录验证码: " + code);
        return ok();
    }

    private JsonObject smsLogin() {
        String code = smsCodes.get(p("username"));
        if (code == null || !code.equals(p("smsCode"))) {
            throw new Fail(0, "验证码错误");
        }
        smsCodes.remove(p("username"));
        return session(byMobile(p("username")));
    }

    private JsonObject session(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id(u));
        return obj("id", id(u), "userType", i(u, "userType"), "accessToken", token, "name", s(u, "name"), "companyId", i(u, "companyId"),
                "companyName", s(one("companies", i(u, "companyId")), "name"), "userFace", s(u, "userFace"), "state", i(u, "state"));
    }

    private JsonObject byMobile(String mobile) {
        List<JsonObject> us = rows("users", u -> mobile != null && mobile.equals(s(u, "mobile")));
        return us.isEmpty() ? null : us.get(0);
    }

    private JsonObject child(JsonObject b) {
        JsonObject st = one("students", i(b, "studentId"));
        JsonObject c = one("classes", i(st, "classId"));
        JsonArray parents = new JsonArray();
        List<JsonObject> bs = rows("bindings", x -> i(x, "studentId") == id(st));
        bs.sort((x, y) -> i(x, "state") != i(y, "state") ? i(x, "state") - i(y, "state") : id(x) - id(y));
        for (JsonObject pb : bs) {
            JsonObject u = one("users", i(pb, "parentId"));
            parents.add(obj("id", id(pb), "parentId", id(u), "studentId", id(st), "mobile", Long.parseLong(s(u, "mobile")),
                    "createTime", l(pb, "createTime"), "userName", s(u, "name"), "userFace", s(u, "userFace"), "name", s(pb, "name"),
                    "state", i(pb, "state")));
        }
        JsonObject r = pick(c, "classNo", "gradeYear", "sectionId", "sectionName", "gradeId", "gradeName", "semesterId", "companyId");
        return merge(r, obj("id", id(b), "studentId", id(st), "studentUserName", s(st, "userName"), "studentName", s(st, "name"),
                "sex", i(st, "sex"), "userFace", s(st, "userFace"), "companyName", s(one("companies", i(c, "companyId")), "name"),
                "classId", id(c), "className", s(c, "name"), "state", i(b, "state"), "parentList", parents));
    }

    private boolean mainParentOf(int studentId) {
        return !rows("bindings", b -> i(b, "studentId") == studentId && i(b, "parentId") == id(me) && i(b, "state") == 1).isEmpty();
    }

    private JsonObject bind() {
        int studentId = pi("studentId");
        if (!mainParentOf(studentId)) {
            throw new Fail(-3, "只有主家长可以绑定其他家长");
        }
        String mobile = p("mobile");
        JsonObject u = byMobile(mobile);
        if (u != null && i(u, "userType") != 3) {
            throw new Fail(0, "该手机号不是家长帐号");
        }
        if (u == null) {
            u = obj("id", nextId++, "userType", 3, "name", p("name"), "mobile", mobile, "password", "", "state", 0,
                    "companyId", i(one("classes", i(need("students", studentId), "classId")), "companyId"));
            arr("users").add(u);
        }
        int parentId = id(u);
        if (!rows("bindings", b -> i(b, "studentId") == studentId && i(b, "parentId") == parentId).isEmpty()) {
            throw new Fail(0, "该家长已经绑定");
        }
        long now = System.currentTimeMillis();
        JsonObject b = obj("id", nextId++, "parentId", parentId, "studentId", studentId, "name", p("userType"), "state", 2, "createTime", now);
        arr("bindings").add(b);
        return obj("id", id(b), "parentId", parentId, "studentId", studentId, "mobile", Long.parseLong(mobile), "createdTime", now,
                "name", p("userType"));
    }

    private JsonElement unbind() {
        JsonObject b = need("bindings", pi("id"));
        if (i(b, "state") == 1 || !(mainParentOf(i(b, "studentId")) || i(b, "parentId") == id(me))) {
            throw new Fail(-3, "不能取消该绑定");
        }
        arr("bindings").remove(b);
        return ok();
    }

    // ---- messages, notices, timetable, teachers

    private JsonObject message(JsonObject m) {
        JsonObject r = pick(m, "id", "title", "content", "createdTime", "msgType", "viewState", "targetUrl", "mobileState");
        JsonElement route = m.get("mobileUrl");
        if (route != null) {
            r.addProperty("mobileUrl", route.isJsonPrimitive() ? route.getAsString() : GSON.toJson(route));
        }
        return r;
    }

    private JsonElement view() {
        for (String id : p("ids").split(",")) {
            JsonObject m = one("messages", Integer.parseInt(id.trim()));
            if (m != null && i(m, "userId") == id(me)) {
                m.addProperty("viewState", 1);
            }
            JsonObject n = one("notices", Integer.parseInt(id.trim()));
            if (n != null && !read(n)) {
                list(n, "readBy").add(id(me));
            }
        }
        return ok();
    }

    private boolean read(JsonObject notice) {
        return list(notice, "readBy").contains(new JsonPrimitive(id(me)));
    }

    private JsonObject notices() {
        Set<Integer> companies = new HashSet<>();
        companies.add(i(me, "companyId"));
        for (JsonObject b : rows("bindings", x -> i(x, "parentId") == id(me))) {
            companies.add(i(one("classes", i(one("students", i(b, "studentId")), "classId")), "companyId"));
        }
        return page(sorted(rows("notices", n -> companies.contains(i(n, "companyId")) && (pi("viewState") != 1 || !read(n))
                        && (pi("important") != 1 || i(n, "important") == 1)), "publishTime"),
                n -> obj("noticeId", id(n), "title", s(n, "title"), "intro", s(n, "intro"), "publishTime", l(n, "publishTime"),
                        "important", i(n, "important"), "viewState", read(n) ? 0 : 1), 20);
    }

    private JsonObject noticeDetail(JsonObject n) {
        return obj("id", id(n), "title", s(n, "title"), "companyName", s(one("companies", i(n, "companyId")), "name"),
                "publishTime", l(n, "publishTime"), "createdTime", l(n, "publishTime"), "createdUname", s(n, "createdUname"),
                "content", s(n, "content"), "noticeFileList", map(objects(list(n, "files")), f -> pick(f, "id", "fileName", "filePath")));
    }

    private JsonObject noticeFile(int id) {
        for (JsonObject n : rows("notices", x -> true)) {
            for (JsonObject f : objects(list(n, "files"))) {
                if (id(f) == id) {
                    return f;
                }
            }
        }
        throw new Fail(0, "附件不存在");
    }

    private JsonArray timetable(JsonObject student) {
        List<JsonObject> tables = rows("timetables", t -> i(t, "classId") == i(student, "classId"));
        if (tables.isEmpty()) {
            throw new Fail(-999, "暂无课程表");
        }
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DATE, -((day.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        JsonArray days = new JsonArray();
        for (JsonElement d : list(tables.get(0), "days")) {
            long showDate = day.getTimeInMillis();
            JsonArray lessons = new JsonArray();
            for (JsonObject lesson : objects(d.getAsJsonArray())) {
                String[] end = s(lesson, "lessonEnd").split(":");
                long over = showDate + (Integer.parseInt(end[0]) * 60 + Integer.parseInt(end[1])) * 60000L;
                lessons.add(merge(pick(lesson, "lesson", "lessonStart", "lessonEnd", "courseName"),
                        obj("state", System.currentTimeMillis() > over ? 1 : 0)));
            }
            days.add(obj("showDate", showDate, "detailList", lessons));
            day.add(Calendar.DATE, 1);
        }
        return days;
    }

    private JsonObject teachers(JsonObject c) {
        JsonArray head = new JsonArray();
        JsonArray lesson = new JsonArray();
        JsonObject h = one("users", i(c, "headTeacherId"));
        if (h != null) {
            head.add(merge(teacher(h, c), obj("headTeacherId", id(h))));
        }
        for (JsonObject t : rows("teaching", t -> i(t, "classId") == id(c))) {
            JsonObject subject = one("subjects", i(t, "subjectId"));
            lesson.add(merge(teacher(one("users", i(t, "teacherId")), c),
                    obj("curriculumChooiceId", id(subject), "curriculumChooiceName", s(subject, "name"))));
        }
        return obj("headTeacher", head, "lessonTeacher", lesson);
    }

    private JsonObject teacher(JsonObject u, JsonObject c) {
        return merge(pick(c, "companyId", "semesterId", "sectionId"), obj("id", id(u), "teacherId", id(u), "teacherName", s(u, "name"),
                "teacherFace", s(u, "userFace"), "mobole", s(u, "mobile"), "gardeId", i(c, "gradeId"), "classId", id(c),
                "className", s(c, "name"), "gradeName", s(c, "gradeName")));
    }

    // ---- class space: photos, activities, comments, likes, files, message board

    private List<JsonObject> photosOf(JsonObject album) {
        return sorted(rows("photos", ph -> i(ph, "albumId") == id(album)), "createdTime");
    }

    private JsonObject album(JsonObject a) {
        List<JsonObject> photos = photosOf(a);
        return obj("id", id(a), "name", s(a, "name"), "imageCount", photos.size(),
                "coverImg", photos.isEmpty() ? s(a, "coverImg") : s(photos.get(0), "imgUrl"));
    }

    private JsonArray fivePhotos() {
        List<JsonObject> photos = new ArrayList<>();
        for (JsonObject a : rows("albums", x -> i(x, "classId") == pi("zoneId"))) {
            photos.addAll(photosOf(a));
        }
        sorted(photos, "createdTime");
        return map(photos.subList(0, Math.min(5, photos.size())), ph -> {
            JsonObject a = one("albums", i(ph, "albumId"));
            return merge(pick(ph, "id", "albumId", "imgUrl", "imageName"), obj("albumTitle", s(a, "name"), "albumImageCount", photosOf(a).size()));
        });
    }

    private JsonObject photo(JsonObject ph) {
        return counts(pick(ph, "id", "albumId", "imgUrl", "imageName", "createdTime", "createdUname"), "photo", ph);
    }

    private JsonObject activity(JsonObject a) {
        a.addProperty("visitCount", i(a, "visitCount") + 1);
        return obj("zone", counts(pick(a, "id", "title", "content", "publishTime", "permitComment", "visitCount"), "activity", a),
                "clazzName", s(one("classes", i(a, "classId")), "name"));
    }

    /** Adds comment and like counts and whether this user likes it. */
    private JsonObject counts(JsonObject r, String kind, JsonObject target) {
        return merge(r, obj("commentCount", rows("comments", c -> kind.equals(s(c, "kind")) && i(c, "targetId") == id(target)).size(),
                "praiseCount", list(target, "praises").size(), "praiseState", list(target, "praises").contains(new JsonPrimitive(id(me))) ? 1 : 0));
    }

    private JsonElement praise(JsonObject target) {
        JsonArray praises = list(target, "praises");
        JsonPrimitive mine = new JsonPrimitive(id(me));
        if (pi("state") == 1 && !praises.contains(mine)) {
            praises.add(mine);
        } else if (pi("state") == 2) {
            praises.remove(mine);
        }
        return ok();
    }

    /** Top-level comments newest first, ten at a time below the cursor lastId; replies nested. */
    private JsonObject commentPage(String kind, int targetId) {
        int lastId = pi("lastId");
        List<JsonObject> top = rows("comments", c -> kind.equals(s(c, "kind")) && i(c, "targetId") == targetId && i(c, "replyId") == 0
                && (lastId == 0 || id(c) < lastId));
        top.sort((x, y) -> id(y) - id(x));
        List<JsonObject> shown = top.subList(0, Math.min(10, top.size()));
        boolean last = shown.size() == top.size();
        return obj("list", map(shown, this::commentView), "sort", shown.isEmpty() ? 0 : id(shown.get(shown.size() - 1)),
                "totalCount", top.size(), "lastPage", last, "nextPage", last ? 1 : 2);
    }

    private JsonObject commentView(JsonObject c) {
        JsonObject u = one("users", i(c, "userId"));
        JsonObject r = merge(pick(c, "id", "content", "createdTime", "userId"), obj("userType", i(u, "userType"), "userName", s(u, "name"),
                "userFace", s(u, "userFace"), "type", i(c, "replyId") == 0 ? 1 : 2));
        JsonObject to = one("comments", i(c, "replyId"));
        if (to != null) {
            r.addProperty("beReplyUid", i(to, "userId"));
            r.addProperty("beReplyUname", s(one("users", i(to, "userId")), "name"));
        }
        List<JsonObject> replies = rows("comments", x -> i(x, "replyId") == id(c));
        replies.sort((x, y) -> id(x) - id(y));
        r.add("replyList", map(replies, this::commentView));
        return r;
    }

    private JsonObject comment(String kind, JsonObject target) {
        int replyId = pi("type") == 2 ? id(need("comments", pi("replyId"))) : 0;
        JsonObject c = obj("id", nextId++, "kind", kind, "targetId", id(target), "userId", id(me), "content", p("content"),
                "createdTime", System.currentTimeMillis(), "replyId", replyId);
        arr("comments").add(c);
        return commentView(c);
    }

    private JsonElement uncomment(JsonObject c) {
        if (i(c, "userId") != id(me)) {
            throw new Fail(0, "只能删除自己的评论");
        }
        for (JsonObject reply : rows("comments", x -> i(x, "replyId") == id(c))) {
            uncomment(reply);
        }
        arr("comments").remove(c);
        return ok();
    }

    private JsonObject zone() {
        JsonObject c = one("classes", pi("zoneId"));
        if (c == null) {
            c = need("classes", i(need("students", pi("studentId")), "classId"));
        }
        return obj("zoneDTO", merge(pick(c, "companyId", "sectionId", "semesterId", "gradeId"), obj("classId", id(c))));
    }

    private JsonArray subjects(int classId) {
        JsonArray r = new JsonArray();
        Set<Integer> seen = new HashSet<>();
        for (JsonObject t : rows("teaching", t -> i(t, "classId") == classId)) {
            if (seen.add(i(t, "subjectId"))) {
                r.add(obj("chooiceId", i(t, "subjectId"), "curriculumName", s(one("subjects", i(t, "subjectId")), "name")));
            }
        }
        return r;
    }

    private JsonObject resources() {
        String keyword = p("keyword");
        return page(sorted(rows("resources", r -> i(r, "classId") == pi("zoneId")
                        && (pi("courseId") == 0 || i(r, "subjectId") == pi("courseId"))
                        && (pi("categoryId") == 0 || i(r, "categoryId") == pi("categoryId"))
                        && (keyword == null || s(r, "fileName").contains(keyword))), "createdTime"),
                r -> merge(pick(r, "id", "fileName", "fileUrl", "createdTime", "fileSize"), obj("categoryName", s(one("categories", i(r, "categoryId")), "name"),
                        "commentCount", rows("comments", c -> "resource".equals(s(c, "kind")) && i(c, "targetId") == id(r)).size())), 20);
    }

    private JsonObject post(JsonObject m) {
        JsonObject u = one("users", i(m, "userId"));
        List<JsonObject> replies = rows("boards", x -> i(x, "replyId") == id(m));
        replies.sort((x, y) -> id(x) - id(y));
        return obj("id", id(m), "message", s(m, "message"), "createdTime", l(m, "createdTime"), "userId", id(u), "userType", i(u, "userType"),
                "userName", s(u, "name"), "userFace", s(u, "userFace"), "replyList", map(replies, r -> {
                    JsonObject ru = one("users", i(r, "userId"));
                    return obj("id", id(r), "createdTime", l(r, "createdTime"), "replyMessage", s(r, "message"), "userId", id(ru),
                            "userName", s(ru, "name"), "userFace", s(ru, "userFace"));
                }));
    }

    private JsonElement boardSave() {
        int replyId = pi("replyId") == 0 ? 0 : id(need("boards", pi("replyId")));
        JsonObject m = obj("id", nextId++, "classId", pi("zoneId"), "userId", id(me), "message", p("content"), "replyId", replyId,
                "authority", p("authority") == null ? 1 : pi("authority"), "createdTime", System.currentTimeMillis());
        arr("boards").add(m);
        return m.get("id");
    }

    private JsonElement boardDelete(JsonObject m) {
        if (i(m, "userId") != id(me)) {
            throw new Fail(0, "只能删除自己的留言");
        }
        for (JsonObject reply : rows("boards", x -> i(x, "replyId") == id(m))) {
            arr("boards").remove(reply);
        }
        arr("boards").remove(m);
        return ok();
    }

    // ---- homework

    private String subject(JsonObject work) {
        return s(one("subjects", i(work, "subjectId")), "name");
    }

    private JsonObject commitOf(int workId, int studentId) {
        List<JsonObject> cs = rows("commits", c -> i(c, "workId") == workId && i(c, "studentId") == studentId);
        return cs.isEmpty() ? null : cs.get(0);
    }

    private JsonObject needCommit() {
        JsonObject c = commitOf(pi("workId"), pi("studentId"));
        if (c == null) {
            throw new Fail(0, "作业还没有提交");
        }
        return c;
    }

    private static JsonArray details(JsonArray files, int workId, int commitId) {
        return map(objects(files), f -> merge(pick(f, "id", "type", "fileUrl", "iconUrl", "fileName"), obj("workId", workId, "commitId", commitId)));
    }

    private JsonObject work(JsonObject w) {
        JsonObject r = obj("id", id(w), "createdUname", s(one("users", i(w, "teacherId")), "name"), "subjectName", subject(w),
                "createdTime", l(w, "createdTime"), "content", s(w, "content"), "onlineCommit", i(w, "onlineCommit"),
                "listDetail", details(list(w, "files"), id(w), 0));
        JsonObject c = commitOf(id(w), pi("studentId"));
        if (c != null) {
            r.add("commitWork", commitView(c));
            if (c.has("comment")) {
                r.add("teacherComment", teacherComment(c));
            }
        }
        return r;
    }

    private JsonObject commitView(JsonObject c) {
        JsonObject st = one("students", i(c, "studentId"));
        return obj("id", id(c), "workId", i(c, "workId"), "content", s(c, "content"), "userId", id(st), "userName", s(st, "name"),
                "userFace", s(st, "userFace"), "userType", 4, "createdTime", l(c, "createdTime"), "detailList", details(list(c, "files"), i(c, "workId"), id(c)));
    }

    private JsonObject teacherComment(JsonObject c) {
        JsonObject tc = c.getAsJsonObject("comment");
        if (tc == null) {
            throw new Fail(0, "老师还没有点评");
        }
        JsonObject t = one("users", i(tc, "teacherId"));
        return obj("id", id(tc), "workId", i(c, "workId"), "commitId", id(c), "commitUid", i(c, "studentId"), "content", s(tc, "content"),
                "userId", id(t), "userName", s(t, "name"), "userFace", s(t, "userFace"), "userType", i(t, "userType"),
                "createdTime", l(tc, "createdTime"), "detailList", details(list(tc, "files"), i(c, "workId"), id(c)));
    }

    private JsonElement commitWork(JsonObject w) {
        if (commitOf(id(w), pi("studentId")) != null) {
            throw new Fail(0, "作业已经提交过了");
        }
        JsonArray files = new JsonArray();
        if (p("attachment") != null) {
            for (JsonObject f : objects(JsonParser.parseString(p("attachment")).getAsJsonArray())) {
                files.add(merge(f, obj("id", nextId++)));
            }
        }
        JsonObject c = obj("id", nextId++, "workId", id(w), "studentId", pi("studentId"), "content", p("content"),
                "createdTime", System.currentTimeMillis(), "files", files);
        arr("commits").add(c);
        return c.get("id");
    }

    // ---- files and pages

    private Upload anyFile() {
        if (files.isEmpty()) {
            throw new Fail(0, "没有上传文件");
        }
        if (files.values().iterator().next().data.length == 0) {
            throw new Fail(0, "上传的文件是空的");
        }
        return files.values().iterator().next();
    }

    /** Keeps the upload and returns the URL it is served at. */
    private String store(Upload u, String dir) {
        int dot = u.name.lastIndexOf('.');
        String path = "/files/" + dir + "/" + (nextId++) + (dot >= 0 ? u.name.substring(dot).toLowerCase() : "");
        stored.put(path, u.data);
        return FILES + path;
    }

    private static String ext(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    private static int typeOf(String name) {
        String mime = mime(name);
        return mime.startsWith("image/") ? 1 : mime.startsWith("audio/") ? 3 : mime.startsWith("video/") ? 4 : 2;
    }

    private static String mime(String name) {
        switch (ext(name)) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "mp3": return "audio/mpeg";
            case "amr": return "audio/amr";
            case "m4a": case "aac": return "audio/mp4";
            case "wav": return "audio/wav";
            case "mp4": return "video/mp4";
            case "3gp": return "video/3gpp";
            case "pdf": return "application/pdf";
            case "txt": return "text/plain;charset=utf-8";
            case "html": return "text/html;charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    private Reply file(String path) throws IOException {
        byte[] data = stored.get(path);
        return new Reply(200, mime(path), data != null ? data : placeholder(path));
    }

    /** Small stand-in bytes for a file of the seed: a solid PNG for images, short silence for audio, else a line of text. */
    private static byte[] placeholder(String path) throws IOException {
        String mime = mime(path);
        if (mime.startsWith("image/")) {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int k = 0; k < 96 * 96; k++) {
                img.setRGB(k % 96, k / 96, rgb);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        }
        if (mime.startsWith("audio/")) {
            ByteBuffer wav = ByteBuffer.allocate(44 + 4000).order(ByteOrder.LITTLE_ENDIAN);
            wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 4000).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                    .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                    .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(4000);
            while (wav.hasRemaining()) {
                wav.put((byte) 0x80);
            }
            return wav.array();
        }
        return ("示例文件 " + path.substring(path.lastIndexOf('/') + 1) + "\n").getBytes(StandardCharsets.UTF_8);
    }

    private Reply appPage(int id) {
        JsonObject app = one("apps", id);
        if (app == null) {
            return null;
        }
        if (s(app, "page") != null) {
            return html(s(app, "name"), s(app, "page"));
        }
        JsonObject child = one("students", pi("childId"));
        return html(s(app, "name"), "<h2>" + esc(s(app, "name")) + "</h2>"
                + (child != null ? "<p>学生：" + esc(s(child, "name")) + "</p>" : "")
                + (p("redirectUrl") != null ? "<p>" + esc(p("redirectUrl")) + "</p>" : ""));
    }

    private Reply preview(int id) {
        JsonObject r = one("resources", id);
        if (r == null) {
            return null;
        }
        String url = s(r, "fileUrl");
        return html(s(r, "fileName"), "<h3>" + esc(s(r, "fileName")) + "</h3><p>" + l(r, "fileSize") + " 字节</p>"
                + (typeOf(url) == 1 ? "<img src=\"" + esc(url) + "\" width=\"100%\">" : "<a href=\"" + esc(url) + "\">下载</a>"));
    }

    // ---- generic helpers over the JSON state

    private String p(String name) {
        return p.get(name);
    }

    private int pi(String name) {
        String v = p.get(name);
        return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    private static JsonElement ok() {
        return new JsonPrimitive("");
    }

    private JsonArray arr(String collection) {
        if (!db.has(collection)) {
            db.add(collection, new JsonArray());
        }
        return db.getAsJsonArray(collection);
    }

    private List<JsonObject> rows(String collection, Predicate<JsonObject> filter) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : objects(arr(collection))) {
            if (filter.test(o)) {
                r.add(o);
            }
        }
        return r;
    }

    private JsonObject one(String collection, int id) {
        List<JsonObject> r = rows(collection, o -> id(o) == id);
        return r.isEmpty() ? null : r.get(0);
    }

    private JsonObject need(String collection, int id) {
        JsonObject o = one(collection, id);
        if (o == null) {
            throw new Fail(0, "数据不存在");
        }
        return o;
    }

    /** Newest first by the given time field. */
    private static List<JsonObject> sorted(List<JsonObject> list, String key) {
        list.sort((x, y) -> Long.compare(l(y, key), l(x, key)));
        return list;
    }

    private JsonObject page(List<JsonObject> items, Function<JsonObject, JsonObject> view, int defaultSize) {
        int pageNo = Math.max(1, pi("pageNo"));
        int size = pi("pageSize") > 0 ? pi("pageSize") : defaultSize;
        int from = Math.min((pageNo - 1) * size, items.size());
        int to = Math.min(from + size, items.size());
        boolean last = to >= items.size();
        return obj("list", map(items.subList(from, to), view), "pageNo", pageNo, "pageSize", size, "totalCount", items.size(),
                "totalPage", (items.size() + size - 1) / size, "firstPage", pageNo == 1, "lastPage", last, "nextPage", last ? pageNo : pageNo + 1);
    }

    private static JsonArray map(List<JsonObject> items, Function<JsonObject, JsonObject> view) {
        JsonArray r = new JsonArray();
        for (JsonObject o : items) {
            r.add(view.apply(o));
        }
        return r;
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : a) {
            r.add(e.getAsJsonObject());
        }
        return r;
    }

    /** The array field of o, made empty if absent. */
    private static JsonArray list(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < keysAndValues.length; k += 2) {
            String key = (String) keysAndValues[k];
            Object v = keysAndValues[k + 1];
            if (v instanceof JsonElement) {
                o.add(key, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(key, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(key, (Boolean) v);
            } else if (v != null) {
                o.addProperty(key, v.toString());
            }
        }
        return o;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (src != null && src.has(k)) {
                o.add(k, src.get(k).deepCopy());
            }
        }
        return o;
    }

    private static JsonObject merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            into.add(e.getKey(), e.getValue());
        }
        return into;
    }

    private static boolean has(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull();
    }

    private static int i(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsInt() : 0;
    }

    private static long l(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsLong() : 0;
    }

    private static String s(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsString() : null;
    }

    private static int id(JsonObject o) {
        return i(o, "id");
    }

    private static int maxId(JsonElement e) {
        int max = 0;
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                boolean isId = en.getKey().equals("id") && en.getValue().isJsonPrimitive();
                max = Math.max(max, isId ? en.getValue().getAsInt() : maxId(en.getValue()));
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                max = Math.max(max, maxId(x));
            }
        }
        return max;
    }
}
