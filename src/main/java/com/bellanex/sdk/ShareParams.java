/*
 * Holds share data with getters only; a new ShareParams() has null imgUrl and title and dialogMode
 * false.
 */
package com.bellanex.sdk;

/**
 * What the game shares.
 */
public class ShareParams {
    private String imgUrl;
    private String title;
    private boolean dialogMode;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDialogMode() {
        return dialogMode;
    }
}
