/*
 * Single-field editor for a rule's included or excluded keywords, opened by WarnRuleAddActivity
 * with a type and the current text. The tick button normalises the separators and posts the result
 * over EventBus as a KeywordEvent with the same type, then closes. The form updates itself from
 * that event.
 */
package com.vellarex.yuqingsystem.ui.setting.activity.warnrule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.vellarex.R;
import com.vellarex.framework.base.BaseActivity;
import com.vellarex.yuqingsystem.pojo.KeywordEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 新增预警通知规则Step页
 */

public class WarnRuleAddStepActivity extends BaseActivity{
    private static final String KEY_ADD_TYPE = "add_type";
    private static final String KEY_CONTENT = "CONTENT";
    private EditText mEditText;
    private int stepType;
    private String content;

    /**
     * addType 0 means included keywords and any other value means excluded; content must not be
     * null, since init calls length on it.
     */
    public static void start(Context context, int addType, String content){
        Intent intent = new Intent(context, WarnRuleAddStepActivity.class);
        intent.putExtra(KEY_ADD_TYPE, addType);
        intent.putExtra(KEY_CONTENT, content);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warn_rule_add_step);
        init();
    }
    private void init() {
        showBackView();
        ImageButton rightIbtn = (ImageButton) findViewById(R.id.include_title_bar_right_ibtn);
        rightIbtn.setVisibility(View.VISIBLE);
        rightIbtn.setImageResource(R.mipmap.ic_tick);
        mEditText = (EditText) findViewById(R.id.warn_rule_add_step_content_et);
        // A missing type defaults to 0, meaning included keywords.
        stepType = getIntent().getIntExtra(KEY_ADD_TYPE, 0);
        content = getIntent().getStringExtra(KEY_CONTENT);
        mEditText.setText(content);
        mEditText.setSelection(content.length());
        if (stepType == 0){
            setTitleBar("包含关键字");
        }else {
            setTitleBar("不包含关键字");
        }
        rightIbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String editContent = mEditText.getText().toString();
                // Full-width semicolons are turned into ';' before posting, so "a；b" is sent as
                // "a;b".
                EventBus.getDefault().post(new KeywordEvent(stepType, replaceContent(editContent, "；", ";")));
                finish();
            }
        });
    }

    /**
     * 字符串替换
     *
     * @param oldStr 原始字符串
     * @param target 要替换的字符串
     * @param replacement 替换成的字符串
     * @return
     */
    private String replaceContent(String oldStr, String target, String replacement){
        // Works in three passes: ideographic spaces become plain spaces, every replacement is
        // turned into target, and the text is then split on target and rejoined with replacement.
        // All separators end up as replacement, and split drops trailing empty pieces, so "a；b;c；"
        // gives "a;b;c". Both strings are used as regular expressions, and the semicolons passed
        // here match themselves. Empty or null input returns an empty string.
        StringBuffer sBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(oldStr)){
            oldStr = oldStr.replaceAll("　", " ");
            oldStr = oldStr.replaceAll(replacement, target);
            String[] strings = oldStr.split(target);
            for (int i = 0; i < strings.length; i++){
                sBuffer.append(strings[i]);
                if (i != (strings.length - 1)){
                    sBuffer.append(replacement);
                }
            }
        }
        return sBuffer.toString();
    }

}
