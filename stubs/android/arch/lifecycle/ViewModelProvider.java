// Stand-in for android.arch.lifecycle.ViewModelProvider (lifecycle extensions 1.1, not served by the registry):
// hands out the view model of a class from its owner's store, creating it (no-arg constructor) on first use.
package android.arch.lifecycle;

import java.util.Map;

public class ViewModelProvider {

    private final Map<String, ViewModel> store;

    ViewModelProvider(Map<String, ViewModel> store) {
        this.store = store;
    }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        ViewModel viewModel = store.get(modelClass.getName());
        if (!modelClass.isInstance(viewModel)) {
            try {
                viewModel = modelClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
            store.put(modelClass.getName(), viewModel);
        }
        return modelClass.cast(viewModel);
    }
}
