// Stand-in for android.arch.lifecycle.Observer (lifecycle livedata 1.1, not served by the registry).
package android.arch.lifecycle;

public interface Observer<T> {

    void onChanged(T t);
}
