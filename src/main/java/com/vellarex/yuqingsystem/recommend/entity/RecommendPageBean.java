/*
 * Carries one page reply: the page number it answers, whether it is the last page, and its rows,
 * which the fragment treats as empty when the list is null.
 */
package com.vellarex.yuqingsystem.recommend.entity;

import com.vellarex.yuqingsystem.recommend.greendao.pojo.DBRecommend;

import java.util.List;

public class RecommendPageBean {

    public int pageNo;
    public boolean isEnd;
    public List<DBRecommend> list;

    @Override
    public String toString() {
        return "RecommendPageBean{" +
                "pageNo=" + pageNo +
                ", isEnd=" + isEnd +
                ", list=" + list +
                '}';
    }
}
