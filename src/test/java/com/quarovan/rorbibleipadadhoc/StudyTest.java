package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.artifex.mupdfdemo.MuPDFReaderView;
import com.quarovan.rorbibleipadadhoc.database.helpers.AnnotationsDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.splash.MainActivity;
import com.quarovan.rorbibleipadadhoc.util.DialogUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import standin.backend.Backend;

import static com.quarovan.rorbibleipadadhoc.TestApp.alert;
import static com.quarovan.rorbibleipadadhoc.TestApp.alertMessage;
import static com.quarovan.rorbibleipadadhoc.TestApp.clickAlert;
import static com.quarovan.rorbibleipadadhoc.TestApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Student Bible's annotations and inspirational articles, the Audio Bible, PDF books and HTML resources, from the
 * app's start: the user's products come back by the store's restore and open from My Shelf or the Library. A tablet
 * screen (the app's own), so that a page holds the Student Bible's first verses with their inspirational article.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1280dp")
public class StudyTest {

    private static final String STUDENT_BIBLE = "The Student Bible";

    private Backend backend;

    @Before
    public void setUp() {
        backend = TestApp.backend();
    }

    private static StoreFragment store(HomeActivity home) {
        return (StoreFragment) home.mNavigationDrawerFragment.getCurrentFragment();
    }

    /**
     * The launcher's "Open the Bible" for a signed-in student on a fresh install: the store opens and downloads the free
     * Bible; the store's restore brings back the Student Bible, the Audio Bible and the PDF study guide; the product
     * the test reads is downloaded (the others' downloads are left out to keep the tests short).
     */
    private static HomeActivity startWithRestoredProducts(String sku) {
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).setEmail("student@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        main.findViewById(R.id.openBible).performClick();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestApp.waitFor(() -> !new BookDBHelper(home).read(null, "ProductSKU = \"rorb2\"", null, null).isEmpty());
        TestApp.runDownloads("rorb2");
        store(home).getView().findViewById(R.id.img_restore_purchase).performClick();
        TestApp.waitFor(() -> alert() != null && !alertMessage().isEmpty());
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        TestApp.runDownloads(sku);
        return home;
    }

    /** My Shelf: taps the title of the product. */
    private static void openFromMyShelf(HomeActivity home, String title) {
        home.findViewById(R.id.img_library).performClick();
        TestApp.waitFor(() -> home.mNavigationDrawerFragment.getCurrentFragment() instanceof LibraryFragment);
        home.findViewById(R.id.img_store).performClick();
        TestApp.waitFor(() -> home.mNavigationDrawerFragment.getCurrentFragment() instanceof StoreFragment);
        View view = store(home).getView();
        View tabs = view.findViewById(R.id.sliding_tabs_more);
        if (!tabs.isShown()) tabs = view.findViewById(R.id.sliding_tabs);
        ((ViewGroup) ((ViewGroup) tabs).getChildAt(0)).getChildAt(1).performClick();
        ListView list = view.findViewById(R.id.list_store_items);
        TestApp.waitFor(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.titleTextView);
                if (name.getText().toString().equals(title)) {
                    name.performClick();
                    return true;
                }
            }
            return false;
        });
    }

    /** Draws the window once, as a frame does (starts the splash animation the reader waits for). */
    private static void frame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static void collectVerses(View view, List<TextView> found) {
        if (view.getId() == R.id.txt_bible_text && view.isShown() && view.getGlobalVisibleRect(new Rect())) found.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectVerses(((ViewGroup) view).getChildAt(i), found);
        }
    }

    private static List<TextView> shownVerses(Activity activity) {
        List<TextView> found = new ArrayList<>();
        collectVerses(activity.getWindow().getDecorView(), found);
        return found;
    }

    /** Opens the Student Bible from My Shelf and waits for Genesis 1 with its annotations. */
    private static List<TextView> openStudentBible(HomeActivity home) {
        openFromMyShelf(home, STUDENT_BIBLE);
        TestApp.waitFor(() -> {
            frame(home);
            return !shownVerses(home).isEmpty();
        });
        return shownVerses(home);
    }

    /** The first shown view of the id under the root. */
    private static View shown(View view, int id) {
        if (!view.isShown()) return null;
        if (view.getId() == id && view.getGlobalVisibleRect(new Rect())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View shown(Activity activity, int id) {
        return shown(activity.getWindow().getDecorView(), id);
    }

    private static <T extends Activity> T startedFrom(Activity activity, Class<T> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void studentBibleVerseShowsItsAnnotations() {
        HomeActivity home = startWithRestoredProducts("rorb4");
        List<TextView> verses = openStudentBible(home);
        TextView verse1 = verses.get(0);
        assertTrue(verse1.getText().toString(), verse1.getText().toString().startsWith("1 In the beginning God created the heaven and the earth."));
        ClickableSpan[] marks = ((Spanned) verse1.getText()).getSpans(0, verse1.length(), ClickableSpan.class);
        assertEquals(5, marks.length);

        marks[0].onClick(verse1);
        View popup = shadowOf(home.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.commentaryradioButton).performClick();
        frame(home);
        View commentary = shown(home, R.id.annotationCommentaryView);
        assertEquals(List.of("Commentary", "Close", "Genesis 1:1", "The Bible opens with God, not with an argument for God."
                + " \"Created\" (bara) is used in Scripture only of God's work."), TestApp.texts(commentary).subList(0, 4));

        popup.findViewById(R.id.pictureradioButton).performClick();
        frame(home);
        shown(home, R.id.pictureLayout).performClick();
        AnnotationImageFullViewActivity picture = startedFrom(home, AnnotationImageFullViewActivity.class);
        assertEquals("Genesis 1:1", ((TextView) picture.findViewById(R.id.txt_annotationstitle)).getText().toString());
        assertEquals("The heaven above and the earth beneath.", ((TextView) picture.findViewById(R.id.txt_annotations_text)).getText().toString());

        popup.findViewById(R.id.videoradioButton).performClick();
        frame(home);
        shown(home, R.id.img_play_video_fullscreen).performClick();
        AnnotationVideoFullViewActivity video = startedFrom(home, AnnotationVideoFullViewActivity.class);
        assertEquals(backend.url() + "/annotations/media/genesis_1_1.mp4", shadowOf((VideoView) video.findViewById(R.id.videoView)).getVideoURIString());
    }

    private static int annotations(HomeActivity home) {
        return new AnnotationsDBHelper(home).read(null, null, null, null).size();
    }

    /** The Student Bible's download fetches the annotations; opening it fetches them again only when the cloud's are newer. */
    @Test
    public void annotationsAreFetchedAgainOnlyWhenTheCloudHasNewerOnes() {
        HomeActivity home = startWithRestoredProducts("rorb4");
        UserPreferences prefs = UserPreferences.getInstance(home);
        TestApp.waitFor(() -> annotations(home) == 4);
        assertEquals("2024-03-01 09:30:00", prefs.getAnnotationsLastSyncDate());
        new AnnotationsDBHelper(home).delete((String) null);

        TextView verse1 = openStudentBible(home).get(0);
        assertEquals(0, annotations(home));
        assertEquals(0, ((Spanned) verse1.getText()).getSpans(0, verse1.length(), ClickableSpan.class).length);

        prefs.setAnnotationsLastSyncDate("2024-01-15 08:00:00");
        tapRow(bibleVersions(home), STUDENT_BIBLE);
        TestApp.waitFor(() -> {
            frame(home);
            return annotations(home) == 4;
        });
        assertEquals("2024-03-01 09:30:00", prefs.getAnnotationsLastSyncDate());
    }

    @Test
    public void inspirationalArticleAmongTheVersesOpensAndPlays() {
        HomeActivity home = startWithRestoredProducts("rorb4");
        openStudentBible(home);
        View article = shown(home, R.id.inspaArticleLayout);
        assertEquals("Let There Be Light - Pastor Chris Oyakhilome", ((TextView) article.findViewById(R.id.txt_inspa_Article_Text)).getText().toString());

        article.findViewById(R.id.img_read).performClick();
        Intent read = shadowOf(home).getNextStartedActivityForResult().intent;
        InspirationArticlePopupActivity reader = Robolectric.buildActivity(InspirationArticlePopupActivity.class, read).setup().get();
        assertTrue(shadowOf((WebView) reader.findViewById(R.id.webview_layout)).getLastLoadedUrl().endsWith("/RORBible/rorb4/inspaArticles/let_there_be_light.htm"));

        String url = backend.url() + "/audio/inspa/let_there_be_light.wav";
        article.findViewById(R.id.img_Audio).performClick();
        InspirationAudioPlayerPage3Activity failed = startedFrom(home, InspirationAudioPlayerPage3Activity.class);
        assertEquals(home.getString(R.string.inspiration_audio_error), alertMessage());
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        assertTrue(failed.isFinishing());

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2000, 0));
        article.findViewById(R.id.img_Audio).performClick();
        InspirationAudioPlayerPage3Activity player = startedFrom(home, InspirationAudioPlayerPage3Activity.class);
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer media = ReflectionHelpers.getField(player, "mediaPlayer");
        assertEquals(DataSource.toDataSource(url), shadowOf(media).getDataSource());
        assertTrue(media.isPlaying());
        player.findViewById(R.id.img_play).performClick();
        assertFalse(media.isPlaying());
    }

    /** The audio Bible opened and its first verse tapped, Download chosen: the quality is asked. */
    private static HomeActivity audioBibleQualityAsked() {
        HomeActivity home = startWithRestoredProducts("rora1");
        openFromMyShelf(home, "King James Version Audio Bible");
        TestApp.waitFor(() -> {
            frame(home);
            return !shownVerses(home).isEmpty();
        });
        home.findViewById(R.id.img_browse).performClick();
        click(home.findViewById(R.id.oldtestamentgrid), "Gen");
        click(home.findViewById(R.id.chaptersgrid), "1");
        click(home.findViewById(R.id.versesgrid), "1");
        assertEquals("Would you like to Stream or Download this Audio Bible?", alertMessage());
        clickAlert(DialogInterface.BUTTON_NEGATIVE);
        TestApp.waitFor(() -> alert() != null && alertMessage().equals("What audio quality would you prefer?"));
        return home;
    }

    @Test
    public void audioBibleDownloadsTheChapterAndPlaysIt() {
        HomeActivity home = audioBibleQualityAsked();
        clickAlert(DialogInterface.BUTTON_NEGATIVE);
        File chapter = new File(home.getFilesDir(), "RORBible/rora1_sd/rora1_sd/Genesis/1.wav");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chapter.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1500, 0));
        TestApp.waitFor(() -> alert() != null && alertMessage().equals("Audio Bible download completed!"));
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        assertTrue(chapter.isFile());
        MediaPlayer media = ReflectionHelpers.getField(home.getCurrentFragment(), "mPlayer");
        assertEquals(DataSource.toDataSource(chapter.getAbsolutePath()), shadowOf(media).getDataSource());
    }

    @Test
    public void audioBibleDownloadCancelledAtOnceStaysCancelled() {
        HomeActivity home = audioBibleQualityAsked();
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ((AlertDialog) alert()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        while (!(ShadowDialog.getLatestDialog() instanceof DialogUtils)) shadowOf(Looper.getMainLooper()).runOneTask();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();   // Cancel, before the download reports anything
        assertEquals("Download was cancelled!", alertMessage());
        List<Thread> download = new ArrayList<>(Thread.getAllStackTraces().keySet());
        download.removeAll(before);
        download.removeIf(thread -> !thread.getName().startsWith("Thread-"));   // the downloader's plain thread
        TestApp.waitFor(() -> download.stream().noneMatch(Thread::isAlive));   // the download's thread has ended
        assertEquals("Download was cancelled!", alertMessage());
        assertFalse(UserPreferences.getInstance(home).isAudioBibleDownloaded("rora1"));
    }

    @Test
    public void pdfBookOpensFromMyShelfAndTurnsAPage() {
        HomeActivity home = startWithRestoredProducts("rorr31");
        ShadowPdfRenderer.opened.clear();
        openFromMyShelf(home, "Genesis 1: A Study Guide");
        frame(home);
        ViewGroup pages = home.findViewById(R.id.pdflayout);
        MuPDFReaderView reader = (MuPDFReaderView) pages.getChildAt(pages.getChildCount() - 1);
        assertEquals(3, reader.getAdapter().getCount());
        assertEquals(0, (int) ShadowPdfRenderer.opened.get(ShadowPdfRenderer.opened.size() - 1));
        long time = SystemClock.uptimeMillis();
        int w = reader.getWidth(), y = reader.getHeight() / 2;
        reader.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, w * 0.8f, y, 0));
        reader.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, w * 0.2f, y, 0));
        frame(home);
        assertEquals(1, (int) ShadowPdfRenderer.opened.get(ShadowPdfRenderer.opened.size() - 1));
    }

    /** Taps the row of the list (a list on the screen or in a popup) whose texts include the item. */
    private static void tapRow(ListView list, String item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (TestApp.texts(row).contains(item)) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(item + " not in the list");
    }

    /** The Library's Bible Versions (back from an opened sub-list first). */
    private static ListView bibleVersions(HomeActivity home) {
        home.findViewById(R.id.img_library).performClick();
        TestApp.waitFor(() -> home.mNavigationDrawerFragment.getCurrentFragment() instanceof LibraryFragment);
        frame(home);
        ListView library = home.findViewById(R.id.listview);
        List<String> first = TestApp.texts(library.getAdapter().getView(0, null, library));
        if (!first.contains(STUDENT_BIBLE) && !first.contains("Bible Versions")) home.findViewById(R.id.library_back_button_layout).performClick();
        if (!first.contains(STUDENT_BIBLE)) tapRow(library, "Bible Versions");
        return library;
    }

    /**
     * The Library's Bible Versions, the Student Bible's menu (its ⋮), then the
     * item of that menu.
     */
    private static ListView studentBibleMenu(HomeActivity home, String item) {
        ListView library = bibleVersions(home);
        library.getAdapter().getView(0, null, library).findViewById(R.id.more).performClick();
        View menu = shadowOf(home.getApplication()).getLatestPopupWindow().getContentView();
        tapRow(menu.findViewById(R.id.listview), item);
        return library;
    }

    private static String shownPage(HomeActivity home) {
        TestApp.waitFor(() -> home.findViewById(R.id.webview_layout) != null
                && shadowOf((WebView) home.findViewById(R.id.webview_layout)).getLastLoadedUrl() != null);
        return shadowOf((WebView) home.findViewById(R.id.webview_layout)).getLastLoadedUrl();
    }

    @Test
    public void libraryMenuOpensThePersonalWordAndTheArticles() {
        HomeActivity home = startWithRestoredProducts("rorb4");
        String bible = "file://" + new File(home.getFilesDir(), "RORBible/rorb4").getAbsolutePath();

        studentBibleMenu(home, "Personal Word");
        assertEquals(bible + "/personalWord.htm", shownPage(home));

        tapRow(studentBibleMenu(home, "Inspirational Articles"), "The Word Made Flesh");
        assertEquals(bible + "/inspaArticles/the_word_made_flesh.htm", shownPage(home));

    }
}
