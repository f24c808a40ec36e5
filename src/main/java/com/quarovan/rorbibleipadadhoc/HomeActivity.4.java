package com.quarovan.rorbibleipadadhoc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarovan.rorbibleipadadhoc.database.entities.AnnotationsEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.HistoryEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.AnnotationsDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HistoryDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.InspArticlesDBHelper;
import com.quarovan.rorbibleipadadhoc.model.AnnotationDataPOJO;
import com.quarovan.rorbibleipadadhoc.model.AnnotationSyncDataPOJO;
import com.quarovan.rorbibleipadadhoc.model.BibleLayoutPOJO;
import com.quarovan.rorbibleipadadhoc.model.BookItem;
import com.quarovan.rorbibleipadadhoc.model.SyncAvailabilityPOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.AnnotationSyncAvailabilityService;
import com.quarovan.rorbibleipadadhoc.service.GetAnnotationDataService;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

public class HomeActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	public String audioBid;
	public String audioCid;
	public String audioVerseId;
	public BibleLayoutPOJO bibleLayoutPOJO;
	public String chapterBookId;
	public String chapterBookPath;
	public String chapterBookTitle;
	private Intent deepLinkingIntent;
	public boolean isAudioBible;
	public String lastLoadedFragment;
	public NavigationDrawerFragment mNavigationDrawerFragment;
	private String[] newTestamentFullNames;
	private String[] oldTestamentFullNames;
	public String selectedBiblePath;

	private boolean updateSettings = true;

	public int viewPagerId = 585;

	boolean showPulpit = false;

	private boolean isBooksAndChapterUpdated = false;

	public void showKingsJamesVersion(final String BOOK_ID, final String CHAPTER_ID, final String VERSE_ID, boolean isLite) {
		updateSettings = false;
		if (showPulpit) {
			removePulpitView();
		}
		if (!isLite)
			mNavigationDrawerFragment.closeDrawer();
		new InspArticlesDBHelper(this).delete((String) null);

		setSelectedBibleFilePath(CommonUtils.getRORFreeBibleDirPath(this));

		final ImageView splashImageView = (ImageView) findViewById(R.id.splashImage);
		File imgFile = new File(selectedBiblePath + "/images/splash.png");
		Picasso.with(this).load(imgFile).into(splashImageView);
		splashImageView.setVisibility(View.VISIBLE);
		Animation myFadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		myFadeOutAnimation.setDuration(2500);

		myFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation1) {
				initializeBibleData(CommonUtils.getRORFreeBibleDirPath(HomeActivity.this));
				setSelectedBibleID("2");
				setSelectedBibleName(CommonUtils.getRORFreeBibleDirName(HomeActivity.this));

				isBooksAndChapterUpdated = true;

				initialzeGridData();

				List<HistoryEntity> histories = new HistoryDBHelper(
						HomeActivity.this).read(null, "iBookId = \"" + 2
						+ "\"", null, null);

				String bookId = "1";
				String chapterid = "1";
				String verseid = "1";
				Intent battleIntent = deepLinkingIntent == null ? getIntent()
						: deepLinkingIntent;
				if (!histories.isEmpty() && !hasDeepLink(battleIntent)) {
					String link = histories.get(0).SupportingLink;
					String linkpart[] = link.split("#");
					if (linkpart.length > 2)
						verseid = linkpart[2];
					chapterid = linkpart[1];
					bookId = linkpart[0];

				} else {
					if (TextUtils.isEmpty(BOOK_ID)) {

						if (oldTestamentFullNames != null
								&& oldTestamentFullNames.length != 0) {

							bookId = oldTestamentFullNames[0];
						} else if (newTestamentFullNames != null
								&& newTestamentFullNames.length != 0) {

							bookId = newTestamentFullNames[0];

						} else {
							return;
						}

					} else {
						if (BOOK_ID.endsWith("#")) {
							String bookPrefix = BOOK_ID.split("#")[0].trim();

							int i = 0;
							String name = "";
							for (i = 0; i < oldTestamentFullNames.length; i++) {
								if (oldTestamentFullNames[i]
										.replaceAll(" ", "")
										.startsWith(
												bookPrefix
										)) {
									name = oldTestamentFullNames[i];
									break;
								}
							}
							if (TextUtils.isEmpty(name))
								for (i = 0; i < newTestamentFullNames.length; i++) {
									if (newTestamentFullNames[i]
											.replaceAll(" ", "")
											.startsWith(
													bookPrefix
											)) {
										name = newTestamentFullNames[i];
										break;
									}
								}
							if (TextUtils.isEmpty(name)) {
								bookId = oldTestamentFullNames[0];
							} else {
								bookId = name;
							}
						} else {
							bookId = BOOK_ID;
						}
					}

					if (TextUtils.isEmpty(CHAPTER_ID))
						chapterid = "1";
					else
						chapterid = CHAPTER_ID;
					if (TextUtils.isEmpty(VERSE_ID))
						verseid = "1";
					else
						verseid = VERSE_ID;
				}
				showChapter(bookId, chapterid, verseid, true);
			}

			@Override
			public void onAnimationRepeat(Animation animation1) {

			}

			@Override
			public void onAnimationEnd(Animation animation1) {
				splashImageView.setVisibility(View.GONE);
			}
		});
		splashImageView.startAnimation(myFadeOutAnimation);
	}

	public void showPaidBible(final String filePath,
							  final String title,
							  final String bibleId,
							  final String BOOK_ID,
							  final String CHAPTER_ID,
							  final String VERSE_ID,
							  final boolean isLite) {

		updateSettings = false;
		isAudioBible = false;
		if (!isLite)

			try {
				mNavigationDrawerFragment.closeDrawer();
			} catch (Exception e) {
				e.printStackTrace();
			}

		new InspArticlesDBHelper(this).delete((String) null);

		setSelectedBibleFilePath(filePath);

		initializeBibleData(filePath);

		final ImageView splashImageView = (ImageView) findViewById(R.id.splashImage);
		File imgFile = new File(selectedBiblePath + "/images/splash.png");
		Picasso.with(this).load(imgFile).into(splashImageView);
		splashImageView.setVisibility(View.VISIBLE);

		Animation myFadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		myFadeOutAnimation.setDuration(2500);

		myFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation1) {
				setSelectedBibleID(bibleId);
				setSelectedBibleName(title);

				final List<HistoryEntity> histories = new HistoryDBHelper(
						HomeActivity.this).read(null, "iBookId = \"" + bibleId
						+ "\"", null, null);

				String bookId;
				String chapterid = "1";
				String verseid = "1";
				Intent battleIntent = deepLinkingIntent == null ? getIntent()
						: deepLinkingIntent;
				if (!histories.isEmpty() && !hasDeepLink(battleIntent)) {
					String link = histories.get(0).SupportingLink;
					String linkpart[] = link.split("#");
					verseid = linkpart[2];
					chapterid = linkpart[1];
					bookId = linkpart[0];
				} else {
					if (TextUtils.isEmpty(BOOK_ID)) {

						if (oldTestamentFullNames != null
								&& oldTestamentFullNames.length != 0) {

							bookId = oldTestamentFullNames[0];
						} else if (newTestamentFullNames != null
								&& newTestamentFullNames.length != 0) {

							bookId = newTestamentFullNames[0];

						} else {
							return;
						}

					} else {
						if (BOOK_ID.endsWith("#")) {
							String bookPrefix = BOOK_ID.split("#")[0].trim();

							int i = 0;
							String name = "";
							for (i = 0; i < oldTestamentFullNames.length; i++) {
								if (oldTestamentFullNames[i]
										.replaceAll(" ", "")
										.startsWith(
												bookPrefix
										)) {
									name = oldTestamentFullNames[i];
									break;
								}
							}
							if (TextUtils.isEmpty(name))
								for (i = 0; i < newTestamentFullNames.length; i++) {
									if (newTestamentFullNames[i]
											.replaceAll(" ", "")
											.startsWith(
													bookPrefix
											)) {
										name = newTestamentFullNames[i];
										break;
									}
								}
							if (TextUtils.isEmpty(name)) {
								bookId = oldTestamentFullNames[0];
							} else {
								bookId = name;
							}
						} else {
							bookId = BOOK_ID;
						}
					}

					if (TextUtils.isEmpty(CHAPTER_ID))
						chapterid = "1";
					else
						chapterid = CHAPTER_ID;
					if (TextUtils.isEmpty(VERSE_ID))
						verseid = "1";
					else
						verseid = VERSE_ID;
				}

				isBooksAndChapterUpdated = true;
				initialzeGridData();


				final String finalBookId = bookId;
				final String finalChapterid = chapterid;
				final String finalVerseid = verseid;
				if (getSelectedBibleID().equalsIgnoreCase("15"))
					if (!TextUtils.isEmpty(UserPreferences.getInstance(HomeActivity.this).getAnnotationsLastSyncDate()))
						checkStudentBibleSync(finalBookId, finalChapterid, finalVerseid);
					else
						getStudentBibleDataFromCloud(finalBookId, finalChapterid, finalVerseid);
				else
					showChapter(finalBookId, finalChapterid, finalVerseid, true);

			}

			@Override
			public void onAnimationRepeat(Animation animation1) {

			}

			@Override
			public void onAnimationEnd(Animation animation1) {
				splashImageView.setVisibility(View.GONE);
			}
		});
		splashImageView.startAnimation(myFadeOutAnimation);
	}

	public void showAudioBible(final String filePath, final String title,
							   final String bibleId, final String BOOK_ID, final String CHAPTER_ID,
							   final String VERSE_ID, final boolean isLite,
							   final BookEntity selectedBookEntity) {

		updateSettings = false;

		if (!isLite)

			try {
				mNavigationDrawerFragment.closeDrawer();
			} catch (Exception e) {
				e.printStackTrace();
			}

		new InspArticlesDBHelper(this).delete((String) null);

		setSelectedBibleFilePath(filePath);

		initializeBibleData(filePath);

		final ImageView splashImageView = (ImageView) findViewById(R.id.splashImage);
		File imgFile = new File(selectedBiblePath + "/images/splash.png");
		Picasso.with(this).load(imgFile).into(splashImageView);
		splashImageView.setVisibility(View.VISIBLE);

		Animation myFadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		myFadeOutAnimation.setDuration(2500);

		myFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation1) {
				setSelectedBibleID(bibleId);
				setSelectedBibleName(title);

				final List<HistoryEntity> histories = new HistoryDBHelper(
						HomeActivity.this).read(null, "iBookId = \"" + bibleId
						+ "\"", null, null);

				String bookId;
				String chapterid = "1";
				String verseid = "1";
				Intent battleIntent = deepLinkingIntent == null ? getIntent()
						: deepLinkingIntent;
				if (!histories.isEmpty() && !hasDeepLink(battleIntent)) {
					String link = histories.get(0).SupportingLink;
					String linkPart[] = link.split("#");
					verseid = linkPart[2];
					chapterid = linkPart[1];
					bookId = linkPart[0];
					audioBid = bookId;
					audioCid = chapterid;
					audioVerseId = verseid;

					if (isAudioBible) {
						loadBibleWithAudio(selectedBookEntity, false);
					}
				} else {
					if (TextUtils.isEmpty(BOOK_ID)) {

						if (oldTestamentFullNames != null
								&& oldTestamentFullNames.length != 0) {

							bookId = oldTestamentFullNames[0];
						} else if (newTestamentFullNames != null
								&& newTestamentFullNames.length != 0) {

							bookId = newTestamentFullNames[0];

						} else {
							return;
						}

					} else {
						if (BOOK_ID.endsWith("#")) {
							String bookPrefix = BOOK_ID.split("#")[0].trim();

							int i = 0;
							String name = "";
							for (i = 0; i < oldTestamentFullNames.length; i++) {
								if (oldTestamentFullNames[i]
										.replaceAll(" ", "")
										.startsWith(
												bookPrefix
										)) {
									name = oldTestamentFullNames[i];
									break;
								}
							}
							if (TextUtils.isEmpty(name))
								for (i = 0; i < newTestamentFullNames.length; i++) {
									if (newTestamentFullNames[i]
											.replaceAll(" ", "")
											.startsWith(
													bookPrefix
											)) {
										name = newTestamentFullNames[i];
										break;
									}
								}
							if (TextUtils.isEmpty(name)) {
								bookId = oldTestamentFullNames[0];
							} else {
								bookId = name;
							}
						} else {
							bookId = BOOK_ID;
						}
					}

					if (TextUtils.isEmpty(CHAPTER_ID))
						chapterid = "1";
					else
						chapterid = CHAPTER_ID;
					if (TextUtils.isEmpty(VERSE_ID))
						verseid = "1";
					else
						verseid = VERSE_ID;
				}

				isBooksAndChapterUpdated = true;
				initialzeGridData();

				final String finalBookId = bookId;
				final String finalChapterid = chapterid;
				final String finalVerseid = verseid;
				if (getSelectedBibleID().equalsIgnoreCase("15"))
					if (!TextUtils.isEmpty(UserPreferences.getInstance(HomeActivity.this).getAnnotationsLastSyncDate()))
						checkStudentBibleSync(finalBookId, finalChapterid, finalVerseid);
					else
						getStudentBibleDataFromCloud(finalBookId, finalChapterid, finalVerseid);
				else
					showChapter(finalBookId, finalChapterid, finalVerseid, true);

			}

			@Override
			public void onAnimationRepeat(Animation animation1) {

			}

			@Override
			public void onAnimationEnd(Animation animation1) {
				splashImageView.setVisibility(View.GONE);
			}
		});
		splashImageView.startAnimation(myFadeOutAnimation);
	}

	private void checkStudentBibleSync(final String finalBookId, final String finalChapterid, final String finalVerseid) {
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		GsonConverter converter = new GsonConverter(gson);
		RestAdapter adapter = CommonUtils.getRestAdapter();
		AnnotationSyncAvailabilityService service = adapter.create(AnnotationSyncAvailabilityService.class);
		service.checkUserAnnoteSync("rorb4", UserPreferences.getInstance(this).getAnnotationsLastSyncDate(), new Callback<List<SyncAvailabilityPOJO>>() {
			@Override
			public void success(List<SyncAvailabilityPOJO> syncAvailabilityPOJOs, Response response) {
				if (syncAvailabilityPOJOs != null && !syncAvailabilityPOJOs.isEmpty() && syncAvailabilityPOJOs.get(0) != null && syncAvailabilityPOJOs.get(0).isDataAvailable()) {
					getStudentBibleDataFromCloud(finalBookId, finalChapterid, finalVerseid);
				} else showChapter(finalBookId, finalChapterid, finalVerseid, true);
			}

			@Override
			public void failure(RetrofitError error) {
				showChapter(finalBookId, finalChapterid, finalVerseid, true);
			}
		});
	}

	private void getStudentBibleDataFromCloud(final String finalBookId, final String finalChapterid, final String finalVerseid) {
		final ProgressDialog progressBar = new ProgressDialog(this, R.style.CustomDialog);
		progressBar.setMessage("Pls wait. Downloading Author\u2019s annotations from cloud server...");
		progressBar.show();
		RestAdapter adapter = CommonUtils.getRestAdapter();
		GetAnnotationDataService service = adapter.create(GetAnnotationDataService.class);
		service.getAnnotationFromServer("rorb4", new Callback<AnnotationSyncDataPOJO>() {
			@Override
			public void success(AnnotationSyncDataPOJO pojo, Response response) {
				progressBar.dismiss();
				try {
					if (pojo != null && !TextUtils.isEmpty(pojo.lastSyncDateCloud) && pojo.tblAnnotation != null) {
						UserPreferences.getInstance(HomeActivity.this).setAnnotationsLastSyncDate(pojo.lastSyncDateCloud);
						AnnotationsDBHelper db = new AnnotationsDBHelper(getApplicationContext());
						db.delete((String) null);
						if (!pojo.tblAnnotation.isEmpty()) {
							final ArrayList<AnnotationsEntity> annotationsEntities = new ArrayList<>();
							for (AnnotationDataPOJO datum : pojo.tblAnnotation) {
								annotationsEntities.add(new AnnotationsEntity(datum));
							}
							db.bulkInsert(annotationsEntities);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				showChapter(finalBookId, finalChapterid, finalVerseid, true);
			}

			@Override
			public void failure(RetrofitError error) {
				progressBar.dismiss();
				showChapter(finalBookId, finalChapterid, finalVerseid, true);
			}
		});
	}

	public void showChapter(String BOOK_ID, String CHAPTER_ID, String VERSE_ID, boolean addTOHistory) {
		if (CommonUtils.isBookVersionChanged(this, getSelectedBibleID())) {
			setBibleLayoutData();
		}
		CommonUtils.saveVerseJSONDataIntoSettings(this, getSelectedBibleID(), bibleLayoutPOJO);
		lastLoadedFragment = BibleReaderFragment.class.getSimpleName();
		viewPagerId += 1;
		if (getCurrentFragment() != null &&
				getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
			BibleReaderFragment fragment = (BibleReaderFragment) getCurrentFragment();
			fragment.isStudentBible = getSelectedBibleID().equalsIgnoreCase("15");
			fragment.addToHistory = addTOHistory;
			fragment.showChapter = true;
			fragment.showBook = true;
			fragment.leftText = "";
			fragment.nextVerseData = null;
			fragment.setChapterData(BOOK_ID, CHAPTER_ID, VERSE_ID);
			fragment.updateViewPager();

		} else {
			BibleReaderFragment fragment = new BibleReaderFragment();
			Bundle bundle = new Bundle();
			bundle.putString("BUNDLE_BOOK_ID", BOOK_ID);
			bundle.putString("BUNDLE_CHAPTER_ID", CHAPTER_ID);
			bundle.putString("BUNDLE_VERSE_ID", VERSE_ID);
			bundle.putBoolean("BUNDLE_IS_STUDENT_BIBLE", getSelectedBibleID().equalsIgnoreCase("15"));
			fragment.setArguments(bundle);
			fragment.addToHistory = addTOHistory;
			showFragment(fragment);
		}
		if (!getSelectedBibleID().equalsIgnoreCase("2")) {
			if (!UserPreferences.getInstance(this).isTakeATourShown(getSelectedBibleID())) {
				UserPreferences.getInstance(this).setTakeATourShown(getSelectedBibleID(), true);
				ArrayList<BookItem> menuDataHolder = getSubMenuList(getSelectedBibleFilePath());
				for (BookItem item : menuDataHolder) {
					if (item.getItemKey() != null && item.getItemKey().equalsIgnoreCase("Legend") && item.tourImages != null && item.tourImages.length > 0) {
						String tourImageUrls[] = new String[item.tourImages.length];
						for (int i = 0; i < item.tourImages.length; i++) {
							tourImageUrls[i] = item.getBookPath() + "/images/tour_xxxhdpi/" + item.tourImages[i];
						}
						Intent intent = new Intent(this, TakeATourImageScreenActivity.class);
						intent.putExtra("BUNDLE_TOUR_IMAGE_URLS", tourImageUrls);
						startActivity(intent);
						break;
					}
				}
			}
		}
	}

	public void showPage(String productPage, String title, String productId) {

		lastLoadedFragment = ChapterViewFragment.class.getSimpleName();
		chapterBookPath = productPage;
		chapterBookTitle = title;
		chapterBookId = productId;
		mNavigationDrawerFragment.closeDrawer();
		if (getCurrentFragment() != null &&
				getCurrentFragment().isSameFragment(ChapterViewFragment.class)) {
			ChapterViewFragment fragment = (ChapterViewFragment) getCurrentFragment();
			fragment.updatePage(productPage, title, productId);

		} else {
			ChapterViewFragment fragment = new ChapterViewFragment();
			Bundle args = new Bundle();
			args.putString("BUNDLE_BIBLE_PRODUCT_ID", productId);
			args.putString("BUNDLE_ASSET_FILE_PATH",
					productPage);
			args.putString("BUNDLE_BOOK_TITLE", title);

			fragment.setArguments(args);
			showFragment(fragment);
		}
	}

}
