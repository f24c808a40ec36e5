/*
 * Stand-in backend: Student Bible annotations and Audio Bible files (issue 7).
 */
package standin.backend;

class AnnotationApi {

    static void register(Backend backend) {
    }
}
