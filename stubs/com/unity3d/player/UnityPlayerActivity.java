/* Stand-in for Unity's UnityPlayerActivity: a plain Activity that hands the command line to
 * updateUnityCommandLineArguments, as the engine does at start; no engine runs here. */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Unity", "command line: " + updateUnityCommandLineArguments(getIntent().getStringExtra("unity")));
    }

    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }
}
