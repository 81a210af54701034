/*
 * Connects the game's JSON commands and the activity lifecycle to the channel SDK, XiPuSDK. A
 * lazily created singleton holds the activity, the current role data and the last login, recharge
 * and switch-account command objects. SDK callbacks registered in onCreate write result fields
 * into those stored objects and send them back to Unity, so each reply is the game's own request
 * plus "res" and any extra fields. onCreate must run before any method that uses activity. Role
 * data stored by GameEventRecord is reused by later Recharge calls.
 */
package com.dravonia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.Toast;

import com.game.natives.helper.Helper;
import com.xipu.msdk.XiPuSDK;
import com.xipu.msdk.callback.XiPuPrivacyCallback;
import com.xipu.msdk.callback.XiPuSDKCallback;
import com.xipu.msdk.model.RoleModel;
import com.xipu.msdk.util.XiPuUtil;
import com.xipu.startobj.util.log.SOLogUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class SdkAgent {

    /**
     * Set only by onCreate, and null before that call.
     */
    public Activity activity;
    /**
     * Empty extra-permission list passed to the SDK init.
     */
    private String[] grantPermission = new String[] {};
    /**
     * Role data shared by GameEventRecord and Recharge. Its fields keep their last values until
     * another role event overwrites them, so a purchase made before any role event sends a default
     * RoleModel.
     */
    RoleModel roleEntity = new RoleModel();

    //创建
    protected static SdkAgent _sdkAgent;

    /**
     * Creates the instance on first use without synchronization. After onDestroy clears it, the
     * next call builds a new agent whose activity is null until onCreate runs again.
     */
    public static SdkAgent GetInstance() {
        if (_sdkAgent == null) {
            _sdkAgent = new SdkAgent();
        }
        return _sdkAgent;
    }

    /**
     * Declared with a return type, so this is an ordinary method, not a constructor; the default
     * constructor is what runs.
     */
    private void SdkAgent() {

    }
    public void onCreate(Activity activity) {
        this.activity = activity;

        //歡迎頁及隱私政策接入
        XiPuSDK.getInstance().welcome(this.activity, 6, new XiPuPrivacyCallback() {
            @Override
            public void onAgreePrivacy() {
                SOLogUtil.d(XiPuUtil.TAG, "onAgreePrivacy()");
            }
        });


        //初始化
        XiPuSDK.getInstance().init(this.activity, new XiPuSDKCallback() {

            // Reads sign, openid and timestamp from the SDK result. Each key must be present,
            // because toString is called on the value directly.
            @Override
            public void loginSuccess(HashMap<String, Object> res) {
                Log.e("12","loginSuccess");
                String sign = res.get("sign").toString();
                String openid = res.get("openid").toString();
                String timestamp = res.get("timestamp").toString();
                // loginCMD is set by Login and cleared by Logout. With no pending command, for
                // example after MainActivity.Login passes null, only a toast appears.
                if(loginCMD != null){ //unity回调用
                    // "0" marks success, as in paySuccess, while payFailure uses "2". The token is
                    // left empty; the channel signature goes in channelToken.
                    JsonAddValue(loginCMD, "res", "0");
                    JsonAddValue(loginCMD, "channelToken", sign);
                    JsonAddValue(loginCMD, "token", "");
                    JsonAddValue(loginCMD, "channelUserID", openid); //渠道分配的唯一用户标识
                    JsonAddValue(loginCMD, "channelTimestamp", timestamp);
                    NativeCallback(loginCMD);
                }else {
                    //测试用
                    Toast.makeText(SdkAgent.this.activity, "loginSuccess()", Toast.LENGTH_SHORT).show();
                }

                // The floating menu is shown after every successful login and hidden again on
                // account change and logout.
                XiPuSDK.getInstance().showBallMenu(SdkAgent.this.activity, 104);

            }

            // Replies through the object saved by SwitchAccount, so the game must have sent
            // "switchaccount" before the SDK reports an account change.
            @Override
            public void changeAccount() {
                Log.e("12","changeAccount");
                JsonAddValue(switchAccountCMD, "res", "0");//切换账号默认成功
                XiPuSDK.getInstance().hideBallMenu();
                NativeCallback(switchAccountCMD);
            }

            @Override
            public void exit() {

                Log.e("12","exit");
                // Unity is told to quit before the activity finishes, the same order that QuitGame
                // uses.
                Helper.SendMessage2Unity("NativeQuit", "");
                SdkAgent.this.activity.finish();
            }

            // Both payment callbacks reply through the object saved by Recharge. It stays set
            // after a reply, so a later callback without a new Recharge answers that same order
            // object again.
            @Override
            public void paySuccess() {
                Log.e("12","paySuccess");
                if(rechargeCMD != null){
                    JsonAddValue(rechargeCMD, "res", "0");
                    NativeCallback(rechargeCMD);
                }else {
                    Toast.makeText(SdkAgent.this.activity, "paySuccess()", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void payFailure(String statusParams) {
                Log.e("12","payFailure");
                if(rechargeCMD != null){
                    JsonAddValue(rechargeCMD, "res", "2");
                    NativeCallback(rechargeCMD);
                }else {
                    Toast.makeText(SdkAgent.this.activity, "payFailure(" + statusParams + ")", Toast.LENGTH_LONG).show();
                }

            }
        }, 6, grantPermission);
        // Passes the launch intent to the SDK after init has registered its callbacks.
        XiPuSDK.getInstance().onCreate(this.activity, this.activity.getIntent());
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        XiPuSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Permission results are accepted and dropped.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Opens the SDK exit dialog; the activity is finished in the exit callback registered in
     * onCreate.
     */
    public void onBackPressed() {

        XiPuSDK.getInstance().exitShow();
    }
    public void onStart() {

        XiPuSDK.getInstance().onStart();
    }
    public void onRestart() {

        XiPuSDK.getInstance().onRestart(activity);
    }
    public void onPause() {

        XiPuSDK.getInstance().onPause(activity);
    }
    public void onResume() {

        XiPuSDK.getInstance().onResume(activity);
    }
    public void onStop() {

        XiPuSDK.getInstance().onStop(activity);
    }
    public void onDestroy() {

        XiPuSDK.getInstance().onDestroy(activity);
        // The next GetInstance returns a fresh agent with no activity, role data or stored
        // commands.
        _sdkAgent = null;
    }
    public void onNewIntent(Intent intent) {

        XiPuSDK.getInstance().onNewIntent(intent);
    }
    public void onConfigurationChanged(Configuration newConfig) {

    }

    public String GetSDKName() {

        // Sent to the game as the "sdk" field of the getplatform reply.
        return "xipu";
    }

    public boolean NeedRunOnUiThread() {

        // false keeps SDKHelper dispatch on the caller's thread.
        return false;
    }


    JSONObject loginCMD;
    //登录
    public void Login(JSONObject json) {
        Log.e("12","Login");
        loginCMD = json;

        // The SDK login call is posted to the UI thread because dispatch may arrive on another
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Log.e("12","Login 1");
                XiPuSDK.getInstance().login(activity);
            }
        });
    }
    JSONObject rechargeCMD;
    /**
     * Prices are in fen. The SDK gets itemxpPrice as the amount, while itemPrice is only logged.
     * For example, {"itemID":"p1","itemxpPrice":600,"CPOrderID":"o9"} gives product_id p1, amount
     * "600", callback o9 and no notify_url.
     */
    public void Recharge(JSONObject json) {

        this.rechargeCMD = json;
        Log.e("12","Recharge");
        //如果渠道方需要透传信息
        String cpprivateInfo = json.optString("cpprivateInfo");
        //商品价格单位分，和传入的一致
        int itemPrice = json.optInt("itemPrice",0);
        //实际支付金额单位分
        int itemxpPrice = json.optInt("itemxpPrice", 0);
        //订单号
        String CPOrderID = json.optString("CPOrderID");
        //用户编号
        String userSN = json.optString("userSN");
        //商品名称
        String itemName = json.optString("itemName");
        String notify_url = json.optString("notify_url", "");
        //商品编号
        String itemID = json.optString("itemID");
        Log.e("12",itemID);
        Log.e("12",CPOrderID);
        Log.e("12",notify_url);
        Log.e("12",itemPrice + "");
        Log.e("12",itemxpPrice + "");
        //调用界面UI上SDK的支付接口
        HashMap exMap = new HashMap<>();
        exMap.put("product_id", itemID);
        exMap.put("amount", itemxpPrice + "");
        exMap.put("callback", CPOrderID);
        // notify_url is added only when non-empty, so an absent key adds nothing.
        if (notify_url.length() > 0) {
            exMap.put("notify_url", notify_url);
        }
        // Uses whatever role data the last role event stored.
        XiPuSDK.getInstance().pay(activity, roleEntity, exMap);
    }

    JSONObject switchAccountCMD;

    /**
     * Copies role fields from the event's Int and String sub-objects into roleEntity as strings;
     * both sub-objects must be present. Absent fields take defaults: with no serverID and no
     * roleLevel, both are stored as "1".
     */
    void HandlerRoleInfo(JSONObject eventInfo) {
        JSONObject stringInfo = eventInfo.optJSONObject("String");
        JSONObject intInfo = eventInfo.optJSONObject("Int");
        JSONObject boolInfo = eventInfo.optJSONObject("Boolean");

        Integer serverID = intInfo.optInt("serverID", 1);
        Integer roleID = intInfo.optInt("roleID", 0);
        Integer roleLevel = intInfo.optInt("roleLevel", 1);

        Integer vipLevel = intInfo.optInt("vipLevel", 0);
        Integer rechargeCount = intInfo.optInt("rechargeCount", 0);

        Integer guildID = intInfo.optInt("guildID", 0);
        Integer roleCreateTime = intInfo.optInt("roleCreateTime", 0);
        Integer roleGender = intInfo.optInt("roleGender", 0);

        Integer roleMCash = intInfo.optInt("roleMCash", 0);

        String serverName = stringInfo.optString("serverName", "");
        String roleName = stringInfo.optString("roleName", "");

        roleEntity.setServerid(serverID.toString());
        roleEntity.setServername(serverName);
        roleEntity.setRoleid(roleID.toString());
        roleEntity.setRolename(roleName);
        roleEntity.setRolelevel(roleLevel.toString());
        roleEntity.setViplevel(vipLevel.toString());
        roleEntity.setRemainder(roleMCash.toString());
    }

    /**
     * Each handled event refreshes roleEntity before reporting it to the SDK. Any other EventName
     * is ignored, and no reply is sent.
     */
    public void GameEventRecord(JSONObject json) {
        String EventName = json.optString("EventName", "");
        switch (EventName) {
            case "EnterGame":
                HandlerRoleInfo(json);
                XiPuSDK.getInstance().loginRole(activity, roleEntity);
                break;
            case "CreateRole":
                HandlerRoleInfo(json);
                XiPuSDK.getInstance().createRole(activity, roleEntity);
                break;
            case "LevelUp":
                HandlerRoleInfo(json);
                XiPuSDK.getInstance().upgradeRole(activity, roleEntity);
                break;
        }
    }

    /**
     * The reply goes to the stored switch-account request, or to this logout json when the game
     * sent none. loginCMD is cleared afterwards, so a later SDK login only toasts until the game
     * sends "login" again.
     */
    public void Logout(JSONObject json) {
        JSONObject reply = switchAccountCMD != null ? switchAccountCMD : json;
        XiPuSDK.getInstance().logout();
        JsonAddValue(reply, "res", "0");//切换账号默认成功
        XiPuSDK.getInstance().hideBallMenu();
        NativeCallback(reply);
        this.loginCMD = null;
    }

    public void SwitchAccount(JSONObject json) {
        // Only stores the command. The reply is sent later by the changeAccount callback or by
        // Logout.
        this.switchAccountCMD = json;
    }

    public void QuitApp(JSONObject json) {
        // quitMode is added and the reply sent before the SDK exit dialog opens; the activity is
        // finished later by the exit callback.
        JsonAddValue(json, "quitMode", 1);
        NativeCallback(json);
        XiPuSDK.getInstance().exitShow();
    }

    public void QuitGame() {
        Log.e("12","quit");
        Helper.SendMessage2Unity("NativeQuit", "");
        activity.finish();
    }

    /**
     * Receives every unrecognised command type and sends no reply.
     */
    public void CustomEvent(JSONObject json) {

    }

    public String GetExtrasConfig(String key) {

        // Returns an empty string for every key.
        return "";
    }

    /**
     * Same behaviour as SDKHelper.JsonAddValue: failures are logged and the object is left
     * unchanged.
     */
    public static void JsonAddValue(JSONObject obj, String key, Object value)
    {
        try
        {
            obj.put(key, value);
        }
        catch (Exception e)
        {
            Helper.LogError(e.toString());
        }
    }

    public static void NativeCallback(JSONObject json)
    {
        try
        {
            // Uses the same Unity message name as SDKHelper.NativeCallback.
            Helper.SendMessage2Unity("NativeCallback", json.toString());
        }
        catch (Exception e)
        {
            Helper.LogError(e.toString());
        }
    }
}
