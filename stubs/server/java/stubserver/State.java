// Stand-in for the app's backend (test code only): the server's whole state, kept in memory and
// loaded from the plain data file stubs/server/seed.json. Tests read and change it through
// StubServer.state().
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class State {

    public static final String SEED = "stubs/server/seed.json";

    public Version version;
    public List<SiteType> siteTypes = new ArrayList<>();
    public List<ScreenMenu> screenMenus = new ArrayList<>();
    public List<Topic> topics = new ArrayList<>();
    /** 专题文章 (topic data lists); the search finds them too */
    public List<Article> articles = new ArrayList<>();
    /** 推荐阅读 */
    public List<Article> recommends = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    /** 申请试用 */
    public List<TrialApplication> trialApplications = new ArrayList<>();
    /** 上传的日志文件 */
    public List<UploadedLog> uploadedLogs = new ArrayList<>();
    /** next id for new briefs and rules */
    public int nextId = 1000;

    public static class Version {
        public String latestVersion;
        public boolean mandatory;
        public String discription;
    }

    public static class User {
        public String name;
        public String password;
        public int uid;
        public int cid;
        public int userType;
        public String sessionToken;
        public String mobileToken;
        public boolean push;
        public boolean nightFree;
        public boolean readPushSwitch;
        public boolean readingModular;
        /** 预警通知: levels pushed and the switch */
        public List<Integer> warnLevels = new ArrayList<>();
        public boolean warnPush;
        /** 我的下拨公告 */
        public String notice;
        /** guids of everything this user has opened */
        public List<String> readGuids = new ArrayList<>();
        /** the user's monitored warnings, newest first */
        public List<Warning> warnings = new ArrayList<>();
        /** 简报, newest first */
        public List<Brief> briefs = new ArrayList<>();
        /** 预警规则, newest first */
        public List<Rule> rules = new ArrayList<>();
        /** 收藏, newest first */
        public List<Favorite> favorites = new ArrayList<>();

        public Warning warning(String guid) {
            for (Warning w : warnings) {
                if (w.guid.equals(guid)) return w;
            }
            return null;
        }

        public Brief brief(String guid) {
            for (Brief b : briefs) {
                if (b.guid.equals(guid)) return b;
            }
            return null;
        }

        public Rule rule(String id) {
            for (Rule r : rules) {
                if (r.id.equals(id)) return r;
            }
            return null;
        }

        public Favorite favorite(String guid, int type) {
            for (Favorite f : favorites) {
                if (f.guid.equals(guid) && f.type == type) return f;
            }
            return null;
        }
    }

    /** an article: topic data, recommended reading, and the base of a warning */
    public static class Article {
        public String guid;
        public String title;
        public String content;
        public String site;
        public int level;
        /** yyyy-MM-dd HH:mm (warnings: yyyy-MM-dd HH:mm:ss, computed) */
        public String tmPost;
        /** the topic it belongs to (topic data only) */
        public int topicId;
    }

    public static class Warning extends Article {
        /** SiteType.value */
        public String siteType;
        /** 采集来源: 1 manual, 2 platform */
        public int source;
        /** the seed gives the age; tmPost is computed from it on load */
        public int minutesAgo;
        /** warnings of one owner with the same guidGroup are similar */
        public String guidGroup;
        /** 研判: 0 none, 1 负面, 2 正面, 3 中立 */
        public int grade;
        public boolean removed;
        /** set on load from minutesAgo, with tmPost */
        public transient long postMillis;
    }

    public static class Topic {
        public int tId;
        public String name;
        /** 0 for a top-level topic */
        public int parentId;
    }

    public static class Brief {
        public String guid;
        public String title;
        public String tmPost;
        /** guids of the articles, newest first */
        public List<String> articles = new ArrayList<>();
    }

    public static class Rule {
        public String id;
        public String name;
        public String keyword;
        public String excludedKeyword;
        /** SiteType values */
        public List<String> mediaType = new ArrayList<>();
        public String status;
    }

    public static class Favorite {
        public String guid;
        /** 1 舆情, 2 推荐阅读 */
        public int type;
        public String title;
        public String site;
        public int level;
    }

    /** answered as the app's MediaType */
    public static class SiteType {
        public String id;
        public String name;
        public String type;
        public String index;
        public String value;
        public boolean checked;
    }

    /** answered as the app's ScreenMenu */
    public static class ScreenMenu {
        public int id;
        public String menuName;
        public String value;
        public boolean multiSelection;
        /** 1 tags, 2 two levels, 3 time, 4 tags and a custom site */
        public int type;
        public List<ScreenSubMenu> menus = new ArrayList<>();
        public List<Integer> checkedSet = new ArrayList<>();
    }

    public static class ScreenSubMenu {
        public int id;
        public String name;
        public String value;
        public boolean multiSelection;
        public boolean customview;
        public List<ScreenSubMenu> menus = new ArrayList<>();
        public List<Integer> checkedSet = new ArrayList<>();
    }

    public static class TrialApplication {
        public String userName;
        public String phone;
        public String company;
        public String message;
    }

    public static class UploadedLog {
        public String user;
        public String fileName;
        public long size;
    }

    public User user(String name) {
        for (User u : users) {
            if (u.name.equals(name)) return u;
        }
        return null;
    }

    public User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users) {
            if (token.equals(u.sessionToken)) return u;
        }
        return null;
    }

    /** a warning of any user */
    public Warning warning(String guid) {
        for (User u : users) {
            Warning w = u.warning(guid);
            if (w != null) return w;
        }
        return null;
    }

    public Article article(String guid) {
        for (Article a : articles) {
            if (a.guid.equals(guid)) return a;
        }
        return null;
    }

    public Article recommend(String guid) {
        for (Article a : recommends) {
            if (a.guid.equals(guid)) return a;
        }
        return null;
    }

    /** a warning, topic article or recommended article */
    public Article any(String guid) {
        Article a = warning(guid);
        if (a == null) a = article(guid);
        if (a == null) a = recommend(guid);
        return a;
    }

    public Topic topic(int tId) {
        for (Topic t : topics) {
            if (t.tId == tId) return t;
        }
        return null;
    }

    public List<Topic> children(int tId) {
        List<Topic> list = new ArrayList<>();
        for (Topic t : topics) {
            if (t.parentId == tId) list.add(t);
        }
        return list;
    }

    public String newId() {
        return String.valueOf(nextId++);
    }

    static State load() {
        try {
            String json = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
            State st = new Gson().fromJson(json, State.class);
            // 预警时间按种子里的分钟数从现在算起，时间筛选才有数据
            long now = System.currentTimeMillis();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (User u : st.users) {
                for (Warning w : u.warnings) {
                    w.postMillis = now - w.minutesAgo * 60000L;
                    w.tmPost = f.format(new Date(w.postMillis));
                }
            }
            return st;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
    }
}
