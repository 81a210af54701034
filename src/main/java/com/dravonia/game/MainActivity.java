/*
 * Hosts the Unity player and forwards Android lifecycle events, activity results and permission
 * results to the SdkAgent singleton, with results also going to Helper. onCreate must run first,
 * because it binds SdkAgent to this activity and the later SdkAgent calls use that activity. Game
 * code comes in through ExecuteNativeFunction, which hands a JSON command string to SDKHelper for
 * dispatch, or through the direct Login and QuitGame calls. getIMEI is a static utility that reads
 * a device identifier by reflection and returns an empty string when the read fails.
 */
package com.dravonia.game;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.game.natives.helper.Helper;
import com.dravonia.sdk.SdkAgent;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity{
    /**
     * Request code passed to requestPermissions. The same code comes back in
     * onRequestPermissionsResult, which forwards every result without checking the code.
     */
    public static final int REQUEST_READ_PHONE_STATE = 99999;
    Context mContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // Only the side effect of getting the Helper instance is used; the returned value is
        // discarded.
        Helper.GetInstance();
        // Binds SdkAgent to this activity and starts the SDK welcome, privacy and init flow. Every
        // SdkAgent method that uses its activity field depends on this call.
        SdkAgent.GetInstance().onCreate(this);
    }

    /**
     * Asks for READ_PHONE_STATE at runtime on API 23 and later, where runtime permissions exist.
     * Below that level, the permission is granted at install time.
     */
    private void RequestPermissions()
    {
        if(Build.VERSION.SDK_INT>=23)
        {
            String[] mPermissionList = new String[]{Manifest.permission.READ_PHONE_STATE};
            if(MainActivity.this.checkSelfPermission(mPermissionList[0])!= PackageManager.PERMISSION_GRANTED)
            {//判断在是否所需的权限
                //所需权限未全部赋予，进行权限请求
                MainActivity.this.requestPermissions(mPermissionList, REQUEST_READ_PHONE_STATE);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SdkAgent receives the result before Helper does.
        SdkAgent.GetInstance().onActivityResult(requestCode, resultCode, data);
        Helper.GetInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //返回权限请求结果
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SdkAgent.GetInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        Helper.GetInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * super is not called, so the default finish on back does not happen. Instead the SDK exit
     * dialog is shown, and the activity is finished by the exit callback registered in
     * SdkAgent.onCreate.
     */
    public void onBackPressed() {
        SdkAgent.GetInstance().onBackPressed();
    }

    protected void onStart() {
        super.onStart();
        SdkAgent.GetInstance().onStart();
    }

    protected void onRestart() {
        super.onRestart();
        SdkAgent.GetInstance().onRestart();
    }

    public void onPause() {
        super.onPause();
        SdkAgent.GetInstance().onPause();
    }

    public void onResume() {
        super.onResume();
        SdkAgent.GetInstance().onResume();
    }

    protected void onStop() {
        super.onStop();
        SdkAgent.GetInstance().onStop();
    }

    protected void onDestroy() {
        super.onDestroy();
        SdkAgent.GetInstance().onDestroy();
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkAgent.GetInstance().onNewIntent(intent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SdkAgent.GetInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    /**
     * Entry point for JSON commands from the game; parsing and routing happen in SDKHelper.
     */
    public void ExecuteNativeFunction(String cmd)
    {
        SDKHelper.ExecuteNativeFunction(cmd);
    }

    /**
     * Passes a null command, so SdkAgent has no object to reply into and a successful login only
     * shows a toast.
     */
    public void Login(){
        SdkAgent.GetInstance().Login(null);
    }

    /**
     * Looks up getImei by reflection and invokes it. Any exception along the way is caught and the
     * initial empty string is returned. This covers a null TelephonyManager, a missing method and
     * a denied permission.
     */
    public static String getIMEI(Context context) {
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = (String) telephonyManager.getClass().getMethod("getImei").invoke(telephonyManager);
            Log.e("12", "getIMEI 2: " + imei);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * Sends NativeQuit to Unity and finishes the activity directly, without the SDK exit dialog.
     */
    public void QuitGame() {
        SdkAgent.GetInstance().QuitGame();
    }
}
