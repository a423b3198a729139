/*
 * Pairs a position with a WarnType value (HOME, SIMILAR or FILTER), both fixed in the constructor,
 * so a receiver can tell which source the paging step came from. The accessors keep the field's m
 * prefix.
 */
package com.vellarex.yuqingsystem.warn.pojo;

/**
 *  预警详情页滑动事件
 */

public class WarnInfoPagingEvent {
    private int position;
    private WarnType mWarnType;

    public WarnInfoPagingEvent(int position,  WarnType mWarnType) {
        this.position = position;
        this.mWarnType = mWarnType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public WarnType getmWarnType() {
        return mWarnType;
    }

    public void setmWarnType(WarnType mWarnType) {
        this.mWarnType = mWarnType;
    }
}
