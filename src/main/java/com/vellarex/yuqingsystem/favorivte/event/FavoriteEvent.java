/*
 * Carries, through an EventBus post, whether any favorite state was changed and which favorite
 * type it concerns. FavoriteInfoActivity posts it when it finishes.
 */
package com.vellarex.yuqingsystem.favorivte.event;

public class FavoriteEvent {
    private boolean stateChange;
    private int mType;

    public FavoriteEvent(boolean stateChange, int type) {
        this.stateChange = stateChange;
        mType = type;
    }

    public boolean isStateChange() {
        return stateChange;
    }

    public void setStateChange(boolean stateChange) {
        this.stateChange = stateChange;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }
}
