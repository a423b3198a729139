/*
 * Replacement for AndroidBucket's ABInteractor, written from this app's callers:
 * a marker for the model side of the MVP classes.
 */
package com.wangjie.androidbucket.mvp;

public interface ABInteractor {
}
