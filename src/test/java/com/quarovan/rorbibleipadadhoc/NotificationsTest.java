package com.quarovan.rorbibleipadadhoc;

import android.app.Notification;
import android.app.NotificationManager;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.ktx.NotificationEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.ktx.NotificationsDBHelper;
import com.quarovan.rorbibleipadadhoc.notifications.NotificationCenter;
import com.quarovan.rorbibleipadadhoc.notifications.NotificationHome;
import com.quarovan.rorbibleipadadhoc.notifications.NotificationViewModel;
import com.quarovan.rorbibleipadadhoc.notifications.PrayerOfSalvationFragment;
import com.quarovan.rorbibleipadadhoc.notifications.UpdateAppActivity;
import com.quarovan.rorbibleipadadhoc.notifications.models.Post;
import com.quarovan.rorbibleipadadhoc.notifications.service.AppFireBaseInstanceIDService;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.splash.MainActivity;
import com.quarovan.rorbibleipadadhoc.studycenter.StudyCenterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notification centre's posts and videos reached from a push (like, comment, share, call to salvation,
 * the post's scripture), pushes (FCM and GCM) and the device's registration, links into the app, the update prompt.
 * The reader's bell and its Read more, a study plan link, a new account's comment.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private Context context;
    private String backend;
    private NotificationHome home;

    @Before
    public void start() {
        backend = TestApp.backend().url();
        context = RuntimeEnvironment.getApplication();
    }

    private void signIn() {
        UserPreferences prefs = UserPreferences.getInstance(context);
        prefs.setEmail("grace.reader@example.com");
        prefs.setUserId("1001");
        prefs.setFirstName("Grace");
        prefs.setLastName("Reader");
    }

    /** The free Bible as the store installs it: its row, then DownloadService fetches and unpacks the backend's zip. */
    private void installFreeBible() {
        BookEntity book = new BookEntity();
        book.ProductSKU = "rorb2";
        book.ProductId = "2";
        book.Title = "ROR Reference FREE";
        book.vShortTitle = "KJV Free Bible";
        book.ProductType = "Bible";
        book.vBookType = "XML";
        book.PDFUrl = backend + "/products/englishBibleFree.zip";
        new BookDBHelper(context).insert(book);
        Intent download = new Intent(context, DownloadService.class)
                .putExtra(DownloadService.BUNDLE_PDF_URL, book.PDFUrl).putExtra(DownloadService.BUNDLE_PRODUCT_SKU, "rorb2");
        Robolectric.buildIntentService(DownloadService.class, download).create().get().onHandleIntent(download);
    }

    /** FCM delivers a message to the app's messaging service; the notification it posts is returned. */
    private Notification push(String... data) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < data.length; i += 2) bundle.putString(data[i], data[i + 1]);
        Robolectric.buildService(AppFireBaseInstanceIDService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
        return latestNotification();
    }

    private Notification latestNotification() {
        List<Notification> all = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return all.get(all.size() - 1);
    }

    /** A video post is pushed and tapped; in NotificationHome the user opens the videos tab and its thumbnail: the player. */
    private View openPushedPost(String identifier) {
        return openPushedPost(identifier, null);
    }

    /** As above, the thumbnail of that title tapped instead (the pushed post's when null). */
    private View openPushedPost(String identifier, String thumbnail) {
        Notification notification = push("title", "New video", "body", "Watch now", "type", "MVOD",
                "deepLink", "https://rorbible.page.link/?post=" + identifier);
        home = Robolectric.buildActivity(NotificationHome.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        NotificationViewModel model = ViewModelProviders.of(home).get(NotificationViewModel.class);
        // the post's counts come one by one, comments last (getCurrentPost would make an empty post before the first)
        TestApp.waitFor(() -> model.currentPost.getValue() != null && model.currentPost.getValue().commentCount > 0);
        ViewGroup tabViews = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0);
        tabViews.getChildAt(1).performClick();
        ViewGroup thumbnails = home.findViewById(R.id.horizontalLinearLayout);
        TestApp.waitFor(() -> thumbnails.getChildCount() == 3);
        String title = thumbnail != null ? thumbnail : model.currentPost.getValue().postTitle;
        thumbnails.getChildAt(TestApp.texts(thumbnails).indexOf(title)).performClick();
        TestApp.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.dummy) != null);
        View player = home.getSupportFragmentManager().findFragmentById(R.id.dummy).getView();
        TestApp.waitFor(() -> !text(player, R.id.commentsNumber).equals("0"));
        int[] quietPolls = {0};   // the player loads its post's counts one call after another: all answered, twice in a row
        TestApp.waitFor(() -> (answered() ? ++quietPolls[0] : (quietPolls[0] = 0)) >= 2);
        return player;
    }

    /** Every server call of the app (Retrofit's threads) has been answered and its reply handled. */
    private static boolean answered() {
        boolean threadsIdle = Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().startsWith("Retrofit-"))
                .allMatch(thread -> thread.getName().equals("Retrofit-Idle") && thread.getState() != Thread.State.RUNNABLE);
        return threadsIdle && shadowOf(Looper.getMainLooper()).isIdle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int number(View view, int id) {
        return Integer.parseInt(text(view, id).split(" ")[0]);
    }

    /** A count the backend answers, e.g. count("/dep/like.php?postID=3", "likes"). */
    private long count(String path, String name) {
        return answer(path, name).getAsLong();
    }

    private JsonElement answer(String path, String name) {
        try (InputStream in = new URL(backend + path).openStream()) {
            JsonElement reply = JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            return (reply.isJsonArray() ? reply.getAsJsonArray().get(0) : reply).getAsJsonObject().get(name);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void pushWithAPostOpensTheNotificationCentreOnThatPostAndPlaysItsVideo() throws Exception {
        signIn();
        long devices = count("/installCount.php", "UniqueDevices");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        View player = openPushedPost("post-2");

        Post post = ViewModelProviders.of(home).get(NotificationViewModel.class).getCurrentPost();
        assertEquals("2", post.id);
        assertEquals("In the Beginning Was the Word", post.postTitle);
        assertEquals("New video", shadowOf(latestNotification()).getContentTitle());
        assertEquals(devices + 1, count("/installCount.php", "UniqueDevices"));   // NotificationHome registered the device
        assertEquals("[Bible X-Man: The Armour of God, In the Beginning Was the Word, God Is Love]",
                TestApp.texts(home.findViewById(R.id.horizontalLinearLayout)).toString());
        assertEquals("31", text(player, R.id.videoLikes));
        assertEquals("2", text(player, R.id.videoShares));
        assertEquals("1", text(player, R.id.videoComments));
        assertEquals("[Grace  Reader, In him was life; and the life was the light of men.]",
                TestApp.texts(player.findViewById(R.id.commentsRecyclerView)).toString());

        player.findViewById(R.id.playVideo).performClick();   // an HLS stream: it plays once ready
        ViewGroup video = player.findViewById(R.id.exoplayer);
        TextView state = (TextView) video.getChildAt(1);
        TestApp.waitFor(() -> state.getText().toString().equals("Playing"));
        video.getChildAt(2).performClick();
        assertEquals("Paused", state.getText().toString());
    }

    @Test
    public void anotherPostsThumbnailPlaysThatPost() {
        signIn();
        View player = openPushedPost("post-2", "God Is Love");
        NotificationViewModel model = ViewModelProviders.of(home).get(NotificationViewModel.class);
        TestApp.waitFor(() -> model.getCurrentPost().id.equals("3"));
        assertEquals("God Is Love", model.getCurrentPost().postTitle);
        long likes = count("/dep/like.php?postID=3", "likes");
        TestApp.waitFor(() -> number(player, R.id.videoLikes) == likes);
    }

    @Test
    public void pushWithOnlyANotificationPayloadAndNoLinkIsShownAndKept() {
        Notification shown = push("gcm.n.e", "1", "gcm.n.title", "Evening devotion", "gcm.n.body", "I will both lay me down in peace");
        assertEquals("Evening devotion", shadowOf(shown).getContentTitle());
        assertEquals("I will both lay me down in peace", shadowOf(shown).getContentText());
        List<NotificationEntity> kept = new NotificationsDBHelper(context).read();
        assertEquals(1, kept.size());
        assertEquals("Evening devotion", kept.get(0).getTitle());
    }

    @Test
    public void aSecondPushOpensItsOwnPost() {
        push("title", "New video", "body", "Watch now", "type", "MVOD", "deepLink", "https://rorbible.page.link/?post=post-2");
        Notification second = push("title", "Another video", "body", "Watch now", "type", "MVOD", "deepLink", "https://rorbible.page.link/?post=post-3");
        assertEquals("post-3", shadowOf(second.contentIntent).getSavedIntent().getStringExtra("postId"));
    }

    @Test
    public void likeAndCommentChangeTheCounts() throws Exception {
        signIn();
        View player = openPushedPost("post-3");
        int likes = number(player, R.id.videoLikes);
        player.findViewById(R.id.videoLikes).performClick();
        TestApp.waitFor(() -> number(player, R.id.videoLikes) != likes);
        assertEquals(likes + 1, number(player, R.id.videoLikes));
        assertEquals(likes + 1, count("/dep/like.php?postID=3", "likes"));

        long comments = count("/dep/commentCount.php?postID=3", "comments");
        TestApp.waitFor(() -> number(player, R.id.commentsNumber) == comments);   // the post's comments have loaded
        ((EditText) player.findViewById(R.id.postNewComment)).setText("Beloved, let us love one another.");
        player.findViewById(R.id.button_send).performClick();
        TestApp.waitFor(() -> number(player, R.id.commentsNumber) == comments + 1);
        assertEquals("" + (comments + 1), text(player, R.id.videoComments));
        assertEquals("", text(player, R.id.postNewComment));
        View list = player.findViewById(R.id.commentsRecyclerView);
        TestApp.waitFor(() -> TestApp.texts(list).size() == 2 * (comments + 1));
        assertEquals("Beloved, let us love one another.", TestApp.texts(list).get(1));
        assertEquals(comments + 1, count("/dep/commentCount.php?postID=3", "comments"));
    }

    @Test
    public void shareAndCallToSalvationAreCounted() throws Exception {
        signIn();
        View player = openPushedPost("post-1");
        int shares = number(player, R.id.videoShares);
        player.findViewById(R.id.videoShares).performClick();
        TestApp.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://rorbible.page.link/?link=https%3A%2F%2Frorbible.page.link%2F%3Fpost%3Dpost-1&apn=com.quarovan.rorbibleipadadhoc"));
        assertEquals(shares + 1, number(player, R.id.videoShares));
        assertEquals(shares + 1, count("/dep/share.php?postID=1", "shares"));

        int souls = number(player, R.id.calltoSalvationNumber);
        player.findViewById(R.id.calltoSalvation).performClick();
        Intent prayer = shadowOf(home).getNextStartedActivity();
        assertEquals(PrayerOfSalvationFragment.class.getName(), prayer.getComponent().getClassName());
        assertEquals("1", prayer.getStringExtra("postId"));
        PrayerOfSalvationFragment prayed = Robolectric.buildActivity(PrayerOfSalvationFragment.class, prayer).setup().get();
        assertEquals("Grace Reader", text(prayed.getWindow().getDecorView(), R.id.salvationName));
        prayed.findViewById(R.id.salvationPrayed).performClick();
        TestApp.waitFor(prayed::isFinishing);
        assertEquals(PrayerOfSalvationFragment.RESULT_PRAYED, shadowOf(prayed).getResultCode());
        assertEquals(souls + 1, count("/dep/call2salvation.php?postID=1", "call2salvation"));
        shadowOf(home).receiveResult(prayer, shadowOf(prayed).getResultCode(), null);
        assertEquals((souls + 1) + " Souls", text(player, R.id.calltoSalvationNumber));
    }

    @Test
    public void commentOfAUserWhoJustSignedUpShowsTheirName() throws Exception {
        AccountTest.signUp("Rhoda", "Jerusalem", "rhoda@example.com", "Gate12");
        AccountTest.signIn("rhoda@example.com", "Gate12");
        long comments = count("/dep/commentCount.php?postID=1", "comments");
        View player = openPushedPost("post-1");
        TestApp.waitFor(() -> number(player, R.id.commentsNumber) == comments);
        ((EditText) player.findViewById(R.id.postNewComment)).setText("It is Peter at the gate.");
        player.findViewById(R.id.button_send).performClick();
        TestApp.waitFor(() -> count("/dep/commentCount.php?postID=1", "comments") == comments + 1);   // stored by the backend
        View again = openPushedPost("post-1").findViewById(R.id.commentsRecyclerView);   // the post opened again: its comments from the backend
        TestApp.waitFor(() -> TestApp.texts(again).size() == 2 * (comments + 1));
        assertEquals("[Rhoda  Jerusalem, It is Peter at the gate.]", TestApp.texts(again).subList(0, 2).toString());
    }

    @Test
    public void readersBellShowsTheLatestPostPlaysATappedOneAndReadMoreOpensItsScripture() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<HomeActivity> controller = ReaderTest.openFreeBible();
        HomeActivity reader = controller.get();
        TestApp.waitFor(() -> reader.findViewById(R.id.img_aircommand_notifications) != null);   // the reader is shown
        reader.findViewById(R.id.img_aircommand_notifications).performClick();
        Intent bell = shadowOf(reader).getNextStartedActivityForResult().intent;
        controller.pause().stop();
        assertEquals(NotificationCenter.class.getName(), bell.getComponent().getClassName());
        NotificationCenter center = Robolectric.buildActivity(NotificationCenter.class, bell).setup().get();
        NotificationViewModel model = ViewModelProviders.of(center).get(NotificationViewModel.class);
        ViewGroup posts = center.findViewById(R.id.horizontalLinearLayout);
        TestApp.waitFor(() -> posts.getChildCount() == 3 && model.currentPost.getValue() != null);
        assertEquals("Bible X-Man: The Armour of God", model.getCurrentPost().postTitle);
        assertEquals("[Bible X-Man: The Armour of God, In the Beginning Was the Word, God Is Love]", TestApp.texts(posts).toString());

        posts.getChildAt(1).performClick();
        TestApp.waitFor(() -> center.getSupportFragmentManager().findFragmentById(R.id.changePage) != null);
        View player = center.getSupportFragmentManager().findFragmentById(R.id.changePage).getView();
        assertEquals("In the Beginning Was the Word", model.getCurrentPost().postTitle);
        player.findViewById(R.id.playVideo).performClick();   // an HLS stream: it plays once ready
        TextView state = (TextView) ((ViewGroup) player.findViewById(R.id.exoplayer)).getChildAt(1);
        TestApp.waitFor(() -> state.getText().toString().equals("Playing"));

        TestApp.waitFor(() -> "John 1:1-5".equals(model.getCurrentPost().scripture));   // the player's own load of the post
        player.findViewById(R.id.readMore).performClick();
        assertTrue(center.isFinishing());
        controller.restart();
        shadowOf(reader).receiveResult(bell, shadowOf(center).getResultCode(), shadowOf(center).getResultIntent());
        controller.resume();
        NotesTest.waitForChapter(reader, "KJV Free Bible – John 1:1");
        assertTrue(TestApp.screenText(reader).contains("1 In the beginning was the Word"));
    }

    @Test
    public void studyPlanLinkSignsTheUserInAndOpensAllStudyPlanners() throws Exception {
        installFreeBible();   // the app set up: no first start's store beside the link
        String token = answer("/dep/deeplinkUserToken.php?email=grace.reader@example.com", "userToken").getAsString();
        String deepLink = "https://rorbible.page.link/?dest=mystudyplan." + token + ".grace.reader@example.com";
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://rorbible.page.link/?link=" + Uri.encode(deepLink) + "&apn=com.quarovan.rorbibleipadadhoc"))).setup().get();
        TestApp.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.contentLayout) instanceof StudyCenterFragment);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.studyCenterViewPager)).getCurrentItem());   // All Study Planners
        assertEquals("You are now Logged In", ShadowToast.getTextOfLatestToast());
        UserPreferences prefs = UserPreferences.getInstance(context);
        assertEquals("grace.reader@example.com", prefs.getEmail());
        assertEquals("1001", prefs.getUserId());
        assertEquals("Grace", prefs.getFirstName());
    }

    @Test
    public void readMoreOpensThePostsScriptureBesideTheReader() {
        signIn();
        installFreeBible();
        View player = openPushedPost("post-2");
        player.findViewById(R.id.readMore).performClick();
        TestApp.shown(home, R.id.splitViewBibleContentLayout);
        TestApp.waitFor(() -> "John 1:1".equals(text(home.getWindow().getDecorView(), R.id.txt_chapter_verse_SplitView)));
        TestApp.waitFor(() -> TestApp.screenText(home).contains("1 In the beginning was the Word"));
    }

    @Test
    public void dashboardLikesTheBibleXManPost() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        long likes = count("/dep/like.php?postID=1", "likes");
        TestApp.waitFor(() -> text(main.getWindow().getDecorView(), R.id.videoLikes).equals("" + likes));
        main.findViewById(R.id.videoLikes).performClick();
        TestApp.waitFor(() -> count("/dep/like.php?postID=1", "likes") == likes + 1);
        TestApp.waitFor(() -> {
            Drawable heart = ((TextView) main.findViewById(R.id.videoLikes)).getCompoundDrawables()[0];
            return heart != null && shadowOf(heart).getCreatedFromResId() == R.drawable.ic_social_icon_love_on;
        });
    }

    @Test
    public void pushOfANewerVersionOpensTheUpdatePrompt() {
        Notification current = push("title", "Rhapsody", "body", "Today's reading", "app_version", "2.8.4.0_0127x", "deepLink", "");
        assertEquals(NotificationHome.class.getName(), shadowOf(current.contentIntent).getSavedIntent().getComponent().getClassName());

        Notification newer = push("title", "Update available", "body", "A new version is out", "app_version", "3.0.0", "deepLink", "");
        HomeActivity reader = Robolectric.buildActivity(HomeActivity.class, shadowOf(newer.contentIntent).getSavedIntent()).setup().get();
        Intent prompt = shadowOf(reader).getNextStartedActivity();
        assertEquals(UpdateAppActivity.class.getName(), prompt.getComponent().getClassName());
        UpdateAppActivity update = Robolectric.buildActivity(UpdateAppActivity.class, prompt).setup().get();
        update.findViewById(R.id.btn_update).performClick();
        Intent store = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.quarovan.rorbibleipadadhoc", store.getDataString());
        assertTrue(update.isFinishing());
    }

    @Test
    public void verseLinkOpensThatVerseAtStartAndWhileReading() {
        installFreeBible();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://rorbible.page.link/?code=w/rorb2/John.1.14"));
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, link).setup();
        HomeActivity reader = controller.get();
        View screen = reader.getWindow().getDecorView();
        TestApp.waitFor(() -> TestApp.screenText(reader).contains("14 And the Word was made flesh"));
        assertEquals("KJV Free Bible – John 1:14", text(screen, R.id.txt_chapter_verse));
        assertNull(shadowOf(reader).getNextStartedActivity());   // an app link, not a dynamic link: no post is opened

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://rorbible.page.link/?code=w/rorb2/Genesis.1.3")));
        TestApp.waitFor(() -> text(screen, R.id.txt_chapter_verse).equals("KJV Free Bible – Genesis 1:3"));
        assertTrue(TestApp.screenText(reader).contains("3 And God said, Let there be light"));
    }

    @Test
    public void linksToAPostOrToABibleNotInstalled() {
        HomeActivity reader = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://rorbible.page.link/?link=https%3A%2F%2Frorbible.page.link%2F%3Fpost%3Dpost-1&apn=com.quarovan.rorbibleipadadhoc")))
                .setup().get();
        Intent post = shadowOf(reader).getNextStartedActivity();
        assertEquals(NotificationHome.class.getName(), post.getComponent().getClassName());
        assertEquals("post-1", post.getStringExtra("postId"));

        HomeActivity other = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://rorbible.page.link/?code=w/rorb3/John.1.14"))).setup().get();
        Intent store = shadowOf(other).getNextStartedActivity();
        assertEquals(StoreProductDetailActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("rorb3", store.getStringExtra(StoreProductDetailActivity.KEY_PRODUCT_SKU));
    }

    @Test
    public void gcmMessageOpensTheAppThroughTheSplash() {
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Hello"));
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = latestNotification();
        assertEquals("Hello", shadowOf(notification).getContentText());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashScreenActivity.SPLASH_TIME));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
