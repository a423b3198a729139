/*
 * Immutable pair of an edit type and keyword text, fixed at construction.
 */
package com.vellarex.yuqingsystem.pojo;

/**
 * 关键字编辑事件 type: 0 包含关键字, 1 不包含关键字
 */
public class KeywordEvent {
    private int type;
    private String content;

    public KeywordEvent(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
