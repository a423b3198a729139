/*
 * Builds a fixed-style progress dialog whose message text can be changed after creation.
 */
package com.vellarex.framework.customviews;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.vellarex.R;

/**
 * 加载对话框: 进度圈 + 提示文字
 */
public class LoadingDialog extends Dialog {
    private TextView messageTv;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);
        setContentView(R.layout.layout_loading_dialog);
        // Outside taps do not dismiss it; the default cancelable setting still lets the back key
        // close it.
        setCanceledOnTouchOutside(false);
        messageTv = (TextView) findViewById(R.id.loading_dialog_message_tv);
    }

    public void setMessage(String message) {
        // Works before or after show, since the TextView is found once in the constructor.
        messageTv.setText(message);
    }
}
