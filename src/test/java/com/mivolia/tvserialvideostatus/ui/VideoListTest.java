/*
 * Robolectric tests of the launcher, Activity_VideoList. With the local server serving Host.DATA,
 * it lists two videos, and a tap opens ActivityPlay with that video's url and title. When offline
 * it shows only the no-internet toast. When the server answers with an error, it shows the failure
 * toast and sets no adapter. Each test stops its own server in finally so that port 8089 is free
 * for the next test.
 */
package com.mivolia.tvserialvideostatus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.mivolia.tvserialvideostatus.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void launcherListsServedVideosAndOpensTheTappedOne() throws Exception {
        HttpServer server = Host.startServer(Host.DATA);
        try {
            Activity_VideoList activity = Robolectric.setupActivity(Activity_VideoList.class);
            ListView list = activity.findViewById(R.id.list);
            // Waits for both rows because the answer arrives asynchronously on the main looper.
            Host.idleUntil(() -> list.getChildCount() == 2);
            assertEquals("City Lights", ((TextView) list.getChildAt(0)).getText().toString());
            assertEquals("Morning Drive", ((TextView) list.getChildAt(1)).getText().toString());

            // Position 1 is Morning Drive; the intent carries its video_name as url and its
            // display name as title.
            shadowOf(list).performItemClick(1);
            Intent play = shadowOf(activity).getNextStartedActivity();
            assertEquals(ActivityPlay.class.getName(), play.getComponent().getClassName());
            assertEquals("http://localhost:8089/files/serialclips/Morning_Drive.mp4", play.getStringExtra("url"));
            assertEquals("Morning Drive", play.getStringExtra("title"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void launcherTellsOfOfflineAndOfAFailedFetch() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        // With no active network, onCreate makes no request and shows R.string.no_internet.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity_VideoList offline = Robolectric.setupActivity(Activity_VideoList.class);
        assertEquals(offline.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());

        // Restored before the next activity is created so that its request goes out.
        shadowOf(connectivity).setActiveNetworkInfo(connected);
        // An empty data folder gives the server no videos for the app, so it gives an error answer
        // and the body is null.
        HttpServer server = Host.startServer(folder.getRoot());
        try {
            Activity_VideoList unknown = Robolectric.setupActivity(Activity_VideoList.class);
            Host.idleUntil(() -> ShadowToast.showedToast("Fail to load data"));
            // The adapter is set only on a good answer, so it stays null.
            assertNull(((ListView) unknown.findViewById(R.id.list)).getAdapter());
        } finally {
            server.stop(0);
        }
    }
}
