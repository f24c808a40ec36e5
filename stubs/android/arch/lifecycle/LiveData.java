// Stand-in for android.arch.lifecycle.LiveData (lifecycle livedata-core 1.1, not served by the registry):
// holds a value and hands every new value to the observers whose LifecycleOwner is at least STARTED
// (an observer becoming active gets the latest value it has not seen); observers of a destroyed owner
// are removed. postValue delivers on the main thread.
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {

    private final Map<Observer<T>, LifecycleBoundObserver> observers = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private T data;
    private int version;

    public void observe(LifecycleOwner owner, Observer<T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED || observers.containsKey(observer)) {
            return;
        }
        LifecycleBoundObserver wrapper = new LifecycleBoundObserver(owner, observer);
        observers.put(observer, wrapper);
        owner.getLifecycle().addObserver(wrapper);
    }

    public void removeObserver(Observer<T> observer) {
        LifecycleBoundObserver wrapper = observers.remove(observer);
        if (wrapper != null) {
            wrapper.owner.getLifecycle().removeObserver(wrapper);
        }
    }

    public void removeObservers(LifecycleOwner owner) {
        for (LifecycleBoundObserver wrapper : new ArrayList<>(observers.values())) {
            if (wrapper.owner == owner) {
                removeObserver(wrapper.observer);
            }
        }
    }

    public T getValue() {
        return data;
    }

    protected void setValue(T value) {
        version++;
        data = value;
        for (LifecycleBoundObserver wrapper : new ArrayList<>(observers.values())) {
            wrapper.dispatch();
        }
    }

    protected void postValue(final T value) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setValue(value);
            }
        });
    }

    private class LifecycleBoundObserver implements GenericLifecycleObserver {

        private final LifecycleOwner owner;
        private final Observer<T> observer;
        private int lastVersion;

        LifecycleBoundObserver(LifecycleOwner owner, Observer<T> observer) {
            this.owner = owner;
            this.observer = observer;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                observers.remove(observer);
                owner.getLifecycle().removeObserver(this);
                return;
            }
            dispatch();
        }

        void dispatch() {
            if (lastVersion < version && owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                lastVersion = version;
                observer.onChanged(data);
            }
        }
    }
}
