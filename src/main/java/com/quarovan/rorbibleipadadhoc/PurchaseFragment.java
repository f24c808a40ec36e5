/*
 * Lists the user's purchased books in a list or grid, read from the local book table and checked
 * against the server's product index, and starts a download for any book whose file is not on
 * disk. When the view is created it takes one of four paths: fetch the index (free Bible present,
 * online), show the stored list (free Bible present, offline), fetch the index to seed the free
 * Bible (nothing stored), or resume the free Bible download. Restore fetches purchases by the
 * stored email, writes them into the planner and book tables, then runs the index fetch again. An
 * edit mode lets the user select books and delete their rows, download status and files. Several
 * view fields and the parent store fragment are static so that displayBookDetails can run without
 * an instance, so they always hold whatever the latest onCreateView or newInstance set.
 */
package com.quarovan.rorbibleipadadhoc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.adapter.PurchaseAdapter;
import com.quarovan.rorbibleipadadhoc.adapter.PurchaseListAdapter;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.DownloadStatusEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.PlannerEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.DownloadStatusDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.PlannerEntityHelper;
import com.quarovan.rorbibleipadadhoc.model.ProductPOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.IndexService;
import com.quarovan.rorbibleipadadhoc.service.PurchaseRestoreService;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.MyProgressDialog;
import com.quarovan.rorbibleipadadhoc.views.RalewayTextView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Expects to be a child of a StoreFragment: onCreate casts getParentFragment to that type, and the
 * tab switches, download-alert flag and navigation all go through it.
 */
public class PurchaseFragment extends BaseFragment {

    /**
     * May be assigned before onCreate; when it is still null there, it is filled by casting
     * getActivity, so the host must be a HomeActivity.
     */
    public HomeActivity homeActivity;
    private View rootView;
    /**
     * Toolbar controls: edit mode shows cancel, select-all and delete and hides edit, store and
     * restore; cancel reverses that.
     */
    private View img_store, img_restore_purchase, img_selectAll, img_delete, img_cancel, img_edit;
    /**
     * Static so the static displayBookDetails can write to them; each onCreateView rebinds them to
     * the newest inflated layout.
     */
    private static TextView titleTextView, publisherTextView, versionTextView;
    private static ImageView bookImage;
    private ListView listView;
    /**
     * False means the list adapter is built; the switch button flips it and rebuilds the list.
     */
    private boolean isGrid = false;

    /**
     * Built only in grid mode, and the edit, select-all and delete handlers act only when it
     * exists, so edit mode cannot start while the list layout has been shown.
     */
    private PurchaseAdapter purchaseAdapter;
    private PurchaseListAdapter purchaseListAdapter;
    private MyProgressDialog myProgressDialog;
    /**
     * Context of the latest root view, used by displayBookDetails for Picasso and for resolving
     * the files directory.
     */
    private static Context theContext;
    private boolean showProgress;
    private RalewayTextView list_layout_switch_button;
    private static RelativeLayout theSelectedBookDetails;
    /**
     * Set statically here and again in onCreate from the parent fragment, so the later assignment
     * wins.
     */
    private static StoreFragment storeFragment;
    private boolean fromRestorePurchase;
    private boolean showPurchasedView;

    /**
     * No arguments bundle is used; the store fragment is passed only through the static field
     * before construction.
     */
    public static PurchaseFragment newInstance(StoreFragment storeFragmentObject) {
        storeFragment = storeFragmentObject;
        PurchaseFragment fragmentFirst = new PurchaseFragment();
        return fragmentFirst;
    }

    /**
     * Latest index response, replaced on each successful callIndexAPI; it stays empty until then,
     * so a layout toggle before that skips the version comparison.
     */
    private List<ProductPOJO> productPOJOs = new ArrayList<>();
    /**
     * Only callIndexAPI assigns this; the offline path in onCreateView uses a local list, so a
     * later layout toggle then passes this still-empty list and shows only what savedUpdatedBooks
     * already holds.
     */
    private List<BookEntity> savedBooks = new ArrayList<>();
    private BookDBHelper bookDBHelper;
    private PlannerEntityHelper plannerEntityHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storeFragment = (StoreFragment) getParentFragment();
        if (homeActivity == null)
            homeActivity = (HomeActivity) getActivity();
        // The three helpers are created here, so onCreate must run before onCreateView, which
        // reads the book table at once.
        bookDBHelper = new BookDBHelper(homeActivity);
        plannerEntityHelper = new PlannerEntityHelper(homeActivity);
        downloadStatusDBHelper = new DownloadStatusDBHelper(homeActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_purchase, container, false);
        list_layout_switch_button = (RalewayTextView) rootView.findViewById(R.id.list_layout_switch_button);
        list_layout_switch_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label names the layout the next tap will switch to, e.g. in grid mode it
                // reads "List".
                isGrid = !isGrid;
                list_layout_switch_button.setText(isGrid ? "List" : "Grid");
                // Rebuilding also repeats the per-book file check in showPurchasesList, so any
                // book whose file is still missing has its download service started again on each
                // toggle.
                showPurchasesList(savedBooks, productPOJOs, true, fromRestorePurchase);
            }
        });
        img_restore_purchase = rootView.findViewById(R.id.img_restore_purchase);
        theSelectedBookDetails = (RelativeLayout) rootView.findViewById(R.id.purchasedproductSelectedView);
        titleTextView = (TextView) rootView.findViewById(R.id.purchasedTitleValue);
        publisherTextView = (TextView) rootView.findViewById(R.id.purchasedAuthorValue);
        versionTextView = (TextView) rootView.findViewById(R.id.purchasedCopyrightValue);
        bookImage = (ImageView) rootView.findViewById(R.id.purchasedbookImageView);
        // Captured for the static image-loading code; it tracks the newest view.
        theContext = rootView.getContext();
        Button doneButton = (Button) rootView.findViewById(R.id.doneButton);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done only hides the detail panel that displayBookDetails made visible.
                theSelectedBookDetails.setVisibility(View.GONE);
            }
        });

        img_restore_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restore is keyed by the stored email, so without one the user is sent to sign-up
                // instead.
                if (TextUtils.isEmpty(UserPreferences.getInstance(homeActivity).getEmail())) {
                    homeActivity.navigateToSignUpLayout();
                } else {
                    // Leaves edit mode and clears any selection before restoring; store and
                    // restore stay as they are because this handler is only reachable while they
                    // are visible.
                    img_cancel.setVisibility(View.GONE);
                    img_edit.setVisibility(View.VISIBLE);
                    img_selectAll.setVisibility(View.GONE);
                    img_delete.setVisibility(View.GONE);
                    if (purchaseAdapter != null)
                        purchaseAdapter.updateAdapter(new HashMap<String, Boolean>());

                    // Passing true means that after the restore alert the follow-up index call
                    // shows the download tab.
                    restorePurchases(true);
                }
            }
        });

        img_edit = rootView.findViewById(R.id.img_edit);
        img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode starts only once a grid adapter exists.
                if (purchaseAdapter != null) {
                    img_cancel.setVisibility(View.VISIBLE);
                    img_edit.setVisibility(View.GONE);
                    img_selectAll.setVisibility(View.VISIBLE);
                    img_delete.setVisibility(View.VISIBLE);
                    img_store.setVisibility(View.GONE);
                    img_restore_purchase.setVisibility(View.GONE);
                }
            }
        });

        img_cancel = rootView.findViewById(R.id.img_cancel);
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also triggered from the delete handler through performClick to leave edit mode
                // after deletion.
                img_cancel.setVisibility(View.GONE);
                img_edit.setVisibility(View.VISIBLE);
                img_selectAll.setVisibility(View.GONE);
                img_delete.setVisibility(View.GONE);
                img_store.setVisibility(View.VISIBLE);
                img_restore_purchase.setVisibility(View.VISIBLE);
                if (purchaseAdapter != null)
                    purchaseAdapter.updateAdapter(new HashMap<String, Boolean>());
            }
        });

        img_selectAll = rootView.findViewById(R.id.img_selectAll);
        img_selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (purchaseAdapter != null) {
                    // Every shown book is marked selected by SKU except "rorb2", which select-all
                    // never marks; for three shown SKUs including "rorb2" the map gets two true
                    // entries.
                    HashMap<String, Boolean> selectedItems = new HashMap<>();
                    for (BookEntity bookEntity : purchaseAdapter.getStoreItems()) {
                        if (!bookEntity.ProductSKU.equalsIgnoreCase("rorb2"))
                            selectedItems.put(bookEntity.ProductSKU, true);
                    }
                    purchaseAdapter.updateAdapter(selectedItems);
                }
            }
        });

        img_delete = rootView.findViewById(R.id.img_delete);
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (purchaseAdapter != null) {
                    // Only the keys are used; each selected SKU other than "rorb2" is removed from
                    // the book table, the download-status table and storage.
                    HashMap<String, Boolean> selectedItems = purchaseAdapter.getSelectedItems();
                    Set<String> set = selectedItems.keySet();
                    for (String key : set) {
                        if (!key.equalsIgnoreCase("rorb2")) {
                            // sqlEscapeString wraps the SKU in single quotes and doubles inner
                            // quotes, so a SKU of ab'c becomes 'ab''c' in the clause.
                            String where = "ProductSKU = " + DatabaseUtils.sqlEscapeString(key);
                            // A book row for the selected SKU is expected; the first matching row
                            // is the one deleted and whose PDF URL names the files to remove.
                            BookEntity bookEntity = bookDBHelper.read(null, where, null, null).get(0);

                            // The row is read before deletion because its PDFUrl is still needed
                            // below to locate the files.
                            bookDBHelper.delete(bookEntity);

                            where = "product_sku = " + DatabaseUtils.sqlEscapeString(key);
                            downloadStatusDBHelper.delete(where);

                            // The path is the files directory plus the file name taken from the
                            // PDF URL; both the recursive delete and the zip delete are given that
                            // same path.
                            File file = new File(CommonUtils.getRORBibleFilesDir(homeActivity) + "/" + CommonUtils.getFilenameFromURL(bookEntity.PDFUrl));
                            CommonUtils.deleteRecursive(file);
                            CommonUtils.deleteZip(file);
                        }
                    }
                    // With nothing selected the list and edit mode are left untouched.
                    if (!selectedItems.isEmpty()) {
                        // Leaves edit mode first, restoring the normal toolbar and passing an
                        // empty selection to the adapter.
                        img_cancel.performClick();
                        List<BookEntity> storeItems = purchaseAdapter.getStoreItems();
                        // Removes through the iterator so the list can be changed while traversing
                        // it; the key check here has no "rorb2" exclusion, so a selected "rorb2"
                        // leaves the displayed list even though its row and files are kept.
                        ListIterator iterator = storeItems.listIterator();
                        while (iterator.hasNext()) {
                            BookEntity entity = (BookEntity) iterator.next();
                            if (selectedItems.containsKey(entity.ProductSKU))
                                iterator.remove();
                        }
                        // The emptied map is reused below as the adapter's new, empty selection.
                        selectedItems.clear();

                        // Counts rows still in the book table: with three books and two deleted,
                        // one remains and control passes to the activity's showKingsJamesVersion
                        // instead of refreshing this list.
                        if (bookDBHelper.read().size() < 2)
                            homeActivity.showKingsJamesVersion(null, null, null, false);
                        else {
                            purchaseAdapter.updateStoreItems(storeItems);
                            purchaseAdapter.updateAdapter(selectedItems);
                        }
                    }
                }
            }
        });

        img_store = rootView.findViewById(R.id.img_store);
        img_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the parent to tab 0; the boolean argument has no effect on that method.
                showHomeView(false);
            }
        });

        listView = (ListView) rootView.findViewById(R.id.list_store_items);
        // Clears any previous adapter so stale rows are not shown while the index call is pending.
        listView.setAdapter(null);

        // Local list that shadows the field; only callIndexAPI copies it into the field.
        List<BookEntity> savedBooks = bookDBHelper.read();

        // Check if the free Bible is downloaded
        if (CommonUtils.isFreeBibleDownloaded(homeActivity)) {
            // With no network the stored books are shown against an empty product list, so no
            // update icons are set, but downloads are still started for missing files.
            if (CommonUtils.isNetworkAvailable(homeActivity))
                callIndexAPI(savedBooks, true, false, false);

            else
                showPurchasesList(savedBooks, new ArrayList<ProductPOJO>(), true, false);
        } else {
            // An empty book table means nothing is stored yet, so the index is fetched and the
            // callback inserts the books to download.
            if (savedBooks.isEmpty())
                callBibleBooksAPI();
            else {
                // The store fragment's flag makes this resume happen once per store fragment, not
                // on every view creation; only the first stored book is passed on.
                if (!storeFragment.isDownloadAlertShown) {
                    storeFragment.isDownloadAlertShown = true;
                    handleFreeBibleDownload(savedBooks.get(0));
                }
            }
        }

        return rootView;
    }

    /**
     * Callback for callBibleBooksAPI: inserts each index product the user picked, plus "rorb2",
     * into the book table and starts its download; an empty result or a failure shows the same
     * alert.
     */
    private Callback<List<ProductPOJO>> callBack = new Callback<List<ProductPOJO>>() {
        String Message = "ROR Bible Reader cannot download the Free Bible. Please try later.";

        @Override
        public void success(List<ProductPOJO> productPOJO, Response response) {
            // Closes the inherited dialog that callBibleBooksAPI showed.
            progressDialog.dismiss();
            if (productPOJO != null && !productPOJO.isEmpty()) {

                for (int i = 0; i < productPOJO.size(); i++) {
                    // The preference map is read again on each pass and "rorb2" is always added,
                    // so that SKU is taken whether or not the user picked it.
                    Map<String, String> selectedBibleByUser = UserPreferences.getInstance(homeActivity).getSelectedBiblesForDownload();
                    if (selectedBibleByUser == null)
                        selectedBibleByUser = new HashMap<>();
                    selectedBibleByUser.put("rorb2", "rorb2");
                    if (selectedBibleByUser.containsKey(productPOJO.get(i).getProductSKU())) {

                        BookEntity bookEntity = new BookEntity();
                        bookEntity.Description = productPOJO.get(i).getDescription();
                        bookEntity.PDFUrl = productPOJO.get(i).getPDFurl();
                        bookEntity.PhotoUrl = productPOJO.get(i).getImageurl();
                        bookEntity.Price = productPOJO.get(i).getPrice();
                        bookEntity.ProductId = productPOJO.get(i).getProductID();
                        bookEntity.ProductSKU = productPOJO.get(i).getProductSKU();
                        bookEntity.Title = productPOJO.get(i).getTitle();
                        bookEntity.ProductType = productPOJO.get(i).getCategory();
                        // Purchase time is stored as epoch milliseconds in text form.
                        bookEntity.PurchasedDate = String.valueOf(System.currentTimeMillis());
                        bookEntity.vBookType = productPOJO.get(i).getBookType();
                        bookEntity.version = productPOJO.get(i).getVersion();
                        bookEntity.vShortTitle = productPOJO.get(i).getShortTitle();
                        bookDBHelper.insert(bookEntity);
                        // Set so a later onCreateView does not start the free Bible download
                        // again; each matching product runs handleFreeBibleDownload, so two
                        // matches start two downloads and switch to the download tab twice.
                        storeFragment.isDownloadAlertShown = true;
                        handleFreeBibleDownload(bookEntity);
                    }
                }
            } else {
                CommonUtils.showAlert(homeActivity, Message, false);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            error.getMessage();
            progressDialog.dismiss();
            CommonUtils.showAlert(homeActivity, Message, false);
        }
    };

    private void callBibleBooksAPI() {
        // The dialog is shown before the async call and dismissed by either branch of callBack.
        progressDialog.show();
        restAdapter.create(IndexService.class).index(callBack);

    }

    /**
     * When the book's file already exists, its status row only has progress set to "100";
     * otherwise the row's progress, lengths and status are reset to empty strings and the download
     * service is started. Either way the download tab is shown. A missing status row skips the
     * update step but not the download start.
     */
    private void handleFreeBibleDownload(BookEntity bookEntity) {
        String zipFileName = CommonUtils.getFilenameFromURL(bookEntity.PDFUrl);
        final File destinationFile = new File(CommonUtils.getRORBibleFilesDir(homeActivity) + "/" + zipFileName);

        String where = "product_sku = " + DatabaseUtils.sqlEscapeString(bookEntity.ProductSKU);
        List<DownloadStatusEntity> downloadStatusEntities = downloadStatusDBHelper.read(null, where, null, null);
        if (destinationFile.exists()) {
            if (downloadStatusEntities != null && !downloadStatusEntities.isEmpty()) {
                DownloadStatusEntity downloadStatusEntity = downloadStatusEntities.get(0);
                downloadStatusEntity.progress = "100";
                downloadStatusDBHelper.update(downloadStatusEntity);
            }
        } else {
            if (downloadStatusEntities != null && !downloadStatusEntities.isEmpty()) {
                DownloadStatusEntity downloadStatusEntity = downloadStatusEntities.get(0);
                downloadStatusEntity.progress = "";
                downloadStatusEntity.downloadedFileLength = "";
                downloadStatusEntity.actualFileLength = "";
                downloadStatusEntity.downloadStatus = "";
                downloadStatusDBHelper.update(downloadStatusEntity);

            }
            startDownloadService(bookEntity);

        }
        showDownloadView();
    }

    /**
     * Shows tab 0 of the parent and its tab image; the parameter is not read.
     */
    private void showHomeView(boolean isForChangeProduct) {
        storeFragment.showFragment(0);
        storeFragment.changeTabImage(0);
    }

    /**
     * Created in onCreate and shared by delete, download handling, list building and product
     * update.
     */
    private DownloadStatusDBHelper downloadStatusDBHelper;

    /**
     * Does nothing, with no dialog or message, when the network is unavailable. Any showing dialog
     * is replaced by a new one for the restore call. The parameter shadows the field and is what
     * the alert listener later passes to callIndexAPI.
     */
    private void restorePurchases(boolean fromRestorePurchase) {

        if (CommonUtils.isNetworkAvailable(homeActivity)) {
            if (myProgressDialog != null && myProgressDialog.isShowing()) {
                myProgressDialog.dismiss();
            }
            myProgressDialog = MyProgressDialog.show(homeActivity, "", "", false, false, null);
            myProgressDialog.show();

            PurchaseRestoreService api = restAdapter.create(PurchaseRestoreService.class);
            api.productRestore(UserPreferences.getInstance(homeActivity).getEmail(), new Callback<List<ProductPOJO>>() {
                @Override
                public void success(List<ProductPOJO> productPOJO, Response response) {

                    try {
                        // Guards against dismiss throwing, for example once the hosting window is
                        // gone, so the restore still proceeds.
                        myProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // An empty or null response skips the table writes but still shows the restore
                    // alert below.
                    if (productPOJO != null && !productPOJO.isEmpty()) {
                        Log.e("products", productPOJO.toString());
                        for (int i = 0; i < productPOJO.size(); i++) {
                            // Planner products, matched case-insensitively on "Planners", are
                            // written to both the planner table and the book table; other
                            // categories go to the book table only.
                            if (productPOJO.get(i).getCategory().equalsIgnoreCase("Planners")) {
                                String where = "ProductId = " + DatabaseUtils.sqlEscapeString(productPOJO.get(i).getProductID());
                                List<PlannerEntity> bookEntityList = plannerEntityHelper.read(null, where, null, null);

                                if (bookEntityList.size() == 0) {
                                    Log.d("plans", productPOJO.get(i).toString());
                                    PlannerEntity bookEntity = new PlannerEntity();
                                    bookEntity.Description = productPOJO.get(i).getDescription();
                                    bookEntity.PDFUrl = productPOJO.get(i).getPDFurl();
                                    bookEntity.PhotoUrl = productPOJO.get(i).getImageurl();
                                    bookEntity.Price = productPOJO.get(i).getPrice();
                                    bookEntity.ProductId = productPOJO.get(i).getProductID();
                                    bookEntity.ProductSKU = productPOJO.get(i).getProductSKU();
                                    bookEntity.Title = productPOJO.get(i).getTitle();
                                    bookEntity.ProductType = productPOJO.get(i).getCategory();
                                    bookEntity.PurchasedDate = String.valueOf(System.currentTimeMillis());
                                    bookEntity.vBookType = productPOJO.get(i).getBookType();
                                    bookEntity.version = productPOJO.get(i).getVersion();
                                    bookEntity.vShortTitle = productPOJO.get(i).getShortTitle();
                                    bookEntity.category = productPOJO.get(i).getCategory();
                                    bookEntity.planDuration = productPOJO.get(i).getPlanDuration();
                                    bookEntity.author = productPOJO.get(i).getAuthor();
                                    bookEntity.aboutAuthor = productPOJO.get(i).getAboutAuthor();
                                    bookEntity.alarmTime = "";
                                    bookEntity.copyright = productPOJO.get(i).getCopyright();
                                    bookEntity.userRating = "";
                                    bookEntity.publisher = productPOJO.get(i).getPublisher();
                                    plannerEntityHelper.insert(bookEntity);
                                } else {
                                    PlannerEntity oldBook = bookEntityList.get(0);
                                    oldBook.setvBookVersion(productPOJO.get(i).getVersion());
                                    oldBook.setAboutAuthor(productPOJO.get(i).getAboutAuthor());
                                    oldBook.setCopyright(productPOJO.get(i).getCopyright());
                                    oldBook.PDFUrl = productPOJO.get(i).getPDFurl();
                                    oldBook.PhotoUrl = productPOJO.get(i).getImageurl();
                                    oldBook.Price = productPOJO.get(i).getPrice();
                                    plannerEntityHelper.update(oldBook);
                                }

                                where = "ProductId = " + DatabaseUtils.sqlEscapeString(productPOJO.get(i).getProductID());
                                // The same ProductId is looked up in the book table so planners
                                // also appear among saved books.
                                List<BookEntity> bookEntity1List = bookDBHelper.read(null, where, null, null);

                                if (bookEntity1List.size() == 0) {
                                    BookEntity bookEntity = new BookEntity();
                                    bookEntity.Description = productPOJO.get(i).getDescription();
                                    bookEntity.PDFUrl = productPOJO.get(i).getPDFurl();
                                    bookEntity.PhotoUrl = productPOJO.get(i).getImageurl();
                                    bookEntity.Price = productPOJO.get(i).getPrice();
                                    bookEntity.ProductId = productPOJO.get(i).getProductID();
                                    bookEntity.ProductSKU = productPOJO.get(i).getProductSKU();
                                    bookEntity.Title = productPOJO.get(i).getTitle();
                                    bookEntity.ProductType = productPOJO.get(i).getCategory();
                                    bookEntity.PurchasedDate = String.valueOf(System.currentTimeMillis());
                                    bookEntity.vBookType = productPOJO.get(i).getBookType();
                                    bookEntity.version = productPOJO.get(i).getVersion();
                                    bookEntity.vShortTitle = productPOJO.get(i).getShortTitle();
                                    bookEntity.Category = productPOJO.get(i).getCategory();
                                    bookDBHelper.insert(bookEntity);
                                } else {
                                    // For an existing row the server version goes into
                                    // vBookVersion, not version, so the version comparison in
                                    // showPurchasesList still sees the stored value.
                                    BookEntity bookEntity = bookEntity1List.get(0);
                                    bookEntity.vBookVersion = productPOJO.get(i).getVersion();
                                    bookEntity.vBookType = productPOJO.get(i).getBookType();
                                    bookEntity.PDFUrl = productPOJO.get(i).getPDFurl();
                                    bookEntity.PhotoUrl = productPOJO.get(i).getImageurl();
                                    bookEntity.Price = productPOJO.get(i).getPrice();
                                    bookDBHelper.update(bookEntity);
                                }
                            } else {
                                String where = "ProductId = " + DatabaseUtils.sqlEscapeString(productPOJO.get(i).getProductID());
                                List<BookEntity> bookEntityList = bookDBHelper.read(null, where, null, null);

                                // Non-planner products are inserted only when absent; an existing
                                // book row is left as it is.
                                if (bookEntityList.size() == 0) {
                                    BookEntity bookEntity = new BookEntity();
                                    bookEntity.Description = productPOJO.get(i).getDescription();
                                    bookEntity.PDFUrl = productPOJO.get(i).getPDFurl();
                                    bookEntity.PhotoUrl = productPOJO.get(i).getImageurl();
                                    bookEntity.Price = productPOJO.get(i).getPrice();
                                    bookEntity.ProductId = productPOJO.get(i).getProductID();
                                    bookEntity.ProductSKU = productPOJO.get(i).getProductSKU();
                                    bookEntity.Title = productPOJO.get(i).getTitle();
                                    bookEntity.ProductType = productPOJO.get(i).getCategory();
                                    bookEntity.PurchasedDate = String.valueOf(System.currentTimeMillis());
                                    bookEntity.vBookType = productPOJO.get(i).getBookType();
                                    bookEntity.version = productPOJO.get(i).getVersion();
                                    bookEntity.vShortTitle = productPOJO.get(i).getShortTitle();
                                    bookDBHelper.insert(bookEntity);
                                }
                            }
                        }
                    }
                    // Shown after the loop whether or not anything was written; the list reload
                    // waits until the user dismisses it.
                    CommonUtils.showAlert(homeActivity, homeActivity.getResources().getString(R.string.mes_restore_purchase), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Reads the table again so rows inserted above are included;
                            // showPurchases is false, so the list is not rebuilt, but missing
                            // files are downloaded and, when the flag is true, the download tab is
                            // shown.
                            List<BookEntity> savedBooks = bookDBHelper.read();
                            callIndexAPI(savedBooks, false, fromRestorePurchase, true);
                        }
                    });
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failed restore only closes the dialog, with no message.
                    try {
                        myProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Caches the books for the layout toggle, then fetches the index; both success and failure go
     * on to showPurchasesList, failure with an empty product list so no update icons are set.
     */
    private void callIndexAPI(final List<BookEntity> savedBooks, final boolean showPurchases, final boolean fromRestorePurchase, final boolean showProgress) {
        this.savedBooks = savedBooks;
        // Closes any earlier dialog so only one is tracked in the field.
        if (myProgressDialog != null && myProgressDialog.isShowing()) {
            myProgressDialog.dismiss();
        }
        myProgressDialog = MyProgressDialog.show(homeActivity, "", "", false, false, null);
        // A dialog is always created, but it appears only when showProgress is true; the initial
        // load in onCreateView passes false.
        if (showProgress)
            myProgressDialog.show();

        IndexService api = restAdapter.create(IndexService.class);
        api.index(new Callback<List<ProductPOJO>>() {
            @Override
            public void success(List<ProductPOJO> productPOJO, Response response) {
                // Cached so a later layout toggle can compare versions without calling the server
                // again.
                PurchaseFragment.this.productPOJOs = productPOJO;
                try {
                    myProgressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showPurchasesList(savedBooks, PurchaseFragment.this.productPOJOs, showPurchases, fromRestorePurchase);
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    myProgressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showPurchasesList(savedBooks, new ArrayList<ProductPOJO>(), showPurchases, fromRestorePurchase);
            }
        });
    }

    /**
     * Grows across calls and is never cleared here, so books from earlier calls stay in the shown
     * list; duplicates are screened with contains, which relies on BookEntity.equals.
     */
    List<BookEntity> savedUpdatedBooks = new ArrayList<>();

    /**
     * For each book: if its file exists, it looks for the index product with the same ProductId,
     * case-insensitively, and sets an update icon when versions differ; if not, its status row is
     * reset and a download is started. Each book is then added to savedUpdatedBooks unless already
     * present, and the adapter for the current layout is built from that list.
     */
    private void showPurchasesList(List<BookEntity> savedBooks, List<ProductPOJO> productPOJOs, boolean showPurchases, boolean fromRestorePurchase) {
        for (int i = 0; i < savedBooks.size(); i++) {
            BookEntity bookEntity = savedBooks.get(i);
            String zipFileName = CommonUtils.getFilenameFromURL(bookEntity.PDFUrl);
            File file = new File(CommonUtils.getRORBibleFilesDir(homeActivity) + "/" + zipFileName);
            if (file.exists()) {
                for (ProductPOJO pojo : productPOJOs) {
                    if (pojo.getProductID().equalsIgnoreCase(bookEntity.ProductId)) {
                        // Check if version is different
                        if (!TextUtils.isEmpty(bookEntity.version) && !TextUtils.isEmpty(pojo.getVersion())) {
                            // Only when both versions are non-empty and differ, e.g. stored "1.0"
                            // against server "1.1", is PhotoUrl replaced with the update icon
                            // path; equal or missing versions keep the existing image.
                            if (!bookEntity.version.equalsIgnoreCase(pojo.getVersion())) {
                                bookEntity.PhotoUrl = CommonUtils.getRORBibleUpdateIcon(homeActivity, bookEntity.PDFUrl);
                            }
                        }
                        break;
                    }
                }
            } else {
                // A missing file means the book is not downloaded, so any old progress is cleared
                // before the service starts over.
                String where = "product_sku = " + DatabaseUtils.sqlEscapeString(bookEntity.ProductSKU);
                List<DownloadStatusEntity> downloadStatusEntities = downloadStatusDBHelper.read(null, where, null, null);
                if (downloadStatusEntities != null && !downloadStatusEntities.isEmpty()) {
                    DownloadStatusEntity downloadStatusEntity = downloadStatusEntities.get(0);
                    downloadStatusEntity.progress = "";
                    downloadStatusEntity.downloadedFileLength = "";
                    downloadStatusEntity.actualFileLength = "";
                    downloadStatusEntity.downloadStatus = "";
                    downloadStatusDBHelper.update(downloadStatusEntity);

                }
                startDownloadService(bookEntity);
            }
            if (!savedUpdatedBooks.contains(bookEntity))
                savedUpdatedBooks.add(bookEntity);
        }
        // When false, only the file checks and downloads above take effect and the current adapter
        // stays.
        if (showPurchases) {
            if (isGrid) {
                purchaseAdapter = new PurchaseAdapter(homeActivity, savedUpdatedBooks, new CommonUtils.PurchasedBookClickListener() {
                    @Override
                    public void onPurchasedBookClicked(BookEntity bookEntity) {
                        Log.d("Purchase_list", bookEntity.Description);
                        onPurchasedBookClick(bookEntity);
                    }
                });
                listView.setAdapter(purchaseAdapter);
                // Returning here skips the download-tab switch below, so in grid mode a restore
                // does not open that tab.
                return;
            } else {
                purchaseListAdapter = new PurchaseListAdapter(homeActivity, savedUpdatedBooks, new CommonUtils.PurchasedBookClickListener() {
                    @Override
                    public void onPurchasedBookClicked(BookEntity bookEntity) {
                        onPurchasedBookClick(bookEntity);
                    }
                });
                listView.setAdapter(purchaseListAdapter);
            }
        }

        // Set only by the restore flow, which opens the download tab after the reload.
        if (fromRestorePurchase)
            showDownloadView();
    }

    /**
     * Fills the static detail panel and shows it; the view fields are set only in onCreateView, so
     * that must have run first, and PhotoUrl must be non-null for startsWith. Image order: a local
     * PhotoUrl file under the files directory if it exists, then the store detail icon derived
     * from the PDF URL, then the remote PhotoUrl with an offline drawable on error, or the offline
     * drawable when PhotoUrl is empty.
     */
    public static void displayBookDetails(BookEntity bookEntity) {
        titleTextView.setText(bookEntity.Title);
        versionTextView.setText("Version: " + bookEntity.version);
        // The publisher line is a fixed label, not taken from the book.
        publisherTextView.setText("Example Reader, Example Publishing");
        // A PhotoUrl under the app's files directory is treated as a local path; anything else is
        // loaded as a remote URL.
        if (bookEntity.PhotoUrl.startsWith(CommonUtils.getRORBibleFilesDir(theContext).getAbsolutePath())) {
            File imageFile = new File(bookEntity.PhotoUrl);
            if (imageFile.exists()) {
                Picasso.with(theContext).load(imageFile).into(bookImage);
            } else {
                // Used when the local PhotoUrl file is gone.
                imageFile = new File(CommonUtils.getRORBibleStoreDetailIcon(theContext, bookEntity.PDFUrl));
                if (imageFile.exists()) {
                    Picasso.with(theContext).load(imageFile).into(bookImage);
                } else {
                    if (TextUtils.isEmpty(bookEntity.PhotoUrl))
                        Picasso.with(theContext).load(R.drawable.myshelf_offline).into(bookImage);
                    else
                        Picasso.with(theContext).load(bookEntity.PhotoUrl).
                                error(R.drawable.myshelf_offline).into(bookImage);
                }
            }
        } else {
            // For remote PhotoUrls a cached local detail icon is still preferred over the network
            // image.
            File imageFile = new File(CommonUtils.getRORBibleStoreDetailIcon(theContext, bookEntity.PDFUrl));
            if (imageFile.exists()) {
                Picasso.with(theContext).load(imageFile).into(bookImage);
            } else {
                if (TextUtils.isEmpty(bookEntity.PhotoUrl))
                    Picasso.with(theContext).load(R.drawable.myshelf_offline).into(bookImage);
                else
                    Picasso.with(theContext).load(bookEntity.PhotoUrl).
                            error(R.drawable.myshelf_offline).into(bookImage);
            }
        }

        theSelectedBookDetails.setVisibility(View.VISIBLE);
    }

    /**
     * Asks whether to update the book; "No" only closes the dialog. "Yes" with no network shows a
     * no-network alert and nothing else. Otherwise a status row for the SKU is marked as under
     * update, its status is cleared and the download service is started; without such a row no
     * download starts, though the download tab is still shown.
     */
    private void onPurchasedBookClick(final BookEntity bookEntity) {
        CommonUtils.showMutiButtonAlert(homeActivity, "Product Update", "Do you want to update the product?", "No", "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                if (!CommonUtils.isNetworkAvailable(homeActivity))
                    CommonUtils.showNoNetworkAlert(homeActivity, null);
                else {
                    String where = "product_sku = " + DatabaseUtils.sqlEscapeString(bookEntity.ProductSKU);
                    List<DownloadStatusEntity> downloadStatusEntities = downloadStatusDBHelper.read(null, where, null, null);
                    if (downloadStatusEntities != null && !downloadStatusEntities.isEmpty()) {
                        DownloadStatusEntity downloadStatusEntity = downloadStatusEntities.get(0);
                        if (downloadStatusEntity != null) {
                            // The text flag "1" marks the row as an update rather than a first
                            // download for whatever reads this table.
                            downloadStatusEntity.isUnderUpdate = "1";
                            downloadStatusEntity.downloadStatus = "";
                            downloadStatusDBHelper.update(downloadStatusEntity);
                            startDownloadService(bookEntity);
                        }
                    }
                    showDownloadView();
                }
            }
        });
    }

    /**
     * Tab 3 of the parent is the one every download path in this class switches to.
     */
    private void showDownloadView() {
        storeFragment.showFragment(3);
        storeFragment.changeTabImage(3);
    }

    /**
     * Each call starts the service again with the book's PDF URL and SKU as extras; the extra keys
     * must match the ones DownloadService reads.
     */
    private void startDownloadService(BookEntity bookEntity) {
        Intent serviceIntent = new Intent(homeActivity, DownloadService.class);
        serviceIntent.putExtra("BUNDLE_PDF_URL", bookEntity.PDFUrl);
        serviceIntent.putExtra("BUNDLE_PRODUCT_SKU", bookEntity.ProductSKU);
        homeActivity.startService(serviceIntent);
    }
}
