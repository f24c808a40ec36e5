/*
 * Runs the app's side menu, a column of image buttons that each swap a screen into the activity's
 * contentLayout container and mark the chosen button by switching it to its "_h" drawable while
 * resetting the rest to plain. The host activity must implement NavigationDrawerCallbacks, which
 * onAttach enforces, and must call setUp with its DrawerLayout before any method that opens,
 * closes or locks the drawer. Most navigation methods first ask getCurrentFragment what fills the
 * container and return early if the target type is already there; otherwise they replace it with
 * slide animations, push a back-stack entry and commit allowing state loss. When the drawer
 * closes, the listener unwinds the back stack, popping one entry for terms or study-planner
 * screens and the whole stack otherwise. The Give Now path first fetches user details over
 * Retrofit and only then navigates.
 */
package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.UserService;
import com.quarovan.rorbibleipadadhoc.sponsorship.GiveNowFragment;
import com.quarovan.rorbibleipadadhoc.sponsorship.SponsorshipFragment;
import com.quarovan.rorbibleipadadhoc.sponsorship.models.UserDetails;
import com.quarovan.rorbibleipadadhoc.studycenter.StudyCenterFragment;
import com.quarovan.rorbibleipadadhoc.studyplanner.StudyPlannerMainFragment;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Remember the position of the selected item.
	 */
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
	/**
	 * A pointer to the current mDrawerLayout callbacks.
	 */
	private NavigationDrawerCallbacks mCallbacks;
	/**
	 * Menu buttons, found in onCreateView; every navigation method rewrites their images to show
	 * which one is highlighted.
	 */
	private ImageView img_library, img_store, img_settings, img_share, img_studyplanner, goHome, img_mystuff, img_partnership;
	/**
	 * Drawer child view looked up in setUp; it is the view handed to DrawerLayout to open, close
	 * or test the drawer.
	 */
	private View mFragmentContainerView;
	/**
	 * Last position passed to selectItem, saved in onSaveInstanceState and read back in onCreate.
	 */
	private int mCurrentSelectedPosition = 0;
	/**
	 * True once the drawer has been opened at least once; persisted through UserPreferences so it
	 * survives restarts.
	 */
	private boolean mUserLearnedDrawer;
	/**
	 * Null until setUp runs, so isDrawerOpen and selectItem check it, while openDrawer and the
	 * study-planner path assume it is set.
	 */
	private DrawerLayout mDrawerLayout;
	/**
	 * Set true only when onCreate finds saved state.
	 */
	private boolean mFromSavedInstanceState;
	/**
	 * Listener installed on the drawer in setUp.
	 */
	private DrawerLayout.DrawerListener mDrawerToggle;

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them after a
	 * configuration change or process restart.
	 */
	public NavigationDrawerFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read whether the user has already seen the mDrawerLayout.
		mUserLearnedDrawer = UserPreferences.getInstance(getActivity()).isDrawerOpened();
		// A non-null bundle means the fragment is being recreated, so the saved position replaces
		// the default of 0.
		if (savedInstanceState != null) {
			mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
			mFromSavedInstanceState = true;
		}
		// Select either the default item (0) or the last selected item.
		try {
			// Any exception thrown while selecting is printed and swallowed, so fragment creation
			// continues regardless.
			selectItem(mCurrentSelectedPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Lets this fragment take part in the options menu, which the drawer listener refreshes
		// through supportInvalidateOptionsMenu.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		View mRootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

		// Tapping the backdrop layout reaches the closeDrawer branch in onClick.
		mRootView.findViewById(R.id.linear_menu_drawer_layout).setOnClickListener(this);

		// Every button uses this fragment as its listener, so onClick dispatches on the view id.
		img_library = (ImageView) mRootView.findViewById(R.id.img_library);
		img_library.setOnClickListener(this);
		img_store = (ImageView) mRootView.findViewById(R.id.img_store);
		img_store.setOnClickListener(this);
		img_settings = (ImageView) mRootView.findViewById(R.id.img_settings);
		img_settings.setOnClickListener(this);
		img_share = (ImageView) mRootView.findViewById(R.id.img_share);
		img_share.setOnClickListener(this);
		img_mystuff = (ImageView) mRootView.findViewById(R.id.img_mystuff);
		img_mystuff.setOnClickListener(this);
		img_partnership = (ImageView) mRootView.findViewById(R.id.img_partnership);
		img_partnership.setOnClickListener(this);
		img_studyplanner = (ImageView) mRootView.findViewById(R.id.img_studyplanner);
		img_studyplanner.setOnClickListener(this);
		goHome = (ImageView) mRootView.findViewById(R.id.goHome);
		goHome.setOnClickListener(this);

		return mRootView;
	}

	public boolean isDrawerOpen() {
		// Returns false before setUp has run instead of touching a null layout.
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	/**
	 * Configures the drawer in the navigation drawer fragment.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		// Looks the view up in the activity's hierarchy, so setUp must be called after the
		// activity has set its content view.
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;

		mDrawerLayout.setFocusableInTouchMode(false);

		mDrawerToggle = new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerOpened(View view) {
				// Drawer events can arrive after the fragment is detached, when getActivity would
				// return null, so they are ignored then.
				if (!isAdded()) {
					return;
				}
				// Only the first open writes the preference; later opens find the flag already
				// true and skip the write.
				if (!mUserLearnedDrawer) {
					// The user manually opened the drawer; store this flag.
					mUserLearnedDrawer = true;
					UserPreferences.getInstance(getActivity()).setDrawerOpened(true);
				}
				getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
			}

			@Override
			public void onDrawerClosed(View view) {
				if (!isAdded()) {
					return;
				}
				// For these two screens closing the drawer pops only their own entry and returns
				// early, so the menu is not refreshed and drawerClosed is not called.
				if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(TermsAndConditionsFragment.class)) {
					getFragmentManager().popBackStackImmediate();
					return;
				}
				if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(StudyPlannerMainFragment.class)) {
					getFragmentManager().popBackStackImmediate();
					return;
				}
				// A null name with POP_BACK_STACK_INCLUSIVE pops every entry, returning the
				// container to its base content.
				getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
				// Any failure, including a host that is not a HomeActivity, is ignored.
				try {
					((HomeActivity) getActivity()).drawerClosed();
				} catch (Exception e) {
				}
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}

			@Override
			public void onDrawerStateChanged(int newState) {
			}
		};
		// Installs this as the drawer's listener, replacing any listener set before.
		mDrawerLayout.setDrawerListener(mDrawerToggle);

	}

	/**
	 * Records the position, closes the drawer and resets the library icon when setUp has run, then
	 * reports the position to the host if one is attached.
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
		try {
			// The cast is the check that the host implements the callbacks; a failure is rethrown
			// with a clearer message.
			mCallbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so selectItem never calls into an activity that is gone.
		mCallbacks = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under STATE_SELECTED_POSITION for onCreate to restore.
		outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_library:
				navigateToLibraryFragment();
				break;
			case R.id.img_store:
				// The store's view_type argument is 0 when CommonUtils reports the free Bible
				// downloaded and 2 otherwise.
				if (CommonUtils.isFreeBibleDownloaded(homeActivity)) {
					navigateToStoreFragment(0);
				} else {
					navigateToStoreFragment(2);
				}
				break;
			case R.id.img_settings:
				navigateToSettingsFragment();
				break;
			case R.id.img_studyplanner:
				// Tab 0 means the study screen gets no arguments bundle at all.
				navigateToStudyPlannerFragment(0);
				break;
			case R.id.img_share:
				navigateToShareFragment();
				break;
			case R.id.img_mystuff:
				navigateToMyStuffFragment();
				break;
			case R.id.img_partnership:
				// A new fragment without arguments gets the BUNDLE_FROM_MAIN_SETTINGS flag added
				// inside navigateToPaymentSettingsFragment.
				navigateToPaymentSettingsFragment(new SponsorshipFragment());
				break;
			case R.id.goHome:
				// Finishes the host activity rather than navigating inside it.
				homeActivity.finish();
				break;
			case R.id.linear_menu_drawer_layout:
				closeDrawer();
				break;
		}
	}

	/**
	 * Same as navigateToStoreFragment, with an extra "downloads" = "yes" argument; nothing happens
	 * if a StoreFragment is already shown.
	 */
	public void navigateToStoreDownloadsFragment(int position) {
		BaseFragment frag = getCurrentFragment();
		if (frag != null && frag.isSameFragment(StoreFragment.class)) {
			return;
		}
		if (!isDrawerOpen()) {
			// openDrawer resets every icon to plain, so the store highlight is applied after it.
			openDrawer();
		}
		img_store.setImageResource(R.drawable.slide_store_h);
		img_library.setImageResource(R.drawable.slide_library);
		img_settings.setImageResource(R.drawable.slide_settings);
		img_share.setImageResource(R.drawable.slide_share);
		img_mystuff.setImageResource(R.drawable.slide_stuff);
		img_studyplanner.setImageResource(R.drawable.slide_study_planner);
		img_partnership.setImageResource(R.drawable.slide_sponser);
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		StoreFragment newFrag = new StoreFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("view_type", position);
		bundle.putString("downloads", "yes");
		newFrag.setArguments(bundle);
		fragmentTransaction.replace(R.id.contentLayout, newFrag)
				.addToBackStack(null)
				.commitAllowingStateLoss();
	}

	/**
	 * Shows the store with view_type set to the given position, unless a StoreFragment already
	 * fills the container.
	 */
	public void navigateToStoreFragment(int position) {
		BaseFragment frag = getCurrentFragment();
		if (frag != null && frag.isSameFragment(StoreFragment.class)) {
			return;
		}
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
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		StoreFragment newFrag = new StoreFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("view_type", position);
		newFrag.setArguments(bundle);
		fragmentTransaction.replace(R.id.contentLayout, newFrag)
				.addToBackStack(null)
				.commitAllowingStateLoss();
	}

	/**
	 * Returns early when a StudyCenterFragment is already shown; a non-zero tab is passed as the
	 * "page" argument.
	 */
	public void navigateToStudyPlannerFragment(int selectTab) {
		BaseFragment frag = getCurrentFragment();
		if (frag != null && frag.isSameFragment(StudyCenterFragment.class)) {
			return;
		}
		img_store.setImageResource(R.drawable.slide_store);
		img_library.setImageResource(R.drawable.slide_library);
		img_settings.setImageResource(R.drawable.slide_settings);
		img_share.setImageResource(R.drawable.slide_share);
		img_mystuff.setImageResource(R.drawable.slide_stuff);
		img_studyplanner.setImageResource(R.drawable.slide_study_planner_h);
		img_partnership.setImageResource(R.drawable.slide_sponser);
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

		StudyCenterFragment studyPlanner = new StudyCenterFragment();
		if (selectTab != 0) {
			Bundle bundle = new Bundle();
			bundle.putInt("page", selectTab);
			studyPlanner.setArguments(bundle);
		}
		fragmentTransaction.replace(R.id.contentLayout, studyPlanner)
				.addToBackStack(null)
				.commitAllowingStateLoss();
		// LOCK_MODE_LOCKED_CLOSED keeps the user from opening the drawer by gesture, while
		// openDrawer(false) still opens it from code.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		openDrawer(false);
	}

	/**
	 * Highlights My Stuff and shows a new MyStuffFragment unless one is already displayed.
	 */
	private void navigateToMyStuffFragment() {
		BaseFragment frag = getCurrentFragment();
		if (frag != null && frag.isSameFragment(MyStuffFragment.class)) {
			return;
		}
		img_mystuff.setImageResource(R.drawable.slide_stuff_h);
		img_library.setImageResource(R.drawable.slide_library);
		img_store.setImageResource(R.drawable.slide_store);
		img_settings.setImageResource(R.drawable.slide_settings);
		img_share.setImageResource(R.drawable.slide_share);
		img_studyplanner.setImageResource(R.drawable.slide_study_planner);
		img_partnership.setImageResource(R.drawable.slide_sponser);
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		fragmentTransaction
				.replace(R.id.contentLayout, new MyStuffFragment())
				.addToBackStack(null)
				.commitAllowingStateLoss();
	}

	/**
	 * The early-return check is against PaymentSettingsFragment whatever fragment is passed, and
	 * the highlighted icon is always the partnership one.
	 */
	private void navigateToPaymentSettingsFragment(Fragment fragment) {
		BaseFragment frag = getCurrentFragment();
		if (frag != null && frag.isSameFragment(PaymentSettingsFragment.class)) {
			return;
		}
		img_mystuff.setImageResource(R.drawable.slide_stuff);
		img_library.setImageResource(R.drawable.slide_library);
		img_store.setImageResource(R.drawable.slide_store);
		img_settings.setImageResource(R.drawable.slide_settings);
		img_share.setImageResource(R.drawable.slide_share);
		img_studyplanner.setImageResource(R.drawable.slide_study_planner);
		img_partnership.setImageResource(R.drawable.slide_sponser_h);

		// Only fragments that arrive without arguments get the flag; a GiveNowFragment carrying
		// user details keeps its own bundle unchanged.
		if (fragment.getArguments() == null) {
			Bundle b = new Bundle();
			b.putBoolean("BUNDLE_FROM_MAIN_SETTINGS", true);
			fragment.setArguments(b);
		}

		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		fragmentTransaction.replace(R.id.contentLayout, fragment)
				.addToBackStack(null)
				.commitAllowingStateLoss();
	}

	public void navigateToSettingsFragment() {
		// A non-empty stored email counts as logged in; for example a logged-in user on
		// SettingsFragmentBeforeLogin gets SettingsFragmentAfterLoginNew, while one already on
		// AfterLoginNew sees no change.
		boolean isUserLogin = !TextUtils.isEmpty(UserPreferences.getInstance(homeActivity).getEmail());
		BaseFragment frag = getCurrentFragment();
		if (frag == null) {
			// With an empty container there is nothing to compare, so the matching settings screen
			// is shown straight away.
			showSettingsFragment(isUserLogin ? new SettingsFragmentAfterLoginNew() : new SettingsFragmentBeforeLogin());
			return;
		}
		if (isUserLogin) {
			if (!frag.isSameFragment(SettingsFragmentAfterLoginNew.class)) {
				showSettingsFragment(new SettingsFragmentAfterLoginNew());
			}
		} else {
			if (!frag.isSameFragment(SettingsFragmentBeforeLogin.class)) {
				showSettingsFragment(new SettingsFragmentBeforeLogin());
			}
		}
	}

	/**
	 * Shows the sponsorship screen when the container is empty or the user is logged in, otherwise
	 * does nothing; it goes through showSettingsFragment, so the settings icon is the one
	 * highlighted.
	 */
	public void navigateToSponsorFragment() {
		boolean isUserLogin = !TextUtils.isEmpty(UserPreferences.getInstance(homeActivity).getEmail());
		BaseFragment frag = getCurrentFragment();
		if (frag == null) {
			showSettingsFragment(new SponsorshipFragment());
			return;
		}
		if (isUserLogin) {
			showSettingsFragment(new SponsorshipFragment());
		}
	}

	public void navigateToGiveNowFragment() {
		// Builds the user service from restAdapter and looks up the stored email; navigation
		// happens only inside the callback.
		UserService userServices = restAdapter.create(UserService.class);

		Callback<ArrayList<UserDetails>> callback = new Callback<ArrayList<UserDetails>>() {
			@Override
			public void success(ArrayList<UserDetails> userDetail, Response response) {
				Log.e("userr", userDetail.toString());
				// An empty result sends the user to sign-up only when no email is stored; with an
				// email stored it returns silently.
				if (userDetail.isEmpty()) {
					if (TextUtils.isEmpty(UserPreferences.getInstance(homeActivity).getEmail())) {
						homeActivity.navigateToSignUpLayout();
					}
					return;
				}
				Log.e("userr", userDetail.get(0).toString());
				// Only the first returned record is used; its email, name, phone and image URL go
				// into the bundle under GiveNowFragment's keys.
				boolean isUserLogin = !TextUtils.isEmpty(UserPreferences.getInstance(homeActivity).getEmail());
				Bundle bundle = new Bundle();
				bundle.putString(GiveNowFragment.Companion.getEMAIL(), userDetail.get(0).getEmail());
				bundle.putString(GiveNowFragment.Companion.getFULL_NAME(), userDetail.get(0).getFullName());
				bundle.putString(GiveNowFragment.Companion.getPHONE(), userDetail.get(0).getPhone());
				bundle.putString(GiveNowFragment.Companion.getPROFILE_IMAGE_URL(), userDetail.get(0).getProfileImageUrl());
				if (isUserLogin) {
					GiveNowFragment icp = new GiveNowFragment();
					icp.setArguments(bundle);
					navigateToPaymentSettingsFragment(icp);
				} else {
					homeActivity.navigateToSignUpLayout();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// Failures are only logged, so the user stays on the current screen.
				Log.d("errorrr", error.getLocalizedMessage());
			}
		};
		userServices.getUserByEmail(UserPreferences.getInstance(homeActivity).getEmail(), callback);
	}

	/**
	 * Highlights settings and shows the given fragment with no check for what is already
	 * displayed.
	 */
	private void showSettingsFragment(Fragment fragment) {
		img_settings.setImageResource(R.drawable.slide_settings_h);
		img_library.setImageResource(R.drawable.slide_library);
		img_store.setImageResource(R.drawable.slide_store);
		img_share.setImageResource(R.drawable.slide_share);
		img_mystuff.setImageResource(R.drawable.slide_stuff);
		img_studyplanner.setImageResource(R.drawable.slide_study_planner);
		img_partnership.setImageResource(R.drawable.slide_sponser);
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		fragmentTransaction.replace(R.id.contentLayout, fragment)
				.addToBackStack(null)
				.commitAllowingStateLoss();
	}

	/**
	 * Highlights the library and shows a new LibraryFragment unless one is already displayed.
	 */
	private void navigateToLibraryFragment() {
		BaseFragment frag = getCurrentFragment();
		if (frag != null && frag.isSameFragment(LibraryFragment.class)) {
			return;
		}
		img_library.setImageResource(R.drawable.slide_library_h);
		img_store.setImageResource(R.drawable.slide_store);
		img_settings.setImageResource(R.drawable.slide_settings);
		img_share.setImageResource(R.drawable.slide_share);
		img_mystuff.setImageResource(R.drawable.slide_stuff);
		img_studyplanner.setImageResource(R.drawable.slide_study_planner);
		img_partnership.setImageResource(R.drawable.slide_sponser);
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		fragmentTransaction
				.replace(R.id.contentLayout, new LibraryFragment())
				.addToBackStack(null)
				.commitAllowingStateLoss();
	}

	/**
	 * Opens the drawer and resets all seven icons to plain; callers that want a highlight set it
	 * afterwards. Needs setUp to have run.
	 */
	public void openDrawer() {
		mDrawerLayout.openDrawer(mFragmentContainerView);
		img_library.setImageResource(R.drawable.slide_library);
		img_store.setImageResource(R.drawable.slide_store);
		img_settings.setImageResource(R.drawable.slide_settings);
		img_share.setImageResource(R.drawable.slide_share);
		img_mystuff.setImageResource(R.drawable.slide_stuff);
		img_partnership.setImageResource(R.drawable.slide_sponser);
		img_studyplanner.setImageResource(R.drawable.slide_study_planner);
	}

	public void openDrawer(Boolean changeColors) {
		// true only resets the icons without opening, false only opens without touching them; a
		// null argument fails when unboxed.
		if (changeColors) {
			img_library.setImageResource(R.drawable.slide_library);
			img_store.setImageResource(R.drawable.slide_store);
			img_settings.setImageResource(R.drawable.slide_settings);
			img_share.setImageResource(R.drawable.slide_share);
			img_mystuff.setImageResource(R.drawable.slide_stuff);
			img_partnership.setImageResource(R.drawable.slide_sponser);
			img_studyplanner.setImageResource(R.drawable.slide_study_planner);
		} else {
			mDrawerLayout.openDrawer(mFragmentContainerView);
		}
	}

	public void closeDrawer() {
		// When the drawer is open, closing it fires onDrawerClosed, which calls drawerClosed;
		// otherwise drawerClosed is called directly, so the host is notified either way.
		if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView)) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		} else {
			try {
				((HomeActivity) getActivity()).drawerClosed();
			} catch (Exception e) {
			}
		}
	}

	public void showStoreView() {
		// Simulates a tap so the store branch of onClick runs, including its view_type choice.
		img_store.performClick();
	}

	public void openRORApp() {
		try {
			// Tries to launch another installed app; if CommonUtils reports it did not open, a
			// store page is opened with ACTION_VIEW, and any exception is only printed.
			Boolean appOpened = CommonUtils.openApp(homeActivity, "com.rhapsodyreader");
			if (!appOpened) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.rhapsodyreader&hl=en"));
				homeActivity.startActivity(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the given URL under BUNDLE_PRIVACY_TERMS_URL with no icon highlighted; closing the
	 * drawer afterwards pops only this screen.
	 */
	public void navigateToTermsAndConditionFragment(String urlPath) {
		BaseFragment frag = getCurrentFragment();
		if (frag != null && frag.isSameFragment(TermsAndConditionsFragment.class)) {
			return;
		}
		if (!isDrawerOpen()) {
			openDrawer();
		}
		TermsAndConditionsFragment newFrag = new TermsAndConditionsFragment();
		Bundle bundle = new Bundle();
		bundle.putString("BUNDLE_PRIVACY_TERMS_URL", urlPath);
		newFrag.setArguments(bundle);
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		fragmentTransaction.replace(R.id.contentLayout, newFrag)
				.addToBackStack(null)
				.commitAllowingStateLoss();
	}

	/**
	 * Opens the drawer if needed, highlights share and shows a new ShareFragment unless one is
	 * already displayed.
	 */
	public void navigateToShareFragment() {
		BaseFragment frag = getCurrentFragment();
		if (frag != null && frag.isSameFragment(ShareFragment.class)) {
			return;
		}
		if (!isDrawerOpen()) {
			openDrawer();
		}
		img_share.setImageResource(R.drawable.slide_share_h);
		img_library.setImageResource(R.drawable.slide_library);
		img_store.setImageResource(R.drawable.slide_store);
		img_settings.setImageResource(R.drawable.slide_settings);
		img_mystuff.setImageResource(R.drawable.slide_stuff);
		img_studyplanner.setImageResource(R.drawable.slide_study_planner);
		img_partnership.setImageResource(R.drawable.slide_sponser);
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		fragmentTransaction.replace(R.id.contentLayout, new ShareFragment())
				.addToBackStack(null)
				.commitAllowingStateLoss();
	}

	/**
	 * Replaces the content with any fragment, with no same-screen check and no icon change.
	 */
	public void showFragment(Fragment fragment) {
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		fragmentTransaction.replace(R.id.contentLayout, fragment)
				.addToBackStack(null)
				.commitAllowingStateLoss();
	}

	/**
	 * Always pushes a new help screen, even if one is showing, with the text under
	 * BUNDLE_MYSTUFF_HELP_TEXT.
	 */
	public void navigateToMyStuffHelpFragment(String myStuffHelpText) {
		if (!isDrawerOpen()) {
			openDrawer();
		}
		MyStuffHelpFragment f = new MyStuffHelpFragment();
		Bundle b = new Bundle();
		b.putString("BUNDLE_MYSTUFF_HELP_TEXT", myStuffHelpText);
		f.setArguments(b);

		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		fragmentTransaction.replace(R.id.contentLayout, f)
				.addToBackStack(null)
				.commitAllowingStateLoss();
	}

	/**
	 * Always pushes a new contact screen; icons keep the plain state openDrawer set, if it ran.
	 */
	public void navigateToContactUsFragment() {
		if (!isDrawerOpen()) {
			openDrawer();
		}
		MyStuffContactUsFragment f = new MyStuffContactUsFragment();
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		fragmentTransaction.replace(R.id.contentLayout, f)
				.addToBackStack(null)
				.commitAllowingStateLoss();
	}

	/**
	 * Returns null when the container is empty, or when any exception occurs, such as a fragment
	 * there that is not a BaseFragment.
	 */
	public BaseFragment getCurrentFragment() {
		try {
			BaseFragment frag = (BaseFragment) getFragmentManager().findFragmentById(R.id.contentLayout);
			return frag;
		} catch (Exception e) {
		}
		return null;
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
