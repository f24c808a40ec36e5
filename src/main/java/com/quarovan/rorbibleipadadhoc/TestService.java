/*
 * Background service that, for each intent it receives, requests product details for the "rorb2"
 * key from the app's base URL through a Retrofit interface and reads the response body as text.
 * IntentService runs onHandleIntent on a worker thread, one intent at a time, so the blocking
 * execute() call stays off the UI thread.
 */
package com.quarovan.rorbibleipadadhoc;

import android.app.IntentService;
import android.content.Intent;

import com.quarovan.rorbibleipadadhoc.service.ProdcutVersionService;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TestService extends IntentService {

    public TestService() {
        super(TestService.class.getSimpleName());
    }


    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    protected void onHandleIntent(Intent intent) {

        getUpdatedVersion();
    }


    private String getUpdatedVersion() {
        String  versionVal = "";
        try {
            Call<ResponseBody> call = getProductService().getProductDetails("rorb2");
            // Blocks until the response arrives; a network failure, or a null body on an error
            // status, throws and is caught below.
            Response<ResponseBody> response = call.execute();
            String jsonData = response.body().string();
        } catch (Exception e) {

            e.printStackTrace();
        }
        return versionVal;
    }

    /**
     * Builds a new client and Retrofit instance on every call; nothing is cached between calls.
     */
    public ProdcutVersionService getProductService() {
        return this.buildAdapter(CommonUtils.getBaseUrl(), ProdcutVersionService.class);
    }


    private <T> T buildAdapter(String baseUrl, Class<T> serviceClass) {

        OkHttpClient okHttpClient = new OkHttpClient();

        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }

}
