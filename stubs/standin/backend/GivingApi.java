/*
 * Stand-in backend: giving (sponsorship) and the app's install count.
 * The install count is the count of data/giving/installs.json plus the devices that have registered with this
 * backend (udidCapture, freeUserCapture: AccountApi.registerDevice), so it grows while devices register.
 * A gift is recorded by givingCapture as "pending" and takes the status that givingCallback reports;
 * /giving/gifts.php lists the gifts of an e-mail address. The giving profile's photo is the account's, else the
 * default picture (GiveNowFragment hands the URL to Picasso unchecked: it may be neither null nor empty).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class GivingApi {

    static void register(Backend backend) {
        List<JsonObject> gifts = new ArrayList<>();

        backend.route("/installCount.php", request -> {
            JsonObject base = backend.data("giving/installs.json").getAsJsonObject();
            int devices = AccountApi.deviceCount(backend);
            JsonObject count = new JsonObject();
            count.addProperty("UniqueDevices", String.valueOf(base.get("UniqueDevices").getAsLong() + devices));
            count.addProperty("AppInstalls", String.valueOf(base.get("AppInstalls").getAsLong() + devices));
            return Backend.json(one(count));
        });
        // the giving profile of an e-mail address (empty but for the address and the default photo when it has no account)
        backend.route("/giving/userDetails.php", request -> {
            JsonObject user = AccountApi.account(backend, request.param("email"));
            JsonObject details = new JsonObject();
            details.addProperty("email", user == null ? request.param("email") : AccountApi.string(user, "email"));
            details.addProperty("fullname", user == null ? ""
                    : (AccountApi.string(user, "firstname") + " " + AccountApi.string(user, "lastname")).trim());
            details.addProperty("phone", user == null ? "" : AccountApi.string(user, "phone"));
            String photo = user == null ? "" : AccountApi.photoUrl(backend, user);
            details.addProperty("profileImageUrl", photo.isEmpty() ? backend.url() + "/account/photos/" + AccountApi.DEFAULT_PHOTO : photo);
            return Backend.json(one(details));
        });
        backend.route("/giving/givingCapture.php", request -> {
            synchronized (gifts) {
                String txRef = request.param("txRef");
                boolean valid = !txRef.isEmpty() && !request.param("email").isEmpty() && !request.param("currency").isEmpty()
                        && amount(request.param("amount")) > 0 && find(gifts, txRef) == null;
                if (valid) {
                    JsonObject gift = new JsonObject();
                    gift.addProperty("txRef", txRef);
                    gift.addProperty("email", request.param("email"));
                    gift.addProperty("fullname", request.param("fullname"));
                    gift.addProperty("currency", request.param("currency"));
                    gift.addProperty("amount", request.param("amount"));
                    gift.addProperty("status", "pending");
                    gift.addProperty("chargeResponseCode", "");
                    gifts.add(gift);
                }
                return Backend.json(stored(valid));
            }
        });
        backend.route("/giving/givingCallback.php", request -> {
            synchronized (gifts) {
                JsonObject gift = find(gifts, request.param("txRef"));
                boolean valid = gift != null && !request.param("status").isEmpty()
                        && amount(request.param("amount")) == amount(AccountApi.string(gift, "amount"))
                        && request.param("currency").equalsIgnoreCase(AccountApi.string(gift, "currency"));
                if (valid) {
                    gift.addProperty("status", request.param("status"));
                    gift.addProperty("chargeResponseCode", request.param("chargeResponseCode"));
                }
                return Backend.json(stored(valid));
            }
        });
        backend.route("/giving/gifts.php", request -> {
            synchronized (gifts) {
                JsonArray reply = new JsonArray();
                for (JsonObject gift : gifts) {
                    if (AccountApi.string(gift, "email").equalsIgnoreCase(request.param("email"))) reply.add(gift.deepCopy());
                }
                return Backend.json(reply);
            }
        });
    }

    private static JsonObject find(List<JsonObject> gifts, String txRef) {
        for (JsonObject gift : gifts) {
            if (AccountApi.string(gift, "txRef").equals(txRef)) return gift;
        }
        return null;
    }

    private static double amount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonArray stored(boolean stored) {
        JsonObject status = new JsonObject();
        status.addProperty("status", stored ? "1" : "0");
        return one(status);
    }

    private static JsonArray one(JsonObject object) {
        JsonArray array = new JsonArray();
        array.add(object);
        return array;
    }
}
