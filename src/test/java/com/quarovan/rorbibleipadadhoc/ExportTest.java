package com.quarovan.rorbibleipadadhoc;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.services.drive.DriveScopes;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.quarovan.rorbibleipadadhoc.database.entities.NoteEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.NotesDBHelper;
import com.quarovan.rorbibleipadadhoc.note.AddNoteActivity;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import standin.backend.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Exports of a note from the note screen's Share menu (note.AddNoteActivity, opened with the note as the app opens
 * it, or from the reader's long-press bar): PDF or RTF files sent by e-mail or uploaded to LoveWorld Clouds (ownCloud),
 * Dropbox and Google Drive on the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ExportTest {

    private static final String GENESIS_1_4 = "And God saw the light, that it was good: and God divided the light from the darkness.";
    private static final String NOTE_TEXT = "The evening and the morning\nwere the first day.";

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.backend();
        // FileProvider keeps each authority's roots for the process; every test's app has its own files folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private static File exported(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "Exports/" + name);
    }

    private static AddNoteActivity noteScreen(String noteId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddNoteActivity.class);
        if (noteId != null) intent.putExtra("NoteID", noteId);
        return Robolectric.buildActivity(AddNoteActivity.class, intent).setup().get();
    }

    /** Picks an entry of the menu dialog on the screen. */
    private static void choose(String label) {
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView list = find(menu.getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (TestApp.texts(list.getAdapter().getView(i, null, list)).contains(label)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + label + " in " + menu);
    }

    private static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = find(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    /** Opens the note "My Note" with two paragraphs, Share, the destination and the format: the export screen. */
    private static Activity export(String destination, String format) throws Exception {
        NoteEntity note = new NoteEntity();
        note.Text = "My Note";
        note.Description = "First paragraph.\nSecond paragraph.";
        note.category = "Uncategorized";
        long id = new NotesDBHelper(RuntimeEnvironment.getApplication()).insert(note);
        return export(noteScreen(String.valueOf(id)), destination, format);
    }

    /** From the launcher: the free Bible's reader at Genesis 1:4, long-pressed, the note "Evening and Morning" with two lines saved. */
    private static AddNoteActivity noteOnGenesis1v4() {
        HomeActivity home = NotesTest.openFreeBible().get();
        TestApp.browse(home, R.id.oldtestamentgrid, "Gen", "1", "4");
        NotesTest.waitForChapter(home, "KJV Free Bible – Genesis 1:4");
        AddNoteActivity notes = Robolectric.buildActivity(AddNoteActivity.class, NotesTest.noteOn(home, 0).intent).setup().get();
        NotesTest.fillIn("Evening and Morning", "Pastor Chris");
        ((EditText) notes.findViewById(R.id.et_note_description)).setText(NOTE_TEXT);
        notes.findViewById(R.id.btn_save_note).performClick();
        return notes;
    }

    /** Share on the note screen, the destination and the format: the export screen. */
    private static Activity export(AddNoteActivity notes, String destination, String format) throws Exception {
        shadowOf(notes).clearNextStartedActivities();   // the starts before Share (the reader's tour, this screen): the newest is taken first
        notes.findViewById(R.id.txt_share_note).performClick();
        choose(destination);
        choose(format);
        TestApp.waitFor(() -> shadowOf(notes).peekNextStartedActivity() != null);
        Intent intent = shadowOf(notes).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    private byte[] fetch(String method, String path, String authorization, String dropboxArg) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", authorization);
        if (dropboxArg != null) connection.setRequestProperty("Dropbox-API-Arg", dropboxArg);
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** The LoveWorld Clouds screen the export started, signed in with the user's name and password. */
    private static Activity signInToLoveWorld(Activity export, String user, String password) throws Exception {
        Intent intent = shadowOf(export).getNextStartedActivity();
        assertEquals(LoveWorldExportActivity.class.getName(), intent.getComponent().getClassName());
        Activity cloud = Robolectric.buildActivity(LoveWorldExportActivity.class, intent).setup().get();
        ((EditText) cloud.findViewById(R.id.et_username)).setText(user);
        ((EditText) cloud.findViewById(R.id.et_password)).setText(password);
        for (View view : cloud.findViewById(R.id.et_password).getRootView().getTouchables()) {
            if (view instanceof Button && ((Button) view).getText().toString().equals("Sign In")) view.performClick();
        }
        TestApp.waitFor(cloud::isFinishing);
        return cloud;
    }

    @Test
    public void pdfOfTheNoteIsSentByEmail() throws Exception {
        Activity pdf = export(noteOnGenesis1v4(), "Email", "PDF");
        File file = exported("Evening and Morning.pdf");
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(file.getPath()), 1);
        assertTrue(text, text.contains("Evening and Morning") && text.contains(NOTE_TEXT) && text.replaceAll("\\s+", " ").contains(GENESIS_1_4));

        Intent chooser = shadowOf(pdf).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri attached = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(FileProvider.getUriForFile(pdf, pdf.getPackageName() + ".fileprovider", file), attached);
        assertTrue(pdf.isFinishing());
    }

    @Test
    public void rtfOfTheNoteHoldsItsText() throws Exception {
        Activity rtf = export(noteOnGenesis1v4(), "Email", "RTF");
        String text = new String(Files.readAllBytes(exported("Evening and Morning.rtf").toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("{\\rtf1"));
        assertTrue(text, text.contains("Evening and Morning") && text.contains("The evening and the morning") && text.contains("were the first day.")
                && text.contains(GENESIS_1_4));
        assertTrue(rtf.isFinishing());
    }

    @Test
    public void uploadToLoveWorldCloudsStoresTheFileAndSharesItsLink() throws Exception {
        Activity cloud = signInToLoveWorld(export("LoveWorld Clouds", "RTF"), "reader", "loveworld");

        String basic = "Basic " + Base64.getEncoder().encodeToString("reader:loveworld".getBytes(StandardCharsets.UTF_8));
        assertArrayEquals(Files.readAllBytes(exported("My Note.rtf").toPath()),
                fetch("GET", "/owncloud/remote.php/webdav/RORBible/My%20Note.rtf", basic, null));
        Intent mail = shadowOf(cloud).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String link = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(link, link.startsWith(backend.url() + "/owncloud/s/"));
        assertEquals("reader", UserPreferences.getInstance(cloud).getOwnCloudUserName());
    }

    @Test
    public void loveWorldCloudsRefusesAWrongPassword() throws Exception {
        Activity cloud = signInToLoveWorld(export("LoveWorld Clouds", "PDF"), "reader", "wrong");
        assertEquals("operation failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cloud).getNextStartedActivity());
        assertEquals("", UserPreferences.getInstance(cloud).getOwnCloudUserName());
    }

    @Test
    public void storedLoveWorldCredentialsThatNoLongerWorkAreAskedForAgain() throws Exception {
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).setOwnCloudUserName("reader");
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).setOwnCloudPassword("changed");
        Activity refused = Robolectric.buildActivity(LoveWorldExportActivity.class,
                shadowOf(export("LoveWorld Clouds", "PDF")).getNextStartedActivity()).setup().get();
        TestApp.waitFor(refused::isFinishing);
        assertEquals("operation failed", ShadowToast.getTextOfLatestToast());
        signInToLoveWorld(export("LoveWorld Clouds", "PDF"), "reader", "loveworld");
        assertEquals("reader", UserPreferences.getInstance(RuntimeEnvironment.getApplication()).getOwnCloudUserName());
    }

    @Test
    public void uploadToDropboxStoresTheFile() throws Exception {
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).setDropboxAuthToken("dropbox-token");
        Activity pdf = export("DropBox", "PDF");
        Intent intent = shadowOf(pdf).getNextStartedActivity();
        Robolectric.buildActivity(DropBoxShareActivity.class, intent).setup();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Export to DropBox completed!\nKindly check your DropBox space for your notes.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertArrayEquals(Files.readAllBytes(exported("My Note.pdf").toPath()),
                fetch("POST", "/2/files/download", "Bearer dropbox-token", "{\"path\":\"/My Note.pdf\"}"));
        assertTrue(pdf.isFinishing());
    }

    @Test
    public void uploadToGoogleDriveStoresTheFile() throws Exception {
        Activity pdf = export(noteOnGenesis1v4(), "Google Drive", "PDF");
        Activity drive = Robolectric.buildActivity(GoogleDriveShareActivity.class, shadowOf(pdf).getNextStartedActivity()).setup().get();
        // the sign-in screen hands back the Google account (in the JSON form Play services keeps it in)
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"email\":\"grace.reader@gmail.com\",\"expirationTime\":\"0\",\"grantedScopes\":[],\"obfuscatedIdentifier\":\"1\"}");
        shadowOf(drive).receiveResult(shadowOf(drive).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account));
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Export to GoogleDrive completed!\nKindly check your GoogleDrive space for your notes.", TestApp.alertMessage());

        String bearer = "Bearer " + GoogleAccountCredential.usingOAuth2(drive, List.of(DriveScopes.DRIVE_FILE))
                .setSelectedAccount(new Account("grace.reader@gmail.com", "com.google")).getToken();
        JsonArray files = JsonParser.parseString(new String(fetch("GET", "/drive/v3/files", bearer, null), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("files");
        assertEquals("Evening and Morning", files.get(files.size() - 1).getAsJsonObject().get("name").getAsString());
        String id = files.get(files.size() - 1).getAsJsonObject().get("id").getAsString();
        assertArrayEquals(Files.readAllBytes(exported("Evening and Morning.pdf").toPath()),
                fetch("GET", "/drive/v3/files/" + id + "?alt=media", bearer, null));
    }

    @Test
    public void shareWithNoNoteOpenDoesNothing() {
        AddNoteActivity notes = noteScreen(null);
        notes.findViewById(R.id.txt_share_note).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(notes).getNextStartedActivity());
    }
}
