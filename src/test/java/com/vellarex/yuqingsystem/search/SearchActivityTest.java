/*
 * Robolectric tests that drive the search screen end to end against a fresh server. They cover
 * keyword paging with a load-more footer and a refresh that races page 2, a search history kept
 * per user in a greenDAO database, switching the data scope, and voice input. Each test starts
 * from the state setUp leaves: a fresh server, the analyst signed in and the history factory's
 * singleton dropped. It then opens the screen through SearchScreen.open and waits for list rows
 * and for the pull-to-refresh frame to come to rest before asserting. The small helpers fix
 * SearchScreen's calls to the search list's ids.
 */
package com.vellarex.yuqingsystem.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vellarex.AppDriver;
import com.vellarex.yuqingsystem.search.greendao.SearchDatabaseFactory;
import com.vellarex.yuqingsystem.search.greendao.pojo.DBSearch;
import com.vellarex.yuqingsystem.search.pojo.Search;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        AppDriver.freshServer();
        AppDriver.signIn("analyst");
        // The singleton is dropped after signing in, so the history test's resetDatabase and DAO
        // inserts go through a factory built fresh for this test rather than one left by another
        // test.
        SearchScreen.forgetHistoryDatabase();
    }

    private static List<String> tags(Activity search) {
        // Gives the history tag texts in layout order, which the history test compares with the
        // expected newest-first keyword list.
        return AppDriver.texts(search.findViewById(R.id.search_history_tfl));
    }

    /**
     * Footer views are not counted, so a list that shows only the load-more or no-more footer
     * counts as 0 rows.
     */
    private static int rows(Activity search) {
        return SearchScreen.rows(search, R.id.search_list_lv);
    }

    /**
     * Also waits for the refresh frame to close, so the assertions that follow do not run while a
     * refresh is still going on.
     */
    private static void waitForRows(SearchActivity search, int rows) {
        SearchScreen.waitForRows(search, R.id.search_list_lv, rows);
    }

    private static View footer(Activity search, String text) {
        return SearchScreen.footer(search, R.id.search_list_lv, text);
    }

    @Test
    public void keywordSearchPagesWithLoadMore() {
        SearchActivity search = SearchScreen.open();
        EditText keyword = search.findViewById(R.id.search_keyword_et);
        // Whitespace alone counts as no keyword, both from the keyboard's search action and from
        // the submit button.
        keyword.setText("  ");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        // Without the reset, the second assertion could pass on the first toast, which would still
        // be the latest one.
        ShadowToast.reset();
        search.findViewById(R.id.search_submit_ibtn).performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

        // 25 warnings of analyst match: pages of 10
        SearchScreen.search(search, "星河银行", 10);
        assertTrue(AppDriver.texts(search).contains("星河银行相关投诉量明显上升"));
        // a refresh while page 2 is on its way: its late answer is dropped
        AppDriver.refreshWhileNextPageLoads(search.findViewById(R.id.search_content_ptr_layout),
                search.findViewById(R.id.search_list_lv), "pageNo=2", null);
        // Exactly 10 rows after the refresh shows that the late page-2 answer was not appended.
        // Had it been, the count would reach 20.
        waitForRows(search, 10);
        assertTrue(AppDriver.texts(search).contains("星河银行相关投诉量明显上升"));

        // a failed load-more is retried from the footer and still brings page 2
        AppDriver.setOnline(false);
        // While offline, the footer tap only gives the network toast and the footer stays in
        // place, so the same footer can be tapped again once the app is back online.
        footer(search, "点击加载更多").performClick();
        assertEquals("没有连上网络", ShadowToast.getTextOfLatestToast());
        AppDriver.setOnline(true);
        footer(search, "点击加载更多").performClick();
        waitForRows(search, 20);
        ListView lv = search.findViewById(R.id.search_list_lv);
        // Positions 0 to 9 hold page 1, so position 10 is the first row of page 2. The title
        // proves page 2 was appended after page 1 and not in place of it.
        assertEquals("星河银行召开新闻发布会通报近期情况", ((Search) lv.getItemAtPosition(10)).title);

        footer(search, "点击加载更多").performClick();
        // 25 matches in pages of 10 gives 10 + 10 + 5, so page 3 brings 5 rows. Finding the
        // no-more footer text is itself the check, because footer() waits until that text shows.
        waitForRows(search, 25);
        footer(search, "没有更多了");
    }

    @Test
    public void historyKeepsTheLatestTenPerUserAndSearchesAgain() {
        // ten keywords of earlier sessions, 旧10 the newest
        SearchDatabaseFactory.getInstance().resetDatabase("yuqing_search_analyst");
        // Each keyword is inserted with a null key, so the DAO assigns one. They are inserted in
        // order 旧1 to 旧10, which makes 旧10 the latest insert.
        for (int i = 1; i <= 10; i++) {
            DBSearch old = new DBSearch(null, "旧" + i, new Date());
            SearchDatabaseFactory.getInstance().getDaoSession().getDBSearchDao().insert(old);
        }
        SearchActivity search = SearchScreen.open();
        EditText keyword = search.findViewById(R.id.search_keyword_et);
        keyword.setText("星河银行");
        search.findViewById(R.id.search_submit_ibtn).performClick();
        waitForRows(search, 10);
        // Once a search is run, the history panel is hidden in favour of the results.
        assertEquals(View.GONE, search.findViewById(R.id.search_history_layout).getVisibility());

        SearchActivity again = SearchScreen.open();
        // Ten old keywords plus the new one make eleven. The list is capped at ten, with the
        // newest first, so the oldest, 旧1, drops out.
        assertEquals(Arrays.asList("星河银行", "旧10", "旧9", "旧8", "旧7", "旧6", "旧5", "旧4", "旧3", "旧2"), tags(again));
        // the tag's text takes no taps: they reach the tag around it
        ((View) AppDriver.viewWithText(again.findViewById(R.id.search_history_tfl), "星河银行").getParent()).performClick();
        assertEquals("星河银行", ((EditText) again.findViewById(R.id.search_keyword_et)).getText().toString());
        // A tap on a tag both fills the keyword field and runs the search, so the rows come
        // without a further submit.
        waitForRows(again, 10);

        // another user has a history of their own
        AppDriver.signIn("manager");
        // The manager's list is empty although the analyst's holds ten, so history is stored per
        // signed-in user.
        assertEquals(Collections.emptyList(), tags(SearchScreen.open()));

        AppDriver.signIn("analyst");
        SearchActivity clear = SearchScreen.open();
        clear.findViewById(R.id.search_clear_history_ib).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否清除搜索历史？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing happens after the dialog's positive button, so the looper is run before
        // checking the tags.
        AppDriver.idle();
        assertEquals(Collections.emptyList(), tags(clear));
        // A newly opened screen is also empty, so the clear reached the database and not only the
        // shown tags.
        assertEquals(Collections.emptyList(), tags(SearchScreen.open()));
    }

    @Test
    public void scopeMyDataSearchesAgainInTheUsersOwnData() {
        SearchActivity search = SearchScreen.open();
        // 地铁 is in admin's warnings and in topic articles, none of analyst's own
        SearchScreen.search(search, "地铁", 10);

        CheckedTextView scope = search.findViewById(R.id.search_data_type_ctv);
        // Opening the scope popup checks the view. Choosing an entry unchecks it and replaces its
        // text with the chosen scope.
        scope.performClick();
        assertTrue(scope.isChecked());
        AppDriver.topWindow().findViewById(R.id.popu_me_data_rb).performClick();
        assertEquals("我的数据", scope.getText().toString());
        assertFalse(scope.isChecked());
        // Choosing the scope runs the current keyword again within the user's own data, where 地铁
        // has no match: 0 rows and the no-more footer.
        waitForRows(search, 0);
        footer(search, "没有更多了");

        // The same scope still finds the analyst's own 星河银行 warnings, 10 on the first page.
        SearchScreen.search(search, "星河银行", 10);
    }

    @Test
    public void voiceSearchSearchesTheRecognizedText() {
        SearchActivity search = SearchScreen.open();
        View microphone = search.findViewById(R.id.search_recognizer_iv);
        // The microphone is not visible at once, so the test waits before tapping it.
        AppDriver.waitFor("the microphone", () -> microphone.getVisibility() == View.VISIBLE);
        microphone.performClick();
        assertEquals("请开始说话", ShadowToast.getTextOfLatestToast());

        Dialog recognizer = ShadowDialog.getLatestDialog();
        assertTrue(recognizer.isShowing());
        View window = recognizer.getWindow().getDecorView();
        // the stand-in's text box stands for the microphone
        EditText speech = (EditText) window.findFocus();
        speech.setText("星河银行");
        AppDriver.viewWithText(window, "确定").performClick();
        // Confirming closes the recognizer dialog, puts the recognized text into the keyword field
        // and searches it, as the 10 rows show.
        assertFalse(recognizer.isShowing());
        assertEquals("星河银行", ((EditText) search.findViewById(R.id.search_keyword_et)).getText().toString());
        waitForRows(search, 10);
    }
}
