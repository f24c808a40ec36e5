/*
 * Runs the store's search screen. Picking a book from the type-ahead box fetches that product's
 * details by SKU, switches the parent store fragment to its first tab and opens the detail
 * activity. Pressing the keyboard's search action instead runs a full search whose results fill a
 * grid. Tapping a result goes to sign-up when no email is stored, otherwise to the in-app purchase
 * activity. Both network calls share one progress dialog field, and the done label closes the
 * navigation drawer.
 */
package com.quarovan.rorbibleipadadhoc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.adapter.BookAutoCompleteAdapter;
import com.quarovan.rorbibleipadadhoc.adapter.SearchAdapter;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.model.ProductPOJO;
import com.quarovan.rorbibleipadadhoc.model.SearchPOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.ProductSkuService;
import com.quarovan.rorbibleipadadhoc.service.SearchService;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.MyProgressDialog;
import com.quarovan.rorbibleipadadhoc.views.DelayAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchFragment extends BaseFragment {

    private static final int THRESHOLD = 1;
    /**
     * Request code that tags the purchase activity's result when it returns to this fragment.
     */
    private static final int IN_APP_PURCHASE = 5050;

    private DelayAutoCompleteTextView et_search;
    private GridView gridView_Search;
    private TextView txt_done;

    private MyProgressDialog myProgressDialog;
    private View rootView;
    /**
     * Static, so every instance shares the last value assigned by newInstance or onCreate.
     */
    private static StoreFragment storeFragment;
    /**
     * Holds the SKU most recently passed to buyNow.
     */
    private String TEST_SKU = "";
    private boolean isTestPaymentEnabled = false;

    /**
     * The stored fragment lasts only until onCreate, which replaces it with the real parent
     * fragment.
     */
    public static SearchFragment newInstance(StoreFragment _storeFragment) {
        storeFragment = _storeFragment;
        return new SearchFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the parent is some other fragment type, and leaves the
        // field null if there is no parent.
        storeFragment = (StoreFragment) getParentFragment();
        // homeActivity comes from BaseFragment and is filled here only if it was not already set.
        if (homeActivity == null) {
            homeActivity = (HomeActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.pb_loading_indicator);
        et_search = (DelayAutoCompleteTextView) rootView.findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard is hidden for any search action, even with blank text. Returning
                // false for blank text or other actions leaves the event to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonUtils.dismissSoftKeyBoard(homeActivity, v);
                    if (!et_search.getText().toString().trim().isEmpty()) {
                        performSearch(et_search.getText().toString().trim());
                        return true;
                    }
                }
                return false;
            }
        });
        // A threshold of 1 starts suggestions after the first typed character, and the progress
        // bar shows while they load.
        et_search.setThreshold(THRESHOLD);
        et_search.setLoadingIndicator(progressBar);
        gridView_Search = (GridView) rootView.findViewById(R.id.gridView_Search);
        txt_done = (TextView) rootView.findViewById(R.id.txt_done);
        txt_done.setOnClickListener(this);
        et_search.setText("");
        et_search.setAdapter(new BookAutoCompleteAdapter(homeActivity));
        et_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the box after a pick instead of leaving the suggestion's text in it.
                et_search.setText("");
                String sku = "";
                BookEntity bookEntity = (BookEntity) parent.getItemAtPosition(position);
                // Suggestion rows are BookEntity objects, and only their SKU is used for the
                // detail request.
                sku = bookEntity.ProductSKU;
                getProductDetails(sku);
            }
        });
        return rootView;
    }

    // Call get Product Details API
    private void getProductDetails(String sku) {
        // Closes any dialog still showing before the field is pointed at a new one, so the old
        // dialog is not left on screen without a reference.
        if (myProgressDialog != null && myProgressDialog.isShowing()) {
            myProgressDialog.dismiss();
        }
        myProgressDialog = MyProgressDialog.show(homeActivity, "", "", false, false, null);
        myProgressDialog.show();
        ProductSkuService productSkuService = restAdapter.create(ProductSkuService.class);
        productSkuService.getProductDetails(sku, new Callback<List<ProductPOJO>>() {
            @Override
            public void success(List<ProductPOJO> product, Response response) {
                // The dismiss is wrapped so that an exception from it is only printed and the
                // result is still handled.
                try {
                    myProgressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only the first product is used. A null, empty or null-headed list does nothing
                // beyond closing the dialog.
                if (product != null && !product.isEmpty() && product.get(0) != null) {
                    showHomeView(false);
                    showProductDetails(product.get(0));
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                try {
                    myProgressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the store's tab at index 0 and updates its tab image to match. The flag argument does
     * not change what happens.
     */
    private void showHomeView(boolean onDownloadClick) {
        storeFragment.showFragment(0);
        storeFragment.changeTabImage(0);
    }

    // Show Product Details Activity with SKU Details
    private void showProductDetails(ProductPOJO product) {
        Bundle bundle = new Bundle();
        bundle.putString(StoreProductDetailActivity.KEY_PRODUCT_SKU, product.getProductSKU());
        Intent productDetails = new Intent(homeActivity, StoreProductDetailActivity.class);
        productDetails.putExtras(bundle);
        // 1212 is the request code for the detail screen's result.
        startActivityForResult(productDetails, 1212);
    }

    // Call Search API and show Search Result
    private void performSearch(final String searchReq) {
        // The grid is made visible before the network check. With no network, no search runs and
        // the grid keeps whatever adapter it already had.
        gridView_Search.setVisibility(View.VISIBLE);
        if (CommonUtils.isNetworkAvailable(homeActivity)) {
            if (myProgressDialog != null && myProgressDialog.isShowing()) {
                myProgressDialog.dismiss();
            }
            myProgressDialog = MyProgressDialog.show(homeActivity, "", "", false, false, null);
            myProgressDialog.show();
            SearchService searchService = restAdapter.create(SearchService.class);
            searchService.search(searchReq, new Callback<List<SearchPOJO>>() {
                @Override
                public void success(List<SearchPOJO> searchResult, Response response) {
                    try {
                        myProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A null body becomes an empty list, so the grid is cleared rather than given
                    // a null data set.
                    if (searchResult == null) {
                        searchResult = new ArrayList<>();
                    }
                    // Each result tap hands its SKU to buyNow.
                    SearchAdapter searchAdapter = new SearchAdapter(homeActivity, searchResult, new CommonUtils.SearchClickListener() {
                        @Override
                        public void onSearchItemClicked(String sku) {
                            buyNow(sku);
                        }
                    });
                    gridView_Search.setAdapter(searchAdapter);
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    try {
                        myProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void buyNow(String sku) {
        // Recorded before the sign-in check, so it is set even when the user is sent to sign-up.
        TEST_SKU = sku;

        // A null or empty stored email counts as not signed in.
        if (TextUtils.isEmpty(UserPreferences.getInstance(homeActivity).getEmail())) {
            homeActivity.navigateToSignUpLayout();
        } else {
            purchase(sku);
        }
    }

    // Initiate InAppPurchaseActivity
    private void purchase(String sku) {
        Intent intent = new Intent(homeActivity, InAppPurchaseActivity.class);
        // The purchase activity reads the SKU from the "sku" extra.
        intent.putExtra("sku", sku);
        startActivityForResult(intent, IN_APP_PURCHASE);
    }

    @Override
    public void onClick(View v) {
        // Only the done label is handled, and any other view id is ignored.
        switch (v.getId()) {
            case R.id.txt_done:
                homeActivity.mNavigationDrawerFragment.closeDrawer();
                break;
        }
    }
}
