package com.quarovan.rorbibleipadadhoc.studyplanner.bibleReader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarovan.rorbibleipadadhoc.NotesActivity;
import com.quarovan.rorbibleipadadhoc.PopupActivity;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.database.helpers.HighlightDBHelper;
import com.quarovan.rorbibleipadadhoc.model.BibleSubMenuPOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyPlannerBibleHome extends FragmentActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	public String bidSelected;
	public String cidSelected;
	public String idSelected;
	public static int STRONG_TEXT_ACTIVITY_REQUEST_CODE = 119;
	boolean isLoading = false;
	private ProgressDialog myProgressDialog;

	/**
	 * Fragment managing the behaviors, interactions and presentation of the
	 * navigation drawer.
	 */
	public NavigationDrawerFragment mNavigationDrawerFragment;
	public View topBar;

	private String[] oldTestamentFullNames;
	private String[] newTestamentShortNames;
	private String[] newTestamentFullNames;
	private boolean isProductUpdate = false;
	public boolean refreshScreen = false;

	public int viewPagerId = 585;

	public boolean isFromNote = false;

	public int highlightsCount = 0;

	private String popupUri;
	private String popupBid;
	private String popupRefId;
	private String popupProductId;
	private String popupReferenceTitle;
	private boolean showNotesInSplitView;
	private boolean showReferencesInSplitView;

	private void setNewTestamentShortNames(String[] newTestamentShortNames) {
		this.newTestamentShortNames = newTestamentShortNames;
	}

	public String[] getOldTestamentsFullNamesArray() {
		return oldTestamentFullNames;
	}

	private void setOldTestamentFullNames(String[] oldTestamentFullNames) {
		this.oldTestamentFullNames = oldTestamentFullNames;
	}

	public String[] getNewTestamentsFullNamesArray() {
		return newTestamentFullNames;
	}

	private void setNewTestamentFullNames(String[] newTestamentFullNames) {
		this.newTestamentFullNames = newTestamentFullNames;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && data != null
				&& data.hasExtra("FROM_NOTES_SCRIPTURE")) {
			mNavigationDrawerFragment
					.navigateToStoreFragment(4);
			return;
		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == STRONG_TEXT_ACTIVITY_REQUEST_CODE
				&& null != data) {
			String bid = data.getExtras().getString("bid");
			String cid = data.getExtras().getString("cid");
			String id = data.getExtras().getString("id");

			if (topBar.getVisibility() == View.VISIBLE
					|| topBar.getVisibility() == View.GONE) {
				topBar.setVisibility(View.VISIBLE);
			}
			showChapter(bid, cid, id, true);
		}
		if (requestCode == 2341) {
			showKingsJamesVersion(getFirstBookOfMainBible(), "1", "1", false);
		} else if (requestCode == 7454
				&& resultCode == Activity.RESULT_OK && null != data
				&& data.hasExtra("SHOW_POPUP_MAINWINDOW")) {
			if (null != data.getStringExtra("fromPopUpView")) {
				showChapter(data.getStringExtra("BUNDLE_BOOK_ID"),
						data.getStringExtra("BUNDLE_CHAPTER_ID"),
						data.getStringExtra("BUNDLE_VERSE_ID"), false);
			} else {
				String refId = data.getStringExtra("POPUP_REF_ID");

				String bid = getBookId(refId).trim();

				// The chapter is the last word before ':' and the verse follows it
				String[] refIdArr = refId.split(":");
				String firstPart = refIdArr[0].split(" ")[refIdArr[0]
						.split(" ").length - 1].trim();
				String chapId = firstPart;

				String verseId = refIdArr[1].trim();

				showChapter(bid, chapId, verseId, true);
			}
		} else if (requestCode == 7454
				&& highlightsCount != new HighlightDBHelper(this).read().size()) {
			if ((resultCode == Activity.RESULT_OK && requestCode == 745)
					|| requestCode == 7454) {
				if (data != null && data.getExtras() != null
						&& !data.getExtras().isEmpty()) {
					if (data.hasExtra("START_NOTES_ACTIVITY")) {
						Bundle bundle = data.getExtras();
						Intent intent = new Intent(
								StudyPlannerBibleHome.this,
								NotesActivity.class);
						intent.putExtras(bundle);
						startActivityForResult(intent, requestCode);
						return;
					} else if (data
							.hasExtra("START_POPUP_ACTIVITY")) {
						Bundle bundle = data.getExtras();
						Intent intent = new Intent(
								StudyPlannerBibleHome.this,
								PopupActivity.class);
						intent.putExtras(bundle);
						startActivityForResult(intent, requestCode);
						return;
					} else if (data.hasExtra("show_note_view")) {
						showNotesInSplitView = true;
					} else {
						popupUri = data.getExtras().getString(
								"BUNDLE_REFERENCE_URI");
						popupBid = data.getExtras().getString("BUNDLE_BOOK_ID");
						popupRefId = data.getExtras().getString("BUNDLE_REF_ID");
						popupProductId = data.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");
						try {
							popupReferenceTitle = data.getExtras().getString(
									"POPUP_TITLE_WITH_REFERENCE");
						} catch (Exception e) {
						}
						showReferencesInSplitView = true;
					}
				} else if (requestCode == 745) {
					showNotesInSplitView = true;
				} else if (requestCode == 7454) {
					try {
						popupUri = data.getExtras().getString(
								"BUNDLE_REFERENCE_URI");
						popupBid = data.getExtras().getString("BUNDLE_BOOK_ID");
						popupRefId = data.getExtras().getString("BUNDLE_REF_ID");
						popupProductId = data.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");
						try {
							popupReferenceTitle = data.getExtras().getString(
									"POPUP_TITLE_WITH_REFERENCE");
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
				&& !TextUtils.isEmpty(UserPreferences.getInstance(
				StudyPlannerBibleHome.this).getEmail())) {
			refreshScreen = true;
			mNavigationDrawerFragment.closeDrawer();
			if (isFromNote) {
				isFromNote = false;
				callNotesIntent();
			}
		} else if ((resultCode == Activity.RESULT_OK && requestCode == 745)
				|| requestCode == 7454) {
			if (data != null && data.getExtras() != null
					&& !data.getExtras().isEmpty()) {
				if (data.hasExtra("START_NOTES_ACTIVITY")) {
					callNotesIntent();
				} else if (data.hasExtra("START_POPUP_ACTIVITY")) {
					Bundle bundle = data.getExtras();
					Intent intent = new Intent(StudyPlannerBibleHome.this,
							PopupActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, requestCode);
				} else if (data.hasExtra("show_note_view")) {
					showNotesInSplitView = true;
					showNotesOrReferencesInSplitView();
				} else {
					try {
						if (null != data.getStringExtra("fromPopUpView")) {
							popupUri = data.getExtras().getString(
									"BUNDLE_REFERENCE_URI");
							String popupTitleWithRef = data.getExtras().getString(
									"POPUP_TITLE_WITH_REFERENCE");
							String popupRefId = data.getExtras().getString("BUNDLE_REF_ID");
							String popupProductId = data.getExtras().getString(
									"BUNDLE_BIBLE_PRODUCT_ID");
							String popupBookId = data.getExtras().getString("BUNDLE_BOOK_ID");
							String chaptarId = data.getExtras().getString("BUNDLE_CHAPTER_ID");
							String verseId = data.getExtras().getString("BUNDLE_VERSE_ID");
							try {
								popupReferenceTitle = data.getExtras().getString(
										"POPUP_TITLE_WITH_REFERENCE");
							} catch (Exception e) {
							}
							showReferencesInSplitView = true;
							showJsonReferencesInSplitView(popupTitleWithRef,
									popupRefId, popupProductId, popupBookId,
									chaptarId, verseId);

						} else {
							popupUri = data.getExtras().getString(
									"BUNDLE_REFERENCE_URI");
							popupBid = data.getExtras().getString("BUNDLE_BOOK_ID");
							popupRefId = data.getExtras().getString("BUNDLE_REF_ID");
							popupProductId = data.getExtras().getString(
									"BUNDLE_BIBLE_PRODUCT_ID");
							try {
								popupReferenceTitle = data.getExtras().getString(
										"POPUP_TITLE_WITH_REFERENCE");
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
					popupUri = data.getExtras().getString(
							"BUNDLE_REFERENCE_URI");
					popupBid = data.getExtras().getString("BUNDLE_BOOK_ID");
					popupRefId = data.getExtras().getString("BUNDLE_REF_ID");
					popupProductId = data.getExtras().getString(
							"BUNDLE_BIBLE_PRODUCT_ID");
					try {
						popupReferenceTitle = data.getExtras().getString(
								"POPUP_TITLE_WITH_REFERENCE");
					} catch (Exception e) {
					}
					showReferencesInSplitView = true;
					showNotesOrReferencesInSplitView();
				} catch (Exception e) {
				}
			}
		} else if (requestCode == 745
				&& resultCode == 100) {
			showChapter(bidSelected, cidSelected, idSelected, true);
		}
	}

	public void refreshScreen(String message) {
		if (!isLoading) {
			viewPagerId++;
			try {
				final BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) getCurrentFragment();
				bibleReaderFragment.addToHistory = false;
				bibleReaderFragment.leftText = "";
				isLoading = true;
				bibleReaderFragment.nextVerseData = null;
				bibleReaderFragment.showBook = true;
				bibleReaderFragment.showChapter = true;
				bibleReaderFragment.isStudentBible = getSelectedBibleID()
						.equalsIgnoreCase("15");
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				ft.detach(bibleReaderFragment);
				ft.commitAllowingStateLoss();
				myProgressDialog = new ProgressDialog(StudyPlannerBibleHome.this,
						R.style.CustomDialog);
				myProgressDialog.setMessage(message);
				myProgressDialog.show();

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						bibleReaderFragment.isLoading = false;
						isLoading = false;

						myProgressDialog.dismiss();

						FragmentTransaction ft = getSupportFragmentManager()
								.beginTransaction();
						ft.attach(bibleReaderFragment);
						ft.commitAllowingStateLoss();
					}
				}, 900);

				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						bibleReaderFragment.isLoading = false;
						isLoading = false;
						myProgressDialog.dismiss();
						FragmentTransaction ft = getSupportFragmentManager()
								.beginTransaction();
						ft.attach(bibleReaderFragment);
						ft.commitAllowingStateLoss();
					}
				}.sendEmptyMessageDelayed(0, 500);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showProductUpdateAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(StudyPlannerBibleHome.this);
		alertDialog.setCancelable(false);
		alertDialog.setTitle(getString(R.string.app_name));
		alertDialog.setIcon(R.mipmap.ic_launcher);
		alertDialog.setMessage(getString(R.string.mes_product_update_completed));
		alertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						try {
							if (null != getCurrentFragment()
									&& getCurrentFragment().isSameFragment(
									BibleReaderFragment.class)) {
								isProductUpdate = false;
								if (getSelectedBibleFilePath()
										.equalsIgnoreCase(
												CommonUtils
														.getRORFreeBibleDirPath(StudyPlannerBibleHome.this))) {
									showKingsJamesVersion(null, null, null,
											false);
								} else {
									showPaidBible(getSelectedBibleFilePath(),
											getSelectedBibleName(),
											getSelectedBibleID(), null, null,
											null, false);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
		alertDialog.create().show();
	}

	/**
	 * Reads the submenu items from the bible's submenu JSON file.
	 */
	public ArrayList<BibleSubMenuPOJO> setSubMenu(String folderName) {
		try {
			String response = CommonUtils.readFile(new File(
					CommonUtils.getRORBibleSubMenu(folderName)));
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jsonArray = jsonObject.getJSONArray("BibleSubmenuItems");
			Type listType = new TypeToken<Collection<BibleSubMenuPOJO>>() {
			}.getType();
			Collection<BibleSubMenuPOJO> list = (Collection<BibleSubMenuPOJO>) new Gson()
					.fromJson(jsonArray.toString(), listType);
			ArrayList<BibleSubMenuPOJO> pojos = new ArrayList<BibleSubMenuPOJO>(
					list);
			return pojos;
		} catch (JSONException e){
			e.printStackTrace();
		}
		return new ArrayList<>();
	}

	public void setFontFromBibleLayout(TextView textview, String folderName, String fontName) {
		try {
			Typeface f = Typeface.createFromFile(new File(CommonUtils
					.getRORBibleLayoutFontsPath(folderName), fontName + ".ttf"));
			textview.setTypeface(f);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getHeaderImagePath(String folderName) {
		try {
			String path = CommonUtils.getRORBibleGeneralImagesPath(folderName)
					+ "/header.png";
			File f = new File(path);
			if (f.exists()) {
				return path;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getBookImagePath(String folderName) {
		try {
			String path = CommonUtils.getRORBibleGeneralImagesPath(folderName)
					+ "/book_image.png";
			File f = new File(path);
			if (f.exists()) {
				return path;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getChapterImagePath(String folderName) {
		try {
			String path = CommonUtils.getRORBibleGeneralImagesPath(folderName)
					+ "/hdrchpt.png";
			File f = new File(path);
			if (f.exists()) {
				return path;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getInspaAudioPlayPath(String folderName) {
		try {
			String path = CommonUtils.getRORBibleGeneralImagesPath(folderName)
					+ "/ic_audio.png";
			File f = new File(path);
			if (f.exists()) {
				return path;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getInspaAudioReadPath(String folderName) {
		try {
			String path = CommonUtils.getRORBibleGeneralImagesPath(folderName)
					+ "/ic_read.png";
			File f = new File(path);
			if (f.exists()) {
				return path;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public int getChaptersCountOfMainBible(String bookFullName) {
		try {
			String[] oldTestaments = getOldTestamentsFullNamesArray();
			List<String> oldNames = new ArrayList<String>(
					Arrays.asList(oldTestaments));
			int index = oldNames.indexOf(String.valueOf(bookFullName));
			if (index < 0) {
				String[] newTestaments = getNewTestamentsFullNamesArray();
				oldNames = new ArrayList<String>(Arrays.asList(newTestaments));
				index = oldNames.indexOf(String.valueOf(bookFullName));
				int[] newTestamentsChapters = getNewTestamentsChapters();
				return newTestamentsChapters[index];
			} else {
				int[] oldTestamentsChapters = getOldTestamentsChapters();
				return oldTestamentsChapters[index];
			}
		} catch (Exception e) {
			return 0;
		}
	}

	public String getNextBookOfMainBible(String bookFullName) {
		try {
			String[] oldTestaments = getOldTestamentsFullNamesArray();
			List<String> oldNames = new ArrayList<String>(
					Arrays.asList(oldTestaments));
			int index = oldNames.indexOf(String.valueOf(bookFullName));

			if (index < 0) {
				String[] newTestaments = getNewTestamentsFullNamesArray();
				oldNames = new ArrayList<String>(Arrays.asList(newTestaments));
				index = oldNames.indexOf(String.valueOf(bookFullName));
				if (0 <= index) {
					if (index + 1 < oldNames.size()) {
						return newTestaments[index + 1];
					}
				}
			} else {
				if (0 <= index) {
					if (index + 1 < oldNames.size()) {
						return oldTestaments[index + 1];
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String getFirstBookOfMainBible() {
		String bookFullName = "";
		try {
			String[] oldTestaments = getOldTestamentsFullNamesArray();
			bookFullName = oldTestaments[0];
			return bookFullName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bookFullName;
	}

	public String getPreviousBookOfMainBible(String bookFullName) {
		try {
			String[] oldTestaments = getOldTestamentsFullNamesArray();
			List<String> oldNames = new ArrayList<String>(
					Arrays.asList(oldTestaments));
			int index = oldNames.indexOf(String.valueOf(bookFullName));

			if (index < 0) {
				String[] newTestaments = getNewTestamentsFullNamesArray();
				oldNames = new ArrayList<String>(Arrays.asList(newTestaments));
				index = oldNames.indexOf(String.valueOf(bookFullName));
				if (0 == index) {
					return oldTestaments[oldTestaments.length - 1];
				} else if (0 < index) {
					return newTestaments[index - 1];
				}
			} else {
				if (0 < index) {
					return oldTestaments[index - 1];
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public ArrayList<String> getPreviousVerseDetailsMainBible(String bookName,
															  String chapId, String verseId) {
		ArrayList<String> values = new ArrayList<String>();
		int verseCount = getVerseCountOfMainBible(bookName, chapId);
		if (null != verseId) {
			verseCount = Integer.parseInt(verseId);
		}
		String prevVerse;
		if (0 < (verseCount - 1)) {
			prevVerse = String.valueOf(--verseCount);
		} else {
			int chap = Integer.parseInt(chapId);
			if (0 < (chap - 1)) {
				chapId = String.valueOf((--chap));
				prevVerse = String
						.valueOf(getVerseCountOfMainBible(bookName, chapId));
			} else {
				bookName = getPreviousBookOfMainBible(bookName);
				chapId = String.valueOf(getChaptersCountOfMainBible(bookName));
				prevVerse = String.valueOf(getVerseCountOfMainBible(bookName,
						chapId));
			}

		}
		values.add(bookName);
		values.add(chapId.equalsIgnoreCase("0") ? "1" : chapId);
		values.add(prevVerse.equalsIgnoreCase("0") ? "1" : prevVerse);
		return values;
	}

	public ArrayList<String> getPreviousRootVerseDetailsMainBible(
			String bookName, String chapterId, String verseId, int displayCount) {
		ArrayList<String> values = new ArrayList<>();
		int verseCount = 0;
		if (TextUtils.isEmpty(verseId)) {
			verseCount = getVerseCountOfMainBible(bookName, chapterId);
		} else {
			verseCount = Integer.parseInt(verseId);
		}

		if (verseCount > displayCount) {
			verseId = String.valueOf(verseCount - displayCount);
		} else {
			// Walk back through previous chapters until enough verses are collected
			while (verseCount < displayCount) {
				int chapId = Integer.parseInt(chapterId);
				int total = 0;
				if (0 < (chapId - 1)) {
					chapterId = String.valueOf((--chapId));
					total = getVerseCountOfMainBible(bookName, chapterId);
				} else {
					bookName = getPreviousBookOfMainBible(bookName);
					chapterId = String.valueOf(getChaptersCountOfMainBible(bookName));
					total = getVerseCountOfMainBible(bookName, chapterId);
				}
				if (total == 0) {
					bookName = getFirstBookOfMainBible();
					verseCount = displayCount;
					chapterId = "1";
					verseId = "1";
					continue;
				} else if ((displayCount - verseCount) > total) {
					verseCount += total;
				} else {
					total = total - (displayCount - verseCount);
					verseCount = displayCount;
				}
				verseId = String.valueOf(total);
			}
		}
		values.add(bookName);
		values.add(chapterId.equalsIgnoreCase("0") ? "1" : chapterId);
		values.add(verseId.equalsIgnoreCase("0") ? "1" : verseId);
		return values;
	}
}
