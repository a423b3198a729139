/*
 * Robolectric tests of ScreenAdapter driven without a RecyclerView. menus parses ScreenMenu JSON
 * with Gson and passes the list to the adapter. bind creates a holder for a view type and binds it
 * to a position. Tag taps are checked both on the Checkable tag views and on the checked sets held
 * by the ScreenMenu objects, so views and model must agree.
 */
package com.vellarex.yuqingsystem.warn.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.Checkable;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.vellarex.yuqingsystem.warn.pojo.ScreenMenu;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

/** The filter screen's rows, each bound as the RecyclerView binds it, a holder going from one menu to another. */
@RunWith(RobolectricTestRunner.class)
public class ScreenAdapterTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own adapter and list.
     */
    private final ScreenAdapter adapter = new ScreenAdapter(RuntimeEnvironment.getApplication());

    private List<ScreenMenu> menus(String json) {
        // Arrays.asList wraps the parsed array itself, so the tests read the same ScreenMenu
        // objects the adapter binds.
        List<ScreenMenu> menus = Arrays.asList(new Gson().fromJson(json, ScreenMenu[].class));
        adapter.setList(menus);
        return menus;
    }

    private RecyclerView.ViewHolder bind(int type, int position) {
        // createViewHolder and bindViewHolder are RecyclerView.Adapter's public entry points
        // around its create and bind callbacks.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), type);
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /**
     * Builds a type 2 menu with one second-level entry, whose multiSelection flag is the
     * parameter, and three third-level tags valued 1 to 3.
     */
    private static String subMenu(String name, boolean multi) {
        return "{\"menuName\":\"" + name + "\",\"value\":\"sourceType\",\"multiSelection\":true,\"type\":2,\"menus\":["
                + "{\"name\":\"网络媒体\",\"value\":\"webType\",\"multiSelection\":" + multi + ",\"menus\":["
                + "{\"name\":\"新闻\",\"value\":\"1\"},{\"name\":\"论坛\",\"value\":\"2\"},{\"name\":\"博客\",\"value\":\"3\"}]}]}";
    }

    private static void tap(TagFlowLayout tags, int i) {
        tags.getChildAt(i).performClick();
    }

    private static boolean checked(TagFlowLayout tags, int i) {
        return ((Checkable) tags.getChildAt(i)).isChecked();
    }

    @Test
    public void thirdLevelTagsKeepOneCheckedInTheirOwnRowAndASingleChoiceListMovesItsCheck() {
        // The two rows differ only in whether their third level is single-choice.
        List<ScreenMenu> menus = menus("[" + subMenu("来源类型", true) + "," + subMenu("单选来源", false) + "]");
        ScreenAdapter.SubMenuRecyclerHolder multi = (ScreenAdapter.SubMenuRecyclerHolder) bind(2, 0);
        ScreenAdapter.SubMenuRecyclerHolder single = (ScreenAdapter.SubMenuRecyclerHolder) bind(2, 1);
        Set<Integer> multiChecked = menus.get(0).getMenus().get(0).getCheckedSet();
        Set<Integer> singleChecked = menus.get(1).getMenus().get(0).getCheckedSet();

        // Tapping the multi row's second-level tag checks all three of its third-level tags.
        tap(multi.menuView, 0);
        assertEquals(Set.of(0, 1, 2), multiChecked);
        // in a single-choice list another tag takes the check over
        tap(single.menuView, 0);
        tap(single.subMenuView, 1);
        assertEquals(Set.of(1), singleChecked);
        assertTrue(checked(single.subMenuView, 1));
        assertFalse(checked(single.subMenuView, 0));

        // the last checked tag of the first row stays checked there; the row opened later keeps its own
        tap(multi.subMenuView, 0);
        tap(multi.subMenuView, 1);
        tap(multi.subMenuView, 2);
        assertEquals(Set.of(2), multiChecked);
        assertTrue(checked(multi.subMenuView, 2));
        // The single row, bound through its own holder, still shows tag 1 checked and tag 2
        // unchecked.
        assertTrue(checked(single.subMenuView, 1));
        assertFalse(checked(single.subMenuView, 2));
    }

    @Test
    public void anEditRowRecycledToAnotherMenuKeepsEachMenusText() {
        // Both menus parse from this one JSON string into separate objects. type 4 is a text row
        // with no sub-menus.
        String edit = "{\"menuName\":\"站点\",\"value\":\"siteName\",\"multiSelection\":true,\"type\":4,\"menus\":[]}";
        List<ScreenMenu> menus = menus("[" + edit + "," + edit + "]");
        menus.get(1).setCustomEditStr("新浪");
        // Typing into the field writes into the bound menu's custom string.
        ScreenAdapter.EditMenuRecyclerHolder holder = (ScreenAdapter.EditMenuRecyclerHolder) bind(4, 0);
        holder.customEdit.setText("人民");
        assertEquals("人民", menus.get(0).getCustomEditStr());

        // After rebinding the same holder to position 1, the field shows menu 1's text, and typing
        // changes only menu 1, so the binding to menu 0 no longer writes.
        adapter.bindViewHolder(holder, 1);
        assertEquals("新浪", holder.customEdit.getText().toString());
        holder.customEdit.setText("微博");
        assertEquals("人民", menus.get(0).getCustomEditStr());
        assertEquals("微博", menus.get(1).getCustomEditStr());
    }
}
