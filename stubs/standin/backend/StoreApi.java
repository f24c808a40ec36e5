/*
 * Stand-in backend: the store: catalogue, search, product details, purchases, restore, free Bibles and the product files.
 * Products are the folders data/products/<SKU>/ (product.json + the bundle folder that /products/<name>.zip zips);
 * purchases are data/store/purchases.json (email -> SKUs) plus what the app captured since the start.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StoreApi {

    /** The Range header of each product file request, in order ("" when none): tests see where a download resumed. */
    public static final List<String> FILE_RANGES = java.util.Collections.synchronizedList(new ArrayList<>());

    /** The SKUs each user bought through the app since the backend started (email -> SKUs). */
    private static final Map<String, Set<String>> captured = new LinkedHashMap<>();
    /** The free users' captures (email -> the jsonData they sent). */
    private static final Map<String, String> freeUsers = new LinkedHashMap<>();

    static void register(Backend backend) {
        backend.route("/index.php", request -> Backend.json(products(backend, null)));
        backend.route("/bibles.php", request -> Backend.json(products(backend, "Bible")));
        backend.route("/translations.php", request -> Backend.json(products(backend, "Translations")));
        backend.route("/resources.php", request -> Backend.json(products(backend, "")));
        backend.route("/productDetails.php", request -> {
            JsonArray reply = new JsonArray();
            JsonObject product = product(backend, request.param("ProductSKU"));
            if (product != null) reply.add(product);
            return Backend.json(reply);
        });
        backend.route("/search.php", request -> {
            String keyword = request.param("keyword").trim().toLowerCase(Locale.ROOT);
            JsonArray reply = new JsonArray();
            for (JsonElement element : products(backend, null)) {
                JsonObject product = element.getAsJsonObject();
                boolean matches = false;
                for (String key : new String[]{"Title", "shortTitle", "Author", "Category", "Description"}) {
                    matches |= !keyword.isEmpty() && text(product, key).toLowerCase(Locale.ROOT).contains(keyword);
                }
                if (!matches) continue;
                JsonObject hit = new JsonObject();
                for (String key : new String[]{"ProductSKU", "Title", "Imageurl", "Category", "Price"}) {
                    hit.addProperty(key, text(product, key));
                }
                reply.add(hit);
            }
            return Backend.json(reply);
        });
        backend.route("/productRestore.php", request -> {
            JsonArray reply = new JsonArray();
            for (String sku : owned(backend, request.param("email"))) {
                JsonObject product = product(backend, sku);
                if (product != null) reply.add(product);
            }
            return Backend.json(reply);
        });
        // a purchase is recorded only when the app reports a successful one: free products straight away,
        // paid ones with the order id of their payment
        backend.route("/purchaseCapture.php", request -> {
            JsonObject product = product(backend, request.param("ProductSKU"));
            String email = request.param("email");
            boolean recorded = product != null && !email.isEmpty() && request.param("status").equalsIgnoreCase("Success")
                    && (isFree(product) || !request.param("orderID").isEmpty());
            if (recorded) {
                synchronized (captured) {
                    captured.computeIfAbsent(email.toLowerCase(Locale.ROOT), k -> new LinkedHashSet<>()).add(text(product, "ProductSKU"));
                }
            }
            JsonObject status = new JsonObject();
            status.addProperty("Status", recorded ? "1" : "0");
            status.addProperty("Message", recorded ? "Purchase captured" : "No successful purchase to capture");
            JsonArray reply = new JsonArray();
            reply.add(status);
            return Backend.json(reply);
        });
        backend.route("/freeBibles.php", request -> {
            JsonObject settings = backend.data("store/freeBibles.json").getAsJsonObject();
            JsonArray versions = new JsonArray();
            JsonArray byLocation = new JsonArray();
            for (JsonElement element : products(backend, "Bible")) {
                JsonObject product = element.getAsJsonObject();
                if (!isFree(product)) continue;
                JsonObject bible = new JsonObject();
                for (String key : new String[]{"ProductSKU", "Title", "Imageurl", "PDFurl"}) {
                    bible.addProperty(key, text(product, key));
                }
                versions.add(bible);
                if (settings.getAsJsonArray("biblesByLocation").contains(product.get("ProductSKU"))) byLocation.add(bible);
            }
            JsonObject userData = new JsonObject();
            userData.add("geoData", settings.get("geoData"));
            userData.add("biblesByLocation", byLocation);
            userData.add("biblesVersions", versions);
            JsonObject reply = new JsonObject();
            reply.add("userData", userData);
            return Backend.json(reply);
        });
        backend.route("/freeUserCapture.php", request -> {
            synchronized (freeUsers) {
                freeUsers.put(request.param("email"), request.param("jsonData"));
            }
            JsonObject reply = new JsonObject();
            for (String key : new String[]{"email", "deviceudid", "jsonData"}) {
                reply.addProperty(key, request.param(key));
            }
            return Backend.json(reply);
        });
        // the product bundles, zipped on the fly (the same bytes each time), with byte ranges so that downloads resume
        backend.route("/products/", request -> {
            String file = request.path.substring("/products/".length());
            File bundle = null;
            for (JsonElement element : products(backend, null)) {
                JsonObject product = element.getAsJsonObject();
                if (text(product, "PDFurl").endsWith("/products/" + file) && file.endsWith(".zip")) {
                    bundle = new File(backend.dataFile("products"), text(product, "ProductSKU") + "/" + file.substring(0, file.length() - 4));
                }
            }
            if (bundle == null || !bundle.isDirectory()) return Backend.status(404, "no such product file");
            byte[] bytes = zip(bundle);
            String range = request.header("Range");
            FILE_RANGES.add(range == null ? "" : range);
            if (range != null && range.startsWith("bytes=")) {
                String[] bounds = range.substring(6).split("-", -1);
                int from = Integer.parseInt(bounds[0]);
                int to = bounds[1].isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(bounds[1]), bytes.length - 1);
                if (from >= bytes.length) {
                    return Backend.status(416, "range not satisfiable").header("Content-Range", "bytes */" + bytes.length);
                }
                return new Backend.Reply(206, "application/zip", Arrays.copyOfRange(bytes, from, to + 1))
                        .header("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            }
            return new Backend.Reply(200, "application/zip", bytes).header("Accept-Ranges", "bytes");
        });
    }

    /** The products of the data with absolute URLs; category null = all, "" = resources (not Bible, Translations or Planners). */
    static JsonArray products(Backend backend, String category) throws Exception {
        JsonArray products = new JsonArray();
        File[] folders = backend.dataFile("products").listFiles();
        if (folders == null) return products;
        Arrays.sort(folders);
        for (File folder : folders) {
            if (!new File(folder, "product.json").isFile()) continue;
            JsonObject product = backend.data("products/" + folder.getName() + "/product.json").getAsJsonObject();
            for (String key : new String[]{"PDFurl", "Imageurl"}) {
                if (text(product, key).startsWith("/")) product.addProperty(key, backend.url() + text(product, key));
            }
            String productCategory = text(product, "Category");
            boolean resource = !Arrays.asList("bible", "translations", "planners").contains(productCategory.toLowerCase(Locale.ROOT));
            if (category == null || (category.isEmpty() ? resource : productCategory.equalsIgnoreCase(category))) {
                products.add(product);
            }
        }
        return products;
    }

    static JsonObject product(Backend backend, String sku) throws Exception {
        for (JsonElement product : products(backend, null)) {
            if (text(product.getAsJsonObject(), "ProductSKU").equalsIgnoreCase(sku)) return product.getAsJsonObject();
        }
        return null;
    }

    /** What a user owns: the purchases of the data and those captured since the start. */
    private static List<String> owned(Backend backend, String email) throws Exception {
        Set<String> skus = new LinkedHashSet<>();
        JsonElement bought = backend.data("store/purchases.json").getAsJsonObject().get(email.toLowerCase(Locale.ROOT));
        if (bought != null) {
            for (JsonElement sku : bought.getAsJsonArray()) skus.add(sku.getAsString());
        }
        synchronized (captured) {
            skus.addAll(captured.getOrDefault(email.toLowerCase(Locale.ROOT), new LinkedHashSet<>()));
        }
        return new ArrayList<>(skus);
    }

    private static boolean isFree(JsonObject product) {
        try {
            return Double.parseDouble(text(product, "Price")) == 0.0;
        } catch (NumberFormatException e) {
            return text(product, "Price").isEmpty();
        }
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The folder as a zip whose top folder is the folder's name; entries sorted and dated alike, so the bytes never change. */
    private static byte[] zip(File folder) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            addToZip(out, folder, folder.getName() + "/");
        }
        return bytes.toByteArray();
    }

    private static void addToZip(ZipOutputStream out, File folder, String prefix) throws Exception {
        ZipEntry dir = new ZipEntry(prefix);
        dir.setTime(315532800000L);
        out.putNextEntry(dir);
        out.closeEntry();
        File[] files = folder.listFiles();
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                addToZip(out, file, prefix + file.getName() + "/");
            } else {
                ZipEntry entry = new ZipEntry(prefix + file.getName());
                entry.setTime(315532800000L);
                out.putNextEntry(entry);
                out.write(Files.readAllBytes(file.toPath()));
                out.closeEntry();
            }
        }
    }
}
