/*
 * Declares storage for the warning list: saving a batch of warnings and reading back a capped,
 * level-filtered list.
 */
package com.vellarex.yuqingsystem.warn.fragments.warnlist;

import com.vellarex.yuqingsystem.warn.pojo.Warning;
import com.wangjie.androidbucket.mvp.ABInteractor;

import java.util.List;

/**
 * Interactor for WarnListPresenter
 */
public interface WarnListInteractor extends ABInteractor {

    void addWarnList(List<Warning> list);

    List<Warning> queryList(int limit, int level);
}
