/*
 * Stand-in backend: the store: catalogue, search, product details, purchases, restore, free Bibles and the product files (issues 4, 9).
 */
package standin.backend;

class StoreApi {

    static void register(Backend backend) {
    }
}
