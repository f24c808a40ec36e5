/*
 * Stand-in backend: giving (sponsorship) and the app's install count (issue 12).
 */
package standin.backend;

class GivingApi {

    static void register(Backend backend) {
    }
}
