/*
 * Shows one book's PDF through MuPDF inside a RelativeLayout. onCreate reads the book path and
 * title from the arguments, and onCreateView inflates the layout, puts the title in the host's
 * header and loads the document. loadPDF tears down any earlier search task, reader view and core
 * before opening the new file, so updatePage can swap books in place. The core is shared by the
 * page adapter, the search task and the reader view's move hook; it is released in onDestroy, and
 * searching stops in onPause.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner.bibleReader;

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

public class PDFViewFragment extends BaseFragment {

	public String bookPath = new String();
	public String bookTitle = new String();
	private View mainView;
	private Activity mContext;
	private RelativeLayout mainLayout;
	private SearchTask mSearchTask;
	private MuPDFCore core;
	private MuPDFReaderView mDocView;
	
	public PDFViewFragment() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getArguments() must be non-null and carry these keys, or onCreate fails; a missing key
		// leaves the field null.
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
		if(core != null) {
			// Releases MuPDF's native document; nulling the field makes the reader view's move
			// hook return early afterwards.
			core.onDestroy();
		}
        core = null;
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mSearchTask != null) {
			mSearchTask.stop();
		}
	}

	/**
	 * The order matters: the old search task and view refer to the old core, so they are stopped
	 * and detached before that core is destroyed and replaced.
	 */
	private void loadPDF(){
		if (mSearchTask != null) {
			mSearchTask.stop();
		}
		if (mDocView != null) {
			mainLayout.removeView(mDocView);
		}
		if (core != null) {
			core.onDestroy();
			core = null;
		}
		// Path is files dir + "/" + name + "/" + name + ".pdf", with name taken from bookPath by
		// getFilenameFromURL; Uri.decode turns escapes such as %20 into spaces.
		core = openFile(Uri.decode( (CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath())+"/"+
				CommonUtils.getFilenameFromURL(bookPath)+"/"+
				CommonUtils.getFilenameFromURL(bookPath)+".pdf"));
        // A document that opens but reports zero pages is treated as a failed open.
        if (core != null && core.countPages() == 0)
        {
            core = null;
        }
        if (core != null && core.countPages() != 0)
        {
            core.countPages();
        }
        if (core == null)
        {
        }
        else
        {
            // If core is null, no view is added and the layout stays empty.
            mDocView = new MuPDFReaderView(mContext) {
                @Override
                protected void onMoveToChild(int i) {
                    // Skips page moves once the core has been released.
                    if (core == null)
                        return;
                    super.onMoveToChild(i);
                }

            };
            mDocView.setAdapter(new MuPDFPageAdapter(mContext, core));

            mainLayout.addView(mDocView);
            
        }
        
        // Found results are stored in SearchTaskResult, and the view jumps to that page and
        // rebuilds its children to draw them.
        mSearchTask = new SearchTask(mContext, core) {
            @Override
            protected void onTextFound(SearchTaskResult result) {
                SearchTaskResult.set(result);
                // Ask the ReaderView to move to the resulting page
                mDocView.setDisplayedViewIndex(result.pageNumber);
                // Make the ReaderView act on the change to SearchTaskResult
                // via overridden onChildSetup method.
                mDocView.resetupChildren();

            }
        };
        
	}
	
	/**
	 * Assigns the core field as well as returning it; on any exception it returns null and leaves
	 * the field as loadPDF set it, which is null.
	 */
	private MuPDFCore openFile(String path)
    {
        try
        {
            core = new MuPDFCore(mContext, path);
        }
        catch (Exception e)
        {
            return null;
        }
        return core;
    }
	
	private void prepareViews(LayoutInflater inflator, ViewGroup container) {

		mainView = inflator.inflate(R.layout.pdfview_layout, container,
				false);
		mainView.setOnClickListener(this);
		
		mainLayout = (RelativeLayout) mainView.findViewById(R.id.pdflayout);
		homeActivity.txt_chapter_verse.setText(bookTitle);

		loadPDF();
	}

	/**
	 * Changes book without recreating the fragment; loadPDF replaces the view and core.
	 */
	public void updatePage(final String bookPath, final String bookTitle) {
		this.bookTitle = bookTitle;
		this.bookPath = bookPath;
		
		homeActivity.txt_chapter_verse.setText(bookTitle);

		loadPDF();
	}	

	public void onClick(View v) {
		super.onClick(v);
	}

	
}
