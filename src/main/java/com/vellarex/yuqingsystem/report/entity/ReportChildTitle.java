/*
 * Two-level topic tree: each entry has an id, a name and a list of children, and each child has
 * only an id and a name. Fields have getters only and are filled by reflection.
 */
package com.vellarex.yuqingsystem.report.entity;

import java.util.List;

/**
 * 子专题，带下一级专题列表
 */
public class ReportChildTitle {

    private int tId;
    private String name;
    private List<ChildTopicListEntity> childTopicList;

    public int getTId() {
        return tId;
    }

    public String getName() {
        return name;
    }

    public List<ChildTopicListEntity> getChildTopicList() {
        return childTopicList;
    }

    public static class ChildTopicListEntity {
        private int tId;
        private String name;

        public int getTId() {
            return tId;
        }

        public String getName() {
            return name;
        }
    }
}
