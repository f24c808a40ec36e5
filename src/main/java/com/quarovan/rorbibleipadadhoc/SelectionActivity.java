/*
 * Shows a first-run screen where the user picks free Bibles. On creation it shows a loading dialog
 * and requests the free-Bible list. The response fills the country name, the flag and two
 * horizontal lists: Bibles by location and recommended versions. Both list adapters share the
 * selectedBibles map, so a tap in either list toggles the same entry through onBibleSelected. The
 * download button posts the email, the device id and a JSON list of chosen SKUs. It then stores
 * the selection in preferences and moves to HomeActivity without waiting for the server's answer.
 */
package com.quarovan.rorbibleipadadhoc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarovan.rorbibleipadadhoc.Interfaces.IBibleSelectionActivityClick;
import com.quarovan.rorbibleipadadhoc.adapter.BibleSelectionAdapter;
import com.quarovan.rorbibleipadadhoc.model.BibleSelect;
import com.quarovan.rorbibleipadadhoc.model.FreeBibleResponseMetaDataObjPOJO;
import com.quarovan.rorbibleipadadhoc.model.FreeBibleResponseObjPOJO;
import com.quarovan.rorbibleipadadhoc.model.FreeUser;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.FreeUserService;
import com.quarovan.rorbibleipadadhoc.service.PurchaseRestoreService;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SelectionActivity extends AppCompatActivity implements IBibleSelectionActivityClick {
    RecyclerView rvContacts;
    RecyclerView rvRecomendations;
    Button downloadButton;
    TextView countryNameTextView;
    ImageView countryFlag;
    /**
     * Replaced wholesale by the server's lists when the request succeeds.
     */
    List<BibleSelect> bibles = new ArrayList<>();
    List<BibleSelect> recommended = new ArrayList<>();
    FreeBibleResponseMetaDataObjPOJO metaData;
    private EditText edEmail;
    BibleSelectionAdapter adapter;
    ProgressDialog myProgressDialog;
    protected RestAdapter restAdapter;

    /**
     * Used as a set: each key and its value are the same SKU.
     */
    Map<String, String> selectedBibles = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the theme has no action bar; the exception is
        // swallowed so setup continues.
        try {
            getSupportActionBar().hide();
        } catch (NullPointerException e){

        }
        setContentView(R.layout.activity_selection);
        restAdapter = CommonUtils.getRestAdapter();


        // The dialog must exist before showLoader(true), because showLoader dereferences it.
        myProgressDialog = new ProgressDialog(this, R.style.CustomDialog);
        myProgressDialog.setMessage("loading...");
        showLoader(true);

        countryNameTextView = (TextView) findViewById(R.id.country);
        countryFlag = (ImageView) findViewById(R.id.countryFlag);
        rvContacts = (RecyclerView) findViewById(R.id.recommendedByLocation);
        rvRecomendations = (RecyclerView) findViewById(R.id.recommendedForYou);
        rvRecomendations = (RecyclerView) findViewById(R.id.recommendedForYou);
        downloadButton = (Button) findViewById(R.id.downloadButton);
        edEmail = (EditText) findViewById(R.id.et_email);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDownloadClicked();
            }
        });

        // Requested only after all views are bound, because the success callback writes into them.
        getFreebibles();
    }

    public void getFreebibles() {
        PurchaseRestoreService service = restAdapter.create(PurchaseRestoreService.class);
        service.getFreeBibles(new Callback<FreeBibleResponseObjPOJO>() {
            @Override
            public void success(FreeBibleResponseObjPOJO freeBibleResponseObjPOJO, Response response) {
                // Assumes the response carries user data with geo data; the two lists are taken
                // from the same object.
                metaData = freeBibleResponseObjPOJO.getUserData().getGeoData();
                bibles = freeBibleResponseObjPOJO.getUserData().getBiblesByLocation();
                recommended = freeBibleResponseObjPOJO.getUserData().getBiblesVersions();
                setActivityMetaData();
                showLoader(false);
            }

            @Override
            public void failure(RetrofitError error) {
                showLoader(false);
            }
        });
    }

    /**
     * Does nothing once the activity is finishing, so no dialog is shown or dismissed on a closing
     * window.
     */
    public void showLoader(boolean show) {
        if (!isFinishing()) {
            if (show) {
                myProgressDialog.show();
            }else {
                myProgressDialog.dismiss();
            }
        }
    }

    public void setActivityMetaData() {
        countryNameTextView.setText(metaData.getCountryName());
        metaData.getFlagUrl();
        // Picasso loads the flag URL asynchronously into the image view.
        Picasso.with(getApplicationContext()).load(metaData.getFlagUrl()).into(countryFlag);
        // Both adapters receive the same selectedBibles map, so a selection made in one list is
        // visible to the other.
        adapter = new BibleSelectionAdapter(bibles, this, this.getApplicationContext(), selectedBibles);
        rvContacts.setAdapter(adapter);
        rvContacts.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter.notifyDataSetChanged();

        BibleSelectionAdapter adapter2 = new BibleSelectionAdapter(recommended, this, this.getApplicationContext(), selectedBibles);
        rvRecomendations.setAdapter(adapter2);
        rvRecomendations.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter2.notifyDataSetChanged();
    }

    boolean isLoading = true;

    @Override
    public void onBibleSelected(BibleSelect data, boolean selected) {
        // Toggle decided by map membership alone, not by the selected argument: an absent SKU is
        // added and a present one removed. Tapping the same Bible twice leaves it unselected.
        String bibleSKU = selectedBibles.get(data.getProductSKU());
        if (bibleSKU == null || bibleSKU.isEmpty()) {
            selectedBibles.put(data.getProductSKU(), data.getProductSKU());
        } else {
            selectedBibles.remove(data.getProductSKU());
        }
    }

    public void onDownloadClicked() {
        restAdapter = CommonUtils.getRestAdapter();
        FreeUserService service = restAdapter.create(FreeUserService.class);
        String email = edEmail.getText().toString();
        String tokenId = UserPreferences.getInstance(this).getUDID();
        // Example: with SKUs A and B selected the payload is {"data":["A","B"]}. The order follows
        // HashMap iteration, which is not defined.
        Map<String, List<String>> data = new HashMap<>();
        List<String> bbb = new ArrayList<>();
        for (String key : selectedBibles.keySet()) {
            bbb.add(selectedBibles.get(key));
        }
        data.put("data", bbb);
        String json = new Gson().toJson(data);
        // Both callbacks only log; the outcome does not change what happens next.
        service.saveFreeUserData(email, tokenId, json, new Callback<FreeUser>() {
            @Override
            public void success(FreeUser freeUser, Response response) {
                Log.d("freebie", "Success " + response.getBody().toString());
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("freebie", "ERROR " + error.getMessage());
            }
        });

        // Runs straight after the asynchronous call is queued, so the selection is saved and the
        // activity finishes before the server answers.
        UserPreferences.getInstance(this).setSelectedBiblesForDownload(selectedBibles);
        startActivity(new Intent(this, HomeActivity.class));
        // Fade animations replace the default transition into HomeActivity.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        finish();
    }
}
