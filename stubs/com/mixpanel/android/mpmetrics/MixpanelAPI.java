// Stand-in for Mixpanel's analytics SDK (com.mixpanel.android:mixpanel-android, MixpanelAPI):
// analytics are not rebuilt, so events and profile updates are only written to the log; nothing is sent.
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MixpanelAPI {

    private static final String TAG = "MixpanelAPI";
    private static final Map<String, MixpanelAPI> instances = new HashMap<>();

    private final People people = new People();
    private String distinctId;

    private MixpanelAPI() {
    }

    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        MixpanelAPI instance = instances.get(token);
        if (instance == null) {
            instance = new MixpanelAPI();
            instances.put(token, instance);
        }
        return instance;
    }

    public void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public void track(String eventName, JSONObject properties) {
        Log.i(TAG, "track " + eventName + " " + properties + " (" + distinctId + ")");
    }

    public People getPeople() {
        return people;
    }

    public class People {

        private String profileId;

        public void identify(String distinctId) {
            this.profileId = distinctId;
        }

        public void set(String property, Object value) {
            Log.i(TAG, "people " + profileId + " set " + property + " = " + value);
        }

        public void setPushRegistrationId(String registrationId) {
            Log.i(TAG, "people " + profileId + " push registration " + registrationId);
        }
    }
}
