/*
 * Three constants, HOME, SIMILAR and FILTER, carried by WarnInfoPagingEvent.
 */
package com.vellarex.yuqingsystem.warn.pojo;

/**
 * 预警由首页（全量预警）、相似或是筛选跳转到详情页
 */

public enum WarnType {
    HOME, SIMILAR, FILTER
}
