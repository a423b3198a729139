/*
 * Shows a fixed statistics layout under a titled bar with a back button; it reads no intent
 * extras.
 */
package com.vellarex.statistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vellarex.R;
import com.vellarex.framework.base.BaseActivity;

/**
 * 统计信息页面
 */
public class StatisticsInfoActivity extends BaseActivity {

    /**
     * Static launcher that starts the screen with no extras.
     */
    public static void startStatisticsInfoAcitivty(Context context) {
        Intent intent = new Intent(context, StatisticsInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framework_activity_statistics_info);
        setTitleBar("统计信息");
        showBackView();
    }
}
