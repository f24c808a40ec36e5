package com.quarovan.rorbibleipadadhoc.ktx.jsonrefrencepopup;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarovan.rorbibleipadadhoc.BaseActivity;
import com.quarovan.rorbibleipadadhoc.HelpScreenActivity;
import com.quarovan.rorbibleipadadhoc.HomeActivity;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.StrongTextPopupActivity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.model.BibleLayoutPOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.views.RalewayTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reference popup of the JSON bibles: lists the references of a verse (JsonReferencePopUpFragment, read from
 * jsonBible/<book>Ref.json) and shows the text of a chosen reference in a reader (BibleReaderFragment).
 * Started for result by the readers with the extras BUNDLE_BIBLE_PRODUCT_ID, BUNDLE_BOOK_ID, BUNDLE_REFERENCE_URI
 * (the verse, "Book C:V"), REFERENCE_LETTER and POPUP_TITLE_WITH_REFERENCE.
 */
public class JsonReferencePopUpActivity extends BaseActivity {

	public static final int STRONG_TEXT_ACTIVITY_REQUEST_CODE = 119;

	public String uriString = "";
	public String ref;
	public String bid;
	public String refLetter;
	public String chapterVerse;
	public String pathToLoad;
	public String fullBibleVerse;
	public String loadedBookName;
	public String bookName;
	public String chapterName;
	public String verseName;
	public String bookFileName;
	public String selectedBiblePath;

	private String selectedBibleID;
	private String selectedBibleName;
	private String selectedSplitViewBibleID;
	private String bidSelected, cidSelected, idSelected;
	private BibleLayoutPOJO bibleLayoutPOJO;
	private int viewPagerId = 585;
	private int highlightsCount;
	private boolean isLoading = false;
	private ProgressDialog myProgressDialog;
	private RalewayTextView txt_title;
	private View utilityBar;
	private Stack<String[]> states = new Stack<>();

	private JSONObject dictVerseObj;
	private String[] oldTestamentShortNames, newTestamentShortNames, oldTestamentFullNames, newTestamentFullNames;
	private int[] oldTestamentChapters, newTestamentChapters;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_json_reference_pop_up);
		Bundle extras = getIntent().getExtras();
		selectedBibleID = extras.getString("BUNDLE_BIBLE_PRODUCT_ID");
		selectedBibleName = CommonUtils.getBibleBookFileName(this, selectedBibleID);
		bookFileName = selectedBibleName;
		selectedBiblePath = CommonUtils.getBibleBookFilePath(this, selectedBibleID);
		setBibleLayoutData();
		setBooksAndChaptersData();

		txt_title = findViewById(R.id.txt_title);
		utilityBar = findViewById(R.id.utilityBar);
		View.OnClickListener utilityListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((BibleReaderFragment) getCurrentFragment()).handleUtilityMenuClicked(v);
			}
		};
		for (int id : new int[]{R.id.bookMarkView, R.id.img_hightlight, R.id.img_share, R.id.img_sharenotes}) {
			utilityBar.findViewById(id).setOnClickListener(utilityListener);
		}
		findViewById(R.id.txt_switch).setOnClickListener(new JsonReferencePopUpActivitySwitchViewListenerClosure(this));
		findViewById(R.id.txt_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		showReferenceFragment(extras.getString("POPUP_TITLE_WITH_REFERENCE", ""), selectedBibleID,
				extras.getString("BUNDLE_BOOK_ID"), extras.getString("BUNDLE_REFERENCE_URI"), extras.getString("REFERENCE_LETTER"));
	}

	/** Lists the references of the verse refLocation ("Book C:V"), read from jsonBible/<bid>Ref.json. */
	public void showReferenceFragment(String ref, String bibleId, String bid, String refLocation, String refLetter) {
		this.ref = ref;
		this.selectedBibleID = bibleId;
		this.bid = bid;
		this.refLetter = refLetter;
		chapterVerse = refLocation;
		pathToLoad = refLocation;
		fullBibleVerse = refLocation;
		loadedBookName = HomeActivity.getBookId(refLocation).trim();
		bookName = loadedBookName;
		String[] chapterAndVerse = refLocation.substring(refLocation.lastIndexOf(' ') + 1).split(":");
		chapterName = chapterAndVerse[0];
		verseName = chapterAndVerse[1];
		uriString = "mp://app_action?sel=dTW:&vD=" + refLocation;

		JsonReferencePopUpFragment fragment = new JsonReferencePopUpFragment();
		fragment.setCurrentRef(ref);
		showFragment(fragment);
	}

	/** Shows the text of a reference taken from the list ("Book C:V", may end with ',' or be a range "C:V-V"). */
	public void showBible(String ref) {
		String reference = ref.replace(",", "").replace(";", "").trim();
		String[] chapterAndVerse = reference.substring(reference.lastIndexOf(' ') + 1).split(":");
		bookName = getFullBookName(HomeActivity.getBookId(reference).trim());
		chapterName = chapterAndVerse[0];
		verseName = chapterAndVerse.length > 1 ? chapterAndVerse[1].split("-")[0] : "1";
		fullBibleVerse = bookName + " " + chapterName + ":" + verseName;
		uriString = "mp://app_action?sel=dBib:&vD=" + fullBibleVerse;

		BibleReaderFragment fragment = new BibleReaderFragment();
		Bundle bundle = new Bundle();
		bundle.putString("BUNDLE_BOOK_ID", bookName);
		bundle.putString("BUNDLE_CHAPTER_ID", chapterName);
		bundle.putString("BUNDLE_VERSE_ID", verseName);
		fragment.setArguments(bundle);
		setTitleText(fullBibleVerse);
		showFragment(fragment);
	}

	private String getFullBookName(String name) {
		String[][] fullNames = {oldTestamentFullNames, newTestamentFullNames};
		String[][] shortNames = {oldTestamentShortNames, newTestamentShortNames};
		for (int t = 0; t < fullNames.length; t++) {
			for (int i = 0; i < fullNames[t].length; i++) {
				if (fullNames[t][i].equalsIgnoreCase(name) || shortNames[t][i].equalsIgnoreCase(name)) {
					return fullNames[t][i];
				}
			}
		}
		return name;
	}

	private void showFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment);
		if (getCurrentFragment() != null) {
			transaction.addToBackStack(null);
		}
		transaction.commitAllowingStateLoss();
		states.push(new String[]{uriString, ref, bid, refLetter, chapterVerse, pathToLoad, fullBibleVerse,
				loadedBookName, bookName, chapterName, verseName, selectedBibleID});
	}

	@Override
	public void onBackPressed() {
		if (states.size() > 1) {
			states.pop();
			String[] state = states.peek();
			uriString = state[0];
			ref = state[1];
			bid = state[2];
			refLetter = state[3];
			chapterVerse = state[4];
			pathToLoad = state[5];
			fullBibleVerse = state[6];
			loadedBookName = state[7];
			bookName = state[8];
			chapterName = state[9];
			verseName = state[10];
			selectedBibleID = state[11];
			showOrHideUtilityBar(uriString.contains("sel=dBib:"));
		}
		super.onBackPressed();
	}

	public Fragment getCurrentFragment() {
		return getSupportFragmentManager().findFragmentById(R.id.container);
	}

	public void showOrHideUtilityBar(boolean show) {
		utilityBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public String getTitleText() {
		return txt_title.getText().toString();
	}

	public void setTitleText(String title) {
		txt_title.setText(title);
	}

	public void showStrongTextPopupView(String text, BibleLayoutPOJO bibleLayoutPOJO, String selectedDictionaryFilePath, BookEntity book) {
		Intent mIntent = new Intent(this, StrongTextPopupActivity.class);
		mIntent.putExtra("IS_RESOURCE", book.isResource());
		mIntent.putExtra("BUNDLE_STRONG_TEXT", text);
		mIntent.putExtra("BUNDLE_HERBREW_SETTINGS", bibleLayoutPOJO.HebrewSettings);
		mIntent.putExtra("BUNDLE_GREEK_SETTINGS", bibleLayoutPOJO.GreekSettings);
		mIntent.putExtra("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", selectedDictionaryFilePath);
		mIntent.putExtra("oldTestShNames", oldTestamentShortNames);
		mIntent.putExtra("newTestShNames", newTestamentShortNames);
		mIntent.putExtra("oldTestFullNames", oldTestamentFullNames);
		mIntent.putExtra("newTestFullNames", newTestamentFullNames);
		startActivityForResult(mIntent, STRONG_TEXT_ACTIVITY_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == STRONG_TEXT_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
			// a verse chosen in the word search of the dictionary popup
			showBible(data.getStringExtra("bid") + " " + data.getStringExtra("cid") + ":" + data.getStringExtra("id"));
			showOrHideUtilityBar(true);
		}
	}

	/** Notes are written in the reader's notes screen: the caller opens it on START_NOTES_ACTIVITY. */
	public void showNotes() {
		if (TextUtils.isEmpty(UserPreferences.getInstance(this).getEmail())) {
			CommonUtils.showUtilitiesAlert(this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					navigateToSignUpLayout();
				}
			});
		} else {
			Intent intent = new Intent();
			intent.putExtra("START_NOTES_ACTIVITY", true);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	public void navigateToSignUpLayout() {
		startActivity(HelpScreenActivity.getIntent(this));
	}

	public void refreshScreen(String string) {
		if (!isLoading && getCurrentFragment() instanceof BibleReaderFragment) {
			final BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) getCurrentFragment();
			viewPagerId++;
			isLoading = true;
			bibleReaderFragment.leftText = "";
			bibleReaderFragment.nextVerseData = null;
			bibleReaderFragment.showBook = true;
			bibleReaderFragment.showChapter = true;
			getSupportFragmentManager().beginTransaction().detach(bibleReaderFragment).commitAllowingStateLoss();
			myProgressDialog = new ProgressDialog(this, R.style.CustomDialog);
			myProgressDialog.setMessage(string);
			myProgressDialog.show();

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					isLoading = false;
					myProgressDialog.dismiss();
					getSupportFragmentManager().beginTransaction().attach(bibleReaderFragment).commitAllowingStateLoss();
				}
			}, 900);
		}
	}

	public void setHighlightsCount(int highlightsCount) {
		this.highlightsCount = highlightsCount;
	}

	public int getViewPagerId() {
		return viewPagerId;
	}

	public void setViewPagerId(int viewPagerId) {
		this.viewPagerId = viewPagerId;
	}

	public String getSelectedBibleID() {
		return selectedBibleID;
	}

	public String getSelectedBibleName() {
		return selectedBibleName;
	}

	public String getSelectedBiblePath() {
		return selectedBiblePath;
	}

	public String getSelectedBibleFilePath() {
		return selectedBiblePath;
	}

	public void setSelectedSplitViewBibleID(String selectedBibleID) {
		selectedSplitViewBibleID = selectedBibleID;
		CommonUtils.saveVerseJSONDataIntoSettings(this, selectedBibleID, bibleLayoutPOJO);
	}

	public BibleLayoutPOJO getBibleLayoutPOJO() {
		return bibleLayoutPOJO;
	}

	public String getBidSelected() {
		return bidSelected;
	}

	public void setBidSelected(String bidSelected) {
		this.bidSelected = bidSelected;
	}

	public String getCidSelected() {
		return cidSelected;
	}

	public void setCidSelected(String cidSelected) {
		this.cidSelected = cidSelected;
	}

	public String getIdSelected() {
		return idSelected;
	}

	public void setIdSelected(String idSelected) {
		this.idSelected = idSelected;
	}

	private void setBibleLayoutData() {
		try {
			String jsonObjectString = CommonUtils.readFile(new File(CommonUtils.getRORBibleLayout(selectedBiblePath)));
			bibleLayoutPOJO = new Gson().fromJson(new JSONObject(jsonObjectString).toString(), BibleLayoutPOJO.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Books, short names and chapter counts of both testaments, from the bible's data.json (as HomeActivity reads them). */
	private void setBooksAndChaptersData() {
		try {
			JSONObject fileJSONObj = new JSONObject(CommonUtils.readFile(new File(CommonUtils.getRORBibleDataJSONFilePath(selectedBiblePath))))
					.getJSONObject("bibleData");
			JSONArray testamentJSONArray = fileJSONObj.getJSONArray("Testaments");
			JSONArray booksJSONArray = fileJSONObj.getJSONArray("arrayBooks");
			JSONObject dictChaptersObj = fileJSONObj.getJSONObject("dictChapters");
			dictVerseObj = fileJSONObj.getJSONObject("dictVerse");

			int oldIndex = testamentJSONArray.getJSONObject(0).getString("Testament Name").equalsIgnoreCase("Old Testament") ? 0 : 1;
			int oldTestamentBooksCount = testamentJSONArray.getJSONObject(oldIndex).optInt("BooksCount");
			int newTestamentBooksCount = testamentJSONArray.length() > 1 ? testamentJSONArray.getJSONObject(1 - oldIndex).optInt("BooksCount") : 0;

			oldTestamentShortNames = new String[oldTestamentBooksCount];
			newTestamentShortNames = new String[newTestamentBooksCount];
			oldTestamentFullNames = new String[oldTestamentBooksCount];
			newTestamentFullNames = new String[newTestamentBooksCount];
			oldTestamentChapters = new int[oldTestamentBooksCount];
			newTestamentChapters = new int[newTestamentBooksCount];

			for (int i = 0; i < booksJSONArray.length(); i++) {
				boolean isOld = i < oldTestamentBooksCount;
				int j = isOld ? i : i - oldTestamentBooksCount;
				String fullName = booksJSONArray.getString(i);
				String tempFullName = fullName.equalsIgnoreCase("Philemon") ? "Phlemon" : fullName;
				String shortName = tempFullName.length() > 3 ? tempFullName.substring(0, 3) : tempFullName;
				if (shortName.contains(" ")) { // names like 1 Chronicles / 2 Samuel show as 1Chr, 2Sam
					shortName = tempFullName.substring(0, 4);
				}
				(isOld ? oldTestamentFullNames : newTestamentFullNames)[j] = fullName;
				(isOld ? oldTestamentShortNames : newTestamentShortNames)[j] = shortName;
				(isOld ? oldTestamentChapters : newTestamentChapters)[j] = Integer.parseInt(dictChaptersObj.getString(isOld ? tempFullName : fullName));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String[] getOldTestamentsFullNamesArray() {
		return oldTestamentFullNames;
	}

	public String[] getNewTestamentsFullNamesArray() {
		return newTestamentFullNames;
	}

	public int getVerseCountOfMainBible(String bookId, String chapterId) {
		try {
			return Integer.parseInt(dictVerseObj.getString(bookId + " " + chapterId));
		} catch (Exception e) {
			return 0;
		}
	}

	public int getChaptersCountOfMainBible(String name) {
		try {
			int position = Arrays.asList(oldTestamentFullNames).indexOf(name);
			if (position < 0) {
				return newTestamentChapters[Arrays.asList(newTestamentFullNames).indexOf(name)];
			}
			return oldTestamentChapters[position];
		} catch (Exception e) {
			return 0;
		}
	}

	public String getNextBookOfMainBible(String name) {
		try {
			String[] arr_books = oldTestamentFullNames;
			int position = Arrays.asList(arr_books).indexOf(name);
			if (position < 0) {
				arr_books = newTestamentFullNames;
				position = Arrays.asList(arr_books).indexOf(name);
			} else if (position + 1 == arr_books.length) {
				return newTestamentFullNames[0];
			}
			if (position >= 0 && position + 1 < arr_books.length) {
				return arr_books[position + 1];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String getFirstBookOfMainBible() {
		try {
			return oldTestamentFullNames[0];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String getPreviousBookOfMainBible(String name) {
		try {
			List<String> oldBooks = Arrays.asList(oldTestamentFullNames);
			int position = oldBooks.indexOf(name);
			if (position < 0) {
				position = Arrays.asList(newTestamentFullNames).indexOf(name);
				if (position == 0) {
					return oldTestamentFullNames[oldTestamentFullNames.length - 1];
				} else if (position > 0) {
					return newTestamentFullNames[position - 1];
				}
			} else if (position > 0) {
				return oldTestamentFullNames[position - 1];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public ArrayList<String> getPreviousVerseDetailsMainBible(String bookName, String chapter, String verse) {
		ArrayList<String> list = new ArrayList<>();
		int versCount = getVerseCountOfMainBible(bookName, chapter);
		if (verse != null) {
			versCount = Integer.parseInt(verse);
		}
		if ((versCount - 1) > 0) {
			verse = String.valueOf(versCount - 1);
		} else if ((Integer.parseInt(chapter) - 1) > 0) {
			chapter = String.valueOf(Integer.parseInt(chapter) - 1);
			verse = String.valueOf(getVerseCountOfMainBible(bookName, chapter));
		} else {
			bookName = getPreviousBookOfMainBible(bookName);
			chapter = String.valueOf(getChaptersCountOfMainBible(bookName));
			verse = String.valueOf(getVerseCountOfMainBible(bookName, chapter));
		}
		list.add(bookName);
		list.add(chapter.equalsIgnoreCase("0") ? "1" : chapter);
		list.add(verse.equalsIgnoreCase("0") ? "1" : verse);
		return list;
	}

	public ArrayList<String> getPreviousRootVerseDetailsMainBible(String bookName, String chapter, String verse, int total) {
		ArrayList<String> list = new ArrayList<>();
		int versCount = TextUtils.isEmpty(verse) ? getVerseCountOfMainBible(bookName, chapter) : Integer.parseInt(verse);
		if (versCount > total) {
			verse = String.valueOf(versCount - total);
		} else {
			int remaining = versCount;
			while (remaining < total) {
				if ((Integer.parseInt(chapter) - 1) > 0) {
					chapter = String.valueOf(Integer.parseInt(chapter) - 1);
					versCount = getVerseCountOfMainBible(bookName, chapter);
				} else {
					bookName = getPreviousBookOfMainBible(bookName);
					chapter = String.valueOf(getChaptersCountOfMainBible(bookName));
					versCount = getVerseCountOfMainBible(bookName, chapter);
				}
				if (versCount == 0) {
					bookName = getFirstBookOfMainBible();
					chapter = "1";
					verse = "1";
					remaining = total;
				} else if ((total - remaining) > versCount) {
					remaining += versCount;
					verse = String.valueOf(versCount);
				} else {
					verse = String.valueOf(versCount - (total - remaining));
					remaining = total;
				}
			}
		}
		list.add(bookName);
		list.add(chapter.equalsIgnoreCase("0") ? "1" : chapter);
		list.add(verse.equalsIgnoreCase("0") ? "1" : verse);
		return list;
	}

	public void setFontFromBibleLayout(TextView textField, String bibleLayout, String fontName) {
		try {
			String fontPath = CommonUtils.getRORBibleLayoutFontsPath(bibleLayout);
			textField.setTypeface(Typeface.createFromFile(new File(fontPath, fontName + ".ttf")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getGeneralImagePath(String bibleLayout, String imageName) {
		String path = CommonUtils.getRORBibleGeneralImagesPath(bibleLayout) + "/" + imageName;
		return new File(path).exists() ? path : null;
	}

	public String getHeaderImagePath(String bibleLayout) {
		return getGeneralImagePath(bibleLayout, "header.png");
	}

	public String getBookImagePath(String bibleLayout) {
		return getGeneralImagePath(bibleLayout, "book_image.png");
	}

	public String getChapterImagePath(String bibleLayout) {
		return getGeneralImagePath(bibleLayout, "hdrchpt.png");
	}

	public String getInspaAudioPlayPath(String bibleLayout) {
		return getGeneralImagePath(bibleLayout, "ic_audio.png");
	}

	public String getInspaAudioReadPath(String bibleLayout) {
		return getGeneralImagePath(bibleLayout, "ic_read.png");
	}
}
