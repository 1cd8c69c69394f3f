/*
 * Stand-in for the Umeng share SDK's ShareBoardConfig (the share service can't be reached here):
 * how the share board looks. The plain board here has no page indicator; only the cancel button
 * setting has an effect.
 */
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    private boolean cancelButtonVisible = true;

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        return this;
    }

    public ShareBoardConfig setCancelButtonVisibility(boolean visible) {
        cancelButtonVisible = visible;
        return this;
    }

    public boolean isCancelButtonVisible() {
        return cancelButtonVisible;
    }
}
