package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.database.entities.PlannerEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.DownloadStatusDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.PlannerEntityHelper;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.splash.MainActivity;
import com.quarovan.rorbibleipadadhoc.studycenter.StudyCenterFragment;
import com.quarovan.rorbibleipadadhoc.studycenter.StudyResourcesFragment;
import com.quarovan.rorbibleipadadhoc.studykit.MyStudyKitFragment;
import com.quarovan.rorbibleipadadhoc.studyplanner.AllStudyPlanners;
import com.quarovan.rorbibleipadadhoc.studyplanner.ArticleReaderActivity;
import com.quarovan.rorbibleipadadhoc.studyplanner.PlannerCompleteActivity;
import com.quarovan.rorbibleipadadhoc.studyplanner.StudyPlanActivity2;
import com.quarovan.rorbibleipadadhoc.studyplanner.bibleReader.StudyPlannerBibleHome;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Study Center and study plans: the resources, finding and getting a plan, following it day by day, the reminder. */
@RunWith(RobolectricTestRunner.class)
public class StudyPlanTest {

    private static final String ONE_YEAR = "ROR 1-Year Bible Study Plan";
    private static final String TWO_YEAR = "ROR 2-Year Bible Study Plan";

    private Application app;
    private HomeActivity home;

    /** First start: the app downloads the free Bible (the plan's readings need it); the user signs in with an email. */
    @Before
    public void firstStart() {
        app = RuntimeEnvironment.getApplication();
        TestApp.backend();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        runStartedService();
        TestApp.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        shadowOf(app).clearNextStartedActivities();
        // the backend keeps what each email got, for all the tests
        UserPreferences.getInstance(app).setEmail("reader-" + System.nanoTime() + "@example.com");
    }

    @Test
    public void studyCenterListsTheResourcesAndOpensOneInTheStore() {
        StudyCenterFragment center = openStudyCenter();
        View resources = fragment(StudyResourcesFragment.class).getView();
        assertEquals("Study Resources", text(center.getView(), R.id.pageName));
        TestApp.waitFor(() -> ((ViewGroup) resources.findViewById(R.id.listView)).getChildCount() == 2);   // the store's answer, listed
        List<String> texts = TestApp.texts(resources.findViewById(R.id.listView));
        assertTrue(texts.toString(), texts.contains("The Psalms in 150 Days: Reading Guide"));
        assertTrue(texts.toString(), texts.contains("Ruth: A Reader's Outline"));

        ViewGroup list = resources.findViewById(R.id.listView);
        assertEquals("GET NOW", text(list.getChildAt(0), R.id.txt_bible_price));
        assertEquals("2.99", text(list.getChildAt(1), R.id.txt_bible_price));
        list.getChildAt(0).findViewById(R.id.layout1).performClick();
        IntentForResult detail = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(StoreProductDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("rorr22", detail.intent.getStringExtra(StoreProductDetailActivity.KEY_PRODUCT_SKU));
    }

    @Test
    public void searchFindsAPlanAndGetsIt() {
        StudyCenterFragment center = openStudyCenter();
        AutoCompleteTextView search = center.getView().findViewById(R.id.searchPlanners);
        search.setText("2-year");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.waitFor(() -> search.getAdapter().getCount() > 0);
        assertEquals(1, search.getAdapter().getCount());
        View row = search.getAdapter().getView(0, null, (ViewGroup) center.getView());
        assertEquals(TWO_YEAR, text(row, R.id.name));

        row.findViewById(R.id.root).performClick();
        IntentForResult detail = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("rorp2", detail.intent.getStringExtra(StoreProductDetailActivity.KEY_PRODUCT_SKU));
        shadowOf(home).receiveResult(detail.intent, Activity.RESULT_OK, buyFree(detail.intent));
        runStartedService();
        assertTrue(CommonUtils.isPlannerDownloaded(app, planner("rorp2").PDFUrl));
    }

    @Test
    public void aPlanGotFromAllStudyPlannersIsInMyStudyKit() {
        getPlan(ONE_YEAR);
        assertTrue(new File(app.getFilesDir(), "RORBible/rorp1/audioPlanner.json").isFile());

        RecyclerView kit = myStudyKit();
        assertEquals(ONE_YEAR, text(kit.getChildAt(0), R.id.bookTitle));
        assertEquals("0 of 365 days read", text(kit.getChildAt(0), R.id.actualDaysProgress));

        kit.getChildAt(0).findViewById(R.id.img_bible_cover).performClick();
        Intent plan = shadowOf(home).getNextStartedActivity();
        assertEquals(StudyPlanActivity2.class.getName(), plan.getComponent().getClassName());
        assertEquals("rorp1", ((PlannerEntity) plan.getSerializableExtra("productData")).ProductSKU);
    }

    /** Today's page of the year plan: the article with its audio, marked read; the two readings; the calendar. */
    @Test
    public void followingTodaysPlanMarksTheDayInTheCalendar() {
        getPlan(ONE_YEAR);
        LocalDate today = LocalDate.now();
        StudyPlanActivity2 plan = todaysPage();
        int day = today.getDayOfYear();
        String[][] readings = {{"In The Beginning", "Genesis 1", "John 1:1-14", "1 In the beginning God", "1 In the beginning was"},
                {"The Breath Of Life", "Genesis 2", "John 1:15-28", "1 Thus the heavens", "15 John bare witness"},
                {"Behold The Lamb", "Genesis 1:26-31", "John 1:29-51", "26 And God said", "29 The next day John"}};
        String[] todays = readings[(day - 1) % 3];
        assertEquals(todays[0], text(plan, R.id.dailyDevotionalCheck));
        assertEquals(todays[1], text(plan, R.id.dailyOldTestamentCheck));
        assertEquals(todays[2], text(plan, R.id.dailyNewTestamentCheck));

        // the article, its audio, marked read
        plan.findViewById(R.id.dailyDevotionalCheck).performClick();
        IntentForResult article = shadowOf(plan).getNextStartedActivityForResult();
        ArticleReaderActivity reader = start(ArticleReaderActivity.class, article.intent);
        TestApp.waitFor(() -> text(reader, R.id.articleTitle).equals(todays[0]) && reader.getPrepared());
        assertEquals("0:02", text(reader, R.id.txt_total_time));
        reader.findViewById(R.id.goBack).performClick();
        TestApp.waitFor(reader::isFinishing);
        shadowOf(plan).receiveResult(article.intent, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
        TestApp.waitFor(() -> drawable(plan.findViewById(R.id.dailyDevotionalCheck), true) == R.drawable.green_copy_3);

        // the Old and New Testament readings in the planner's reader
        plan.findViewById(R.id.dailyOldTestamentCheck).performClick();
        IntentForResult ot = shadowOf(plan).getNextStartedActivityForResult();
        StudyPlannerBibleHome bible = start(StudyPlannerBibleHome.class, ot.intent);
        TestApp.waitFor(() -> text(bible, R.id.currentActivity).equals("Activity 2 of 3"));
        assertTrue(firstVerse(bible).startsWith(todays[3]));
        bible.findViewById(R.id.txt_next).performClick();
        TestApp.waitFor(() -> text(bible, R.id.currentActivity).equals("Activity 3 of 3"));
        assertTrue(firstVerse(bible).startsWith(todays[4]));
        bible.findViewById(R.id.txt_next).performClick();
        assertEquals(400, shadowOf(bible).getResultCode());
        shadowOf(plan).receiveResult(ot.intent, 400, shadowOf(bible).getResultIntent());
        TestApp.waitFor(() -> drawable(plan.findViewById(R.id.dailyNewTestamentCheck), true) == R.drawable.green_copy_3);
        assertEquals(String.valueOf(day), planner("rorp1").daysRead);

        // back on the calendar: today is read (green), the days before it this month are missed (red)
        plan.onBackPressed();
        TestApp.waitFor(() -> plan.findViewById(R.id.exOneCalendar) != null && cells(plan).size() > 27);
        List<TextView> cells = cells(plan);
        assertEquals(R.drawable.green_copy_3, drawable(cells.get(today.getDayOfMonth() - 1), false));
        if (today.getDayOfMonth() > 1) assertEquals(R.drawable.red_copy, drawable(cells.get(0), false));
        assertEquals(String.valueOf(today.getYear()), text(plan, R.id.exOneYearText));
    }

    /** From the article, Next leads through the two readings; the day done, Well done! closes the article and the plan. */
    @Test
    public void theArticlesNextLeadsThroughTheReadingsToWellDone() {
        getPlan(ONE_YEAR);
        StudyPlanActivity2 plan = todaysPage();
        plan.findViewById(R.id.dailyDevotionalCheck).performClick();
        IntentForResult article = shadowOf(plan).getNextStartedActivityForResult();
        ArticleReaderActivity reader = start(ArticleReaderActivity.class, article.intent);
        reader.findViewById(R.id.goNext).performClick();
        IntentForResult readings = shadowOf(reader).getNextStartedActivityForResult();
        StudyPlannerBibleHome bible = start(StudyPlannerBibleHome.class, readings.intent);
        TestApp.waitFor(() -> text(bible, R.id.currentActivity).equals("Activity 2 of 3"));
        bible.findViewById(R.id.txt_next).performClick();
        TestApp.waitFor(() -> text(bible, R.id.currentActivity).equals("Activity 3 of 3"));
        bible.findViewById(R.id.txt_next).performClick();
        shadowOf(reader).receiveResult(readings.intent, shadowOf(bible).getResultCode(), shadowOf(bible).getResultIntent());

        IntentForResult wellDone = shadowOf(reader).getNextStartedActivityForResult();
        PlannerCompleteActivity complete = start(PlannerCompleteActivity.class, wellDone.intent);
        assertTrue(TestApp.screenText(complete).startsWith("Well done!\n" + ONE_YEAR));
        assertEquals("1 of 365 days covered", text(complete, R.id.daysProgress));
        complete.findViewById(R.id.txt_done).performClick();
        shadowOf(reader).receiveResult(wellDone.intent, shadowOf(complete).getResultCode(), null);
        assertTrue(reader.isFinishing());
        shadowOf(plan).receiveResult(article.intent, shadowOf(reader).getResultCode(), null);
        assertTrue(plan.isFinishing());
        assertEquals(String.valueOf(LocalDate.now().getDayOfYear()), planner("rorp1").daysRead);
    }

    /** Without the backend: Study Resources and All Study Planners say there is nothing to show. */
    @Test
    public void studyCenterWithoutTheBackendShowsItsEmptyPages() {
        TestApp.backendDown();
        openStudyCenter();
        View planners = fragment(AllStudyPlanners.class).getView();
        TestApp.waitFor(() -> planners.findViewById(R.id.txt_empty).getVisibility() == View.VISIBLE);
        View resources = fragment(StudyResourcesFragment.class).getView();
        TestApp.waitFor(() -> resources.findViewById(R.id.txt_empty).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.no_internet_connection), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void anotherPlanBesideThePlanOpensItsOwnStorePage() {
        getPlan(ONE_YEAR);
        StudyPlanActivity2 plan = openPlanFromTheDashboard(R.id.oneYearStudyKit, "rorp1");
        ViewGroup others = plan.findViewById(R.id.horizontalLinearLayout);
        TestApp.waitFor(() -> others.getChildCount() == 1);
        others.getChildAt(0).performClick();
        assertEquals("rorp2", shadowOf(plan).getNextStartedActivityForResult().intent.getStringExtra(StoreProductDetailActivity.KEY_PRODUCT_SKU));
    }

    /** The daily reminder: set in the plan's settings, the alarm's notification opens the plan; switched off, no alarm. */
    @Test
    public void dailyReminderNotificationOpensThePlan() throws Exception {
        getPlan(TWO_YEAR);
        StudyPlanActivity2 plan = openPlanFromTheDashboard(R.id.twoYearStudyKit, "rorp2");
        ((ViewPager) plan.findViewById(R.id.studyPlannerFragment1ViewPager)).setCurrentItem(1);
        plan.findViewById(R.id.setAlarm).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(6, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("6:30", text(plan, R.id.setAlarm));
        plan.findViewById(R.id.switchAlarm).performClick();
        assertEquals("Study Alarm has been Set For 6:30", ShadowToast.getTextOfLatestToast());
        assertEquals("6:30", planner("rorp2").alarmTime);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        LocalDateTime next = LocalDate.now().atTime(6, 30);
        if (!LocalDateTime.now().isBefore(next)) next = next.plusDays(1);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(next.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), alarm.triggerAtTime);

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.my_study_kit_alarm),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        alarms.fireAlarm(alarm);
        TestApp.waitFor(() -> shadowOf(notifications()).size() == 1);
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Have You Read Your Study Planner Today?", shadowOf(notification).getContentTitle().toString());
        assertEquals(1, alarms.getScheduledAlarms().size());

        shadowOf(app).clearNextStartedActivities();
        notification.contentIntent.send();
        home = start(HomeActivity.class, shadowOf(app).getNextStartedActivity());
        TestApp.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(StudyPlanActivity2.class.getName(), opened.getComponent().getClassName());
        assertEquals("rorp2", ((PlannerEntity) opened.getSerializableExtra("productData")).ProductSKU);

        plan.findViewById(R.id.switchAlarm).performClick();
        assertEquals("", planner("rorp2").alarmTime);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /** The dashboard's study kit offers the update of a plan installed at an older version than the served one. */
    @Test
    public void dashboardStudyKitUpdatesAnOutdatedPlan() {
        getPlan(ONE_YEAR);
        PlannerEntity installed = planner("rorp1");
        installed.version = "0.9";
        new PlannerEntityHelper(app).update(installed);

        MainActivity main = dashboard();
        main.findViewById(R.id.oneYearStudyKit).performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to update the product?", text(update.getWindow().getDecorView(), android.R.id.message));
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        shadowOf(getMainLooper()).idle();
        home = start(HomeActivity.class, shadowOf(app).getNextStartedActivity());
        TestApp.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals("rorp1", shadowOf(app).peekNextStartedService().getStringExtra(DownloadService.BUNDLE_PRODUCT_SKU));
        runStartedService();
        assertTrue(CommonUtils.isPlannerDownloaded(app, installed.PDFUrl));
        assertEquals("0", new DownloadStatusDBHelper(app).read(null, "product_sku = \"rorp1\"", null, null).get(0).isUnderUpdate);
    }

    /** My Study Kit marks a plan older than the served one; its cover offers the update, which downloads it again. */
    @Test
    public void myStudyKitUpdatesAnOutdatedPlan() {
        getPlan(ONE_YEAR);
        PlannerEntity installed = planner("rorp1");
        installed.version = "0.9";
        new PlannerEntityHelper(app).update(installed);

        RecyclerView kit = myStudyKit();
        kit.getChildAt(0).findViewById(R.id.img_bible_cover).performClick();
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to update the product?", text(update.getWindow().getDecorView(), android.R.id.message));
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals("rorp1", shadowOf(app).peekNextStartedService().getStringExtra(DownloadService.BUNDLE_PRODUCT_SKU));
        assertEquals("1", new DownloadStatusDBHelper(app).read(null, "product_sku = \"rorp1\"", null, null).get(0).isUnderUpdate);
    }

    /** A plan read to its end: My Study Kit offers to share it and to restart it. */
    @Test
    public void aFinishedPlanIsSharedAndRestarted() {
        getPlan(ONE_YEAR);
        PlannerEntity finished = planner("rorp1");
        StringBuilder days = new StringBuilder("1");
        for (int day = 2; day <= 365; day++) days.append(',').append(day);
        finished.daysRead = days.toString();
        new PlannerEntityHelper(app).update(finished);

        RecyclerView kit = myStudyKit();
        View row = kit.getChildAt(0);
        assertEquals("100%", text(row, R.id.bookPercentageRead));
        assertEquals("365 of 365 days read", text(row, R.id.actualDaysProgress));

        row.findViewById(R.id.sharePlanner).performClick();
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I am reading the " + ONE_YEAR + " study plan (365 days) on ROR Bible. Join me!", share.getStringExtra(Intent.EXTRA_TEXT));

        row.findViewById(R.id.restartPlanner).performClick();
        assertEquals("You have reset Your Study Plan", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        assertEquals("", planner("rorp1").daysRead);
        TestApp.waitFor(() -> text(kit.getChildAt(0), R.id.actualDaysProgress).equals("0 of 365 days read"));
    }

    // ---------------------------------------------------------------- helpers

    /** The drawer's Study Planner. */
    private StudyCenterFragment openStudyCenter() {
        home.findViewById(R.id.img_studyplanner).performClick();
        TestApp.waitFor(() -> fragment(StudyCenterFragment.class) != null && fragment(AllStudyPlanners.class) != null);
        return fragment(StudyCenterFragment.class);
    }

    /** The Study Center's My Study Kit, holding the one plan got. */
    private RecyclerView myStudyKit() {
        StudyCenterFragment center = openStudyCenter();
        ((ViewPager) center.getView().findViewById(R.id.studyCenterViewPager)).setCurrentItem(2);
        TestApp.waitFor(() -> fragment(MyStudyKitFragment.class) != null);
        RecyclerView kit = fragment(MyStudyKitFragment.class).getView().findViewById(R.id.recyclerViewAllPlanners);
        TestApp.waitFor(() -> kit.getChildCount() == 1);
        return kit;
    }

    /** Gets a plan from All Study Planners (free, from the store) and downloads it. */
    private void getPlan(String title) {
        StudyCenterFragment center = openStudyCenter();
        ((ViewPager) center.getView().findViewById(R.id.studyCenterViewPager)).setCurrentItem(1);
        RecyclerView planners = fragment(AllStudyPlanners.class).getView().findViewById(R.id.allPlannersRecyclerView);
        TestApp.waitFor(() -> planners.getChildCount() > 0);
        ViewGroup row = planners.getChildAt(0).findViewById(R.id.horizontalLinearLayout);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (text(row.getChildAt(i), R.id.bookTitle).equals(title)) row.getChildAt(i).performClick();
        }
        IntentForResult detail = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(detail.intent, Activity.RESULT_OK, buyFree(detail.intent));
        runStartedService();
        shadowOf(app).clearNextStartedActivities();
    }

    /** Buys a free product on its store page; the page's result. */
    private Intent buyFree(Intent detailIntent) {
        StoreProductDetailActivity detail = start(StoreProductDetailActivity.class, detailIntent);
        TestApp.waitFor(() -> detail.findViewById(R.id.txt_buy_now).getTag() != null);
        detail.findViewById(R.id.txt_buy_now).performClick();
        TestApp.waitFor(() -> "Product Purchase Successful".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        return shadowOf(detail).getResultIntent();
    }

    /** The 1-year plan from the dashboard, started: its calendar, then today's page. */
    private StudyPlanActivity2 todaysPage() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(app.getFilesDir(), "RORBible/rorp1/audio/devotional.wav").getPath()),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        StudyPlanActivity2 plan = openPlanFromTheDashboard(R.id.oneYearStudyKit, "rorp1");
        plan.findViewById(R.id.startPlan).performClick();
        TestApp.waitFor(() -> plan.findViewById(R.id.exOneCalendar) != null && cells(plan).size() > 27);
        plan.findViewById(R.id.goNext).performClick();
        TestApp.waitFor(() -> plan.findViewById(R.id.dailyDevotionalCheck) != null);
        return plan;
    }

    /** The app's start: the dashboard, filled from the backend. */
    private static MainActivity dashboard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        TestApp.waitFor(() -> !text(main, R.id.memoryVerse).isEmpty());
        return main;
    }

    /** The dashboard's study kit button: the app opens the plan in My Study Kit. */
    private StudyPlanActivity2 openPlanFromTheDashboard(int button, String sku) {
        MainActivity main = dashboard();
        main.findViewById(button).performClick();
        TestApp.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        home = start(HomeActivity.class, shadowOf(app).getNextStartedActivity());
        TestApp.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(sku, ((PlannerEntity) intent.getSerializableExtra("productData")).ProductSKU);
        StudyPlanActivity2 plan = start(StudyPlanActivity2.class, intent);
        TestApp.waitFor(() -> plan.findViewById(R.id.startPlan) != null);
        return plan;
    }

    /** The activity a started intent opens, with the intent's extras marshalled as the system delivers them. */
    private static <T extends Activity> T start(Class<T> type, Intent started) {
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return Robolectric.buildActivity(type, delivered).setup().get();
    }

    /** Runs the service the app started, as the system would. */
    private void runStartedService() {
        TestApp.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(DownloadService.class, intent).create().get().onHandleIntent(intent);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private PlannerEntity planner(String sku) {
        return new PlannerEntityHelper(app).read(null, "ProductSKU = ?", new String[]{sku}, null).get(0);
    }

    /** The calendar's day cells of the month shown, from the 1st. */
    private static List<TextView> cells(Activity activity) {
        List<TextView> cells = new ArrayList<>();
        ViewGroup calendar = activity.findViewById(R.id.exOneCalendar);
        for (int row = 0; row < calendar.getChildCount(); row++) {
            ViewGroup week = (ViewGroup) calendar.getChildAt(row);
            for (int i = 0; i < week.getChildCount(); i++) {
                TextView cell = week.getChildAt(i).findViewById(R.id.exOneDayText);
                if (cell.getVisibility() == View.VISIBLE) cells.add(cell);
            }
        }
        return cells;
    }

    /** The first verse of the planner reader's reading (a book's first chapter has the book's title above it). */
    private static String firstVerse(Activity reader) {
        ViewGroup rows = reader.findViewById(R.id.leftLayout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.txt_bible_text) != null) return text(rows.getChildAt(i), R.id.txt_bible_text);
        }
        return "";
    }

    /** The drawable resource of a view's background or left compound drawable. */
    private static int drawable(View view, boolean left) {
        android.graphics.drawable.Drawable drawable = left ? ((TextView) view).getCompoundDrawables()[0] : view.getBackground();
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        T found = null;
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) found = type.cast(f);
        }
        return found;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
