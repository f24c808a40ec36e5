package com.quarovan.rorbibleipadadhoc;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HighlightDBHelper;
import com.quarovan.rorbibleipadadhoc.model.BibleSubMenuPOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private String popupUri;
	private String popupBid;
	private String popupRefId;
	private String popupProductId;
	private boolean showNotesInSplitView;
	private boolean showReferencesInSplitView;

	private String popupReferenceTitle;
	boolean isLoading = false;
	private JSONObject dictChaptersObj, dictVerseObj;

	public boolean isFromNote;
	public int highlightsCount = 0;

	private boolean isProductUpdate = false;

	private ProgressDialog myProgressDialog;
	public boolean refreshScreen = false;

	public NavigationDrawerFragment mNavigationDrawerFragment;

	private String selectedBibleID = "";

	public View topBar;
	public int viewPagerId = 585;

	/** for Audio Bible */
	public boolean isAudioBible;
	public BookEntity audioBookLoaded;

	public String bidSelected;
	public String idSelected;
	public String cidSelected;
	public String selectedBiblePath;

	// Bible Data
	private GridLayout oldTestamentLayout;
	private GridLayout newTestamentLayout;

	private String[] oldTestamentShortNames;
	private String[] newTestamentShortNames;
	private String[] oldTestamentFullNames;
	private String[] newTestamentFullNames;

	private int[] oldTestamentChapters, newTestamentChapters;

	private boolean isBooksAndChapterUpdated = false;

	private String[] convertJSONArrayToStringArray(JSONArray jsonArray) {
		// Convert JSONArray to String Array
		if (jsonArray != null && jsonArray.length() != 0) {
			String[] strArray = new String[jsonArray.length()];

			String jsonArrayAsString = jsonArray.toString();

			Type type = new TypeToken<Collection<String>>() {
			}.getType();

			Gson gson = new Gson();
			Collection<String> collection = gson.fromJson(jsonArrayAsString,
					type);

			strArray = collection.toArray(strArray);
			return strArray;

		}

		return null;
	}

	public void initialzeGridData() {

		/** for audio bible */
		List<BookEntity> listTaskBook = null;
		BookDBHelper helper = new BookDBHelper(this);
		listTaskBook = helper.read(null, "ProductId = \"" + selectedBibleID
				+ "\"", null, null);

		if (!listTaskBook.isEmpty()) {
			if (listTaskBook.get(0).ProductType.equalsIgnoreCase("Audio")) {
				isAudioBible = true;
				audioBookLoaded = listTaskBook.get(0);
			}
		} else {
			isAudioBible = false;
		}

		if (oldTestamentLayout == null || newTestamentLayout == null
				|| !isBooksAndChapterUpdated) {
			return;
		}

		oldTestamentLayout.removeAllViews();
		newTestamentLayout.removeAllViews();

		addGridItems(oldTestamentLayout, getOldTestamentsShortNamesArray());

		addGridItems(newTestamentLayout, getNewTestamentsShortNamesArray());

		isBooksAndChapterUpdated = false;
	}


	private void setBooksAndChaptersData() {

		JSONObject fileJSONObj = null;
		JSONArray testamentJSONArray = null, booksJSONArray = null;

		boolean isOldTestamentFirst = false;

		try {

			isBooksAndChapterUpdated = true;

			String fileName = CommonUtils
					.getRORBibleDataJSONFilePath(selectedBiblePath);

			File bibleDataJSONFile = new File(fileName);
			String bibleDataText = CommonUtils.readFile(bibleDataJSONFile);

			fileJSONObj = new JSONObject(bibleDataText).getJSONObject("bibleData");

			testamentJSONArray = fileJSONObj.getJSONArray("Testaments");
			booksJSONArray = fileJSONObj.getJSONArray("arrayBooks");

			dictChaptersObj = fileJSONObj.getJSONObject("dictChapters");
			dictVerseObj = fileJSONObj.getJSONObject("dictVerse");

			String testamentName = testamentJSONArray.getJSONObject(0)
					.getString("Testament Name");

			// checking which testament comes first, old or new

			isOldTestamentFirst = testamentName
					.equalsIgnoreCase("Old Testament") ? true : false;

		} catch (Exception e1) {
			return;
		}

		String oldTestamentShorNames[], newTestamentShortNames[], oldTestamentFullNames[], newTestamentFullNames[];
		int oldChapters[], newChapters[];

		int oldTestamentBooksCount = 0, newTestamentBooksCount = 0;

		if (isOldTestamentFirst) {
			try {
				oldTestamentBooksCount = Integer.parseInt(testamentJSONArray
						.getJSONObject(0).getString("BooksCount"));
			} catch (Exception e) {

			}
			try {
				newTestamentBooksCount = Integer.parseInt(testamentJSONArray
						.getJSONObject(1).getString("BooksCount"));
			} catch (Exception e) {

			}
		} else {
			try {
				oldTestamentBooksCount = Integer.parseInt(testamentJSONArray
						.getJSONObject(1).getString("BooksCount"));
			} catch (Exception e) {

			}
			try {
				newTestamentBooksCount = Integer.parseInt(testamentJSONArray
						.getJSONObject(0).getString("BooksCount"));
			} catch (Exception e) {

			}
		}

		try {

			String tempFullName;

			oldTestamentShorNames = new String[oldTestamentBooksCount];
			newTestamentShortNames = new String[newTestamentBooksCount];

			oldTestamentFullNames = new String[oldTestamentBooksCount];
			newTestamentFullNames = new String[newTestamentBooksCount];

			oldChapters = new int[oldTestamentBooksCount];
			newChapters = new int[newTestamentBooksCount];

			for (int i = 0; i < oldTestamentBooksCount; i++) {
				tempFullName = booksJSONArray.getString(i);

				oldTestamentFullNames[i] = tempFullName;

				tempFullName = (tempFullName.equalsIgnoreCase("Philemon") ? "Phlemon" : tempFullName);

				oldChapters[i] = Integer
						.parseInt(dictChaptersObj.getString(tempFullName));

				oldTestamentShorNames[i] = tempFullName.length() > 3 ? tempFullName
						.substring(0, 3) : tempFullName;
				if (oldTestamentShorNames[i].contains(" ")) { // check to handle names like 1 Chronicle / 2 Samuels etc(should display as 1Chr, 2Chr)
					oldTestamentShorNames[i] = tempFullName.length() > 3 ? tempFullName
							.substring(0, 4) : tempFullName;
				}

			}

			int j = 0;

			for (int i = oldTestamentBooksCount; i < booksJSONArray.length(); i++, j++) {
				tempFullName = booksJSONArray.getString(i);

				newTestamentFullNames[j] = tempFullName;
				newChapters[j] = Integer
						.parseInt(dictChaptersObj.getString(tempFullName));

				tempFullName = (tempFullName.equalsIgnoreCase("Philemon") ? "Phlemon" : tempFullName);

				newTestamentShortNames[j] = tempFullName.length() > 3 ? tempFullName
						.substring(0, 3) : tempFullName;

				if (newTestamentShortNames[j].contains(" ")) { // check to handle names like 1 Chronicle / 2 Samuels etc(should display as 1Chr, 2Chr)
					newTestamentShortNames[j] = tempFullName.length() > 3 ? tempFullName
							.substring(0, 4) : tempFullName;
				}

			}

			setOldTestamentShortNames(oldTestamentShorNames);
			setNewTestamentShortNames(newTestamentShortNames);

			setOldTestamentFullNames(oldTestamentFullNames);
			setNewTestamentFullNames(newTestamentFullNames);

			setOldTestamentsChapters(oldChapters);
			setNewTestamentsChapters(newChapters);

		} catch (Exception e) {

		}
	}

	public int getVerseCountOfMainBible(String bookId, String chapterId) {

		int out = 0;
		String value;
		try {
			String key = bookId + " " + chapterId;
			value = dictVerseObj.getString(key);
		} catch (Exception e) {
			return out;
		}

		if (dictVerseObj != null) {
			out = Integer.parseInt(value);
		}

		return out;
	}

	public int[] getOldTestamentsChapters() {
		return oldTestamentChapters;
	}

	private void setOldTestamentsChapters(int[] chapters) {
		oldTestamentChapters = chapters;
	}

	public int[] getNewTestamentsChapters() {
		return newTestamentChapters;
	}

	private void setNewTestamentsChapters(int[] chapters) {
		newTestamentChapters = chapters;
	}

	public String[] getOldTestamentsShortNamesArray() {
		return oldTestamentShortNames;
	}

	private void setOldTestamentShortNames(String[] shortNames) {
		oldTestamentShortNames = shortNames;
	}

	public String[] getNewTestamentsShortNamesArray() {
		return newTestamentShortNames;
	}

	private void setNewTestamentShortNames(String[] shortNames) {
		newTestamentShortNames = shortNames;
	}

	public String[] getOldTestamentsFullNamesArray() {
		return oldTestamentFullNames;
	}

	private void setOldTestamentFullNames(String[] fullNames) {
		oldTestamentFullNames = fullNames;
	}

	public String[] getNewTestamentsFullNamesArray() {
		return newTestamentFullNames;
	}

	private void setNewTestamentFullNames(String[] fullNames) {
		newTestamentFullNames = fullNames;
	}

	// RequestCode for strongs view container
	public static int STRONG_TEXT_ACTIVITY_REQUEST_CODE = 119;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK && data != null
				&& data.hasExtra("FROM_NOTES_SCRIPTURE")) {

			mNavigationDrawerFragment.navigateToStoreFragment(4);
			return;

		} else if (resultCode == RESULT_OK
				&& requestCode == STRONG_TEXT_ACTIVITY_REQUEST_CODE
				&& data != null) {

			/** it comes after from StrongTextScreen provided we have to load chapter data */
			String bidSelected = data.getExtras().getString("bid");
			String cidSelected = data.getExtras().getString("cid");
			String idSelected = data.getExtras().getString("id");

			if (topBar.getVisibility() == View.VISIBLE
					|| topBar.getVisibility() == View.GONE) {
				topBar.setVisibility(View.VISIBLE);
			}

			showChapter(bidSelected, cidSelected, idSelected, true);

		}

		if (requestCode == 2341) {
			showKingsJamesVersion(getFirstBookOfMainBible(), "1", "1", false);
		}

		else if (requestCode == 7454
				&& resultCode == RESULT_OK && data != null && data.hasExtra("SHOW_POPUP_MAINWINDOW")) {

			if (data.getStringExtra("fromPopUpView") != null) {
				showChapter(data.getStringExtra("BUNDLE_BOOK_ID"),
						data.getStringExtra("BUNDLE_CHAPTER_ID"),
						data.getStringExtra("BUNDLE_VERSE_ID"),
						false);
			} else {

				String idSelected = data.getStringExtra("POPUP_REF_ID");
				String bookId = getBookId(idSelected).trim();
				String firstPart = idSelected.split(":")[0];
				String tokens[] = firstPart.split(" ");

				String cid = tokens[tokens.length - 1].trim();

				String idWithoutChapter = idSelected.split(":")[1];
				String vid = idWithoutChapter.trim();
				showChapter(bookId, cid, vid, true);
			}

		}

		else if (requestCode == 7454 && highlightsCount != new HighlightDBHelper(HomeActivity.this).read().size()) {

			if ((resultCode == RESULT_OK
					&& requestCode == 745 || requestCode == 7454)) {

				if (data != null && data.getExtras() != null && !data.getExtras().isEmpty()) {
					if (data.hasExtra("START_NOTES_ACTIVITY")) {

						Bundle extras = data.getExtras();
						Intent intent = new Intent(HomeActivity.this,
								NotesActivity.class);
						intent.putExtras(extras);
						startActivityForResult(intent, requestCode);
						return;

					} else if (data.hasExtra("START_POPUP_ACTIVITY")) {

						Bundle extras = data.getExtras();
						Intent intent = new Intent(HomeActivity.this,
								PopupActivity.class);
						intent.putExtras(extras);
						startActivityForResult(intent, requestCode);
						return;

					} else if (data.hasExtra("show_note_view")) {
						// Notes data
						showNotesInSplitView = true;
					} else {
						// for refrence references
						popupUri = data.getExtras().getString(
								"BUNDLE_REFERENCE_URI");
						popupBid = data.getExtras().getString(
								"BUNDLE_BOOK_ID");
						popupRefId = data.getExtras().getString(
								"BUNDLE_REF_ID");
						popupProductId = data.getExtras().getString(
								"BUNDLE_BIBLE_PRODUCT_ID");
						try {
							popupReferenceTitle = data
									.getExtras()
									.getString(
											"POPUP_TITLE_WITH_REFERENCE");
						} catch (Exception e) {
						}
						showReferencesInSplitView = true;
					}
				} else if (requestCode == 745) {
					showNotesInSplitView = true;
				} else if (requestCode == 7454) {
					try {
						popupUri = data.getExtras().getString("BUNDLE_REFERENCE_URI");
						popupBid = data.getExtras().getString("BUNDLE_BOOK_ID");
						popupRefId = data.getExtras().getString("BUNDLE_REF_ID");
						popupProductId = data.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");
						try {
							popupReferenceTitle = data.getExtras().getString("POPUP_TITLE_WITH_REFERENCE");
						} catch (Exception e) {
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					showReferencesInSplitView = true;
				}
			}
			refreshScreen = true;
			mNavigationDrawerFragment.closeDrawer();
		} else if (requestCode == 741
				&& !TextUtils.isEmpty(UserPreferences.getInstance(HomeActivity.this).getEmail())) {
			refreshScreen = true;
			mNavigationDrawerFragment.closeDrawer();

			// from Notes
			if (isFromNote) {
				isFromNote = false;
				// Show Notes Screen
				callNotesIntent();
			}

		} else if ((resultCode == RESULT_OK
				&& requestCode == 745 || requestCode == 7454)) {

			if (data != null && data.getExtras() != null && !data.getExtras().isEmpty()) {
				if (data.hasExtra("START_NOTES_ACTIVITY")) {
					callNotesIntent();
					return;
				} else if (data.hasExtra("START_POPUP_ACTIVITY")) {

					Bundle extras = data.getExtras();
					Intent intent = new Intent(HomeActivity.this,
							PopupActivity.class);
					intent.putExtras(extras);
					startActivityForResult(intent, requestCode);
					return;

				} else if (data.hasExtra("show_note_view")) {
					// Notes data
					showNotesInSplitView = true;
					showNotesOrReferencesInSplitView();
				} else {

					try {
						if (data.getStringExtra("fromPopUpView") != null) {
							popupUri = data.getExtras().getString("BUNDLE_REFERENCE_URI");
							String referenceTitle = data.getExtras().getString("POPUP_TITLE_WITH_REFERENCE");
							String popupRefId = data.getExtras().getString("BUNDLE_REF_ID");
							String popupProductId = data.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");
							String bookId = data.getExtras().getString("BUNDLE_BOOK_ID");
							String chapterId = data.getExtras().getString("BUNDLE_CHAPTER_ID");
							String verseId = data.getExtras().getString("BUNDLE_VERSE_ID");

							try {
								popupReferenceTitle = data.getExtras().getString("POPUP_TITLE_WITH_REFERENCE");
							} catch (Exception e) {
							}

							showReferencesInSplitView = true;

							showJsonReferencesInSplitView(referenceTitle, popupRefId, popupProductId, bookId, chapterId, verseId);

						} else {

							// for refrence references
							popupUri = data.getExtras().getString("BUNDLE_REFERENCE_URI");
							popupBid = data.getExtras().getString("BUNDLE_BOOK_ID");
							popupRefId = data.getExtras().getString("BUNDLE_REF_ID");
							popupProductId = data.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");

							try {
								popupReferenceTitle = data.getExtras().getString("POPUP_TITLE_WITH_REFERENCE");
							} catch (Exception e) {
							}
							showReferencesInSplitView = true;
							showNotesOrReferencesInSplitView();

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (requestCode == 745) {
				showNotesInSplitView = true;
				showNotesOrReferencesInSplitView();
			} else if (requestCode == 7454) {

				try {
					popupUri = data.getExtras().getString("BUNDLE_REFERENCE_URI");
					popupBid = data.getExtras().getString("BUNDLE_BOOK_ID");
					popupRefId = data.getExtras().getString("BUNDLE_REF_ID");
					popupProductId = data.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");
					try {
						popupReferenceTitle = data.getExtras().getString("POPUP_TITLE_WITH_REFERENCE");
					} catch (Exception e) {
					}
					showReferencesInSplitView = true;
					showNotesOrReferencesInSplitView();

				} catch (Exception e) {
				}
			}
		} else if (745 == requestCode && resultCode == 100) {
			showChapter(bidSelected, cidSelected, idSelected, true);
		}

	}

	public void refreshScreen(String string) {
		if (!isLoading) {
			viewPagerId++;
			try {
				if (getCurrentFragment() instanceof BibleReaderFragment) {
					final BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) getCurrentFragment();
					bibleReaderFragment.addToHistory = false;
					bibleReaderFragment.leftText = "";
					isLoading = true;
					bibleReaderFragment.nextVerseData = null;
					bibleReaderFragment.showBook = true;
					bibleReaderFragment.showChapter = true;
					bibleReaderFragment.isStudentBible = getSelectedBibleID()
							.equalsIgnoreCase("15") ? true : false;
					FragmentTransaction fragmentTransaction = getSupportFragmentManager()
							.beginTransaction();
					fragmentTransaction.detach(bibleReaderFragment);
					fragmentTransaction.commitAllowingStateLoss();
					myProgressDialog = new ProgressDialog(this,
							R.style.CustomDialog);
					myProgressDialog.setMessage(string);
					myProgressDialog.show();

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							bibleReaderFragment.isLoading = false;
							isLoading = false;
							myProgressDialog.dismiss();
							FragmentTransaction fragmentTransaction = getSupportFragmentManager()
									.beginTransaction();
							fragmentTransaction.attach(bibleReaderFragment);
							fragmentTransaction.commitAllowingStateLoss();
						}
					}, 900);

					new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							bibleReaderFragment.isLoading = false;
							isLoading = false;
							myProgressDialog.dismiss();
							FragmentTransaction fragmentTransaction = getSupportFragmentManager()
									.beginTransaction();
							fragmentTransaction.attach(bibleReaderFragment);
							fragmentTransaction.commitAllowingStateLoss();
						}
					}.sendEmptyMessageDelayed(0, 500);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showProductUpdateAlert() {

		AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
		builder.setCancelable(false);
		builder.setTitle(getString(R.string.app_name));
		builder.setIcon(R.mipmap.ic_launcher);

		builder.setMessage(getString(R.string.mes_product_update_completed));

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				try {
					if (getCurrentFragment() != null) {
						if (!getCurrentFragment().isSameFragment(
								BibleReaderFragment.class)) {
							return;
						}

						isProductUpdate = false;
						if (getSelectedBibleFilePath().equalsIgnoreCase(CommonUtils.getRORFreeBibleDirPath(HomeActivity.this))) {
							showKingsJamesVersion(null, null, null, false);
						} else {
							showPaidBible(getSelectedBibleFilePath(), getSelectedBibleName(), getSelectedBibleID(), null, null, null, false);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}


	public ArrayList<BibleSubMenuPOJO> setSubMenu(String pathOfCurrentRORBible) {

		ArrayList<BibleSubMenuPOJO> subMenuList = new ArrayList<>();

		try {
			String subMenuItemsJsonPath = CommonUtils
					.getRORBibleSubMenu(pathOfCurrentRORBible);
			File subMenuJSONFile = new File(subMenuItemsJsonPath);
			String bibleSubMenuItemsText = CommonUtils
					.readFile(subMenuJSONFile);

			JSONObject fileJSONObj = new JSONObject(bibleSubMenuItemsText);
			String subItemsJsonObjStr = fileJSONObj.getJSONArray(
					"BibleSubmenuItems").toString();

			Type type = new TypeToken<Collection<BibleSubMenuPOJO>>() {
			}.getType();
			Gson gson = new Gson();
			Collection<BibleSubMenuPOJO> collection = gson.fromJson(
					subItemsJsonObjStr, type);
			subMenuList = new ArrayList<>(collection);


		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return subMenuList;
	}

	public void setFontFromBibleLayout(TextView textField, String bibleLayout, String fontName) {
		try {
			String fontPath = CommonUtils.getRORBibleLayoutFontsPath(bibleLayout);
			String fontNameWithExt = fontName + ".ttf";
			Typeface myTypeFace = Typeface.createFromFile(new File(fontPath, fontNameWithExt));
			textField.setTypeface(myTypeFace);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getHeaderImagePath(String bibleLayout) {
		try {
			String headerPath = CommonUtils.getRORBibleGeneralImagesPath(bibleLayout) + "/header.png";
			if (new File(headerPath).exists()) {
				return headerPath;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getBookImagePath(String bibleLayout) {
		try {
			String headerPath = CommonUtils.getRORBibleGeneralImagesPath(bibleLayout) + "/book_image.png";
			if (new File(headerPath).exists()) {
				return headerPath;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getChapterImagePath(String bibleLayout) {
		try {
			String headerPath = CommonUtils.getRORBibleGeneralImagesPath(bibleLayout) + "/hdrchpt.png";
			if (new File(headerPath).exists()) {
				return headerPath;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getInspaAudioPlayPath(String bibleLayout) {
		try {
			String headerPath = CommonUtils.getRORBibleGeneralImagesPath(bibleLayout) + "/ic_audio.png";
			if (new File(headerPath).exists()) {
				return headerPath;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getInspaAudioReadPath(String bibleLayout) {
		try {
			String headerPath = CommonUtils.getRORBibleGeneralImagesPath(bibleLayout) + "/ic_read.png";
			if (new File(headerPath).exists()) {
				return headerPath;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
