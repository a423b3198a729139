/*
 * Shows a list of ScreenMenu filter rows in a RecyclerView. Each row uses one of four layouts,
 * chosen by the menu's type, and shows its child entries as tappable tags in a TagFlowLayout. The
 * tag callbacks write positions straight into each menu's checked set, and the date pickers and
 * the edit box write custom strings back into the menu, so the objects given to setList end up
 * holding the user's choices. In a sub-menu row, selecting an entry opens a second tag layout for
 * that entry's children, and each child list keeps its own checked set. With no list set,
 * getItemCount reports zero rows; mNotifyDataSetChange redraws the rows and the two tag adapters
 * held in fields.
 */
package com.vellarex.yuqingsystem.warn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vellarex.framework.config.variables.Variables;
import com.vellarex.yuqingsystem.warn.R;
import com.vellarex.yuqingsystem.warn.pojo.ScreenMenu;
import com.vellarex.yuqingsystem.warn.pojo.ScreenSubMenu;
import com.vellarex.yuqingsystem.warn.util.DatePickerUtil;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.HashSet;
import java.util.List;

public class ScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private static final String TAG = "ScreenAdapter";

    /**
     * Menus to show, one row each, held by reference, so the selections and strings written during
     * binding land in the caller's objects; null until setList is called.
     */
    private List<ScreenMenu> list;

    private Context context;

    /**
     * Tag adapter built by the most recent onBindViewHolder call, whatever its row type; each bind
     * replaces it, so only the last bound row's adapter is reached through this field.
     */
    private TagAdapter tagAdapter;
    /**
     * Adapter of the third-level tags, replaced each time an entry with children is selected in a
     * sub-menu row.
     */
    private TagAdapter subMenuAdapter;

    public ScreenAdapter(Context context) {
        this.context = context;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, which only returns the four layout constants;
        // the default branch still builds a plain menu holder for any other value.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        switch (viewType) {
            case Variables.DEFAULT_MENU_LAYOUT:
                holder = new DefaultMenuRecyclerHolder(layoutInflater.inflate(R.layout.item_screen_default_menu, parent, false));
                break;
            case Variables.SUBMENU_LAYOUT:
                holder = new SubMenuRecyclerHolder(layoutInflater.inflate(R.layout.item_screen_sub_menu, parent, false));
                break;
            case Variables.TIME_MENU_LAYOUT:
                holder = new TimeMenuRecyclerHolder(layoutInflater.inflate(R.layout.item_screen_time_menu, parent, false));
                break;
            case Variables.EDIT_MENU_LAYOUT:
                holder = new EditMenuRecyclerHolder(layoutInflater.inflate(R.layout.item_screen_edit_menu, parent, false));
                break;
            default:
                holder = new DefaultMenuRecyclerHolder(layoutInflater.inflate(R.layout.item_screen_default_menu, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every bind builds a new TagAdapter around this menu's children and preloads it with this
        // menu's checked set, so a recycled holder shows this menu's selection and not the one it
        // showed before.
        ScreenMenu screenMenu = list.get(position);
        if (holder instanceof DefaultMenuRecyclerHolder) {//普通菜单
            DefaultMenuRecyclerHolder dHolder =  (DefaultMenuRecyclerHolder) holder;
            dHolder.nameTv.setText(screenMenu.getMenuName());
            // The selection callbacks mirror the layout's state into the menu's checked set;
            // remove(position) boxes the int to an Integer, because HashSet only has
            // remove(Object), so it removes the value and not an index.
            tagAdapter = new TagAdapter<ScreenSubMenu>(screenMenu.getMenus()) {

                @Override
                public View getView(FlowLayout parent, int position, ScreenSubMenu s) {
                    TextView tv = getItemView();
                    tv.setText(s.getName());
                    return tv;
                }

                @Override
                public void unSelected(int position, View view) {
                    super.unSelected(position, view);
                    screenMenu.getCheckedSet().remove(position);
                }

                @Override
                public void onSelected(int position, View view) {
                    super.onSelected(position, view);
                    screenMenu.getCheckedSet().add(position);
                }
            };
            // The stored positions are given to the adapter before it is attached, so the row
            // opens with them checked.
            tagAdapter.setSelectedList(screenMenu.getCheckedSet());
            // A max select count of -1 lets any number of tags be checked in this row; 1 makes it
            // single-choice.
            dHolder.menuView.setMaxSelectCount(screenMenu.isMultiSelection() ? -1 : 1);
            dHolder.menuView.setAdapter(tagAdapter);

        } else if (holder instanceof SubMenuRecyclerHolder) {//下拉三级菜单
            SubMenuRecyclerHolder sHolder =  (SubMenuRecyclerHolder) holder;
            sHolder.nameTv.setText(screenMenu.getMenuName());
            tagAdapter = new TagAdapter<ScreenSubMenu>(screenMenu.getMenus()) {

                @Override
                public View getView(FlowLayout parent, int position, ScreenSubMenu s) {
                    TextView tv = getItemView();
                    tv.setText(s.getName());
                    return tv;

                }

                @Override
                public void unSelected(int position, View view) {
                    super.unSelected(position, view);
                    // Deselecting an entry hides the third-level layout and empties the checked
                    // sets of every child entry of this menu, not only the one at position, so the
                    // next time any of them is opened it starts again from the default selection
                    // below.
                    sHolder.subMenuView.setVisibility(View.GONE);
                    screenMenu.getCheckedSet().remove(position);
                    if (screenMenu.getMenus() == null) return;
                    for (ScreenSubMenu subMenuItem : screenMenu.getMenus()) {
                        subMenuItem.getCheckedSet().clear();
                    }
                }

                @Override
                public void onSelected(int position, View view) {
                    super.onSelected(position, view);
                    screenMenu.getCheckedSet().add(position);
                    // Children of the tapped entry; an entry without children returns here, after
                    // being recorded as checked, without showing or filling the third-level
                    // layout.
                    List<ScreenSubMenu> menus = screenMenu.getMenus().get(position).getMenus();
                    if (menus == null) return;
                    sHolder.subMenuView.setVisibility(View.VISIBLE);
                    subMenuAdapter = new TagAdapter<ScreenSubMenu>(menus) {

                        @Override
                        public View getView(FlowLayout parent, int position, ScreenSubMenu s) {
                            // Third-level tags are 58 by 26 dp, smaller than the 69 by 31 dp of
                            // the other tags.
                            TextView tv = getItemView(58,26);
                            tv.setText(s.getName());
                            return tv;
                        }

                        @Override
                        public void onSelected(int position2, View view) {
                            super.onSelected(position, view);
                            // Positions go into the checked set of the second-level entry at
                            // position, taken from the enclosing onSelected call; position2 is the
                            // index of the third-level tag.
                            screenMenu.getMenus().get(position).getCheckedSet().add(position2);
                        }

                        @Override
                        public void unSelected(int position2, View view) {
                            super.unSelected(position, view);
                            // In a multi-choice list at least one third-level tag must stay checked.
                            // Deselecting the last one re-checks it in this row and shows a toast, and
                            // the set is left unchanged. A single-choice list lets its tag go, as a tap
                            // on another tag unselects it first.
                            if (screenMenu.getMenus().get(position).isMultiSelection()
                                    && screenMenu.getMenus().get(position).getCheckedSet().size() < 2) {
                                setSelectedList(position2);
                                Toast.makeText(view.getContext(), R.string.text_checked_one, Toast.LENGTH_SHORT).show();
                            } else {
                                screenMenu.getMenus().get(position).getCheckedSet().remove(position2);
                            }
                        }
                    };
                    HashSet<Integer> checkedSet = screenMenu.getMenus().get(position).getCheckedSet();
                    // The first time a child list opens, all its entries are checked, or the first
                    // one of a single-choice list; for example, 3 children give {0, 1, 2} or {0}.
                    if (checkedSet.isEmpty()) {
                        checkedSet.clear();
                        for (int i = 0; i < screenMenu.getMenus().get(position).getMenus().size(); i++) {
                            checkedSet.add(i);
                            if (!screenMenu.getMenus().get(position).isMultiSelection()) break;
                        }
                    }
                    subMenuAdapter.setSelectedList(checkedSet);
                    // The third level's single or multiple choice follows the selected entry's own
                    // flag, not the flag of the whole menu.
                    sHolder.subMenuView.setMaxSelectCount(screenMenu.getMenus().get(position).isMultiSelection() ? -1 : 1);
                    sHolder.subMenuView.setAdapter(subMenuAdapter);
                }
            };
            tagAdapter.setSelectedList(screenMenu.getCheckedSet());
            sHolder.menuView.setMaxSelectCount(screenMenu.isMultiSelection() ? -1 : 1);
            sHolder.menuView.setAdapter(tagAdapter);
            // After setAdapter, the third-level layout is shown only when some entry of this menu
            // is checked; for a recycled holder this also hides a layout that the previous menu
            // left visible.
            sHolder.subMenuView.setVisibility(screenMenu.getCheckedSet() == null || screenMenu.getCheckedSet().isEmpty() ? View.GONE : View.VISIBLE);
        } else if (holder instanceof TimeMenuRecyclerHolder) {//时间菜单
            TimeMenuRecyclerHolder tHolder =  (TimeMenuRecyclerHolder) holder;
            tHolder.nameTv.setText(screenMenu.getMenuName());
            tagAdapter = new TagAdapter<ScreenSubMenu>(screenMenu.getMenus()) {

                @Override
                public View getView(FlowLayout parent, int position, ScreenSubMenu s) {
                    // An entry flagged as a custom view is drawn as a start and end date pair
                    // instead of a text tag; each field opens a date picker and stores its result
                    // in the menu's custom start or end string.
                    if (s.isCustomview()) {
                        // Inflated with no parent, so the root's layout params from XML are not
                        // applied; the MarginLayoutParams set below give it a 31 dp height and 5
                        // dp margins, in line with the text tags.
                        View rootView = LayoutInflater.from(context).inflate(R.layout.include_item_screen_menu_time, null);
                        TextView startTv = rootView.findViewById(R.id.header_screen_menu_time_start_tv);
                        startTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new DatePickerUtil(context).show(new DatePickerUtil.OnDatePickerResultListener() {
                                    @Override
                                    public void onResult(int year, int month, int dayOfMonth) {
                                        // getDateString adds one to the month and pads month and
                                        // day to two digits before the text is shown and stored.
                                        String dateStr = getDateString(year, month, dayOfMonth);
                                        ((TextView)v).setText(dateStr);
                                        screenMenu.setCustomStartDateStr(dateStr);
                                        // Picking a custom date clears the preset choices in this
                                        // menu, so only the custom range applies. setSelectedList
                                        // with no arguments empties this row's tag selection (the
                                        // tagAdapter field holds the row bound last).
                                        screenMenu.getCheckedSet().clear();
                                        setSelectedList();
                                        notifyDataChanged();
                                    }

                                    // Cancelling clears both the shown text and the stored start
                                    // string, so it also drops a start date picked earlier.
                                    @Override
                                    public void onCancel() {
                                        ((TextView)v).setText("");
                                        screenMenu.setCustomStartDateStr("");
                                    }
                                });
                            }
                        });
                        TextView endTv = rootView.findViewById(R.id.header_screen_menu_time_end_tv);
                        endTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new DatePickerUtil(context).show(new DatePickerUtil.OnDatePickerResultListener() {
                                    @Override
                                    public void onResult(int year, int month, int dayOfMonth) {
                                        String dateStr = getDateString(year, month, dayOfMonth);
                                        ((TextView)v).setText(dateStr);
                                        screenMenu.setCustomEndDateStr(dateStr);
                                        // Same rule as for the start date: picking an end date
                                        // clears this menu's preset tags.
                                        screenMenu.getCheckedSet().clear();
                                        setSelectedList();
                                        notifyDataChanged();
                                    }

                                    @Override
                                    public void onCancel() {
                                        ((TextView)v).setText("");
                                        screenMenu.setCustomEndDateStr("");
                                    }
                                });
                            }
                        });
                        int dip5 = ABTextUtil.dip2px(context, 5);
                        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ABTextUtil.dip2px(context, 31));
                        lp.setMargins(dip5, dip5, dip5, dip5);
                        rootView.setLayoutParams(lp);
                        // When the tag view is rebuilt, for example after notifyDataChanged, the
                        // stored custom dates are written back into the fields; a null or empty
                        // string leaves the field with the text from its layout.
                        String startTime = screenMenu.getCustomStartDateStr();
                        String endTime = screenMenu.getCustomEndDateStr();
                        if (startTime != null && !startTime.isEmpty()) {
                            startTv.setText(startTime);
                        }
                        if (endTime != null && !endTime.isEmpty()) {
                            endTv.setText(endTime);
                        }
                        return rootView;
                    }
                    // Entries that are not custom views get an ordinary text tag.
                    TextView tv = getItemView();
                    tv.setText(s.getName());
                    return tv;
                }

                @Override
                public void unSelected(int position, View view) {
                    super.unSelected(position, view);
                    screenMenu.getCheckedSet().remove(position);
                }

                @Override
                public void onSelected(int position, View view) {
                    super.onSelected(position, view);
                    screenMenu.getCheckedSet().add(position);
                }
            };
            tagAdapter.setSelectedList(screenMenu.getCheckedSet());
            tHolder.menuView.setMaxSelectCount(screenMenu.isMultiSelection() ? -1 : 1);
            tHolder.menuView.setAdapter(tagAdapter);

        } else if (holder instanceof EditMenuRecyclerHolder) {//自定义菜单
            EditMenuRecyclerHolder eHolder =  (EditMenuRecyclerHolder) holder;
            eHolder.nameTv.setText(screenMenu.getMenuName());
            String editStr = screenMenu.getCustomEditStr();
            // The watcher of the menu this holder showed before goes first, so that the setText below
            // does not write this menu's text into it.
            eHolder.customEdit.removeTextChangedListener(eHolder.textWatcher);
            eHolder.customEdit.setEnabled(false);
            eHolder.customEdit.setText(editStr);
            eHolder.customEdit.setEnabled(true);
            // Focus is cleared first and then requested again only when the menu has stored text,
            // with the cursor placed after its last character.
            eHolder.customEdit.clearFocus();
            if (editStr != null && !editStr.isEmpty()) {
                eHolder.customEdit.requestFocus();
                eHolder.customEdit.setSelection(editStr.length());
            }
            tagAdapter = new TagAdapter<ScreenSubMenu>(screenMenu.getMenus()) {

                @Override
                public View getView(FlowLayout parent, int position, ScreenSubMenu s) {
                    TextView tv = getItemView();
                    tv.setText(s.getName());
                    return tv;
                }

                @Override
                public void unSelected(int position, View view) {
                    super.unSelected(position, view);
                    screenMenu.getCheckedSet().remove(position);
                }

                @Override
                public void onSelected(int position, View view) {
                    super.onSelected(position, view);
                    screenMenu.getCheckedSet().add(position);
                }

            };
            tagAdapter.setSelectedList(screenMenu.getCheckedSet());
            eHolder.menuView.setMaxSelectCount(screenMenu.isMultiSelection() ? -1 : 1);
            eHolder.menuView.setAdapter(tagAdapter);
            // Gaining focus shows the soft keyboard and losing it hides it; an exception from the
            // input service is printed and the focus change goes on.
            eHolder.customEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    try {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (hasFocus) {
                            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                        } else {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // A new watcher is made on each bind and kept on the holder so that the next bind can
            // detach it; after every edit it copies the whole text into this menu's custom string.
            eHolder.textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    screenMenu.setCustomEditStr(s.toString());
                }
            };
            // Attached only after the setText above, so filling the field during binding does not
            // write back into the menu.
            eHolder.customEdit.addTextChangedListener(eHolder.textWatcher);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so the list is not read in getItemViewType or
        // onBindViewHolder when there is no data.
        return list == null || list.isEmpty() ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position){
        // The menu type maps to the layout constant of the same value; any other type is shown
        // with the plain menu layout.
        if (list.get(position).getType() == Variables.DEFAULT_MENU_LAYOUT) {//普通菜单
            return Variables.DEFAULT_MENU_LAYOUT;
        } else if (list.get(position).getType() == Variables.SUBMENU_LAYOUT) {//下拉三级菜单
            return Variables.SUBMENU_LAYOUT;
        } else if (list.get(position).getType() == Variables.TIME_MENU_LAYOUT) {//时间菜单
            return Variables.TIME_MENU_LAYOUT;
        } else if (list.get(position).getType() == Variables.EDIT_MENU_LAYOUT) {//自定义菜单
            return Variables.EDIT_MENU_LAYOUT;
        }
        return Variables.DEFAULT_MENU_LAYOUT;
    }

    /**
     * Returns the list given to setList, which now holds the checked sets and custom strings
     * written while the user made choices.
     */
    public List<ScreenMenu> getList() {
        return list;
    }

    /**
     * Only stores the reference and does not redraw anything; mNotifyDataSetChange does that.
     */
    public void setList(List<ScreenMenu> list) {
        this.list = list;
    }

    private TextView getItemView() {
        // Default tag size is 69 by 31 dp.
        return getItemView(69,31);
    }

    @SuppressLint("ResourceType")
    private TextView getItemView(int width, int height) {
        TextView textView;
        int dip5 = ABTextUtil.dip2px(context, 5);
        textView = new TextView(context);
        textView.setTextColor(context.getResources().getColorStateList(R.drawable.selector_screen_menu_text_color));
        textView.setBackgroundResource(R.drawable.selector_screen_menu_bg);
        textView.setTextSize(12);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ABTextUtil.dip2px(context, width), ABTextUtil.dip2px(context, height));
        lp.setMargins(dip5, dip5, dip5, dip5);
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * recyclerView中有刷新时调用，否则不更新.
     */
    public void mNotifyDataSetChange() {
        // Rebinding the rows rebuilds their tag adapters; beyond that, only the adapter of the
        // last bound row and the last opened third-level adapter are told to redraw.
        notifyDataSetChanged();
        if (tagAdapter != null) {
            tagAdapter.notifyDataChanged();
        }
        if (subMenuAdapter != null) {
            subMenuAdapter.notifyDataChanged();
        }
    }

    @NonNull
    private String getDateString(int year, int month, int dayOfMonth) {
        // Example: month 0 and day 7 become "01" and "07", so the result is the year followed by
        // "-01-07".
        StringBuffer stringBuffer = new StringBuffer();
        month++;
        String monthStr = (month < 10 ? "0" : "") + month;
        String dayStr = (dayOfMonth < 10 ? "0" : "") + dayOfMonth;
        stringBuffer.append(year).append("-").append(monthStr).append("-").append(dayStr);
        return stringBuffer.toString();
    }

    /**
     * Holder for plain tag rows, also used for unknown view types: a title and one tag layout.
     */
    class DefaultMenuRecyclerHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TagFlowLayout menuView;

        private DefaultMenuRecyclerHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_screen_menu_name_tv);
            menuView = itemView.findViewById(R.id.item_screen_menu_layout);
        }
    }

    /**
     * Adds the third-level tag layout that shows the children of the selected entry.
     */
    class SubMenuRecyclerHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TagFlowLayout menuView;
        TagFlowLayout subMenuView;

        private SubMenuRecyclerHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_screen_menu_name_tv);
            menuView = itemView.findViewById(R.id.item_screen_menu_layout);
            subMenuView = itemView.findViewById(R.id.item_screen_submenu_layout);
        }
    }

    /**
     * Same views as the plain holder; the time row differs only in how onBindViewHolder builds its
     * custom date tag.
     */
    class TimeMenuRecyclerHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TagFlowLayout menuView;

        private TimeMenuRecyclerHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_screen_menu_name_tv);
            menuView = itemView.findViewById(R.id.item_screen_menu_layout);
        }
    }

    /**
     * textWatcher keeps the watcher attached by the last bind so the next bind can remove it; it
     * is null until the first bind.
     */
    class EditMenuRecyclerHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TagFlowLayout menuView;
        EditText customEdit;
        TextWatcher textWatcher;

        private EditMenuRecyclerHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_screen_menu_name_tv);
            menuView = itemView.findViewById(R.id.item_screen_menu_layout);
            customEdit = itemView.findViewById(R.id.item_screen_menu_et);

        }
    }
}
