/*
 * Stand-in backend: the notification centre's posts, comments, likes, shares, views and calls to salvation, and the user tokens of deep links.
 * The posts and their first comments come from data/posts/posts.json, with counts (likes, shares, views, calls to
 * salvation) the data starts from; what the app sends (likes and shares of a user, comments, calls to salvation) and
 * the views of /dep/post.php are kept in memory for the life of the backend and added to those counts. A post is
 * named by its id or by its identifier (the deep value of links and pushes, e.g. "post-1"). Commenters' names are
 * those of all the accounts AccountApi keeps. A user token (deeplinkUserToken) stands for an account's e-mail
 * (AccountApi) until the backend stops.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class PostsApi {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Backend backend;
    private final Map<String, Set<String>> likes = new HashMap<>();        // post id -> users who liked it
    private final Map<String, List<String>> shares = new HashMap<>();      // post id -> users who shared it (once a share)
    private final Map<String, Integer> views = new HashMap<>();            // post id -> views since the backend started
    private final Map<String, List<JsonObject>> salvations = new HashMap<>(); // post id -> {name, email} of each call
    private final List<JsonObject> comments = new ArrayList<>();           // comments sent by the app, oldest first
    private final Map<String, String> tokens = new HashMap<>();            // user token -> e-mail

    private PostsApi(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        PostsApi posts = new PostsApi(backend);
        backend.route("/dep/all.php", r -> Backend.json(posts.all()));
        backend.route("/dep/post.php", r -> posts.post(r));
        backend.route("/dep/postIdentifier.php", r -> posts.postIdentifier(r));
        backend.route("/dep/like.php", r -> posts.like(r));
        backend.route("/dep/share.php", r -> posts.share(r));
        backend.route("/dep/view.php", r -> posts.count(r, "views"));
        backend.route("/dep/comment.php", r -> posts.comment(r));
        backend.route("/dep/commentCount.php", r -> posts.count(r, "comments"));
        backend.route("/dep/call2salvation.php", r -> posts.callToSalvation(r));
        backend.route("/dep/deeplinkUserToken.php", r -> Backend.json(posts.userToken(r.param("email"))));
        backend.route("/dep/userDetailsToken.php", r -> Backend.json(posts.userDetails(r.param("userToken"))));
    }

    // ------------------------------------------------------------ posts

    private JsonArray posts() throws IOException {
        return backend.data("posts/posts.json").getAsJsonObject().getAsJsonArray("posts");
    }

    /** The post with that id or identifier, as in the data, or null. */
    private JsonObject find(String postId) throws IOException {
        for (JsonElement post : posts()) {
            JsonObject object = post.getAsJsonObject();
            if (object.get("id").getAsString().equals(postId) || object.get("identifier").getAsString().equals(postId)) return object;
        }
        return null;
    }

    private String url(String path) {
        return path.startsWith("/") ? backend.url() + path : path;
    }

    /** Every post, the latest first, as the list of the notification centre shows them (AllPosts). */
    private synchronized JsonArray all() throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement post : posts()) list.add(post.getAsJsonObject());
        list.sort((a, b) -> b.get("dateCreated").getAsString().compareTo(a.get("dateCreated").getAsString()));
        JsonArray reply = new JsonArray();
        for (JsonObject post : list) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "postTitle", "description", "deepLink", "shortLink", "dateCreated", "dateUpdated"}) {
                item.add(key, post.get(key));
            }
            item.addProperty("videoURL", url(post.get("videoURL").getAsString()));
            item.addProperty("imageURL", url(post.get("imageURL").getAsString()));
            reply.add(item);
        }
        return reply;
    }

    /** A post with its counts, and what the given user did with it (liked, commented, shared). */
    private JsonObject full(JsonObject post, String userId) {
        String id = post.get("id").getAsString();
        JsonObject reply = new JsonObject();
        for (String key : new String[]{"id", "postTitle", "description", "scripture", "action", "deepLink", "shortLink", "dateCreated", "dateUpdated"}) {
            reply.add(key, post.get(key));
        }
        reply.addProperty("videoURL", url(post.get("videoURL").getAsString()));
        reply.addProperty("imageURL", url(post.get("imageURL").getAsString()));
        reply.addProperty("likes", likeCount(post));
        reply.addProperty("share", shareCount(post));
        reply.addProperty("views", viewCount(post));
        reply.addProperty("commentCount", commentsOf(post).size());
        reply.addProperty("numberOfCallToSalvation", salvationCount(post));
        reply.addProperty("liked", !userId.isEmpty() && likes.getOrDefault(id, new HashSet<>()).contains(userId));
        boolean commented = false;
        for (JsonObject comment : commentsOf(post)) commented |= !userId.isEmpty() && comment.get("userID").getAsString().equals(userId);
        reply.addProperty("commented", commented);
        reply.addProperty("hasIndicatedShare", !userId.isEmpty() && shares.getOrDefault(id, new ArrayList<>()).contains(userId));
        return reply;
    }

    private static JsonArray one(JsonObject object) {
        JsonArray array = new JsonArray();
        array.add(object);
        return array;
    }

    /** GET /dep/post.php: the post seen by a user (each fetch is one more view). */
    private synchronized Backend.Reply post(Backend.Request r) throws IOException {
        JsonObject post = find(r.param("postID"));
        if (post == null) return Backend.status(404, "no such post: " + r.param("postID"));
        views.merge(post.get("id").getAsString(), 1, Integer::sum);
        return Backend.json(one(full(post, r.param("userID"))));
    }

    /** GET /dep/postIdentifier.php: the post a deep value (of a link, a push or an advert) names. */
    private synchronized Backend.Reply postIdentifier(Backend.Request r) throws IOException {
        JsonObject post = find(r.param("deepValue"));
        if (post == null) return Backend.status(404, "no such post: " + r.param("deepValue"));
        return Backend.json(one(full(post, r.param("userID"))));
    }

    // ------------------------------------------------------------ counts

    private long likeCount(JsonObject post) {
        return post.get("likes").getAsLong() + likes.getOrDefault(post.get("id").getAsString(), new HashSet<>()).size();
    }

    private long shareCount(JsonObject post) {
        return post.get("share").getAsLong() + shares.getOrDefault(post.get("id").getAsString(), new ArrayList<>()).size();
    }

    private long viewCount(JsonObject post) {
        return post.get("views").getAsLong() + views.getOrDefault(post.get("id").getAsString(), 0);
    }

    private long salvationCount(JsonObject post) {
        return post.get("numberOfCallToSalvation").getAsLong() + salvations.getOrDefault(post.get("id").getAsString(), new ArrayList<>()).size();
    }

    /** GET answers {"<name>": count} of a post; views and comments are only read this way. */
    private synchronized Backend.Reply count(Backend.Request r, String name) throws IOException {
        JsonObject post = find(r.param("postID"));
        if (post == null) return Backend.status(404, "no such post: " + r.param("postID"));
        JsonObject reply = new JsonObject();
        switch (name) {
            case "likes":
                reply.addProperty(name, likeCount(post));
                break;
            case "shares":
                reply.addProperty(name, shareCount(post));
                break;
            case "views":
                reply.addProperty(name, viewCount(post));
                break;
            case "comments":
                reply.addProperty(name, commentsOf(post).size());
                break;
            default:
                reply.addProperty(name, salvationCount(post));
        }
        return Backend.json(reply);
    }

    /** POST: a user likes the post (once); GET: the post's likes. */
    private synchronized Backend.Reply like(Backend.Request r) throws IOException {
        if (!"POST".equals(r.method)) return count(r, "likes");
        JsonObject post = find(r.param("postID"));
        if (post == null) return Backend.status(404, "no such post: " + r.param("postID"));
        if (r.param("userID").isEmpty()) return Backend.status(400, "userID is missing");
        likes.computeIfAbsent(post.get("id").getAsString(), key -> new LinkedHashSet<>()).add(r.param("userID"));
        return Backend.status(200, "");
    }

    /** POST: a user shared the post (every share counts); GET: the post's shares. */
    private synchronized Backend.Reply share(Backend.Request r) throws IOException {
        if (!"POST".equals(r.method)) return count(r, "shares");
        JsonObject post = find(r.param("postID"));
        if (post == null) return Backend.status(404, "no such post: " + r.param("postID"));
        shares.computeIfAbsent(post.get("id").getAsString(), key -> new ArrayList<>()).add(r.param("userID"));
        return Backend.status(200, "");
    }

    /** POST (name, email, postID): one more soul prayed the prayer of salvation; GET: the post's count. */
    private synchronized Backend.Reply callToSalvation(Backend.Request r) throws IOException {
        if (!"POST".equals(r.method)) return count(r, "call2salvation");
        JsonObject post = find(r.param("postID"));
        if (post == null) return Backend.status(404, "no such post: " + r.param("postID"));
        if (r.param("name").trim().isEmpty() || r.param("email").trim().isEmpty()) return Backend.status(400, "name and email are needed");
        JsonObject call = new JsonObject();
        call.addProperty("name", r.param("name").trim());
        call.addProperty("email", r.param("email").trim());
        salvations.computeIfAbsent(post.get("id").getAsString(), key -> new ArrayList<>()).add(call);
        return Backend.status(200, "");
    }

    // ------------------------------------------------------------ comments

    /** The comments on a post, from the data and from the app, oldest first. */
    private List<JsonObject> commentsOf(JsonObject post) {
        String id = post.get("id").getAsString();
        List<JsonObject> list = new ArrayList<>();
        try {
            for (JsonElement comment : backend.data("posts/posts.json").getAsJsonObject().getAsJsonArray("comments")) {
                if (comment.getAsJsonObject().get("postID").getAsString().equals(id)) list.add(comment.getAsJsonObject());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonObject comment : comments) {
            if (comment.get("postID").getAsString().equals(id)) list.add(comment);
        }
        return list;
    }

    /** POST (postID, userID, comment): adds a comment; GET: the post's comments, the latest first. */
    private synchronized Backend.Reply comment(Backend.Request r) throws IOException {
        JsonObject post = find(r.param("postID"));
        if (post == null) return Backend.status(404, "no such post: " + r.param("postID"));
        if ("POST".equals(r.method)) {
            if (r.param("comment").trim().isEmpty()) return Backend.status(400, "the comment is empty");
            JsonObject comment = new JsonObject();
            comment.addProperty("id", "c" + UUID.randomUUID());
            comment.addProperty("postID", post.get("id").getAsString());
            comment.addProperty("userID", r.param("userID"));
            comment.addProperty("comment", r.param("comment").trim());
            comment.addProperty("date", LocalDateTime.now().format(DATE));
            comments.add(comment);
            return Backend.status(200, "");
        }
        List<JsonObject> list = commentsOf(post);
        list.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
        JsonArray reply = new JsonArray();
        for (JsonObject comment : list) {
            JsonObject user = AccountApi.accountById(backend, comment.get("userID").getAsString());
            JsonObject item = new JsonObject();
            item.add("id", comment.get("id"));
            item.add("comment", comment.get("comment"));
            item.addProperty("firstName", user == null ? "" : AccountApi.string(user, "firstname"));
            item.addProperty("lastName", user == null ? "" : AccountApi.string(user, "lastname"));
            reply.add(item);
        }
        return Backend.json(reply);
    }

    // ------------------------------------------------------------ user tokens of deep links

    /** A token standing for an account's e-mail ([] when no account has it). */
    private synchronized JsonArray userToken(String email) throws IOException {
        JsonObject user = AccountApi.account(backend, email);
        if (user == null) return new JsonArray();
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, AccountApi.string(user, "email"));
        JsonObject reply = new JsonObject();
        reply.addProperty("email", AccountApi.string(user, "email"));
        reply.addProperty("userToken", token);
        return one(reply);
    }

    /** The account a token stands for, as sign-in answers it. */
    private synchronized JsonArray userDetails(String userToken) throws IOException {
        String email = tokens.get(userToken);
        JsonObject user = email == null ? null : AccountApi.account(backend, email);
        if (user == null) return AccountApi.status("0", "The link has expired. Please sign in.");
        JsonObject reply = new JsonObject();
        reply.addProperty("UserID", AccountApi.string(user, "UserID"));
        reply.addProperty("Status", "1");
        reply.addProperty("Message", "Login successful");
        reply.addProperty("firstname", AccountApi.string(user, "firstname"));
        reply.addProperty("lastname", AccountApi.string(user, "lastname"));
        return one(reply);
    }
}
