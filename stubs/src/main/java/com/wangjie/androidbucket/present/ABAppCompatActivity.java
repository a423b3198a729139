/*
 * Replacement for AndroidBucket's ABAppCompatActivity, written from this app's callers:
 * the superclass of BaseActivity. The loading dialog is BaseActivity's own.
 */
package com.wangjie.androidbucket.present;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.wangjie.androidbucket.mvp.ABActivityViewer;

public class ABAppCompatActivity extends AppCompatActivity implements ABActivityViewer {

    @Override
    public void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoadingDialog(String message) {
        // BaseActivity 实现
    }

    @Override
    public void cancelLoadingDialog() {
        // BaseActivity 实现
    }
}
