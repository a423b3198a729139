/*
 * View contract for the main screen, adding push-token upload to IBaseViewer.
 */
package com.vellarex.yuqingsystem.ui.main;

import com.vellarex.framework.base.IBaseViewer;

public interface MainViewer extends IBaseViewer{
    void updateMobileToken(String token);

}
