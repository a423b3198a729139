// Stand-in for the app's backend (test code only): every call the app makes, answered from the request
// and the State. Answers are the app's HttpBaseResponse JSON {type, code, message, data}, always with
// HTTP 200; ClientVersionCheck answers a bare VersionCheck and the WebView pages answer HTML.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

import stubserver.State.Article;
import stubserver.State.Brief;
import stubserver.State.Favorite;
import stubserver.State.Rule;
import stubserver.State.ScreenMenu;
import stubserver.State.ScreenSubMenu;
import stubserver.State.Topic;
import stubserver.State.User;
import stubserver.State.Warning;
import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

/**
 * Answers one request (`Call`) for the stub server by routing on its path and reading or changing
 * the shared `State`. `answer()` serves the version check, update page and help pages first. Any
 * other path must sit under the mobile prefix: its first two segments select a handler. Login,
 * trial and WebView detail routes run without a session; every other route needs the user found by
 * the session token, or it gets error code "8". Handlers read values through `arg`, which takes a
 * path segment when there is one and otherwise a parameter, so it relies on `answer()` having set
 * `seg` first. Results go back through `ok` or `error`, and list routes are cut into pages of
 * `PAGE_SIZE` by `page`.
 */
class Api {

    static final String MOBILE = "/fm30-msvc/mobile/";
    static final String DOWNLOAD = "/mobiledownload/mobile/";
    static final String HELP = "/fm30-msvc/help/";
    static final int PAGE_SIZE = 10;

    // 错误码; "8" makes the app log out
    static final String OK = "0";
    static final String WRONG_PASSWORD = "1";
    static final String NO_USER = "2";
    static final String NOT_FOUND = "3";
    static final String EXISTS = "4";
    static final String WRONG_OLD_PASSWORD = "5";
    static final String NO_SESSION = "8";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final State st;
    private final Call c;
    /** the session user, null when the sessionToken header is missing or unknown */
    private final User user;
    /** path segments below /fm30-msvc/mobile/ */
    private String[] seg;

    Api(State st, Call c) {
        this.st = st;
        this.c = c;
        this.user = st.userByToken(c.token);
    }

    Reply answer() {
        String p = c.path;
        if (p.equals(DOWNLOAD + "ClientVersionCheck")) return versionCheck();
        if (p.startsWith(DOWNLOAD + "ClientVersionUpdate/")) return Pages.update(st.version);
        if (p.startsWith(HELP)) return Pages.help(p.substring(HELP.length()));
        if (!p.startsWith(MOBILE)) return error(NOT_FOUND, "接口不存在");
        seg = p.substring(MOBILE.length()).split("/");
        String route = seg[0] + "/" + (seg.length > 1 ? seg[1] : "");
        // 不需要登录的接口和网页
        switch (route) {
            case "user/login": return login();
            case "user/apply": return freeTrial();
            case "monitor/detail": return page(true);
            case "warning/detail":
            case "topic/detail":
            case "report/detail":
            case "reading/detail": return page(false);
            case "about/agent": return Pages.about();
        }
        if (user == null) return error(NO_SESSION, "登录已失效，请重新登录");
        switch (route) {
            case "user/quickLogin": return quickLogin();
            case "user/changePwd": return changePwd();
            case "setting/updateMobileToken": return updateMobileToken();
            case "setting/updateUserSetting": return updateUserSetting();
            case "setting/queryWarnLevel": return ok("成功", obj("levels", user.warnLevels, "isPush", user.warnPush));
            case "setting/updateWarnLevel": return updateWarnLevel();
            case "setting/querySiteType": return ok("成功", st.siteTypes);
            case "setting/queryWarnRuleList": return page(user.rules, intArg(2, "pageNo"), this::ruleJson);
            case "setting/addWarnRule": return addRule();
            case "setting/updateWarnRule": return updateRule();
            case "setting/deleteWarnRule": return deleteRule();
            case "upload/uploadLog": return uploadLog();
            case "monitor/list": return monitorList();
            case "monitor/getScreenList": return ok("成功", st.screenMenus);
            case "monitor/getNotice": return ok("成功", user.notice);
            case "monitor/remove": return remove();
            case "monitor/grade": return grade();
            case "warning/filtrate": return filtrate();
            case "warning/similar": return page(similar(st.warning(arg(3, "guid"))), intArg(4, "pageNo"), this::itemJson);
            case "warning/similarCount": return similarCount();
            case "article/detail": return articleDetail();
            case "search/articleList": return search();
            case "favorites/addFavorite": return addFavorite();
            case "favorites/findCount": return favoriteCount();
            case "favorites/list": return page(favorites(intArg(2, "type")), intArg(3, "pageNo"), this::favoriteJson);
            case "favorites/findFavoritState":
                return ok("成功", user.favorite(arg(2, "guid"), intArg(3, "type")) != null ? 1 : 0);
            case "report/reportList": return page(user.briefs, intArg(2, "pageNo"), this::briefJson);
            case "report/queryAllReport": return ok("成功", map(user.briefs, this::briefJson));
            case "report/addBrief": return addBrief();
            case "report/updateBrief": return updateBrief();
            case "report/deleteBrief": return deleteBrief();
            case "report/reportArticleList": return briefArticles();
            case "report/addBriefArticle": return addBriefArticle();
            case "report/deleteBriefArticle": return deleteBriefArticle();
            case "topic/topicList": return topicList();
            case "topic/topicChildList": return topicChildList();
            case "topic/dataList": return topicData();
            case "reading/querylist": return page(newest(st.recommends), intArg(2, "pageNo"), this::recommendJson);
        }
        return error(NOT_FOUND, "接口不存在");
    }

    // ---- 用户

    private Reply login() {
        User u = st.user(param("username"));
        if (u == null) return error(NO_USER, "用户不存在");
        if (!u.password.equals(param("password"))) return error(WRONG_PASSWORD, "用户名或密码错误");
        u.sessionToken = UUID.randomUUID().toString().replace("-", "");
        return ok("登录成功", userJson(u));
    }

    private Reply quickLogin() {
        // the header token must be the current session of this uid
        if (!String.valueOf(user.uid).equals(arg(2, "uid"))) return error(NOT_FOUND, "账号与登录状态不符");
        return ok("登录成功", userJson(user));
    }

    private Reply freeTrial() {
        State.TrialApplication a = new State.TrialApplication();
        a.userName = param("userName");
        a.phone = param("phone");
        a.company = param("company");
        a.message = param("message");
        st.trialApplications.add(a);
        return ok("申请已提交，我们会尽快与您联系", null);
    }

    private Reply changePwd() {
        if (!user.password.equals(param("oldPwd"))) return error(WRONG_OLD_PASSWORD, "原密码错误");
        user.password = param("newPwd");
        return ok("密码修改成功", null);
    }

    private Reply versionCheck() {
        State.Version v = st.version;
        boolean newer = compareVersions(v.latestVersion, param("version")) > 0;
        // 10: a newer version exists
        return json(obj("latestVersion", v.latestVersion, "result", newer ? 10 : 0,
                "mandatory", v.mandatory, "discription", v.discription));
    }

    // ---- 设置

    private Reply updateMobileToken() {
        String t = param("mobileToken");
        user.mobileToken = t == null || t.isEmpty() ? null : t;
        return ok("设置成功", null);
    }

    private Reply updateUserSetting() {
        // isPush is not kept: the client always sends "false"
        user.nightFree = Boolean.parseBoolean(param("isNightFree"));
        user.readPushSwitch = Boolean.parseBoolean(param("readPushSwitch"));
        return ok("设置成功", null);
    }

    private Reply updateWarnLevel() {
        user.warnLevels = new ArrayList<>();
        for (String s : split(param("levels"))) {
            user.warnLevels.add(Integer.valueOf(s));
        }
        user.warnPush = Boolean.parseBoolean(param("isPush"));
        return ok("预警通知设置成功", null);
    }

    private Reply addRule() {
        Rule r = new Rule();
        r.id = st.newId();
        r.status = "1";
        fillRule(r);
        user.rules.add(0, r);
        return ok("规则添加成功", Integer.valueOf(r.id));
    }

    private Reply updateRule() {
        Rule r = user.rule(param("rid"));
        if (r == null) return error(NOT_FOUND, "规则不存在");
        fillRule(r);
        return ok("规则修改成功", Integer.valueOf(r.id));
    }

    private Reply deleteRule() {
        Rule r = user.rule(param("ruleId"));
        if (r == null) return error(NOT_FOUND, "规则不存在");
        user.rules.remove(r);
        return ok("规则已删除", Integer.valueOf(r.id));
    }

    private void fillRule(Rule r) {
        r.name = param("name");
        r.keyword = param("keyword");
        r.excludedKeyword = param("excludedKeyword");
        r.mediaType = split(param("mediaTypeStr"));
    }

    private Reply uploadLog() {
        if (c.files.isEmpty()) return error(NOT_FOUND, "没有日志文件");
        for (StubServer.Part f : c.files) {
            State.UploadedLog log = new State.UploadedLog();
            log.user = user.name;
            log.fileName = f.fileName;
            log.size = f.size;
            st.uploadedLogs.add(log);
        }
        return ok("上传成功", null);
    }

    // ---- 舆情监测

    private Reply monitorList() {
        List<Warning> list = warnings(this::matchesFilter);
        if (Boolean.parseBoolean(param("sort"))) {
            // 智能排序: the most urgent first, then the newest
            list.sort(Comparator.comparingInt((Warning w) -> w.level).thenComparingLong(w -> -w.postMillis));
        }
        return page(list, intArg(-1, "pageNo"), this::itemJson);
    }

    /** the filter keys are the values of the screen menus (see getScreenList) */
    private boolean matchesFilter(Warning w) {
        for (ScreenMenu m : st.screenMenus) {
            if (m.type == 1) {
                // 级别
                List<String> levels = split(param(m.value));
                if (!levels.isEmpty() && !levels.contains(String.valueOf(w.level))) return false;
            } else if (m.type == 2) {
                // each checked sub menu sends its own key with the site types picked below it
                List<String> types = null;
                for (ScreenSubMenu sub : m.menus) {
                    if (c.params.containsKey(sub.value)) {
                        if (types == null) types = new ArrayList<>();
                        types.addAll(split(param(sub.value)));
                    }
                }
                if (types != null && !types.contains(w.siteType)) return false;
            } else if (m.type == 3) {
                // 时间: a preset of d days starts at 00:00 d-1 days ago (1 = today); or a custom range in epoch millis
                List<String> days = split(param(m.value));
                String start = param("startTime");
                String end = param("endTime");
                boolean range = !isEmpty(start) || !isEmpty(end);
                if (days.isEmpty() && !range) continue;
                boolean in = range && (isEmpty(start) || w.postMillis >= Long.parseLong(start))
                        && (isEmpty(end) || w.postMillis <= Long.parseLong(end));
                for (String d : days) {
                    long from = LocalDate.now().minusDays(Long.parseLong(d) - 1).atStartOfDay(ZoneId.systemDefault())
                            .toInstant().toEpochMilli();
                    if (w.postMillis >= from) in = true;
                }
                if (!in) return false;
            } else if (m.type == 4) {
                // 站点: picked site names, or a custom site name typed by the user
                List<String> sites = split(param(m.value));
                String custom = param("customSite");
                if (sites.isEmpty() && isEmpty(custom)) continue;
                boolean in = sites.contains(w.site);
                if (!isEmpty(custom)) {
                    for (String s : custom.trim().split("[,，;；\\s]+")) {
                        if (!s.isEmpty() && w.site.contains(s)) in = true;
                    }
                }
                if (!in) return false;
            }
        }
        return true;
    }

    private Reply remove() {
        Warning w = user.warning(param("guid"));
        if (w == null || w.removed) return error(NOT_FOUND, "预警不存在");
        w.removed = true;
        return ok("删除成功", null);
    }

    private Reply grade() {
        Warning w = user.warning(param("guid"));
        if (w == null || w.removed) return error(NOT_FOUND, "预警不存在");
        w.grade = Integer.parseInt(param("grade"));
        return ok("研判成功", null);
    }

    private Reply filtrate() {
        // sources e.g. "2,1,": 2 platform, 1 manual
        List<String> sources = split(arg(4, "sources"));
        return page(warnings(w -> sources.contains(String.valueOf(w.source))), intArg(3, "pageNo"), this::itemJson);
    }

    private Reply similarCount() {
        // asked by guidGroup, answered by guid
        List<String> groups = split(arg(2, "guid"));
        Map<String, Object> counts = new LinkedHashMap<>();
        for (Warning w : warnings(w -> groups.contains(w.guidGroup))) {
            counts.put(w.guid, similar(w).size());
        }
        return ok("成功", counts);
    }

    /** the owner's other warnings of the same guidGroup, newest first */
    private List<Warning> similar(Warning w) {
        List<Warning> list = new ArrayList<>();
        if (w == null || w.guidGroup == null) return list;
        for (User owner : st.users) {
            if (!owner.warnings.contains(w)) continue;
            for (Warning o : newestWarnings(owner)) {
                if (o != w && !o.removed && w.guidGroup.equals(o.guidGroup)) list.add(o);
            }
        }
        return list;
    }

    /** the session user's warnings that are not removed, newest first */
    private List<Warning> warnings(Predicate<Warning> filter) {
        List<Warning> list = new ArrayList<>();
        for (Warning w : newestWarnings(user)) {
            if (!w.removed && filter.test(w)) list.add(w);
        }
        return list;
    }

    private static List<Warning> newestWarnings(User u) {
        List<Warning> list = new ArrayList<>(u.warnings);
        list.sort(Comparator.comparingLong((Warning w) -> -w.postMillis));
        return list;
    }

    // ---- 文章详情, 搜索, 收藏

    private Reply articleDetail() {
        String guid = arg(2, "guid");
        if ("1".equals(arg(3, "type"))) {
            Article r = st.recommend(guid);
            if (r == null) return error(NOT_FOUND, "文章不存在");
            Map<String, Object> m = recommendJson(r);
            m.put("favoritState", user.favorite(guid, 2) != null);
            return ok("成功", m);
        }
        Article a = st.warning(guid);
        if (a == null) a = st.article(guid);
        if (a == null) return error(NOT_FOUND, "文章不存在");
        return ok("成功", itemJson(a));
    }

    private Reply search() {
        String key = param("keyWord") == null ? "" : param("keyWord").trim().toLowerCase();
        List<Article> pool = new ArrayList<>();
        if (Boolean.parseBoolean(param("searchTag"))) {
            // 我的数据
            pool.addAll(warnings(w -> true));
        } else {
            for (User u : st.users) {
                for (Warning w : u.warnings) {
                    if (!w.removed) pool.add(w);
                }
            }
            pool.addAll(st.articles);
        }
        List<Article> found = new ArrayList<>();
        for (Article a : newest(pool)) {
            if (a.title.toLowerCase().contains(key) || (a.content != null && a.content.toLowerCase().contains(key))) {
                found.add(a);
            }
        }
        return page(found, intArg(-1, "pageNo"), this::itemJson);
    }

    private Reply addFavorite() {
        String guid = param("guid");
        int type = Integer.parseInt(param("type"));
        Favorite f = user.favorite(guid, type);
        // 已收藏则取消
        if (f != null) {
            user.favorites.remove(f);
            return ok("已取消收藏", 0);
        }
        Article a = type == 2 ? st.recommend(guid) : st.any(guid);
        f = new Favorite();
        f.guid = guid;
        f.type = type;
        f.title = param("title");
        f.site = param("site");
        // the favorites detail page sends no site
        if (f.site == null && a != null) f.site = a.site;
        f.level = isEmpty(param("level")) ? 0 : Integer.parseInt(param("level"));
        user.favorites.add(0, f);
        return ok("收藏成功", 1);
    }

    private Reply favoriteCount() {
        List<Object> list = new ArrayList<>();
        list.add(obj("name", "舆情", "count", favorites(1).size(), "type", 1));
        if (Boolean.parseBoolean(param("readingModular"))) {
            list.add(obj("name", "推荐阅读", "count", favorites(2).size(), "type", 2));
        }
        return ok("成功", list);
    }

    private List<Favorite> favorites(int type) {
        List<Favorite> list = new ArrayList<>();
        for (Favorite f : user.favorites) {
            if (f.type == type) list.add(f);
        }
        return list;
    }

    // ---- 简报

    private Reply addBrief() {
        String name = param("name");
        if (isEmpty(name)) return error(NOT_FOUND, "简报名称不能为空");
        Brief b = new Brief();
        b.guid = "b" + st.newId();
        b.title = name.trim();
        b.tmPost = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        user.briefs.add(0, b);
        return ok("简报添加成功", b.guid);
    }

    private Reply updateBrief() {
        Brief b = user.brief(param("reportId"));
        if (b == null) return error(NOT_FOUND, "简报不存在");
        if (isEmpty(param("name"))) return error(NOT_FOUND, "简报名称不能为空");
        b.title = param("name").trim();
        return ok("简报修改成功", null);
    }

    private Reply deleteBrief() {
        Brief b = user.brief(param("reportId"));
        if (b == null) return error(NOT_FOUND, "简报不存在");
        user.briefs.remove(b);
        return ok("简报已删除", null);
    }

    private Reply briefArticles() {
        Brief b = user.brief(arg(2, "reportId"));
        if (b == null) return error(NOT_FOUND, "简报不存在");
        List<Article> list = new ArrayList<>();
        for (String guid : b.articles) {
            Article a = st.any(guid);
            if (a != null) list.add(a);
        }
        return page(list, intArg(3, "pageNo"), a -> obj("guid", a.guid, "title", a.title, "site", a.site,
                "tmPost", a.tmPost, "url", url(a), "read", read(a)));
    }

    private Reply addBriefArticle() {
        Brief b = user.brief(param("reportId"));
        if (b == null) return error(NOT_FOUND, "简报不存在");
        String guid = param("guid");
        if (st.any(guid) == null) return error(NOT_FOUND, "文章不存在");
        if (b.articles.contains(guid)) return error(EXISTS, "该文章已在简报中");
        b.articles.add(0, guid);
        return ok("添加成功", b.articles.size());
    }

    private Reply deleteBriefArticle() {
        Brief b = user.brief(param("reportId"));
        if (b == null || !b.articles.remove(param("guid"))) return error(NOT_FOUND, "简报中没有该文章");
        return ok("删除成功", null);
    }

    // ---- 专题

    private Reply topicList() {
        List<Object> list = new ArrayList<>();
        for (Topic t : st.children(0)) {
            list.add(obj("tId", t.tId, "name", t.name, "parentId", t.parentId, "haveChild", !st.children(t.tId).isEmpty()));
        }
        // the app toasts the message of an empty list
        return ok(list.isEmpty() ? "暂无专题" : "成功", list);
    }

    private Reply topicChildList() {
        List<Object> list = new ArrayList<>();
        for (Topic t : st.children(intArg(2, "fatherId"))) {
            List<Object> grandChildren = new ArrayList<>();
            for (Topic g : st.children(t.tId)) {
                grandChildren.add(obj("tId", g.tId, "name", g.name));
            }
            list.add(obj("tId", t.tId, "name", t.name, "childTopicList", grandChildren));
        }
        return ok("成功", list);
    }

    private Reply topicData() {
        int tId = intArg(2, "topicID");
        List<Article> list = new ArrayList<>();
        for (Article a : newest(st.articles)) {
            if (inTopic(st.topic(a.topicId), tId)) list.add(a);
        }
        return page(list, intArg(3, "pageNo"), a -> obj("guid", a.guid, "title", a.title, "site", a.site,
                "tmPost", a.tmPost, "url", url(a), "shareContent", share(a), "read", read(a)));
    }

    /** t is the topic tId or below it */
    private boolean inTopic(Topic t, int tId) {
        for (; t != null; t = st.topic(t.parentId)) {
            if (t.tId == tId) return true;
        }
        return false;
    }

    // ---- 网页

    private Reply page(boolean monitor) {
        String guid = arg(2, "guid");
        if (guid == null) guid = c.params.get("reportId");
        Article a = st.any(guid);
        if (a == null) return Pages.notFound();
        if (user != null && !user.readGuids.contains(guid)) user.readGuids.add(guid);
        return monitor && a instanceof Warning ? Pages.monitor((Warning) a) : Pages.article(a);
    }

    // ---- JSON of the app's entities

    private Map<String, Object> userJson(User u) {
        return obj("sessionToken", u.sessionToken, "uid", u.uid, "cid", u.cid, "userType", u.userType,
                "push", u.push, "nightFree", u.nightFree, "readPushSwitch", u.readPushSwitch,
                "readingModular", u.readingModular);
    }

    /** Warning, Search (and Favorites) */
    private Map<String, Object> itemJson(Article a) {
        Map<String, Object> m = obj("guid", a.guid, "title", a.title, "level", a.level, "site", a.site,
                "url", url(a), "tmPost", a.tmPost, "tmWarn", a.tmPost, "shareContent", share(a),
                "content", a.content, "read", read(a), "favoritState", user.favorite(a.guid, 1) != null);
        if (a instanceof Warning) {
            Warning w = (Warning) a;
            m.put("similarityNum", similar(w).size());
            m.put("guidGroup", w.guidGroup);
            m.put("grade", w.grade);
        }
        return m;
    }

    /** DBRecommend; never id, postTime or clearToken */
    private Map<String, Object> recommendJson(Article a) {
        return obj("guid", a.guid, "title", a.title, "site", a.site, "url", url(a),
                "shareContent", share(a), "tmPost", a.tmPost, "read", read(a));
    }

    private Map<String, Object> favoriteJson(Favorite f) {
        Article a = f.type == 2 ? st.recommend(f.guid) : st.any(f.guid);
        return obj("guid", f.guid, "title", f.title, "site", f.site, "level", f.level, "type", f.type,
                "tmPost", a == null ? null : a.tmPost, "url", a == null ? null : url(a),
                "shareContent", a == null ? null : share(a), "favoritState", true);
    }

    private Map<String, Object> briefJson(Brief b) {
        return obj("guid", b.guid, "title", b.title, "tmPost", b.tmPost, "articleCount", b.articles.size());
    }

    private Map<String, Object> ruleJson(Rule r) {
        List<String> names = new ArrayList<>();
        for (State.SiteType t : st.siteTypes) {
            if (r.mediaType.contains(t.value)) names.add(t.name);
        }
        return obj("id", r.id, "name", r.name, "keyword", orEmpty(r.keyword), "excludedKeyword", orEmpty(r.excludedKeyword),
                "mediaType", r.mediaType, "mediaTypeStr", String.join(",", names), "status", r.status);
    }

    /** the original link: the article's page on this server */
    private String url(Article a) {
        String kind = a instanceof Warning ? "warning" : st.recommends.contains(a) ? "reading" : "topic";
        return StubServer.root() + MOBILE + kind + "/detail/" + a.guid;
    }

    private static String share(Article a) {
        return a.title + "（来自" + a.site + "）";
    }

    private boolean read(Article a) {
        return user != null && user.readGuids.contains(a.guid);
    }

    // ---- helpers

    private <T> Reply page(List<T> all, int pageNo, Function<T, Object> f) {
        int from = Math.max(0, (pageNo - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        List<Object> list = new ArrayList<>();
        for (int i = from; i < to; i++) {
            list.add(f.apply(all.get(i)));
        }
        return ok("成功", obj("pageNo", pageNo, "isEnd", to >= all.size(), "list", list));
    }

    private static <T> List<Object> map(List<T> all, Function<T, Object> f) {
        List<Object> list = new ArrayList<>();
        for (T t : all) {
            list.add(f.apply(t));
        }
        return list;
    }

    /** newest first by tmPost (zero-padded, so text order is time order) */
    private static <T extends Article> List<T> newest(List<T> all) {
        List<T> list = new ArrayList<>(all);
        list.sort(Comparator.comparing((T a) -> a.tmPost).reversed());
        return list;
    }

    private String param(String name) {
        return c.params.get(name);
    }

    /** path segment i below /mobile/, or else the parameter name */
    private String arg(int i, String name) {
        return i >= 0 && i < seg.length ? seg[i] : param(name);
    }

    private int intArg(int i, String name) {
        return Integer.parseInt(arg(i, name));
    }

    /** "1,2,3," gives [1, 2, 3] */
    private static List<String> split(String s) {
        List<String> list = new ArrayList<>();
        if (s == null) return list;
        for (String part : s.split(",")) {
            if (!part.trim().isEmpty()) list.add(part.trim());
        }
        return list;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /** compares dotted versions number by number, "1.10" > "1.9" */
    static int compareVersions(String a, String b) {
        List<String> x = Arrays.asList(orEmpty(a).split("\\."));
        List<String> y = Arrays.asList(orEmpty(b).split("\\."));
        for (int i = 0; i < Math.max(x.size(), y.size()); i++) {
            long p = i < x.size() ? number(x.get(i)) : 0;
            long q = i < y.size() ? number(y.get(i)) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    private static long number(String s) {
        String digits = s.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Reply ok(String message, Object data) {
        return json(obj("type", "success", "code", OK, "message", message, "data", data));
    }

    static Reply error(String code, String message) {
        return json(obj("type", "error", "code", code, "message", message));
    }

    private static Reply json(Object o) {
        return new Reply("application/json; charset=utf-8", GSON.toJson(o));
    }
}
