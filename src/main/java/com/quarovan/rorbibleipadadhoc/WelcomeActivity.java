/*
 * Welcome screen that hides the action bar, builds a Retrofit REST adapter through CommonUtils and
 * immediately starts an asynchronous free-bibles request whose success and failure handlers do
 * nothing. goToSelection moves on to HomeActivity with a fade and finishes this screen.
 */
package com.quarovan.rorbibleipadadhoc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.quarovan.rorbibleipadadhoc.model.FreeBibleResponseObjPOJO;
import com.quarovan.rorbibleipadadhoc.service.PurchaseRestoreService;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WelcomeActivity extends AppCompatActivity {

    protected RestAdapter restAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try{
            // getSupportActionBar() returns null when the theme has no action bar; the catch
            // absorbs the resulting NullPointerException.
            getSupportActionBar().hide();
        } catch (NullPointerException e) {
            // no action ...
        }

        setContentView(R.layout.activity_welcome);

        // Must be set before getFreebibles runs, since that method dereferences it.
        this.restAdapter = CommonUtils.getRestAdapter();

        getFreebibles();
    }

    public void goToSelection(View view) {
        startActivity(new Intent(this, HomeActivity.class));
        // Called right after startActivity so the fade replaces the default transition.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        // Finishing means Back from HomeActivity does not return to this screen.
        finish();
    }


    public void getFreebibles() {
        // Retrofit 1 delivers these callbacks on the main thread once the call completes.
        restAdapter.create(PurchaseRestoreService.class).getFreeBibles(new retrofit.Callback<FreeBibleResponseObjPOJO>() {
            @Override
            public void success(FreeBibleResponseObjPOJO more, Response response) {
            }
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }
}
