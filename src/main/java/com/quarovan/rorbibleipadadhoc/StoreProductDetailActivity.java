/*
 * Shows one store product, loaded by the SKU passed in the launching intent, and runs its
 * purchase. getProductDetails fetches the product, and showProductDetails uses the first result to
 * fill a two-page pager, a row of related products and the buy and share controls. Buying runs
 * buyNow, then callProductRestoreAPI, then purchase. purchase either handles a zero-price item at
 * once or starts a payment activity. Both routes end in handleProductResult, which records the
 * sale on the server, and addProductToDB then stores the product locally and finishes with its SKU
 * and PDF URL. All these steps share one progress dialog field: each dismisses any open dialog
 * before showing its own.
 */
package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarovan.rorbibleipadadhoc.analytics.AnalyticsManager;
import com.quarovan.rorbibleipadadhoc.analytics.EventType;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.PlannerEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.PlannerEntityHelper;
import com.quarovan.rorbibleipadadhoc.model.ProductPOJO;
import com.quarovan.rorbibleipadadhoc.model.PurchaseCapturePOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.BiblesService;
import com.quarovan.rorbibleipadadhoc.service.ProductSkuService;
import com.quarovan.rorbibleipadadhoc.service.PurchaseCaptureService;
import com.quarovan.rorbibleipadadhoc.service.PurchaseRestoreService;
import com.quarovan.rorbibleipadadhoc.service.ResourcesService;
import com.quarovan.rorbibleipadadhoc.service.TranslationsService;
import com.quarovan.rorbibleipadadhoc.studyplanner.PlannerDb.db.AppDatabase;
import com.quarovan.rorbibleipadadhoc.studyplanner.PlannerDb.entities.StudyPlanEntity;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.MixPanelUtils;
import com.quarovan.rorbibleipadadhoc.util.MyProgressDialog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Every network call here goes through the inherited restAdapter, and each one reports back
 * through a Retrofit Callback on success or failure.
 */
public class StoreProductDetailActivity extends APIBaseActivity {

    /**
     * Intent extra key under which the caller passes the SKU to show.
     */
    public static String KEY_PRODUCT_SKU = "KEY_PRODUCT_SKU";

    /**
     * The one dialog shared by every request in this screen. Each step dismisses it before
     * replacing it, so no more than one is ever on screen.
     */
    private MyProgressDialog myProgressDialog;

    /**
     * Starts false, so the first product load shows no dialog. A tap on a related product sets it
     * to true, and every later detail and related-product load then shows the dialog.
     */
    private boolean showProgress = false;

    /**
     * The product the user tapped to buy. purchase reads its price and passes it to payment
     * screens, and handleProductResult reports that price to the server.
     */
    private ProductPOJO selectedProduct;

    /**
     * Request codes for the three payment activities. onActivityResult does not tell them apart:
     * every result goes to handleProductResult.
     */
    private static final int IN_APP_PURCHASE = 5050;
    private static final int KINGSPAY_PURCHASE = 5051;
    private static final int INTERSWITCH_PURCHASE = 5052;
    /**
     * When true, handleProductResult takes the SKU from TEST_SKU instead of the payment result
     * extra.
     */
    private boolean isTestPaymentEnabled = false;

    /**
     * Set by buyNow to the last SKU the user tried to buy.
     */
    private String TEST_SKU = "";
    /**
     * SKU of the purchase being completed. It is kept in a field so that the async capture
     * callbacks can pass it to addProductToDB.
     */
    private String paymentProductSKU = "";
    /**
     * Page index sent to the help screen. navigateToSignUpLayout cycles it through 1 to 5.
     */
    public int imageNumber = 1;
    /**
     * Local book table, used to insert purchased products. setShareLayout reads its own fresh
     * instance of the table.
     */
    private BookDBHelper bookDBHelper;
    private PlannerEntityHelper plannerEntityHelper;
    /**
     * Room database whose DAO InsertTask uses, reached through the activity reference.
     */
    private AppDatabase db;
    private ViewPager viewpager;
    private RelativeLayout rootView;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is created before createView, which starts the async load whose purchase path
        // later writes through this helper.
        bookDBHelper = new BookDBHelper(this);
        CommonUtils.changeStatusBarColor(this);
        // The layout must be set before createView, because createView looks up its views by id.
        setContentView(R.layout.fragment_product_detail);
        createView();
    }

    public void createView()
    {

        // The back arrow just closes the screen and sets no result.
        findViewById(R.id.arrowLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        viewpager = (ViewPager) findViewById(R.id.viewpager);


        db = AppDatabase.getInstance(this);
        // Planner table helper. addProductToDB checks and writes study-planner purchases through
        // it.
        plannerEntityHelper = new PlannerEntityHelper(this);
        rootView =  (RelativeLayout) findViewById(R.id.root_view);
        // fetch product details from product sku
        String productSku = getIntent().getStringExtra(KEY_PRODUCT_SKU);
        // Starts the async fetch. The screen stays empty until the response arrives.
        getProductDetails(productSku);
    }



    /**
     * Sets up the buy button, the download row and the share row for the product. A product counts
     * as purchased when any local book row has the same SKU, ignoring case.
     */
    private void setShareLayout(final ProductPOJO productPOJO) {

        TextView txtbuynow = ((TextView) findViewById(R.id.txt_buy_now));
        boolean isPurchased = false;

        // The table is read through a new helper instance and copied into a list, so the check
        // sees what is stored at the moment the product is shown.
        ArrayList<BookEntity> books = new ArrayList<>(new BookDBHelper(this).read());
        for (BookEntity bookEntity : books) {
            if (bookEntity.ProductSKU.equalsIgnoreCase(productPOJO.getProductSKU())) {
                isPurchased = true;
                break;
            }
        }
        // The purchased flag is stored on the button itself, and the click listener reads it back
        // from the tag.
        txtbuynow.setTag(isPurchased);

        txtbuynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unboxes the Boolean tag set above. A purchased product's button does nothing
                // when tapped.
                boolean isPurchased = ((boolean) v.getTag());
                if (!isPurchased) {
                    // selectedProduct must be set before buyNow, because purchase and
                    // handleProductResult read its Price.
                    selectedProduct = productPOJO;
                    buyNow(productPOJO.getProductSKU());
                }
            }
        });

        if (isPurchased) {
            // The label is set first so that its text can be wrapped in a SpannableString for
            // colouring.
            txtbuynow.setText("Purchased " + productPOJO.getPrice());
            final SpannableString spanString = new SpannableString(txtbuynow.getText().toString());
            // "Purchased" has 9 characters, so span 0 to 9 makes the word white. The price starts
            // at index 10, after the space. For price "2.99" the text "Purchased 2.99" has length
            // 14, so indices 10 to 14 get author_color.
            spanString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // An empty price leaves nothing to colour after the space, so the second span is
            // skipped.
            if (!TextUtils.isEmpty(productPOJO.getPrice())) {
                spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.author_color)), 10, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            txtbuynow.setText(spanString);
        } else {
            txtbuynow.setText("Buy " + productPOJO.getPrice());
            final SpannableString spanString = new SpannableString(txtbuynow.getText().toString());
            // "Buy" covers indices 0 to 3 and the price starts at 4. For "Buy 2.99" (length 8),
            // indices 4 to 8 are coloured.
            spanString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!TextUtils.isEmpty(productPOJO.getPrice())) {
                spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.author_color)), 4, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            txtbuynow.setText(spanString);
        }

        // A purchased product hides the download row. Otherwise, tapping that row starts the same
        // purchase flow as the buy button.
        if (isPurchased) {
            findViewById(R.id.downloadlayout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.downloadlayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedProduct = productPOJO;
                    buyNow(productPOJO.getProductSKU());
                }
            });
        }

        findViewById(R.id.sharelayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share message includes the product title and goes to the app's shared share
                // helper.
                String shareText = "Hi! Check out this exciting product: "+productPOJO.getTitle() +" in the ROR Bible+ App at http://www.scripture-app.example";
                CommonUtils.defaultAppShare(StoreProductDetailActivity.this,
                        "ROR Bible+ - Scripture Share",
                        shareText);

            }
        });
    }


    /**
     * Loads product details by SKU and, on success, rebuilds the screen from the first item. An
     * empty or null list, or a null first item, leaves the screen as it was. On failure the method
     * only closes the dialog.
     */
    private void getProductDetails(String productSku) {
        // Any dialog from an earlier request is closed first, so a new one never stacks on top of
        // it.
        if (myProgressDialog != null && myProgressDialog.isShowing()) {
            myProgressDialog.dismiss();
        }
        if (showProgress) {
            myProgressDialog = MyProgressDialog.show(this, "", "", false, false, null, false);
        }
        restAdapter.create(ProductSkuService.class).getProductDetails(productSku, new Callback<List<ProductPOJO>>() {
            @Override
            public void success(List<ProductPOJO> pojos, Response response) {
                try {
                    // The dismiss is wrapped in try/catch so that a dialog error cannot stop the
                    // result from being shown.
                    if (myProgressDialog != null && myProgressDialog.isShowing()) {
                        myProgressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (pojos != null && !pojos.isEmpty() && pojos.get(0) != null) {
                    showProductDetails(pojos.get(0));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    // No null check here. When no dialog was ever created, the resulting exception
                    // is caught and only logged.
                    myProgressDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills the pager, logs a product-view analytics event, loads the related-products row and
     * sets up the buy and share controls, in that order.
     */
    private void showProductDetails(final ProductPOJO productPOJO) {
        try
        {
            // An exception while building the pager is only logged, so the analytics event,
            // related row and buttons are still set up.
            MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(this, productPOJO);
            viewpager.setAdapter(pagerAdapter);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        MixPanelUtils.trackProdcutViewEvent(productPOJO, this);

        // This starts another async request. setShareLayout below runs right away and does not
        // wait for it.
        loadOtherProducts(productPOJO);
        setShareLayout(productPOJO);
    }

    /**
     * Fills the horizontal row with other products from the same list as this one. The list is
     * chosen by a case-insensitive category match: "Bible" loads the bibles index, "Translations"
     * loads the translations index, and any other category loads the resources index.
     */
    private void loadOtherProducts(final ProductPOJO productPOJO) {
        final LinearLayout horizontalLinearLayout = (LinearLayout) this.findViewById(R.id.layout_horizontal_grid);
        // The row is cleared first, because this method runs again each time a related product is
        // tapped.
        horizontalLinearLayout.removeAllViews();
        // No fetch happens when the network is unavailable. The row then stays empty after the
        // clear above.
        if (productPOJO.getCategory().equalsIgnoreCase("Bible")) {
            // other bible versions
            if (CommonUtils.isNetworkAvailable(this)) {
                if (myProgressDialog != null && myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                if (showProgress) {
                    myProgressDialog = MyProgressDialog.show(this, "", "", false, false, null, false);
                }
                restAdapter.create(BiblesService.class).index(new Callback<List<ProductPOJO>>() {
                    @Override
                    public void success(List<ProductPOJO> productPOJOList, Response response) {
                        try {
                            myProgressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The full index is passed on. addOtherProdcuts drops the current product
                        // itself.
                        addOtherProdcuts(productPOJOList, productPOJO, horizontalLinearLayout);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        try {
                            myProgressDialog.dismiss();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        } else if (productPOJO.getCategory().equalsIgnoreCase("Translations")) {
            // translations
            if (CommonUtils.isNetworkAvailable(this)) {
                if (myProgressDialog != null && myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                if (showProgress) {
                    myProgressDialog = MyProgressDialog.show(this, "", "", false, false, null, false);
                }
                restAdapter.create(TranslationsService.class).index(new Callback<List<ProductPOJO>>() {
                    @Override
                    public void success(List<ProductPOJO> productPOJOList, Response response) {
                        try {
                            if (myProgressDialog != null && myProgressDialog.isShowing()) {
                                myProgressDialog.dismiss();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        addOtherProdcuts(productPOJOList, productPOJO, horizontalLinearLayout);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        try {
                            myProgressDialog.dismiss();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

        } else {
            // other resources
            if (CommonUtils.isNetworkAvailable(this)) {
                if (myProgressDialog != null && myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                if (showProgress) {
                    myProgressDialog = MyProgressDialog.show(this, "", "", false, false, null, false);
                }
                restAdapter.create(ResourcesService.class).index(new Callback<List<ProductPOJO>>() {
                    @Override
                    public void success(List<ProductPOJO> productPOJOList, Response response) {
                        try {
                            myProgressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        addOtherProdcuts(productPOJOList, productPOJO, horizontalLinearLayout);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        try {
                            myProgressDialog.dismiss();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Entry point for buying. A user without a stored email is sent to the sign-up help screen and
     * the purchase stops there. Otherwise the server is asked whether the user already owns the
     * SKU.
     */
    private void buyNow(String productSKU) {
        String email = UserPreferences.getInstance(this).getEmail();
        // Remembered for the test-payment path in handleProductResult.
        TEST_SKU = productSKU;
        if (TextUtils.isEmpty(email)) {
            // After sign-up the user has to tap buy again, because nothing resumes this purchase.
            navigateToSignUpLayout();
        } else {
            callProductRestoreAPI(productSKU);
        }
    }


    /**
     * Works out how to pay for the selected product. A price that parses to zero skips payment and
     * goes straight to handleProductResult. Otherwise the stored payment type picks the payment
     * activity.
     */
    private void purchase(String sku) {
        if (!TextUtils.isEmpty(selectedProduct.Price)) {
            try {
                // "0" and "0.00" both parse to 0.0 and take the free path. A price that is not a
                // number throws, the exception is ignored, and the product goes through normal
                // payment.
                double price = Double.parseDouble(selectedProduct.Price);
                if (price == 0.0) {
                    // product is free
                    Intent productResult = new Intent();
                    productResult.putExtra("sku", selectedProduct.getProductSKU());
                    // The free path builds the same kind of result a payment activity returns,
                    // with the SKU under "sku", so both routes share one completion step.
                    handleProductResult(RESULT_OK, productResult);
                    return;
                }
            } catch (Exception ex) {
                // ignore
            }
        }
        final String TYPE_GOOGLE_WALLET = "GOOGLE_WALLET";
        String selectedPaymentType = UserPreferences.getInstance(this).getSelectedPaymentType();
        // With no saved choice, the wallet type becomes the default and is saved. Later purchases
        // and the capture call in handleProductResult then read the same value.
        if (TextUtils.isEmpty(selectedPaymentType)) {
            UserPreferences.getInstance(this).setSelectedPaymentType(TYPE_GOOGLE_WALLET);
            selectedPaymentType = TYPE_GOOGLE_WALLET;
        }

        // String switch. A stored type that matches no case does nothing, so no payment starts and
        // no result comes back.
        switch (selectedPaymentType) {
            case (TYPE_GOOGLE_WALLET): {
                // The wallet flow receives only the SKU. The other two payment activities receive
                // the whole selectedProduct.
                Intent intent = new Intent(this, InAppPurchaseActivity.class);
                intent.putExtra("sku", sku);
                startActivityForResult(intent, IN_APP_PURCHASE);
                break;
            }

            case ("KingsPay"):
                Intent intent = new Intent(this, KingsPayPaymentActivity.class);
                intent.putExtra("product", selectedProduct);
                startActivityForResult(intent, KINGSPAY_PURCHASE);
                break;
            case ("Verve Card"):
                Intent intentInterswitch = new Intent(this, InterswitchPaymentActivity.class);
                intentInterswitch.putExtra("product", selectedProduct);
                startActivityForResult(intentInterswitch, INTERSWITCH_PURCHASE);
                break;
            // This type shows an alert and starts no payment.
            case ("Gift Card"):
                CommonUtils.showAlert(this, "This feature is in progress", false);
                break;
        }
    }

    /**
     * Asks the server which products this email has already bought, so the user is not charged
     * twice.
     */
    private void callProductRestoreAPI(final String sku) {
        String userEmail = UserPreferences.getInstance(this).getEmail();

        if (myProgressDialog != null && myProgressDialog.isShowing()) {
            myProgressDialog.dismiss();
        }
        myProgressDialog = MyProgressDialog.show(this, "", "", false, false, null, false);
        // The restore service answers with the list of products owned by this email.
        restAdapter.create(PurchaseRestoreService.class).productRestore(userEmail, new Callback<List<ProductPOJO>>() {
            @Override
            public void success(List<ProductPOJO> productPOJOList, Response response) {

                try {
                    myProgressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                boolean isExist = false;
                if (productPOJOList != null && !productPOJOList.isEmpty()) {
                    for (int i = 0; i < productPOJOList.size(); i++) {
                        // SKUs are compared ignoring case, the same way setShareLayout matches
                        // local books.
                        if (productPOJOList.get(i).getProductSKU().equalsIgnoreCase(sku)) {
                            isExist = true;
                            break;
                        }
                    }

                }
                if (isExist) {
                    // An owned SKU stops here with an alert, and the user is pointed to restore
                    // instead.
                    CommonUtils.showAlert(StoreProductDetailActivity.this, "You have already purchased this product. Please restore this product to download it.", false);
                } else {
                    purchase(sku);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    myProgressDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // If the ownership check fails on the network, the purchase still goes ahead.
                purchase(sku);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code and result code is handled the same way, including the free path,
        // which calls handleProductResult directly.
        handleProductResult(resultCode, data);

    }

    /**
     * Finishes a payment. The SKU is read from the result and, only when the result is RESULT_OK
     * and the SKU is non-empty, the purchase is reported to the capture service before being
     * stored locally.
     */
    private void handleProductResult(int resultCode, Intent data) {
        if (myProgressDialog != null && myProgressDialog.isShowing()) {
            myProgressDialog.dismiss();
        }
        if (isTestPaymentEnabled) {
            paymentProductSKU = TEST_SKU;
        } else {
            try {
                // Null data throws here. The exception is caught and logged, and paymentProductSKU
                // keeps whatever value it already had.
                paymentProductSKU = data.getStringExtra("sku");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // A cancelled or failed payment, or one with no SKU, ends here with only the dialog
        // dismissed.
        if (!TextUtils.isEmpty(paymentProductSKU)) {
            if (resultCode == RESULT_OK) {
                myProgressDialog = MyProgressDialog.show(this, "", "", false, false, null, false);

                String orderId = "";
                // The order id stays empty unless the payment activity returned one. The free path
                // never does.
                if (data.hasExtra("BUNDLE_ORDER_ID")) {
                    orderId = data.getStringExtra("BUNDLE_ORDER_ID");
                }
                // Currency is fixed to USD whatever the payment type.
                String currency = "USD";
                String price = selectedProduct.Price;

                // Arguments in order: user email, SKU, order id, price, currency, payment type,
                // outcome "Success" and platform "Android".
                restAdapter.create(PurchaseCaptureService.class).purchaseCapture(UserPreferences.getInstance(this).getEmail(), paymentProductSKU, orderId, price, currency, UserPreferences.getInstance(this).getSelectedPaymentType(), "Success", "Android", new Callback<List<PurchaseCapturePOJO>>() {
                    @Override
                    public void success(List<PurchaseCapturePOJO> purchaseCapturePOJOs, Response response) {

                        try {
                            myProgressDialog.dismiss();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        if (purchaseCapturePOJOs != null && !purchaseCapturePOJOs.isEmpty() && purchaseCapturePOJOs.get(0) != null) {
                            // Only a first record with status "1" (case-insensitive compare) leads
                            // to local storage. Any other status, or an empty response, leaves the
                            // screen open with nothing stored.
                            if (!TextUtils.isEmpty(purchaseCapturePOJOs.get(0).getStatus()) && purchaseCapturePOJOs.get(0).getStatus().equalsIgnoreCase("1")) {
                                addProductToDB(paymentProductSKU);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        try {
                            myProgressDialog.dismiss();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // When the capture request fails on the network, the product is still
                        // stored locally.
                        addProductToDB(paymentProductSKU);
                    }
                });
            }
        }
    }

    /**
     * Fetches fresh details for the purchased SKU and stores them. The launching intent's
     * "book_type" extra picks the storage path. After any non-empty response, the method shows a
     * success toast, logs an analytics count, and finishes the activity with the SKU and PDF URL.
     */
    private void addProductToDB(final String product_sku) {

        if (myProgressDialog != null && myProgressDialog.isShowing()) {
            myProgressDialog.dismiss();
        }
        myProgressDialog = MyProgressDialog.show(this, "", "", false, false, null, false);
        // The product is fetched again by SKU rather than copied from selectedProduct, so the
        // stored rows reflect the server's current data.
        restAdapter.create(ProductSkuService.class).getProductDetails(product_sku, new Callback<List<ProductPOJO>>() {
            @Override
            public void success(List<ProductPOJO> productPOJOs, Response response) {
                try {
                    myProgressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (productPOJOs != null && !productPOJOs.isEmpty() && productPOJOs.get(0) != null) {

                    // With no "book_type" extra, only a book row is written. With a "book_type"
                    // other than "study_planner", nothing is written, yet the success toast and
                    // finish below still run.
                    if (getIntent().hasExtra("book_type")) {
                        if (getIntent().getStringExtra("book_type").equals("study_planner")) {

                            Log.d("adding","added to db");
                            // Looks up rows with this SKU in both the book table and the planner
                            // table. Together they decide whether a new plan is created or an
                            // existing one refreshed.
                            List<BookEntity> chkCategoryList = bookDBHelper.read(null, "ProductSKU" + " = \"" + productPOJOs.get(0).getProductSKU() + "\"", null, null);
                            List<PlannerEntity> chkCategoryList1 = plannerEntityHelper.read(null, "ProductSKU" + " = \"" + productPOJOs.get(0).getProductSKU() + "\"", null, null);
                            // A new plan is created only when neither table has the SKU. Otherwise
                            // the existing-plan branch runs.
                            if (chkCategoryList.isEmpty() && chkCategoryList1.isEmpty()) {
                                StudyPlanEntity studyPlanEntity = new StudyPlanEntity();
                                studyPlanEntity.setPdfUrl(productPOJOs.get(0).getPDFurl());
                                studyPlanEntity.setTitle(productPOJOs.get(0).getTitle());
                                studyPlanEntity.setUserEmail(UserPreferences.getInstance(StoreProductDetailActivity.this).getEmail());
                                studyPlanEntity.setSku(product_sku);
                                // The Room insert runs on a background task. The book and planner
                                // inserts that follow run right away on the main thread and do not
                                // wait for it.
                                new InsertTask(StoreProductDetailActivity.this, studyPlanEntity).execute();

                                BookEntity bookEntity;
                                bookEntity = new BookEntity();
                                bookEntity.Description = productPOJOs.get(0).getDescription();
                                bookEntity.PDFUrl = productPOJOs.get(0).getPDFurl();
                                bookEntity.PhotoUrl = productPOJOs.get(0).getImageurl();
                                bookEntity.Price = productPOJOs.get(0).getPrice();
                                bookEntity.ProductId = productPOJOs.get(0).getProductID();
                                bookEntity.ProductSKU = productPOJOs.get(0).getProductSKU();
                                bookEntity.Title = productPOJOs.get(0).getTitle();
                                bookEntity.ProductType = productPOJOs.get(0).getCategory();
                                // Purchase time is stored as epoch milliseconds in string form.
                                bookEntity.PurchasedDate = String.valueOf(System.currentTimeMillis());
                                bookEntity.vBookType = productPOJOs.get(0).getBookType();
                                bookEntity.version = productPOJOs.get(0).getVersion();
                                bookEntity.vShortTitle = productPOJOs.get(0).getShortTitle();
                                bookEntity.Category = productPOJOs.get(0).getCategory();

                                bookDBHelper.insert(bookEntity);


                                PlannerEntity plannerEntity = new PlannerEntity();
                                plannerEntity.Description = productPOJOs.get(0).getDescription();
                                plannerEntity.PDFUrl = productPOJOs.get(0).getPDFurl();
                                plannerEntity.PhotoUrl = productPOJOs.get(0).getImageurl();
                                plannerEntity.Price = productPOJOs.get(0).getPrice();
                                plannerEntity.ProductId = productPOJOs.get(0).getProductID();
                                plannerEntity.ProductSKU = productPOJOs.get(0).getProductSKU();
                                plannerEntity.Title = productPOJOs.get(0).getTitle();
                                plannerEntity.ProductType = productPOJOs.get(0).getCategory();
                                plannerEntity.PurchasedDate = String.valueOf(System.currentTimeMillis());
                                plannerEntity.vBookType = productPOJOs.get(0).getBookType();
                                plannerEntity.version = productPOJOs.get(0).getVersion();
                                plannerEntity.vShortTitle = productPOJOs.get(0).getShortTitle();
                                plannerEntity.category = productPOJOs.get(0).getCategory();
                                // The sub-category comes from the launching intent, not from the
                                // product response.
                                plannerEntity.subCategory = getIntent().getStringExtra("subCategory");
                                plannerEntity.planDuration = productPOJOs.get(0).getPlanDuration();
                                plannerEntity.author = productPOJOs.get(0).getAuthor();
                                plannerEntity.copyright = productPOJOs.get(0).getCopyright();
                                plannerEntity.userRating = "";
                                bookEntity.publisher = productPOJOs.get(0).getPublisher();
                                plannerEntity.aboutAuthor = productPOJOs.get(0).getAboutAuthor();
                                plannerEntity.alarmTime = "";
                                // The planner row starts with empty rating and alarm time.
                                plannerEntityHelper.insert(plannerEntity);
                            } else {
                                PlannerEntity plannerEntity = chkCategoryList1.get(0);
                                plannerEntity.setvBookVersion(productPOJOs.get(0).getVersion());
                                plannerEntity.setAboutAuthor(productPOJOs.get(0).getAboutAuthor());
                                plannerEntity.setCopyright(productPOJOs.get(0).getCopyright());
                                plannerEntity.PDFUrl = productPOJOs.get(0).getPDFurl();
                                plannerEntity.PhotoUrl = productPOJOs.get(0).getImageurl();
                                plannerEntity.Price = productPOJOs.get(0).getPrice();
                                plannerEntityHelper.update(plannerEntity);

                                BookEntity bookEntity;
                                bookEntity = new BookEntity();
                                bookEntity.Description = productPOJOs.get(0).getDescription();
                                bookEntity.PDFUrl = productPOJOs.get(0).getPDFurl();
                                bookEntity.PhotoUrl = productPOJOs.get(0).getImageurl();
                                bookEntity.Price = productPOJOs.get(0).getPrice();
                                bookEntity.ProductId = productPOJOs.get(0).getProductID();
                                bookEntity.ProductSKU = productPOJOs.get(0).getProductSKU();
                                bookEntity.Title = productPOJOs.get(0).getTitle();
                                bookEntity.ProductType = productPOJOs.get(0).getCategory();
                                bookEntity.PurchasedDate = String.valueOf(System.currentTimeMillis());
                                bookEntity.vBookType = productPOJOs.get(0).getBookType();
                                bookEntity.version = productPOJOs.get(0).getVersion();
                                bookEntity.vShortTitle = productPOJOs.get(0).getShortTitle();
                                bookEntity.Category = productPOJOs.get(0).getCategory();

                                // A book row is inserted here as well, built the same way as in
                                // the new-plan branch.
                                bookDBHelper.insert(bookEntity);
                            }
                        }
                    }
                    else
                    {
                        BookEntity bookEntity;
                        bookEntity = new BookEntity();
                        bookEntity.Description = productPOJOs.get(0).getDescription();
                        bookEntity.PDFUrl = productPOJOs.get(0).getPDFurl();
                        bookEntity.PhotoUrl = productPOJOs.get(0).getImageurl();
                        bookEntity.Price = productPOJOs.get(0).getPrice();
                        bookEntity.ProductId = productPOJOs.get(0).getProductID();
                        bookEntity.ProductSKU = productPOJOs.get(0).getProductSKU();
                        bookEntity.Title = productPOJOs.get(0).getTitle();
                        bookEntity.ProductType = productPOJOs.get(0).getCategory();
                        bookEntity.PurchasedDate = String.valueOf(System.currentTimeMillis());
                        bookEntity.vBookType = productPOJOs.get(0).getBookType();
                        bookEntity.version = productPOJOs.get(0).getVersion();
                        bookEntity.vShortTitle = productPOJOs.get(0).getShortTitle();
                        // Category is copied only when non-null, so the entity's own default is
                        // kept otherwise.
                        if(productPOJOs.get(0).getCategory() != null)
                        {
                            bookEntity.Category = productPOJOs.get(0).getCategory();
                        }
                        bookDBHelper.insert(bookEntity);
                    }



                    Toast toast = Toast.makeText(StoreProductDetailActivity.this, "Product Purchase Successful", Toast.LENGTH_LONG);
                    // The toast background and text are recoloured to the app's menu and white
                    // colours before showing.
                    toast.getView().getBackground().setColorFilter(ContextCompat.getColor(StoreProductDetailActivity.this, R.color.menu_level_1), PorterDuff.Mode.SRC_IN);
                    TextView textView = (TextView) toast.getView().findViewById(android.R.id.message);
                    textView.setTextColor(ContextCompat.getColor(StoreProductDetailActivity.this, R.color.white));
                    toast.show();

                    // Adds one to the "products_purchased" analytics count for each stored
                    // purchase.
                    AnalyticsManager eventCount = new AnalyticsManager(new AnalyticsManager.FirebaseAnalyticsEngine(new WeakReference<>(getBaseContext())));
                    eventCount.logEvent(new EventType.EventCount("products_purchased"));

                    // The 1500 ms delay lets the toast be seen before the screen closes. The
                    // caller then receives "sku" and "pdfUrl" with RESULT_OK.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Intent productResult = new Intent();
                            productResult.putExtra("sku", product_sku);
                            productResult.putExtra("pdfUrl", productPOJOs.get(0).getPDFurl());
                            setResult(RESULT_OK, productResult);
                            finish();
                        }
                    }, 1500);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    myProgressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adds one tappable cover to the row for each product in the list except the one on screen. A
     * null list adds nothing.
     */
    private void addOtherProdcuts(List<ProductPOJO> productPOJOs, ProductPOJO currentProduct, LinearLayout horizontalLinearLayout) {

        if (productPOJOs == null) {
            return;
        }
        for (final ProductPOJO productPojoSelected : productPOJOs) {
            // The current product is skipped by a case-insensitive SKU match.
            if (!currentProduct.getProductSKU().equalsIgnoreCase(productPojoSelected.getProductSKU())) {
                // The item is inflated with no parent, and the row adds it at the end of each
                // pass.
                View linearLayoutForExpansion = LayoutInflater.from(this).inflate(R.layout.include_product_detail_horizontal_grid_item, null);

                ImageView imageViewProductCover = ((ImageView) linearLayoutForExpansion.findViewById(R.id.img_horizontal_grid_book_image));
                // Picks the cover image. With no PDF URL, the remote image is used, or the offline
                // placeholder when there is none. With a PDF URL, a local icon file for that PDF
                // is used if it exists, otherwise the same remote-or-placeholder choice applies.
                if (TextUtils.isEmpty(productPojoSelected.getPDFurl())) {
                    // product is not downloaded yet
                    if (!TextUtils.isEmpty(productPojoSelected.getImageurl())) {
                        // error() swaps in the placeholder when the remote image fails to load.
                        Picasso.with(this).load(productPojoSelected.getImageurl()).error(R.drawable.myshelf_offline).into(imageViewProductCover);
                    } else {
                        Picasso.with(this).load(R.drawable.myshelf_offline).into(imageViewProductCover);
                    }
                } else {
                    // check for image cover
                    String iconPath = CommonUtils.getRORBibleLibraryIcon(this, productPojoSelected.getPDFurl());
                    File imageFile = new File(iconPath);
                    if (imageFile.exists()) {
                        Picasso.with(this).load(imageFile).into(imageViewProductCover);
                    } else {
                        if (!TextUtils.isEmpty(productPojoSelected.getImageurl())) {
                            Picasso.with(this).load(productPojoSelected.getImageurl()).error(R.drawable.myshelf_offline).into(imageViewProductCover);
                        } else {
                            Picasso.with(this).load(R.drawable.myshelf_offline).into(imageViewProductCover);
                        }
                    }
                }
                linearLayoutForExpansion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tapping a related product reloads this same screen for its SKU, with a
                        // progress dialog from then on.
                        showProgress = true;
                        getProductDetails(productPojoSelected.ProductSKU);

                    }
                });
                horizontalLinearLayout.addView(linearLayoutForExpansion);
            }
        }

    }

    /**
     * Opens the help screen at page imageNumber and then moves on to the next page for the
     * following call. From 5 it wraps to 1, so the sequence is 1, 2, 3, 4, 5, 1.
     */
    public void navigateToSignUpLayout() {
        Intent intent=HelpScreenActivity.getIntent(this);
        intent.putExtra("BUNDLE_IMAGE_NUMBER",imageNumber);
        this.startActivity(intent);
        if (imageNumber == 5) {
            imageNumber = 1;
        } else {
            imageNumber++;
        }
    }




    /**
     * Two fixed pages for one product. Page 0 shows the cover, title, author and a
     * purchase-options link. Page 1 shows the description.
     */
    private static class MyFragmentPagerAdapter extends PagerAdapter {
        Context mContext;
        LayoutInflater mLayoutInflater;
        ProductPOJO productPOJO;

        public MyFragmentPagerAdapter(Context context, ProductPOJO productPOJO) {
            mContext  = context;
            // The inflater is fetched once and reused for both pages.
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.productPOJO = productPOJO;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the view itself, as instantiateItem returns it.
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView;
            // first page shows cover, title and author; second page shows description
            if (position == 0) {
                itemView = mLayoutInflater.inflate(R.layout.include_product_detail_item, container, false);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.productImage);
                // Cover selection follows the same rules as the related-products row.
                if (TextUtils.isEmpty(productPOJO.getPDFurl())) {
                    // product is not downloaded yet
                    if (!TextUtils.isEmpty(productPOJO.getImageurl())) {
                        Picasso.with(mContext).load(productPOJO.getImageurl()).error(R.drawable.myshelf_offline).into(imageView);
                    } else {
                        Picasso.with(mContext).load(R.drawable.myshelf_offline).into(imageView);
                    }
                } else {
                    // check for image cover
                    String iconPath = CommonUtils.getRORBibleLibraryIcon(mContext, productPOJO.getPDFurl());
                    File imageFile = new File(iconPath);
                    if (imageFile.exists()) {
                        Picasso.with(mContext).load(imageFile).into(imageView);
                    } else {
                        if (!TextUtils.isEmpty(productPOJO.getImageurl())) {
                            Picasso.with(mContext).load(productPOJO.getImageurl()).error(R.drawable.myshelf_offline).into(imageView);
                        } else {
                            Picasso.with(mContext).load(R.drawable.myshelf_offline).into(imageView);
                        }
                    }
                }

                ((TextView) itemView.findViewById(R.id.txt_book_name)).setText(productPOJO.getTitle());
                ((TextView) itemView.findViewById(R.id.txt_author)).setText(productPOJO.Author);


                itemView.findViewById(R.id.txt_purchase_options).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast needs an Activity context, which holds here because
                        // showProductDetails builds the adapter with the activity.
                        CommonUtils.showPurchaseSelectionAlert((Activity)mContext);
                    }
                });
            } else {
                itemView =  mLayoutInflater.inflate(R.layout.include_product_detail_item_2, container, false);
                ((TextView) itemView.findViewById(R.id.txt_description)).setText(productPOJO.Description);
            }

            TextView txt_slide_details = (TextView) itemView.findViewById(R.id.txt_slide_details);
            final SpannableString spanString = new SpannableString(txt_slide_details.getText().toString());
            // Colours the last two characters of the page's slide hint. The text must have at
            // least two characters, or the start index would be negative.
            spanString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.arrow_color)), spanString.length() - 2, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_slide_details.setText(spanString);

            // The page must be added to the container before it is returned, because the pager
            // shows only views the adapter adds.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Page roots must be a LinearLayout or a RelativeLayout. Any other root type fails the
            // cast in the else branch.
            if (object instanceof LinearLayout) {
                container.removeView((LinearLayout) object);
            } else {
                container.removeView((RelativeLayout) object);
            }
        }
    }

    /**
     * Inserts one study plan through the Room DAO off the UI thread. It holds the activity only
     * weakly, so a running task does not keep a closed screen in memory.
     */
    private static class InsertTask extends AsyncTask<Void, Void, Boolean> {
        WeakReference<StoreProductDetailActivity> activityWeakReference;

        StudyPlanEntity studyPlanEntity;

        public InsertTask(StoreProductDetailActivity context, StudyPlanEntity studyPlanEntity) {
            activityWeakReference = new WeakReference<>(context);
            this.studyPlanEntity = studyPlanEntity;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Reaches the database through the activity's db field, set up in createView. The
            // result is always true.
            activityWeakReference.get().db.getUserDao().insert(studyPlanEntity);
            return true;
        }

    }

}
