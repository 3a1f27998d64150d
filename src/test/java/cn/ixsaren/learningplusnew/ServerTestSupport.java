/*
 * Base for Robolectric tests run against a local server. Before each test it starts the server on
 * a port the system picks and stores the address in the app's shared preferences. After each test
 * it stops the server and clears static app state. Tests pump the main looper with waitFor and use
 * the view helpers to find, click and read texts.
 */
package cn.ixsaren.learningplusnew;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import cn.ixsaren.learningplusnew.db.ContactsDBHelper;
import cn.ixsaren.learningplusnew.download.DownLoadManager;
import platformstub.PlatformServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server on a free port and points the app's settings at it.
 */
public abstract class ServerTestSupport {
    protected PlatformServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = PlatformServer.start(0);
        context = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:" + server.getPort();
        // commit is synchronous, so the address is stored before any activity under test reads it.
        context.getSharedPreferences("learningplus", Context.MODE_PRIVATE).edit()
                .putString("base_url", url).putString("login_url", url).commit();
    }

    /** Robolectric starts each test as a new install but keeps the app's static singletons. */
    @After
    public void stopServer() throws Exception {
        server.stop();
        // Closed before its instance field is cleared below, so no open database outlives the
        // test.
        ContactsDBHelper.getInstance(context).close();
        for (Class<?> singleton : new Class<?>[]{ContactsDBHelper.class, DownLoadManager.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            // Each class's private static instance field is nulled so that this test's state
            // cannot reach the next test.
            instance.set(null, null);
        }
        MyApplication.isMobilePlay = false;
    }

    protected void setUser(String userName) {
        context.getSharedPreferences("learningplus", Context.MODE_PRIVATE).edit().putString("user_name", userName).commit();
    }

    /** Runs the main looper until the condition holds (requests answer on worker threads). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            // idleFor advances the main looper's clock by 20 ms and runs whatever falls due, and
            // the real sleep lets worker threads answer. After at most 400 rounds, about 4 s of
            // real sleep and 8 s of looper time, the test fails.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    protected void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Clicks the view (or the clickable parent) that shows the text. */
    protected static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            fail("no view shows " + text);
        }
        // Climbs to the nearest ancestor with a click listener, so a label inside a clickable row
        // clicks the row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // contentEquals compares against the shown CharSequence, which need not be a String. The
        // search is depth-first and stops at the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the visible TextViews under a view. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is not visible hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Each text is followed by '|', so two labels give "介绍|章节|".
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
