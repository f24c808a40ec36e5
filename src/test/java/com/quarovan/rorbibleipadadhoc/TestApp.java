package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;

import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** What the tests and the start command share: the stand-in backend, waiting for the app, reading the screen. */
public final class TestApp {

    private static Backend backend;

    private TestApp() {
    }

    /**
     * The stand-in backend, started once on a free loopback port; the app is pointed at it. Also starts Firebase
     * as its init provider does on a device (Robolectric creates manifest providers only when asked for).
     */
    public static synchronized Backend backend() {
        retrofit2AsOnAndroid();
        if (backend == null) {
            try {
                backend = Backend.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("rorbible.api", backend.url());
        System.setProperty("rorbible.owncloud", backend.url() + "/owncloud");
        Application app = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(app).isEmpty() || FirebaseApp.getInstance().getApplicationContext() != app) {   // once an app start
            FirebaseApp.clearInstancesForTest();
            app.getContentResolver().acquireContentProviderClient("com.quarovan.rorbibleipadadhoc.firebaseinitprovider").close();
        }
        return backend;
    }

    /**
     * Retrofit 2 picks its platform once, by the VM's name: on a device (Dalvik) it answers callbacks on the main
     * thread, on a JVM on its own threads. The app is written for the device (its callbacks show dialogs).
     */
    private static void retrofit2AsOnAndroid() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TestApp.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * Starts WorkManager as its start-up provider does when the app starts on a device (HomeActivity enqueues the cloud
     * sync through it for a signed-in user). Each test is a new start of the app: the instance of an earlier test goes.
     */
    public static void startWorkManager() {
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.quarovan.rorbibleipadadhoc.androidx-startup").close();
    }

    /** Points the app at a port where nothing answers. */
    public static void backendDown() {
        System.setProperty("rorbible.api", "http://127.0.0.1:9");
    }

    /** Runs the main looper and lets background work go on until the condition holds (or fails after 20 s). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The view of that id once the screen shows it. */
    public static <T extends View> T shown(Activity activity, int id) {
        waitFor(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown());
        return activity.findViewById(id);
    }

    /** Lets background work go on for a while (the start command's wait): idles the looper meanwhile. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    public static String screenText(Activity activity) {
        return String.join("\n", texts(activity.getWindow().getDecorView()));
    }

    public static void runDownloads() {
        runDownloads(null);
    }

    /**
     * Waits for the app to start a download of the product (of any, if null), then runs the DownloadService starts
     * as the system would (Robolectric runs no IntentService); the starts of other services or products are dropped.
     */
    public static void runDownloads(String sku) {
        boolean[] ran = {false};
        waitFor(() -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (!intent.getComponent().getClassName().equals(DownloadService.class.getName())
                        || sku != null && !sku.equals(intent.getStringExtra(DownloadService.BUNDLE_PRODUCT_SKU))) continue;
                ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, intent).create();
                service.get().onHandleIntent(intent);
                service.destroy();
                ran[0] = true;
            }
            return ran[0];
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The reader's top bar's browse: book, chapter and verse. */
    public static void browse(Activity home, int testament, String book, String chapter, String verse) {
        home.findViewById(R.id.img_browse).performClick();
        click(home.findViewById(testament), book);
        click(home.findViewById(R.id.chaptersgrid), chapter);
        click(home.findViewById(R.id.versesgrid), verse);
    }

    /** Clicks the first shown view under the root whose text is the given one. */
    public static void click(View root, String text) {
        View view = withText(root, text);
        if (view == null) throw new AssertionError(text + " not in " + texts(root));
        view.performClick();
    }

    private static View withText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The alert on the screen (progress dialogs of background work may come and go meanwhile). */
    public static Dialog alert() {
        Dialog alert = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if ((dialog instanceof AlertDialog || dialog instanceof android.app.AlertDialog) && dialog.isShowing()) alert = dialog;
        }
        return alert;
    }

    public static void clickAlert(int button) {
        Dialog alert = alert();
        (alert instanceof AlertDialog ? ((AlertDialog) alert).getButton(button) : ((android.app.AlertDialog) alert).getButton(button)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String alertMessage() {
        return ((TextView) alert().findViewById(android.R.id.message)).getText().toString();
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = 1080, height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
