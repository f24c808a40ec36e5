package com.quarovan.rorbibleipadadhoc.dropboxutil;

import com.dropbox.core.DbxHost;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds the Dropbox client of the signed-in user. Dropbox's servers can't be reached here: the client's hosts are
 * the app's backend (CommonUtils.getBaseUrl(), whose stand-in serves Dropbox's upload call), reached on its scheme
 * and port (the SDK always writes https on the default port).
 */
public class DropboxClientFactory {

    private static DbxClientV2 sDbxClient;

    public static void init(String accessToken) {
        final HttpUrl backend = HttpUrl.parse(CommonUtils.getBaseUrl());
        OkHttpClient httpClient = OkHttp3Requestor.defaultOkHttpClient().newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        return chain.proceed(request.newBuilder().url(request.url().newBuilder()
                                .scheme(backend.scheme()).port(backend.port()).build()).build());
                    }
                }).build();
        DbxRequestConfig requestConfig = DbxRequestConfig.newBuilder("ROR Bible+")
                .withHttpRequestor(new OkHttp3Requestor(httpClient))
                .build();
        String host = backend.host();
        sDbxClient = new DbxClientV2(requestConfig, accessToken, new DbxHost(host, host, host, host));
    }

    public static DbxClientV2 getClient() {
        if (sDbxClient == null) {
            throw new IllegalStateException("Client not initialized.");
        }
        return sDbxClient;
    }
}
