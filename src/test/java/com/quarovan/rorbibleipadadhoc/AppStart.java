package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start command (see README): launches an activity under Robolectric as the launcher does
 * (splash.MainActivity by default, or -Dstart.activity=.SomeActivity with -Dstart.extras=key=value,key:int=1,...),
 * with the stand-in backend running, prints the screen's texts and writes the window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestApp.backend();
        String name = System.getProperty("start.activity", ".splash.MainActivity");
        if (name.startsWith(".")) name = "com.quarovan.rorbibleipadadhoc" + name;
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (!System.getProperties().containsKey("start.activity")) intent.addCategory(Intent.CATEGORY_LAUNCHER);
        String extras = System.getProperty("start.extras", "");
        for (String extra : extras.isEmpty() ? new String[0] : extras.split(",")) {
            String[] kv = extra.split("=", 2);
            if (kv[0].endsWith(":int")) intent.putExtra(kv[0].substring(0, kv[0].length() - 4), Integer.parseInt(kv[1]));
            else if (kv[0].endsWith(":bool")) intent.putExtra(kv[0].substring(0, kv[0].length() - 5), Boolean.parseBoolean(kv[1]));
            else intent.putExtra(kv[0], kv[1]);
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        TestApp.settle(Long.getLong("start.wait", 3000));
        System.out.println("=== " + activity.getClass().getName() + " ===");
        System.out.println(TestApp.screenText(activity));
        File png = new File(System.getProperty("start.png", "target/screen.png"));
        TestApp.screenshot(activity, png);
        System.out.println("=== window written to " + png.getAbsolutePath());
    }
}
