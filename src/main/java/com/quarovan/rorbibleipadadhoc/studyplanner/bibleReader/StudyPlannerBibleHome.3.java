package com.quarovan.rorbibleipadadhoc.studyplanner.bibleReader;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.database.entities.AnnotationsEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.HistoryEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.AnnotationsDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HistoryDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.InspArticlesDBHelper;
import com.quarovan.rorbibleipadadhoc.model.AnnotationDataPOJO;
import com.quarovan.rorbibleipadadhoc.model.AnnotationSyncDataPOJO;
import com.quarovan.rorbibleipadadhoc.model.BibleLayoutPOJO;
import com.quarovan.rorbibleipadadhoc.model.SyncAvailabilityPOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.AnnotationSyncAvailabilityService;
import com.quarovan.rorbibleipadadhoc.service.GetAnnotationDataService;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

public class StudyPlannerBibleHome extends FragmentActivity
		implements
			NavigationDrawerFragment.NavigationDrawerCallbacks,
			View.OnClickListener,
			CompoundButton.OnCheckedChangeListener {

	/**
	 * Fragment managing the behaviors, interactions and presentation of the
	 * navigation drawer.
	 */
	public NavigationDrawerFragment mNavigationDrawerFragment;

	public static String SELECTED_ID;

	public static String SELECTED_SPLIT_VIEW_ID;

	private boolean updateSettings = true;

	private String selectedBibleName = "";
	private String selectedBibleID = "";

	private String selectedSplitViewBibleID = "";

	private String[] oldTestamentFullNames;

	private String[] newTestamentFullNames;

	private Intent deepLinkingIntent;

	public BibleLayoutPOJO bibleLayoutPOJO;

	boolean showPulpit = false;

	public String selectedBiblePath;

	public String audioBid;

	public String audioCid;

	public String audioVerseId;

	public boolean isAudioBible;

	public void showFragment(final Fragment fragment,
			final boolean isAnimationRequired) {
		if (isAnimationRequired) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, fragment).addToBackStack(null)
					.commitAllowingStateLoss();
		} else {
			showFragment(fragment);
		}
	}

	public void showStudyPlansInFragment(final Fragment fragment) {
		Bundle args = new Bundle();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, fragment).addToBackStack(null)
				.commitAllowingStateLoss();
	}

	public void showFragmentWithAdd(final Fragment fragment,
			final boolean isAnimationRequired) {
		if (isAnimationRequired) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, fragment).addToBackStack(null)
					.commitAllowingStateLoss();
		} else {
			showFragment(fragment);
		}
	}

	public BaseFragment getCurrentFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		return (BaseFragment) fragmentManager.findFragmentById(R.id.container);
	}

	public String getSelectedBibleName() {
		return selectedBibleName;
	}

	public void setSelectedBibleName(final String selectedBibleName) {
		this.selectedBibleName = selectedBibleName;
	}

	public String getSelectedBibleID() {
		return selectedBibleID;
	}

	public String getSelectedSplitViewBibleID() {
		return selectedSplitViewBibleID;
	}

	public void setSelectedBibleID(final String selectedBibleID) {
		this.selectedBibleID = selectedBibleID;
		SELECTED_ID = selectedBibleID;
		CommonUtils.saveVerseJSONDataIntoSettings(this, selectedBibleID,
				bibleLayoutPOJO);
	}

	public void setSelectedSplitViewBibleID(
			final String selectedSplitViewBibleID) {
		this.selectedSplitViewBibleID = selectedSplitViewBibleID;
		SELECTED_SPLIT_VIEW_ID = selectedSplitViewBibleID;
		CommonUtils.saveVerseJSONDataIntoSettings(this,
				selectedSplitViewBibleID, bibleLayoutPOJO);
	}

	private boolean isBooksAndChapterUpdated = false;

	private void setBibleLayoutData() {
		try {
			final File file = new File(
					CommonUtils.getRORBibleLayout(getSelectedBibleFilePath()));

			String tmp = CommonUtils.readFile(file);
			JSONObject obj = new JSONObject(tmp);

			bibleLayoutPOJO = new Gson().fromJson(obj.toString(),
					BibleLayoutPOJO.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showKingsJamesVersion(final String BOOK_ID,
			final String CHAPTER_ID, final String VERSE_ID,
			boolean isAnimation) {

		updateSettings = false;

		if (showPulpit) {
			removePulpitView();
		}

		if (!isAnimation) {
			mNavigationDrawerFragment.closeDrawer();
		}

		InspArticlesDBHelper inspArticlesDBHelper = new InspArticlesDBHelper(
				this);
		inspArticlesDBHelper.delete((String) null);

		setSelectedBibleFilePath(CommonUtils.getRORFreeBibleDirPath(this));

		final ImageView splashImageView = (ImageView) findViewById(R.id.splashImage);

		File imgFile = new File(selectedBiblePath + "/images/splash.png");
		Picasso.with(StudyPlannerBibleHome.this).load(imgFile)
				.into(splashImageView);

		splashImageView.setVisibility(View.VISIBLE);
		AlphaAnimation animation = new AlphaAnimation(1, 0);
		long duration = 2500;
		animation.setDuration(duration);
		animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

						initializeBibleData(CommonUtils
								.getRORFreeBibleDirPath(StudyPlannerBibleHome.this));

						setSelectedBibleID("2");
						setSelectedBibleName(CommonUtils
								.getRORFreeBibleDirName(StudyPlannerBibleHome.this));

						isBooksAndChapterUpdated = true;
						initialzeGridData();

						String bid = "";
						String cid = "";
						String verseid = "";

						/**
						 * Retrieving last visited bookname, chapterid and
						 * verseid.
						 */
						HistoryDBHelper helper = new HistoryDBHelper(
								StudyPlannerBibleHome.this);

						List<HistoryEntity> entities = helper.read(
								null, "iBookId = \"" + "2" + "\"",
								null, null);

						Intent intentData = (deepLinkingIntent == null) ? getIntent()
								: deepLinkingIntent;

						if (entities.isEmpty() || hasDeepLink(intentData)) {
							if (TextUtils.isEmpty(BOOK_ID)) {

								if (oldTestamentFullNames == null
										|| oldTestamentFullNames.length == 0) {
									if (newTestamentFullNames == null
											|| newTestamentFullNames.length == 0) {
										return;
									}
									bid = newTestamentFullNames[0];
								} else {
									bid = oldTestamentFullNames[0];
								}
							} else {
								if (BOOK_ID.endsWith("#")) {
									String deepLinkBookId = BOOK_ID.split("#")[0]
											.trim();

									for (String books : oldTestamentFullNames) {
										String book = books
												.replaceAll(" ", "");
										if (book.startsWith(deepLinkBookId)) {
											bid = books;
											break;
										}
									}

									if (TextUtils.isEmpty(bid)) {
										for (String books : newTestamentFullNames) {
											String book = books
													.replaceAll(" ", "");
											if (book.startsWith(deepLinkBookId)) {
												bid = books;
												break;
											}
										}
									}

									if (TextUtils.isEmpty(bid)) {
										bid = oldTestamentFullNames[0];
									}
								} else {
									bid = BOOK_ID;
								}
							}

							cid = TextUtils.isEmpty(CHAPTER_ID) ? "1"
									: CHAPTER_ID;

							verseid = TextUtils.isEmpty(VERSE_ID) ? "1"
									: VERSE_ID;
						} else {
							String[] split = entities.get(0).SupportingLink.split("#");
							bid = split[0];
							cid = split[1];
							verseid = split.length > 2 ? split[2] : "1";
						}

						showChapter(bid, cid, verseid, true);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						splashImageView.setVisibility(View.GONE);
					}
				});
		splashImageView.startAnimation(animation);
	}

	public void showAudioBible(String bibleFilePath, String bookName,
			String BID, final String BOOK_ID, final String CHAPTER_ID,
			final String VERSE_ID, boolean isAnimation,
			final BookEntity selectedBookEntity) {

		updateSettings = false;

		if (!isAnimation) {
			try {
				mNavigationDrawerFragment.closeDrawer();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		InspArticlesDBHelper inspArticlesDBHelper = new InspArticlesDBHelper(
				this);
		inspArticlesDBHelper.delete((String) null);

		setSelectedBibleFilePath(bibleFilePath);

		initializeBibleData(bibleFilePath);

		final ImageView splashImageView = (ImageView) findViewById(R.id.splashImage);

		File imgFile = new File(selectedBiblePath + "/images/splash.png");
		Picasso.with(StudyPlannerBibleHome.this).load(imgFile)
				.into(splashImageView);

		splashImageView.setVisibility(View.VISIBLE);

		AlphaAnimation animation = new AlphaAnimation(1, 0);
		long duration = 2500;
		animation.setDuration(duration);

		final String bookname = bookName;
		final String bid = BID;

		animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

						setSelectedBibleID(bid);
						setSelectedBibleName(bookname);

						/**
						 * Retrieving last visited bookname, chapterid and
						 * verseid.
						 */
						HistoryDBHelper helper = new HistoryDBHelper(
								StudyPlannerBibleHome.this);

						List<HistoryEntity> entities = helper.read(null,
								"iBookId = \"" + bid + "\"", null,
								null);

						String bookId = "";
						String chapterId = "";
						String verseId = "";

						Intent intentData = (deepLinkingIntent == null) ? getIntent()
								: deepLinkingIntent;

						if (entities.isEmpty() || hasDeepLink(intentData)) {
							if (TextUtils.isEmpty(BOOK_ID)) {

								if (oldTestamentFullNames == null
										|| oldTestamentFullNames.length == 0) {
									if (newTestamentFullNames == null
											|| newTestamentFullNames.length == 0) {
										return;
									}
									bookId = newTestamentFullNames[0];
								} else {
									bookId = oldTestamentFullNames[0];
								}
							} else {
								if (BOOK_ID.endsWith("#")) {
									String deepLinkBookId = BOOK_ID.split("#")[0]
											.trim();

									for (String books : oldTestamentFullNames) {
										String book = books
												.replaceAll(" ", "");
										if (book.startsWith(deepLinkBookId)) {
											bookId = books;
											break;
										}
									}

									if (TextUtils.isEmpty(bookId)) {
										for (String books : newTestamentFullNames) {
											String book = books
													.replaceAll(" ", "");
											if (book.startsWith(deepLinkBookId)) {
												bookId = books;
												break;
											}
										}
									}

									if (TextUtils.isEmpty(bookId)) {
										bookId = oldTestamentFullNames[0];
									}
								} else {
									bookId = BOOK_ID;
								}
							}

							chapterId = TextUtils.isEmpty(CHAPTER_ID) ? "1"
									: CHAPTER_ID;

							verseId = TextUtils.isEmpty(VERSE_ID) ? "1"
									: VERSE_ID;
						} else {
							String[] split = entities.get(0).SupportingLink.split("#");
							verseId = split[2];
							chapterId = split[1];
							bookId = split[0];
							audioBid = bookId;
							audioCid = chapterId;
							audioVerseId = verseId;
							if(isAudioBible){
								loadBibleWithAudio(selectedBookEntity, false);
							}
						}

						isBooksAndChapterUpdated = true;

						initialzeGridData();

						/**
						 * Only RORB4 book has Syncing feature.
						 */
						if (getSelectedBibleID().equalsIgnoreCase("15")) {
							if (!TextUtils.isEmpty(UserPreferences
									.getInstance(StudyPlannerBibleHome.this)
									.getAnnotationsLastSyncDate())) {
								checkStudentBibleSync(bookId, chapterId, verseId);
							} else {
								getStudentBibleDataFromCloud(bookId, chapterId,
										verseId);
							}
						} else {
							showChapter(bookId, chapterId, verseId, true);
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						splashImageView.setVisibility(View.GONE);
					}
				});
		splashImageView.startAnimation(animation);
	}

	public void showPaidBible(String bibleFilePath, String bookName,
			String BID, final String BOOK_ID, final String CHAPTER_ID,
			final String VERSE_ID, boolean isAnimation) {

		updateSettings = false;
		isAudioBible = false;

		if (!isAnimation) {
			try {
				mNavigationDrawerFragment.closeDrawer();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		InspArticlesDBHelper inspArticlesDBHelper = new InspArticlesDBHelper(
				this);
		inspArticlesDBHelper.delete((String) null);

		setSelectedBibleFilePath(bibleFilePath);

		initializeBibleData(bibleFilePath);

		final ImageView splashImageView = (ImageView) findViewById(R.id.splashImage);

		File imgFile = new File(selectedBiblePath + "/images/splash.png");
		Picasso.with(StudyPlannerBibleHome.this).load(imgFile)
				.into(splashImageView);

		splashImageView.setVisibility(View.VISIBLE);

		AlphaAnimation animation = new AlphaAnimation(1, 0);
		long duration = 2500;
		animation.setDuration(duration);

		final String bookname = bookName;
		final String bid = BID;

		animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

						setSelectedBibleID(bid);
						setSelectedBibleName(bookname);

						/**
						 * Retrieving last visited bookname, chapterid and
						 * verseid.
						 */
						HistoryDBHelper helper = new HistoryDBHelper(
								StudyPlannerBibleHome.this);

						List<HistoryEntity> entities = helper.read(null,
								"iBookId = \"" + bid + "\"", null,
								null);

						String bookId = "";
						String chapterId = "";
						String verseId = "";

						Intent intentData = (deepLinkingIntent == null) ? getIntent()
								: deepLinkingIntent;

						if (entities.isEmpty() || hasDeepLink(intentData)) {
							if (TextUtils.isEmpty(BOOK_ID)) {

								if (oldTestamentFullNames == null
										|| oldTestamentFullNames.length == 0) {
									if (newTestamentFullNames == null
											|| newTestamentFullNames.length == 0) {
										return;
									}
									bookId = newTestamentFullNames[0];
								} else {
									bookId = oldTestamentFullNames[0];
								}
							} else {
								if (BOOK_ID.endsWith("#")) {
									String deepLinkBookId = BOOK_ID.split("#")[0]
											.trim();

									for (String books : oldTestamentFullNames) {
										String book = books
												.replaceAll(" ", "");
										if (book.startsWith(deepLinkBookId)) {
											bookId = books;
											break;
										}
									}

									if (TextUtils.isEmpty(bookId)) {
										for (String books : newTestamentFullNames) {
											String book = books
													.replaceAll(" ", "");
											if (book.startsWith(deepLinkBookId)) {
												bookId = books;
												break;
											}
										}
									}

									if (TextUtils.isEmpty(bookId)) {
										bookId = oldTestamentFullNames[0];
									}
								} else {
									bookId = BOOK_ID;
								}
							}

							chapterId = TextUtils.isEmpty(CHAPTER_ID) ? "1"
									: CHAPTER_ID;

							verseId = TextUtils.isEmpty(VERSE_ID) ? "1"
									: VERSE_ID;
						} else {
							String[] split = entities.get(0).SupportingLink.split("#");
							verseId = split[2];
							chapterId = split[1];
							bookId = split[0];
						}

						isBooksAndChapterUpdated = true;

						initialzeGridData();

						/**
						 * Only RORB4 book has Syncing feature.
						 */
						if (getSelectedBibleID().equalsIgnoreCase("15")) {
							if (!TextUtils.isEmpty(UserPreferences
									.getInstance(StudyPlannerBibleHome.this)
									.getAnnotationsLastSyncDate())) {
								checkStudentBibleSync(bookId, chapterId, verseId);
							} else {
								getStudentBibleDataFromCloud(bookId, chapterId,
										verseId);
							}
						} else {
							showChapter(bookId, chapterId, verseId, true);
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						splashImageView.setVisibility(View.GONE);
					}
				});
		splashImageView.startAnimation(animation);
	}

	private void checkStudentBibleSync(final String bid, final String cid,
			final String verseid) {

		Gson gson = new GsonBuilder().create();
		GsonConverter gsonConverter = new GsonConverter(gson);
		CommonUtils.getRestAdapter()
				.create(AnnotationSyncAvailabilityService.class)
				.checkUserAnnoteSync("rorb4",
						UserPreferences.getInstance(this)
								.getAnnotationsLastSyncDate(),
						new Callback<List<SyncAvailabilityPOJO>>() {
							@Override
							public void success(
									List<SyncAvailabilityPOJO> availabilityList,
									Response response) {
								if (availabilityList != null && !availabilityList.isEmpty()) {
									SyncAvailabilityPOJO pojo = availabilityList.get(0);
									if (pojo != null
											&& pojo.isDataAvailable()) {
										getStudentBibleDataFromCloud(bid, cid,
												verseid);
									} else {
										showChapter(bid, cid, verseid, true);
									}
								} else {
									showChapter(bid, cid, verseid, true);
								}
							}

							@Override
							public void failure(RetrofitError e) {
								showChapter(bid, cid, verseid, true);
							}
						});
	}

	private void getStudentBibleDataFromCloud(final String bid,
			final String cid, final String verseid) {

		final ProgressDialog progressDialog = new ProgressDialog(this,
				R.style.CustomDialog);
		progressDialog.setMessage("Pls wait. Downloading Author\u2019s annotations from cloud server...");
		progressDialog.show();

		CommonUtils.getRestAdapter()
				.create(GetAnnotationDataService.class)
				.getAnnotationFromServer("rorb4",
						new Callback<AnnotationSyncDataPOJO>() {
							@Override
							public void success(
									AnnotationSyncDataPOJO syncData,
									Response response) {
								progressDialog.dismiss();
								try {
									if (syncData != null) {
										if (!TextUtils
												.isEmpty(syncData.lastSyncDateCloud)
												&& syncData.tblAnnotation != null) {

											UserPreferences
													.getInstance(StudyPlannerBibleHome.this)
													.setAnnotationsLastSyncDate(
															syncData.lastSyncDateCloud);

											AnnotationsDBHelper helper = new AnnotationsDBHelper(
													getApplicationContext());

											helper.delete((String) null);

											if (!syncData.tblAnnotation
													.isEmpty()) {
												// inserting newly available
												// Annotations data.

												ArrayList<AnnotationsEntity> annotationsEntities = new ArrayList<AnnotationsEntity>();
												for (AnnotationDataPOJO annotations : syncData.tblAnnotation) {
													annotationsEntities
															.add(new AnnotationsEntity(
																	annotations));
												}

												helper.bulkInsert(annotationsEntities);
											}
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								showChapter(bid, cid, verseid, true);
							}

							@Override
							public void failure(RetrofitError e) {
								progressDialog.dismiss();
								showChapter(bid, cid, verseid, true);
							}
						});
	}

}
