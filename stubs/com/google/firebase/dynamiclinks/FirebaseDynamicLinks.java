// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links, FirebaseDynamicLinks): the link
// service is not rebuilt. A dynamic link in its long form on the app's link domain (the app's string resource
// deep_link_schema), https://rorbible.page.link/?link=<deep link>&apn=..., hands back its deep link; any other intent
// (an app link such as https://rorbible.page.link/?code=..., or a short link, which only the service could resolve)
// has no dynamic link.
package com.google.firebase.dynamiclinks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

public class FirebaseDynamicLinks {

    private final Context context;

    private FirebaseDynamicLinks(Context context) {
        this.context = context;
    }

    /** The links of the default FirebaseApp's application. */
    public static FirebaseDynamicLinks getInstance() {
        return new FirebaseDynamicLinks(FirebaseApp.getInstance().getApplicationContext());
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        int schema = context.getResources().getIdentifier("deep_link_schema", "string", context.getPackageName());
        if (intent == null || intent.getData() == null || schema == 0
                || !intent.getData().toString().startsWith(context.getString(schema))
                || intent.getData().getQueryParameter("link") == null) {
            return Tasks.forResult(null);
        }
        return Tasks.forResult(new PendingDynamicLinkData(Uri.parse(intent.getData().getQueryParameter("link"))));
    }
}
