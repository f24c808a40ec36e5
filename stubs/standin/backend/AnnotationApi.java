/*
 * Stand-in backend: Student Bible annotations and Audio Bible files.
 * Annotations are data/annotations/<SKU>.json ({"lastUpdated", "annotations": [...]}) with their pictures and videos in
 * data/annotations/media/; Audio Bibles are data/audio/audioBibles.json (SKU -> the HD and SD folder names) and the folders
 * data/audio/<name>/ that /audio/<name>.zip zips on the fly; other files under data/audio/ (the chapters, the inspirational
 * articles' audio) are streamed as they are. Files are served with byte ranges, as media players ask for them.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class AnnotationApi {

    static void register(Backend backend) {
        // data is available when the app has never synced or synced before the annotations' last change
        backend.route("/annotationSyncAvailability.php", request -> {
            JsonObject annotations = annotations(backend, request.param("ProductSKU"));
            String lastSyncDate = request.param("lastSyncDate");
            JsonObject availability = new JsonObject();
            if (annotations == null) {
                availability.addProperty("isDataAvailable", "False");
                availability.addProperty("Message", "No annotations for " + request.param("ProductSKU"));
            } else {
                String lastUpdated = annotations.get("lastUpdated").getAsString();
                boolean available = lastSyncDate.isEmpty() || isBefore(lastSyncDate, lastUpdated);
                availability.addProperty("isDataAvailable", available ? "True" : "False");
                availability.addProperty("Message", available ? "Annotations updated on " + lastUpdated : "Annotations are up to date");
            }
            JsonArray reply = new JsonArray();
            reply.add(availability);
            return Backend.json(reply);
        });
        backend.route("/getAnnotationData.php", request -> {
            JsonObject annotations = annotations(backend, request.param("ProductSKU"));
            JsonObject reply = new JsonObject();
            JsonArray rows = new JsonArray();
            reply.addProperty("lastSyncDateCloud", annotations == null ? "" : annotations.get("lastUpdated").getAsString());
            if (annotations != null) {
                for (JsonElement element : annotations.getAsJsonArray("annotations")) {
                    JsonObject row = element.getAsJsonObject().deepCopy();
                    for (String key : new String[]{"Picture", "Video"}) {
                        if (row.get(key).getAsString().startsWith("/")) row.addProperty(key, backend.url() + row.get(key).getAsString());
                    }
                    rows.add(row);
                }
            }
            reply.add("tblAnnotation", rows);
            return Backend.json(reply);
        });
        // "<HD zip URL>,<SD zip URL>"; a product without audio files gets no AudioURL
        backend.route("/audioBibleFiles.php", request -> {
            JsonElement folders = backend.data("audio/audioBibles.json").getAsJsonObject().get(request.param("ProductSKU"));
            JsonObject files = new JsonObject();
            files.addProperty("AudioURL", folders == null ? null : backend.url() + "/audio/" + folders.getAsJsonObject().get("hd").getAsString()
                    + ".zip," + backend.url() + "/audio/" + folders.getAsJsonObject().get("sd").getAsString() + ".zip");
            JsonArray reply = new JsonArray();
            reply.add(files);
            return Backend.json(reply);
        });
        backend.route("/audio/", request -> {
            File file = backend.dataFile(request.path.substring(1));
            File folder = backend.dataFile(request.path.substring(1).replaceAll("\\.zip$", ""));
            if (request.path.endsWith(".zip") && folder.isDirectory() && inside(folder, backend.dataFile("audio"))) {
                return ranged(request, "application/zip", zip(folder));
            }
            if (!file.isFile() || !inside(file, backend.dataFile("audio"))) return Backend.status(404, "no such audio file");
            return ranged(request, "audio/wav", Files.readAllBytes(file.toPath()));
        });
        backend.route("/annotations/", request -> {
            File file = backend.dataFile(request.path.substring(1));
            if (!file.isFile() || !inside(file, backend.dataFile("annotations/media"))) return Backend.status(404, "no such file");
            return ranged(request, file.getName().endsWith(".mp4") ? "video/mp4" : "image/png", Files.readAllBytes(file.toPath()));
        });
    }

    private static JsonObject annotations(Backend backend, String sku) throws Exception {
        File file = backend.dataFile("annotations/" + sku + ".json");
        return sku.isEmpty() || !file.isFile() ? null : backend.data("annotations/" + sku + ".json").getAsJsonObject();
    }

    /** Both stamps are "yyyy-MM-dd HH:mm:ss"; a stamp that does not parse counts as older. */
    private static boolean isBefore(String date, String than) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            return format.parse(date).before(format.parse(than));
        } catch (ParseException e) {
            return true;
        }
    }

    private static boolean inside(File file, File folder) throws Exception {
        return file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
    }

    private static Backend.Reply ranged(Backend.Request request, String type, byte[] bytes) {
        String range = request.header("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", -1);
            int from = Integer.parseInt(bounds[0]);
            int to = bounds[1].isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(bounds[1]), bytes.length - 1);
            if (from >= bytes.length) {
                return Backend.status(416, "range not satisfiable").header("Content-Range", "bytes */" + bytes.length);
            }
            return new Backend.Reply(206, type, Arrays.copyOfRange(bytes, from, to + 1))
                    .header("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        return new Backend.Reply(200, type, bytes).header("Accept-Ranges", "bytes");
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
