/*
 * Immutable event naming a warning by its list type, row position and level, so a list can find
 * the row that was read.
 */
package com.vellarex.yuqingsystem.warn.pojo;

/**
 * 预警详情页已读事件，列表据此把对应条目置为已读
 */

public class WarnReadEvent {
    private WarnType type;
    private int position;
    private int level;

    public WarnReadEvent(WarnType type, int position, int level) {
        this.type = type;
        this.position = position;
        this.level = level;
    }

    public WarnType getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public int getLevel() {
        return level;
    }
}
