// Stand-in for android.arch.lifecycle.ViewModel (lifecycle "extensions"/"viewmodel" 1.1, not served by the
// registry): base class of the app's view models; ViewModelProviders keeps one instance per owner.
package android.arch.lifecycle;

public abstract class ViewModel {
}
