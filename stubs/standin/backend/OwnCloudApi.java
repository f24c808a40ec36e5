/*
 * Stand-in backend: LoveWorld Clouds (ownCloud) file storage for exports, and Dropbox's and Google Drive's
 * upload calls for the Dropbox and Google Drive exports (the app's clients of both are pointed at this backend).
 * ownCloud, under /owncloud/: WebDAV-like remote.php/webdav/<path> (PROPFIND Depth 1 answers 207 with a JSON list
 * of {"path","mimeType"} - the folder first, folders' paths end in '/' with mimeType "DIR" -, MKCOL, PUT, GET),
 * the OCS share API ocs/v1.php/apps/files_sharing/api/v1/shares (POST path -> {"ocs":{"meta","data":{"url"}}})
 * and the public links s/<token>. Users and passwords are data/owncloud/users.json (basic auth); the files are
 * kept in memory, per user. Dropbox: POST /2/files/upload and /2/files/download (Dropbox-API-Arg {"path"}),
 * files kept in memory per access token. Google Drive v3: files.create as the Drive client sends it, a resumable
 * upload (POST /upload/drive/v3/files?uploadType=resumable with the file's JSON metadata, maybe gzipped, answered with
 * a Location to PUT the bytes to, which is answered with the file's JSON with its id), GET /drive/v3/files (files.list:
 * {"files":[...]}) and /drive/v3/files/<id>?alt=media; files kept in memory per access token.
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

class OwnCloudApi {

    private static final String WEBDAV = "/owncloud/remote.php/webdav";
    private static final byte[] FOLDER = new byte[0];

    /** user -> (path -> content; FOLDER for folders, whose paths end in '/'). */
    private static final Map<String, TreeMap<String, byte[]>> spaces = new HashMap<>();
    /** share token -> {user, path}. */
    private static final Map<String, String[]> shares = new HashMap<>();
    /** Dropbox access token -> (lower-case path -> content). */
    private static final Map<String, Map<String, byte[]>> dropboxes = new HashMap<>();
    /** Google Drive access token -> (file id -> metadata); file id -> content; upload id -> metadata of a file being uploaded. */
    private static final Map<String, Map<String, JsonObject>> drives = new HashMap<>();
    private static final Map<String, byte[]> driveContents = new HashMap<>();
    private static final Map<String, JsonObject> driveUploads = new HashMap<>();

    static void register(Backend backend) {
        backend.route(WEBDAV + "/", request -> {
            String user = user(backend, request);
            if (user == null) return Backend.status(401, "wrong user name or password").header("WWW-Authenticate", "Basic realm=\"LoveWorld Clouds\"");
            String path = URLDecoder.decode(request.path.substring(WEBDAV.length()), StandardCharsets.UTF_8);
            synchronized (spaces) {
                TreeMap<String, byte[]> space = spaces.computeIfAbsent(user, k -> {
                    TreeMap<String, byte[]> root = new TreeMap<>();
                    root.put("/", FOLDER);
                    return root;
                });
                String folder = path.endsWith("/") ? path : path + "/";
                String parent = folder.substring(0, folder.substring(0, folder.length() - 1).lastIndexOf('/') + 1);
                switch (request.method) {
                    case "PROPFIND": {
                        if (space.get(folder) == null) return path.isEmpty() || space.get(path) == null
                                ? Backend.status(404, "no such folder") : Backend.json(List.of(entry(path, space.get(path))));
                        List<Map<String, String>> entries = new ArrayList<>();
                        entries.add(entry(folder, FOLDER));
                        for (Map.Entry<String, byte[]> file : space.tailMap(folder, false).entrySet()) {
                            if (!file.getKey().startsWith(folder)) break;
                            String rest = file.getKey().substring(folder.length());
                            if (rest.indexOf('/') < 0 || rest.indexOf('/') == rest.length() - 1) entries.add(entry(file.getKey(), file.getValue()));
                        }
                        return new Backend.Reply(207, "application/json; charset=utf-8", Backend.GSON.toJson(entries).getBytes(StandardCharsets.UTF_8));
                    }
                    case "MKCOL":
                        if (space.containsKey(folder) || space.containsKey(path)) return Backend.status(405, "already exists");
                        if (space.get(parent) == null) return Backend.status(409, "no parent folder");
                        space.put(folder, FOLDER);
                        return Backend.status(201, "created");
                    case "PUT": {
                        if (space.get(parent) == null || space.containsKey(folder)) return Backend.status(409, "no parent folder");
                        boolean existed = space.containsKey(path);
                        space.put(path, request.body);
                        return Backend.status(existed ? 204 : 201, existed ? "" : "created");
                    }
                    case "GET":
                    case "HEAD":
                        byte[] content = space.get(path);
                        if (content == null || path.endsWith("/")) return Backend.status(404, "no such file");
                        return new Backend.Reply(200, "application/octet-stream", content);
                    default:
                        return Backend.status(405, "method not allowed");
                }
            }
        });
        backend.route("/owncloud/ocs/v1.php/apps/files_sharing/api/v1/shares", request -> {
            String user = user(backend, request);
            if (user == null) return Backend.status(401, "wrong user name or password");
            String path = request.param("path");
            JsonObject meta = new JsonObject();
            JsonObject data = new JsonObject();
            synchronized (spaces) {
                if (spaces.getOrDefault(user, new TreeMap<>()).get(path) == null) {
                    meta.addProperty("status", "failure");
                    meta.addProperty("statuscode", 404);
                    meta.addProperty("message", "Wrong path, file/folder doesn't exist");
                } else {
                    String token = UUID.randomUUID().toString().replace("-", "").substring(0, 15);
                    shares.put(token, new String[]{user, path});
                    meta.addProperty("status", "ok");
                    meta.addProperty("statuscode", 100);
                    data.addProperty("id", String.valueOf(shares.size()));
                    data.addProperty("token", token);
                    data.addProperty("url", backend.url() + "/owncloud/s/" + token);
                }
            }
            JsonObject ocs = new JsonObject();
            ocs.add("meta", meta);
            ocs.add("data", data);
            JsonObject reply = new JsonObject();
            reply.add("ocs", ocs);
            return Backend.json(reply);
        });
        backend.route("/owncloud/s/", request -> {
            synchronized (spaces) {
                String[] share = shares.get(request.path.substring("/owncloud/s/".length()));
                byte[] content = share == null ? null : spaces.get(share[0]).get(share[1]);
                return content == null ? Backend.status(404, "no such share") : new Backend.Reply(200, "application/octet-stream", content);
            }
        });
        backend.route("/2/files/upload", request -> {
            String token = bearer(request);
            if (token == null) return dropboxError(401, "invalid_access_token");
            String path = JsonParser.parseString(request.header("Dropbox-API-Arg")).getAsJsonObject().get("path").getAsString();
            synchronized (dropboxes) {
                dropboxes.computeIfAbsent(token, k -> new LinkedHashMap<>()).put(path.toLowerCase(), request.body);
            }
            return Backend.json(fileMetadata(path, request.body));
        });
        backend.route("/2/files/download", request -> {
            String token = bearer(request);
            if (token == null) return dropboxError(401, "invalid_access_token");
            String path = JsonParser.parseString(request.header("Dropbox-API-Arg")).getAsJsonObject().get("path").getAsString();
            byte[] content;
            synchronized (dropboxes) {
                content = dropboxes.getOrDefault(token, new HashMap<>()).get(path.toLowerCase());
            }
            if (content == null) return dropboxError(409, "path/not_found/");
            return new Backend.Reply(200, "application/octet-stream", content)
                    .header("Dropbox-API-Result", fileMetadata(path, content).toString());
        });
        backend.route("/upload/drive/v3/files", request -> {
            String token = bearer(request);
            if (token == null) return Backend.status(401, "Invalid Credentials");
            synchronized (drives) {
                if (request.method.equals("POST") && request.param("uploadType").equals("resumable")) {
                    byte[] body = "gzip".equals(request.header("Content-Encoding"))
                            ? new GZIPInputStream(new ByteArrayInputStream(request.body)).readAllBytes() : request.body;
                    JsonObject file = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                    file.addProperty("kind", "drive#file");
                    file.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
                    String upload = UUID.randomUUID().toString();
                    driveUploads.put(upload, file);
                    return Backend.status(200, "").header("Location", backend.url() + request.path + "?uploadType=resumable&upload_id=" + upload);
                }
                JsonObject file = request.method.equals("PUT") ? driveUploads.remove(request.param("upload_id")) : null;
                if (file == null) return Backend.status(404, "no such upload");
                drives.computeIfAbsent(token, k -> new LinkedHashMap<>()).put(file.get("id").getAsString(), file);
                driveContents.put(file.get("id").getAsString(), request.body);
                return Backend.json(file);
            }
        });
        backend.route("/drive/v3/files", request -> {
            String token = bearer(request);
            if (token == null) return Backend.status(401, "Invalid Credentials");
            JsonObject list = new JsonObject();
            synchronized (drives) {
                list.add("files", Backend.GSON.toJsonTree(drives.getOrDefault(token, new HashMap<>()).values()));
            }
            return Backend.json(list);
        });
        backend.route("/drive/v3/files/", request -> {
            String token = bearer(request);
            String id = request.path.substring("/drive/v3/files/".length());
            synchronized (drives) {
                if (token == null || !drives.getOrDefault(token, new HashMap<>()).containsKey(id) || !request.param("alt").equals("media")) {
                    return Backend.status(404, "File not found: " + id);
                }
                return new Backend.Reply(200, "application/octet-stream", driveContents.get(id));
            }
        });
    }

    private static Map<String, String> entry(String path, byte[] content) {
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("path", path);
        entry.put("mimeType", content == FOLDER ? "DIR" : "application/octet-stream");
        return entry;
    }

    /** The user of the request's basic credentials, if they are those of data/owncloud/users.json. */
    private static String user(Backend backend, Backend.Request request) throws Exception {
        String authorization = request.header("Authorization");
        if (authorization == null || !authorization.startsWith("Basic ")) return null;
        String[] credentials = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8).split(":", 2);
        JsonElement password = backend.data("owncloud/users.json").getAsJsonObject().get(credentials[0]);
        return credentials.length == 2 && password != null && password.getAsString().equals(credentials[1]) ? credentials[0] : null;
    }

    private static String bearer(Backend.Request request) {
        String authorization = request.header("Authorization");
        return authorization != null && authorization.startsWith("Bearer ") && authorization.length() > 7 ? authorization.substring(7) : null;
    }

    private static JsonObject fileMetadata(String path, byte[] content) throws Exception {
        String hash = String.format("%064x", new java.math.BigInteger(1, MessageDigest.getInstance("SHA-256").digest(content)));
        JsonObject metadata = new JsonObject();
        metadata.addProperty(".tag", "file");
        metadata.addProperty("name", path.substring(path.lastIndexOf('/') + 1));
        metadata.addProperty("id", "id:" + hash.substring(0, 22));
        metadata.addProperty("client_modified", "2020-01-01T00:00:00Z");
        metadata.addProperty("server_modified", "2020-01-01T00:00:00Z");
        metadata.addProperty("rev", hash.substring(0, 16));
        metadata.addProperty("size", content.length);
        metadata.addProperty("path_lower", path.toLowerCase());
        metadata.addProperty("path_display", path);
        return metadata;
    }

    private static Backend.Reply dropboxError(int status, String summary) {
        JsonObject error = new JsonObject();
        error.addProperty("error_summary", summary);
        return new Backend.Reply(status, "application/json", error.toString().getBytes(StandardCharsets.UTF_8));
    }
}
