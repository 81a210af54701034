package com.dravonia.game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Start of the app: plays Android (Robolectric) and Unity. Starts MainActivity, then for each line
 * of the file named by -Dcommands calls the activity as Unity's AndroidJavaObject.Call does: a JSON
 * line goes to ExecuteNativeFunction, any other line names a public method without arguments.
 * Android's log goes to the console, so every UnitySendMessage shows.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("commands")))) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            if (line.startsWith("{")) {
                activity.ExecuteNativeFunction(line);
            } else {
                MainActivity.class.getMethod(line).invoke(activity);
            }
        }
    }
}
