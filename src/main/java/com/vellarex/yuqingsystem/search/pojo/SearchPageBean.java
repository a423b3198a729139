/*
 * One page of results as decoded from a server response: the items, the page number they belong
 * to, and whether this is the last page.
 */
package com.vellarex.yuqingsystem.search.pojo;

import java.util.List;

public class SearchPageBean {
    public List<Search> list;
    public int pageNo;
    public boolean isEnd;

    @Override
    public String toString() {
        return "SearchPageBean{" +
                "pageNo=" + pageNo +
                ", isEnd=" + isEnd +
                ", list=" + list +
                '}';
    }
}
