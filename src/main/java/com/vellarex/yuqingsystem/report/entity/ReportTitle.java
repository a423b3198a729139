/*
 * Holder for a list of topic title entries, where each entry has its own id, a parent id, a name
 * and a flag saying whether it has children.
 */
package com.vellarex.yuqingsystem.report.entity;

import java.util.List;

public class ReportTitle {

    public List<ReportTitleBean> data;

    /**
     * As a non-static inner class, each entry needs an enclosing ReportTitle instance to be
     * created.
     */
    public class ReportTitleBean {

        private boolean haveChild;
        private int parentId;
        private int tId;
        private String name;

        public boolean isHaveChild() {
            return haveChild;
        }

        public void setHaveChild(boolean haveChild) {
            this.haveChild = haveChild;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public int getTId() {
            return tId;
        }

        public void setTId(int tId) {
            this.tId = tId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
