package com.quarovan.rorbibleipadadhoc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.quarovan.rorbibleipadadhoc.model.ProductPOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/** Usage analytics sent to Mixpanel. */
public class MixPanelUtils {

    private static final String MIXPANEL_TOKEN = "ror_bible_android";
    private static final String PREFS_NAME = "mixpanel_tracking";
    private static final String KEY_INSTALLATION_TRACKED = "installation_tracked";

    private static MixpanelAPI getMixpanel(Context context) {
        return MixpanelAPI.getInstance(context, MIXPANEL_TOKEN);
    }

    /** Sends "App Installation" once per install. */
    public static void trackApplicationInstallations(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_INSTALLATION_TRACKED, false)) {
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("Device ID", UserPreferences.getInstance(context).getUDID());
            properties.put("Platform", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getMixpanel(context).track("App Installation", properties);
        prefs.edit().putBoolean(KEY_INSTALLATION_TRACKED, true).apply();
    }

    /** Identifies the logged-in user and sends "User Login". */
    public static void trackUserLogin(Context context) {
        UserPreferences prefs = UserPreferences.getInstance(context);
        MixpanelAPI mixpanel = getMixpanel(context);
        mixpanel.identify(prefs.getUserId());
        mixpanel.getPeople().identify(prefs.getUserId());
        mixpanel.getPeople().set("$email", prefs.getEmail());
        mixpanel.getPeople().set("$first_name", prefs.getFirstName());
        mixpanel.getPeople().set("$last_name", prefs.getLastName());
        JSONObject properties = new JSONObject();
        try {
            properties.put("Email", prefs.getEmail());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanel.track("User Login", properties);
    }

    /** Registers the logged-in user's device for Mixpanel push messages. */
    public static void initPushNotifications(Context context) {
        UserPreferences prefs = UserPreferences.getInstance(context);
        if (TextUtils.isEmpty(prefs.getUserId())) {
            return;
        }
        MixpanelAPI.People people = getMixpanel(context).getPeople();
        people.identify(prefs.getUserId());
        people.setPushRegistrationId(prefs.getRegistrationID());
    }

    /** Sends "Product Viewed" for a store product. */
    public static void trackProdcutViewEvent(ProductPOJO product, Context context) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("Product ID", product.getProductID());
            properties.put("Product SKU", product.getProductSKU());
            properties.put("Title", product.getTitle());
            properties.put("Category", product.getCategory());
            properties.put("Price", product.getPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getMixpanel(context).track("Product Viewed", properties);
    }
}
