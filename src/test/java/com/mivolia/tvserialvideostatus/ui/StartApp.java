package com.mivolia.tvserialvideostatus.ui;

import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's start command. It starts the list server stand-in, opens the launcher
 * as Android would (Robolectric is the host here), prints what the screen shows and ends.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = Host.startServer(Host.DATA);
        try {
            Activity_VideoList activity = Robolectric.setupActivity(Activity_VideoList.class);
            ListView list = activity.findViewById(com.mivolia.tvserialvideostatus.R.id.list);
            Host.idleUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
            System.out.println("Screen: " + activity.getSupportActionBar().getTitle());
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println("  " + ((TextView) list.getChildAt(i)).getText());
            }
        } finally {
            server.stop(0);
        }
    }
}
