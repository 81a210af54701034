/*
 * Gives Java code one lazily created Helper, plus static calls that pass a method name and text to
 * the Unity object GAME_OBJECT or write an error to Android's log. The activity-result and
 * permission-result hooks only write their arguments to the debug log and send nothing to Unity.
 */
package com.game.natives.helper;

import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

/**
 * Java end of the game's bridge: every reply goes to the Unity GameObject GAME_OBJECT, and errors
 * go to Android's log.
 */
public class Helper {
    public static final String GAME_OBJECT = "NativeHelper";
    private static final String TAG = "Helper";
    private static Helper _helper;

    public static Helper GetInstance() {
        if (_helper == null) {
            _helper = new Helper();
        }
        return _helper;
    }

    public static void LogError(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Unity runs the method of that name on the object, with text as its single string argument.
     */
    public static void SendMessage2Unity(String method, String text) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, text);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions)
                + " " + Arrays.toString(grantResults));
    }
}
