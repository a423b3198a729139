package com.vellarex.framework.pojo;

/**
 * 底部标签红点事件. type 见 Constants: 0 舆情推送, 1 推荐推送, 2 舆情已读, 3 推荐已读
 */
public class PushTagEvent {
    private int type;
    private boolean push;

    public PushTagEvent(int type, boolean push) {
        this.type = type;
        this.push = push;
    }

    public int getType() {
        return type;
    }

    public boolean isPush() {
        return push;
    }
}
