package com.quarovan.rorbibleipadadhoc;

import android.content.Context;

import com.quarovan.rorbibleipadadhoc.database.entities.BookmarkEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.HighlightEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.NoteEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookmarkDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HighlightDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.NotesDBHelper;
import com.quarovan.rorbibleipadadhoc.model.ChapterData;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.splash.MainActivity;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules of the shared layer that the jobs rest on: the database, the preferences, verse selections. */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aFreshInstallStoresAndReadsBackNotesBookmarksAndHighlights() {
        NoteEntity note = new NoteEntity();
        note.Text = "Light";
        note.Description = "God saw the light, that it was good.";
        note.DateCreated = CommonUtils.getCurrentGMTDateinIOSFormat();
        note.category = "Sermons";
        assertTrue(new NotesDBHelper(context).insert(note) > 0);

        BookmarkEntity older = bookmark("Genesis 1:1", "31-12-2025-10-00-00");
        BookmarkEntity newer = bookmark("John 1:1", "01-01-2026-09-00-00");
        new BookmarkDBHelper(context).insert(older);
        new BookmarkDBHelper(context).insert(newer);

        HighlightEntity highlight = new HighlightEntity();
        highlight.HighlightsTitle = "Genesis 1:3";
        highlight.chapter = "1";
        highlight.verse = "3";
        highlight.FontColor = "Yellow";
        highlight.HighlightsDate = CommonUtils.getCurrentGMTDateinIOSFormat();
        new HighlightDBHelper(context).insert(highlight);

        List<NoteEntity> notes = new NotesDBHelper(context).read();
        assertEquals(1, notes.size());
        assertEquals("God saw the light, that it was good.", notes.get(0).Description);
        assertEquals("Sermons", notes.get(0).category);
        // newest first, by date (their text order would put 31-12-2025 first)
        List<BookmarkEntity> bookmarks = new BookmarkDBHelper(context).read();
        assertEquals(Arrays.asList("John 1:1", "Genesis 1:1"),
                Arrays.asList(bookmarks.get(0).BookMarkTitle, bookmarks.get(1).BookMarkTitle));
        List<HighlightEntity> highlights = new HighlightDBHelper(context).read();
        assertEquals("Yellow", highlights.get(0).FontColor);
    }

    private static BookmarkEntity bookmark(String title, String date) {
        BookmarkEntity bookmark = new BookmarkEntity();
        bookmark.BookMarkTitle = title;
        bookmark.BookMarkDate = date;
        return bookmark;
    }

    @Test
    public void theLoginIsKeptAcrossARestartAndWipedAtLogout() {
        TestApp.backendDown();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        UserPreferences.getInstance(first.get()).setEmail("grace.reader@example.com");
        UserPreferences.getInstance(first.get()).setUserId("7");
        first.pause().stop().destroy();

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("grace.reader@example.com", UserPreferences.getInstance(second).getEmail());
        assertEquals("7", UserPreferences.getInstance(second).getUserId());

        UserPreferences.getInstance(second).clearUserData();
        assertEquals("", UserPreferences.getInstance(second).getEmail());
    }

    @Test
    public void selectedVersesAreInOrderOnlyWhenTheyFollowEachOther() {
        ArrayList<ChapterData> page = new ArrayList<>();
        for (int verse = 1; verse <= 4; verse++) page.add(verse(String.valueOf(verse)));

        assertTrue(CommonUtils.isVersesInOrder(page, new ArrayList<>(Arrays.asList(verse("2"), verse("3")))));
        assertFalse(CommonUtils.isVersesInOrder(page, new ArrayList<>(Arrays.asList(verse("1"), verse("3")))));
        assertTrue(CommonUtils.isFromSameChapter("1", new ArrayList<>(Arrays.asList(verse("1"), verse("4")))));
    }

    private static ChapterData verse(String id) {
        ChapterData data = new ChapterData();
        data.bid = "Genesis";
        data.cid = "1";
        data.verseId = id;
        data.dataType = ChapterData.VERSE;
        return data;
    }

    @Test
    public void everyOccurrenceOfASearchedWordIsFound() {
        assertEquals(Arrays.asList(4, 27), CommonUtils.getOccurances("And God said, Let there be God", "God"));
        assertTrue(CommonUtils.getOccurances("In the beginning", "").isEmpty());
    }
}
