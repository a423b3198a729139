/*
 * Holds one page of warnings with its page number and an isEnd flag. toString prints all three,
 * including each Warning through its own toString.
 */
package com.vellarex.yuqingsystem.warn.pojo;

import java.util.List;

/**
 * 分页信息
 */

public class WarnPageBean {
    public int pageNo;
    public boolean isEnd;
    public List<Warning> list;

    @Override
    public String toString() {
        return "WarnPageBean{" +
                "pageNo=" + pageNo +
                ", isEnd=" + isEnd +
                ", list=" + list +
                '}';
    }
}
