/*
 * Gives study-planner fragments shared helpers for reaching the host, swapping fragments, closing
 * screens and controlling the soft keyboard. The require methods return the host activity, context
 * or view, and throw IllegalStateException when it is missing, so callers can skip null checks.
 * startFragment and closeFragment both act on the host activity's support fragment manager.
 * startFragment replaces a container's content and can push that change on the back stack;
 * closeFragment pops the stack, or finishes the activity once the stack is empty. closeFragment
 * hides the keyboard first, through the focus-based hideKeyboard path.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The Class StudyPlannerBaseFragment.
 */
public class StudyPlannerBaseFragment extends Fragment {

    /**
     * The Interface IOnBackPressed.
     */
    public interface IOnBackPressed {

        /**
         * On back pressed.
         *
         * @return true, if successful
         */
        boolean onBackPressed();
    }

    /**
     * Valid only while the fragment is attached; before attach or after detach it throws instead
     * of returning null.
     */
    public final FragmentActivity requireActivity() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity;
    }

    public final Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    /**
     * Returns the view built in onCreateView, so it throws both before that call and after the
     * fragment's view has been destroyed.
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    /**
     * Start fragment.
     *
     * @param id              the container id
     * @param mFragment       the fragment
     * @param addToBackStream whether to add the transaction to the back stack
     */
    public void startFragment(int id, Fragment mFragment,
                              boolean addToBackStream) {

        // A detached fragment or a null target makes the call a silent no-op rather than an
        // exception.
        if (getActivity() != null && mFragment != null) {

            FragmentTransaction transaction = getActivity()
                    .getSupportFragmentManager().beginTransaction();

            // The tag is the fully qualified class name, so a later findFragmentByTag can use
            // SomeFragment.class.getName(); replace removes every fragment currently in container
            // id.
            transaction.replace(id, mFragment, mFragment.getClass().getName());

            if (addToBackStream) {
                // Added with a null name; back navigation or closeFragment's popBackStack then
                // undoes this replace.
                transaction.addToBackStack(null);
            }
            // To avoid
            // java.lang.IllegalStateException:Can not perform this action
            // after onSaveInstanceState().
            transaction.commitAllowingStateLoss();

        }
    }

    public void closeFragment() {

        if (getActivity() != null) {

            // With entries on the stack, closing returns to the previous fragment; with a count of
            // 0, as on the first screen, the whole activity is finished.
            if (getActivity().getSupportFragmentManager()
                    .getBackStackEntryCount() > 0) {
                hideKeyboard();
                getActivity().getSupportFragmentManager().popBackStack();
            } else {
                hideKeyboard();
                getActivity().finish();
            }
        }
    }

    /**
     * Show keyboard.
     */
    public void showKeyboard() {
        if (getActivity() == null) {
            return;
        }

        View focusView = getActivity().getCurrentFocus();

        // The keyboard is requested only when the focused view is an EditText; any other focused
        // view, or no focus at all, leaves it unchanged.
        if (focusView != null && focusView instanceof EditText) {

            InputMethodManager mgr = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            mgr.showSoftInput(focusView, 0);
        }
    }

    /**
     * Hide keyboard.
     */
    public void hideKeyboard() {

        if (getActivity() == null) {
            return;
        }

        hideKeyboard(getActivity().getCurrentFocus());
    }

    /**
     * Hide keyboard.
     *
     * @param view the view
     */
    public void hideKeyboard(View view) {

        // The window token of the given view selects the window whose keyboard is hidden; a null
        // view, as when nothing has focus, returns early.
        if (getActivity() == null || view == null) {
            return;
        }

        ((InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                view.getWindowToken(), 0);
    }
}
