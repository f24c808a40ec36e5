package com.quarovan.rorbibleipadadhoc;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.adapter.LibraryStoreAdapter;
import com.quarovan.rorbibleipadadhoc.model.ProductPOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.BiblesService;
import com.quarovan.rorbibleipadadhoc.service.IndexService;
import com.quarovan.rorbibleipadadhoc.service.ResourcesService;
import com.quarovan.rorbibleipadadhoc.service.TranslationsService;
import com.quarovan.rorbibleipadadhoc.studycenter.StudyResourceResponse;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Home tab of the store: the products of the category chosen in the store's category menu
 * (all products, Bibles, Resources or Translations); a product opens its detail screen.
 */
public class HomeFragment extends BaseFragment {

    private View rootView;
    private LibraryStoreAdapter libraryStoreAdapter;
    private TextView txt_no_products;
    private MyProgressDialog myProgressDialog;
    private String loadedSelection;

    public static HomeFragment newInstance(StoreFragment storeFragment) {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_store_home, container, false);
        txt_no_products = (TextView) rootView.findViewById(R.id.txt_no_products);
        libraryStoreAdapter = new LibraryStoreAdapter(homeActivity, new ArrayList<ProductPOJO>(), new CommonUtils.ProductClickListener() {
            @Override
            public void onBookClicked(ProductPOJO productPOJO) {
                showProductDetails(productPOJO);
            }

            @Override
            public void onProductClicked(ProductPOJO productPOJO) {
                showProductDetails(productPOJO);
            }

            @Override
            public void onStudyResourceClicked(StudyResourceResponse studyResourceResponse) {
            }

            @Override
            public void onResourceBookClicked(StudyResourceResponse studyResourceResponse) {
            }
        });
        ((ListView) rootView.findViewById(R.id.list_store_products)).setAdapter(libraryStoreAdapter);
        loadProducts();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // the category menu changes the selection while this page may still be alive
        if (isVisibleToUser && rootView != null
                && !UserPreferences.getInstance(homeActivity).getHomeselection().equalsIgnoreCase(loadedSelection)) {
            loadProducts();
        }
    }

    private void loadProducts() {
        loadedSelection = UserPreferences.getInstance(homeActivity).getHomeselection();
        if (!CommonUtils.isNetworkAvailable(homeActivity)) {
            txt_no_products.setText(R.string.store_no_network);
            txt_no_products.setVisibility(View.VISIBLE);
            return;
        }
        if (myProgressDialog != null && myProgressDialog.isShowing()) {
            myProgressDialog.dismiss();
        }
        myProgressDialog = MyProgressDialog.show(homeActivity, "", "", false, false, null);
        myProgressDialog.show();

        Callback<List<ProductPOJO>> callback = new Callback<List<ProductPOJO>>() {
            @Override
            public void success(List<ProductPOJO> products, Response response) {
                myProgressDialog.dismiss();
                if (products == null) {
                    products = new ArrayList<>();
                }
                libraryStoreAdapter.updateAdapter(products);
                txt_no_products.setText(R.string.store_no_products);
                txt_no_products.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                myProgressDialog.dismiss();
                CommonUtils.showAlert(homeActivity, "An Error Occurred,  Please Try Again", false);
            }
        };
        if (loadedSelection.equalsIgnoreCase("Bibles")) {
            restAdapter.create(BiblesService.class).index(callback);
        } else if (loadedSelection.equalsIgnoreCase("Resources")) {
            restAdapter.create(ResourcesService.class).index(callback);
        } else if (loadedSelection.equalsIgnoreCase("Translations")) {
            restAdapter.create(TranslationsService.class).index(callback);
        } else {
            restAdapter.create(IndexService.class).index(callback);
        }
    }

    private void showProductDetails(ProductPOJO product) {
        Bundle bundle = new Bundle();
        bundle.putString(StoreProductDetailActivity.KEY_PRODUCT_SKU, product.getProductSKU());
        Intent productDetails = new Intent(homeActivity, StoreProductDetailActivity.class);
        productDetails.putExtras(bundle);
        startActivity(productDetails);
    }
}
