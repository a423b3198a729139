/*
 * Immutable pair of a list position and a read flag, both fixed at construction.
 */
package com.vellarex.yuqingsystem.recommend.entity;

/**
 * 推荐阅读已读事件，position 为列表中的位置
 */
public class RecommendReadEvent {
    private int position;
    private boolean read;

    public RecommendReadEvent(int position, boolean read) {
        this.position = position;
        this.read = read;
    }

    public int getPosition() {
        return position;
    }

    public boolean isRead() {
        return read;
    }
}
