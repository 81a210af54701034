/*
 * Answers the "getplatform" command by adding the SDK name, the platform, source and channel-name
 * string resources, and a device identifier to the incoming JSON. It then sends that same object
 * back to Unity. Resources are read through SdkAgent's activity, so SdkAgent.onCreate must have
 * run first.
 */
package com.dravonia.game.platform;

import com.dravonia.cwt3.R;
import com.dravonia.game.MainActivity;
import com.dravonia.game.SDKHelper;
import com.dravonia.sdk.SdkAgent;

import org.json.JSONObject;

public class ChannelSDKManager {

    public static void GetPlatform(JSONObject json) {
        SDKHelper.JsonAddValue(json,"sdk", SdkAgent.GetInstance().GetSDKName());
        String platform=SdkAgent.GetInstance().activity.getResources().getString(R.string.platform);
        String source=SdkAgent.GetInstance().activity.getResources().getString(R.string.source);
        // GetExtrasConfig returns an empty string for every key, so the channel name falls back to
        // the CWTSDKChannelName resource.
        String SDKChannelName = SdkAgent.GetInstance().GetExtrasConfig("CwqmxSDKChannelName");
        if(SDKChannelName.equals(null) || SDKChannelName.equals(""))
        {
            SDKChannelName=SdkAgent.GetInstance().activity.getResources().getString(R.string.CWTSDKChannelName);
        }
        SDKHelper.JsonAddValue(json,"platform",platform);
        SDKHelper.JsonAddValue(json,"source",source);
        SDKHelper.JsonAddValue(json,"SDKChannelName",SDKChannelName);

        // The IMEI read is sent under the "IDFA" key and is empty when the read fails.
        String idfa = MainActivity.getIMEI(SdkAgent.GetInstance().activity);
        SDKHelper.JsonAddValue(json, "IDFA", idfa);

        SDKHelper.NativeCallback(json);
    }
}
