package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dravabex.dravabex.DravaBexPayActivity;
import com.dravabex.dravabex.data.NetworkRequestImpl;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing the app (drawer -> Share) and giving (drawer -> Partnership -> Give Now) with the DravaBex card form. */
@RunWith(RobolectricTestRunner.class)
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
        TextView count = TestApp.shown(home, R.id.txt_appcount);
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

    /** Drawer -> Partnership -> Give Now, (another amount), Give Now: the card form DravaBexPayManager starts. */
    private static DravaBexPayActivity cardForm(HomeActivity home, String otherAmount) {
        home.findViewById(R.id.img_partnership).performClick();
        TestApp.shown(home, R.id.btn_give_now).performClick();
        TestApp.waitFor(() -> home.findViewById(R.id.giveNow) != null);
        if (otherAmount != null) AccountTest.type(home, R.id.et_otherAmount, otherAmount);
        home.findViewById(R.id.giveNow).performClick();
        TestApp.waitFor(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        Intent started = shadowOf(home).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(DravaBexPayActivity.class, started).setup().get();
    }

    @Test
    public void aLoneDecimalPointAsTheOtherAmountGivesTheFirstAmount() {
        HomeActivity home = AccountTest.signedInHome("Timothy", "Lystra", "timothy@example.com", "Faith4");
        assertEquals("150.0", AccountTest.text(cardForm(home, "."), R.id.dravabex_amount));
    }

    private static void fillCard(Activity form, String amount, String card, String expiry, String cvv) {
        AccountTest.type(form, R.id.dravabex_amount, amount);
        AccountTest.type(form, R.id.dravabex_card_no, card);
        AccountTest.type(form, R.id.dravabex_expiry, expiry);
        AccountTest.type(form, R.id.dravabex_cvv, cvv);
        form.findViewById(R.id.dravabex_pay).performClick();
    }

    private static CharSequence error(Activity form, int id) {
        return ((TextView) form.findViewById(id)).getError();
    }

    @Test
    public void giveNowWithAnEmptyOrInvalidAmountShowsTheFormsError() {
        HomeActivity home = AccountTest.signedInHome("Lois", "Lystra", "lois@example.com", "Faith2");
        DravaBexPayActivity form = cardForm(home, null);
        assertEquals("Lois Lystra", AccountTest.text(home, R.id.tv_username));
        assertEquals("150.0", AccountTest.text(form, R.id.dravabex_amount));
        assertEquals("lois@example.com", AccountTest.text(form, R.id.dravabex_email));
        fillCard(form, "", "4242424242424242", "12/99", "123");
        assertEquals(form.getString(R.string.dravabex_invalid_amount), error(form, R.id.dravabex_amount));
        fillCard(form, "-5", "4242424242424241", "13/30", "12");
        assertEquals(form.getString(R.string.dravabex_invalid_amount), error(form, R.id.dravabex_amount));
        assertEquals(form.getString(R.string.dravabex_invalid_card_no), error(form, R.id.dravabex_card_no));
        assertEquals(form.getString(R.string.dravabex_invalid_expiry), error(form, R.id.dravabex_expiry));
        assertEquals(form.getString(R.string.dravabex_invalid_cvv), error(form, R.id.dravabex_cvv));
        fillCard(form, "150", "4242424242424242", "01/20", "123");
        assertEquals(form.getString(R.string.dravabex_invalid_expiry), error(form, R.id.dravabex_expiry));
        assertFalse(form.isFinishing());
    }

    @Test
    public void aValidCardGoesToThePaymentStandInWhichEndsUnpaid() throws Exception {
        HomeActivity home = AccountTest.signedInHome("Eunice", "Lystra", "eunice@example.com", "Faith3");
        DravaBexPayActivity form = cardForm(home, "75");
        assertEquals("75.0", AccountTest.text(form, R.id.dravabex_amount));
        fillCard(form, "75.0", "4242424242424242", "12/99", "123");
        assertTrue(form.isFinishing());
        assertEquals(DravaBexPayActivity.RESULT_ERROR, shadowOf(form).getResultCode());
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
                shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals("Please Try again, An Error Occurred", ShadowToast.getTextOfLatestToast());
        TestApp.waitFor(() -> gifts("eunice@example.com").size() > 0);
        JsonObject gift = gifts("eunice@example.com").get(0).getAsJsonObject();
        assertEquals("75.0", gift.get("amount").getAsString());
        assertEquals("USD", gift.get("currency").getAsString());
        assertEquals("pending", gift.get("status").getAsString());
    }

    @Test
    public void aPaidGiftIsRecordedAsSuccessful() throws Exception {
        HomeActivity home = AccountTest.signedInHome("Phoebe", "Cenchreae", "phoebe@example.com", "Servant1");
        DravaBexPayActivity form = cardForm(home, null);
        NetworkRequestImpl.payNextChargeForTest();
        fillCard(form, "150.0", "4242424242424242", "12/99", "123");
        assertEquals(DravaBexPayActivity.RESULT_SUCCESS, shadowOf(form).getResultCode());
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
                shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        TestApp.waitFor(() -> "Payment Successful".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject gift = gifts("phoebe@example.com").get(0).getAsJsonObject();
        assertEquals("successful", gift.get("status").getAsString());
        assertEquals("00", gift.get("chargeResponseCode").getAsString());
    }

    @Test
    public void giveNowAsksASignedOutUserToSignIn() {
        HomeActivity home = AccountTest.home();
        home.findViewById(R.id.img_partnership).performClick();
        TestApp.shown(home, R.id.btn_give_now).performClick();
        TestApp.waitFor(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        assertEquals(SiginInActivity.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    private static JsonArray gifts(String email) {
        try {
            String reply = new String(AccountTest.get(AccountTest.backend.url() + "/giving/gifts.php?email=" + email), StandardCharsets.UTF_8);
            return JsonParser.parseString(reply).getAsJsonArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
