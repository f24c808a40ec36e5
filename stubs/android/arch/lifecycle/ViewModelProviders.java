// Stand-in for android.arch.lifecycle.ViewModelProviders (lifecycle extensions 1.1, not served by the registry):
// of(activity|fragment) gives a provider over that owner's view models, so every caller with the same
// owner gets the same instance; the store goes away with the owner.
package android.arch.lifecycle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ViewModelProviders {

    private static final Map<Object, Map<String, ViewModel>> STORES = new WeakHashMap<>();

    public static ViewModelProvider of(FragmentActivity activity) {
        return providerOf(activity);
    }

    public static ViewModelProvider of(Fragment fragment) {
        return providerOf(fragment);
    }

    private static synchronized ViewModelProvider providerOf(Object owner) {
        Map<String, ViewModel> store = STORES.get(owner);
        if (store == null) {
            store = new HashMap<>();
            STORES.put(owner, store);
        }
        return new ViewModelProvider(store);
    }
}
