package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs from the app's start: the drawer's settings, sign up, sign in, log out, profile, cloud sync. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextToastShadow.class)
public class AccountTest {

    @Before
    public void setUp() {
        TestApp.backend();
    }

    private static UserPreferences prefs() {
        return UserPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** The alert the app shows last, once it shows. */
    static AlertDialog alert() {
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** HomeActivity's drawer -> Settings (signed out) -> Sign In: the sign-in screen HomeActivity starts. */
    private static SiginInActivity signInScreen(HomeActivity home) {
        home.findViewById(R.id.img_settings).performClick();
        TestApp.settle(100);
        home.findViewById(R.id.signupLayout).performClick();
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(SiginInActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SiginInActivity.class, started).setup().get();
    }

    private static void signIn(SiginInActivity signIn, String email, String password) {
        type(signIn, R.id.et_email, email);
        ((TextInputLayout) signIn.findViewById(R.id.til)).getEditText().setText(password);
        signIn.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void signUpThenSignIn() {
        HomeActivity home = home();
        SiginInActivity signIn = signInScreen(home);
        signIn.findViewById(R.id.btn_create_new_account).performClick();
        Intent started = shadowOf(signIn).getNextStartedActivityForResult().intent;
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, started).setup().get();
        type(signUp, R.id.et_firstname, "Lydia");
        type(signUp, R.id.et_lastname, "Thyatira");
        type(signUp, R.id.et_email, "lydia@example.com");
        type(signUp, R.id.et_password, "Purple7");
        type(signUp, R.id.et_confirm_password, "Purple7");
        signUp.findViewById(R.id.btn_signup).performClick();
        AlertDialog created = alert();
        assertEquals("Your ROR Bible+ account has been created. Welcome, Lydia!", message(created));
        created.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(signUp::isFinishing);

        signIn(signIn, "lydia@example.com", "Purple7");
        TestApp.waitFor(signIn::isFinishing);
        assertEquals("Welcome back, Lydia!", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        assertEquals("lydia@example.com", prefs().getEmail());
        assertEquals("Lydia", prefs().getFirstName());
        assertFalse(prefs().getUserId().isEmpty());
    }
}
