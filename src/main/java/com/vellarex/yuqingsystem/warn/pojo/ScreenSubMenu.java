/*
 * Holds one second-level filter choice beneath a ScreenMenu: id, name, value, a customview flag, a
 * multi-selection flag and its own checked set. Because menus is itself a list of ScreenSubMenu,
 * entries can nest further. Parceling then recurses through writeTypedList and
 * createTypedArrayList with this class's CREATOR. The Parcel constructor must read the seven
 * fields in the same order that writeToParcel writes them.
 */
package com.vellarex.yuqingsystem.warn.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.List;

/**
 * 二级级联选项名称
 */

public class ScreenSubMenu implements Parcelable {
    private int id;
    private String name;
    private String value;
    private boolean customview;//自定义样式
    private boolean multiSelection;
    private List<ScreenSubMenu> menus;
    /**
     * Starts empty rather than null, and is cast back to HashSet<Integer> after readSerializable.
     */
    private HashSet<Integer> checkedSet = new HashSet<>();

    public ScreenSubMenu() {

    }

    /**
     * Sets only the customview flag; every other field stays at its default and checkedSet starts
     * empty.
     */
    public ScreenSubMenu(boolean customview) {
        this.customview = customview;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isCustomview() {
        return customview;
    }

    public void setCustomview(boolean customview) {
        this.customview = customview;
    }

    public boolean isMultiSelection() {
        return multiSelection;
    }

    public void setMultiSelection(boolean multiSelection) {
        this.multiSelection = multiSelection;
    }

    public List<ScreenSubMenu> getMenus() {
        return menus;
    }

    public void setMenus(List<ScreenSubMenu> menus) {
        this.menus = menus;
    }

    /**
     * Returns the live set, so changes made through it alter this entry's selection.
     */
    public HashSet<Integer> getCheckedSet() {
        return checkedSet;
    }

    public void setCheckedSet(HashSet<Integer> checkedSet) {
        this.checkedSet = checkedSet;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.value);
        // The two flags are written as consecutive bytes, customview first. Swapping their order
        // on only one side would swap the flags when read.
        dest.writeByte(this.customview ? (byte) 1 : (byte) 0);
        dest.writeByte(this.multiSelection ? (byte) 1 : (byte) 0);
        // Each child writes itself through this same method, so a tree of any depth is written
        // child by child, each with its full subtree.
        dest.writeTypedList(this.menus);
        dest.writeSerializable(this.checkedSet);
    }

    /**
     * Protected, and reached through CREATOR. It mirrors writeToParcel step for step.
     */
    protected ScreenSubMenu(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.value = in.readString();
        this.customview = in.readByte() != 0;
        this.multiSelection = in.readByte() != 0;
        // Recurses through this class's own CREATOR to rebuild nested children.
        this.menus = in.createTypedArrayList(ScreenSubMenu.CREATOR);
        this.checkedSet = (HashSet<Integer>) in.readSerializable();
    }

    public static final Creator<ScreenSubMenu> CREATOR = new Creator<ScreenSubMenu>() {
        @Override
        public ScreenSubMenu createFromParcel(Parcel source) {
            return new ScreenSubMenu(source);
        }

        @Override
        public ScreenSubMenu[] newArray(int size) {
            return new ScreenSubMenu[size];
        }
    };
}
