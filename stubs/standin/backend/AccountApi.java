/*
 * Stand-in backend: accounts, profiles, device registration and the cloud sync of notes, bookmarks, highlights, planners and sermons.
 * The accounts start from data/account/users.json; everything the app sends (new accounts, profiles, photos,
 * e-mail and password changes, devices, pushed cloud data) is kept in memory for the life of the backend.
 * A mail the real server would send (the password reset link) goes to an outbox that /account/outbox.php shows.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

class AccountApi {

    private static final Map<Backend, AccountApi> ALL = new WeakHashMap<>();
    private static final DateTimeFormatter SYNC_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    // cloud data tables as the app pushes them -> as GetSyncDataService answers them, and their server id keys
    private static final String[][] TABLES = {{"tblBookMark", "tblBookMark", "BookMarkID"}, {"tblHighlights", "tblHighlights", "HighlightsId"},
            {"tblNotes", "tblNotes", "NoteID"}, {"tblNoteCategory", "tblCategories", null}, {"tblPulpit", "tbPulpit", "id"},
            {"tblPlanner", "tblPlanner", null}, {"tblPlannerTrackerTable", "tblPlannerTrackerTable", null}};
    private static final String[] NOTE_KEYS = {"UserID", "NoteID", "Text", "Description", "DateCreated", "DateUpdated", "bookID",
            "VerseContent", "footerContent", "noteUniqueID", "Category", "verseType", "isMutipleVerse"};
    static final String DEFAULT_PHOTO = "default.png";   // data/account/default.png: the picture of a profile without a photo
    private static final String NOT_REGISTERED = "Email NOT registered on ROR Bible+. Kindly check your email and try again.";

    private final Backend backend;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();     // UserID -> account
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();   // device UDID -> registration
    private final Map<String, byte[]> photos = new HashMap<>();              // file name -> profile photo
    private final Map<String, String> resets = new HashMap<>();              // reset token -> UserID
    private final List<JsonObject> outbox = new ArrayList<>();
    private boolean loaded;

    private AccountApi(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        backend.route("/signUp.php", r -> Backend.json(of(backend).signUp(r)));
        backend.route("/signIn.php", r -> Backend.json(of(backend).signIn(r)));
        backend.route("/forgotPassword.php", r -> Backend.json(of(backend).forgotPassword(r)));
        backend.route("/resetPassword.php", r -> Backend.json(of(backend).resetPassword(r)));
        backend.route("/account/outbox.php", r -> Backend.json(of(backend).outbox(r)));
        backend.route("/logout.php", r -> Backend.json(status("1", "You have been logged out successfully.")));
        backend.route("/getProfile.php", r -> Backend.json(of(backend).getProfile(r)));
        backend.route("/saveProfile.php", r -> Backend.json(of(backend).saveProfile(r)));
        backend.route("/account/photos/", r -> of(backend).photo(r));
        backend.route("/changeEmail.php", r -> Backend.json(of(backend).changeEmail(r)));
        backend.route("/changePassword.php", r -> Backend.json(of(backend).changePassword(r)));
        backend.route("/udidCapture.php", r -> Backend.json(of(backend).udidCapture(r)));
        backend.route("/syncAvailability.php", r -> Backend.json(of(backend).syncAvailability(r)));
        backend.route("/getSyncData.php", r -> Backend.json(of(backend).getSyncData(r)));
        backend.route("/pushSyncData.php", r -> Backend.json(of(backend).pushSyncData(r)));
    }

    static AccountApi of(Backend backend) throws IOException {
        AccountApi accounts;
        synchronized (ALL) {
            accounts = ALL.computeIfAbsent(backend, AccountApi::new);
        }
        accounts.load();
        return accounts;
    }

    /** Registers a device of the app (udidCapture here, freeUserCapture in StoreApi): GivingApi counts them. */
    static void registerDevice(Backend backend, String udid) throws IOException {
        if (!udid.isEmpty()) of(backend).device(udid);
    }

    static int deviceCount(Backend backend) throws IOException {
        AccountApi accounts = of(backend);
        synchronized (accounts) {
            return accounts.devices.size();
        }
    }

    /** A copy of the account with that e-mail, or null. */
    static JsonObject account(Backend backend, String email) throws IOException {
        AccountApi accounts = of(backend);
        synchronized (accounts) {
            JsonObject user = accounts.byEmail(email);
            return user == null ? null : user.deepCopy();
        }
    }

    /** A copy of the account with that UserID (from the data or signed up since), or null. */
    static JsonObject accountById(Backend backend, String userId) throws IOException {
        AccountApi accounts = of(backend);
        synchronized (accounts) {
            JsonObject user = accounts.users.get(userId);
            return user == null ? null : user.deepCopy();
        }
    }

    /** The profile photo's URL of an account ("" when it has none). */
    static String photoUrl(Backend backend, JsonObject user) {
        String photo = string(user, "photo");
        return photo.isEmpty() ? "" : backend.url() + "/account/photos/" + photo;
    }

    private synchronized void load() throws IOException {
        if (loaded) return;
        for (JsonElement user : backend.data("account/users.json").getAsJsonObject().getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("UserID").getAsString(), user.getAsJsonObject().deepCopy());
        }
        loaded = true;
    }

    private synchronized JsonObject device(String udid) {
        return devices.computeIfAbsent(udid, key -> new JsonObject());
    }

    private JsonObject byEmail(String email) {
        for (JsonObject user : users.values()) {
            if (string(user, "email").equalsIgnoreCase(email.trim())) return user;
        }
        return null;
    }

    private static boolean validEmail(String email) {
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private synchronized JsonArray signUp(Backend.Request r) {
        String first = r.param("first_name").trim(), last = r.param("last_name").trim(), email = r.param("email").trim();
        if (first.isEmpty() || last.isEmpty() || email.isEmpty() || r.param("password").isEmpty()) {
            return status("0", "Please fill all required fields.");
        }
        if (!validEmail(email)) return status("0", "Enter Valid Email Address");
        if (byEmail(email) != null) {
            return status("0", "Email already exists. Kindly login with your ROR Bible Reader Store access details.");
        }
        int id = 1000;
        for (String userId : users.keySet()) id = Math.max(id, Integer.parseInt(userId));
        JsonObject user = new JsonObject();
        user.addProperty("UserID", String.valueOf(id + 1));
        user.addProperty("email", email);
        user.addProperty("password", r.param("password"));
        user.addProperty("firstname", first);
        user.addProperty("lastname", last);
        user.addProperty("phone", "");
        users.put(String.valueOf(id + 1), user);
        return signedIn(user, "Your ROR Bible+ account has been created. Welcome, " + first + "!");
    }

    private synchronized JsonArray signIn(Backend.Request r) {
        JsonObject user = byEmail(r.param("email"));
        if (user == null) return status("0", NOT_REGISTERED);
        if (!string(user, "password").equals(r.param("password"))) return status("0", "Incorrect password. Please try again.");
        user.addProperty("registrationID", r.param("registrationID"));
        return signedIn(user, "Welcome back, " + string(user, "firstname") + "!");
    }

    private static JsonArray signedIn(JsonObject user, String message) {
        JsonArray reply = status("1", message);
        JsonObject answer = reply.get(0).getAsJsonObject();
        answer.addProperty("UserID", string(user, "UserID"));
        answer.addProperty("firstname", string(user, "firstname"));
        answer.addProperty("lastname", string(user, "lastname"));
        return reply;
    }

    private synchronized JsonArray forgotPassword(Backend.Request r) {
        JsonObject user = byEmail(r.param("email"));
        if (user == null) return status("0", NOT_REGISTERED);
        String token = UUID.randomUUID().toString();
        resets.put(token, string(user, "UserID"));
        JsonObject mail = new JsonObject();
        mail.addProperty("to", string(user, "email"));
        mail.addProperty("subject", "Reset your ROR Bible+ password");
        mail.addProperty("link", backend.url() + "/resetPassword.php?token=" + token);
        outbox.add(mail);
        return status("1", "A link to reset your password has been sent to " + string(user, "email") + ".");
    }

    // the reset link of the mail, with the new password
    private synchronized JsonArray resetPassword(Backend.Request r) {
        JsonObject user = users.get(resets.get(r.param("token")));
        if (user == null) return status("0", "This password reset link is not valid.");
        if (r.param("password").isEmpty()) return status("0", "Enter Password");
        resets.remove(r.param("token"));
        user.addProperty("password", r.param("password"));
        return status("1", "Your password has been reset.");
    }

    private synchronized JsonArray outbox(Backend.Request r) {
        JsonArray mails = new JsonArray();
        for (JsonObject mail : outbox) {
            if (string(mail, "to").equalsIgnoreCase(r.param("email"))) mails.add(mail);
        }
        return mails;
    }

    private synchronized JsonArray getProfile(Backend.Request r) {
        JsonArray reply = new JsonArray();
        JsonObject user = byEmail(r.param("email"));
        if (user != null) {
            JsonObject profile = new JsonObject();
            profile.addProperty("Firstname", string(user, "firstname"));
            profile.addProperty("Lastname", string(user, "lastname"));
            profile.addProperty("Phone", string(user, "phone"));
            profile.addProperty("Email", string(user, "email"));
            profile.addProperty("ProfileImageURL", photoUrl(backend, user));
            reply.add(profile);
        }
        return reply;
    }

    // SaveProfileService sends a form, EditProfileFragment a multipart body (with the photo as part "userImage")
    private synchronized JsonArray saveProfile(Backend.Request r) {
        Map<String, byte[]> parts = multipart(r);
        Map<String, String> fields = new HashMap<>(r.params);
        for (Map.Entry<String, byte[]> part : parts.entrySet()) {
            fields.put(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
        }
        JsonObject user = byEmail(fields.getOrDefault("email", ""));
        if (user == null) return status("0", NOT_REGISTERED);
        user.addProperty("firstname", fields.getOrDefault("first_name", "").trim());
        user.addProperty("lastname", fields.getOrDefault("last_name", "").trim());
        user.addProperty("phone", fields.getOrDefault("phone", "").trim());
        if (parts.containsKey("userImage")) {
            String name = string(user, "UserID") + "-" + (photos.size() + 1) + ".jpg";
            photos.put(name, parts.get("userImage"));
            user.addProperty("photo", name);
        }
        return status("1", "Your profile has been updated.");
    }

    private synchronized Backend.Reply photo(Backend.Request r) throws IOException {
        String name = r.path.substring("/account/photos/".length());
        if (name.equals(DEFAULT_PHOTO)) {
            return new Backend.Reply(200, "image/png", java.nio.file.Files.readAllBytes(backend.dataFile("account/" + DEFAULT_PHOTO).toPath()));
        }
        byte[] photo = photos.get(name);
        return photo == null ? Backend.status(404, "no such photo") : new Backend.Reply(200, "image/jpeg", photo);
    }

    private synchronized JsonArray changeEmail(Backend.Request r) {
        JsonObject user = byEmail(r.param("email"));
        String newEmail = r.param("new_email").trim();
        if (user == null) return status("0", NOT_REGISTERED);
        if (!string(user, "password").equals(r.param("password"))) return status("0", "Incorrect password. Please try again.");
        if (!validEmail(newEmail)) return status("0", "Enter Valid Email Address");
        JsonObject owner = byEmail(newEmail);
        if (owner != null && owner != user) return status("0", "Email already exists. Kindly use another email address.");
        user.addProperty("email", newEmail);
        return status("1", "Your email address has been changed to " + newEmail + ".");
    }

    private synchronized JsonArray changePassword(Backend.Request r) {
        JsonObject user = byEmail(r.param("email"));
        if (user == null) return status("0", NOT_REGISTERED);
        if (!string(user, "password").equals(r.param("old_password"))) {
            return status("0", "Your current password is not correct. Please try again.");
        }
        if (r.param("new_password").isEmpty()) return status("0", "Please fill all required fields.");
        user.addProperty("password", r.param("new_password"));
        return status("1", "Your password has been changed.");
    }

    private synchronized JsonArray udidCapture(Backend.Request r) {
        if (r.param("deviceUDID").isEmpty()) return status("0", "No device UDID.");
        JsonObject device = device(r.param("deviceUDID"));
        device.addProperty("deviceToken", r.param("deviceToken"));
        device.addProperty("deviceType", r.param("deviceType"));
        device.addProperty("UserID", r.param("UserID"));
        return status("1", "Device registered.");
    }

    // any account may sync at any time: the app merges the cloud data with its own and pushes the result
    private synchronized JsonArray syncAvailability(Backend.Request r) {
        JsonObject user = users.get(r.param("UserID"));
        JsonObject answer = new JsonObject();
        answer.addProperty("isDataAvailable", user == null ? "False" : "True");
        answer.addProperty("Message", user == null ? "Unknown user." : user.has("lastSyncDate")
                ? "Your ROR Bible Cloud data was last updated on " + string(user, "lastSyncDate") + " (GMT)."
                : "Your ROR Bible Cloud is empty.");
        JsonArray reply = new JsonArray();
        reply.add(answer);
        return reply;
    }

    private synchronized JsonObject getSyncData(Backend.Request r) {
        JsonObject user = users.get(r.param("UserID"));
        JsonObject stored = user != null && user.has("userData") ? user.getAsJsonObject("userData") : new JsonObject();
        JsonObject userData = new JsonObject();
        for (String[] table : TABLES) {
            userData.add(table[1], stored.has(table[1]) ? stored.get(table[1]).deepCopy() : new JsonArray());
        }
        JsonObject reply = new JsonObject();
        reply.add("UserData", userData);
        return reply;
    }

    // stores what the app pushed as the user's cloud data, under the keys GetSyncDataService reads, with server ids
    private synchronized JsonArray pushSyncData(Backend.Request r) {
        JsonObject user = users.get(r.param("UserID"));
        JsonObject answer = new JsonObject();
        answer.addProperty("UserID", user == null ? "" : r.param("UserID"));
        answer.addProperty("lastSyncDate", "");
        if (user != null) {
            JsonObject pushed = JsonParser.parseString(r.param("userData")).getAsJsonObject();
            JsonObject stored = new JsonObject();
            for (String[] table : TABLES) {
                JsonArray rows = pushed.has(table[0]) ? pushed.getAsJsonArray(table[0]).deepCopy() : new JsonArray();
                if (table[2] != null) numberIds(rows, table[2]);
                stored.add(table[1], rows);
            }
            for (JsonElement note : stored.getAsJsonArray("tblNotes")) {
                for (String key : NOTE_KEYS) {
                    if (!note.getAsJsonObject().has(key)) {
                        note.getAsJsonObject().addProperty(key, key.equals("verseType") || key.equals("isMutipleVerse") ? "0" : "");
                    }
                }
                if (string(note.getAsJsonObject(), "noteUniqueID").isEmpty()) {
                    note.getAsJsonObject().addProperty("noteUniqueID", UUID.randomUUID().toString());
                }
            }
            // the pushed planner says appleId where the planner entity reads appleID
            for (JsonElement planner : stored.getAsJsonArray("tblPlanner")) {
                if (planner.getAsJsonObject().has("appleId")) {
                    planner.getAsJsonObject().add("appleID", planner.getAsJsonObject().remove("appleId"));
                }
            }
            user.add("userData", stored);
            user.addProperty("lastSyncDate", SYNC_DATE.format(LocalDateTime.now(ZoneOffset.UTC)));
            answer.addProperty("lastSyncDate", string(user, "lastSyncDate"));
        }
        JsonArray reply = new JsonArray();
        reply.add(answer);
        return reply;
    }

    // the ids are INTEGER PRIMARY KEYs in the app: rows keep a numeric id of their own, others get the next free one
    private static void numberIds(JsonArray rows, String key) {
        Set<Long> used = new HashSet<>();
        List<JsonObject> unnumbered = new ArrayList<>();
        long max = 0;
        for (JsonElement row : rows) {
            String id = string(row.getAsJsonObject(), key);
            if (id.matches("\\d{1,18}") && used.add(Long.parseLong(id))) {
                row.getAsJsonObject().addProperty(key, Long.parseLong(id));
                max = Math.max(max, Long.parseLong(id));
            } else {
                unnumbered.add(row.getAsJsonObject());
            }
        }
        for (JsonObject row : unnumbered) row.addProperty(key, ++max);
    }

    private static Map<String, byte[]> multipart(Backend.Request r) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = r.header("Content-Type");
        if (type == null || !type.startsWith("multipart/form-data") || !type.contains("boundary=")) return parts;
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(r.body, StandardCharsets.ISO_8859_1);   // one char per byte
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) continue;
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String content = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    static JsonArray status(String status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", status);
        answer.addProperty("Message", message);
        JsonArray reply = new JsonArray();
        reply.add(answer);
        return reply;
    }

    static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
