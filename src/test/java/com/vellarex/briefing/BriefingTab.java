package com.vellarex.briefing;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vellarex.AppDriver;
import com.vellarex.R;
import com.vellarex.briefing.entity.Briefing;
import com.vellarex.briefing.ui.BriefingFragment;
import com.vellarex.yuqingsystem.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/** The briefing (简报) tab of a type 0 user and the lists it shows. */
public final class BriefingTab {

    private BriefingTab() {
    }

    /** Opens the app on its fourth bottom tab and waits for this many columns. */
    public static MainActivity open(int columns) {
        MainActivity main = AppDriver.launch(MainActivity.class);
        ((RadioGroup) main.findViewById(R.id.include_main_tab_rg)).getChildAt(3).performClick();
        AppDriver.waitFor(columns + " columns", () -> page(main) != null && titles(list(page(main))).size() == columns);
        AppDriver.waitForRest(page(main).findViewById(R.id.layout_listview_content_ptr_layout));
        return main;
    }

    /** the briefing page: the other tabs' pages have title bars too */
    public static View page(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BriefingFragment) {
                return f.getView();
            }
        }
        return null;
    }

    public static ListView list(View screen) {
        return screen.findViewById(R.id.layout_listview_content_lv);
    }

    /** the titles of the columns or articles the list holds */
    public static List<String> titles(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Briefing) {
                titles.add(((Briefing) adapter.getItem(i)).title);
            }
        }
        return titles;
    }

}
