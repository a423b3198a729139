/*
 * Contract for the filter screen: request the menu list, then receive the parsed menus.
 */
package com.vellarex.yuqingsystem.warn.activity.screen;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.yuqingsystem.warn.pojo.ScreenMenu;

import java.util.ArrayList;

public interface ScreenActivityViewer extends IBaseViewer{

    void getScreenList();

    void onGetScreenList(ArrayList<ScreenMenu> data);
}
