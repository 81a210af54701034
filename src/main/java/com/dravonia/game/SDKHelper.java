/*
 * Parses JSON command strings from the game and routes each one by its "type" field to SdkAgent or
 * ChannelSDKManager. Results go back to Unity as a "NativeCallback" message carrying the same
 * object. ExecuteNativeFunction picks the thread: it posts CallFunction to the UI thread when
 * SdkAgent asks for that, and otherwise runs it on the caller's thread. Errors are logged through
 * Helper rather than thrown.
 */
package com.dravonia.game;

import android.util.Log;

import com.game.natives.helper.Helper;
import com.dravonia.game.platform.ChannelSDKManager;
import com.dravonia.sdk.SdkAgent;

import org.json.JSONObject;

public class SDKHelper {
    /**
     * Overwritten on every call and read only by the error log in ExecuteNativeFunction.
     */
    public static String curCmdString;
    //游戏调用原生功能的入口
    public static void ExecuteNativeFunction(final String cmd) {
        try {
            curCmdString = cmd;
            // NeedRunOnUiThread returns false, so CallFunction runs on the calling thread. Login
            // still posts its own SDK call to the UI thread.
            if (SdkAgent.GetInstance().NeedRunOnUiThread()) {
                SdkAgent.GetInstance().activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CallFunction(cmd);
                    }
                });
            } else {
                CallFunction(cmd);
            }
        } catch (Exception e) {
            // Only exceptions raised while scheduling land here, because CallFunction catches its
            // own.
            Helper.LogError(e.toString());
            Log.e("ExecuteNativeFunction", curCmdString);
        }
    }

    public static void CallFunction(String cmd) {
        try {
            // A string that is not valid JSON throws JSONException, which the catch at the end
            // logs.
            JSONObject json = new JSONObject(cmd);
            if (json.has("type")) {
                String type = json.optString("type", "");
                Log.d("CallFunction type", type);
                // Types are matched exactly and case-sensitively. For example, {"type":"login"}
                // reaches SdkAgent.Login with the whole object, which later comes back to the game
                // with result fields added.
                switch (type) {
                    case "login":
                        SdkAgent.GetInstance().Login(json);
                        break;
                    case "recharge":
                        SdkAgent.GetInstance().Recharge(json);
                        break;
                    case "gameeventrecord":
                        SdkAgent.GetInstance().GameEventRecord(json);
                        break;
                    case "logout":
                        SdkAgent.GetInstance().Logout(json);
                        break;
                    case "switchaccount":
                        SdkAgent.GetInstance().SwitchAccount(json);
                        break;
                    case "quitapp":
                        SdkAgent.GetInstance().QuitApp(json);
                        break;
                    case "getplatform":
                        ChannelSDKManager.GetPlatform(json);
                        break;

                    // Share and push types are accepted and ignored, and no reply is sent for
                    // them.
                    case "share":
                        break;

                    //推送
                    case "addlocalpush":
                        break;
                    case "pushstop":
                        break;
                    case "startpush":
                        break;
                    case "isstoppush":
                        break;
                    case "getpushid":
                        break;
                    case "cleanlocalpush":
                        break;
                    default:
                        // Every unmatched type goes here, and SdkAgent.CustomEvent sends no reply.
                        SdkAgent.GetInstance().CustomEvent(json);
                        break;
                }
            } else {
                // A command with no "type" key is only logged; the game gets no reply.
                Helper.LogError("The type is empty!\t" + cmd);
            }
        } catch (Exception e) {
            Log.e("CallFunction", e.toString());
            Helper.LogError(e.toString());
        }
    }

    /**
     * Adds or replaces the key; a null value removes it. A JSONException, such as for a null key
     * or a non-finite number, is logged and the object is left unchanged.
     */
    public static void JsonAddValue(JSONObject obj, String key, Object value) {
        try {
            obj.put(key, value);
        } catch (Exception e) {
            Helper.LogError(e.toString());
        }
    }

    public static void NativeCallback(JSONObject json) {
        try {
            // The game receives the full command object it sent, with any result fields added.
            Helper.SendMessage2Unity("NativeCallback", json.toString());
        } catch (Exception e) {
            Helper.LogError(e.toString());
        }
    }
}
