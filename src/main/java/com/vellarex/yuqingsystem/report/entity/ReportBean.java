/*
 * One page of reports with its page number and an end-of-list flag.
 */
package com.vellarex.yuqingsystem.report.entity;

import java.util.List;

public class ReportBean {
    public int pageNo;
    public boolean isEnd;
    public List<Report> list;
}
