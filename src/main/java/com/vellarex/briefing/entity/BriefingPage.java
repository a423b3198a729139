/*
 * One page of briefing results: its items, its page number and whether more pages exist.
 */
package com.vellarex.briefing.entity;

import java.util.List;

public class BriefingPage {
    public List<Briefing> list;//具体的数据
    public boolean isEnd; //是否加载到最后啊
    public int pageNo; //第几页的数据
}
