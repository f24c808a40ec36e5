package com.quarovan.rorbibleipadadhoc;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import retrofit.RestAdapter;

/** Base of the screens that call the app's REST API. */
public class APIBaseActivity extends AppCompatActivity {

    protected ProgressDialog progressDialog;
    protected RestAdapter restAdapter = CommonUtils.getRestAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this, R.style.CustomDialog);
    }
}
