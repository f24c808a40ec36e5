package com.quarovan.rorbibleipadadhoc.studyplanner.bibleReader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import com.quarovan.rorbibleipadadhoc.BaseActivity;
import com.quarovan.rorbibleipadadhoc.BibleReaderFragment;
import com.quarovan.rorbibleipadadhoc.PopupActivity;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.StoreProductDetailActivity;
import com.quarovan.rorbibleipadadhoc.StrongBibleTextPopupActivity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookmarkEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookmarkDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HighlightDBHelper;
import com.quarovan.rorbibleipadadhoc.model.GreekSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.model.HerbrewSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.parser.StrongTextParser;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.ktx.CloudSyncWorker;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StudyPlannerBibleReader extends BaseActivity
implements
		com.quarovan.rorbibleipadadhoc.NavigationDrawerFragment.NavigationDrawerCallbacks,
		View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	public TextView txt_chapter_verse;

	private TextView txt_searchingText, txt_searchCount;
	private WebView searchResultView;

	private View utilityPopup;
	private View biblePageHeaderLayout;

	private int count = 0;

	public ArrayList<String> herbrewStrongNumbersList = new ArrayList<String>();
	public ArrayList<String> greekStrongNumbersList = new ArrayList<String>();

	public int highlightsCount = 0;

	public ArrayList<String> getPreviousVerseDetailsMainBible(
			String selectedFiledateBookName, String selectedFileDateChapter,
			String selectedFileDateVerse) {
		ArrayList<String> array = new ArrayList<String>();
		String bookName = selectedFiledateBookName;
		String chapter = selectedFileDateChapter;
		String verse;

		int versesCount = getVerseCountOfMainBible(selectedFiledateBookName,
				selectedFileDateChapter);

		if (selectedFileDateVerse != null) {
			versesCount = Integer.parseInt(selectedFileDateVerse);
		}
		if ((versesCount - 1) > 0) { // getting verse details
			verse = String.valueOf(versesCount - 1);
		} else { // getting chapter details
			int chapterCount = Integer.parseInt(selectedFileDateChapter);
			if ((chapterCount - 1) > 0) {
				chapterCount = chapterCount - 1;
				chapter = String.valueOf(chapterCount);
				verse = String.valueOf(getVerseCountOfMainBible(
						selectedFiledateBookName, chapter));
			} else { // getting previous book details
				bookName = getPreviousBookOfMainBible(selectedFiledateBookName);
				chapter = String.valueOf(getChaptersCountOfMainBible(bookName));
				verse = String.valueOf(getVerseCountOfMainBible(bookName,
						chapter));
			}
		}
		array.add(bookName);
		// incase if selectedvalue is 0
		chapter = chapter.equalsIgnoreCase("0") ? "1" : chapter;
		array.add(chapter);
		verse = verse.equalsIgnoreCase("0") ? "1" : verse;
		array.add(verse);
		return array;
	}

	public ArrayList<String> getPreviousRootVerseDetailsMainBible(
			String selectedFiledateBookName, String selectedFileDateChapter,
			String selectedFileDateVerse, int verseNumberCount) {

		ArrayList<String> array = new ArrayList<String>();
		String bookName = selectedFiledateBookName;
		String chapter = selectedFileDateChapter;
		String verse = selectedFileDateVerse;
		int versesCount;

		if (TextUtils.isEmpty(selectedFileDateVerse)) {
			versesCount = getVerseCountOfMainBible(selectedFiledateBookName,
					selectedFileDateChapter);
		} else {
			versesCount = Integer.parseInt(selectedFileDateVerse);
		}

		if (versesCount > verseNumberCount) {
			verse = String.valueOf(versesCount - verseNumberCount);
		} else {

			while (versesCount < verseNumberCount) {
				int versesCountOfChapater;

				// getting chapter details
				int chapterCount = Integer.parseInt(chapter);
				if ((chapterCount - 1) > 0) {
					chapterCount = chapterCount - 1;
					chapter = String.valueOf(chapterCount);
					versesCountOfChapater = getVerseCountOfMainBible(
							bookName, chapter);
				} else { // getting previous book details
					bookName = getPreviousBookOfMainBible(bookName);
					chapter = String
							.valueOf(getChaptersCountOfMainBible(bookName));
					versesCountOfChapater = getVerseCountOfMainBible(bookName,
							chapter);
				}
				if (versesCountOfChapater == 0) {
					// nothing before this point, fall back to the first verse of the bible
					bookName = getFirstBookOfMainBible();
					versesCount = verseNumberCount;
					chapter = "1";
					verse = "1";
					continue;
				}
				int remainingVerses = verseNumberCount - versesCount;
				if (remainingVerses > versesCountOfChapater) {
					versesCount = versesCount + versesCountOfChapater;
				} else { // getting verse count
					versesCountOfChapater = versesCountOfChapater
							- remainingVerses;
					versesCount = verseNumberCount;
				}
				verse = String.valueOf(versesCountOfChapater);
			}
		}

		array.add(bookName);
		// incase if selectedvalue is 0
		chapter = chapter.equalsIgnoreCase("0") ? "1" : chapter;
		array.add(chapter);
		verse = verse.equalsIgnoreCase("0") ? "1" : verse;
		array.add(verse);

		return array;
	}

	public void showBiblePlainHTMLView(String refId, BookEntity bookEntity) {

		String bookId = getBookId(refId);

		String deepLink = "mp://app_action?sel=dTW:&vD=" + bookId
				+ "Bookxmltrans.htm#";

		String parentBilePath = CommonUtils.getBibleBookFilePath(this,
				bookEntity.ProductId);
		String biblePath = CommonUtils
				.getRORBibleHTMLFilesPath(parentBilePath);

		String refernceURI = biblePath + "/" + bookId + "Bookxmltrans.htm#"
				+ refId;

		Bundle bandle = new Bundle();
		bandle.putString("BUNDLE_REFERENCE_URI", refernceURI);
		bandle.putString("BUNDLE_BOOK_ID", bookId);
		bandle.putString("BUNDLE_REF_ID", refId);
		bandle.putString("POPUP_TITLE_WITH_REFERENCE", refId);
		bandle.putBoolean("SHOW_STATIC_BIBLE", true);

		Intent presentIntent = new Intent(this, PopupActivity.class);

		bandle.putString("BUNDLE_BIBLE_PRODUCT_ID",
				bookEntity.ProductId);
		presentIntent.putExtras(bandle);
		HighlightDBHelper highlightDBHelper = new HighlightDBHelper(this);
		highlightsCount = highlightDBHelper.read().size();
		

		showReferencePopupView(presentIntent, 7454);
	}

	public void showStrongBibleTextPopup(String strongNumber,
			String libraryReference, BookEntity bookEntity,
			HerbrewSettingsPOJO hebrewSetttings,
			GreekSettingsPOJO greekSetttings, String dictionaryFilePath) {

		String bookId = getBookId(libraryReference);

		String deepLink = "mp://app_action?sel=dTW:&vD=" + bookId
				+ "Bookxmltrans.htm#";

		boolean isResourceBook = bookEntity.isResource();

		String parentBilePath = isResourceBook ? CommonUtils
				.getRORFreeBibleDirPath(this) : CommonUtils
				.getBibleBookFilePath(this, bookEntity.ProductId);
		String biblePath = CommonUtils
				.getRORBibleHTMLFilesPath(parentBilePath);

		String refernceURI = biblePath + "/" + bookId + "Bookxmltrans.htm#"
				+ libraryReference;

		Intent presentIntent = new Intent(this,
				StrongBibleTextPopupActivity.class);

		Bundle strongBibleTextDetailsBandle = new Bundle();
		strongBibleTextDetailsBandle.putBoolean("IS_RESOURCE", isResourceBook);
		strongBibleTextDetailsBandle
				.putString("BUNDLE_REFERENCE_URI", refernceURI);
		strongBibleTextDetailsBandle.putString("BUNDLE_BOOK_ID",
				bookId);
		strongBibleTextDetailsBandle.putString("BUNDLE_REF_ID",
				libraryReference);
		strongBibleTextDetailsBandle.putString(
				"POPUP_TITLE_WITH_REFERENCE", libraryReference);

		strongBibleTextDetailsBandle.putString(
				"BUNDLE_BIBLE_PRODUCT_ID", bookEntity.ProductId);
		strongBibleTextDetailsBandle.putString(
				"BUNDLE_STRONG_TEXT", strongNumber);
		strongBibleTextDetailsBandle.putSerializable(
				"BUNDLE_HERBREW_SETTINGS", hebrewSetttings);
		strongBibleTextDetailsBandle.putSerializable(
				"BUNDLE_GREEK_SETTINGS", greekSetttings);
		strongBibleTextDetailsBandle
				.putString(
						"BUNDLE_SELECTED_DICTIONARY_FILE_PATH",
						dictionaryFilePath);

		presentIntent.putExtras(strongBibleTextDetailsBandle);
		startActivity(presentIntent);
	}
	
	public boolean isBookMarked() {
		try {
			BookmarkDBHelper bookmarkDBHelper = new BookmarkDBHelper(this);

			String title = txt_chapter_verse.getText().toString();
			String[] titleArray = title.split("[\u2013]"); // splitting title
															// and ref
			String refrence = (titleArray.length > 1) ? titleArray[1].trim()
					: titleArray[0].trim();
			String bookId = getSelectedBibleID();
			String selection = "BookMarkTitle="
					+ DatabaseUtils.sqlEscapeString(refrence) + " AND iBookId = "
					+ DatabaseUtils.sqlEscapeString(String.valueOf(bookId));

			List<BookmarkEntity> bookmarksList = bookmarkDBHelper
					.read(null, selection, null,
							null);
			if ((bookmarksList != null) && (!bookmarksList.isEmpty())) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	
	
	public boolean isLastVerse(String selectedFiledateBookName,
			String selectedFileDateChapter, String selectedFileDateVerse) {
		boolean isLastVerse = false;
		try {
			// if it is last book of the bible
			String nextBook = getNextBookOfMainBible(selectedFiledateBookName);
			if (TextUtils.isEmpty(nextBook)) {
				// checking chapter is last chapter of the bible
				int bookChapterCount = getChaptersCountOfMainBible(selectedFiledateBookName);
				if (selectedFileDateChapter
						.equalsIgnoreCase(String.valueOf(bookChapterCount))) {
					// checking verse is last verse of the chapter
					int versesCount = getVerseCountOfMainBible(
							selectedFiledateBookName,
							selectedFileDateChapter);
					if (selectedFileDateVerse.equalsIgnoreCase(String
							.valueOf(versesCount))) {
						isLastVerse = true;
					}
				}
			}
			return isLastVerse;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean isFirstVerse(String selectedFiledateBookName,
			String selectedFileDateChapter, String selectedFileDateVerse) {
		boolean isFirstVerse = false;
		try {
			// if it is first book of the bible
			String lastBook = getFirstBookOfMainBible();
			if ((!TextUtils.isEmpty(lastBook))
					&& (lastBook.equalsIgnoreCase(selectedFiledateBookName))) {
				// checking chapter is first chapter of the bible
				if (selectedFileDateChapter.equalsIgnoreCase("1")) {
					// checking verse is first verse of the bible
					if (selectedFileDateVerse.equalsIgnoreCase("1")) {
						isFirstVerse = true;
					}
				}
			}
			return isFirstVerse;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 *  Callback with the result of a permission request
	 */
	public interface OnPermissionGrantListener {
		public void onPermissionGranted(boolean granted);
	}
	
	private OnPermissionGrantListener permissionGrantListener;

	public void requestPermission(String[] permissions, OnPermissionGrantListener listener) {
		permissionGrantListener = listener;
		ActivityCompat.requestPermissions(StudyPlannerBibleReader.this, permissions, 1);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1) {
			boolean allPermissionsGranted = grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED;
			if (permissionGrantListener != null)
				permissionGrantListener.onPermissionGranted(allPermissionsGranted);
			permissionGrantListener = null;
			return;
		}
	}
	


	public boolean hasDeepLink(Intent intent) {
		boolean deepLink = false;
		try {
			if ((intent != null) && (intent.getData() != null)) {
				Uri link = intent.getData();
				if (link.toString().startsWith(getResources().getString(R.string.deep_link_schema))) {
					deepLink = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deepLink;
	}
	
	
	public void launchProductDetail(String id) {
		Bundle bundle = new Bundle();
		bundle.putString(
				StoreProductDetailActivity.KEY_PRODUCT_SKU, 
				id);
		Intent presentIntent = new Intent(StudyPlannerBibleReader.this, StoreProductDetailActivity.class);
		presentIntent.putExtras(bundle);
		startActivity(presentIntent);
	}
	
	private void setUtilityViews() {
		utilityPopup = findViewById(R.id.utilityPopupHeaderLayout);
		Typeface typeface = Typeface.createFromAsset(StudyPlannerBibleReader.this.getAssets(),
				"fonts/Raleway/Raleway-Bold_0.ttf");
		((TextView) utilityPopup.findViewById(R.id.txt_dismiss))
				.setTypeface(typeface);
		utilityPopup.findViewById(R.id.txt_dismiss)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						hideUtilityPopup();
					}
				});
		utilityPopup.findViewById(R.id.img_aircommand_copy)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Copy only for registered user
						if (TextUtils.isEmpty(UserPreferences
								.getInstance(StudyPlannerBibleReader.this)
								.getEmail())) {
							CommonUtils.showUtilitiesAlert(
									StudyPlannerBibleReader.this,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											hideUtilityPopup();
											dialog.dismiss();
											navigateToSignUpLayout();
										}
									});
							return;
						} else {
							copyVerses();
							hideUtilityPopup();
						}
					}
				});
		utilityPopup.findViewById(R.id.img_aircommand_note)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Share notes only for registered user
						if (TextUtils.isEmpty(UserPreferences
								.getInstance(StudyPlannerBibleReader.this)
								.getEmail())) {
							CommonUtils.showUtilitiesAlert(
									StudyPlannerBibleReader.this,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											hideUtilityPopup();
											dialog.dismiss();
											navigateToSignUpLayout();
										}
									});
							return;
						} else {
							shareNotes();
							hideUtilityPopup();
						}
					}
				});
		utilityPopup.findViewById(R.id.img_aircommand_bookmark)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Book mark only for registered user
						if (TextUtils.isEmpty(UserPreferences
								.getInstance(StudyPlannerBibleReader.this)
								.getEmail())) {
							CommonUtils.showUtilitiesAlert(
									StudyPlannerBibleReader.this,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											hideUtilityPopup();
											dialog.dismiss();
											navigateToSignUpLayout();
										}
									});
							return;
						} else {
							bookMarkMultipleVerses();
							hideUtilityPopup();
						}
					}
				});
		utilityPopup.findViewById(R.id.img_aircommand_highlight)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Highlight only for registered user
						if (TextUtils.isEmpty(UserPreferences
								.getInstance(StudyPlannerBibleReader.this)
								.getEmail())) {
							CommonUtils.showUtilitiesAlert(
									StudyPlannerBibleReader.this,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											hideUtilityPopup();
											dialog.dismiss();
											navigateToSignUpLayout();
										}
									});
							return;
						} else {
							highlightMultipleVerses();
							// The popup is left open here
						}
					}
				});
		utilityPopup.findViewById(R.id.img_aircommand_share)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Share only for registered user
						if (TextUtils.isEmpty(UserPreferences
								.getInstance(StudyPlannerBibleReader.this)
								.getEmail())) {
							CommonUtils.showUtilitiesAlert(
									StudyPlannerBibleReader.this,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											hideUtilityPopup();
											dialog.dismiss();
											navigateToSignUpLayout();
										}
									});
							return;
						} else {
							shareVerses();
							hideUtilityPopup();
						}
					}
				});
		(utilityPopup
				.findViewById(R.id.img_aircommand_relatedpost))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Go only for registered user
						if (TextUtils.isEmpty(UserPreferences
								.getInstance(StudyPlannerBibleReader.this)
								.getEmail())) {
							CommonUtils.showUtilitiesAlert(
									StudyPlannerBibleReader.this,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											hideUtilityPopup();
											dialog.dismiss();
											navigateToSignUpLayout();
										}
									});
							return;
						} else {
							moveToSelectedVerse();
							hideUtilityPopup();
						}
					}
				});
		biblePageHeaderLayout = findViewById(R.id.biblePageHeaderLayout);
	}

	/**
	 * Public method to copy verse details
	 */
	public void copyVerses() {
		((BibleReaderFragment) getCurrentFragment()).copyVerses();
	}

	/**
	 * Public method to share notes
	 */

	public void shareNotes() {
		((BibleReaderFragment) getCurrentFragment()).shareNotes();
	}

	/**
	 * Public method to bookmark verse details
	 */

	public void bookMarkMultipleVerses() {
		((BibleReaderFragment) getCurrentFragment()).bookMarkMultipleVerses();
	}

	/**
	 * Public method to highlight verse details
	 */
	public void highlightMultipleVerses() {
		((BibleReaderFragment) getCurrentFragment()).highlightMultipleVerses();
	}

	/**
	 * Public method to share verse details
	 */

	public void shareVerses() {
		((BibleReaderFragment) getCurrentFragment()).shareVerses();
	}

	/**
	 * Public method to move to selectedverse details
	 */
	public void moveToSelectedVerse() {
		((BibleReaderFragment) getCurrentFragment()).moveToSelectedVerse();

	}

	public void showUtilityPopup() {
		utilityPopup.setVisibility(View.VISIBLE);
		biblePageHeaderLayout.setVisibility(View.GONE);
		
		((BibleReaderFragment) getCurrentFragment()).hideChapterImage();
	}

	public void hideUtilityPopup() {
		utilityPopup.setVisibility(View.GONE);
		biblePageHeaderLayout.setVisibility(View.VISIBLE);
		((BibleReaderFragment) getCurrentFragment()).hideTickMarks();
	
	}
	
	public void closeCurrentFragment() {
	}
	
	/**
	 * Starts a one-time cloud sync for a signed-in user whose first cloud sync is not done yet.
	 */
	public void performCloudSync() {
		UserPreferences userPref = UserPreferences.getInstance(this);
		if (TextUtils.isEmpty(userPref.getUserId()) || userPref.firstTimeCloudSyncDone()) {
			return;
		} else {
			WorkManager.getInstance().enqueue(OneTimeWorkRequest.from(CloudSyncWorker.class));
		}
	}
	
	public void handleAudioBibleClick() {
	}


	private class DictionaryTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			String dictionaryName = params[0];
			String filePath = params[1];

			File strongDirectory = new File(filePath);
			StrongTextParser strongTextParser = new StrongTextParser();

			if (dictionaryName.equalsIgnoreCase("Greek")) {
				greekStrongNumbersList = strongTextParser
						.loadStrongTextList(strongDirectory);
			} else {
				herbrewStrongNumbersList = strongTextParser
						.loadStrongTextList(strongDirectory);
			}
			return null;
		}
	}
	
	private class SearchTask extends AsyncTask<String, String, String> {

		boolean shouldSave;

		public SearchTask(boolean shouldSave) {
			this.shouldSave = shouldSave;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(final String... params) {
			String searchData = searchText(params[0], params[1], this.shouldSave);
			return searchData;
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			StudyPlannerBibleReader.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						txt_searchCount.setText(String.valueOf(count));
						searchResultView.loadData(result, "text/html", "UTF-8");
						txt_searchingText.setVisibility(View.GONE);
						searchResultView.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

		}
	}
}
