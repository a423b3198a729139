/*
 * Carries a list position and, optionally, a Warning. The one-argument constructor leaves warning
 * null, so receivers must check getWarning before using it.
 */
package com.vellarex.yuqingsystem.warn.pojo;

/**
 * 预警详情页面的按钮事件返回
 */

public class WarnInfoActionEvent {
    private  int position;
    private Warning warning;

    public WarnInfoActionEvent(int position) {
        this.position = position;
    }

    public WarnInfoActionEvent(int position, Warning warning) {
        this.position = position;
        this.warning = warning;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Warning getWarning() {
        return warning;
    }

    public void setWarning(Warning warning) {
        this.warning = warning;
    }
}
