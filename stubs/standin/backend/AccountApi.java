/*
 * Stand-in backend: accounts, profiles, device registration and the cloud sync of notes, bookmarks, highlights, planners and sermons (issue 8).
 */
package standin.backend;

class AccountApi {

    static void register(Backend backend) {
    }
}
