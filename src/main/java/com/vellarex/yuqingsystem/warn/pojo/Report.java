/*
 * Plain holder of one report's fields, with public fields set directly and no logic.
 */
package com.vellarex.yuqingsystem.warn.pojo;

/**
 * 简报，添加文章到简报时的选择列表项；新增简报成功后也作为刷新事件发送
 */

public class Report {
    public String guid;
    public String title;//简报名称
    public String tmPost;
    public String url;
    public String site;
    public int articleCount;//文章数目

    public Report() {
    }
}
