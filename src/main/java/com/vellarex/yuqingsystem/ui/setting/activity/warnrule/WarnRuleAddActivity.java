/*
 * Form for creating a warning rule, or for editing and deleting an existing one; which mode
 * applies depends on whether the WarnRule in the intent has an id. The form's state lives in
 * mWarnRule. The name watcher, the KeywordEvent posted back by WarnRuleAddStepActivity over
 * EventBus, and the site-type dialog all keep it in step, and each of them enables the save
 * button. Site types load once from the presenter; a tap on the site-type row before they arrive
 * is remembered, and the dialog opens when they come. Add, update and delete go through the
 * presenter, and a successful add or update closes the screen and posts UpdateRuleEvent.
 */
package com.vellarex.yuqingsystem.ui.setting.activity.warnrule;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.vellarex.R;
import com.vellarex.framework.base.BaseActivity;
import com.vellarex.yuqingsystem.pojo.KeywordEvent;
import com.vellarex.yuqingsystem.pojo.MediaType;
import com.vellarex.yuqingsystem.pojo.UpdateRuleEvent;
import com.vellarex.yuqingsystem.pojo.WarnRule;
import com.vellarex.yuqingsystem.ui.setting.activity.warnrule.adapter.MediaTypesAdapter;
import com.vellarex.yuqingsystem.ui.setting.activity.warnrule.presenter.WarnRuleAddPresenter;
import com.vellarex.yuqingsystem.ui.setting.activity.warnrule.viewer.WarnRuleAddViewer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 预警规则新增/修改
 */
public class WarnRuleAddActivity extends BaseActivity implements View.OnClickListener, WarnRuleAddViewer {
    private static final String KEY_WARN_RULE = "WARN_RULE";
    private EditText ruleNameEt;        //规则名称
    private TextView keywordTv;         //关键字
    private TextView exKeywordTv;       //不包含关键字
    private TextView siteTypeTv;        //站点类型
    private Button saveBtn;             //保存
    /**
     * Ids of the rule's site types, set only in edit mode and used to pre-check the loaded list.
     */
    private String[] mediaTypeIds;   //网站类型id列表
    private List<MediaType> mMediaTypes;
    private WarnRuleAddPresenter mPresenter;
    /**
     * Set when the site-type row is tapped before the types have loaded, so that onGetMediaType
     * opens the dialog then.
     */
    private boolean mediaTypeShow;      //站点类型加载完成后是否显示多选框
    /**
     * Never null after init; the presenter is given this object, so every saved field is read from
     * it.
     */
    private WarnRule mWarnRule;

    /**
     * Passing null, or a rule without an id, opens the form in add mode.
     */
    public static void start(Context context, WarnRule warnRule){
        Intent intent = new Intent(context, WarnRuleAddActivity.class);
        intent.putExtra(KEY_WARN_RULE, warnRule);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warn_rule_add);
        init();
        // Pairs with unregister in onDestroy; keyword edits from the step screen arrive as
        // KeywordEvent only while the activity is registered.
        EventBus.getDefault().register(this);   //事件注册
        // Relies on init having already created the presenter.
        getMediaType();
    }

    private void init() {
        showBackView();
        ruleNameEt = (EditText) findViewById(R.id.warn_rule_name_et);
        keywordTv = (TextView) findViewById(R.id.warn_rule_keyword_tv);
        exKeywordTv = (TextView) findViewById(R.id.warn_rule_ex_keyword_tv);
        siteTypeTv = (TextView) findViewById(R.id.warn_rule_site_type_tv);
        saveBtn = (Button) findViewById(R.id.warn_rule_save_btn);
        //更新或新增
        mWarnRule = getIntent().getParcelableExtra(KEY_WARN_RULE);
        // Add mode: a fresh rule is created if none was passed, and the title bar's text button is
        // shown; it clears the form through recoverData.
        if (mWarnRule == null || mWarnRule.id == null){
            if (mWarnRule == null) mWarnRule = new WarnRule();
            setTitleBar("新增预警规则");
            TextView rightTextView = (TextView) findViewById(R.id.include_title_bar_right_tv);
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setOnClickListener(this);
        }else {
            // Edit mode fills the fields and shows the delete button.
            initDataView(mWarnRule);
        }

        findViewById(R.id.warn_rule_keyword_layout).setOnClickListener(this);
        findViewById(R.id.warn_rule_ex_keyword_layout).setOnClickListener(this);
        findViewById(R.id.warn_rule_site_type_layout).setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        // Added after initDataView fills the name, so pre-filling an existing rule does not enable
        // the save button.
        ruleNameEt.addTextChangedListener(nameTextWatcher);
        mPresenter = new WarnRuleAddPresenter();
        mPresenter.setViewer(this);
    }

    private void initDataView(WarnRule warnRule){
        setTitleBar(warnRule.name);
        ruleNameEt.setText(warnRule.name);
        // Puts the cursor at the end; the existing rule's name must not be null here.
        ruleNameEt.setSelection(warnRule.name.length());
        keywordTv.setText(warnRule.keyword);
        exKeywordTv.setText(warnRule.excludedKeyword);
        mediaTypeIds = warnRule.mediaType;
        setSiteTypeText(siteTypeTv, warnRule.mediaTypeStr);
        // Rebuilds the id string from the stored array, e.g. {"2","5"} gives "2,5,", so an update
        // made without reopening the dialog keeps the same site types.
        mWarnRule.mediaTypeValueStr = getMediaIdStr(mediaTypeIds);
        ImageButton rightIbtn = (ImageButton) findViewById(R.id.include_title_bar_right_ibtn);
        rightIbtn.setVisibility(View.VISIBLE);
        rightIbtn.setImageResource(R.mipmap.icon_delete);
        rightIbtn.setOnClickListener(this);
    }

    /**
     * 恢复数据
     */
    private void recoverData(){
        ruleNameEt.setText("");
        keywordTv.setText("");
        exKeywordTv.setText("");
        siteTypeTv.setText("");
        mWarnRule.mediaTypeValueStr = "";
        // Loaded types are unchecked so that the next dialog starts empty.
        if (mMediaTypes != null){
            for (MediaType mediaType : mMediaTypes){
                mediaType.checked = false;
            }
        }
        // Must come after clearing the name: setText("") fires the watcher, which enables save
        // whenever the name changed.
        saveBtn.setEnabled(false);
    }

    /**
     * 规则名称监听
     */
    private TextWatcher nameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String name = editable.toString();
            // Comparing against the stored name keeps text that is set but unchanged from enabling
            // save.
            if (!name.equals(mWarnRule.name)){
                mWarnRule.name = name;
                saveBtn.setEnabled(true);
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.warn_rule_keyword_layout://关键字
                // The step screen gets the current text and answers by posting a KeywordEvent of
                // type 0; type 1 below is for excluded keywords.
                WarnRuleAddStepActivity.start(context, 0,  getKeywordText());
                break;
            case R.id.warn_rule_ex_keyword_layout://不包含关键字
                WarnRuleAddStepActivity.start(context, 1, getExKeywordText());
                break;
            case R.id.warn_rule_site_type_layout://站点类型
                if (mMediaTypes != null){
                    showMediaTypeDialog();
                }else {
                    mediaTypeShow = true;
                }
                break;
            case R.id.warn_rule_save_btn://保存
                // An empty id marks a new rule, so the form is validated and added; otherwise the
                // values already in mWarnRule are sent as an update.
                if (TextUtils.isEmpty(mWarnRule.id)){
                    validateForm();
                }else {
                    updateWarnRule(mWarnRule);
                }
                break;
            case R.id.include_title_bar_right_ibtn://删除
                // Only reachable in edit mode, where initDataView shows this button.
                showDeleteDialog();
                break;
            case R.id.include_title_bar_right_tv://恢复
                recoverData();
                break;
        }
    }

    /**
     * 获取关键字文本
     *
     * @return
     */
    private String getKeywordText() {
        return keywordTv.getText().toString();
    }

    /**
     * 获取不包含关键字文本
     * @return
     */
    private String getExKeywordText() {
        return exKeywordTv.getText().toString();
    }


    @Override
    public void getMediaType() {
        mPresenter.getMediaTypes();
    }

    @Override
    public void onGetMediaType(List<MediaType> mediaTypes) {
        mMediaTypes = mediaTypes;
        // Opens the dialog that a tap asked for before loading finished.
        if (mediaTypeShow){
            showMediaTypeDialog();
        }
        if (mediaTypeIds != null){
            // In edit mode, the rule's stored site types are marked checked in the loaded list.
            checkSiteTypes(mediaTypeIds);
        }
    }

    /**
     * 勾选站点类型
     *
     * @param mediaTypeIds
     */
    private void checkSiteTypes(String[] mediaTypeIds) {
        // Compares every loaded type's value with every stored id; matches are set checked, and
        // all others are left as they were.
        for (int k = 0; k < mMediaTypes.size(); k++){
            MediaType mediaType = mMediaTypes.get(k);
            String value = mediaType.value;
            for (int i = 0; i < mediaTypeIds.length; i++){
                if (value.equals(mediaTypeIds[i])){
                    mediaType.checked = true;
                }
            }
        }

    }

    /**
     * 站点id拼接(逗号分割)
     *
     * @param mediaTypeIds
     * @return
     */
    private String getMediaIdStr(String[] mediaTypeIds){
        // Each id gets a trailing comma, so {"2","5"} gives "2,5,"; a null array gives an empty
        // string.
        StringBuffer sBuffer = new StringBuffer();
        if (mediaTypeIds != null){
            for (String id : mediaTypeIds){
                sBuffer.append(id);
                sBuffer.append(",");
            }
        }
        return sBuffer.toString();
    }

    /**
     * 表单校验并新增
     */
    private void validateForm() {
        String name = ruleNameEt.getText().toString();
        String keyword = getKeywordText();
        String excludedKeyword = getExKeywordText();
        String type = siteTypeTv.getText().toString();
        //验证规则名称和关键字
        if (TextUtils.isEmpty(name)) {
            showToastMessage("请输入规则名称");
            return;
        }
        if (TextUtils.isEmpty(keyword)){
            showToastMessage("请填写包含的关键字");
            return;
        }
        if (TextUtils.isEmpty(excludedKeyword)){
            excludedKeyword = "";
        }
        // Both values are ;-separated lists, and a term that appears in both rejects the form.
        if (checkSameWord(keyword, excludedKeyword)){
            showToastMessage("关键字，不包含关键字不能相同");
            return;
        }
        //站点类型
        if (TextUtils.isEmpty(type)){
            // With no site type chosen, the value string is cleared before sending.
            mWarnRule.mediaTypeValueStr = "";
        }
        // In add mode, the checked fields are copied onto mWarnRule only here, just before the
        // add.
        mWarnRule.name = name;
        mWarnRule.keyword = keyword;
        mWarnRule.excludedKeyword = excludedKeyword;
        addWarnRule(mWarnRule);
    }

    /**
     * 校验关键字和不包含关键字是否相同
     *
     * @param keyword
     * @param excludedKeyword
     * @return
     */
    private boolean checkSameWord(String keyword, String excludedKeyword) {
        // Returns true as soon as any ;-separated keyword equals any excluded one; "a;b" against
        // "b;c" matches on b.
        String[] keywords = keyword.split(";");
        String[] exKeywords = excludedKeyword.split(";");
        for (int i = 0; i < keywords.length; i++){
            String k = keywords[i];
            for (int j = 0; j < exKeywords.length; j++){
                String ek = exKeywords[j];
                if (k.equals(ek)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 新增预警规则
     */
    @Override
    public void addWarnRule(WarnRule warnRule){
        mPresenter.addRule(warnRule);
    }

    /**
     * 修改预警规则
     *
     * @param warnRule
     */
    @Override
    public void updateWarnRule(WarnRule warnRule) {
        // Update checks the name and the keyword overlap, but not that a keyword is present;
        // values come from mWarnRule and are not re-read from the views.
        if (TextUtils.isEmpty(warnRule.name)){
            showToastMessage("规则名称不能为空");
            return;
        }
        if (checkSameWord(warnRule.keyword, warnRule.excludedKeyword)){
            showToastMessage("关键字，不包含关键字不能相同");
            return;
        }
        mPresenter.updateRule(warnRule);
    }

    @Override
    public void onAddOrUpdateRule(boolean success, String msg) {
        showToastMessage(msg);
        if (success){
            finish();
            // Posted only after a successful add or update, never on failure.
            EventBus.getDefault().post(new UpdateRuleEvent(true));
        }
    }

    /**
     * 删除预警规则
     *
     * @param id
     */
    @Override
    public void deleteWarnRule(String id) {
        mPresenter.deleteRule(id);
    }

    /**
     * 显示站点类型多选框
     */
    private void showMediaTypeDialog(){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_multichoice, null);
        ListView listView = (ListView) view.findViewById(R.id.dialog_multi_lv);
        // A new adapter is built over the shared mMediaTypes list each time the dialog opens.
        final MediaTypesAdapter mTypesAdapter = new MediaTypesAdapter(context, mMediaTypes);
        listView.setAdapter(mTypesAdapter);
        new AlertDialog.Builder(context)
                .setTitle("选择预警站点类型")
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only the confirm button writes back here: the shortened label goes to
                        // the row and the adapter's value string goes to mWarnRule.
                        setSiteTypeText(siteTypeTv, mTypesAdapter.getChoiceItem());
                        mWarnRule.mediaTypeValueStr = mTypesAdapter.getChoiceItemValue();
                        saveBtn.setEnabled(true);
                    }
                })
                .create().show();
    }

    /**
     * 显示删除对话框
     */
    private void showDeleteDialog(){
        new AlertDialog.Builder(context)
                .setMessage("是否删除本条预警规则")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // mWarnRule.id is set here, since the button that opens this dialog only
                        // appears in edit mode.
                        deleteWarnRule(mWarnRule.id);
                        dialogInterface.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * 字符数修改 超过10位变更为"..."
     *
     * @param siteTypeTv
     * @param mediaTypeStr
     */
    private void setSiteTypeText(TextView siteTypeTv, String mediaTypeStr) {
        // Labels over 10 characters keep the first 10 plus "...", so a 14-character label shows as
        // 13 characters; the label must not be null.
        if (mediaTypeStr.length() > 10){
            mediaTypeStr = mediaTypeStr.substring(0, 10) + "...";
        }
        siteTypeTv.setText(mediaTypeStr);
    }

    /**
     * 关键字或排除关键字添加
     *
     * @param addEvent
     */
    @Subscribe
    public void onEvent(KeywordEvent addEvent){
        String content = addEvent.getContent();
        int addType = addEvent.getType();
        // Type 0 sets the included keywords and any other type sets the excluded ones; both update
        // mWarnRule as well as the label, and both enable save.
        if(addType == 0){
            mWarnRule.keyword = content;
            keywordTv.setText(content);
        }else {
            mWarnRule.excludedKeyword = content;
            exKeywordTv.setText(content);
        }
        saveBtn.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering KeywordEvent to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
