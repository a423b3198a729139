/*
 * Covers the warning-rule list and its add, edit and delete screens, reached from settings as
 * admin. rows unwraps the header/footer adapter down to the WarnRulesAdapter's list. open sets the
 * fields rules and list, and rows, footer and tapRow all read them, so open must run first. The
 * first test appends ten rules to admin's two to get a second page. It then checks paging, a
 * refresh that drops a late page, a retry after failure, the add form's checks, the keyword
 * editors and the site-type dialog. The second test edits the first rule and deletes the second
 * after a confirm dialog.
 */
package com.vellarex.yuqingsystem.ui.setting.activity.warnrule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vellarex.AppDriver;
import com.vellarex.R;
import com.vellarex.yuqingsystem.pojo.WarnRule;
import com.vellarex.yuqingsystem.ui.setting.SettingsTab;
import com.vellarex.yuqingsystem.ui.setting.activity.warnrule.adapter.WarnRulesAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.State;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WarnRulesActivityTest {

    /**
     * Both fields are set by open and used by the helpers.
     */
    private Activity rules;
    private ListView list;

    @Before
    public void setUp() {
        // Runs before each test, so the ten rules the first test adds never reach the second test,
        // which expects two rows.
        AppDriver.freshServer();
    }

    @Test
    public void pagesTheRulesAndAddsOneAfterItsChecks() {
        // The test changes server state only while holding the StubServer.class lock, the same
        // lock taken wherever it reads that state.
        synchronized (StubServer.class) {
            for (int i = 1; i <= 10; i++) {
                State.Rule r = new State.Rule();
                // The ids run from "601" to "6010". Admin's two rules plus these ten make twelve,
                // which is why page 2 brings the count to 12.
                r.id = "60" + i;
                r.name = "规则" + i;
                r.keyword = "词" + i;
                StubServer.state().user("admin").rules.add(r);
            }
        }
        open();
        AppDriver.waitFor("page 1", () -> rows().size() == 10);
        // Row 0 is admin's existing rule, not one of the appended ones. The row shows its name and
        // its keyword text.
        assertEquals(List.of("地铁安全", "地铁;故障 | 演练"), AppDriver.texts(list.getAdapter().getView(0, null, list)));
        // a refresh while page 2 is on its way: its late answer is dropped
        AppDriver.refreshWhileNextPageLoads(rules.findViewById(R.id.layout_listview_content_ptr_layout), list,
                "/queryWarnRuleList/2", null);
        // After the refresh the list holds only the fresh first page of ten rows; the late page-2
        // rows were not appended.
        assertEquals(10, rows().size());
        // a failed page 2 is asked again from the footer
        AppDriver.setOnline(false);
        footer().performClick();
        assertEquals("没有连上网络", ShadowToast.getTextOfLatestToast());
        AppDriver.setOnline(true);
        footer().performClick();
        // The retried page 2 holds the remaining two of the twelve rules.
        AppDriver.waitFor("page 2", () -> rows().size() == 12);

        // 恢复 before the site types have come
        AppDriver.setOnline(false);
        // While offline, the add screen opens without its site types arriving.
        Activity early = SettingsTab.tap(rules, R.id.include_title_bar_right_ibtn);
        name(early).setText("投诉监测");
        early.findViewById(R.id.include_title_bar_right_tv).performClick();
        // Tapping the title bar's right text empties the name field even in this state.
        assertEquals("", name(early).getText().toString());
        // This screen is closed, so the next tap opens a fresh add screen once back online.
        early.finish();
        AppDriver.setOnline(true);

        Activity add = SettingsTab.tap(rules, R.id.include_title_bar_right_ibtn);
        // Save starts disabled. Typing and then clearing the name enables it while leaving the
        // name empty, so the empty-name check can run.
        assertFalse("nothing to save yet", add.findViewById(R.id.warn_rule_save_btn).isEnabled());
        name(add).setText("x");
        name(add).setText("");
        assertEquals("请输入规则名称", save(add));
        name(add).setText("投诉监测");
        assertEquals("请填写包含的关键字", save(add));
        // The keywords are typed with a full-width semicolon. The server stores "投诉；故障" as
        // "投诉;故障", as the final check shows.
        keywords(add, R.id.warn_rule_keyword_layout, "包含关键字", "投诉；故障");
        keywords(add, R.id.warn_rule_ex_keyword_layout, "不包含关键字", "故障");
        // The excluded keyword equals one of the included ones, so save refuses. It is then
        // replaced with a different word.
        assertEquals("关键字，不包含关键字不能相同", save(add));
        keywords(add, R.id.warn_rule_ex_keyword_layout, "不包含关键字", "演练");

        add.findViewById(R.id.warn_rule_site_type_layout).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        ListView typeList = types.findViewById(R.id.dialog_multi_lv);
        // The dialog lists every site type the server state holds.
        assertEquals(StubServer.state().siteTypes.size(), typeList.getAdapter().getCount());
        typeList.getAdapter().getView(0, null, typeList).performClick();
        // Ticking positions 0 and 3 shows their two names and is saved as the media types [1, 4].
        typeList.getAdapter().getView(3, null, typeList).performClick();
        types.findViewById(android.R.id.button1).performClick();
        // Idling lets the dialog's result reach the add screen before its label is read.
        AppDriver.idle();
        assertEquals("新闻,微博", ((TextView) add.findViewById(R.id.warn_rule_site_type_tv)).getText().toString());

        add.findViewById(R.id.warn_rule_save_btn).performClick();
        AppDriver.waitFor("the new rule", add::isFinishing);
        assertEquals("规则添加成功", ShadowToast.getTextOfLatestToast());
        // The new rule sits at index 0 of admin's rules, ahead of the ten this test appended.
        State.Rule kept = StubServer.state().user("admin").rules.get(0);
        assertEquals("投诉监测 投诉;故障 演练 [1, 4]", kept.name + " " + kept.keyword + " " + kept.excludedKeyword + " " + kept.mediaType);
        // The list reloads from page 1: the new rule comes first and the size is back to one page
        // of ten.
        AppDriver.waitFor("the list again", () -> "投诉监测".equals(rows().get(0).name) && rows().size() == 10);
    }

    @Test
    public void editsARuleAndDeletesOneAfterTheConfirm() {
        open();
        AppDriver.waitFor("the rules", () -> rows().size() == 2);
        // Row 0 opens the edit screen, whose title is the rule's name.
        Activity edit = tapRow(0);
        assertEquals("地铁安全", ((TextView) edit.findViewById(R.id.include_title_bar_title_tv)).getText().toString());
        name(edit).setText("地铁运营安全");
        edit.findViewById(R.id.warn_rule_save_btn).performClick();
        AppDriver.waitFor("the change", edit::isFinishing);
        State.Rule rule = StubServer.state().user("admin").rule("501");
        assertEquals("地铁运营安全 [1, 4]", rule.name + " " + rule.mediaType);
        AppDriver.waitFor("the list again", () -> "地铁运营安全".equals(rows().get(0).name));

        // Row 1 is rule "502", which the server no longer finds once the delete has finished.
        Activity delete = tapRow(1);
        delete.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog must show its question before the positive button is tapped.
        assertTrue(AppDriver.texts(confirm.getWindow().getDecorView()).contains("是否删除本条预警规则"));
        confirm.findViewById(android.R.id.button1).performClick();
        AppDriver.waitFor("the delete", delete::isFinishing);
        assertNull(StubServer.state().user("admin").rule("502"));
        AppDriver.waitFor("the list again", () -> rows().size() == 1);
    }

    private void open() {
        // Signs in as admin, opens the settings tab and taps the warn-rule row.
        rules = SettingsTab.tap(SettingsTab.open("admin"), R.id.setting_warn_rule_rl);
        list = rules.findViewById(R.id.layout_listview_content_lv);
    }

    private List<WarnRule> rows() {
        return ((WarnRulesAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getList();
    }

    private TextView footer() {
        return AppDriver.footer(list);
    }

    /**
     * Taps the row through AppDriver and returns the screen it starts.
     */
    private Activity tapRow(int position) {
        AppDriver.tapRow(list, position);
        return AppDriver.next();
    }

    private static EditText name(Activity add) {
        return add.findViewById(R.id.warn_rule_name_et);
    }

    /** Taps save and gives the toast it shows at once. */
    private static String save(Activity add) {
        // The reset drops earlier toasts, so the value returned belongs to this tap alone.
        ShadowToast.reset();
        add.findViewById(R.id.warn_rule_save_btn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the keyword editor from the row, types the words and taps its tick. */
    private static void keywords(Activity add, int row, String title, String words) {
        // The title check shows the intended row opened the editor, since both keyword rows lead
        // to the same kind of screen.
        Activity step = SettingsTab.tap(add, row);
        assertEquals(title, ((TextView) step.findViewById(R.id.include_title_bar_title_tv)).getText().toString());
        ((EditText) step.findViewById(R.id.warn_rule_add_step_content_et)).setText(words);
        step.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        // The editor finishes as soon as the tick is tapped, before the add screen saves anything.
        assertTrue(step.isFinishing());
    }
}
