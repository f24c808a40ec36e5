/*
 * A navigation drawer whose icon row swaps the fragment in the content container with library,
 * store, settings, share, my-stuff, sponsor, study planner and several secondary screens. The host
 * activity must implement NavigationDrawerCallbacks and must call setUp with the drawer layout
 * before any method that opens or queries the drawer. Each navigation method first skips the
 * change if the displayed fragment is already of the target type, then highlights its own icon,
 * resets the others and replaces the content with a back-stack entry. When the drawer closes, its
 * listener either pops one entry or clears the whole back stack and tells the host, so closing the
 * drawer is what discards the screens stacked while it was open.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner.bibleReader;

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

import com.quarovan.rorbibleipadadhoc.MyStuffContactUsFragment;
import com.quarovan.rorbibleipadadhoc.MyStuffFragment;
import com.quarovan.rorbibleipadadhoc.MyStuffHelpFragment;
import com.quarovan.rorbibleipadadhoc.PaymentSettingsFragment;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.SettingsFragmentAfterLoginNew;
import com.quarovan.rorbibleipadadhoc.SettingsFragmentBeforeLogin;
import com.quarovan.rorbibleipadadhoc.ShareFragment;
import com.quarovan.rorbibleipadadhoc.TermsAndConditionsFragment;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.studyplanner.StudyPlannerMainFragment;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends BaseFragment  implements View.OnClickListener{

    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks mCallbacks;

    /**
     * Listener reacting to the drawer being opened and closed.
     */
    private DrawerLayout.DrawerListener mDrawerToggle;

    /**
     * Stays null until setUp runs, so isDrawerOpen reports false and selectItem skips closing
     * until then.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * The drawer child view looked up in setUp by the fragment id, used as the target of every
     * open, close and isDrawerOpen call.
     */
    private View mFragmentContainerView;

    /**
     * Restored from the saved state in onCreate and written back in onSaveInstanceState; 0 is the
     * default when there is no saved state.
     */
    private int mCurrentSelectedPosition = 0;


    private boolean mFromSavedInstanceState;
    /**
     * Loaded from UserPreferences in onCreate and set to true and saved the first time the drawer
     * opens, so it survives restarts.
     */
    private boolean mUserLearnedDrawer;

    /**
     * The seven drawer icons are bound in onCreateView; each has a normal image and an "_h" image
     * that the navigation methods swap to mark which screen is active.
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

    /**
     * Runs after onAttach, so mCallbacks is already set here and selectItem reports the current
     * position to the host, while mDrawerLayout is still null and no drawer action happens.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUserLearnedDrawer = UserPreferences.getInstance(getActivity()).isDrawerOpened();
        // A non-null bundle means the fragment is being recreated, so the previously selected
        // position replaces the default of 0.
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            mFromSavedInstanceState = true;
        }

        // Select either the default item (0) or the last selected item.
        try {
            // Any exception from the host's selection callback is printed and swallowed so
            // fragment creation carries on.
            selectItem(mCurrentSelectedPosition);
        }catch (Exception e){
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
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // Every icon and the layout root get this fragment as click listener, so all taps go
        // through onClick and its switch on the view id.
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        view.findViewById(R.id.linear_menu_drawer_layout).setOnClickListener(this);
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

        img_studyplanner= (ImageView) view.findViewById(R.id.img_studyplanner);
        img_studyplanner.setOnClickListener(this);

        return view;
    }

    /**
     * Null-safe: returns false before setUp has supplied the drawer layout.
     */
    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Simulates a tap on the store icon so the same free-Bible check in onClick picks the store
     * view type; it needs onCreateView to have bound img_store first.
     */
    public void showStoreView(){
        img_store.performClick();
    }

    /**
     * Opens the drawer and resets every icon to its normal image; callers that highlight an icon
     * must do so after calling this, as the navigate methods do.
     */
    public void openDrawer(){
        mDrawerLayout.openDrawer(mFragmentContainerView);
        img_library.setImageResource(R.drawable.slide_library);
        img_store.setImageResource(R.drawable.slide_store);
        img_settings.setImageResource(R.drawable.slide_settings);
        img_share.setImageResource(R.drawable.slide_share);
        img_mystuff.setImageResource(R.drawable.slide_stuff);
        img_partnership.setImageResource(R.drawable.slide_sponser);
        img_studyplanner.setImageResource(R.drawable.slide_study_planner);
    }
    /**
     * If the drawer is open, closing it will later trigger the listener's onDrawerClosed;
     * otherwise the host is notified directly so it sees the same drawerClosed call either way.
     */
    public void closeDrawer(){
        if(mDrawerLayout!=null && mDrawerLayout.isDrawerOpen(mFragmentContainerView)){
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }else{
            // The cast fails with an exception when the host is not StudyPlannerBibleHome, and
            // that exception is swallowed, so other hosts get no notification.
            try {
                ((StudyPlannerBibleHome)getActivity()).drawerClosed();
            }catch(Exception e){

            }
        }
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // The fragment id is looked up in the activity's view, so this must be called after the
        // activity's content view is set and the fragment attached.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        mDrawerLayout.setFocusableInTouchMode(false);

        // Only the open and close events are handled; sliding and state changes are ignored.
        mDrawerToggle = new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Events that arrive after the fragment is detached are ignored, since getActivity
                // would no longer give a usable host.
                if (!isAdded()) {
                    return;
                }
                if (!mUserLearnedDrawer) {
                    // The user manually opened the drawer; store this flag to prevent auto-showing
                    // the navigation drawer automatically in the future.
                    mUserLearnedDrawer = true;
                    UserPreferences.getInstance(getActivity()).setDrawerOpened(mUserLearnedDrawer);
                }

                // Rebuilds the options menu so the action bar can reflect the open drawer.
                getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Same guard as on open: no back-stack work once the fragment is no longer added.
                if (!isAdded()) {
                    return;
                }
                // When the terms screen or the study planner is showing, closing the drawer only
                // pops that one entry and returns early, skipping the menu refresh and the host
                // notification below.
                if(getCurrentFragment()!=null && getCurrentFragment().isSameFragment( TermsAndConditionsFragment.class)){
                    getFragmentManager().popBackStackImmediate();
                    return;
                }
                if(getCurrentFragment()!=null && getCurrentFragment().isSameFragment(StudyPlannerMainFragment.class)){
                    getFragmentManager().popBackStackImmediate();
                    return;
                }
                // Passing null with POP_BACK_STACK_INCLUSIVE pops every entry, so all screens
                // pushed while the drawer was open are removed; this pop is asynchronous, unlike
                // the immediate pops above.
                getFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
                getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
                try {
                    ((StudyPlannerBibleHome)getActivity()).drawerClosed();
                }catch(Exception e){

                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        };

        // Replaces any listener already set on the layout, so this one alone receives the drawer
        // events.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * Records the position for state saving, then closes the drawer if setUp has run and reports
     * the position to the host if attached; either step is skipped when its field is null.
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
        // Fails fast with a clearer message when the host activity does not implement the
        // callbacks interface.
        try {
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so selectItem stops calling into an activity that is no longer attached.
        mCallbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onClick(View v) {



        // Each case maps one view id to one navigation action; ids that match no case do nothing.
        switch(v.getId()) {

            // Tapping the drawer's root layout acts as a close request rather than a navigation.
            case R.id.linear_menu_drawer_layout:
                closeDrawer();
                break;
            case R.id.img_mystuff:
                navigateToMyStuffFragment();
                break;

            case R.id.img_library:
                navigateToLibraryFragment();
                break;

            case R.id.img_settings:
                navigateToSettingsFragment();
                break;

            case R.id.img_partnership:
                navigateToPaymentSettingsFragment();
                break;

            case R.id.img_share:
                navigateToShareFragment();
                break;

            case R.id.img_store:
                // The store opens with view type 0 when the free Bible is already downloaded and 2
                // otherwise; the number is passed to the store fragment unchanged under
                // "view_type".
                if (CommonUtils.isFreeBibleDownloaded(homeActivity)) {
                 navigateToStoreFragment(0);
                }else{
                    navigateToStoreFragment(2);
                }
                break;

            case R.id.img_studyplanner:
                navigateToStudyPlannerFragment();
                break;

            default:
                break;
        }

    }

    /**
     * Public so other screens can open the store directly with a chosen view type.
     */
    public void navigateToStoreFragment(int viewtype) {
       BaseFragment currentFragment = getCurrentFragment();

        // Returns before touching icons or the back stack when the store is already the displayed
        // fragment, so repeated taps do not stack duplicates.
        if (currentFragment !=null && currentFragment.isSameFragment(com.quarovan.rorbibleipadadhoc.StoreFragment.class))
            return;

        // openDrawer resets all icons, so it has to run before the store icon is highlighted just
        // below.
        if (!isDrawerOpen())
            openDrawer();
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
        com.quarovan.rorbibleipadadhoc.StoreFragment fragment=new com.quarovan.rorbibleipadadhoc.StoreFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("view_type", viewtype);
        fragment.setArguments(bundle);
        // Replacing the content with a back-stack entry lets the close listener pop it later;
        // commitAllowingStateLoss lets the commit proceed even after the activity has saved its
        // state, at the cost of the change being lost if that state is restored.
        fragmentTransaction.replace(R.id.contentLayout, fragment).addToBackStack(null).commitAllowingStateLoss();


    }

    private void navigateToStudyPlannerFragment() {
        BaseFragment currentFragment = getCurrentFragment();

        // Skips the change when the study planner is already the displayed fragment.
        if (currentFragment !=null && currentFragment.isSameFragment(StudyPlannerMainFragment.class))
            return;

        if (!isDrawerOpen())
            openDrawer();
        img_store.setImageResource(R.drawable.slide_store);
        img_library.setImageResource(R.drawable.slide_library);
        img_settings.setImageResource(R.drawable.slide_settings);
        img_share.setImageResource(R.drawable.slide_share);
        img_mystuff.setImageResource(R.drawable.slide_stuff);
        img_studyplanner.setImageResource(R.drawable.slide_study_planner_h);
        img_partnership.setImageResource(R.drawable.slide_sponser);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        StudyPlannerMainFragment fragment = new StudyPlannerMainFragment();
        // The new study planner fragment is handed to the host's showStudyPlansInFragment to be
        // displayed.
        homeActivity.showStudyPlansInFragment(fragment);
    }
    private void navigateToMyStuffFragment() {
        BaseFragment currentFragment = getCurrentFragment();

        // Unlike the store, share and study planner paths, this one does not open the drawer
        // before replacing the content.
        if (currentFragment !=null && currentFragment.isSameFragment(MyStuffFragment.class)) {
            return;
        }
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
        BaseFragment currentFragment = getCurrentFragment();

        if (currentFragment !=null && currentFragment.isSameFragment(PaymentSettingsFragment.class))
            return;
        img_mystuff.setImageResource(R.drawable.slide_stuff);
        img_library.setImageResource(R.drawable.slide_library);
        img_store.setImageResource(R.drawable.slide_store);
        img_settings.setImageResource(R.drawable.slide_settings);
        img_share.setImageResource(R.drawable.slide_share);
        img_studyplanner.setImageResource(R.drawable.slide_study_planner);
        img_partnership.setImageResource(R.drawable.slide_sponser_h);
        // The flag tells the payment settings screen it was reached from the main drawer menu.
        Bundle bundle =new Bundle();
        bundle.putBoolean("BUNDLE_FROM_MAIN_SETTINGS", true);
        PaymentSettingsFragment paymentSettingsFragment = new PaymentSettingsFragment();
        paymentSettingsFragment.setArguments(bundle);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        fragmentTransaction.replace(R.id.contentLayout, paymentSettingsFragment).addToBackStack(null).commitAllowingStateLoss();
    }

    public void navigateToSettingsFragment() {
        // The user counts as logged in exactly when a non-empty email is stored in preferences; a
        // null or empty email means logged out.
        boolean isUserLoggedIn = !TextUtils.isEmpty(UserPreferences.getInstance(homeActivity).getEmail());

        BaseFragment currentFragment = getCurrentFragment();
        // With no current fragment, the settings screen matching the login state is shown.
        // Example: email stored and library showing, so the current fragment is not the
        // after-login settings and SettingsFragmentAfterLoginNew is pushed; email empty and
        // SettingsFragmentBeforeLogin already showing, so nothing happens.
        if (currentFragment == null) {
            showSettingsFragment(isUserLoggedIn ? new SettingsFragmentAfterLoginNew() : new SettingsFragmentBeforeLogin());
        } else if (!isUserLoggedIn) {
            if (!currentFragment.isSameFragment(SettingsFragmentBeforeLogin.class)) {
                showSettingsFragment(new SettingsFragmentBeforeLogin());
            }
        } else if (!currentFragment.isSameFragment(SettingsFragmentAfterLoginNew.class)) {
            showSettingsFragment(new SettingsFragmentAfterLoginNew());
        }
    }

    /**
     * Shared by every settings branch so the icon highlighting and the back-stack replace stay the
     * same whichever settings screen is chosen.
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
        fragmentTransaction.replace(R.id.contentLayout, fragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }


    private void navigateToLibraryFragment(){
        BaseFragment currentFragment = getCurrentFragment();

        // Returns early when the library is already the displayed fragment; like my-stuff, this
        // path does not open the drawer.
        if (currentFragment !=null && currentFragment.isSameFragment(com.quarovan.rorbibleipadadhoc.LibraryFragment.class)) {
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
        fragmentTransaction.replace(R.id.contentLayout, new com.quarovan.rorbibleipadadhoc.LibraryFragment()).addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Launches the other app by its package name through CommonUtils.openApp; when that reports
     * false, a store page for the same package is opened instead, and any exception is printed
     * rather than thrown.
     */
    public void openRORApp(){
        try{
            if(!CommonUtils.openApp(homeActivity, "com.rhapsodyreader")) {
                homeActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.rhapsodyreader&hl=en")));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The url is passed to the terms screen under "BUNDLE_PRIVACY_TERMS_URL"; no icon is
     * highlighted, since the terms screen has no drawer icon, and the icon images are left as
     * openDrawer set them or as they were.
     */
    public void navigateToTermsAndConditionFragment(String url){

        BaseFragment currentFragment = getCurrentFragment();

        // Skips when the terms screen is already displayed; the close listener later pops just
        // this one entry.
        if (currentFragment !=null && currentFragment.isSameFragment(TermsAndConditionsFragment.class))
            return;

        if (!isDrawerOpen())
            openDrawer();

        TermsAndConditionsFragment termsAndConditionsFragment = new TermsAndConditionsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_PRIVACY_TERMS_URL", url);
        termsAndConditionsFragment.setArguments(bundle);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        fragmentTransaction.replace(R.id.contentLayout, termsAndConditionsFragment).addToBackStack(null).commitAllowingStateLoss();

    }

    /**
     * Public so other screens can jump straight to sharing; it follows the same check, open,
     * highlight and replace order as the store.
     */
    public void navigateToShareFragment(){

        BaseFragment currentFragment = getCurrentFragment();

        if (currentFragment !=null && currentFragment.isSameFragment(ShareFragment.class))
            return;

        if (!isDrawerOpen())
            openDrawer();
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
     * Pushes any given fragment into the content container with the standard animations, with no
     * duplicate check and no icon changes.
     */
    public void showFragment(Fragment fragment){
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        fragmentTransaction.replace(R.id.contentLayout, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * No duplicate check here, so calling it twice stacks two help screens; the text reaches the
     * help fragment under "BUNDLE_MYSTUFF_HELP_TEXT".
     */
    public void navigateToMyStuffHelpFragment(String helpText){

        if (!isDrawerOpen())
            openDrawer();
        MyStuffHelpFragment myStuffHelpFragment = new MyStuffHelpFragment();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_MYSTUFF_HELP_TEXT", helpText);
        myStuffHelpFragment.setArguments(bundle);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        fragmentTransaction.replace(R.id.contentLayout, myStuffHelpFragment).addToBackStack(null).commitAllowingStateLoss();

    }

    /**
     * Opens the drawer if needed and pushes the contact screen without arguments or icon changes.
     */
    public void navigateToContactUsFragment(){
        if (!isDrawerOpen())
            openDrawer();
        MyStuffContactUsFragment myStuffContactUsFragment = new MyStuffContactUsFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        fragmentTransaction.replace(R.id.contentLayout, myStuffContactUsFragment).addToBackStack(null).commitAllowingStateLoss();

    }

    /**
     * Returns the fragment currently in the content container, or null when it is empty or when
     * the lookup or cast to BaseFragment throws.
     */
    public BaseFragment getCurrentFragment(){
        try {
            return (BaseFragment) getFragmentManager().findFragmentById(R.id.contentLayout);
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Same lookup and null-on-failure behaviour as getCurrentFragment.
     */
    public BaseFragment getCurrentFragments(){
        try {
            return (BaseFragment) getFragmentManager().findFragmentById(R.id.contentLayout);
        }catch (Exception e){
            return null;
        }
    }


    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public static interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int position);
    }
}
