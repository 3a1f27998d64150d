// Stand-in for the learning platform's server, for local runs and tests: the replies to the app's
// calls, worked out from platform-data.json, with each user's registrations, favourites, sign-ins
// and study progress kept in memory.
package platformstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Platform {
    private final JSONObject data;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> ways = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> courses = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> hours = new HashMap<>();
    private final Map<Integer, JSONObject> hourCourse = new HashMap<>();
    private final Map<Integer, JSONObject> items = new HashMap<>();
    final Map<String, Long> files = new HashMap<>();
    private long clock;
    private String base;

    /**
     * One user's state: registrations, favourites, sign-in dates, hour progress, item results and
     * how many times each item was taken or handed in.
     */
    private static final class User {
        JSONObject info;
        Set<Integer> ways = new HashSet<>();
        Set<Integer> courses = new HashSet<>();
        Set<Integer> favs = new HashSet<>();
        Map<Integer, String> signs = new HashMap<>();
        Map<Integer, JSONObject> hours = new HashMap<>();
        Map<String, Object> objs;
        Map<String, Integer> answers = new HashMap<>();
    }

    Platform(String json) {
        data = JSON.parseObject(json, Feature.OrderedField);
        for (JSONObject c : list(data, "courses")) {
            courses.put(c.getInteger("id"), c);
            for (JSONObject h : list(c, "hours")) {
                hours.put(h.getInteger("id"), h);
                hourCourse.put(h.getInteger("id"), c);
                if (h.containsKey("file")) {
                    files.put(h.getString("file"), h.getLong("size"));
                }
            }
        }
        for (JSONObject w : list(data, "ways")) {
            ways.put(w.getInteger("id"), w);
            for (JSONObject s : list(w, "stages")) {
                list(s, "res").forEach(r -> items.put(r.getInteger("obj_id"), r));
            }
        }
        for (JSONObject j : list(data, "users")) {
            User u = new User();
            u.info = j;
            u.ways.addAll(j.getJSONArray("ways").toJavaList(Integer.class));
            u.courses.addAll(j.getJSONArray("courses").toJavaList(Integer.class));
            u.favs.addAll(j.getJSONArray("favs").toJavaList(Integer.class));
            u.objs = j.getJSONObject("objs");
            u.objs.keySet().forEach(k -> u.answers.put(k, 1));
            j.getJSONObject("hours").forEach((id, s) -> u.hours.put(Integer.valueOf(id), (JSONObject) s));
            u.hours.values().forEach(s -> clock = Math.max(clock, s.getLongValue("at")));
            users.put(j.getString("username"), u);
        }
    }

    /** The reply to one API call, or null when the path is not one of the platform's. */
    JSONObject call(String path, Map<String, String> p, String base) {
        this.base = base;
        if (path.equals("/appws/user/signUpCourse.action")) {
            return legacySignUp(p);
        }
        User u = users.get(p.getOrDefault("username", ""));
        if (u == null) {
            boolean api = path.matches("/(way|course|tag|dynamic|document)/.*");
            return api ? reply(1007, "用户未登录或不存在") : null;
        }
        JSONObject w = ways.get(num(p.get("classId")));
        JSONObject c = course(p);
        JSONObject target = path.startsWith("/way/") ? w : c;
        if (path.startsWith("/way/") && !path.matches("/way/(my/)?list|/way/category|/way/2/.*") && w == null
                || path.matches("/course/(info|register|quit|sign|hour/list|check)") && c == null) {
            return reply(1004, "内容不存在");
        }
        switch (path) {
            case "/way/list": return wayList(u, p, false);
            case "/way/my/list": return wayList(u, p, true);
            case "/way/category": return reply(200, "成功").fluentPut("list", data.get("wayCategories"));
            case "/tag/list": return reply(200, "成功").fluentPut("tags", data.get("tags"));
            case "/dynamic/list": return articleList(p);
            case "/dynamic/category/list": return reply(200, "成功").fluentPut("list", data.get("articleCategories"));
            case "/document/directory/list": return reply(200, "成功").fluentPut("list", data.get("directories"));
            case "/document/list": return documentList(p);
            case "/course/list": return courseList(u, p);
            case "/way/info": return info(u, w).fluentPut("register_type", w.getBooleanValue("required") ? "2" : "1");
            case "/way/last": return wayLast(u, w);
            case "/way/register":
            case "/course/register": return enrol(u, target, true);
            case "/way/quit":
            case "/course/quit": return enrol(u, target, false);
            case "/way/sign":
            case "/course/sign": return sign(u, target);
            case "/way/section/list": return sections(u, w);
            case "/way/section/resource":
                return resources(u, find(w.getJSONArray("stages"), "sec_id", num(p.get("secId"))));
            case "/way/check": return wayCheck(u, w, p);
            case "/way/task/submit":
                return submit(u, find(w.getJSONArray("stages"), "sec_id", num(p.get("secId"))), p);
            case "/way/2/1/hour/video/save":
            case "/course/2/1/hour/video/save": return save(u, p, true);
            case "/way/2/1/hour/doc/save":
            case "/course/2/1/hour/doc/save": return save(u, p, false);
            case "/course/info": return courseInfo(u, c);
            case "/course/collect": return collect(u, num(p.get("ctId")));
            case "/course/hour/list": return reply(200, "成功").fluentPut("hours", hourRows(u, c));
            case "/course/check":
                return check(canStudy(u, c) ? orderBlock(u, c, num(p.get("hour_id"))) : "请先报名该课程");
            case "/course/video/url": return videoUrl(num(p.get("cwId")));
            default: return null;
        }
    }

    /** A page for a link the app opens in its web view: an article, a hour or a path item. */
    String page(String kind, int id) {
        JSONObject o = kind.equals("article") ? find(data.getJSONArray("articles"), "id", id)
                : kind.equals("hour") ? hours.get(id) : kind.equals("item") ? items.get(id) : null;
        if (o == null) {
            return null;
        }
        String title = o.containsKey("name") ? o.getString("name") : o.getString("title");
        String text = kind.equals("article") ? o.getString("content")
                : kind.equals("hour") ? hourCourse.get(id).getString("title") + " · " + o.getString("c_type")
                : o.getString("obj_type");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
    }

    // ---- lists ----

    private JSONObject wayList(User u, Map<String, String> p, boolean mine) {
        Set<Integer> cats = categories("wayCategories", p.get("category_id"));
        int tag = num(p.get("l_id"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject w : ways.values()) {
            if ((!mine || "S".equals(status(u, w))) && (cats == null || cats.contains(w.getInteger("category_id")))
                    && (tag <= 0 || w.getJSONArray("tags").contains(tag))) {
                list.add(copy(new JSONObject(true), w, "id name description category_id create_date")
                        .fluentPut("picture", picture(w)).fluentPut("study_num", studyNum(w))
                        .fluentPut("status", status(u, w)));
            }
        }
        return page(sort(list, p.get("orderBy"), "study_num"), p);
    }

    private JSONObject articleList(Map<String, String> p) {
        Set<Integer> cats = categories("articleCategories", p.get("category_id"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : list(data, "articles")) {
            if ((cats == null || cats.contains(a.getInteger("category_id")))
                    && (!"Y".equals(p.get("promoted")) || "Y".equals(a.getString("promoted")))) {
                list.add(copy(new JSONObject(true), a, "id title category_id create_date read_num promoted")
                        .fluentPut("picture", base + "/img/article-" + a.get("id") + ".png")
                        .fluentPut("starting_url", base + "/page/article/" + a.get("id")));
            }
        }
        String order = p.getOrDefault("orderBy", "");
        order = order.isEmpty() ? ("1".equals(p.get("order_num")) ? "hot" : "new") : order;
        return page(sort(list, order, "read_num"), p);
    }

    /**
     * The documents of a directory (and those below it), of one format when format is given, whose
     * names hold keyword.
     */
    private JSONObject documentList(Map<String, String> p) {
        Set<Integer> dirs = categories("directories", p.get("directory_id"));
        String format = p.getOrDefault("format", "");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject d : list(data, "documents")) {
            if ((dirs == null || dirs.contains(d.getInteger("directory_id")))
                    && (format.isEmpty() || format.equals(d.getString("format")))
                    && d.getString("name").contains(p.getOrDefault("keyword", ""))) {
                list.add(d);
            }
        }
        return page(sort(list, "new", null), p);
    }

    /** All courses, or with type "my" those the user is registered for (or required), newest first. */
    private JSONObject courseList(User u, Map<String, String> p) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : courses.values()) {
            List<JSONObject> ls = lessons(c);
            long done = ls.stream().filter(h -> done(u, h)).count();
            if (!"my".equals(p.get("type")) || "S".equals(status(u, c))) {
                list.add(copy(new JSONObject(true), c, "id c_id c_type create_date").fluentPut("name", c.get("title"))
                        .fluentPut("picture", picture(c)).fluentPut("study_num", studyNum(c))
                        .fluentPut("status", status(u, c)).fluentPut("reg_type", c.getBooleanValue("required") ? 2 : 0)
                        .fluentPut("lh_count", ls.size()).fluentPut("start_date", c.get("create_date"))
                        .fluentPut("progress", "已学 " + done * 100 / Math.max(1, ls.size()) + "%")
                        .fluentPut("c_status", courseStatus(u, c)));
            }
        }
        return page(sort(list, "new", null), p);
    }

    private static List<JSONObject> sort(List<JSONObject> list, String orderBy, String hotKey) {
        if ("hot".equals(orderBy)) {
            list.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue(hotKey)).reversed());
        } else if ("new".equals(orderBy)) {
            list.sort(Comparator.comparing((JSONObject o) -> o.getString("create_date")).reversed());
        }
        return list;
    }

    private static JSONObject page(List<JSONObject> list, Map<String, String> p) {
        int size = Math.max(1, num(p.getOrDefault("pageSize", "10")));
        int from = Math.min(list.size(), (Math.max(1, num(p.get("pageNum"))) - 1) * size);
        return reply(200, "成功").fluentPut("total", list.size())
                .fluentPut("list", list.subList(from, Math.min(list.size(), from + size)));
    }

    /** The category and every one below it; null (no filter) for empty or "0". */
    private Set<Integer> categories(String tree, String id) {
        if (num(id) <= 0) {
            return null;
        }
        Set<Integer> out = new HashSet<>();
        collect(data.getJSONArray(tree), num(id), false, out);
        return out;
    }

    private static void collect(JSONArray nodes, int id, boolean inside, Set<Integer> out) {
        for (Object o : nodes) {
            JSONObject n = (JSONObject) o;
            boolean hit = inside || n.getIntValue("id") == id;
            if (hit) {
                out.add(n.getInteger("id"));
            }
            if (n.containsKey("children")) {
                collect(n.getJSONArray("children"), id, hit, out);
            }
        }
    }

    // ---- paths ----

    private JSONObject wayLast(User u, JSONObject w) {
        JSONObject hour = null;
        JSONObject firstCourse = null;
        JSONObject firstItem = null;
        for (JSONObject r : resources(w)) {
            if (!r.getString("obj_type").equals("CROOM")) {
                firstItem = firstItem != null ? firstItem : r;
                continue;
            }
            JSONObject c = courses.get(r.getInteger("obj_id"));
            firstCourse = firstCourse != null ? firstCourse : c;
            JSONObject h = lastHour(u, c);
            hour = h != null && (hour == null || at(u, h) > at(u, hour)) ? h : hour;
        }
        boolean learn = hour != null;
        hour = hour == null && firstCourse != null ? lessons(firstCourse).get(0) : hour;
        JSONObject o = new JSONObject(true);
        if (hour != null) {
            JSONObject c = hourCourse.get(hour.getInteger("id"));
            JSONObject h = hourRow(u, hour);
            o.fluentPut("obj_type", "CROOM").fluentPut("obj_id", c.get("id")).fluentPut("title", c.get("title"))
                    .fluentPut("last_lh_id", h.get("id")).fluentPut("course_id", c.get("c_id"))
                    .fluentPut("cw_id", h.get("cw_id")).fluentPut("c_type", h.get("c_type"))
                    .fluentPut("hourTitle", h.get("title")).fluentPut("lastTime", h.get("last_time"))
                    .fluentPut("starting_url", h.get("starting_url")).fluentPut("videoUrl", h.get("videoUrl"));
            copy(o, c, "pg_on fl_on");
        } else if (firstItem != null) {
            copy(o, firstItem, "obj_type obj_id").fluentPut("title", firstItem.get("name"))
                    .fluentPut("starting_url", base + "/page/item/" + firstItem.get("obj_id"));
        }
        boolean can = canStudy(u, w);
        return reply(200, can ? "成功" : "请先报名该学习路径").fluentPut("canStudy", can)
                .fluentPut("last", o.fluentPut("learn", learn));
    }

    private JSONObject sections(User u, JSONObject w) {
        JSONArray stages = new JSONArray();
        int lastSec = list(w, "stages").get(0).getIntValue("sec_id");
        long best = 0;
        for (JSONObject s : list(w, "stages")) {
            int done = 0;
            for (JSONObject r : list(s, "res")) {
                done += resStatus(u, r).matches("[CP]") ? 1 : 0;
                boolean course = r.getString("obj_type").equals("CROOM");
                JSONObject h = course ? lastHour(u, courses.get(r.getInteger("obj_id"))) : null;
                if (h != null && at(u, h) > best) {
                    best = at(u, h);
                    lastSec = s.getIntValue("sec_id");
                }
            }
            stages.add(new JSONObject(true).fluentPut("sec_id", s.getString("sec_id"))
                    .fluentPut("sec_name", s.get("sec_name")).fluentPut("sec_compulsory", s.get("sec_compulsory"))
                    .fluentPut("pcount", done)
                    .fluentPut("rcount", s.getJSONArray("res").size()).fluentPut("classId", w.getString("id")));
        }
        return reply(200, "成功").fluentPut("last_sec_id", lastSec).fluentPut("stages", stages);
    }

    private JSONObject resources(User u, JSONObject stage) {
        if (stage == null) {
            return reply(1004, "内容不存在");
        }
        JSONArray res = new JSONArray();
        for (JSONObject r : list(stage, "res")) {
            String type = r.getString("obj_type");
            JSONObject o = copy(new JSONObject(true), r, "obj_type obj_id").fluentPut("study_status", resStatus(u, r))
                    .fluentPut("is_compulsory", r.getOrDefault("is_compulsory", "N"));
            if (type.equals("CROOM")) {
                JSONObject c = courses.get(r.getInteger("obj_id"));
                copy(o, c, "c_id condition pg_on fl_on").fluentPut("name", c.get("title"))
                        .fluentPut("picture", picture(c))
                        .fluentPut("c_com_num", lessons(c).stream().filter(h -> done(u, h)).count())
                        .fluentPut("hour_count", lessons(c).size()).fluentPut("hourViews", hourRows(u, c));
            } else {
                JSONObject url = new JSONObject().fluentPut("starting_url", base + "/page/item/" + r.get("obj_id"));
                copy(o, r, "name allow_num score end_date")
                        .fluentPut("picture", base + "/img/item-" + r.get("obj_id") + ".png")
                        .fluentPut("answer_num", u.answers.getOrDefault(type + "_" + r.get("obj_id"), 0))
                        .fluentPut("examId", r.get("obj_id")).fluentPut(type.equals("EXAM") ? "exam" : "survey", url);
            }
            res.add(o);
        }
        return reply(200, "成功").fluentPut("res", res);
    }

    /**
     * Registered (or free or required), the earlier items of an ordered stage done, and the earlier
     * hours of an ordered course done.
     */
    private JSONObject wayCheck(User u, JSONObject w, Map<String, String> p) {
        if (!canStudy(u, w)) {
            return check("请先报名该学习路径");
        }
        int obj = num(p.get("objId"));
        for (JSONObject s : list(w, "stages")) {
            List<JSONObject> res = list(s, "res");
            for (int i = 0; i < res.size(); i++) {
                JSONObject r = res.get(i);
                if (r.getIntValue("obj_id") != obj || !r.getString("obj_type").equals(p.get("obj_type"))) {
                    continue;
                }
                for (int j = 0; j < i && "Y".equals(s.getString("sec_compulsory")); j++) {
                    if (!resStatus(u, res.get(j)).matches("[CP]")) {
                        JSONObject e = res.get(j);
                        Object name = e.containsKey("name") ? e.get("name") : courses.get(e.getInteger("obj_id")).get("title");
                        return check("请按顺序学习，先完成：" + name);
                    }
                }
                boolean course = r.getString("obj_type").equals("CROOM");
                return check(course ? orderBlock(u, courses.get(obj), num(p.get("hour_id"))) : null);
            }
        }
        return reply(1004, "内容不存在");
    }

    /** A task (or homework, practice, summary) of the stage handed in: C (to be marked), one more time. */
    private JSONObject submit(User u, JSONObject stage, Map<String, String> p) {
        JSONObject r = stage == null ? null : find(stage.getJSONArray("res"), "obj_id", num(p.get("objId")));
        if (r == null || !r.getString("obj_type").equals(p.get("obj_type"))) {
            return reply(1004, "内容不存在");
        }
        String key = r.getString("obj_type") + "_" + r.get("obj_id");
        u.objs.put(key, "C");
        u.answers.merge(key, 1, Integer::sum);
        return reply(200, "提交成功").fluentPut("study_status", "C").fluentPut("answer_num", u.answers.get(key));
    }

    // ---- courses ----

    /** The course named by ctId / ct_id, else by its c_id (cId / cid / c_id). */
    private JSONObject course(Map<String, String> p) {
        JSONObject c = courses.get(num(p.getOrDefault("ctId", p.get("ct_id"))));
        int cid = num(p.getOrDefault("cId", p.getOrDefault("cid", p.get("c_id"))));
        for (JSONObject o : courses.values()) {
            c = c == null && o.getIntValue("c_id") == cid ? o : c;
        }
        return c;
    }

    private JSONObject courseInfo(User u, JSONObject c) {
        JSONObject r = copy(info(u, c), c, "c_id title c_type condition pg_on fl_on")
                .fluentPut("name", c.get("title")).fluentPut("hour_count", lessons(c).size())
                .fluentPut("registerType", c.getBooleanValue("required") ? 2 : 1);
        JSONObject h = lastHour(u, c);
        return h == null ? r : r.fluentPut("lastHour", hourRow(u, h));
    }

    private JSONObject videoUrl(int cwId) {
        for (JSONObject h : hours.values()) {
            if (h.getIntValue("cw_id") == cwId && h.containsKey("file")) {
                String url = base + "/files/" + h.getString("file");
                return reply(200, "成功").fluentPut("url", url).fluentPut("m3u8url", url);
            }
        }
        return reply(1004, "内容不存在");
    }

    private JSONArray hourRows(User u, JSONObject c) {
        JSONArray rows = new JSONArray();
        list(c, "hours").forEach(h -> rows.add(hourRow(u, h)));
        return rows;
    }

    /** A hour row with this user's progress, as the hour lists and the path resources carry it. */
    private JSONObject hourRow(User u, JSONObject h) {
        int id = h.getIntValue("id");
        JSONObject c = hourCourse.get(id);
        JSONObject o = copy(new JSONObject(true), h, "id h_type title").fluentPut("c_id", c.get("c_id"))
                .fluentPut("object_id", c.get("id"));
        if (!"H".equals(h.getString("h_type"))) {
            return o;
        }
        JSONObject s = u.hours.getOrDefault(id, new JSONObject());
        int len = h.getIntValue("duration");
        int min = h.getIntValue("min_time");
        String file = h.containsKey("file") ? base + "/files/" + h.getString("file") : null;
        copy(o, h, "c_type cw_id").fluentPut("ua_status", s.getOrDefault("ua_status", "N"))
                .fluentPut("last_time", s.getLongValue("lastTime")).fluentPut("minute", len / 60)
                .fluentPut("second", len % 60).fluentPut("minute_zs", min / 60).fluentPut("second_zs", min % 60)
                .fluentPut("starting_url", file != null ? file : base + "/page/hour/" + id);
        if ("V".equals(h.getString("c_type")) && !h.getBooleanValue("lazy")) {
            o.fluentPut("m3u8url", file).fluentPut("videoUrl", new JSONObject(true)
                    .fluentPut("image_url", base + "/img/hour-" + id + ".png")
                    .fluentPut("http_m3u8_l", file).fluentPut("http_mp4", file));
        }
        return h.containsKey("points") ? o.fluentPut("points", h.get("points")) : o;
    }

    // ---- state changes ----

    private JSONObject enrol(User u, JSONObject o, boolean join) {
        Set<Integer> mine = mine(u, o);
        if (join) {
            mine.add(o.getInteger("id"));
            return reply(200, "报名成功").fluentPut("status", "S");
        }
        if (o.getBooleanValue("required")) {
            return reply(1003, "必修内容不能退出");
        }
        if (!mine.remove(o.getInteger("id"))) {
            return reply(1003, "尚未报名");
        }
        return reply(200, "退出学习成功").fluentPut("status", "N");
    }

    private JSONObject sign(User u, JSONObject o) {
        if (!o.getBooleanValue("sign") || !"S".equals(status(u, o))) {
            return reply(1003, o.getBooleanValue("sign") ? "请先报名" : "未开启签到");
        }
        boolean again = signedToday(u, o);
        u.signs.put(o.getInteger("id"), LocalDate.now().toString());
        return reply(200, again ? "今日已签到" : "签到成功").fluentPut("is_sign", true)
                .fluentPut("sign_num", 0);
    }

    /** Flips the favourite mark of a course or a path (the app collects both here). */
    private JSONObject collect(User u, int id) {
        if (!ways.containsKey(id) && !courses.containsKey(id)) {
            return reply(1004, "内容不存在");
        }
        boolean fav = u.favs.add(id) || !u.favs.remove(id);
        return reply(200, fav ? "收藏成功" : "取消收藏成功").fluentPut("is_fav", fav ? 1 : 0);
    }

    /**
     * Adds the study time. A video keeps the position and the status sent; a document (or exam,
     * scorm, link) is C once its total study time reaches its min_time.
     */
    private JSONObject save(User u, Map<String, String> p, boolean video) {
        JSONObject h = hours.get(num(p.get("lhId")));
        if (h == null || !"H".equals(h.getString("h_type"))) {
            return reply(1004, "内容不存在");
        }
        boolean wasDone = done(u, h);
        JSONObject s = u.hours.computeIfAbsent(h.getInteger("id"), k -> new JSONObject(true).fluentPut("lastTime", 0));
        s.put("studyTime", s.getLongValue("studyTime") + Math.max(0, num(p.get("time"))));
        s.put("at", ++clock);
        if (video) {
            s.put("lastTime", Math.max(0, num(p.get("lastTime"))));
        }
        String now = video ? (String.valueOf(p.get("status")).matches("[CP]") ? p.get("status") : "I")
                : s.getLongValue("studyTime") >= h.getIntValue("min_time") ? "C" : "I";
        if (!wasDone) {
            s.put("ua_status", now);
        }
        return copy(reply(200, "保存成功").fluentPut("study_status", s.get("ua_status")), s, "lastTime studyTime");
    }

    /** The older sign-up call: the user comes as user_id, the path or course as object_id. */
    private JSONObject legacySignUp(Map<String, String> p) {
        User u = users.values().stream().filter(x -> x.info.getString("userId").equals(p.get("user_id")))
                .findFirst().orElse(null);
        int id = num(p.get("object_id"));
        JSONObject o = ways.containsKey(id) ? ways.get(id) : courses.get(id);
        if (u == null || o == null) {
            return new JSONObject(true).fluentPut("success", "false").fluentPut("resultCode", u == null ? 1007 : 1004)
                    .fluentPut("message", u == null ? "用户不存在" : "报名对象不存在");
        }
        mine(u, o).add(id);
        return new JSONObject(true).fluentPut("success", "true").fluentPut("resultCode", 200)
                .fluentPut("message", "报名成功");
    }

    // ---- state reads ----

    private static Set<Integer> mine(User u, JSONObject o) {
        return o.containsKey("stages") ? u.ways : u.courses;
    }

    /** "S" when the user is registered for the path or course, or it is required for everyone. */
    private String status(User u, JSONObject o) {
        return mine(u, o).contains(o.getInteger("id")) || o.getBooleanValue("required") ? "S" : "N";
    }

    private boolean canStudy(User u, JSONObject o) {
        return "S".equals(status(u, o)) || o.getBooleanValue("free");
    }

    /** What the path and course info replies share. */
    private JSONObject info(User u, JSONObject o) {
        return copy(reply(200, "成功"), o, "id name description category_id create_date")
                .fluentPut("picture", picture(o)).fluentPut("study_num", studyNum(o)).fluentPut("status", status(u, o))
                .fluentPut("free", o.getBooleanValue("free")).fluentPut("is_fav", u.favs.contains(o.getInteger("id")) ? 1 : 0)
                .fluentPut("is_sign", o.getBooleanValue("sign")).fluentPut("sign_num", signedToday(u, o) ? 0 : 1)
                // the sign-up keys the detail screens read: nothing here is paid for
                .fluentPut("price", 0).fluentPut("c_status", "S".equals(status(u, o)) ? "S" : "X")
                .fluentPut("register_id", o.get("id")).fluentPut("lastVideo", lastVideo(u, o))
                .fluentPut("title", o.containsKey("title") ? o.get("title") : o.get("name"));
    }

    /** The hour the user studied last in a path or course, or null. */
    private JSONObject lastVideo(User u, JSONObject o) {
        JSONObject last = o.containsKey("stages") ? wayLast(u, o).getJSONObject("last") : null;
        JSONObject h = o.containsKey("stages") ? null : lastHour(u, o);
        if (last != null && last.getBooleanValue("learn")) {
            return new JSONObject(true).fluentPut("id", last.get("last_lh_id")).fluentPut("title", last.get("hourTitle"));
        }
        return h == null ? null : new JSONObject(true).fluentPut("id", h.get("id")).fluentPut("title", h.get("title"));
    }

    private int studyNum(JSONObject o) {
        return o.getIntValue("study_num")
                + (int) users.values().stream().filter(u -> mine(u, o).contains(o.getInteger("id"))).count();
    }

    private String picture(JSONObject o) {
        return base + "/img/" + (o.containsKey("stages") ? "way-" : "course-") + o.get("id") + ".png";
    }

    private boolean signedToday(User u, JSONObject o) {
        return LocalDate.now().toString().equals(u.signs.get(o.getInteger("id")));
    }

    private static List<JSONObject> lessons(JSONObject c) {
        List<JSONObject> out = new ArrayList<>(list(c, "hours"));
        out.removeIf(h -> !"H".equals(h.getString("h_type")));
        return out;
    }

    private JSONObject lastHour(User u, JSONObject c) {
        return lessons(c).stream().filter(h -> at(u, h) > 0).max(Comparator.comparingLong(h -> at(u, h))).orElse(null);
    }

    private long at(User u, JSONObject h) {
        return u.hours.getOrDefault(h.getInteger("id"), new JSONObject()).getLongValue("at");
    }

    private boolean done(User u, JSONObject h) {
        Object status = u.hours.getOrDefault(h.getInteger("id"), new JSONObject()).get("ua_status");
        return String.valueOf(status).matches("[CP]");
    }

    /** C when every hour (or the item) is done, I when started, N otherwise. */
    private String resStatus(User u, JSONObject r) {
        if (!r.getString("obj_type").equals("CROOM")) {
            return String.valueOf(u.objs.getOrDefault(r.getString("obj_type") + "_" + r.get("obj_id"), "N"));
        }
        return courseStatus(u, courses.get(r.getInteger("obj_id")));
    }

    /** C when every hour of the course is done, I when one is started, N otherwise. */
    private String courseStatus(User u, JSONObject c) {
        List<JSONObject> ls = lessons(c);
        return ls.stream().allMatch(h -> done(u, h)) ? "C" : ls.stream().anyMatch(h -> at(u, h) > 0) ? "I" : "N";
    }

    /** Why an ordered course (condition "O") does not open this hour yet, or null. */
    private String orderBlock(User u, JSONObject c, int hourId) {
        for (JSONObject h : "O".equals(c.getString("condition")) ? lessons(c) : new ArrayList<JSONObject>()) {
            if (h.getIntValue("id") == hourId) {
                return null;
            }
            if (!done(u, h)) {
                return "请按顺序学习，先完成：" + h.getString("title");
            }
        }
        return null;
    }

    // ---- helpers ----

    private static List<JSONObject> list(JSONObject o, String key) {
        return o.getJSONArray(key).toJavaList(JSONObject.class);
    }

    private List<JSONObject> resources(JSONObject w) {
        List<JSONObject> out = new ArrayList<>();
        list(w, "stages").forEach(s -> out.addAll(list(s, "res")));
        return out;
    }

    private static JSONObject find(JSONArray list, String key, int id) {
        return list.toJavaList(JSONObject.class).stream().filter(o -> o.getIntValue(key) == id).findFirst()
                .orElse(null);
    }

    private static JSONObject copy(JSONObject to, JSONObject from, String keys) {
        for (String k : keys.split(" ")) {
            if (from.containsKey(k)) {
                to.put(k, from.get(k));
            }
        }
        return to;
    }

    private static JSONObject reply(int code, String message) {
        return new JSONObject(true).fluentPut("resultCode", code).fluentPut("message", message);
    }

    /** A /way/check or /course/check reply: canStudy unless a reason is given. */
    private static JSONObject check(String reason) {
        return reply(200, reason == null ? "可以学习" : reason).fluentPut("canStudy", reason == null);
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
