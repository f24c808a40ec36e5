/*
 * Stand-in backend: study planners and study resources.
 * The planners are the products listed in data/planners/studyPlanners.json, each with the sub-category that
 * All Study Planners groups it under; the study resources are the products listed in
 * data/planners/studyResources.json. Their other fields come from the product folders
 * (data/products/<SKU>/product.json) as StoreApi serves them, so the store sells and zips the same products.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

class PlannerApi {

    private static final String[] PLANNER_KEYS = {"Category", "SubCategory", "Description", "Imageurl", "PDFurl", "Price",
            "ProductID", "ProductSKU", "Title", "appleID", "bookType", "copyright", "publisher", "shortTitle", "version",
            "planDuration", "aboutAuthor"};
    private static final String[] RESOURCE_KEYS = {"Category", "Description", "Imageurl", "PDFurl", "Price", "ProductID",
            "ProductSKU", "Title", "appleID", "bookType", "copyright", "publisher", "shortTitle", "version", "author"};
    /** Fields a planner search looks in. */
    private static final String[] SEARCHED_KEYS = {"Title", "shortTitle", "Description", "Category", "SubCategory"};

    static void register(Backend backend) {
        // all planners, or with "keyword" those whose title, description or categories hold it
        backend.route("/studyPlanners.php", request -> {
            String keyword = request.param("keyword").trim().toLowerCase(Locale.ROOT);
            JsonArray reply = new JsonArray();
            for (JsonElement element : backend.data("planners/studyPlanners.json").getAsJsonArray()) {
                JsonObject listing = element.getAsJsonObject();
                JsonObject product = StoreApi.product(backend, text(listing, "ProductSKU"));
                if (product == null) continue;
                JsonObject planner = new JsonObject();
                for (String key : PLANNER_KEYS) {
                    planner.addProperty(key, text(product, key));
                }
                planner.addProperty("SubCategory", text(listing, "SubCategory"));
                boolean matches = keyword.isEmpty();
                for (String key : SEARCHED_KEYS) {
                    matches |= text(planner, key).toLowerCase(Locale.ROOT).contains(keyword);
                }
                if (matches) reply.add(planner);
            }
            return Backend.json(reply);
        });
        backend.route("/studyResources.php", request -> {
            JsonArray reply = new JsonArray();
            for (JsonElement sku : backend.data("planners/studyResources.json").getAsJsonArray()) {
                JsonObject product = StoreApi.product(backend, sku.getAsString());
                if (product == null) continue;
                JsonObject resource = new JsonObject();
                for (String key : RESOURCE_KEYS) {
                    resource.addProperty(key, text(product, key));
                }
                resource.addProperty("author", text(product, "Author"));
                // prices as the app compares them: a free resource is "0.00" (Study Resources then offers "Get Now")
                resource.addProperty("Price", String.format(Locale.ROOT, "%.2f", Double.parseDouble(text(product, "Price"))));
                reply.add(resource);
            }
            return Backend.json(reply);
        });
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
