/*
 * Replacement for AndroidBucket's ABSupportFragment, written from this app's callers:
 * the superclass of BaseFragment. The loading dialog is BaseFragment's own.
 */
package com.wangjie.androidbucket.present;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.wangjie.androidbucket.mvp.ABActivityViewer;
import com.wangjie.androidbucket.mvp.ABBasePresenter;

public class ABSupportFragment extends Fragment implements ABActivityViewer {

    @Override
    public void showToastMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoadingDialog(String message) {
        // BaseFragment 实现
    }

    @Override
    public void cancelLoadingDialog() {
        // BaseFragment 实现
    }

    public void registerPresenter(ABBasePresenter presenter) {
        // Nothing to keep: BaseFragment.onDestroy cancels the presenter's requests by their tag.
    }
}
