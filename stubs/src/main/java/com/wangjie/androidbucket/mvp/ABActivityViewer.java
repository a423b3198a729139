/*
 * Replacement for AndroidBucket's ABActivityViewer, written from this app's callers:
 * the viewer side of the MVP classes (IBaseViewer extends it).
 */
package com.wangjie.androidbucket.mvp;

public interface ABActivityViewer {

    void showToastMessage(String message);

    void showLoadingDialog(String message);

    void cancelLoadingDialog();
}
