package com.welsazo.android.learnenglishword.aa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsazo.android.learnenglishword.aa.global.Config;
import com.welsazo.android.learnenglishword.aa.ui.MainActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Launches screens as the app does, waits for background work and lays out local books.
 */
public class TestSupport {

    private static final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

    public static <A extends Activity> A launch(Class<A> cls, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** The launched screen made again, as after the system has killed it: its state saved and restored. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A recreate(A activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                return (A) controller.recreate().get();
            }
        }
        throw new AssertionError("not launched");
    }

    /** The screen that the launcher intent names, launched as the launcher does. */
    public static MainActivity launchHome() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return launch(MainActivity.class, launcher);
    }

    /** The screen that the activity asked for last, launched from the intent it sent. */
    public static <A extends Activity> A launchNext(Activity from, Class<A> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return launch(cls, intent);
    }

    /** Destroys every screen launched; the app folder and the proxy start afresh. */
    public static void reset() throws IOException {
        for (ActivityController<?> controller : controllers) {
            controller.close();
        }
        controllers.clear();
        if (Config.FILE_LOCAL.exists()) {
            Files.walk(Config.FILE_LOCAL.toPath()).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
        // a device whose storage is there
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StubServer.start();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, while background threads work, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** The stand-in's book stubId unpacked as local book id, as a download leaves it. */
    public static File installBook(String stubId, String id, String title) throws IOException {
        File dir = new File(Config.FILE_LOCAL_BOOK, id);
        dir.mkdirs();
        for (File file : new File(StubServer.BOOKS, stubId).listFiles()) {
            if (!file.getName().equals("title.txt")) {
                Files.copy(file.toPath(), new File(dir, file.getName()).toPath());
            }
        }
        new File(dir, title + ".t").createNewFile();
        return dir;
    }

    public static List<String> texts(View view) {
        return stubs.StartApp.texts(view);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The child of the group whose view id shows the text. */
    public static View childShowing(ViewGroup group, int id, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError("no child shows " + text);
    }
}
