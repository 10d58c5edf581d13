package com.mivolia.tvserialvideostatus.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.mivolia.tvserialvideostatus.R;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import videoserver.VideoServer;

/** What the tests need of the host: the list server stand-in, the app's start and the main looper. */
class Host {

    /** The list server stand-in's own data folder. */
    static final File DATA = new File("stubs/server/data");

    /** Starts the list server stand-in where Constant.DATABASE_KEY points (port 8089). */
    static HttpServer startServer(File data) throws IOException {
        return VideoServer.start(8089, data);
    }

    /** Opens ActivityPlay as Activity_VideoList does, with Picasso's provider made as at app start. */
    static ActivityController<ActivityPlay> play(String url, String title) {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.mivolia.tvserialvideostatus.com.squareup.picasso");
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("url", url).putExtra("title", title);
        return Robolectric.buildActivity(ActivityPlay.class, intent).setup();
    }

    /** Android's own player, which the player stand-in in ActivityPlay's video_view hands on to. */
    static VideoView player(ActivityPlay activity) {
        return (VideoView) ((ViewGroup) activity.findViewById(R.id.video_view)).getChildAt(0);
    }

    /** Runs the main looper, its clock moving on, until done holds (network answers arrive on it). */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Android lets an app that targets 28 download into any folder of external storage; under sdk 29
     * and later Robolectric's request refuses folders that are not Environment.DIRECTORY_*. This
     * makes Robolectric behave as Android does for this app.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {

        @RealObject
        DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File dir = new File(Environment.getExternalStorageDirectory(), dirType);
            dir.mkdirs();
            return request.setDestinationUri(Uri.fromFile(new File(dir, subPath)));
        }
    }
}
