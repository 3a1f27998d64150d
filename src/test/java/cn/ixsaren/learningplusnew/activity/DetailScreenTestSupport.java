/*
 * Helpers that the detail-screen tests add on top of ServerTestSupport's waiting and clicking.
 * They poll an activity's window for text, find a control in the list row that shows some text,
 * catch the mobile-data prompt, and set up Wi-Fi and media durations on Robolectric's shadows.
 * Others build file URLs on the test server, take the downloads screen's offline Intent, and read
 * back the play position and file bytes the app stored. inRow and idle run the main looper
 * themselves, and the rest rely on waitFor's polling.
 */
package cn.ixsaren.learningplusnew.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.concurrent.Callable;

import cn.ixsaren.learningplusnew.ServerTestSupport;
import cn.ixsaren.learningplusnew.db.ContactsDBHelper;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the path and course detail screens' tests share: rows in nested lists, the player's media,
 * network and mobile-data prompt, the progress stored for an hour, and the downloads screen's
 * offline start.
 */
public abstract class DetailScreenTestSupport extends ServerTestSupport {

    /**
     * Polls through waitFor until the activity's decor view contains the text. It is a substring
     * match, so part of a longer label also counts. Dialogs live in their own window and are not
     * searched here.
     */
    protected void waitText(final Activity activity, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(activity.getWindow().getDecorView()).contains(text);
            }
        });
    }

    /** Clicks the view with the id in the row that shows the text. */
    protected void clickInRow(View root, String text, int id) {
        inRow(root, text, id).performClick();
    }

    /** The view with the id in the row that shows the text. */
    protected View inRow(View root, String text, int id) {
        // Runs pending main-looper work first, so rows bound by posted adapter updates exist
        // before the search.
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<View> found = find(root, text);
        // findViewsWithText matches case-insensitive substrings, so a short text such as "实战" can
        // match several views; the last one found is used.
        View view = found.get(found.size() - 1);
        // Precondition: some ancestor of the matched view holds the id. Without one, the walk
        // reaches the view root, and casting its parent to View fails.
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }

    private static java.util.List<View> find(View root, String text) {
        java.util.ArrayList<View> out = new java.util.ArrayList<>();
        root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        return out;
    }

    /** The player's question before it streams over mobile data. */
    protected AlertDialog mobilePrompt() throws Exception {
        // Waits until the latest showing dialog carries the mobile-network text, so an earlier,
        // unrelated dialog is never returned.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前为移动网络");
            }
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Puts a connected Wi-Fi network on the shadow ConnectivityManager. Tests that skip this call
     * get the mobile-data prompt, as mobileNetworkAsksBeforePlaying shows.
     */
    protected void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    protected void media(String path, int durationMs) {
        // ShadowMediaPlayer only prepares data sources it knows. This registers the duration, with
        // a preparation delay of 100 ms, for that exact path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 100));
    }

    protected String file(String name) {
        // The string must equal, character for character, the path the app hands to the player, or
        // the media info registered through media() is not found.
        return "http://127.0.0.1:" + server.getPort() + "/files/" + name;
    }

    /** The Intent the downloads screen starts on a tap on the downloaded hour's row. */
    protected Intent offlineIntent(String hour) {
        // Builds a new downloads screen and taps the hour's row. The started Intent is returned
        // without being launched, so callers build the detail activity from it themselves.
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        clickText(downloads.getWindow().getDecorView(), hour);
        return shadowOf(downloads).getNextStartedActivity();
    }

    protected void idle(long ms) {
        // Advances the main looper's clock and runs the delayed work that falls due; this is how
        // playback time passes in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected long savedPosition(String hourId) {
        Cursor cursor = ContactsDBHelper.getInstance(context).getReadable()
                .rawQuery("select last_time from T_HourStatus where hourId=? and userId=?", new String[]{hourId, "1001"});
        // Returns -1 when the hour has no row yet, so polls such as savedPosition(...) >= 60 keep
        // waiting instead of failing.
        long position = cursor.moveToFirst() ? cursor.getLong(0) : -1;
        cursor.close();
        return position;
    }

    protected static byte[] head(File file) throws Exception {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            // Reads exactly 16 bytes; readFully throws if the file is shorter. Tests compare this
            // head before and after playback to tell the file's playable form from its
            // re-encrypted one.
            byte[] head = new byte[16];
            raf.readFully(head);
            return head;
        }
    }
}
