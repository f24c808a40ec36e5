package com.quarovan.rorbibleipadadhoc;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.quarovan.rorbibleipadadhoc.database.entities.BookmarkEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.NoteEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookmarkDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.NotesDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.PulpitDBHelper;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import standin.backend.Backend;

/** Account jobs from the app's start: the drawer's settings, sign up, sign in, log out, profile, cloud sync. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    static Backend backend;

    @Before
    public void setUp() {
        backend = TestApp.backend();   // once a test: it starts Firebase, as the app's start does
    }

    private static UserPreferences prefs() {
        return UserPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The app's start on a new install: HomeActivity opens the store, which starts the free Bible's download. */
    static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestApp.waitFor(() -> home.findViewById(R.id.vpPager) != null
                && ((ViewPager) home.findViewById(R.id.vpPager)).getCurrentItem() == StoreFragment.SEARCH);   // its Downloads tab
        return home;
    }

    /** The alert the app shows last, once it shows. */
    static AlertDialog alert() {
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** HomeActivity's drawer -> Settings (signed out) -> Sign In: the sign-in screen HomeActivity starts. */
    private static SiginInActivity signInScreen(HomeActivity home) {
        home.findViewById(R.id.img_settings).performClick();
        TestApp.shown(home, R.id.signupLayout).performClick();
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

    @Test
    public void signUpRefusesMismatchedPasswordsAndATakenEmail() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.et_firstname, "Grace");
        type(signUp, R.id.et_lastname, "Reader");
        type(signUp, R.id.et_email, "grace.reader@example.com");
        type(signUp, R.id.et_password, "Psalm119");
        type(signUp, R.id.et_confirm_password, "Psalm118");
        signUp.findViewById(R.id.btn_signup).performClick();
        assertEquals("Passwords do not match", message(alert()));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(signUp, R.id.et_confirm_password, "Psalm119");
        signUp.findViewById(R.id.btn_signup).performClick();
        assertEquals("Email already exists. Kindly login with your ROR Bible Reader Store access details.", message(alert()));
        assertFalse(signUp.isFinishing());
    }

    @Test
    public void aWrongPasswordOrAnUnknownEmailIsRefused() {
        SiginInActivity signIn = Robolectric.buildActivity(SiginInActivity.class).setup().get();
        signIn(signIn, "grace.reader@example.com", "Psalm23");
        assertEquals("Incorrect password. Please try again.", message(alert()));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        signIn(signIn, "nobody@example.com", "Psalm119");
        assertEquals("Email NOT registered on ROR Bible+. Kindly check your email and try again.", message(alert()));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        signIn(signIn, "grace.reader", "Psalm119");
        assertEquals("Enter Valid Email Address", message(alert()));
        assertFalse(signIn.isFinishing());
        assertEquals("", prefs().getUserId());
    }

    @Test
    public void aForgottenPasswordIsResetThroughTheMailedLink() throws Exception {
        signUp("Eutychus", "Troas", "eutychus@example.com", "Window3");
        SiginInActivity signIn = Robolectric.buildActivity(SiginInActivity.class).setup().get();
        signIn.findViewById(R.id.btn_forgotpassword).performClick();
        Intent started = shadowOf(signIn).getNextStartedActivity();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, started).setup().get();
        type(forgot, R.id.et_email, "eutychus@example.com");
        forgot.findViewById(R.id.btn_login).performClick();
        AlertDialog sent = alert();
        assertEquals("A link to reset your password has been sent to eutychus@example.com.", message(sent));
        sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(forgot::isFinishing);

        String mails = new String(get(backend.url() + "/account/outbox.php?email=eutychus@example.com"), StandardCharsets.UTF_8);
        String link = JsonParser.parseString(mails).getAsJsonArray().get(0).getAsJsonObject().get("link").getAsString();
        get(link + "&password=Alive20");
        signIn("eutychus@example.com", "Alive20");
        assertEquals("eutychus@example.com", prefs().getEmail());
    }

    @Test
    public void theEmailAndPasswordAreChangedFromMyAccount() {
        HomeActivity home = signedInHome("Silas", "Philippi", "silas@example.com", "Hymns16");
        home.findViewById(R.id.img_settings).performClick();
        clickRow(home, "My Account");

        clickRow(home, "Change Email");
        ChangeEmailActivity email = Robolectric.buildActivity(ChangeEmailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        type(email, R.id.et_new_email, "silas.tertius@example.com");
        type(email, R.id.et_password, "Hymns16");
        email.findViewById(R.id.btn_save).performClick();
        assertEquals("Your email address has been changed to silas.tertius@example.com.", message(alert()));
        assertEquals("silas.tertius@example.com", prefs().getEmail());

        clickRow(home, "Change Password");
        ChangePasswordActivity password = Robolectric.buildActivity(ChangePasswordActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        type(password, R.id.et_old_password, "Hymns16");
        type(password, R.id.et_new_password, "Midnight25");
        type(password, R.id.et_confirm_password, "Midnight25");
        password.findViewById(R.id.btn_save).performClick();
        assertEquals("Your password has been changed.", message(alert()));

        signIn("silas.tertius@example.com", "Midnight25");
    }

    @Test
    public void aNoteAndABookmarkComeBackThroughCloudSyncAfterLoggingOutAndIn() throws Exception {
        signUp("Dorcas", "Joppa", "dorcas@example.com", "Tabitha9");
        signIn("dorcas@example.com", "Tabitha9");
        NoteEntity note = new NoteEntity();
        note.Text = "Genesis 1:3";
        note.Description = "Let there be light.";
        note.DateCreated = CommonUtils.getCurrentGMTDateinIOSFormat();
        note.UserID = prefs().getUserId();
        NotesDBHelper notes = new NotesDBHelper(RuntimeEnvironment.getApplication());
        notes.insert(note);
        BookmarkEntity bookmark = new BookmarkEntity();
        bookmark.BookMarkTitle = "1 Corinthians 16:19";
        bookmark.iBookId = "2";
        bookmark.UserID = note.UserID;
        new BookmarkDBHelper(RuntimeEnvironment.getApplication()).insert(bookmark);
        TestApp.startWorkManager();
        HomeActivity home = home();
        installFreeBible();   // as the store downloads it; the reader is not opened before this

        syncWithMyCloud(home);
        home.findViewById(R.id.img_settings).performClick();
        TestApp.shown(home, R.id.logoutLayout).performClick();
        AlertDialog warning = alert();
        assertEquals(home.getString(R.string.mes_logout), message(warning));
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> prefs().getEmail().isEmpty());
        assertEquals("", prefs().getUserId());
        assertTrue(notes.read().isEmpty());
        assertTrue(CommonUtils.isFreeBibleDownloaded(home));

        signIn("dorcas@example.com", "Tabitha9");
        syncWithMyCloud(home);
        List<NoteEntity> synced = notes.read();
        assertEquals(1, synced.size());
        assertEquals("Let there be light.", synced.get(0).Description);
        assertTrue(openBookmark(home).endsWith("/1%20Corinthians.16.19"));
    }

    @Test
    public void signingInPullsTheCloudDataWhenHomeStarts() throws Exception {
        signUp("Priscilla", "Corinth", "priscilla@example.com", "Tents18");
        signIn("priscilla@example.com", "Tents18");
        // what another device of this user pushed to the cloud
        post("/pushSyncData.php", "UserID=" + prefs().getUserId() + "&userData=" + URLEncoder.encode(
                "{\"tblNotes\":[{\"Text\":\"Acts 18:26\",\"Description\":\"Explained the way of God more perfectly.\","
                        + "\"Category\":\"\"}],\"tblBookMark\":[{\"BookMarkTitle\":\"1 Corinthians 16:19\",\"iBookId\":\"2\"}]}", "UTF-8"));
        TestApp.startWorkManager();
        HomeActivity home = home();
        NotesDBHelper notes = new NotesDBHelper(RuntimeEnvironment.getApplication());
        TestApp.waitFor(() -> prefs().firstTimeCloudSyncDone());
        assertTrue(TestApp.screenText(home).contains("Cloud sync complete"));
        assertEquals("Explained the way of God more perfectly.", notes.read().get(0).Description);
        assertEquals("Uncategorized", notes.read().get(0).category);
        assertTrue(openBookmark(home).endsWith("/1%20Corinthians.16.19"));
    }

    @Test
    public void cloudSermonsArePulledWhenTheCloudHasNoNotes() throws Exception {
        signUp("Aquila", "Pontus", "aquila@example.com", "Tents24");
        signIn("aquila@example.com", "Tents24");
        post("/pushSyncData.php", "UserID=" + prefs().getUserId() + "&userData=" + URLEncoder.encode(
                "{\"tblPulpit\":[{\"id\":\"1\",\"name\":\"Fervent in the Spirit\",\"author\":\"Apollos\",\"sermonID\":\"7\"}]}", "UTF-8"));
        TestApp.startWorkManager();
        home();
        TestApp.waitFor(() -> prefs().firstTimeCloudSyncDone());
        assertEquals("Fervent in the Spirit", new PulpitDBHelper(RuntimeEnvironment.getApplication()).read().get(0).name);
    }

    @Test
    public void anEditedProfileIsShownAfterReopening() throws Exception {
        HomeActivity home = signedInHome("Ruth", "Moab", "ruth@example.com", "Naomi1");
        editProfile(home);
        TestApp.waitFor(() -> !text(home, R.id.et_name).isEmpty());
        assertEquals("Ruth Moab", text(home, R.id.et_name));
        type(home, R.id.et_name, "Ruth Boaz");
        type(home, R.id.et_phone, "+972 555 0110");
        // Take Photo: the camera app writes the picture where the app's provider points it
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.findViewById(R.id.imageLayout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        byte[] photo = jpeg.toByteArray();
        try (OutputStream out = home.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(photo);
        }
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, new Intent());
        home.findViewById(R.id.img_tick).performClick();
        AlertDialog saved = alert();
        assertEquals("Your profile has been updated.", message(saved));
        saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        home.findViewById(R.id.topLayout).performClick();
        editProfile(home);
        TestApp.waitFor(() -> !text(home, R.id.et_name).isEmpty());
        assertEquals("Ruth Boaz", text(home, R.id.et_name));
        assertEquals("+972 555 0110", text(home, R.id.et_phone));
        assertArrayEquals(photo, get(prefs().getProfileImage()));
    }

    @Test
    public void aChangedDisplaySettingMakesHomeReloadTheReader() {
        HomeActivity home = signedInHome("Apollos", "Alexandria", "apollos@example.com", "Eloquent24");
        home.findViewById(R.id.img_settings).performClick();
        clickRow(home, "Personalize Settings");
        around(home, "Display Settings", R.id.item_text_layout).performClick();
        ListView list = child(home, DisplaySettingsFragment.class).getView().findViewById(R.id.listview);
        TestApp.waitFor(() -> list.getChildCount() > 6);
        assertFalse(home.isBibleSettingsChanged());

        list.getChildAt(6).findViewById(R.id.checkBox_on_off).performClick();
        assertTrue(prefs().isStrongNumberDisplayed());
        assertTrue(home.isBibleSettingsChanged());
        shadowOf(Looper.getMainLooper()).idle();   // the rows are laid out anew after each change
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ListView nested = list.getChildAt(0).findViewById(R.id.nestedListView);
        nested.performItemClick(nested.getChildAt(1), 1, 1);
        assertEquals("2-Column Display", prefs().getColumnDisplayType());
    }

    @Test
    public void theSettingsScreensKeepTheUsersChoices() {
        HomeActivity home = signedInHome("Tychicus", "Asia", "tychicus@example.com", "Beloved4");
        home.findViewById(R.id.img_settings).performClick();
        clickRow(home, "Personalize Settings");

        around(home, "Pop-up Settings", R.id.item_text_layout).performClick();
        View popup = child(home, PopupSettingsFragment.class).getView();
        popup.findViewById(R.id.fontOptionLayout).performClick();
        ListView fonts = popup.findViewById(R.id.fontOptionListView);
        fonts.getAdapter().getView(2, null, fonts).performClick();
        assertEquals("BKANT_0.ttf", prefs().getPopupSettingsFont());
        ((SeekBar) popup.findViewById(R.id.seekbarFontSize)).setProgress(6);
        assertEquals(home.getResources().getBoolean(R.bool.isTablet) ? 34 : 24, prefs().getPopupSettingsFontSize(home));

        around(home, "Bible Settings", R.id.item_text_layout).performClick();
        child(home, BibleSettingsFragment.class).getView().findViewById(R.id.switch_night_mode).performClick();
        assertTrue(prefs().isNightMode("top"));

        around(home, "Payment Settings", R.id.item_text_layout).performClick();
        ListView payments = child(home, PaymentSettingsFragment.class).getView().findViewById(R.id.listview);
        payments.performItemClick(null, 1, 1);
        assertEquals(PaymentSettingsFragment.INTERSWITCH, prefs().getSelectedPaymentType());

        back(home);
        clickRow(home, "Notifications");
        assertTrue(current(home) instanceof NotificationSettingsFragment);
        assertTrue(TestApp.texts(current(home).getView()).containsAll(Arrays.asList("New Releases", "Trending Products")));
    }

    @Test
    public void supportOpensTheHelpCentreTermsAndPrivacy() {
        HomeActivity home = signedInHome("Titus", "Crete", "titus@example.com", "Elders5");
        home.findViewById(R.id.img_settings).performClick();
        clickRow(home, "Support");

        clickRow(home, "Help Center");
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        textView(help.getWindow().getDecorView(), "Technical Support").performClick();
        Intent mail = shadowOf(help).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"support@helpdesk.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        clickRow(home, "Terms and Conditions");
        assertEquals("Terms and Conditions", text(home, R.id.txt_topbar_title));
        assertEquals("https://api.scripture-app.example/terms.php",
                shadowOf((WebView) home.findViewById(R.id.webview_layout)).getLastLoadedUrl());
        back(home);
        clickRow(home, "Privacy Policy");
        assertEquals("Privacy Policy", text(home, R.id.txt_topbar_title));
        assertEquals("https://api.scripture-app.example/privacy.php",
                shadowOf((WebView) home.findViewById(R.id.webview_layout)).getLastLoadedUrl());
    }

    @Test
    public void myStuffShowsAboutReleaseNotesAndContactUs() {
        HomeActivity home = home();
        home.findViewById(R.id.img_mystuff).performClick();
        clickRow(home, MyStuffHelpFragment.RELEASE_NOTES);
        assertEquals(MyStuffHelpFragment.RELEASE_NOTES, text(home, R.id.txt_topbar_title));
        assertTrue(TestApp.screenText(home).contains("What’s New"));
        back(home);
        clickRow(home, "Contact Us");
        home.findViewById(R.id.contactEmailLayout).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{MyStuffContactUsFragment.SUPPORT_EMAIL}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        home.findViewById(R.id.contactWebLayout).performClick();
        assertEquals(MyStuffContactUsFragment.SUPPORT_URL, shadowOf(home).getNextStartedActivity().getDataString());
    }

    /** The drawer (the reader's top bar opens it) -> My Stuff -> the row of that text. */
    static void myStuff(HomeActivity home, String row) {
        home.findViewById(R.id.img_home_drawer).performClick();
        home.findViewById(R.id.img_mystuff).performClick();
        clickRow(home, row);
    }

    /** My Stuff -> Bookmarks, a tap on the first bookmark: the link of the verse the reader is to open. */
    private static String openBookmark(HomeActivity home) {
        myStuff(home, "Bookmarks");
        BookmarkPopupActivity popup = Robolectric.buildActivity(BookmarkPopupActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = popup.findViewById(R.id.bookmarkListView);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return shadowOf(popup).getNextStartedActivity().getDataString();
    }

    /** The "‹ back" of the screen's current fragment. */
    private static void back(HomeActivity home) {
        current(home).getView().findViewById(R.id.topLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment current(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.contentLayout);
    }

    /** A new account, signed in, and the app's HomeActivity. */
    static HomeActivity signedInHome(String first, String last, String email, String password) {
        signUp(first, last, email, password);
        signIn(email, password);
        TestApp.startWorkManager();
        return home();
    }

    /** The child fragment of that class in the screen's current fragment (the settings rows hold fragments). */
    private static Fragment child(HomeActivity home, Class<?> type) {
        for (Fragment child : current(home).getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) return child;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Drawer -> Settings -> My Account -> Edit Profile. */
    private static void editProfile(HomeActivity home) {
        home.findViewById(R.id.img_settings).performClick();
        clickRow(home, "My Account");
        clickRow(home, "Edit Profile");
    }

    /** Taps the row of the screen's list that shows the text, once the list shows it. */
    private static void clickRow(Activity activity, String text) {
        TestApp.waitFor(() -> row(activity, text) >= 0);
        ListView list = activity.findViewById(R.id.listview);
        int position = row(activity, text);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int row(Activity activity, String text) {
        ListView list = activity.findViewById(R.id.listview);
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            if (TestApp.texts(list.getAdapter().getView(i, null, list)).contains(text)) return i;
        }
        return -1;
    }

    static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    static byte[] get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    static void post(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    /** Drawer -> Settings -> Personalize Settings -> Sync Data with MyCloud: runs SyncDataActivity to its end. */
    private static void syncWithMyCloud(HomeActivity home) {
        home.findViewById(R.id.img_settings).performClick();
        clickRow(home, "Personalize Settings");
        around(home, "Sync Data with MyCloud", R.id.item_text_layout).performClick();
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        SyncDataActivity sync = Robolectric.buildActivity(SyncDataActivity.class, started).setup().get();
        TestApp.waitFor(sync::isFinishing);
        assertEquals("Sync Successfully Completed!", ShadowToast.getTextOfLatestToast());
    }

    /** The view of that id around the TextView that shows the text (e.g. the clickable row of a label). */
    static View around(Activity activity, String text, int id) {
        TestApp.waitFor(() -> textView(activity.getWindow().getDecorView(), text) != null);
        View view = textView(activity.getWindow().getDecorView(), text);
        while (view.getId() != id) view = (View) view.getParent();
        return view;
    }

    private static View textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void installFreeBible() throws IOException {
        copy(backend.dataFile("products/rorb2/englishBibleFree"),
                new File(CommonUtils.getRORFreeBibleDirPath(RuntimeEnvironment.getApplication())));
    }

    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            for (File child : from.listFiles()) copy(child, new File(to, child.getName()));
        } else {
            Files.copy(from.toPath(), to.toPath());
        }
    }

    static void signIn(String email, String password) {
        SiginInActivity signIn = Robolectric.buildActivity(SiginInActivity.class).setup().get();
        signIn(signIn, email, password);
        TestApp.waitFor(signIn::isFinishing);
    }

    /** Creates an account through the sign-up screen. */
    static void signUp(String first, String last, String email, String password) {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.et_firstname, first);
        type(signUp, R.id.et_lastname, last);
        type(signUp, R.id.et_email, email);
        type(signUp, R.id.et_password, password);
        type(signUp, R.id.et_confirm_password, password);
        signUp.findViewById(R.id.btn_signup).performClick();
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(signUp::isFinishing);
    }
}
