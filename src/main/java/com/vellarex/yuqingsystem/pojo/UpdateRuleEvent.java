/*
 * Immutable single flag, fixed at construction.
 */
package com.vellarex.yuqingsystem.pojo;

/**
 * 预警规则更新事件
 */
public class UpdateRuleEvent {
    private boolean update;

    public UpdateRuleEvent(boolean update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return update;
    }
}
