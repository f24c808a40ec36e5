/*
 * Common base for fragments hosted by HomeActivity. onCreate caches the host, a loading dialog, a
 * REST service built from the shared RestAdapter, and an empty study-plan list with its adapter,
 * all public for subclasses. Click handling dismisses the host's popup layouts. Helpers build a
 * colored version label and start a Bible PDF download.
 */
package com.quarovan.rorbibleipadadhoc;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.service.BiblesService;
import com.quarovan.rorbibleipadadhoc.studycenter.SearchStudyPlanAdapter;
import com.quarovan.rorbibleipadadhoc.studyplanner.StudyPlannersResponse;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.util.ArrayList;

import retrofit.RestAdapter;

public class BaseFragment extends Fragment implements View.OnClickListener {
	public HomeActivity homeActivity;
	public ProgressDialog progressDialog;
	public SearchStudyPlanAdapter searchStudyPlanAdapter;
	public ArrayList <StudyPlannersResponse> plannersResponseList;
	public BiblesService plannerService;
	protected RestAdapter restAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast means any host other than HomeActivity throws ClassCastException when the
		// fragment is created; the other helpers rely on homeActivity being set.
		homeActivity = (HomeActivity)getActivity();
		progressDialog = new ProgressDialog(homeActivity, R.style.CustomDialog);
		progressDialog.setMessage("Loading...");
		plannersResponseList =new ArrayList<>();
		restAdapter = CommonUtils.getRestAdapter();
		plannerService = restAdapter.create(BiblesService.class);
		// The adapter is built over plannersResponseList; its item click only writes a log line.
		searchStudyPlanAdapter = new SearchStudyPlanAdapter(getContext(), R.layout.search_study_plan_view_holder, plannersResponseList, new SearchStudyPlanAdapter.OnClickListener() {
			@Override
			public void itemClicked(StudyPlannersResponse plan) {
				Log.e("VVVV","clicked");
			}
		});
		restAdapter= CommonUtils.getRestAdapter();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Unlike getContext, this never returns null: it throws IllegalStateException when the
	 * fragment is detached.
	 */
	public final Context requireContext() {
		Context context = getContext();
		if (context == null) {
			throw new IllegalStateException("Fragment " + this + " not attached to a context.");
		}
		return context;
	}

	/**
	 * Throws instead of returning null when onCreateView gave no view or has not run yet.
	 */
	public final View requireView() {
		View view = getView();
		if (view == null) {
			throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
		}
		return view;
	}

	/**
	 * Compares simple class names case-insensitively, so a class from another package with the
	 * same simple name also matches.
	 */
	public boolean isSameFragment(Class clazz){
		return getClass().getSimpleName().equalsIgnoreCase(clazz.getSimpleName());
	}

	@Override
	public void onClick(View v) {
		// Taps on the root or web view area close whichever history, chapter or search popup is
		// open via hideGrid; other ids do nothing unless a subclass overrides onClick.
		if(v.getId() == R.id.rootView || v.getId() == R.id.webview_layout) {
			if(homeActivity.history_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.chapter_popup_Layout.getVisibility() == View.VISIBLE
					 || homeActivity.search_popup_Layout.getVisibility() == View.VISIBLE){
				homeActivity.hideGrid();
			}
		}
	}
	public SpannableString getVersionText(){
		String versionName = "ROR Bible+ for Android "+CommonUtils.getAppVersion(homeActivity);
		SpannableString spannable = new SpannableString(versionName);
		// The span runs from index 0 to the string's length, coloring the whole label.
		spannable.setSpan(new ForegroundColorSpan(homeActivity.getResources().getColor(R.color.version_color)), 0, versionName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	public void downloadBible(String productSKU){
		try {
			// The SKU is placed between double quotes in the where clause; the first matching book
			// row supplies the PDF URL.
			String where = "ProductSKU = " + "\"" + productSKU + "\"";
			BookDBHelper bookDBHelper = new BookDBHelper(homeActivity);
			// get(0) throws when no row matches; the catch then prints the error, so no download
			// starts and no navigation happens.
			BookEntity bookEntity  = (BookEntity) bookDBHelper.read(null, where, null, null).get(0);
			Intent bibleDownloadIntent = new Intent(homeActivity, DownloadService.class);
			bibleDownloadIntent.putExtra("BUNDLE_PDF_URL", bookEntity.PDFUrl);
			bibleDownloadIntent.putExtra("BUNDLE_PRODUCT_SKU", bookEntity.ProductSKU);
			homeActivity.startService(bibleDownloadIntent);
			homeActivity.mNavigationDrawerFragment.navigateToStoreDownloadsFragment(3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
