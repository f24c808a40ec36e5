package com.quarovan.rorbibleipadadhoc;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.quarovan.rorbibleipadadhoc.splash.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's start: the launcher's dashboard, filled from the backend's feeds. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardShowsTodaysDevotionalAndTheLatestRelease() throws Exception {
        List<String> memoryVerses = new ArrayList<>();
        for (JsonElement devotional : TestApp.backend().data("dashboard.json").getAsJsonObject().getAsJsonArray("devotionals")) {
            memoryVerses.add(devotional.getAsJsonObject().get("memoryVerse").getAsString());
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
        TestApp.waitFor(() -> !text(activity, R.id.memoryVerse).isEmpty());

        assertTrue(memoryVerses.contains(text(activity, R.id.memoryVerse)));
        assertFalse(text(activity, R.id.memoryVerseScripture).isEmpty());
        assertEquals("New: The King James Version with Strong's Numbers", text(activity, R.id.latestReleaseTitle));
        assertEquals("Prayer Network", text(activity, R.id.prayerNetworkTitle));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void dashboardStillOpensWhenTheBackendIsDown() {
        TestApp.backendDown();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
        Dialog progress = ShadowDialog.getLatestDialog();
        TestApp.waitFor(() -> !progress.isShowing());

        assertEquals("", text(activity, R.id.memoryVerse));
        assertTrue(activity.findViewById(R.id.openBible).isShown());
    }
}
