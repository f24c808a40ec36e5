/*
 * Stand-in backend: study planners and study resources (issue 10).
 */
package standin.backend;

class PlannerApi {

    static void register(Backend backend) {
    }
}
