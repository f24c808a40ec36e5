package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.splash.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.quarovan.rorbibleipadadhoc.TestApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading the Bible from the app's start: the free Bible's download, a chapter, browse, search and history. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ReaderTest {

    /** Draws the window once, as a frame does (starts the splash animation the reader waits for). */
    private static void frame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static int tourPages;

    /** From the launcher's "Open the Bible" on a fresh install: the free Bible is fetched, downloaded, toured and opened. */
    static ActivityController<HomeActivity> openFreeBible() {
        TestApp.backend();
        Application app = RuntimeEnvironment.getApplication();
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        launcher.findViewById(R.id.openBible).performClick();
        ActivityController<HomeActivity> reader = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup();
        HomeActivity home = reader.get();
        TestApp.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent download = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(DownloadService.class, download).create().get().onHandleIntent(download);
        TestApp.waitFor(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        Intent tourIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        reader.pause().stop();
        TakeATourImageScreenActivity tour = Robolectric.buildActivity(TakeATourImageScreenActivity.class, tourIntent).setup().get();
        tourPages = ((ViewPager) tour.findViewById(R.id.viewpager)).getAdapter().getCount();
        for (int i = 0; i < tourPages && !tour.isFinishing(); i++) tour.findViewById(R.id.btn_next_done).performClick();
        assertTrue(tour.isFinishing());
        reader.restart();
        shadowOf(home).receiveResult(tourIntent, shadowOf(tour).getResultCode(), null);
        reader.resume();
        return reader;
    }

    /** The verses on the screen (the reader's current page), in order. */
    private static List<String> shownVerses(Activity activity) {
        return shownVerses(activity.getWindow().getDecorView());
    }

    private static List<String> shownVerses(View root) {
        List<String> verses = new ArrayList<>();
        collectVerses(root, verses);
        return verses;
    }

    private static void collectVerses(View view, List<String> verses) {
        if (view.getId() == R.id.txt_bible_text && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            verses.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectVerses(((ViewGroup) view).getChildAt(i), verses);
        }
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txt_chapter_verse)).getText().toString();
    }

    /** Waits until the reader shows the chapter at the verse of the title, and returns the verses on the screen. */
    private static List<String> waitForChapter(Activity activity, String title) {
        TestApp.waitFor(() -> {
            frame(activity);
            return title(activity).equals(title) && !shownVerses(activity).isEmpty();
        });
        return shownVerses(activity);
    }

    @Test
    public void firstStartDownloadsTheFreeBibleAndShowsGenesis1() {
        HomeActivity home = openFreeBible().get();
        List<String> verses = waitForChapter(home, "KJV Free Bible – Genesis 1:1");

        assertEquals(3, tourPages);
        assertEquals("1 In the beginning God created the heaven and the earth.", verses.get(0));
        assertTrue(verses.get(1).startsWith("2 And the earth was without form"));
    }

    @Test
    public void browseOpensTheChosenBookChapterAndVerse() {
        HomeActivity home = openFreeBible().get();
        waitForChapter(home, "KJV Free Bible – Genesis 1:1");

        home.findViewById(R.id.img_browse).performClick();
        assertTrue(home.findViewById(R.id.chapter_popup_Layout).isShown());
        assertEquals(List.of("Gen"), TestApp.texts(home.findViewById(R.id.oldtestamentgrid)));
        click(home.findViewById(R.id.newtestamentgrid), "Joh");
        click(home.findViewById(R.id.chaptersgrid), "1");
        assertEquals(51, ((ViewGroup) home.findViewById(R.id.versesgrid)).getChildCount());
        click(home.findViewById(R.id.versesgrid), "14");
        assertFalse(home.findViewById(R.id.chapter_popup_Layout).isShown());
        assertTrue(waitForChapter(home, "KJV Free Bible – John 1:14").get(0).startsWith("14 And the Word was made flesh"));

        TestApp.browse(home, R.id.oldtestamentgrid, "Gen", "2", "3");
        assertTrue(waitForChapter(home, "KJV Free Bible – Genesis 2:3").get(0).startsWith("3 And God blessed the seventh day"));
    }

    /** Searches the text as the keyboard's search key does; returns the result page, or null when nothing was searched. */
    private static String search(HomeActivity home, String text) {
        EditText field = home.findViewById(R.id.et_searchRequest);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        if (!home.findViewById(R.id.txt_searchingText).isShown()) return null;
        TestApp.waitFor(() -> home.findViewById(R.id.searchResultView).isShown());
        WebView results = home.findViewById(R.id.searchResultView);
        return new String(Base64.decode(shadowOf(results).getLastLoadData().data, Base64.DEFAULT));
    }

    /** The verses the result page links to. */
    private static List<String> links(String results) {
        List<String> links = new ArrayList<>();
        Matcher link = Pattern.compile("<a href=\"mp://app_action\\?sel=oTS:&vD=([^\"]+)\" class=\"tl\">").matcher(results);
        while (link.find()) links.add(link.group(1));
        return links;
    }

    private static String alertMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static String searchCount(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.txt_searchCount)).getText().toString();
    }

    @Test
    public void searchListsTheVersesOfAWordAndOpensOne() {
        HomeActivity home = openFreeBible().get();
        waitForChapter(home, "KJV Free Bible – Genesis 1:1");
        home.findViewById(R.id.img_search).performClick();
        assertTrue(home.findViewById(R.id.search_popup_Layout).isShown());

        assertNull(search(home, "   "));
        assertEquals("", searchCount(home));
        home.findViewById(R.id.txt_history).performClick();
        assertEquals("Search History Not Found!", alertMessage());

        String results = search(home, "light");
        assertEquals("12", searchCount(home));
        assertEquals(12, links(results).size());
        assertTrue(links(results).containsAll(List.of("Genesis 1:3", "Genesis 1:18", "John 1:5", "John 1:9")));
        WebView page = home.findViewById(R.id.searchResultView);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mp://app_action?sel=oTS:&vD=John%201:5");
        assertTrue(waitForChapter(home, "KJV Free Bible – John 1:5").get(0).startsWith("5 And the light shineth in darkness"));

        home.findViewById(R.id.img_search).performClick();
        assertEquals("light", ((EditText) home.findViewById(R.id.et_searchRequest)).getText().toString());
        TestApp.waitFor(() -> searchCount(home).equals("12"));
        home.findViewById(R.id.txt_history).performClick();
        frame(home);
        assertEquals(List.of("KJV Free Bible – light - Any Word Search"), titles(home.findViewById(R.id.searchhistoryListView)));
    }

    @Test
    public void searchOptionsMatchExactlyOrWithinARange() {
        HomeActivity home = openFreeBible().get();
        waitForChapter(home, "KJV Free Bible – Genesis 1:1");
        home.findViewById(R.id.img_search).performClick();

        home.findViewById(R.id.txt_searchOptions).performClick();
        ((View) home.findViewById(R.id.ch_exactMatchSearch).getParent()).performClick();
        click(home.findViewById(R.id.searchOptionsLayout), "Go");
        String results = search(home, "the Word");
        assertEquals("4", searchCount(home));
        assertEquals(List.of("John 1:1", "John 1:14"), links(results));

        home.findViewById(R.id.txt_searchOptions).performClick();
        click(home.findViewById(R.id.searchOptionsLayout), "Predictive Search \u203a");
        ((View) home.findViewById(R.id.ch_newTestament).getParent()).performClick();
        click(home.findViewById(R.id.searchOptionsLayout), "Go");
        assertEquals("New Testament", ((TextView) home.findViewById(R.id.txt_exactMatchSearch)).getText().toString());
        results = search(home, "light");
        assertEquals("6", searchCount(home));
        assertEquals(List.of("John 1:4", "John 1:5", "John 1:7", "John 1:8", "John 1:9"), links(results));
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_history_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void historyListsTheChaptersReadAndReopensOne() {
        HomeActivity home = openFreeBible().get();
        waitForChapter(home, "KJV Free Bible – Genesis 1:1");
        TestApp.browse(home, R.id.newtestamentgrid, "Joh", "1", "14");
        waitForChapter(home, "KJV Free Bible – John 1:14");

        home.findViewById(R.id.img_history).performClick();
        assertTrue(home.findViewById(R.id.history_popup_Layout).isShown());
        frame(home);
        ListView history = home.findViewById(R.id.historyListView);
        assertEquals(List.of("KJV Free Bible – John 1:14", "KJV Free Bible – Genesis 1:1"), titles(history));
        history.performItemClick(history.getChildAt(1), 1, 1);
        assertFalse(home.findViewById(R.id.history_popup_Layout).isShown());
        waitForChapter(home, "KJV Free Bible – Genesis 1:1");

        home.findViewById(R.id.img_history).performClick();
        click(home.findViewById(R.id.history_popup_Layout), "Clear");
        frame(home);
        assertEquals(List.of(), titles(history));
    }

    private static View shownVerse(View view, int index) {
        List<View> found = new ArrayList<>();
        collectVerseViews(view, found);
        return found.get(index);
    }

    private static void collectVerseViews(View view, List<View> found) {
        if (view.getId() == R.id.txt_bible_text && view.isShown() && view.getGlobalVisibleRect(new Rect())) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectVerseViews(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /** The next activity started of the given type (the first start's tour is still among the started ones). */
    private static Intent nextStarted(Activity activity, Class<? extends Activity> type) {
        for (Intent intent = shadowOf(activity).getNextStartedActivity(); intent != null; intent = shadowOf(activity).getNextStartedActivity()) {
            if (type.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName())) return intent;
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    @Test
    public void longPressBarCopiesAndSharesTheVerseOfASignedInUser() {
        HomeActivity home = openFreeBible().get();
        waitForChapter(home, "KJV Free Bible – Genesis 1:1");
        UserPreferences.getInstance(home).setEmail("grace.reader@example.com");

        shownVerse(home.getWindow().getDecorView(), 0).performLongClick();
        assertTrue(home.findViewById(R.id.utilityPopupHeaderLayout).isShown());
        home.findViewById(R.id.img_aircommand_copy).performClick();
        String copied = ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("1 In the beginning God created the heaven and the earth.\n\nGenesis 1:1 - (KJV Free Bible)\nROR Bible+ - "));
        assertTrue(copied, copied.contains("code=w/rorb2/Genesis.1.1"));
        assertFalse(home.findViewById(R.id.utilityPopupHeaderLayout).isShown());

        shownVerse(home.getWindow().getDecorView(), 2).performLongClick();
        home.findViewById(R.id.img_aircommand_share).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        frame(home);
        VerseSharePopupActivity share = Robolectric.buildActivity(VerseSharePopupActivity.class,
                nextStarted(home, VerseSharePopupActivity.class)).setup().get();
        assertEquals("3 And God said, Let there be light: and there was light.",
                ((TextView) share.findViewById(R.id.txt_todayScripture)).getText().toString());
        share.findViewById(R.id.ll_defaultshare).performClick();
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("3 And God said, Let there be light: and there was light.Genesis 1:3 - (KJV Free Bible)"));
    }

    @Test
    public void splitViewOpensASecondBibleAtTheVerseRead() {
        HomeActivity home = openFreeBible().get();
        waitForChapter(home, "KJV Free Bible – Genesis 1:1");
        TestApp.browse(home, R.id.newtestamentgrid, "Joh", "1", "14");
        waitForChapter(home, "KJV Free Bible – John 1:14");

        home.findViewById(R.id.dragView).performClick();
        frame(home);
        ListView bibles = home.findViewById(R.id.splitViewLibraryListView);
        assertEquals(List.of("ROR Reference FREE"), TestApp.texts(bibles));
        bibles.performItemClick(bibles.getChildAt(0), 0, 0);
        View split = home.findViewById(R.id.splitViewBibleContentLayout);
        TestApp.waitFor(() -> {
            frame(home);
            return !shownVerses(split).isEmpty();
        });
        assertEquals("John 1:14", ((TextView) home.findViewById(R.id.txt_chapter_verse_SplitView)).getText().toString());
        assertTrue(shownVerses(split).get(0).startsWith("14 And the Word was made flesh"));
        assertEquals("KJV Free Bible – John 1:14", title(home));
    }

    private static void openLibrary(HomeActivity home, String item) {
        home.findViewById(R.id.img_home_drawer).performClick();
        home.findViewById(R.id.img_library).performClick();
        TestApp.waitFor(() -> {
            frame(home);
            return home.findViewById(R.id.listview) != null && TestApp.texts(home.findViewById(R.id.listview)).contains(item);
        });
        ListView library = home.findViewById(R.id.listview);
        for (int i = 0; i < library.getChildCount(); i++) {
            if (TestApp.texts(library.getChildAt(i)).contains(item)) {
                library.performItemClick(library.getChildAt(i), i, library.getItemIdAtPosition(i));
                frame(home);
                return;
            }
        }
        throw new AssertionError(item + " not in " + TestApp.texts(library));
    }

    @Test
    public void libraryOpensThePersonalWordTheTourAndTheBible() {
        HomeActivity home = openFreeBible().get();
        waitForChapter(home, "KJV Free Bible – Genesis 1:1");
        TestApp.browse(home, R.id.newtestamentgrid, "Joh", "1", "14");
        waitForChapter(home, "KJV Free Bible – John 1:14");

        openLibrary(home, "Personal Word From Pastor Chris");
        assertTrue(shadowOf((WebView) home.findViewById(R.id.webview_layout)).getLastLoadedUrl().endsWith("/RORBible/englishBibleFree/personalWord.htm"));
        openLibrary(home, "Take a Tour");
        assertEquals(3, nextStarted(home, TakeATourImageScreenActivity.class).getStringArrayExtra("BUNDLE_TOUR_IMAGE_URLS").length);
        openLibrary(home, "King James Version");
        assertTrue(waitForChapter(home, "KJV Free Bible – John 1:14").get(0).startsWith("14 And the Word"));
    }
}
