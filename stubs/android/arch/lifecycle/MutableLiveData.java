// Stand-in for android.arch.lifecycle.MutableLiveData (lifecycle livedata 1.1, not served by the registry):
// a LiveData whose value anyone may set.
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }
}
