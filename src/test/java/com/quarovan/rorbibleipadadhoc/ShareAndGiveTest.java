package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dravabex.dravabex.DravaBexPayActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing the app (drawer -> Share) and giving (drawer -> Partnership -> Give Now) with the DravaBex card form. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextToastShadow.class)
public class ShareAndGiveTest {

    @Before
    public void setUp() {
        AccountTest.backend = TestApp.backend();
    }

    private static long installs() throws IOException {
        String reply = new String(AccountTest.get(AccountTest.backend.url() + "/installCount.php"), StandardCharsets.UTF_8);
        return JsonParser.parseString(reply).getAsJsonArray().get(0).getAsJsonObject().get("AppInstalls").getAsLong();
    }

    @Test
    public void theShareScreenShowsTheLiveInstallCountAndSharesTheAppLink() throws Exception {
        HomeActivity home = AccountTest.home();
        home.findViewById(R.id.img_share).performClick();
        TestApp.settle(100);
        TextView count = home.findViewById(R.id.txt_appcount);
        String now = NumberFormat.getInstance().format(installs());
        TestApp.waitFor(() -> count.getText().toString().equals(now));

        AccountTest.post("/udidCapture.php", "deviceUDID=another-phone&deviceType=Android");
        String later = NumberFormat.getInstance().format(installs());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestApp.waitFor(() -> count.getText().toString().equals(later));

        home.findViewById(R.id.img_twitter_instagram_fb).performClick();
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(AppShareActivity.APP_LINK));
        home.findViewById(R.id.btn_share).performClick();
        Activity appShare = Robolectric.buildActivity(AppShareActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        share = shadowOf(appShare).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(AppShareActivity.APP_LINK));
        assertTrue(appShare.isFinishing());
    }
}
