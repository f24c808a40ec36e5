// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links, FirebaseDynamicLinks): the link
// service is not rebuilt. A link that opens the app and is one of its own links (the app's string resource
// deep_link_schema, e.g. https://rorbible.page.link/?code=...) is handed back as it is; any other intent has no link.
package com.google.firebase.dynamiclinks;

import android.content.Context;
import android.content.Intent;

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
                || !intent.getData().toString().startsWith(context.getString(schema))) {
            return Tasks.forResult(null);
        }
        return Tasks.forResult(new PendingDynamicLinkData(intent.getData()));
    }
}
