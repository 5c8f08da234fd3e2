// Stand-in for the Unity engine's UnityPlayer (Unity is not rebuilt here): keeps the running
// Unity activity and prints each message sent to the game on standard output.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only prints, where Unity delivers the message to the game object.
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
