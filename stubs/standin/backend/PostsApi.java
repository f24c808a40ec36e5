/*
 * Stand-in backend: the notification centre's posts, comments, likes, shares, views and calls to salvation, and the user tokens of deep links (issue 11).
 */
package standin.backend;

class PostsApi {

    static void register(Backend backend) {
    }
}
