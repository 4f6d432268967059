/*
 * Callback used when the game should carry out its own exit.
 */
package com.bellanex.sdk.platform;

public interface UniuExitListener {
    /**
     * 退出游戏时回调.
     */
    void onGameExit();
}
