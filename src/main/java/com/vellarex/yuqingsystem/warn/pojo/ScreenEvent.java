/*
 * Wraps a list of ScreenMenu filter options in one object, so the whole option list can be passed
 * around as a single event.
 */
package com.vellarex.yuqingsystem.warn.pojo;

import java.util.List;

/**
 * 预警筛选实体类
 */

public class ScreenEvent {
    private List<ScreenMenu> menuList;

    public ScreenEvent(List<ScreenMenu> menuList) {
        this.menuList = menuList;
    }

    public List<ScreenMenu> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<ScreenMenu> menuList) {
        this.menuList = menuList;
    }
}
