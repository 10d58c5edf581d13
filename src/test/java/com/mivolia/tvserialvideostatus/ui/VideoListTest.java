package com.mivolia.tvserialvideostatus.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mivolia.tvserialvideostatus.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    @Test
    public void launcherListsServedVideosAndOpensTheTappedOne() throws Exception {
        HttpServer server = Host.startServer(Host.DATA);
        try {
            Activity_VideoList activity = Robolectric.setupActivity(Activity_VideoList.class);
            ListView list = activity.findViewById(R.id.list);
            Host.idleUntil(() -> list.getChildCount() == 2);
            assertEquals("City Lights", ((TextView) list.getChildAt(0)).getText().toString());
            assertEquals("Morning Drive", ((TextView) list.getChildAt(1)).getText().toString());

            shadowOf(list).performItemClick(1);
            Intent play = shadowOf(activity).getNextStartedActivity();
            assertEquals(ActivityPlay.class.getName(), play.getComponent().getClassName());
            assertEquals("http://localhost:8089/files/serialclips/Morning_Drive.mp4", play.getStringExtra("url"));
            assertEquals("Morning Drive", play.getStringExtra("title"));
        } finally {
            server.stop(0);
        }
    }
}
