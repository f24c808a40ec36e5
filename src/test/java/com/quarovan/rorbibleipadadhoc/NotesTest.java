package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.database.entities.DeletedDataEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.NoteEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.DeletedDataDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookmarkDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HighlightDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.NotesDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.PulpitDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.StoredVoiceNotesDBHelper;
import com.quarovan.rorbibleipadadhoc.note.AddNoteActivity;
import com.quarovan.rorbibleipadadhoc.note.NoteCategoryActivity;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bookmarks, highlights, notes with their categories and the Pulpit's sermons, from the reader's long-press bar. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class NotesTest {

    private static final String GENESIS_1 = "KJV Free Bible – Genesis 1:1";

    private static void frame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** As ReaderTest: the launcher's "Open the Bible" downloads the free Bible, the tour is passed, Genesis 1 is shown; signed in. */
    static ActivityController<HomeActivity> openFreeBible() {
        ActivityController<HomeActivity> reader = ReaderTest.openFreeBible();
        HomeActivity home = reader.get();
        waitForChapter(home, GENESIS_1);
        UserPreferences.getInstance(home).setEmail("grace.reader@example.com");
        return reader;
    }

    private static List<View> verseViews(View view, List<View> found) {
        if (view.getId() == R.id.txt_bible_text && view.isShown() && view.getGlobalVisibleRect(new Rect())) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) verseViews(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    private static TextView verse(Activity activity, int index) {
        return (TextView) verseViews(activity.getWindow().getDecorView(), new ArrayList<>()).get(index);
    }

    static void waitForChapter(Activity activity, String title) {
        TestApp.waitFor(() -> {
            frame(activity);
            return ((TextView) activity.findViewById(R.id.txt_chapter_verse)).getText().toString().equals(title)
                    && !verseViews(activity.getWindow().getDecorView(), new ArrayList<>()).isEmpty();
        });
    }

    /** Long-presses the first verse given and taps the others: the long-press bar with the verses selected. */
    private static void select(HomeActivity home, int... verses) {
        verse(home, verses[0]).performLongClick();
        for (int i = 1; i < verses.length; i++) verse(home, verses[i]).performClick();
        assertTrue(home.findViewById(R.id.utilityPopupHeaderLayout).isShown());
    }

    private static List<EditText> fields(View view, List<EditText> found) {
        if (view instanceof EditText) found.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) fields(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** Types the texts into the dialog's fields (once it is shown) and presses its positive button; returns the dialog. */
    private static AlertDialog fillIn(AlertDialog dialog, String... texts) {
        shadowOf(Looper.getMainLooper()).idle();
        List<EditText> fields = fields(dialog.getWindow().getDecorView(), new ArrayList<>());
        for (int i = 0; i < texts.length; i++) fields.get(i).setText(texts[i]);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    static AlertDialog fillIn(String... texts) {
        return fillIn((AlertDialog) ShadowDialog.getLatestDialog(), texts);
    }

    private static String alertMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The verses selected, the bar's note: the notes screen the reader starts (for its result), with its Create Note dialog. */
    static ShadowActivity.IntentForResult noteOn(HomeActivity home, int... verses) {
        select(home, verses);
        home.findViewById(R.id.img_aircommand_note).performClick();
        return shadowOf(home).getNextStartedActivityForResult();
    }

    private static List<String> rows(RecyclerView list) {
        frame((Activity) list.getContext());
        return TestApp.texts(list);
    }

    @Test
    public void bookmarkedVersesAreListedAddedAndOpenTheReader() {
        ActivityController<HomeActivity> reader = openFreeBible();
        HomeActivity home = reader.get();

        select(home, 0, 2);
        home.findViewById(R.id.img_aircommand_bookmark).performClick();
        assertFalse(home.findViewById(R.id.utilityPopupHeaderLayout).isShown());
        select(home, 2);
        home.findViewById(R.id.img_aircommand_bookmark).performClick();
        frame(home);
        assertTrue(TestApp.screenText(home).contains("Bible verse(s) already bookmarked!"));
        // the top bar's bookmark keeps the reference alone: refused for a verse bookmarked from the long-press bar
        home.findViewById(R.id.img_bookmark).performClick();
        assertEquals("Genesis 1:1 is previously bookmarked!", alertMessage());
        TestApp.browse(home, R.id.newtestamentgrid, "Joh", "1", "1");
        waitForChapter(home, "KJV Free Bible – John 1:1");
        home.findViewById(R.id.img_bookmark).performClick();
        fillIn();

        AccountTest.myStuff(home, "Bookmarks");
        BookmarkPopupActivity popup = Robolectric.buildActivity(BookmarkPopupActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = popup.findViewById(R.id.bookmarkListView);
        assertEquals(List.of("KJV Free Bible – Genesis 1:1", "KJV Free Bible – Genesis 1:3", "KJV Free Bible – John 1:1"), bookmarks(list));

        // the picker adds a verse of another book once
        pick(popup, R.id.sp_book, 1);
        pick(popup, R.id.sp_chapter, 0);
        pick(popup, R.id.sp_verse, 13);
        popup.findViewById(R.id.txt_add_bookmark).performClick();
        assertEquals(List.of("KJV Free Bible – Genesis 1:1", "KJV Free Bible – Genesis 1:3", "KJV Free Bible – John 1:1", "KJV Free Bible – John 1:14"), bookmarks(list));
        popup.findViewById(R.id.txt_add_bookmark).performClick();
        assertEquals("John 1:14 is previously bookmarked!", alertMessage());
        assertEquals(4, list.getAdapter().getCount());

        // Edit shows the delete buttons; a deletion is kept for the cloud sync
        popup.findViewById(R.id.txt_edit).performClick();
        frame(popup);
        list.getChildAt(row(list, "KJV Free Bible – Genesis 1:1")).findViewById(R.id.btn_delete).performClick();
        assertEquals(List.of("KJV Free Bible – Genesis 1:3", "KJV Free Bible – John 1:1", "KJV Free Bible – John 1:14"), bookmarks(list));
        List<DeletedDataEntity> deleted = new DeletedDataDBHelper(popup).read();
        assertEquals("tblBookMark", deleted.get(0).vTablename);
        assertTrue(deleted.get(0).vRecordDetails.contains("\"BookMarkTitle\":\"Genesis 1:1\""));

        int john = row(list, "KJV Free Bible – John 1:14");
        list.performItemClick(list.getChildAt(john), john, john);
        assertTrue(popup.isFinishing());
        reader.newIntent(shadowOf(popup).getNextStartedActivity());
        waitForChapter(home, "KJV Free Bible – John 1:14");
    }

    private static int row(ListView list, String text) {
        int i = 0;
        while (!TestApp.texts(list.getChildAt(i)).contains(text)) i++;
        return i;
    }

    private static void pick(Activity activity, int spinner, int position) {
        ((android.widget.Spinner) activity.findViewById(spinner)).setSelection(position);
        frame(activity);
    }

    private static List<String> bookmarks(ListView list) {
        frame((Activity) list.getContext());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_bookmark_title)).getText().toString());
        }
        titles.sort(null);
        return titles;
    }

    @Test
    public void topBarBookmarksTheChapterAndOpensTheNotesOfASignedInUserOnly() {
        ActivityController<HomeActivity> reader = openFreeBible();
        HomeActivity home = reader.get();
        UserPreferences.getInstance(home).setEmail("");
        while (shadowOf(home).getNextStartedActivityForResult() != null) ; // the start's own
        home.findViewById(R.id.img_notetaken).performClick();
        assertEquals("Please sign in to bookmark, highlight, take notes and share verses.", alertMessage());
        home.findViewById(R.id.img_bookmark).performClick();
        assertEquals("Please sign in to bookmark, highlight, take notes and share verses.", alertMessage());
        assertEquals(null, shadowOf(home).getNextStartedActivityForResult());
        assertTrue(new BookmarkDBHelper(home).read().isEmpty());

        UserPreferences.getInstance(home).setEmail("grace.reader@example.com");
        home.findViewById(R.id.img_bookmark).performClick();
        assertEquals("You're about to bookmark Genesis 1:1 ? ", alertMessage());
        fillIn();
        assertTrue(alertMessage().startsWith("Genesis 1:1 has been successfully bookmarked!"));
        home.findViewById(R.id.img_bookmark).performClick();
        assertEquals("Genesis 1:1 is previously bookmarked!", alertMessage());
        assertEquals(1, new BookmarkDBHelper(home).read().size());
        ShadowDialog.getLatestDialog().dismiss();

        home.findViewById(R.id.img_notetaken).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(745, started.requestCode);
        AddNoteActivity notes = Robolectric.buildActivity(AddNoteActivity.class, started.intent).setup().get();
        assertFalse(notes.findViewById(R.id.noteLayout).isShown());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void highlightedVerseStaysHighlightedWhenTheChapterIsReopened() {
        ActivityController<HomeActivity> reader = openFreeBible();
        HomeActivity home = reader.get();

        select(home, 1);
        home.findViewById(R.id.img_aircommand_highlight).performClick();
        PopupWindow colours = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View second = ((ViewGroup) colours.getContentView()).getChildAt(1);
        second.performClick();
        int colour = UserPreferences.getInstance(home).getHighlightColor();
        assertEquals(1, new HighlightDBHelper(home).read().size());

        TestApp.browse(home, R.id.newtestamentgrid, "Joh", "1", "1");
        waitForChapter(home, "KJV Free Bible – John 1:1");
        TestApp.browse(home, R.id.oldtestamentgrid, "Gen", "1", "1");
        waitForChapter(home, GENESIS_1);
        assertEquals(List.of(colour), highlights(verse(home, 1)));
        assertEquals(List.of(), highlights(verse(home, 0)));
    }

    private static List<Integer> highlights(TextView verse) {
        List<Integer> colours = new ArrayList<>();
        CharSequence text = verse.getText();
        if (text instanceof Spanned) {
            for (BackgroundColorSpan span : ((Spanned) text).getSpans(0, text.length(), BackgroundColorSpan.class)) {
                if (span.getBackgroundColor() != 0) colours.add(span.getBackgroundColor());
            }
        }
        return colours;
    }

    @Test
    public void noteOnVersesGetsANewCategoryANewTitleAndIsListed() {
        ActivityController<HomeActivity> reader = openFreeBible();
        HomeActivity home = reader.get();

        ShadowActivity.IntentForResult started = noteOn(home, 1, 2);
        AddNoteActivity notes = Robolectric.buildActivity(AddNoteActivity.class, started.intent).setup().get();
        assertEquals("Genesis 1:2", fields(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).get(0).getText().toString().trim());
        assertFalse(fillIn("Light", "Pastor Chris").isShowing());
        assertEquals(100, shadowOf(notes).getResultCode());
        assertTrue(((TextView) notes.findViewById(R.id.txt_verse_content)).getText().toString().contains("Let there be light"));

        notes.findViewById(R.id.img_add_category).performClick();
        fillIn("Sermon Prep");
        notes.findViewById(R.id.spinnerText).performClick();
        ListView categories = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.spinnerList);
        assertEquals("Sermon Prep", ((com.quarovan.rorbibleipadadhoc.database.entities.Category) categories.getAdapter().getItem(1)).category);
        categories.performItemClick(categories.getAdapter().getView(1, null, categories), 1, 1);
        ((EditText) notes.findViewById(R.id.et_note_description)).setText("God speaks light into darkness.");
        notes.findViewById(R.id.btn_save_note).performClick();
        notes.findViewById(R.id.txt_note_title).performClick();
        fillIn("Let There Be Light");

        NoteEntity note = new NotesDBHelper(notes).read().get(0);
        assertEquals(List.of("Let There Be Light", "Sermon Prep", "God speaks light into darkness."), List.of(note.Text, note.category, note.Description));
        assertEquals("Genesis 1:2-3 - (KJV Free Bible)", note.footerContent);
        assertTrue(rows(notes.findViewById(R.id.notesRecyclerView)).contains("Let There Be Light"));

        // back in the reader the chapter is reloaded with the note's mark on its verses
        shadowOf(home).receiveResult(started.intent, 100, null);
        waitForChapter(home, GENESIS_1);
        View mark = ((View) verse(home, 2).getParent()).findViewById(R.id.note_verse_selection);
        assertTrue(mark.isShown());
        assertFalse(((View) verse(home, 0).getParent()).findViewById(R.id.note_verse_selection).isShown());
        mark.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        AddNoteActivity reopened = Robolectric.buildActivity(AddNoteActivity.class, open).setup().get();
        assertEquals("Let There Be Light", ((TextView) reopened.findViewById(R.id.txt_note_title)).getText().toString());
    }

    @Test
    public void noteTitlesMustBeGivenAndNew() {
        ActivityController<HomeActivity> reader = openFreeBible();
        HomeActivity home = reader.get();
        AddNoteActivity notes = Robolectric.buildActivity(AddNoteActivity.class, noteOn(home, 0).intent).setup().get();
        AlertDialog create = (AlertDialog) ShadowDialog.getLatestDialog();
        fillIn(create, "", "Pastor Chris");
        assertEquals("Enter Note Title", alertMessage());
        fillIn(create, "Beginning", "");
        assertEquals("Enter Author Name", alertMessage());
        assertTrue(create.isShowing());
        assertTrue(new NotesDBHelper(home).read().isEmpty());
        fillIn(create, "Beginning", "Pastor Chris");
        assertFalse(create.isShowing());

        notes.findViewById(R.id.txt_note_title).performClick();
        AlertDialog edit = fillIn("");
        assertEquals("Enter New Title Name", alertMessage());
        assertTrue(edit.isShowing());

        notes = Robolectric.buildActivity(AddNoteActivity.class, noteOn(home, 1).intent).setup().get();
        create = (AlertDialog) ShadowDialog.getLatestDialog();
        fillIn(create, "Beginning", "Pastor Chris");
        assertEquals("A Note with this title already exists. Kindly provide new Note Title.", alertMessage());
        assertTrue(create.isShowing());
        assertEquals(List.of("Beginning"), titles(notes.findViewById(R.id.notesRecyclerView)));
        assertEquals(1, new NotesDBHelper(home).read().size());
    }

    @Test
    public void sermonOfSelectedNotesListsThemAndKeepsAVoiceNote() {
        ActivityController<HomeActivity> reader = openFreeBible();
        HomeActivity home = reader.get();
        for (String title : new String[]{"Creation", "Light"}) {
            Robolectric.buildActivity(AddNoteActivity.class, noteOn(home, title.equals("Creation") ? 0 : 2).intent).setup();
            fillIn(title, "Pastor Chris");
        }

        // My Stuff's Pulpit turns the screen to landscape, where the Pulpit opens beside the reader
        AccountTest.myStuff(home, "Pulpit");
        home = reader.recreate().get();
        View pulpit = home.findViewById(R.id.pulpit_popup_Layout);
        RecyclerView annotated = pulpit.findViewById(R.id.recyclerViewAnnotatedNotes);
        assertEquals(List.of("Creation", "Light"), sortedTitles(annotated));
        pulpit.findViewById(R.id.addCategory).performClick();
        assertEquals("Please Select At least One Note", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        annotated.getChildAt(0).performLongClick();
        int light = titles(annotated).indexOf("Light");
        annotated.getChildAt(light).performClick();
        pulpit.findViewById(R.id.addCategory).performClick();
        fillIn("Genesis Sermon", "Pastor Chris");
        RecyclerView sermons = pulpit.findViewById(R.id.recyclerViewSermon);
        assertEquals(List.of("Genesis Sermon - Pastor Chris"), rows(sermons));
        annotated.getChildAt(0).performLongClick();
        annotated.getChildAt(titles(annotated).indexOf("Creation")).performClick();
        pulpit.findViewById(R.id.addCategory).performClick();
        fillIn("Genesis Sermon", "Pastor Chris");
        assertEquals("A Sermon with this title already exists. Kindly provide new Sermon Title.", alertMessage());
        assertEquals(1, new PulpitDBHelper(home).read().size());

        sermons.getChildAt(0).performClick();
        ActivityController<NoteCategoryActivity> sermonScreen = Robolectric.buildActivity(NoteCategoryActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        NoteCategoryActivity sermon = sermonScreen.get();
        RecyclerView notes = sermon.findViewById(R.id.notesRecyclerView);
        assertEquals(List.of("Light"), titles(notes));
        notes.getChildAt(0).performClick();
        assertTrue(((TextView) sermon.findViewById(R.id.txt_verse_content)).getText().toString().contains("Let there be light"));

        View record = sermon.findViewById(R.id.txt_record_voice_note);
        record.performClick();
        assertEquals(android.Manifest.permission.RECORD_AUDIO, shadowOf(sermon).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(sermon.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        record.performClick();
        assertEquals("Stop Recording", ((TextView) record).getText().toString());
        record.performClick();
        RecyclerView voiceNotes = sermon.findViewById(R.id.voiceNotesRecyclerView);
        assertEquals(1, voiceNotes.getAdapter().getItemCount());
        String recorded = new StoredVoiceNotesDBHelper(sermon).read().get(0).filePath;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorded), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        frame(sermon);
        voiceNotes.getChildAt(0).findViewById(R.id.voiceNote).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // the sermon's note is edited in the notes screen; back in the sermon it shows the new title
        sermon.findViewById(R.id.txt_edit_note).performClick();
        AddNoteActivity edit = Robolectric.buildActivity(AddNoteActivity.class, shadowOf(sermon).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.txt_note_title).performClick();
        fillIn("Light of the World");
        edit.findViewById(R.id.txt_back).performClick();
        assertTrue(edit.isFinishing());
        sermonScreen.pause().stop().restart().resume();
        assertEquals(List.of("Light of the World"), titles(notes));
    }

    private static List<String> titles(RecyclerView list) {
        frame((Activity) list.getContext());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_bookmark_title)).getText().toString());
        }
        return titles;
    }

    /** The titles of the rows, in alphabetical order (rows made in the same second come in any order). */
    private static List<String> sortedTitles(RecyclerView list) {
        List<String> titles = titles(list);
        titles.sort(null);
        return titles;
    }
}
