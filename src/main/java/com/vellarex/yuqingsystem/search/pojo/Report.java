/*
 * Plain holder of a report's guid and title, set field by field.
 */
package com.vellarex.yuqingsystem.search.pojo;

/**
 * 简报，report/queryAllReport 返回的列表项；新增简报后也作为事件发送
 */
public class Report {
    public String guid;
    public String title;

    public Report() {
    }
}
