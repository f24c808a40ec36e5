package com.quarovan.rorbibleipadadhoc.notifications;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.TakeATourImageScreenActivity;
import com.quarovan.rorbibleipadadhoc.database.entities.AnnotationsEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.HistoryEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.AnnotationsDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.model.AnnotationDataPOJO;
import com.quarovan.rorbibleipadadhoc.model.AnnotationSyncDataPOJO;
import com.quarovan.rorbibleipadadhoc.model.BibleLayoutPOJO;
import com.quarovan.rorbibleipadadhoc.model.BookItem;
import com.quarovan.rorbibleipadadhoc.model.SyncAvailabilityPOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.AnnotationSyncAvailabilityService;
import com.quarovan.rorbibleipadadhoc.service.GetAnnotationDataService;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import java.util.ArrayList;
import java.util.List;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

public class NotificationHome extends FragmentActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, NotificationCallbacks {

	private ListView historyListView;
	private GridLayout chaptersgrid, versesgrid;
	private GridLayout oldTestamentLayout;
	private GridLayout newTestamentLayout;

	private TextView txt_chapter_header, txt_verse_header;
	private View chaptersgridLayout;
	private View versesgridLayout;
	private ImageView chapter_top_arrow;
	public TextView txtBack;
	public ImageView img_home_drawer;
	private View booksgridLayout, popupBackLayout;

	public View img_bookmark;
	public TextView txt_chapter_verse;

	public String pdfBookPath, pdfBookTitle, chapterBookPath,
			chapterBookTitle, chapterBookId;

	private String chapterName;

	public int viewPagerId = 585;
	public String lastLoadedFragment;

	public BibleLayoutPOJO bibleLayoutPOJO;

	private void checkStudentBibleSync(final String bookId,
			final String chapterId, final String verseId) {
		Gson gson = new GsonBuilder().create();
		GsonConverter converter = new GsonConverter(gson);

		AnnotationSyncAvailabilityService service = CommonUtils.getRestAdapter()
				.create(AnnotationSyncAvailabilityService.class);
		UserPreferences mUserPref = UserPreferences.getInstance(this);

		service.checkUserAnnoteSync("rorb4",
				mUserPref.getAnnotationsLastSyncDate(),
				new retrofit.Callback<List<SyncAvailabilityPOJO>>() {

					@Override
					public void success(
							List<SyncAvailabilityPOJO> syncAvailabilityPOJOs,
							Response response) {

						if (syncAvailabilityPOJOs != null
								&& !syncAvailabilityPOJOs.isEmpty()
								&& syncAvailabilityPOJOs.get(0) != null
								&& syncAvailabilityPOJOs.get(0)
										.isDataAvailable()) {
							getStudentBibleDataFromCloud(bookId, chapterId,
									verseId);
						} else {
							showChapter(bookId, chapterId, verseId, true);
						}
					}

					@Override
					public void failure(RetrofitError error) {
						showChapter(bookId, chapterId, verseId, true);
					}
				});
	}

	private void getStudentBibleDataFromCloud(final String bookId,
			final String chapterId, final String verseId) {
		final ProgressDialog progressDialog = new ProgressDialog(this,
				R.style.CustomDialog);
		progressDialog
				.setMessage("Pls wait. Downloading Author\u2019s annotations from cloud server...");
		progressDialog.show();
		CommonUtils
				.getRestAdapter()
				.create(GetAnnotationDataService.class)
				.getAnnotationFromServer("rorb4",
						new retrofit.Callback<AnnotationSyncDataPOJO>() {

							@Override
							public void success(
									AnnotationSyncDataPOJO annotationSyncData,
									Response response) {
								progressDialog.dismiss();
								try {
									if (annotationSyncData != null
											&& !TextUtils
													.isEmpty(annotationSyncData.lastSyncDateCloud)
											&& annotationSyncData.tblAnnotation != null) {

										// Set last update date to preferences
										UserPreferences mUserPref = UserPreferences
												.getInstance(NotificationHome.this);
										mUserPref
												.setAnnotationsLastSyncDate(annotationSyncData.lastSyncDateCloud);

										AnnotationsDBHelper annotationsDBHelper = new AnnotationsDBHelper(
												getApplicationContext());
										annotationsDBHelper.delete((String) null);

										if (!annotationSyncData.tblAnnotation
												.isEmpty()) {
											ArrayList<AnnotationsEntity> annotationList = new ArrayList<>();
											for (AnnotationDataPOJO annotationDataPOJO : annotationSyncData.tblAnnotation) {
												annotationList
														.add(new AnnotationsEntity(
																annotationDataPOJO));
											}
											annotationsDBHelper
													.bulkInsert(annotationList);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								showChapter(bookId, chapterId, verseId, true);
							}

							@Override
							public void failure(RetrofitError error) {
								progressDialog.dismiss();
								showChapter(bookId, chapterId, verseId, true);
							}
						});
	}

	public void showChapter(String BOOK_ID, String CHAPTER_ID, String VERSE_ID,
			boolean addToHistory) {
		if (CommonUtils.isBookVersionChanged(NotificationHome.this,
				getSelectedBibleID())) {
			setBibleLayoutData();
		}

		CommonUtils.saveVerseJSONDataIntoSettings(NotificationHome.this,
				getSelectedBibleID(), bibleLayoutPOJO);

		lastLoadedFragment = BibleReaderFragment.class.getSimpleName();
		viewPagerId++;
		if (getCurrentFragment() != null
				&& getCurrentFragment().isSameFragment(
						BibleReaderFragment.class)) {
			BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) getCurrentFragment();
			bibleReaderFragment.isStudentBible = getSelectedBibleID()
					.equalsIgnoreCase("15");
			bibleReaderFragment.addToHistory = addToHistory;
			bibleReaderFragment.showChapter = true;
			bibleReaderFragment.showBook = true;
			bibleReaderFragment.leftText = "";
			bibleReaderFragment.nextVerseData = null;
			bibleReaderFragment.setChapterData(BOOK_ID, CHAPTER_ID, VERSE_ID);
			bibleReaderFragment.updateViewPager();
		} else {
			BibleReaderFragment bibleReaderFragment = new BibleReaderFragment();
			Bundle bundle = new Bundle();
			bundle.putString("BUNDLE_BOOK_ID", BOOK_ID);
			bundle.putString("BUNDLE_CHAPTER_ID", CHAPTER_ID);
			bundle.putString("BUNDLE_VERSE_ID", VERSE_ID);
			bundle.putBoolean(
					"BUNDLE_IS_STUDENT_BIBLE",
					getSelectedBibleID().equalsIgnoreCase("15"));
			bibleReaderFragment.setArguments(bundle);
			bibleReaderFragment.addToHistory = addToHistory;
			showFragment(bibleReaderFragment);
		}

		// The first time a Bible (other than ID "2") is opened, show its
		// take-a-tour images from the "Legend" menu item.
		if (!getSelectedBibleID().equalsIgnoreCase("2")
				&& !UserPreferences.getInstance(this).isTakeATourShown(
						getSelectedBibleID())) {
			UserPreferences.getInstance(this).setTakeATourShown(
					getSelectedBibleID(), true);
			ArrayList<BookItem> cards = getSubMenuList(getSelectedBibleFilePath());
			for (BookItem menuCard : cards) {
				if (menuCard.getItemKey() != null
						&& menuCard.getItemKey().equalsIgnoreCase("Legend")
						&& menuCard.tourImages != null
						&& menuCard.tourImages.length > 0) {
					String imageURLs[] = new String[menuCard.tourImages.length];
					for (int i = 0; i < menuCard.tourImages.length; i++) {
						imageURLs[i] = menuCard.getBookPath()
								+ "/images/tour_xxxhdpi/"
								+ menuCard.tourImages[i];
					}

					Intent intent = new Intent(this,
							TakeATourImageScreenActivity.class);
					intent.putExtra("BUNDLE_TOUR_IMAGE_URLS", imageURLs);
					startActivity(intent);
					break;
				}
			}
		}
	}

	public void showPage(String filePath, String bookTitle, String bookId) {
		lastLoadedFragment = ChapterViewFragment.class.getSimpleName();
		chapterBookPath = filePath;
		chapterBookTitle = bookTitle;
		chapterBookId = bookId;
		if (getCurrentFragment() != null
				&& getCurrentFragment().isSameFragment(
						ChapterViewFragment.class)) {
			((ChapterViewFragment) getCurrentFragment()).updatePage(filePath,
					bookTitle, bookId);
		} else {
			ChapterViewFragment chapterViewFragment = new ChapterViewFragment();
			Bundle bundle = new Bundle();
			bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", bookId);
			bundle.putString("BUNDLE_ASSET_FILE_PATH", filePath);
			bundle.putString("BUNDLE_BOOK_TITLE", bookTitle);
			chapterViewFragment.setArguments(bundle);
			showFragment(chapterViewFragment);
		}
	}

	public void showPdfFragment(String filePath, String fileTitle) {
		lastLoadedFragment = PDFViewFragment.class.getSimpleName();
		pdfBookPath = filePath;
		pdfBookTitle = fileTitle;
		if (getCurrentFragment() != null
				&& getCurrentFragment().isSameFragment(PDFViewFragment.class)) {
			((PDFViewFragment) getCurrentFragment()).updatePage(filePath,
					fileTitle);
		} else {
			PDFViewFragment pdfViewFragment = new PDFViewFragment();
			Bundle bundle = new Bundle();
			bundle.putString("BUNDLE_ASSET_FILE_PATH", filePath);
			bundle.putString("BUNDLE_BOOK_TITLE", fileTitle);
			pdfViewFragment.setArguments(bundle);
			showFragment(pdfViewFragment);
		}
	}

	public View search_popup_Layout;
	public View history_popup_Layout;
	public View topBar;
	public View chapter_popup_Layout;

	public void initListeners() {
		historyListView = (ListView) findViewById(R.id.historyListView);

		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				hideGrid();
				HistoryEntity mHistoryEntity = (HistoryEntity) parent
						.getItemAtPosition(position);
				String data[] = mHistoryEntity.SupportingLink.split("#");
				// Current Bible Or Paid bible
				if (mHistoryEntity.vXmlBookName
						.equalsIgnoreCase(getSelectedBibleName())) {
					showChapter(data[0], data[1], data[2], false);
				} else {
					String selection = "ProductId = "
							+ "\"" + mHistoryEntity.iBookId + "\"";
					List<BookEntity> bookEntitiesList = new BookDBHelper(
							NotificationHome.this).read(null, selection, null,
							null);
					if (bookEntitiesList.isEmpty()) {
						CommonUtils.showAlert(NotificationHome.this,
								"Book not found. Please download it again",
								false);
					} else {
						BookEntity bookEntity = bookEntitiesList.get(0);
						String fileLocalPath = CommonUtils
								.getRORBibleFilesDir(NotificationHome.this)
								.getAbsolutePath()
								+ "/"
								+ CommonUtils.getFilenameFromURL(bookEntity.PDFUrl);
						String title = CommonUtils
								.getFilenameFromURL(bookEntity.PDFUrl);
						showPaidBible(fileLocalPath, title,
								bookEntity.ProductId, data[0], data[1],
								data[2], false);
					}
				}
			}
		});

		setUtilityViews();

		findViewById(R.id.img_search).setOnClickListener(this);

		findViewById(R.id.img_history).setOnClickListener(this);

		findViewById(R.id.txt_chapter_verse).setOnClickListener(this);

		findViewById(R.id.chapterpopupLayout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});

		txt_chapter_verse = (TextView) findViewById(R.id.txt_chapter_verse);
		topBar = findViewById(R.id.topBar);
		topBar.setBackgroundColor(getResources().getColor(
				R.color.chapter_background));
		topBar.setOnClickListener(this);
		txtBack = (TextView) findViewById(R.id.txt_back);
		txtBack.setOnClickListener(this);
		img_home_drawer = (ImageView) findViewById(R.id.img_home_drawer);
		img_home_drawer.setOnClickListener(this);

		ImageView img_browse = (ImageView) findViewById(R.id.img_browse);
		img_browse.setOnClickListener(this);

		img_bookmark = findViewById(R.id.img_bookmark);
		img_bookmark.setOnClickListener(this);
		findViewById(R.id.img_notetaken).setOnClickListener(this);

		chapter_popup_Layout = findViewById(R.id.chapter_popup_Layout);
		history_popup_Layout = findViewById(R.id.history_popup_Layout);

		// Initialize Searching Listener
		initSearchListeners();

		oldTestamentLayout = (GridLayout) findViewById(R.id.oldtestamentgrid);
		newTestamentLayout = (GridLayout) findViewById(R.id.newtestamentgrid);
		booksgridLayout = findViewById(R.id.booksgridLayout);

		// Chapter/Verse
		txt_chapter_header = (TextView) findViewById(R.id.txt_chapter_header);
		chapter_top_arrow = (ImageView) findViewById(R.id.chapter_top_arrow);
		popupBackLayout = findViewById(R.id.popupBackLayout);
		popupBackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (versesgridLayout.getVisibility() == View.VISIBLE) {
					versesgrid.removeAllViews();
					versesgridLayout.setVisibility(View.GONE);
					chaptersgridLayout.setVisibility(View.VISIBLE);
					txt_verse_header.setText(chapterName);
					txt_chapter_header.setText("Bible Books");
				} else {
					chaptersgridLayout.setVisibility(View.GONE);
					chaptersgrid.removeAllViews();
					booksgridLayout.setVisibility(View.VISIBLE);
					txt_verse_header.setText("Bible Books");
					txt_chapter_header.setVisibility(View.GONE);
					chapter_top_arrow.setVisibility(View.GONE);
				}
			}
		});
		txt_verse_header = (TextView) findViewById(R.id.txt_verse_header);
		chaptersgridLayout = findViewById(R.id.chaptersgridLayout);
		versesgridLayout = findViewById(R.id.versesgridLayout);
		chaptersgrid = (GridLayout) findViewById(R.id.chaptersgrid);
		versesgrid = (GridLayout) findViewById(R.id.versesgrid);

	}

	public boolean isSearchfromSplitView = false;

	public void dismissSearchLayout() {
		search_popup_Layout.setVisibility(View.GONE);
		isSearchfromSplitView = false;
	}
}
