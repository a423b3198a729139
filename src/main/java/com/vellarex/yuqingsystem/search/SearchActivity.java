/*
 * Runs a keyword search screen with paged results, search-history tags, an all-or-own data filter
 * and voice input. Every way of starting a search (the search key, the submit button, a history
 * tag, a filter change and the last voice result) calls autoRefresh on the pull-to-refresh layout.
 * That layout's handler resets pageNo to 1 and calls doSearch, while load-more raises pageNo and
 * calls doSearch. doSearch passes the keyword, page and searchTag to SearchPresenter, whose
 * answers come back through onSearch, onError, onGetSimilarCount and onQueryHistoryList. pageNo,
 * searchTag and refreshComplete are the state these paths share.
 */
package com.vellarex.yuqingsystem.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vellarex.framework.base.BaseActivity;
import com.vellarex.framework.customviews.loadmore.LoadMoreContainer;
import com.vellarex.framework.customviews.loadmore.LoadMoreHandler;
import com.vellarex.framework.customviews.loadmore.LoadMoreListViewContainer;
import com.vellarex.framework.customviews.ptr.MyPtrFrameLayout;
import com.vellarex.framework.listener.CYSampleListClickListener;
import com.vellarex.yuqingsystem.search.adapter.SearchListAdapter;
import com.vellarex.yuqingsystem.search.greendao.SearchDatabaseFactory;
import com.vellarex.yuqingsystem.search.greendao.pojo.DBSearch;
import com.vellarex.yuqingsystem.search.info.SearchInfoActivity;
import com.vellarex.yuqingsystem.search.pojo.Recognizer;
import com.vellarex.yuqingsystem.search.pojo.Search;
import com.vellarex.yuqingsystem.search.pojo.SearchPageBean;
import com.vellarex.yuqingsystem.search.similar.SimilarActivity;
import com.google.gson.Gson;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;
import com.wangjie.androidbucket.utils.ABAppUtil;
import com.wangjie.androidbucket.utils.ABPrefsUtil;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索页
 */
public class SearchActivity extends BaseActivity implements SearchViewer, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Also used as the page name passed to the analytics collector in onResume and onPause.
     */
    private static final String TAG = "SearchActivity";
    /**
     * 数据列表
     */
    private ListView mListView;
    /**
     * 搜索Edit
     */
    private EditText keywordEt;
    /**
     * 搜索数据类型
     */
    private CheckedTextView dataTypeCtv;
    /**
     * 加载更多容器
     */
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    /**
     * 下拉刷新容器
     */
    private MyPtrFrameLayout mFrameLayout;
    /**
     * 适配器
     */
    private SearchListAdapter mListAdapter;
    /**
     * 数据集合
     */
    private ArrayList<Search> mList;
    /**
     * 当前页
     */
    private int pageNo = 1;

    /**
     * 是否只查自己
     */
    private boolean searchTag = false;
    /**
     * 刷新完成
     */
    private boolean refreshComplete = true;
    /**
     * 查找PopuWindow
     */
    private PopupWindow mPopupWindow;
    /**
     * 搜索关键字
     */
    private String mKeyWord;
    /**
     * 语音识别按钮
     */
    private ImageView recognizerBt;
    /**
     * 搜索栏
     */
    private LinearLayout searchBarLayout;

    /**
     * 搜索P
     */
    private SearchPresenter mPresenter;
    /**
     * history 容器
     */
    private TagFlowLayout historyFlowLayout;
    /**
     * 清除Button
     */
    private ImageButton clearHistoryIb;
    /**
     * history 容器
     */
    private LinearLayout historyLayout;


    /**
     * Returns an explicit intent for this screen; the caller decides how to start it.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, SearchActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // The order matters: init looks up mFrameLayout, mListView and recognizerBt, which initPtr
        // and the recognizer's init listener use afterwards. The per-user search database is reset
        // before history is requested.
        init();
        initPtr();
        initRecognizer();
        initDatabase();

        // Asks the presenter for history with a count of 10; the tags are built when the answer
        // arrives in onQueryHistoryList.
        queryHistoryList(10);
    }

    /**
     * 初始化
     */
    private void init() {
        ImageButton backIb = (ImageButton) findViewById(R.id.search_left_ibtn);
        TextView searchTv = (TextView) findViewById(R.id.search_submit_ibtn);
        mListView = (ListView) findViewById(R.id.search_list_lv);
        keywordEt = (EditText) findViewById(R.id.search_keyword_et);
        dataTypeCtv = (CheckedTextView) findViewById(R.id.search_data_type_ctv);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.search_loadmore_container);
        mFrameLayout = (MyPtrFrameLayout) findViewById(R.id.search_content_ptr_layout);
        searchBarLayout = (LinearLayout) findViewById(R.id.search_bar_ll);
        recognizerBt = (ImageView) findViewById(R.id.search_recognizer_iv);
        historyFlowLayout = (TagFlowLayout) findViewById(R.id.search_history_tfl);
        clearHistoryIb = (ImageButton) findViewById(R.id.search_clear_history_ib);
        historyLayout = (LinearLayout) findViewById(R.id.search_history_layout);

        // mList is the collection that onSearch clears and fills before notifying this adapter.
        mListAdapter = new SearchListAdapter(context);
        mListAdapter.setSimilar(false);
        mList = new ArrayList<Search>();
        mListAdapter.setList(mList);

        mListView.setAdapter(mListAdapter);

        // The presenter reports back through this activity's SearchViewer methods, so it must be
        // given the viewer before any search or history call.
        mPresenter = new SearchPresenter();
        mPresenter.setViewer(this);


        backIb.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        dataTypeCtv.setOnClickListener(this);
        recognizerBt.setOnClickListener(this);
        clearHistoryIb.setOnClickListener(this);
        // Turns off the frame layout until doSearch enables it, so the pull gesture does nothing
        // before the first search.
        mFrameLayout.setEnabled(false);

        keywordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled. Both of its branches return true to
                // consume it, and other actions return false so they keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(keywordEt.getText().toString().trim())) {
                        mKeyWord = "";
                        showToastMessage("请输入搜索关键字");
                        return true;
                    }
                    // Does not search directly: the refresh it starts reaches onRefreshBegin,
                    // which sets page 1 before doSearch.
                    mFrameLayout.autoRefresh();
                    return true;
                }
                return false;
            }
        });

        //加载更多
        mLoadMoreListViewContainer.useDefaultFooter();
        // With auto load-more off, the container does not load just because the list reaches its
        // end. Each load it does start raises pageNo first, and doSearch or onError lowers it
        // again if that page is not obtained.
        mLoadMoreListViewContainer.setAutoLoadMore(false);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // For example, with page 1 shown this becomes 2, and onSearch then accepts only an
                // answer for page 2.
                pageNo++;
                doSearch();
            }
        });

        mListAdapter.setListClickListener(new CYSampleListClickListener() {
            @Override
            public void onChildClick(View view, int position) {
                // A click on a child view inside a row opens the similar-items screen for that
                // row's guid, while a click on the row itself goes to onItemClick.
                Search search = (Search) mListAdapter.getItem(position);
                SimilarActivity.start(context, search.guid);
            }
        });
    }

    /**
     * 初始化下拉刷新
     */
    private void initPtr() {
        // Ties the header's last-update time to this activity.
        mFrameLayout.setLastUpdateTimeRelateObject(this);
        mFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A refresh always restarts from page 1, so onSearch replaces the list instead of
                // appending.
                pageNo = 1;
                doSearch();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // A pull can only start when the list cannot scroll further up, that is, when it
                // is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, mListView, header);
            }
        });
        mFrameLayout.setResistance(3.6f);
        mFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mFrameLayout.setDurationToClose(200);
        mFrameLayout.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts on release after the header passes the
        // trigger height, not while still pulling.
        mFrameLayout.setPullToRefresh(false);
        // Keeps the header visible while the request runs, until refreshComplete is called in
        // onSearch, onError or doSearch.
        mFrameLayout.setKeepHeaderWhenRefresh(true);
        // All of these callbacks only log except onUIPositionChange, which keeps refreshComplete
        // current.
        mFrameLayout.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout ptrFrameLayout) {
                Log.d(TAG, "onUIReset: 重置状态");
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
                Log.d(TAG, "onUIRefreshPrepare: 准备刷新");
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                Log.d(TAG, "onUIRefreshBegin: 开始刷新");
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
                Log.d(TAG, "onUIRefreshComplete: 刷新完成");
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                // The flag is true only while the pull status is PTR_STATUS_INIT. The data-type popup
                // checks it and refuses to switch the filter at any other status, so a filter
                // change cannot start a second search while one is in progress.
                refreshComplete = status == PtrFrameLayout.PTR_STATUS_INIT;//为1时再搜索
                Log.d(TAG, "onUIPositionChange: 状态改变" + isUnderTouch + "    " + status + "    ");
            }
        });
    }

    /**
     * 初始化数据库
     */
    private void initDatabase() {
        // Each user name gets its own database. For example, the name "abc" gives
        // "yuqing_search_abc", and a null name concatenates as "yuqing_search_null".
        String username = ABPrefsUtil.getInstance().getString("pre_username");
        String databaseName = "yuqing_search_" + username;
        SearchDatabaseFactory.getInstance().resetDatabase(databaseName);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, because one listener serves the back, submit, filter, voice and
        // clear-history buttons.
        int id = v.getId();
        if (id == R.id.search_left_ibtn) {
            //返回
            onBackPressed();
        } else if (id == R.id.search_submit_ibtn) {
            //提交
            if (TextUtils.isEmpty(keywordEt.getText().toString().trim())) {
                mKeyWord = "";
                showToastMessage("请输入搜索关键字");
                return;
            }
            // Goes through the same refresh path as the IME search action, so the search starts at
            // page 1.
            mFrameLayout.autoRefresh();
        } else if (id == R.id.search_data_type_ctv) {
            //数据类型
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            showPopuWindow(dataTypeCtv);
        } else if (id == R.id.search_recognizer_iv) {
            //启动语音识别
            startRecognizer();
        } else if (id == R.id.search_clear_history_ib) {
            //清除搜索历史
            new AlertDialog.Builder(v.getContext()).setTitle("警告")
                    .setMessage("是否清除搜索历史？")//设置显示的内容
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int w) {
                            // Clearing happens only after the positive button; the negative button
                            // has a null listener and just closes the dialog.
                            mPresenter.clearHistoryList();
                        }
                    }).show();
        }
    }

    /**
     * 搜索
     */
    private void doSearch() {
        // Any search attempt enables pulling and hides the history, even one that stops below
        // because the keyword is empty.
        mFrameLayout.setEnabled(true);
        historyLayout.setVisibility(View.GONE);
        // The keyword is read again from the field on every call, including load-more, so the text
        // in the field at that moment is what is sent.
        mKeyWord = keywordEt.getText().toString().trim();
        if (TextUtils.isEmpty(mKeyWord)) {
            mKeyWord = "";
            // The refresh and a load-more must be ended even when nothing is sent. Otherwise the
            // header or the footer stays in its loading state.
            mFrameLayout.refreshComplete();
            // Only a load-more raised pageNo, so only then is it stepped back, for example from 3
            // to 2. The footer is then finished as not empty with more available, so the user can
            // tap it again.
            if (mLoadMoreListViewContainer.isLoading()) {
                pageNo--;
                mLoadMoreListViewContainer.loadMoreFinish(false, true);
            }
            showToastMessage("请输入搜索关键字");
            return;
        }
        search(mKeyWord, pageNo, searchTag);
        // The keyboard is hidden only after a request has really been sent.
        ABAppUtil.hideSoftInput(context, keywordEt);
    }

    @Override
    public void search(String keyword, int pageNo, boolean selfSelect) {
        // Delegates to the presenter; the answer arrives later in onSearch, or in onError on
        // failure.
        mPresenter.search(keyword, pageNo, selfSelect);
    }

    @Override
    public void onSearch(SearchPageBean pageBean) {
        // A load-more answer that lands after a refresh or a new search set page 1 is dropped.
        if (pageBean.pageNo != pageNo) {
            return;
        }
        List<Search> list = pageBean.list;
        //重置数据集
        if (pageNo == 1) {
            // On page 1 the old results are dropped, so a new keyword or filter never mixes with
            // earlier rows.
            mList.clear();
        }
        //添加数据集
        if (list != null) {
            // A null list adds nothing, but the footer and the header are still finished below.
            mList.addAll(list);
        }
        //加载更多是否可用
        mListAdapter.notifyDataSetChanged();
        // The first argument says the result is not empty, and the second says more pages exist,
        // so when isEnd is true the footer stops offering more.
        mLoadMoreListViewContainer.loadMoreFinish(false, !pageBean.isEnd);
        //刷新结束
        mFrameLayout.refreshComplete();
    }

    @Override
    public void getSimilarCount(String guid) {
        // An empty or null guid sends no request.
        if (TextUtils.isEmpty(guid)) {
            return;
        }
        mPresenter.getSimilarCount(guid);
    }

    @Override
    public void onGetSimilarCount(Map<String, Double> similarMap) {
        if (similarMap == null) {
            return;
        }
        // Counts are matched to rows by guid, and Double values are cut to int, e.g. 3.7 becomes
        // 3. Rows whose guid is not in the map keep their current similarityNum.
        for (int i = 0; i < mListAdapter.getList().size(); i++) {
            Double count = similarMap.get(mListAdapter.getList().get(i).guid);
            if (count != null) {
                mListAdapter.getList().get(i).similarityNum = count.intValue();
            }
        }
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void queryHistoryList(int historyCount) {
        mPresenter.queryHistoryList(historyCount);
    }

    @Override
    public void onQueryHistoryList(List<DBSearch> dbSearchList) {
        // A new adapter is built on every answer, so the tags always mirror the latest list.
        historyFlowLayout.setAdapter(getTagAdapter(dbSearchList));
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<Search> list = mListAdapter.getList();
        // Subtracts the header count to turn the ListView position into an index into the
        // adapter's list, then passes that index with the whole list.
        SearchInfoActivity.start(context, position - mListView.getHeaderViewsCount(), list);
    }

    /**
     * 标签Adapter
     *
     * @param dbSearchList 搜索历史
     * @return Adapter
     */
    private TagAdapter getTagAdapter(List<DBSearch> dbSearchList) {
        // Copies into a new list so a null or empty answer gives an adapter with no tags rather
        // than failing.
        List<DBSearch> dbSearches = new ArrayList<>();
        if (dbSearchList != null && !dbSearchList.isEmpty()) {
            dbSearches.addAll(dbSearchList);
        }

        TagAdapter tagAdapter = new TagAdapter<DBSearch>(dbSearches) {
            @Override
            public View getView(FlowLayout parent, int position, DBSearch dbSearch) {
                // 5dp is used for padding and margins. Max width is the device width minus two
                // paddings; at 1080px wide and 15px per 5dp, a tag can be at most 1050px, and
                // longer keywords end in an ellipsis on one line.
                int padding = ABTextUtil.dip2px(context, 5);
                TextView text = new TextView(context);
                text.setEllipsize(TextUtils.TruncateAt.END);
                text.setTextColor(context.getResources().getColor(R.color.color_333333));
                text.setBackgroundResource(R.drawable.shape_screen_menu_normal);
                text.setTextSize(12f);
                text.setMaxLines(1);
                text.setMaxWidth(ABAppUtil.getDeviceWidth(context) - padding * 2);
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(padding, padding, padding, padding);
                text.setLayoutParams(lp);
                text.setGravity(Gravity.CENTER);
                text.setPadding(padding, padding, padding, padding);
                text.setText(dbSearch.getKeyWord());
                return text;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                DBSearch dbSearch = this.getItem(position);
                // Putting the keyword into the field matters because doSearch reads its keyword
                // from keywordEt, not from the tag.
                keywordEt.setText(dbSearch.getKeyWord());
                mFrameLayout.autoRefresh();
            }
        };

        return tagAdapter;
    }

    @Override
    public void onError(String message, String code) {
        // Whatever the failure, the header is closed and the footer is left as not empty with more
        // available.
        super.onError(message, code);
        mFrameLayout.refreshComplete();
        // After a failure the refresh is ended and load-more is left available. This lets the user
        // try again from the footer, for the page that failed.
        if (mLoadMoreListViewContainer.isLoading()) pageNo--;
        mLoadMoreListViewContainer.loadMoreFinish(false, true);
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * 显示PopuWindow
     *
     * @param parent 父窗体
     */
    private void showPopuWindow(View parent) {
        // The popup fills the screen, and a tap on its root layout outside the options dismisses
        // it.
        View popuwindowLayout = LayoutInflater.from(context).inflate(R.layout.search_popuwindow_layout, null, false);

        RadioGroup allDataRg = (RadioGroup) popuwindowLayout.findViewById(R.id.popu_all_data_rg);
        mPopupWindow = new PopupWindow(popuwindowLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final RadioButton allDataRbtn = (RadioButton) popuwindowLayout.findViewById(R.id.popu_all_data_rb);
        final RadioButton meDataRbtn = (RadioButton) popuwindowLayout.findViewById(R.id.popu_me_data_rb);
        // The radio buttons are checked before the change listener is attached, so showing the
        // current filter does not start a search.
        if (searchTag) {
            meDataRbtn.setChecked(true);
        } else {
            allDataRbtn.setChecked(true);
        }

        allDataRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // While the pull layout is not in its initial state, the popup closes without
                // changing searchTag or the label.
                if (!refreshComplete) {
                    mPopupWindow.dismiss();
                    showToastMessage("正在搜索、请稍后再试...");
                    return;
                }
                if (checkedId == R.id.popu_all_data_rb) {
                    dataTypeCtv.setText(allDataRbtn.getText());
                    searchTag = false;
                    mPopupWindow.dismiss();
                } else if (checkedId == R.id.popu_me_data_rb) {
                    dataTypeCtv.setText(meDataRbtn.getText());
                    searchTag = true;
                    mPopupWindow.dismiss();
                }
                // With an empty keyword only searchTag and the label change; the new filter
                // applies to the next search.
                if (keywordEt.getText().toString().trim().isEmpty()) return;//为空时不搜索
                mFrameLayout.autoRefresh();
            }
        });

        // Focusable lets the popup take the back key and touches instead of the activity
        // underneath.
        mPopupWindow.setFocusable(true);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // dataTypeCtv stays checked only while the popup is visible; it is set when shown
                // and cleared on any dismiss.
                dataTypeCtv.setChecked(false);
            }
        });

        popuwindowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });

        // A background drawable is given so the popup can be dismissed by the back key and outside
        // touches on older Android versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        dataTypeCtv.setChecked(true);
    }

    //-------------------------------------------------------------------------------------------------语音识别
    private SpeechRecognizer speechRecognizer;
    /**
     * Holds the dialog that records speech and delivers results to the listener set in
     * startRecognizer.
     */
    private RecognizerDialog recognizerDialog;

    /**
     * Keys are result sn values. A LinkedHashMap keeps arrival order for joining, and a repeated
     * sn replaces its text but keeps its first position.
     */
    private HashMap<String, String> recognizerResults = new LinkedHashMap<String, String>();

    private void initRecognizer() {
        // Both objects share initListener, which shows or hides the voice button and applies the
        // parameters once the SDK reports success.
        speechRecognizer = SpeechRecognizer.createRecognizer(this, initListener);
        recognizerDialog = new RecognizerDialog(this, initListener);
    }

    /**
     * 参数设置
     */
    public void setRecognizerParam() {
        // 清空参数
        speechRecognizer.setParameter("params", null);
        // 设置识别引擎
        speechRecognizer.setParameter("engine_type", "cloud");
        // 设置返回结果为json格式
        speechRecognizer.setParameter("result_type", "json");

        // 设置语言
        speechRecognizer.setParameter("language", "zh_cn");
        // 设置语言区域
        speechRecognizer.setParameter("accent", "mandarin");
        // 设置源语言与目标语言
        speechRecognizer.setParameter("orilang", "cn");
        speechRecognizer.setParameter("translang", "en");
        speechRecognizer.setParameter("view_tips_plain", "false");

        // 设置语音前端点
        speechRecognizer.setParameter("vad_bos", "4000");
        // 设置语音后端点
        speechRecognizer.setParameter("vad_eos", "1000");
        // 设置标点符号
        speechRecognizer.setParameter("asr_ptt", "0");
        // 设置音频保存路径
        speechRecognizer.setParameter("audio_format", "wav");
        // Each session's audio is written to this fixed file under external storage, replacing the
        // previous one.
        speechRecognizer.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    private void startRecognizer() {
        // The field and the stored pieces are cleared first, so a new dictation never appends text
        // from an earlier one.
        keywordEt.setText(null);// 清空显示内容
        recognizerResults.clear();
        // 显示听写对话框
        if (speechRecognizer == null || recognizerDialog == null) {
            showToastMessage(getString(R.string.text_recognizer_error));
            return;
        }
        FlowerCollector.onEvent(SearchActivity.this, "startRecognizer");
        recognizerDialog.setListener(new RecognizerDialogListener() {
            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                Log.d(TAG, "onResult: " + results.getResultString());

                // Every partial result is stored by sn. Only the last one joins all pieces, fills
                // the field, moves the cursor to the end and starts a search through the refresh
                // path.
                String text = results.getResultString();
                saveRecognizerResult(text);
                if (isLast) {
                    text = forMatRecognizerResult(recognizerResults);
                    keywordEt.setText(text);
                    keywordEt.setSelection(text.length());
                    mFrameLayout.autoRefresh();
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                // On failure only a toast and logs follow; the keyword field stays empty because
                // it was cleared at the start.
                Log.d(TAG, "onResult: " + speechError.toString());
                showToastMessage(getString(R.string.text_recognizer_error));
                Log.e(TAG, "startRecognizer: 听写失败 Code: " + speechError.getMessage());
                FlowerCollector.onEvent(SearchActivity.this, "识别失败 Code: " + speechError.getMessage());
            }
        });
        recognizerDialog.show();

        try {
            // 清空并屏蔽对话框中的链接
            TextView textUrlError = (TextView) recognizerDialog.getWindow().getDecorView().findViewWithTag("textlink");
            textUrlError.setText("");
            textUrlError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "startRecognizer: " + e.toString());
        }

        showToastMessage(getString(R.string.text_recognizer_begin));
    }

    /**
     * 初始化Listener。
     */
    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // Any code other than SUCCESS hides the voice button, so startRecognizer cannot be
            // reached by the user.
            if (code != ErrorCode.SUCCESS) {
                recognizerBt.setVisibility(View.GONE);
                FlowerCollector.onEvent(SearchActivity.this, "SDK初始化失败 Code: " + code);

            } else {
                recognizerBt.setVisibility(View.VISIBLE);
                setRecognizerParam();// 参数默认设置
            }
        }
    };

    /**
     * 保存语音识别结果
     *
     * @param recognizerResultsText 识别结果集
     */
    private void saveRecognizerResult(String recognizerResultsText) {
        // Null or empty text stores nothing, so an empty piece never takes a slot in the map.
        if (recognizerResultsText == null || TextUtils.isEmpty(recognizerResultsText)) {
            return;
        }
        String sn = null;
        // 读取json结果中的sn字段
        StringBuffer ret = new StringBuffer("");
        Gson gson = new Gson();
        // Every non-empty w in every cw of every ws entry is appended, not just the first
        // candidate. For example, ws [{cw:[{w:"a"}]},{cw:[{w:"b"}]}] gives "ab".
        Recognizer recognizer = gson.fromJson(recognizerResultsText, Recognizer.class);

        List<Recognizer.WsEntity> ws = recognizer.getWs();
        if (ws == null || ws.isEmpty()) {
            return;
        }
        for (Recognizer.WsEntity wsEntity : ws) {
            List<Recognizer.WsEntity.CwEntity> cw = wsEntity.getCw();
            if (cw != null && !cw.isEmpty()) {
                for (Recognizer.WsEntity.CwEntity cwEntity : cw) {
                    if (cwEntity.getW() != null && !TextUtils.isEmpty(cwEntity.getW())) {
                        ret.append(cwEntity.getW());
                    }
                }
            }
        }
        // The sn is turned into a string to use as the map key, e.g. 1 becomes "1".
        sn = recognizer.getSn() + "";
        recognizerResults.put(sn, ret.toString());
    }

    /**
     * 识别结果拼接
     *
     * @param recognizerMaps 识别结果
     * @return 拼接后的字符串
     */
    private String forMatRecognizerResult(HashMap<String, String> recognizerMaps) {
        // Values are joined in the map's key order. For example, {"1":"ab","2":"c"} gives "abc",
        // and an empty or null map gives "".
        if (recognizerMaps == null || recognizerMaps.isEmpty()) {
            return "";
        }
        StringBuffer ret = new StringBuffer("");
        for (String s : recognizerMaps.keySet()) {
            ret.append(recognizerMaps.get(s));
        }
        return ret.toString();
    }


    //-------------------------------------------------------------------------------------------------生命周期
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recognizer is cancelled before it is destroyed, so a session still running is
        // stopped first.
        if (speechRecognizer != null) {
            speechRecognizer.cancel();
            speechRecognizer.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        // 开放统计 移动数据统计分析
        FlowerCollector.onResume(this);
        FlowerCollector.onPageStart(TAG);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // 开放统计 移动数据统计分析
        FlowerCollector.onPageEnd(TAG);
        FlowerCollector.onPause(this);

        super.onPause();
    }
}
