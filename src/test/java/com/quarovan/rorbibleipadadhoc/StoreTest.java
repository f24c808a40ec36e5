package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.quarovan.rorbibleipadadhoc.adapter.PurchaseAdapter;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.DownloadStatusEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.DownloadStatusDBHelper;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.splash.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import standin.backend.Backend;
import standin.backend.StoreApi;
import standin.billing.PlayBilling;

import static com.quarovan.rorbibleipadadhoc.TestApp.alert;
import static com.quarovan.rorbibleipadadhoc.TestApp.alertMessage;
import static com.quarovan.rorbibleipadadhoc.TestApp.clickAlert;
import static com.quarovan.rorbibleipadadhoc.TestApp.runDownloads;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store from the app's start: on a first run HomeActivity opens the drawer's store on My Shelf and downloads
 * the free Bible; browsing, search, details, buying (billing stand-ins answer unpaid), My Shelf and downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private static final int MY_SHELF = 1, SEARCH = 2;
    private static final String RUTH = "Ruth: A Reader's Outline", PSALMS = "The Psalms in 150 Days: Reading Guide";

    private Backend backend;

    @Before
    public void setUp() {
        backend = TestApp.backend();
        PlayBilling.reset();
    }

    private static UserPreferences prefs() {
        return UserPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The launcher's dashboard, "Open the Bible": on a first run the store opens with the free Bible downloading. */
    private static HomeActivity startApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        main.findViewById(R.id.openBible).performClick();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestApp.waitFor(() -> !books("rorb2").isEmpty());
        return home;
    }

    private static List<BookEntity> books(String sku) {
        return new BookDBHelper(RuntimeEnvironment.getApplication()).read(null, "ProductSKU = \"" + sku + "\"", null, null);
    }

    private static File files(String path) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), path);
    }

    private String get(String path) throws Exception {
        try (InputStream in = new URL(backend.url() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    private static StoreFragment store(HomeActivity home) {
        return (StoreFragment) home.mNavigationDrawerFragment.getCurrentFragment();
    }

    private static void tab(HomeActivity home, int position) {
        View view = store(home).getView();
        View tabs = view.findViewById(R.id.sliding_tabs_more);
        if (!tabs.isShown()) tabs = view.findViewById(R.id.sliding_tabs);
        ((ViewGroup) ((ViewGroup) tabs).getChildAt(0)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Leaves the store for the Library and opens it again from the drawer, once My Shelf has the store's answer. */
    private static void reopenStore(HomeActivity home) {
        home.findViewById(R.id.img_library).performClick();
        TestApp.waitFor(() -> home.mNavigationDrawerFragment.getCurrentFragment() instanceof LibraryFragment);
        home.findViewById(R.id.img_store).performClick();
        TestApp.waitFor(() -> home.mNavigationDrawerFragment.getCurrentFragment() instanceof StoreFragment
                && ((ListView) store(home).getView().findViewById(R.id.list_store_items)).getAdapter() != null);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The Store tab's category menu, then the product's row: its detail screen. */
    private static StoreProductDetailActivity openProduct(HomeActivity home, String title) {
        tab(home, 0);
        store(home).popupWindow.getContentView().findViewById(R.id.txt_popup_resources).performClick();
        ListView list = store(home).getView().findViewById(R.id.list_store_products);
        TestApp.waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (TestApp.texts(row).contains(title)) {
                    row.findViewById(R.id.layout1).performClick();
                    return true;
                }
            }
            return false;
        });
        StoreProductDetailActivity detail = Robolectric.buildActivity(StoreProductDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TestApp.waitFor(() -> text(detail, R.id.txt_buy_now).length() > 0);
        return detail;
    }

    /** The payment screen the detail screen started, run to its end by the user (alerts closed, else Back). */
    private static Activity pay(StoreProductDetailActivity detail, Intent payment) throws Exception {
        Activity activity = Robolectric.buildActivity(Class.forName(payment.getComponent().getClassName()).asSubclass(Activity.class),
                payment).setup().get();
        if (!activity.isFinishing() && alert() != null) clickAlert(DialogInterface.BUTTON_POSITIVE);
        if (!activity.isFinishing()) activity.onBackPressed();
        assertTrue(activity.isFinishing());
        shadowOf(detail).receiveResult(payment, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        return activity;
    }

    private static Intent buy(StoreProductDetailActivity detail) {
        detail.findViewById(R.id.txt_buy_now).performClick();
        Intent[] started = new Intent[1];
        TestApp.waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(detail).getNextStartedActivityForResult();
            if (next != null && next.requestCode >= 0) started[0] = next.intent;   // not the plain starts (-1)
            return started[0] != null;
        });
        return started[0];
    }

    /** A product the user bought (as the purchase or a restore leaves it in the books table). */
    private BookEntity bought(String sku, String title, String version) {
        BookEntity book = new BookEntity();
        book.ProductSKU = sku;
        book.ProductId = sku.equals("rorr22") ? "122" : "120";
        book.Title = title;
        book.PDFUrl = backend.url() + "/products/" + sku + ".zip";
        book.PhotoUrl = "";
        book.Category = book.ProductType = "Resources";
        book.vBookType = "pdf";
        book.version = version;
        new BookDBHelper(RuntimeEnvironment.getApplication()).insert(book);
        return book;
    }

    /** A bought product whose download finished: its folder and a complete download status. */
    private static void downloaded(BookEntity book) {
        assertTrue(files("RORBible/" + book.ProductSKU).mkdirs());
        DownloadStatusEntity status = new DownloadStatusEntity();
        status.product_sku = book.ProductSKU;
        status.pdfurl = book.PDFUrl;
        status.progress = "100";
        new DownloadStatusDBHelper(RuntimeEnvironment.getApplication()).insert(status);
    }

    @Test
    public void storeSearchesProductsAndOpensTheirDetails() throws Exception {
        HomeActivity home = startApp();
        tab(home, SEARCH);
        EditText search = home.findViewById(R.id.et_search);
        search.setText("ruth");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View results = home.findViewById(R.id.gridView_Search);
        TestApp.waitFor(() -> TestApp.texts(results).contains(RUTH));
        assertTrue(TestApp.texts(results).contains("King James Version Large Print: Ruth"));

        StoreProductDetailActivity detail = openProduct(home, RUTH);
        assertEquals(RUTH, text(detail, R.id.txt_book_name));
        assertEquals("Buy $2.99", text(detail, R.id.txt_buy_now));
        int others = JsonParser.parseString(get("/resources.php")).getAsJsonArray().size() - 1;
        TestApp.waitFor(() -> ((ViewGroup) detail.findViewById(R.id.layout_horizontal_grid)).getChildCount() == others);
    }

    @Test
    public void freeProductIsCapturedAndDownloadedOnMyShelf() throws Exception {
        prefs().setEmail("free@example.com");
        HomeActivity home = startApp();
        runDownloads();
        StoreProductDetailActivity detail = openProduct(home, PSALMS);
        assertEquals("Buy $0", text(detail, R.id.txt_buy_now));
        detail.findViewById(R.id.txt_buy_now).performClick();
        TestApp.waitFor(() -> !books("rorr22").isEmpty());
        assertEquals("Product Purchase Successful", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(get("/productRestore.php?email=free@example.com").contains("rorr22"));

        reopenStore(home);
        tab(home, MY_SHELF);
        TestApp.waitFor(() -> TestApp.texts(store(home).getView().findViewById(R.id.list_store_items)).contains(PSALMS));
        runDownloads();
        assertArrayEquals(Files.readAllBytes(backend.dataFile("products/rorr22/rorr22/rorr22.pdf").toPath()),
                Files.readAllBytes(files("RORBible/rorr22/rorr22.pdf").toPath()));
    }

    @Test
    public void paidProductStaysLockedWhenThePaymentAnswersUnpaid() throws Exception {
        prefs().setEmail("unpaid@example.com");
        StoreProductDetailActivity detail = openProduct(startApp(), RUTH);

        for (String type : new String[]{"GOOGLE_WALLET", "KingsPay", "Verve Card"}) {
            prefs().setSelectedPaymentType(type);
            Activity payment = pay(detail, buy(detail));
            assertEquals(type, Activity.RESULT_CANCELED, shadowOf(payment).getResultCode());
        }
        assertTrue(books("rorr20").isEmpty());
        assertEquals("Buy $2.99", text(detail, R.id.txt_buy_now));
        assertFalse(get("/productRestore.php?email=unpaid@example.com").contains("rorr20"));
    }

    @Test
    public void playPurchaseCountsOnlyWithAValidSignature() throws Exception {
        prefs().setEmail("buyer@example.com");
        StoreProductDetailActivity detail = openProduct(startApp(), RUTH);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair appKey = generator.generateKeyPair(), otherKey = generator.generateKeyPair();

        for (KeyPair signer : new KeyPair[]{otherKey, appKey}) {
            Intent payment = buy(detail);
            String purchase = "{\"orderId\":\"GPA." + (signer == appKey ? 2 : 1) + "\",\"productId\":\"rorr20\","
                    + "\"developerPayload\":\"buyer@example.com\",\"purchaseToken\":\"token" + (signer == appKey ? 2 : 1) + "\"}";
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(signer.getPrivate());
            signature.update(purchase.getBytes());
            PlayBilling.setTestPurchase(purchase, Base64.encodeToString(signature.sign(), Base64.NO_WRAP));

            ActivityController<InAppPurchaseActivity> play = Robolectric.buildActivity(InAppPurchaseActivity.class, payment).create();
            play.get().BASE_64_KEY_FOR_IN_APP_PURCHASE = Base64.encodeToString(appKey.getPublic().getEncoded(), Base64.NO_WRAP);
            play.start().resume();
            assertEquals(signer == appKey ? "Product purchased Successfully!" : "Signature verification failed for sku rorr20", alertMessage());
            clickAlert(DialogInterface.BUTTON_POSITIVE);
            assertEquals(signer == appKey ? Activity.RESULT_OK : Activity.RESULT_CANCELED, shadowOf(play.get()).getResultCode());
            shadowOf(detail).receiveResult(payment, shadowOf(play.get()).getResultCode(), shadowOf(play.get()).getResultIntent());
            if (signer == appKey) TestApp.waitFor(() -> !books("rorr20").isEmpty());
            else assertTrue(books("rorr20").isEmpty());
        }
        assertTrue(get("/productRestore.php?email=buyer@example.com").contains("rorr20"));
    }

    @Test
    public void pausedDownloadResumesWhereItStopped() throws Exception {
        HomeActivity home = startApp();
        runDownloads();
        BookEntity book = bought("rorr22", PSALMS, "1.0");
        byte[] zip = get("/products/rorr22.zip").getBytes(StandardCharsets.ISO_8859_1);
        int stopped = zip.length / 2;
        Files.write(files("RORBible/rorr22.zip").toPath(), Arrays.copyOf(zip, stopped));
        DownloadStatusEntity status = new DownloadStatusEntity();
        status.product_sku = "rorr22";
        status.pdfurl = book.PDFUrl;
        status.actualFileLength = String.valueOf(zip.length);
        status.downloadedFileLength = String.valueOf(stopped);
        status.progress = String.valueOf(stopped * 100 / zip.length);
        status.downloadStatus = "Pause";
        new DownloadStatusDBHelper(home).insert(status);

        StoreApi.FILE_RANGES.clear();
        reopenStore(home);
        runDownloads();
        assertEquals(List.of("bytes=" + stopped + "-"), StoreApi.FILE_RANGES);
        assertArrayEquals(Files.readAllBytes(backend.dataFile("products/rorr22/rorr22/rorr22.pdf").toPath()),
                Files.readAllBytes(files("RORBible/rorr22/rorr22.pdf").toPath()));
    }

    @Test
    public void restoreBringsBackWhatTheUserOwns() {
        prefs().setEmail("reader@example.com");
        HomeActivity home = startApp();
        runDownloads();
        store(home).getView().findViewById(R.id.img_restore_purchase).performClick();
        TestApp.waitFor(() -> alert() != null && !alertMessage().isEmpty());
        assertEquals(home.getString(R.string.mes_restore_purchase), alertMessage());
        assertEquals(RUTH, books("rorr20").get(0).Title);
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        runDownloads();
        assertTrue(files("RORBible/rorr20/rorr20.pdf").isFile());
        reopenStore(home);
        tab(home, MY_SHELF);
        TestApp.waitFor(() -> TestApp.texts(store(home).getView().findViewById(R.id.list_store_items)).contains(RUTH));
    }

    @Test
    public void deleteRemovesThePurchaseAndItsFiles() {
        HomeActivity home = startApp();
        runDownloads();
        downloaded(bought("rorr22", PSALMS, "1.0"));
        downloaded(bought("rorr20", RUTH, "1.0"));
        reopenStore(home);
        tab(home, MY_SHELF);
        View shelf = store(home).getView();
        shelf.findViewById(R.id.list_layout_switch_button).performClick();
        shelf.findViewById(R.id.img_edit).performClick();
        ListView grid = shelf.findViewById(R.id.list_store_items);
        List<BookEntity> shown = ((PurchaseAdapter) grid.getAdapter()).getStoreItems();
        int index = 0;
        while (!shown.get(index).ProductSKU.equals("rorr22")) index++;
        int[] images = {R.id.img1, R.id.img2, R.id.img3, R.id.img4};
        grid.getAdapter().getView(index / 4, null, grid).findViewById(images[index % 4]).performLongClick();
        shelf.findViewById(R.id.img_delete).performClick();

        assertTrue(books("rorr22").isEmpty());
        assertFalse(files("RORBible/rorr22").exists());
        assertFalse(books("rorr20").isEmpty() || books("rorb2").isEmpty());
    }

    @Test
    public void productUpdatePromptDownloadsTheNewVersion() {
        HomeActivity home = startApp();
        runDownloads();
        downloaded(bought("rorr22", PSALMS, "0.9"));

        reopenStore(home);
        tab(home, MY_SHELF);
        ListView list = store(home).getView().findViewById(R.id.list_store_items);
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.titleTextView);
            if (title.getText().toString().equals(PSALMS)) title.performClick();
        }
        assertEquals("Do you want to update the product?", alertMessage());
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        runDownloads();

        assertEquals("1.0", books("rorr22").get(0).version);
        assertTrue(files("RORBible/rorr22/rorr22.pdf").isFile());
        assertFalse(files("RORBible/rorr221.zip").exists());
    }
}
