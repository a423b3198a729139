/*
 * Bundles a position, an isEnd flag and a Warning into one event object, all set at construction.
 * The boolean follows the bean naming for booleans: isEnd() to read it and setEnd() to change it.
 */
package com.vellarex.yuqingsystem.warn.pojo;

/**
 * 预警详情页滑动事件传递类
 * 传递判断请求接口是否调用完毕状态和返回的预警实体
 */

public class WarnInfoPagingTransmitEvent {
    private int position;
    private boolean isEnd;
    private Warning warning;

    public WarnInfoPagingTransmitEvent(int position, boolean isEnd, Warning warning) {
        this.position = position;
        this.isEnd = isEnd;
        this.warning = warning;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public Warning getWarning() {
        return warning;
    }

    public void setWarning(Warning warning) {
        this.warning = warning;
    }
}
