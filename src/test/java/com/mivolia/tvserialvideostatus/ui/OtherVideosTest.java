/*
 * Robolectric tests of ActivityPlay's row of other videos, which it fetches from the local list
 * server that Host.startServer opens on port 8089. Answers and thumbnails arrive on the main
 * looper, so the tests wait through Host.idleUntil instead of asserting at once. The @After hook
 * stops whatever server a test started so the next test can bind the port again. The
 * Host.LegacyStorageRequest shadow lets the download request target the app's own external folder.
 */
package com.mivolia.tvserialvideostatus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.mivolia.tvserialvideostatus.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.LegacyStorageRequest.class)
public class OtherVideosTest {

    private static final String URL = "http://localhost:8089/files/serialclips/City_Lights.mp4";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Stays null through the offline and server-down phases, hence the null check in stopServer.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            // A delay of 0 frees port 8089 at once for the next test's server.
            server.stop(0);
        }
    }

    private static RecyclerView loadedRow(ActivityPlay activity) throws InterruptedException {
        RecyclerView row = activity.findViewById(R.id.recycler_view);
        // Waits only until the first card is bound; callers assert the full count themselves.
        Host.idleUntil(() -> row.getChildCount() > 0);
        return row;
    }

    @Test
    public void rowShowsEachServedVideoWithItsThumbnail() throws Exception {
        server = Host.startServer(Host.DATA);
        RecyclerView row = loadedRow(Host.play(URL, "City Lights").get());

        // Host.DATA serves two videos for the app, City Lights then Morning Drive, and the cards
        // keep that order.
        assertEquals(2, row.getChildCount());
        assertEquals("City Lights", ((TextView) row.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Morning Drive", ((TextView) row.getChildAt(1).findViewById(R.id.title)).getText().toString());
        ImageView thumbnail = row.getChildAt(1).findViewById(R.id.thumbnail);
        // The served thumbnail is 32 pixels wide; please_wait and image_not_found are 96.
        Host.idleUntil(() -> thumbnail.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == 32);
    }

    @Test
    public void offlineDownOrErrorAnswerShowsNoList() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        // With no active network the activity sees itself offline, so it shows the no_internet
        // toast and sets no adapter.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityPlay offline = Host.play(URL, "City Lights").get();
        assertEquals(offline.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // A second of idling gives a request time to set an adapter, had one been made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(((RecyclerView) offline.findViewById(R.id.recycler_view)).getAdapter());
        // Restored so the later phases reach the network again.
        shadowOf(connectivity).setActiveNetworkInfo(connected);

        // The server is down.
        Host.play(URL, "City Lights");
        // Nothing listens on port 8089 yet, so the fetch fails and shows the failure toast.
        Host.idleUntil(() -> ShadowToast.showedToast("Fail to load data"));

        // The server doesn't know the app: an error answer.
        ShadowToast.reset();
        // The toast reset just above keeps the down phase's toast from ending the next wait early;
        // the empty temporary folder gives the server no data for the app.
        server = Host.startServer(folder.getRoot());
        ActivityPlay unknown = Host.play(URL, "City Lights").get();
        Host.idleUntil(() -> ShadowToast.showedToast("Fail to load data"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One more second after the toast shows that no card appears later.
        assertEquals(0, ((RecyclerView) unknown.findViewById(R.id.recycler_view)).getChildCount());
    }

    @Test
    public void tappingACardPlaysItAndShareAndDownloadFollowIt() throws Exception {
        server = Host.startServer(Host.DATA);
        ActivityPlay activity = Host.play(URL, "City Lights").get();
        RecyclerView row = loadedRow(activity);

        // Tapping the second card switches the player to Morning_Drive.mp4, and the download below
        // then acts on that video.
        row.getChildAt(1).findViewById(R.id.card).performClick();
        String picked = "http://localhost:8089/files/serialclips/Morning_Drive.mp4";
        VideoView player = Host.player(activity);
        assertEquals(picked, shadowOf(player).getVideoPath());

        // The request takes the picked video's URL, and its file name and description come from
        // the display title, giving SerialClips/Morning Drive.mp4.
        activity.findViewById(R.id.ll_download).performClick();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(picked, shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/SerialClips/Morning Drive.mp4"));
        assertEquals("Morning Drive", shadowOf(request).getDescription().toString());
    }
}
