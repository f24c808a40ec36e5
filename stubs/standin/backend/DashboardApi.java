/*
 * Stand-in backend: the dashboard's feeds (service.DashboardService) and the files it links to.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

class DashboardApi {

    static void register(Backend backend) {
        backend.route("/dashboard/adverts.php", request -> {
            JsonArray adverts = new JsonArray();
            for (JsonElement advert : backend.data("dashboard.json").getAsJsonObject().getAsJsonArray("adverts")) {
                if (advert.getAsJsonObject().get("type").getAsString().equals(request.param("type"))) {
                    JsonObject copy = advert.getAsJsonObject().deepCopy();
                    copy.addProperty("bannerURL", backend.url() + copy.get("bannerURL").getAsString());
                    adverts.add(copy);
                }
            }
            return Backend.json(adverts);
        });
        // today's devotional: the one dated today, else the data's devotionals in turn by day of the year
        backend.route("/dashboard/scriptureReadingToday.php", request -> {
            JsonArray devotionals = backend.data("dashboard.json").getAsJsonObject().getAsJsonArray("devotionals");
            LocalDate date = request.param("date").isEmpty() ? LocalDate.now() : LocalDate.parse(request.param("date"));
            JsonElement chosen = devotionals.get(date.getDayOfYear() % devotionals.size());
            for (JsonElement devotional : devotionals) {
                if (devotional.getAsJsonObject().get("todaysDate").getAsString().equals(date.toString())) chosen = devotional;
            }
            JsonObject today = chosen.getAsJsonObject().deepCopy();
            today.addProperty("todaysDate", date.toString());
            JsonArray reply = new JsonArray();
            reply.add(today);
            return Backend.json(reply);
        });
        // files of the data folder (images, products), with byte ranges so that downloads can resume
        backend.route("/files/", request -> {
            File file = backend.dataFile(request.path.substring(1));
            if (!file.isFile() || !file.getCanonicalPath().startsWith(backend.dataFile("files").getCanonicalPath())) {
                return Backend.status(404, "no such file");
            }
            byte[] bytes = Files.readAllBytes(file.toPath());
            String range = request.header("Range");
            if (range != null && range.startsWith("bytes=")) {
                String[] bounds = range.substring(6).split("-", -1);
                int from = Integer.parseInt(bounds[0]);
                int to = bounds[1].isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(bounds[1]), bytes.length - 1);
                if (from >= bytes.length) return Backend.status(416, "range not satisfiable");
                byte[] part = java.util.Arrays.copyOfRange(bytes, from, to + 1);
                return new Backend.Reply(206, "application/octet-stream", part)
                        .header("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            }
            return new Backend.Reply(200, "application/octet-stream", bytes).header("Accept-Ranges", "bytes");
        });
    }
}
