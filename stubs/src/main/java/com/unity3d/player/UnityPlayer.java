package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view (not the real engine): an empty view that hosts no
 * game. UnitySendMessage prints each message the game would receive, one line to standard output:
 * "UnitySendMessage <object> <method> <json>".
 */
public class UnityPlayer extends FrameLayout {
    /**
     * lifecycleEvents is ignored, so unlike Unity's player no unload or quit callback ever fires.
     */
    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + methodName + " " + message);
    }
}
