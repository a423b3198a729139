// Stand-in for the app's backend (test code only): the HTML pages the app's WebViews and the browser
// load: article details, the monitor detail with its grade and remove links, about, help, update.
package stubserver;

import stubserver.State.Article;
import stubserver.State.Warning;
import stubserver.StubServer.Reply;

class Pages {

    private static final String[] GRADES = {"未研判", "负面", "正面", "中立"};

    static Reply article(Article a) {
        return html(a.title, articleBody(a));
    }

    /** 我的下拨详情: objc:grade:// and objc:remove:// open the app's dialogs, onGrade(n) shows the grade */
    static Reply monitor(Warning w) {
        String body = articleBody(w)
                + "<p>研判：<span id=\"grade\">" + gradeName(w.grade) + "</span></p>\n"
                + "<p><a href=\"objc:grade://" + esc(w.guid) + "\">研判</a> &nbsp; "
                + "<a href=\"objc:remove://" + esc(w.guid) + "\">删除</a></p>\n"
                + "<script>\nvar GRADES = ['未研判', '负面', '正面', '中立'];\n"
                + "function onGrade(n) { document.getElementById('grade').innerHTML = GRADES[n] || GRADES[3]; }\n"
                + "</script>\n";
        return html(w.title, body);
    }

    static Reply about() {
        return html("关于我们", "<h3>关于我们</h3>\n<p>舆情快递：舆情监测、预警、专题与简报服务。</p>\n"
                + "<p>客服电话：<a href=\"tel:4000000000\">400-000-0000</a></p>\n"
                + "<p>邮箱：<a href=\"mailto:service@example.com\">service@example.com</a></p>\n");
    }

    static Reply help(String name) {
        if (name.equals("help.html")) {
            return html("帮助", "<h3>帮助</h3>\n<p>舆情：查看、研判和删除监测到的预警。</p>\n"
                    + "<p>简报：把文章加入简报，整理后查看。</p>\n"
                    + "<p><a href=\"help2.html\">常见问题</a></p>\n");
        }
        if (name.equals("help2.html")) {
            return html("常见问题", "<h3>常见问题</h3>\n<p>收不到推送？请在“更多 > 预警通知”中打开自动推送。</p>\n"
                    + "<p>忘记密码？请联系管理员重置。</p>\n");
        }
        return notFound();
    }

    /** the browser page of ClientVersionUpdate */
    static Reply update(State.Version v) {
        return html("版本更新", "<h3>最新版本 " + esc(v.latestVersion) + "</h3>\n<p>" + esc(v.discription) + "</p>\n");
    }

    static Reply notFound() {
        return html("文章不存在", "<p>文章不存在或已被删除。</p>\n");
    }

    private static String articleBody(Article a) {
        return "<h3>" + esc(a.title) + "</h3>\n<p>" + esc(a.site) + " &nbsp; " + esc(a.tmPost) + "</p>\n"
                + "<p>" + esc(a.content) + "</p>\n";
    }

    private static String gradeName(int grade) {
        return grade >= 0 && grade < GRADES.length ? GRADES[grade] : GRADES[3];
    }

    private static Reply html(String title, String body) {
        return new Reply("text/html; charset=utf-8", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head>\n<body>\n" + body + "</body></html>\n");
    }

    private static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
