/*
 * Replacement for AndroidBucket's ABBasePresenter, written from this app's callers:
 * holds the viewer and the interactor that BasePresenter and its subclasses use.
 */
package com.wangjie.androidbucket.mvp;

public class ABBasePresenter<V extends ABActivityViewer, I extends ABInteractor> {

    protected V viewer;
    protected I interactor;

    public void setViewer(V viewer) {
        this.viewer = viewer;
    }

    public void setInteractor(I interactor) {
        this.interactor = interactor;
    }
}
