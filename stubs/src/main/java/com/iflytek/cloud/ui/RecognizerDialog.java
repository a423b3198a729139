/*
 * Plain stand-in for the iFlytek speech SDK's RecognizerDialog: a small dialog built in code whose
 * text box stands for the microphone. OK hands the typed text to the RecognizerDialogListener as
 * one last result, in the iFlytek JSON form {"sn","ls","bg","ed","ws":[{"bg","cw":[{"sc","w"}]}]}.
 */
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;

public class RecognizerDialog extends Dialog {

    private final EditText inputEt;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, final InitListener initListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density + 0.5f);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleTv = new TextView(context);
        titleTv.setText("请输入要说的话");
        titleTv.setTextSize(16);
        root.addView(titleTv);

        inputEt = new EditText(context);
        inputEt.setSingleLine(true);
        inputEt.setHint("文字代替语音");
        root.addView(inputEt);

        // 链接栏: SearchActivity finds it by this tag and blanks it
        TextView linkTv = new TextView(context);
        linkTv.setTag("textlink");
        linkTv.setText("语音识别(文字输入)");
        linkTv.setTextSize(12);
        root.addView(linkTv);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancelBt = new Button(context);
        cancelBt.setText("取消");
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button okBt = new Button(context);
        okBt.setText("确定");
        okBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputEt.getText().toString();
                dismiss();
                // Unlike the iFlytek dialog, which records speech and can deliver several partial
                // results, this stub passes the typed text as one result with isLast true, and it
                // never calls onError.
                listener.onResult(new RecognizerResult(toResultJson(text)), true);
            }
        });
        buttons.addView(cancelBt, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(okBt, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        setContentView(root);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // 初始化成功, reported after the caller has stored the dialog
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The iFlytek dialog passes on the result of its engine's start-up, which can be
                // an error code; with no engine here, success is always reported.
                initListener.onInit(ErrorCode.SUCCESS);
            }
        });
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Each session starts with an empty text box.
     */
    @Override
    public void show() {
        inputEt.setText(null);
        inputEt.requestFocus();
        super.show();
    }

    /**
     * The whole text as one word of one chunk.
     */
    private static String toResultJson(String text) {
        JsonObject cw = new JsonObject();
        cw.addProperty("sc", 0);
        cw.addProperty("w", text);
        JsonArray cwArray = new JsonArray();
        cwArray.add(cw);

        JsonObject ws = new JsonObject();
        ws.addProperty("bg", 0);
        ws.add("cw", cwArray);
        JsonArray wsArray = new JsonArray();
        wsArray.add(ws);

        JsonObject result = new JsonObject();
        result.addProperty("sn", 1);
        result.addProperty("ls", true);
        result.addProperty("bg", 0);
        result.addProperty("ed", 0);
        result.add("ws", wsArray);
        return result.toString();
    }
}
