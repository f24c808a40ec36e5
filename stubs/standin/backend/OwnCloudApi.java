/*
 * Stand-in backend: LoveWorld Clouds (ownCloud) file storage for exports (issue 13).
 */
package standin.backend;

class OwnCloudApi {

    static void register(Backend backend) {
    }
}
