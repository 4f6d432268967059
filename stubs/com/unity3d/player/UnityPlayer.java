// Stand-in for the Unity engine's player view (the engine is not part of this project): it logs each
// message sent to the game under the tag "UnitySendMessage" as "object|method|message".
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static final String TAG = "UnitySendMessage";

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Only logs; Unity calls the method on that GameObject.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "|" + method + "|" + message);
    }

    public void resume() {
    }
}
