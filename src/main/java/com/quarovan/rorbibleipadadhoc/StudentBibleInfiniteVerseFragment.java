package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.HistoryEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.LastVisitedBookEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.HighlightDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HistoryDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.LastVisitedBookDBHelper;
import com.quarovan.rorbibleipadadhoc.model.ChapterData;
import com.quarovan.rorbibleipadadhoc.model.UpdateData;
import com.quarovan.rorbibleipadadhoc.model.UpdateableFragment;
import com.quarovan.rorbibleipadadhoc.parser.ChapterListener;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.MyProgressDialog;
import java.util.ArrayList;
import java.util.List;

public class StudentBibleInfiniteVerseFragment extends Fragment implements UpdateableFragment, ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, ChapterListener {

	private HomeActivity homeActivity;
	private BookEntity bookEntity;
	private HighlightDBHelper highlightDBHelper;

    private int currentPos;
    private String id, cid, bid;
    public String leftText = "";
    
    private String text;

	private boolean chapterFound;
    private boolean isUpdate = false;
    public boolean showBook = true, showChapter = true;
    public boolean addToHistory = true;
    private String next_bid, next_cid, next_id;
    public ChapterData nextVerseData;
    private MyProgressDialog customProgressDialog;
    private boolean isVisibleToUser = false;
    private boolean addFromBottom = false;

    private static final int COMMENTARY = 1;
    private static final int OBSERVATION = 2;
    private static final int RENDERING = 3;
    private static final int PICTURE = 4;
    private static final int VIDEO = 5;
    PopupWindow popupWindow, popupWindow1;

    private View mainLayout;
    private View rootView;
    private View bookHeaderLayout;

    private View bookHeaderLayout_Relative;
    private View annotationLayout_Relative;
    private View sectionHeaderLayout_Relative;
    private View inspaArticleLayout_Relative;
    private View chapterHeaderLayout_Relative;
    private View leftMainLayout_Relative;
    private View rightMainLayout_Relative;

    private View annotationLayout;
    private View sectionHeaderLayout;
    private View inspaArticleLayout;
    private View chapterHeaderLayout;
    private View leftMainLayout;
    private View rightMainLayout;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private RelativeLayout leftLayout_Relative;
    private RelativeLayout rightLayout_Relative;
    private LinearLayout currentBibleView;

    private ArrayList<ChapterData> inspaArticlesList=new ArrayList<ChapterData>();
    private ArrayList<ChapterData> chapterDataList = new ArrayList<ChapterData>();
    private boolean isBookDisplayed=false;
    private int viewIdLeft=1;
    private boolean refItemClicked = false, strongTextClicked = false;

    private int count = 0;
    private boolean showPopupWindow = false;
    private String emptyString = "DDDDD";
    private boolean isNightMode;


	@Override
	public void update(UpdateData updateData) {
        isUpdate = true;
        chapterDataList.clear();
        leftText = "";
        nextVerseData = null;
        addToHistory = false;
        next_bid = "";
        next_cid = "";
        next_id = "";
        showBook = true;
        showChapter = true;
        loadChapterData();
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homeActivity = (HomeActivity) getActivity();
        customProgressDialog = MyProgressDialog.show(homeActivity, "Loading Verses..", null, false, false, null);
        if (customProgressDialog != null && customProgressDialog.isShowing()) {
            customProgressDialog.dismiss();
        }
		getBundleData();
        highlightDBHelper = new HighlightDBHelper(homeActivity);
		text = String.valueOf(currentPos);
	}

	private void getBundleData() {
        Bundle bundle = getArguments();
        currentPos = bundle.getInt("position");
        bookEntity = (BookEntity) bundle.getSerializable("BUNDLE_BOOK_ENTITY");

        if (bundle.containsKey("BUNDLE_BOOK_ID")) {
            bid = bundle.getString("BUNDLE_BOOK_ID");
            cid = bundle.getString("BUNDLE_CHAPTER_ID");
            id = bundle.getString("BUNDLE_VERSE_ID"); 
        }
	}
	
	public String getDisplayText() {
		return text;
	}
	
	public int getPosition() {
		return currentPos;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = loadVerseView(inflater, container);

        bookHeaderLayout = rootView.findViewById(R.id.bookHeaderLayout);
        annotationLayout = rootView.findViewById(R.id.annotationLayout);
        sectionHeaderLayout = rootView.findViewById(R.id.sectionHeaderLayout);
        inspaArticleLayout = rootView.findViewById(R.id.inspaArticleLayout);

        bookHeaderLayout_Relative = rootView.findViewById(R.id.bookHeaderLayout_Relative);
        annotationLayout_Relative = rootView.findViewById(R.id.annotationLayout_Relative);
        sectionHeaderLayout_Relative = rootView.findViewById(R.id.sectionHeaderLayout_Relative);
        inspaArticleLayout_Relative = rootView.findViewById(R.id.inspaArticleLayout_Relative);

        chapterHeaderLayout = rootView.findViewById(R.id.chapterHeaderLayout);
        chapterHeaderLayout_Relative = rootView.findViewById(R.id.chapterHeaderLayout_Relative);
        leftMainLayout = rootView.findViewById(R.id.leftMainLayout);
        rightMainLayout = rootView.findViewById(R.id.rightMainLayout);

        leftMainLayout_Relative = rootView.findViewById(R.id.leftMainLayout_Relative);
        rightMainLayout_Relative = rootView.findViewById(R.id.rightMainLayout_Relative);

        final View inflatedAnnotationLayout = leftMainLayout.findViewById(R.id.annotationLayout);
        final View emptyView = inflatedAnnotationLayout.findViewById(R.id.annotationEmptyView);
        final View closeTxt  = emptyView.findViewById(R.id.txt_close);
            closeTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View annLayout = leftMainLayout.findViewById(R.id.annotationLayout);
                    annLayout.setVisibility(View.GONE);
                }
            });

        final View inflatedAnnotationLayout_Rel = leftMainLayout_Relative.findViewById(R.id.annotationLayout_Relative);
        final View emptyView_Rel = inflatedAnnotationLayout_Rel.findViewById(R.id.annotationEmptyView);
        final View closeTxt_Rel  = emptyView_Rel.findViewById(R.id.txt_close);
        closeTxt_Rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View annLayout = leftMainLayout_Relative.findViewById(R.id.annotationLayout_Relative);
                annLayout.setVisibility(View.GONE);
            }
        });

        mainLayout = rootView.findViewById(R.id.mainLayout);

        isNightMode = CommonUtils.getBibleInternalSettingsNightMode(bookEntity.ProductId, homeActivity);
        if (isNightMode) {
            mainLayout.setBackgroundColor(Color.BLACK);
        } else {
            mainLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        return rootView;
}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        if (chapterDataList.isEmpty()) {
            if (!TextUtils.isEmpty(bid)) {
                loadChapterData();
            }
        } else {
            if (leftLayout != null) {
                leftLayout.removeAllViews();
            }
            if (rightLayout != null) {
                rightLayout.removeAllViews();
            }

            if (leftLayout_Relative != null) {
                leftLayout_Relative.removeAllViews();
            }
            if (rightLayout_Relative != null) {
                rightLayout_Relative.removeAllViews();
            }
        }
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;

        if (!isVisibleToUser) {
            return;
        }

        if (rootView == null) {
            return;
        }

        BibleReaderFragment bibleReaderFragment = null;
        try {
            bibleReaderFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();
        } catch (Exception e) {
        }

        if (bibleReaderFragment == null) {
            return;
        }

        BibleReaderFragment.ParserData parserDataFrame = bibleReaderFragment.getParserData(currentPos);

        if (parserDataFrame == null) {
            return;
        }

        addFromBottom = parserDataFrame.addFromBottom;

        if (chapterDataList.isEmpty()) {
            getNextPageDetails(parserDataFrame);
            loadChapterData();
        } else {
            if (addFromBottom) {

                if (leftLayout_Relative != null && leftLayout_Relative.getChildCount() != 0) {
                    handleChapterData(bid, cid, id);
                    bibleReaderFragment.setLeftData();
                } else {
                    getPreviousPageDetails(parserDataFrame);
                    loadVerseData();
                    bibleReaderFragment.setLeftData();
                }
            } else {
                if (leftLayout != null && leftLayout.getChildCount() != 0) {
                    handleChapterData(bid, cid, id);
                    bibleReaderFragment.setLeftData();
                } else {
                    getPreviousPageDetails(parserDataFrame);
                    loadVerseData();
                    bibleReaderFragment.setLeftData();
                }
            }
        }
    }

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

    private void getNextPageDetails(BibleReaderFragment.ParserData parserDataFrame) {
        addToHistory = parserDataFrame.addToHistory;
        bid = parserDataFrame.next_bid;
        cid = parserDataFrame.next_cid;
        id = parserDataFrame.next_id;

        next_bid = "";
        next_cid = "";
        next_id = "";

        leftText = parserDataFrame.leftText;
        nextVerseData = parserDataFrame.nextVerseData;

        showBook = parserDataFrame.showBook;
        showChapter = parserDataFrame.showChapter;
    }

    private void getPreviousPageDetails(BibleReaderFragment.ParserData parserDataFrame) {
        addToHistory = false;
        bid = parserDataFrame.next_bid;
        cid = parserDataFrame.next_cid;
        id = parserDataFrame.next_id;

        next_bid = "";
        next_cid = "";
        next_id = "";

        leftText = parserDataFrame.leftText;
        nextVerseData = parserDataFrame.nextVerseData;

        showBook = parserDataFrame.showBook;
        showChapter = parserDataFrame.showChapter;
    }

    private void getPageDetails(BibleReaderFragment.ParserData parserDataFrame) {
        addToHistory = parserDataFrame.addToHistory;

        bid = parserDataFrame.bid;
        cid = parserDataFrame.cid;
        id = parserDataFrame.id;

        next_bid = parserDataFrame.next_bid;
        next_cid = parserDataFrame.next_cid;
        next_id = parserDataFrame.next_id;

        leftText = parserDataFrame.leftText;
        nextVerseData = parserDataFrame.nextVerseData;

        showBook = parserDataFrame.showBook;
        showChapter = parserDataFrame.showChapter;
    }

    private void loadChapterData() {
        if (customProgressDialog != null && customProgressDialog.isShowing()) {
            return;
        }

        ParserTask parserTask = new ParserTask();

        parserTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void onChapterLoaded(ArrayList<ChapterData> chapterData, String next_bid, String next_cid, String next_id) {
        this.chapterDataList = new ArrayList<ChapterData>(chapterData);

        this.next_bid = next_bid;
        this.next_cid = next_cid;
        this.next_id = next_id;
    }

    private void loadVerseData() {
        handleChapterData(bid, cid, id);

        showData();
    }

    private void handleChapterData(String bidSelected, String cidSelected, String idSelected) {
        try {
            boolean canProceed = true;

            if (addFromBottom) {
                // When adding from the bottom, the title follows the first shown verse.
                canProceed = false;
                if (leftLayout != null) {
                    ChapterData firstIndexData = getFirstIndexData();
                    if (firstIndexData != null) {
                        bidSelected = firstIndexData.bid;
                        cidSelected = firstIndexData.cid;
                        idSelected = firstIndexData.verseId;
                        canProceed = true;
                    }
                }
            }

            if (!canProceed) {
                return;
            }

            String selectedText = bidSelected + " " + cidSelected + ":" + idSelected;

            if (addToHistory) {
                HistoryEntity historyEntity = new HistoryEntity();
                historyEntity.HistoryTitle = selectedText;
                HistoryDBHelper historyDBHelper = new HistoryDBHelper(homeActivity);

                historyEntity.HistoryDate = CommonUtils.getCurrentDate();
                historyEntity.SupportingLink = bidSelected + "#" + cidSelected + "#" + idSelected;
                historyEntity.iBookId = homeActivity.getSelectedBibleID();
                historyEntity.vXmlBookName = homeActivity.getSelectedBibleName();

                historyDBHelper.insert(historyEntity);
            }

            saveLastSeenPage(bidSelected, cidSelected, idSelected);

            String finalText = CommonUtils.getShortTitle(homeActivity, homeActivity.getSelectedBibleID(), selectedText, true);

            homeActivity.txt_chapter_verse.setText(Html.fromHtml(finalText), TextView.BufferType.SPANNABLE);
            homeActivity.bidSelected = bidSelected;
            homeActivity.cidSelected = cidSelected;
            homeActivity.idSelected = idSelected;

            if (UserPreferences.getInstance(homeActivity).isSplitViewInSync()) {
                BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) homeActivity.getCurrentFragment();

                if (bibleReaderFragment.isSlideMenuShown() && !TextUtils.isEmpty(bibleReaderFragment.selectedBiblePath)) {
                    bibleReaderFragment.updateSplitViewBibleFromViewPager(bidSelected, cidSelected, idSelected);
                }
            }

            homeActivity.img_bookmark.setBackgroundResource(homeActivity.isBookMarked() ? R.drawable.bookmark_on : R.drawable.bookmark_off);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveLastSeenPage(String bid, String cid, String id) {
        LastVisitedBookDBHelper lastVisitedBookDBHelper = new LastVisitedBookDBHelper(homeActivity);
        List<LastVisitedBookEntity> lastVisitedBookList = lastVisitedBookDBHelper.read();

        if (lastVisitedBookList != null && !lastVisitedBookList.isEmpty()) {
            LastVisitedBookEntity lastVisitedBookEntity = lastVisitedBookList.get(0);

            lastVisitedBookEntity.Title = bid;
            lastVisitedBookEntity.Chapter = cid;
            lastVisitedBookEntity.Verse = id;
            lastVisitedBookEntity.iBookId = homeActivity.getSelectedBibleID();
            lastVisitedBookEntity.vXmlBookName = homeActivity.getSelectedBibleName();

            lastVisitedBookDBHelper.update(lastVisitedBookEntity);
        } else {
            LastVisitedBookEntity lastVisitedBookEntity = new LastVisitedBookEntity();

            lastVisitedBookEntity.Title = bid;
            lastVisitedBookEntity.Chapter = cid;
            lastVisitedBookEntity.Verse = id;
            lastVisitedBookEntity.iBookId = homeActivity.getSelectedBibleID();
            lastVisitedBookEntity.vXmlBookName = homeActivity.getSelectedBibleName();

            lastVisitedBookDBHelper.insert(lastVisitedBookEntity);
        }
    }

}
