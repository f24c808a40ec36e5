package com.quarovan.rorbibleipadadhoc.notifications;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.artifex.mupdfdemo.SearchTask;
import com.artifex.mupdfdemo.SearchTaskResult;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

public class PDFViewFragment extends BaseNotificationFragment {
	
	private View mainView;
	private RelativeLayout mainLayout;
	private MuPDFReaderView mDocView;
	public String bookPath = new String();
	public String bookTitle = new String();
	private Activity mContext;
	private MuPDFCore core;
	private SearchTask mSearchTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Requires fragment arguments; bookPath and bookTitle come only from them until updatePage
		// replaces them.
		bookPath = getArguments().getString("BUNDLE_ASSET_FILE_PATH");
		bookTitle = getArguments().getString("BUNDLE_BOOK_TITLE");
		mContext = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		prepareViews(inflater, container);
		return mainView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		loadPDF();
	}
	
	@Override
	public void onDestroy() {
		// Setting core to null also makes the reader view's onMoveToChild override return without
		// acting.
		if (core != null)
			core.onDestroy();
		core = null;
		super.onDestroy();
	}
	
	@Override
	public void onPause() {		
		super.onPause();
		if (mSearchTask != null)
			mSearchTask.stop();
	}
	
	/**
	 * Also used by updatePage to swap books, so the previous search, core and reader view are torn
	 * down before the new file is opened. Needs mainLayout, so it runs only after the view is
	 * created.
	 */
	private void loadPDF() {

		if (mSearchTask != null)
			mSearchTask.stop();
		if (core != null)
			core.onDestroy();
		if (mDocView != null)
			mainLayout.removeView(mDocView);
		// The same name, taken from bookPath, is both the folder and the .pdf file name.
		core = openFile(Uri.decode(CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(bookPath) + "/" + CommonUtils.getFilenameFromURL(bookPath) + ".pdf"));
		
		// A document without pages is treated as not opened
		if (core != null && core.countPages() == 0) {
			core = null;
		}
	
		if (core != null && core.countPages() != 0) {
			core.countPages();
		}
		if (core != null) {
			// Skips page moves once core has been released.
			mDocView = new MuPDFReaderView(mContext) {
				@Override
				protected void onMoveToChild(int i) {
					if (core == null)
						return;
					super.onMoveToChild(i);
				}
			};
			mDocView.setAdapter(new MuPDFPageAdapter(mContext, core));
			
			mainLayout.addView(mDocView);
		}
		
		mSearchTask = new SearchTask(mContext, core) {
			@Override
			protected void onTextFound(SearchTaskResult result) {
				SearchTaskResult.set(result);
				mDocView.setDisplayedViewIndex(result.pageNumber);
				mDocView.resetupChildren();
			}
		};
	}
	
	/**
	 * Any exception while opening returns null, leaving no view added. On success the core field
	 * is also assigned here.
	 */
	private MuPDFCore openFile(String path) {
		try {
			core = new MuPDFCore(mContext, path);
		} catch (Exception e) {
			return null;
		}
		return core;
	}
	
	private void prepareViews(LayoutInflater inflater, ViewGroup container) {
		// Not attached to container, since onCreateView returns this view for the fragment to
		// attach.
		mainView = inflater.inflate(R.layout.pdfview_layout, container, false);
		mainView.setOnClickListener(this);

		mainLayout = (RelativeLayout) mainView
				.findViewById(R.id.pdflayout);
		homeActivity.txt_chapter_verse.setText(bookTitle);

	}
	
	public void updatePage(String bookPath, String bookTitle) {
		this.bookTitle = bookTitle;
		this.bookPath = bookPath;
		homeActivity.txt_chapter_verse.setText(this.bookTitle);
		loadPDF();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
}
