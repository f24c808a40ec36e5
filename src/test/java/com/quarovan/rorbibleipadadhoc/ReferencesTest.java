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
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.ktx.jsonrefrencepopup.JsonReferencePopUpActivity;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.splash.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.quarovan.rorbibleipadadhoc.TestApp.alert;
import static com.quarovan.rorbibleipadadhoc.TestApp.click;
import static com.quarovan.rorbibleipadadhoc.TestApp.clickAlert;
import static com.quarovan.rorbibleipadadhoc.TestApp.runDownloads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cross-references, Strong's numbers, dictionaries and concordances of the Strong's-numbered Bible (rorb3), from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReferencesTest {

    private static final String STRONGS = "ROR Reference Study Bible (with Strong's Numbering)";

    /** Draws the window once, as a frame does (starts the reader's splash animation). */
    private static void frame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static List<BookEntity> books(String sku) {
        return new BookDBHelper(RuntimeEnvironment.getApplication()).read(null, "ProductSKU = \"" + sku + "\"", null, null);
    }

    /** A user who owns the Strong's Bible starts the app; on My Shelf the restore brings it back and it downloads. */
    private static HomeActivity strongsBibleRestored() {
        TestApp.backend();
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).setEmail("strongs@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        main.findViewById(R.id.openBible).performClick();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestApp.waitFor(() -> !books("rorb2").isEmpty());
        runDownloads();
        StoreFragment store = (StoreFragment) home.mNavigationDrawerFragment.getCurrentFragment();
        store.getView().findViewById(R.id.img_restore_purchase).performClick();
        TestApp.waitFor(() -> alert() != null && !books("rorb3").isEmpty());
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        TestApp.waitFor(() -> {
            runDownloads();
            return new File(home.getFilesDir(), "RORBible/englishStrongsNumbering/books/John.xml").isFile();
        });
        return home;
    }

    private static void pick(ListView list, String item) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestApp.texts(list.getChildAt(i)).contains(item)) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError(item + " not in " + TestApp.texts(list));
    }

    /** The drawer's Library, then the given rows one after the other. */
    private static void openLibrary(HomeActivity home, String... items) {
        if (!home.findViewById(R.id.img_library).isShown()) home.findViewById(R.id.img_home_drawer).performClick();
        home.findViewById(R.id.img_library).performClick();
        for (String item : items) {
            TestApp.waitFor(() -> {
                frame(home);
                return home.findViewById(R.id.listview) != null && TestApp.texts(home.findViewById(R.id.listview)).contains(item);
            });
            pick(home.findViewById(R.id.listview), item);
        }
        frame(home);
    }

    /** The Library's menu (⋮) of the Strong's Bible, then one of its items. */
    private static void libraryMenu(HomeActivity home, String item) {
        openLibrary(home, "Bible Versions");
        ListView library = home.findViewById(R.id.listview);
        for (int i = 0; i < library.getChildCount(); i++) {
            if (TestApp.texts(library.getChildAt(i)).contains(STRONGS)) library.getChildAt(i).findViewById(R.id.more).performClick();
        }
        ListView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        items.layout(0, 0, 1000, 1000);
        pick(items, item);
        frame(home);
    }

    private static List<TextView> shown(View view, int id, List<TextView> found) {
        if (view.getId() == id && view.isShown() && view.getGlobalVisibleRect(new Rect())) found.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) shown(((ViewGroup) view).getChildAt(i), id, found);
        }
        return found;
    }

    private static List<TextView> verses(View root) {
        return shown(root, R.id.txt_bible_text, new ArrayList<>());
    }

    private static List<TextView> waitForChapter(Activity activity, String title) {
        TestApp.waitFor(() -> {
            frame(activity);
            return text(activity, R.id.txt_chapter_verse).equals(title) && !verses(activity.getWindow().getDecorView()).isEmpty();
        });
        return verses(activity.getWindow().getDecorView());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The Strong's Bible opened from the Library (at Genesis 1:1). */
    private static HomeActivity strongsBible() {
        HomeActivity home = strongsBibleRestored();
        openLibrary(home, "Bible Versions", STRONGS);
        waitForChapter(home, "KJV Strong's Numbering – Genesis 1:1");
        TestApp.waitFor(() -> {
            frame(home);
            return !home.mNavigationDrawerFragment.isDrawerOpen();   // closed, its Library back at the top (still closing, a tap keeps the Bibles' list)
        });
        return home;
    }

    /** Taps the link of the text that starts so (a reference letter, or a word of a Strong's number while the numbers are hidden). */
    private static void tap(TextView view, String link) {
        Spanned text = (Spanned) view.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().startsWith(link)) {
                span.onClick(view);
                return;
            }
        }
        throw new AssertionError(link + " is no link in " + text);
    }

    private static TextView verse(HomeActivity home, String number) {
        for (TextView verse : verses(home.getWindow().getDecorView())) {
            if (verse.getText().toString().startsWith(number + " ")) return verse;
        }
        throw new AssertionError("verse " + number + " not shown");
    }

    /** The activity started for a result of the given type, created as the system would. */
    private static <T extends Activity> T started(Activity from, Class<T> type) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        while (next != null && !next.intent.getComponent().getClassName().equals(type.getName())) next = shadowOf(from).getNextStartedActivityForResult();
        if (next == null) throw new AssertionError(type.getSimpleName() + " not started");
        T activity = Robolectric.buildActivity(type, next.intent).setup().get();
        frame(activity);
        return activity;
    }

    /** Hands the finished activity's result back to the one that started it. */
    private static void finished(Activity activity, Activity from) {
        assertTrue(activity.isFinishing());
        shadowOf(from).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    }

    @Test
    public void referenceLetterListsItsVersesAndOpensOneInTheMainWindow() {
        HomeActivity home = strongsBible();
        TestApp.browse(home, R.id.newtestamentgrid, "Joh", "3", "16");
        waitForChapter(home, "KJV Strong's Numbering – John 3:16");
        tap(verse(home, "16"), "a");
        JsonReferencePopUpActivity popup = started(home, JsonReferencePopUpActivity.class);
        assertEquals("John 3:16 -  {Ref. a}", text(popup, R.id.txt_title));
        View container = popup.findViewById(R.id.container);
        List<String> list = TestApp.texts(container);
        assertEquals(List.of("John 3", "3:16", "a", "Romans 5:8,", "1 John 4:9"), list.subList(0, 5));

        click(container, "Romans 5:8,");
        TestApp.waitFor(() -> {
            frame(popup);
            return !verses(container).isEmpty();
        });
        assertEquals("Romans 5:8", text(popup, R.id.txt_title));
        assertTrue(verses(container).get(0).getText().toString().startsWith("8 But God"));
        assertTrue(popup.findViewById(R.id.utilityBar).isShown());
        popup.findViewById(R.id.txt_back).performClick();
        frame(popup);
        assertEquals(list, TestApp.texts(container));

        click(container, "Romans 5:8,");
        popup.findViewById(R.id.txt_switch).performClick();
        ListView modes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        modes.performItemClick(modes.getChildAt(0), 0, 0);
        finished(popup, home);
        assertTrue(waitForChapter(home, "KJV Strong's Numbering – Romans 5:8").get(0).getText().toString().startsWith("8 But God"));
    }

    @Test
    public void strongsNumberShowsItsEntryAndTheVersesOfItsWord() {
        HomeActivity home = strongsBible();
        TestApp.browse(home, R.id.newtestamentgrid, "Joh", "3", "16");
        waitForChapter(home, "KJV Strong's Numbering – John 3:16");
        tap(verse(home, "16"), "God");
        StrongTextPopupActivity popup = started(home, StrongTextPopupActivity.class);
        assertEquals("g2316", text(popup, R.id.txt_strong_number));
        assertTrue(text(popup, R.id.txt_strongText).startsWith("G2316 θεός theos"));
        assertTrue(text(popup, R.id.txt_strongText).contains("a deity, especially the supreme Divinity"));

        popup.findViewById(R.id.lookupWord).performClick();
        TestApp.waitFor(() -> {
            frame(popup);
            return TestApp.texts(popup.findViewById(R.id.strongTextRecyclerView)).contains("5:8");
        });
        RecyclerView results = popup.findViewById(R.id.strongTextRecyclerView);
        assertEquals("GOD: 3 results", text(popup, R.id.resultsNumber));
        assertEquals(List.of("GOD", "John", "3:16"), TestApp.texts(results).subList(0, 3));
        assertEquals(List.of("Romans", "5:8", "8 But God commendeth his love toward us, in that, while we were yet sinners, Christ died for us."),
                TestApp.texts(results.getChildAt(2)));
        results.getChildAt(2).performClick();
        finished(popup, home);
        assertTrue(waitForChapter(home, "KJV Strong's Numbering – Romans 5:8").get(0).getText().toString().startsWith("8 But God"));
    }

    @Test
    public void linkInAnEntryOpensTheEntryItNamesAndTheBarGoesBack() {
        HomeActivity home = strongsBible();
        TestApp.browse(home, R.id.newtestamentgrid, "Rom", "5", "8");
        waitForChapter(home, "KJV Strong's Numbering – Romans 5:8");
        tap(verse(home, "8"), "love");
        StrongTextPopupActivity popup = started(home, StrongTextPopupActivity.class);
        TextView entry = popup.findViewById(R.id.txt_strongText);
        assertTrue(entry.getText().toString().startsWith("G26 ἀγάπη agape"));
        assertFalse(popup.findViewById(R.id.topLayout).isShown());

        tap(entry, "g0025");
        assertTrue(entry.getText().toString().startsWith("G25 ἀγαπάω agapao"));
        assertTrue(popup.findViewById(R.id.topLayout).isShown());
        popup.findViewById(R.id.topLayout).performClick();
        assertTrue(entry.getText().toString().startsWith("G26 ἀγάπη agape"));
        assertFalse(popup.findViewById(R.id.topLayout).isShown());
    }

    @Test
    public void lookUpAfterALinkSearchesTheWordOfTheEntryShown() {
        HomeActivity home = strongsBible();
        TestApp.browse(home, R.id.newtestamentgrid, "Rom", "5", "8");
        waitForChapter(home, "KJV Strong's Numbering – Romans 5:8");
        tap(verse(home, "8"), "love");
        StrongTextPopupActivity popup = started(home, StrongTextPopupActivity.class);
        tap(popup.findViewById(R.id.txt_strongText), "g0025");
        popup.findViewById(R.id.lookupWord).performClick();
        TestApp.waitFor(() -> {
            frame(popup);
            return text(popup, R.id.resultsNumber).startsWith("LOVED");
        });
        assertEquals(List.of("LOVED", "John", "3:16"), TestApp.texts(popup.findViewById(R.id.strongTextRecyclerView)).subList(0, 3));
    }

    @Test
    public void strongsNumberOpensInTheSplitWindowWhenTheSettingsSaySo() {
        HomeActivity home = strongsBible();
        UserPreferences.getInstance(home).setSelectedTypeForDictionaryView("Split Window");
        tap(verse(home, "1"), "God");
        frame(home);
        assertEquals("h0430", text(home, R.id.txt_chapter_verse_SplitView));
        View split = home.findViewById(R.id.splitViewDictionaryContentLayout);
        assertTrue(split.isShown());
        TextView entry = shown(split, R.id.txt_strongText, new ArrayList<>()).get(0);
        assertTrue(entry.getText().toString(), entry.getText().toString().startsWith("H430 "));
        for (ShadowActivity.IntentForResult next; (next = shadowOf(home).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(StrongTextPopupActivity.class.getName(), next.intent.getComponent().getClassName());
        }
    }

    @Test
    public void unknownStrongsNumberIsReportedAndHasNoWords() {
        HomeActivity home = strongsBible();
        TestApp.browse(home, R.id.oldtestamentgrid, "Gen", "1", "2");
        waitForChapter(home, "KJV Strong's Numbering – Genesis 1:2");
        tap(verse(home, "2"), "form");
        StrongTextPopupActivity popup = started(home, StrongTextPopupActivity.class);
        assertEquals("h8414", text(popup, R.id.txt_strong_number));
        assertEquals("Strong number 'h8414' not found", ((TextView) alert().findViewById(android.R.id.message)).getText().toString());
        assertEquals("", text(popup, R.id.txt_strongText));
        popup.findViewById(R.id.lookupWord).performClick();
        assertEquals("Strong Word not Found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dictionarySearchSuggestsEntriesAndOpensTheChosenOne() {
        HomeActivity home = strongsBible();
        libraryMenu(home, "The Greek Dictionary");
        TestApp.waitFor(() -> {
            frame(home);
            return TestApp.texts(home.getWindow().getDecorView()).contains("The Greek Dictionary");
        });
        String first = TestApp.screenText(home);
        assertTrue(first, first.contains("G1 Α A"));

        AutoCompleteTextView search = home.findViewById(R.id.et_search);
        ((ShadowViewRootImpl) Shadow.extract(home.getWindow().getDecorView().getViewRootImpl())).callWindowFocusChanged(true);
        search.requestFocus();
        search.setText("g00");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        TestApp.waitFor(search::isPopupShowing);
        List<String> suggested = new ArrayList<>();
        for (int i = 0; i < search.getAdapter().getCount(); i++) suggested.add(String.valueOf(search.getAdapter().getItem(i)));
        assertEquals(List.of("g0001", "g0025", "g0026"), suggested);
        ListView dropDown = ((ListPopupWindow) ReflectionHelpers.getField(search, "mPopup")).getListView();
        dropDown.performItemClick(dropDown.getChildAt(1), 1, 1);
        TestApp.waitFor(() -> {
            frame(home);
            return !TestApp.screenText(home).contains("G1 Α A");
        });
        String shown = TestApp.screenText(home);
        assertTrue(shown, shown.contains("G25 ἀγαπάω agapao"));
        assertEquals("", search.getText().toString());
    }

    /** Library ⋮ -> the Enhanced Concordance -> G-Concordance: the rows of its word shown. */
    private static List<TextView> gConcordance(HomeActivity home) {
        libraryMenu(home, "The ROR Enhanced Strong's Concordance");
        assertEquals(List.of("E-Concordance", "G-Concordance", "L-Concordance", "W-Concordance"), TestApp.texts(home.findViewById(R.id.listview)));
        pick(home.findViewById(R.id.listview), "G-Concordance");
        TestApp.waitFor(() -> {
            frame(home);
            return TestApp.screenText(home).contains("Rom. 5:8");
        });
        return shown(home.getWindow().getDecorView(), R.id.txt_strongText, new ArrayList<>());
    }

    @Test
    public void concordanceListsTheVersesOfAWordAndOpensTheirDictionaryEntry() {
        HomeActivity home = strongsBible();
        List<TextView> rows = gConcordance(home);
        List<String> texts = new ArrayList<>();
        for (TextView row : rows) texts.add(row.getText().toString());
        assertEquals("GOD", texts.get(0));
        assertEquals("Gen. 1:1 In the beginning God created the heaven and the earth. [H0430]", texts.get(1));
        assertEquals("Rom. 5:8 But God commendeth his love toward us, [G2316]", texts.get(6));

        tap(rows.get(1), "[H0430]");
        StrongTextPopupActivity popup = started(home, StrongTextPopupActivity.class);
        assertEquals("h0430", text(popup, R.id.txt_strong_number));
        assertTrue(text(popup, R.id.txt_strongText), text(popup, R.id.txt_strongText).startsWith("H430 "));
    }

    /** The file the web view shows (it is in the bible). */
    private static String page(WebView view) throws Exception {
        return new String(Files.readAllBytes(new File(shadowOf(view).getLastLoadedUrl().substring("file://".length())).toPath()), StandardCharsets.UTF_8);
    }

    /** The link of the given text in the shown page, as the web view follows it. */
    private static String link(WebView view, String text) throws Exception {
        Matcher link = Pattern.compile("href=\"([^\"]+)\">" + text + "<").matcher(page(view));
        assertTrue(text + " not in " + page(view), link.find());
        String url = shadowOf(view).getLastLoadedUrl();
        return url.substring(0, url.lastIndexOf('/') + 1) + link.group(1);
    }

    @Test
    public void referenceLetterOpensItsReferencePageInTheSplitWindowWhenTheSettingsSaySo() throws Exception {
        HomeActivity home = strongsBible();
        TestApp.browse(home, R.id.newtestamentgrid, "Joh", "3", "16");
        waitForChapter(home, "KJV Strong's Numbering – John 3:16");
        UserPreferences.getInstance(home).setSelectedTypeForReferenceView("Split Window");
        tap(verse(home, "16"), "a");
        frame(home);
        assertTrue(home.findViewById(R.id.popupViewLayout_SplitViewPopup).isShown());
        assertEquals("John 3:16 -  {Ref. a}", text(home, R.id.txt_title_SplitViewPopup));
        WebView page = home.findViewById(R.id.webview_layout_SplitViewPopup);
        String refs = shadowOf(page).getLastLoadedUrl();
        assertTrue(refs, refs.endsWith("/RORBible/englishStrongsNumbering/html/JohnRef.htm"));

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link(page, "Romans 5:8"));
        assertEquals("5:8", text(home, R.id.txt_title_SplitViewPopup));
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/html/Romans.htm"));
        assertTrue(page(page).contains(">8 But God commendeth his love toward us,"));
        home.findViewById(R.id.txt_back_SplitViewPopup).performClick();
        assertEquals(refs, shadowOf(page).getLastLoadedUrl());
        for (ShadowActivity.IntentForResult next; (next = shadowOf(home).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(JsonReferencePopUpActivity.class.getName(), next.intent.getComponent().getClassName());
        }
    }

    @Test
    public void concordanceVerseLinkShowsThatVerseOfThePlainBible() throws Exception {
        HomeActivity home = strongsBible();
        TextView row = null;
        for (TextView shown : gConcordance(home)) if (shown.getText().toString().startsWith("Joh. 3:16 ")) row = shown;
        tap(row, "Joh. 3:16");
        Intent next = shadowOf(home).getNextStartedActivity();
        while (!next.getComponent().getClassName().equals(StrongBibleTextPopupActivity.class.getName())) next = shadowOf(home).getNextStartedActivity();
        StrongBibleTextPopupActivity popup = Robolectric.buildActivity(StrongBibleTextPopupActivity.class, next).setup().get();
        assertEquals("John 3:16", text(popup, R.id.txt_strong_text_title));
        WebView page = popup.findViewById(R.id.webview_layout);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/RORBible/englishBibleFree/htmlBible/JohnBookxmltrans.htm"));
        assertTrue(page(page).contains("<div class=\"vs\" id=\"John 3:16\">16 For God so loved the world,"));
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("var idString = 'John 3:16';"));
    }

    @Test
    public void searchOnTheStrongsBibleReadsTheVersesOfItsJsonPages() {
        HomeActivity home = strongsBible();
        home.findViewById(R.id.img_search).performClick();
        EditText field = home.findViewById(R.id.et_searchRequest);
        field.setText("God");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.waitFor(() -> home.findViewById(R.id.searchResultView).isShown());
        String results = new String(Base64.decode(shadowOf((WebView) home.findViewById(R.id.searchResultView)).getLastLoadData().data, Base64.DEFAULT));
        List<String> links = new ArrayList<>();
        Matcher link = Pattern.compile("<a href=\"mp://app_action\\?sel=oTS:&vD=([^\"]+)\" class=\"tl\">").matcher(results);
        while (link.find()) links.add(link.group(1));
        assertEquals(List.of("Genesis 1:1", "Genesis 1:2", "Genesis 1:3", "John 3:16", "John 3:17", "Romans 5:8"), links);
        assertEquals("6", text(home, R.id.txt_searchCount));
    }

    @Test
    public void referenceShownInThePopupSwitchesToTheSplitWindow() {
        HomeActivity home = strongsBible();
        TestApp.browse(home, R.id.newtestamentgrid, "Joh", "3", "16");
        waitForChapter(home, "KJV Strong's Numbering – John 3:16");
        tap(verse(home, "16"), "a");
        JsonReferencePopUpActivity popup = started(home, JsonReferencePopUpActivity.class);
        click(popup.findViewById(R.id.container), "Romans 5:8,");
        popup.findViewById(R.id.txt_switch).performClick();
        ListView modes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        modes.performItemClick(modes.getChildAt(1), 1, 1);
        finished(popup, home);
        View split = home.findViewById(R.id.splitViewBibleContentLayout);
        TestApp.waitFor(() -> {
            frame(home);
            return split.isShown() && !verses(split).isEmpty();
        });
        assertTrue(verses(split).get(0).getText().toString().startsWith("8 But God"));
        assertEquals("KJV Strong's Numbering – John 3:16", text(home, R.id.txt_chapter_verse));
    }
}
