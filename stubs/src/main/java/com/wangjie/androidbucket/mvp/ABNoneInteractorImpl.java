/*
 * Replacement for AndroidBucket's ABNoneInteractorImpl, written from this app's callers:
 * the interactor type of presenters that have none.
 */
package com.wangjie.androidbucket.mvp;

public class ABNoneInteractorImpl implements ABInteractor {
}
