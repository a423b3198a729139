package com.vellarex.yuqingsystem.search;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.vellarex.AppDriver;
import com.vellarex.yuqingsystem.search.greendao.SearchDatabaseFactory;
import com.vellarex.yuqingsystem.ui.main.MainActivity;

import org.robolectric.util.ReflectionHelpers;

import in.srain.cube.views.ptr.PtrFrameLayout;

/** The search screen, as the search tests reach and use it. */
public final class SearchScreen {

    private SearchScreen() {
    }

    /** A new process per test: the history database of an earlier test is gone. */
    public static void forgetHistoryDatabase() {
        ReflectionHelpers.setStaticField(SearchDatabaseFactory.class, "instance", null);
    }

    /**
     * Opens the search screen as the app does: the search button of the monitor tab's title bar, tapped once
     * the tab's first page has come and its refresh header has closed.
     */
    public static SearchActivity open() {
        MainActivity main = AppDriver.launch(MainActivity.class);
        ListView warnings = main.findViewById(R.id.warn_content_lv);
        AppDriver.waitFor("the warnings",
                () -> ((HeaderViewListAdapter) warnings.getAdapter()).getWrappedAdapter().getCount() > 0);
        AppDriver.waitForRest(main.findViewById(R.id.warn_content_ptr_layout));
        main.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        return (SearchActivity) AppDriver.next();
    }

    /** Types the keyword, searches from the keyboard and waits for this many rows. */
    public static void search(SearchActivity search, String keyword, int rows) {
        EditText field = search.findViewById(R.id.search_keyword_et);
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForRows(search, R.id.search_list_lv, rows);
    }

    /** The rows of a result list, without its footer. */
    public static int rows(Activity screen, int listId) {
        ListView lv = screen.findViewById(listId);
        return lv.getCount() - lv.getFooterViewsCount();
    }

    /** The list has this many rows and the screen's refresh header has closed. */
    public static void waitForRows(Activity screen, int listId, int rows) {
        AppDriver.waitFor(rows + " rows", () -> rows(screen, listId) == rows);
        View frame = screen.findViewById(listId);
        while (!(frame instanceof PtrFrameLayout)) {
            frame = (View) frame.getParent();
        }
        AppDriver.waitForRest((PtrFrameLayout) frame);
    }

    /** Scrolls the list to its end, as a user would, and gives the load-more footer showing this text. */
    public static View footer(Activity screen, int listId, String text) {
        ListView lv = screen.findViewById(listId);
        // the footer is not selectable: select the last row, the footer shows below it
        lv.setSelection(lv.getCount() - 1 - lv.getFooterViewsCount());
        AppDriver.waitFor("the footer " + text, () -> AppDriver.viewWithText(lv, text) != null);
        return AppDriver.viewWithText(lv, text);
    }

    /** Taps the row at this position as a user would. */
    public static void tapRow(Activity screen, int listId, int position) {
        AppDriver.tapRow(screen.findViewById(listId), position);
    }
}
