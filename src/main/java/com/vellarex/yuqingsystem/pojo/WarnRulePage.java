/*
 * One page of warning rules with its page number; isEnd marks the last page, and toString prints
 * the page number first.
 */
package com.vellarex.yuqingsystem.pojo;

import java.util.List;

public class WarnRulePage {
    public List<WarnRule> list;
    public boolean isEnd;
    public int pageNo;

    @Override
    public String toString() {
        return "WarnRulePage{" +
                "pageNo=" + pageNo +
                ", isEnd=" + isEnd +
                ", list=" + list +
                '}';
    }
}
