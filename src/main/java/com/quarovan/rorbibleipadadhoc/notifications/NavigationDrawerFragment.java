/*
 * Drives a side menu of seven image buttons that swaps the screen shown in the main content area
 * (R.id.contentLayout). The host activity must implement NavigationDrawerCallbacks, which onAttach
 * checks, and must call setUp with the drawer's container id and its DrawerLayout before anything
 * opens the drawer; isDrawerOpen and closeDrawer cope with a missing layout, openDrawer does not.
 * Most navigate methods return early when the content area already shows their screen class,
 * highlight their own button with its "_h" drawable, reset the other buttons, and replace the
 * content with a new fragment added to the back stack. When the drawer closes, the listener built
 * in setUp clears that back stack, except for two screens where only the top entry is popped.
 */
package com.quarovan.rorbibleipadadhoc.notifications;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarovan.rorbibleipadadhoc.BaseFragment;
import com.quarovan.rorbibleipadadhoc.HomeActivity;
import com.quarovan.rorbibleipadadhoc.LibraryFragment;
import com.quarovan.rorbibleipadadhoc.MyStuffContactUsFragment;
import com.quarovan.rorbibleipadadhoc.MyStuffFragment;
import com.quarovan.rorbibleipadadhoc.MyStuffHelpFragment;
import com.quarovan.rorbibleipadadhoc.PaymentSettingsFragment;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.SettingsFragmentAfterLoginNew;
import com.quarovan.rorbibleipadadhoc.SettingsFragmentBeforeLogin;
import com.quarovan.rorbibleipadadhoc.ShareFragment;
import com.quarovan.rorbibleipadadhoc.StoreFragment;
import com.quarovan.rorbibleipadadhoc.TermsAndConditionsFragment;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.studyplanner.StudyPlannerMainFragment;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends BaseNotificationFragment implements View.OnClickListener {

    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * Set from the host activity in onAttach and cleared in onDetach, so selectItem only notifies
     * the host while this fragment is attached.
     */
    private NavigationDrawerCallbacks mCallbacks;

    /**
     * A plain DrawerListener built in setUp; its close handler is what unwinds the back stack
     * after menu navigation.
     */
    private DrawerLayout.DrawerListener mDrawerToggle;

    /**
     * Both of these stay null until setUp runs; mFragmentContainerView is the view found by the id
     * given to setUp, and every open, close and is-open call targets it.
     */
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;

    /**
     * 0 on a fresh start; restored from the saved bundle in onCreate and written back in
     * onSaveInstanceState.
     */
    private int mCurrentSelectedPosition = 0;
    /**
     * True only when onCreate received a saved state bundle.
     */
    private boolean mFromSavedInstanceState;
    /**
     * Mirrors the stored preference so that onDrawerOpened writes the preference at most once.
     */
    private boolean mUserLearnedDrawer;

    /**
     * Menu buttons; each one has a plain drawable and a highlighted "_h" drawable, and the
     * navigate methods switch between them.
     */
    private ImageView img_library;
    private ImageView img_store;
    private ImageView img_settings;
    private ImageView img_share;
    private ImageView img_mystuff;
    private ImageView img_partnership;
    private ImageView img_studyplanner;

    public NavigationDrawerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read in the flag indicating whether or not the user has demonstrated awareness of the
        // drawer.
        mUserLearnedDrawer = UserPreferences.getInstance(getActivity()).isDrawerOpened();

        // A restored bundle replaces the default position 0, so the host is told about the same
        // item again after recreation.
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            mFromSavedInstanceState = true;
        }
        // Runs before onCreateView and before setUp, so mDrawerLayout is still null here and only
        // the host callback part of selectItem runs; mCallbacks is already set because onAttach
        // comes first. Any exception is printed and creation continues.
        try {
            selectItem(mCurrentSelectedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Indicate that this fragment would like to influence the set of actions in the action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        // A tap on the drawer's background layout reaches onClick, which calls closeDrawer.
        view.findViewById(R.id.linear_menu_drawer_layout).setOnClickListener(this);

        // Every button uses this fragment as its click listener, and onClick dispatches on the
        // view id.
        img_library = (ImageView) view.findViewById(R.id.img_library);
        img_library.setOnClickListener(this);

        img_store = (ImageView) view.findViewById(R.id.img_store);
        img_store.setOnClickListener(this);

        img_settings = (ImageView) view.findViewById(R.id.img_settings);
        img_settings.setOnClickListener(this);

        img_share = (ImageView) view.findViewById(R.id.img_share);
        img_share.setOnClickListener(this);

        img_mystuff = (ImageView) view.findViewById(R.id.img_mystuff);
        img_mystuff.setOnClickListener(this);
        img_partnership = (ImageView) view.findViewById(R.id.img_partnership);
        img_partnership.setOnClickListener(this);
        img_studyplanner = (ImageView) view.findViewById(R.id.img_studyplanner);
        img_studyplanner.setOnClickListener(this);

        return view;
    }

    public boolean isDrawerOpen() {
        // False before setUp, when there is no layout to ask.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void showStoreView() {
        // Goes through onClick so the store's view type is chosen the same way as for a real tap.
        img_store.performClick();
    }

    public void openDrawer() {
        // Needs setUp to have run, since mDrawerLayout is used without a null check.
        mDrawerLayout.openDrawer(mFragmentContainerView);
        // Return to default
        img_library.setImageResource(R.drawable.slide_library);
        img_store.setImageResource(R.drawable.slide_store);
        img_settings.setImageResource(R.drawable.slide_settings);
        img_share.setImageResource(R.drawable.slide_share);
        img_mystuff.setImageResource(R.drawable.slide_stuff);
        img_partnership.setImageResource(R.drawable.slide_sponser);
        img_studyplanner.setImageResource(R.drawable.slide_study_planner);
    }

    public void closeDrawer() {
        // If the drawer is already closed, or setUp has not run, no close event will reach the
        // listener, so the host's drawerClosed is called directly instead.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView)) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        } else {
            // Any exception here, including a failed cast when the host is not a HomeActivity, is
            // swallowed.
            try {
                ((HomeActivity) getActivity()).drawerClosed();
            } catch (Exception e) {
            }
        }
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // Looked up among the activity's views, so the activity layout must already be in place.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // Turns off focus-in-touch-mode on the drawer layout.
        mDrawerLayout.setFocusableInTouchMode(false);
        mDrawerToggle = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                // Drawer events can arrive after this fragment is detached, when
                // getFragmentManager and getActivity are no longer usable, so they are ignored.
                if (!isAdded()) {
                    return;
                }
                // For these two screens only the top back-stack entry is popped, leaving earlier
                // entries in place, and the method returns before the menu is invalidated or the
                // host is told the drawer closed.
                if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(TermsAndConditionsFragment.class)) {
                    getFragmentManager().popBackStackImmediate();
                    return;
                } else if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(StudyPlannerMainFragment.class)) {
                    getFragmentManager().popBackStackImmediate();
                    return;
                }
                // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so the content area
                // goes back to what it held before the first transaction that was added to the
                // back stack.
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
                // As in closeDrawer, a failure to reach the host is swallowed.
                try {
                    ((HomeActivity) getActivity()).drawerClosed();
                } catch (Exception e) {
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                if (!isAdded()) {
                    return;
                }

                if (!mUserLearnedDrawer) {
                    // Remember that the user has opened the drawer.
                    mUserLearnedDrawer = true;
                    UserPreferences.getInstance(getActivity()).setDrawerOpened(true);
                }

                getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }
        };

        // setDrawerListener keeps a single listener, so a second call to setUp replaces the one
        // set earlier.
        mDrawerLayout.setDrawerListener(mDrawerToggle);


    }

    /**
     * Records the position, closes the drawer only once setUp has run, and passes the position to
     * the host; only img_library is reset here, the other buttons keep their images.
     */
    private void selectItem(int position) {
        mCurrentSelectedPosition = position;

        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
            img_library.setImageResource(R.drawable.slide_library);
        }
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails attachment at once with a clear message when the host does not implement the
        // callback interface.
        try {
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate when the fragment is recreated.
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onClick(View viewClicked) {
        switch (viewClicked.getId()) {
            case R.id.linear_menu_drawer_layout:
                closeDrawer();
                break;
            case R.id.img_library:
                navigateToLibraryFragment();
                break;
            case R.id.img_store:
                // If the free bible is downloaded the store opens with view type 0, otherwise with
                // view type 2; the value is handed to StoreFragment as an argument.
                if (CommonUtils.isFreeBibleDownloaded(homeActivity))
                    navigateToStoreFragment(0);
                else
                    navigateToStoreFragment(2);
                break;
            case R.id.img_settings:
                navigateToSettingsFragment();
                break;
            case R.id.img_share:
                navigateToShareFragment();
                break;
            case R.id.img_mystuff:
                navigateToMyStuffFragment();
                break;
            case R.id.img_partnership:
                navigateToPaymentSettingsFragment();
                break;
            case R.id.img_studyplanner:
                navigateToStudyPlannerFragment();
                break;
        }
    }

    /**
     * The viewType ends up as the new StoreFragment's "view_type" argument.
     */
    public void navigateToStoreFragment(int viewType) {
        boolean isCurrentFragment = false;
        BaseFragment currentFragment = getCurrentFragment();
        // Tapping the store while it is already shown does nothing, so repeated taps do not stack
        // copies of the same screen on the back stack.
        if (currentFragment != null && currentFragment.isSameFragment(StoreFragment.class)) {
            isCurrentFragment = true;
        }
        if (isCurrentFragment) {
            return;
        }
        // openDrawer resets every button to its plain drawable, so the highlight below has to come
        // after this call.
        if (!isDrawerOpen()) {
            openDrawer();
        }

        img_store.setImageResource(R.drawable.slide_store_h);
        img_library.setImageResource(R.drawable.slide_library);
        img_settings.setImageResource(R.drawable.slide_settings);
        img_share.setImageResource(R.drawable.slide_share);
        img_mystuff.setImageResource(R.drawable.slide_stuff);
        img_studyplanner.setImageResource(R.drawable.slide_study_planner);
        img_partnership.setImageResource(R.drawable.slide_sponser);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        StoreFragment storeFragment = new StoreFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("view_type", viewType);
        storeFragment.setArguments(bundle);
        // addToBackStack is what lets the close listener's pop bring back earlier content;
        // commitAllowingStateLoss lets the commit run even after the activity has saved its state,
        // but then this transaction is lost if that state is restored.
        fragmentTransaction.replace(R.id.contentLayout, storeFragment).addToBackStack(null).commitAllowingStateLoss();

    }

    private void navigateToStudyPlannerFragment() {
        boolean isCurrentFragment = false;
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null && currentFragment.isSameFragment(StudyPlannerMainFragment.class)) {
            isCurrentFragment = true;
        }
        if (isCurrentFragment) {
            return;
        }
        if (!isDrawerOpen()) {
            openDrawer();
        }

        img_store.setImageResource(R.drawable.slide_store);
        img_library.setImageResource(R.drawable.slide_library);
        img_settings.setImageResource(R.drawable.slide_settings);
        img_share.setImageResource(R.drawable.slide_share);
        img_mystuff.setImageResource(R.drawable.slide_stuff);
        img_studyplanner.setImageResource(R.drawable.slide_study_planner_h);
        img_partnership.setImageResource(R.drawable.slide_sponser);
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        StudyPlannerMainFragment studyPlannerMainFragment = new StudyPlannerMainFragment();

        // The screen is handed to the host activity's showStudyPlansInFragment instead of being
        // placed by a transaction here.
        homeActivity.showStudyPlansInFragment(studyPlannerMainFragment);

    }

    /**
     * Navigates to My Stuff Fragment
     */
    private void navigateToMyStuffFragment() {
        boolean isCurrentFragment = false;
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null && currentFragment.isSameFragment(MyStuffFragment.class)) {
            isCurrentFragment = true;
        }
        if (isCurrentFragment) {
            return;
        }
        // Unlike store, share and study planner, this path does not open the drawer first.
        img_mystuff.setImageResource(R.drawable.slide_stuff_h);
        img_library.setImageResource(R.drawable.slide_library);
        img_store.setImageResource(R.drawable.slide_store);
        img_settings.setImageResource(R.drawable.slide_settings);
        img_share.setImageResource(R.drawable.slide_share);
        img_studyplanner.setImageResource(R.drawable.slide_study_planner);
        img_partnership.setImageResource(R.drawable.slide_sponser);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        fragmentTransaction.replace(R.id.contentLayout, new MyStuffFragment()).addToBackStack(null).commitAllowingStateLoss();
    }

    private void navigateToPaymentSettingsFragment() {
        boolean isCurrentFragment = false;
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null && currentFragment.isSameFragment(PaymentSettingsFragment.class)) {
            isCurrentFragment = true;
        }
        if (isCurrentFragment) {
            return;
        }
        img_mystuff.setImageResource(R.drawable.slide_stuff);
        img_library.setImageResource(R.drawable.slide_library);
        img_store.setImageResource(R.drawable.slide_store);
        img_settings.setImageResource(R.drawable.slide_settings);
        img_share.setImageResource(R.drawable.slide_share);
        img_studyplanner.setImageResource(R.drawable.slide_study_planner);
        img_partnership.setImageResource(R.drawable.slide_sponser_h);
        Bundle bundle = new Bundle();
        // The new fragment gets BUNDLE_FROM_MAIN_SETTINGS set to true in its arguments.
        bundle.putBoolean("BUNDLE_FROM_MAIN_SETTINGS", true);
        PaymentSettingsFragment fragment = new PaymentSettingsFragment();
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        fragmentTransaction.replace(R.id.contentLayout, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Navigates to Settings Fragment
     */
    public void navigateToSettingsFragment() {
        // A stored non-empty email counts as logged in; a null or empty email counts as logged
        // out.
        String userEmail = UserPreferences.getInstance(homeActivity).getEmail();
        boolean isUserLoggedIn = !TextUtils.isEmpty(userEmail);

        BaseFragment currentFragment = getCurrentFragment();
        // With no current screen, or a different one, the settings screen that matches the login
        // state is shown; if that screen is already shown nothing happens. Example: logged in
        // while SettingsFragmentBeforeLogin is shown pushes SettingsFragmentAfterLoginNew.
        if (currentFragment == null) {
            if (isUserLoggedIn) {
                showSettingsFragment(new SettingsFragmentAfterLoginNew());
            } else {
                showSettingsFragment(new SettingsFragmentBeforeLogin());
            }
        } else {
            if (isUserLoggedIn) {
                if (!currentFragment.isSameFragment(SettingsFragmentAfterLoginNew.class)) {
                    showSettingsFragment(new SettingsFragmentAfterLoginNew());
                }
            } else {
                if (!currentFragment.isSameFragment(SettingsFragmentBeforeLogin.class)) {
                    showSettingsFragment(new SettingsFragmentBeforeLogin());
                }
            }
        }
    }

    /**
     * Shared by both settings screens: highlights the settings button, resets the rest, and pushes
     * the given fragment.
     */
    private void showSettingsFragment(Fragment fragment) {
        img_settings.setImageResource(R.drawable.slide_settings_h);
        img_library.setImageResource(R.drawable.slide_library);
        img_store.setImageResource(R.drawable.slide_store);
        img_share.setImageResource(R.drawable.slide_share);
        img_mystuff.setImageResource(R.drawable.slide_stuff);
        img_studyplanner.setImageResource(R.drawable.slide_study_planner);
        img_partnership.setImageResource(R.drawable.slide_sponser);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        fragmentTransaction.replace(R.id.contentLayout, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Navigates to LIbrary Fragment
     */
    private void navigateToLibraryFragment() {
        boolean isCurrentFragment = false;
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null && currentFragment.isSameFragment(LibraryFragment.class)) {
            isCurrentFragment = true;
        }
        if (isCurrentFragment) {
            return;
        }
        img_library.setImageResource(R.drawable.slide_library_h);
        img_store.setImageResource(R.drawable.slide_store);
        img_settings.setImageResource(R.drawable.slide_settings);
        img_share.setImageResource(R.drawable.slide_share);
        img_mystuff.setImageResource(R.drawable.slide_stuff);
        img_studyplanner.setImageResource(R.drawable.slide_study_planner);
        img_partnership.setImageResource(R.drawable.slide_sponser);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        fragmentTransaction.replace(R.id.contentLayout, new LibraryFragment()).addToBackStack(null).commitAllowingStateLoss();

    }


    public void openRORApp() {
        try {
            // Tries to open the other app by its package name; any exception on either path is
            // only printed.
            boolean isAppOpened = CommonUtils.openApp(homeActivity, "com.rhapsodyreader");
            // Fall back to the store page when the app could not be opened
            if (!isAppOpened) {
                homeActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.rhapsodyreader&hl=en")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The url reaches the new screen as BUNDLE_PRIVACY_TERMS_URL. Button images are not set here,
     * so they stay plain when openDrawer just ran and keep their previous state when the drawer
     * was already open.
     */
    public void navigateToTermsAndConditionFragment(String url) {

        boolean isCurrentFragment = false;
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null && currentFragment.isSameFragment(TermsAndConditionsFragment.class)) {
            isCurrentFragment = true;
        }
        if (isCurrentFragment) {
            return;
        }
        if (!isDrawerOpen()) {
            openDrawer();
        }

        TermsAndConditionsFragment termsAndConditionsFragment = new TermsAndConditionsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_PRIVACY_TERMS_URL", url);
        termsAndConditionsFragment.setArguments(bundle);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        fragmentTransaction.replace(R.id.contentLayout, termsAndConditionsFragment).addToBackStack(null).commitAllowingStateLoss();


    }

    public void navigateToShareFragment() {
        boolean isCurrentFragment = false;
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null && currentFragment.isSameFragment(ShareFragment.class)) {
            isCurrentFragment = true;
        }
        if (isCurrentFragment) {
            return;
        }
        if (!isDrawerOpen()) {
            openDrawer();
        }

        // Same pattern as the store: the share button is highlighted after openDrawer has reset
        // all buttons.
        img_share.setImageResource(R.drawable.slide_share_h);
        img_library.setImageResource(R.drawable.slide_library);
        img_store.setImageResource(R.drawable.slide_store);
        img_settings.setImageResource(R.drawable.slide_settings);
        img_mystuff.setImageResource(R.drawable.slide_stuff);
        img_studyplanner.setImageResource(R.drawable.slide_study_planner);
        img_partnership.setImageResource(R.drawable.slide_sponser);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        fragmentTransaction.replace(R.id.contentLayout, new ShareFragment()).addToBackStack(null).commitAllowingStateLoss();

    }

    /**
     * Pushes any fragment without the same-screen check and without changing button images.
     */
    public void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        fragmentTransaction.replace(R.id.contentLayout, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Has no same-screen check, so each call pushes a new help screen even if one is already
     * shown; the text is passed as BUNDLE_MYSTUFF_HELP_TEXT.
     */
    public void navigateToMyStuffHelpFragment(String htmlString) {
        if (!isDrawerOpen()) {
            openDrawer();
        }

        MyStuffHelpFragment myStuffHelpFragment = new MyStuffHelpFragment();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_MYSTUFF_HELP_TEXT", htmlString);
        myStuffHelpFragment.setArguments(bundle);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        fragmentTransaction.replace(R.id.contentLayout, myStuffHelpFragment).addToBackStack(null).commitAllowingStateLoss();

    }

    /**
     * Like the help screen, each call pushes a new contact screen without a same-screen check.
     */
    public void navigateToContactUsFragment() {
        if (!isDrawerOpen()) {
            openDrawer();
        }
        MyStuffContactUsFragment contactUsFragment = new MyStuffContactUsFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        fragmentTransaction.replace(R.id.contentLayout, contactUsFragment).addToBackStack(null).commitAllowingStateLoss();

    }

    /**
     * Returns null when the content area is empty, when its fragment is not a BaseFragment (the
     * failed cast is caught), or when the lookup throws; callers therefore check for null before
     * isSameFragment.
     */
    public BaseFragment getCurrentFragment() {
        BaseFragment fragment = null;
        try {
            fragment = (BaseFragment) getFragmentManager().findFragmentById(R.id.contentLayout);
        } catch (Exception e) {
        }
        return fragment;
    }

    /**
     * Same lookup cast to BaseNotificationFragment; a fragment of another type gives null.
     */
    public BaseNotificationFragment getCurrentFragments() {
        BaseNotificationFragment fragment = null;
        try {
            fragment = (BaseNotificationFragment) getFragmentManager().findFragmentById(R.id.contentLayout);
        } catch (Exception e) {
        }
        return fragment;
    }

    /**
     * Implemented by the host activity, which receives the position passed to selectItem.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

}
