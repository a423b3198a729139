/*
 * Holds one top-level filter option: its id, name, value, type and multi-selection flag, a list of
 * ScreenSubMenu children, a set of checked Integers, and free-text keyword and start and end date
 * strings. It implements Parcelable so it can travel inside a Parcel. writeToParcel and the Parcel
 * constructor must handle the ten fields in the same order. CREATOR rebuilds instances, and the
 * nested ScreenSubMenu list is rebuilt through that class's own CREATOR.
 */
package com.vellarex.yuqingsystem.warn.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.List;

/**
 * 选项名称
 */

public class ScreenMenu implements Parcelable {
    private int id;
    private String menuName;
    private String value;
    private boolean multiSelection;
    private int type;
    private List<ScreenSubMenu> menus;
    /**
     * Starts as an empty set rather than null so callers can add to it at once. It is typed as
     * HashSet because it crosses the Parcel through writeSerializable and is cast back to
     * HashSet<Integer> on read.
     */
    private HashSet<Integer> checkedSet = new HashSet<>();//被选中菜单选项，使用set集合保存勾选
    private String customEditStr;//自定义的关键字
    private String customStartDateStr;//自定义开始时间
    private String customEndDateStr;//自定义结束时间

    /**
     * Leaves every field at its default, except checkedSet, which already holds an empty set.
     */
    public ScreenMenu() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isMultiSelection() {
        return multiSelection;
    }

    public void setMultiSelection(boolean multiSelection) {
        this.multiSelection = multiSelection;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ScreenSubMenu> getMenus() {
        return menus;
    }

    public void setMenus(List<ScreenSubMenu> menus) {
        this.menus = menus;
    }

    /**
     * Returns the live set, not a copy, so adding or removing through it changes this menu's
     * selection directly.
     */
    public HashSet<Integer> getCheckedSet() {
        return checkedSet;
    }

    /**
     * Replaces the set object itself, so a set obtained earlier from getCheckedSet no longer
     * reflects this menu.
     */
    public void setCheckedSet(HashSet<Integer> checkedSet) {
        this.checkedSet = checkedSet;
    }

    public String getCustomEditStr() {
        return customEditStr;
    }

    public void setCustomEditStr(String customEditStr) {
        this.customEditStr = customEditStr;
    }

    public String getCustomStartDateStr() {
        return customStartDateStr;
    }

    public void setCustomStartDateStr(String customStartDateStr) {
        this.customStartDateStr = customStartDateStr;
    }

    public String getCustomEndDateStr() {
        return customEndDateStr;
    }

    public void setCustomEndDateStr(String customEndDateStr) {
        this.customEndDateStr = customEndDateStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the Parcel layout. The Parcel constructor below reads values back in
        // exactly this sequence, so adding or moving a field means changing both places.
        dest.writeInt(this.id);
        dest.writeString(this.menuName);
        dest.writeString(this.value);
        // The boolean travels as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(this.multiSelection ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        // Each child is written by its own ScreenSubMenu.writeToParcel.
        dest.writeTypedList(this.menus);
        dest.writeSerializable(this.checkedSet);
        dest.writeString(this.customEditStr);
        dest.writeString(this.customStartDateStr);
        dest.writeString(this.customEndDateStr);
    }

    /**
     * Protected, and reached through CREATOR when the framework unparcels a ScreenMenu.
     */
    protected ScreenMenu(Parcel in) {
        this.id = in.readInt();
        this.menuName = in.readString();
        this.value = in.readString();
        this.multiSelection = in.readByte() != 0;
        this.type = in.readInt();
        // Uses ScreenSubMenu.CREATOR to rebuild each child, so ScreenSubMenu must stay Parcelable
        // and keep its matching CREATOR.
        this.menus = in.createTypedArrayList(ScreenSubMenu.CREATOR);
        this.checkedSet = (HashSet<Integer>) in.readSerializable();
        this.customEditStr = in.readString();
        this.customStartDateStr = in.readString();
        this.customEndDateStr = in.readString();
    }

    /**
     * Parcelable requires this public static CREATOR field so that instances, and arrays of them,
     * can be rebuilt from a Parcel.
     */
    public static final Creator<ScreenMenu> CREATOR = new Creator<ScreenMenu>() {
        @Override
        public ScreenMenu createFromParcel(Parcel source) {
            return new ScreenMenu(source);
        }

        @Override
        public ScreenMenu[] newArray(int size) {
            return new ScreenMenu[size];
        }
    };
}
