/*
 * Robolectric tests of ActivityPlay's share buttons and download button, all acting on
 * SerialClips/City Lights.mp4 in external storage. Whether that file exists decides the flow: when
 * it is missing, a share button asks first and a positive answer enqueues a download; when it is
 * present, the share goes out at once with a FileProvider content URI. The tests play the system's
 * part by creating the file themselves and by sending ACTION_DOWNLOAD_COMPLETE broadcasts. BUTTONS
 * and PACKAGES are parallel arrays.
 */
package com.mivolia.tvserialvideostatus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import com.mivolia.tvserialvideostatus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.LegacyStorageRequest.class)
public class ShareDownloadTest {

    private static final String URL = "http://localhost:8089/files/serialclips/City_Lights.mp4";
    /**
     * Index i of BUTTONS pairs with PACKAGES[i]; ll_share pairs with null, which means the share
     * goes through the system chooser.
     */
    private static final int[] BUTTONS = {R.id.ll_whatsapp, R.id.ll_facebook, R.id.ll_insta, R.id.ll_hike, R.id.ll_share};
    private static final String[] PACKAGES = {"com.whatsapp", "com.facebook.orca", "com.instagram.android", "com.bsb.hike", null};

    private ActivityPlay activity;
    private File file;

    @Before
    public void open() throws Exception {
        // FileProvider keeps the first external storage folder it sees, and each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache is a private static map, so reflection is needed; it is cleared before the
        // activity opens so the content URIs resolve against this test's storage root.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        activity = Host.play(URL, "City Lights").get();
        // The display title plus ".mp4" under SerialClips: "City Lights" gives SerialClips/City
        // Lights.mp4.
        file = new File(Environment.getExternalStorageDirectory(), "SerialClips/City Lights.mp4");
    }

    private void downloaded() throws Exception {
        // Creates the file as a finished download would; createNewFile fails the test if the file
        // already exists.
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
    }

    private static AlertDialog dialog() {
        // The latest dialog shown, which is still an earlier one if no new dialog appeared.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling lets any work the button posted to the main looper run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DownloadManager downloads() {
        return (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** Checks the share intent that was started last, and that it goes to target (null: the chooser). */
    private void assertSharedTo(String target) {
        // Each call takes the next intent off Robolectric's queue, so every check sees a new
        // start.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (target == null) {
            assertEquals(Intent.ACTION_CHOOSER, started.getAction());
            // For the chooser, the actual share intent travels as its EXTRA_INTENT.
            started = started.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertEquals(target, started.getPackage());
        assertEquals("video/mp4", started.getType());
        // The target app gets a content URI that leads it to the file.
        Uri stream = started.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The query goes through the content resolver, so a matching display name shows that
        // FileProvider maps the URI back to the file.
        try (Cursor shared = activity.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals(file.getName(), shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
        // Every share carries the app's store link as its text.
        assertEquals("https://play.google.com/store/apps/details?id=com.mivolia.tvserialvideostatus",
                started.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareButtonsAskForTheDownloadThenSendTheFile() throws Exception {
        // With no file, each button shows the ask-first dialog; its negative answer closes it and
        // starts nothing.
        for (int button : BUTTONS) {
            activity.findViewById(button).performClick();
            AlertDialog askFirst = dialog();
            assertTrue(shadowOf(askFirst).getMessage().toString().startsWith("If you want to share this video first"));
            press(askFirst, AlertDialog.BUTTON_NEGATIVE);
            assertFalse(askFirst.isShowing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        // Accepting the dialog from ll_hike enqueues exactly one download request.
        activity.findViewById(R.id.ll_hike).performClick();
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, shadowOf(downloads()).getRequestCount());
        assertTrue(ShadowToast.showedToast("Download is in progress"));

        downloaded();
        // With the file present no dialog comes up, and each button starts its share at once, in
        // BUTTONS order.
        for (int i = 0; i < BUTTONS.length; i++) {
            activity.findViewById(BUTTONS[i]).performClick();
            assertSharedTo(PACKAGES[i]);
        }
    }

    @Test
    public void missingAppGivesItsToast() throws Exception {
        downloaded();
        // With activity checking on, a share aimed at an app that no installed activity handles
        // can't start, so the ll_insta button reports the app missing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.ll_insta).performClick();
        assertEquals("Instagram have not been installed in your device.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadEnqueuesTheUrlOrOffersTheFileItHas() throws Exception {
        // Without the file the download is enqueued at once, with no dialog, to the path held in
        // file.
        activity.findViewById(R.id.ll_download).performClick();
        DownloadManager.Request request = shadowOf(downloads()).getRequest(0);
        assertEquals(URL, shadowOf(request).getUri().toString());
        assertEquals(Uri.fromFile(file), shadowOf(request).getDestination());
        assertTrue(ShadowToast.showedToast("Download is in progress"));

        downloaded();
        activity.findViewById(R.id.ll_download).performClick();
        // The count stays at 1: with the file present no second request is made, and a dialog says
        // where the file is.
        assertEquals(1, shadowOf(downloads()).getRequestCount());
        AlertDialog already = dialog();
        assertTrue(shadowOf(already).getMessage().toString().startsWith("File alredy downloaded at : " + file));
        // Its positive answer shares the file through the chooser, the null target.
        press(already, AlertDialog.BUTTON_POSITIVE);
        assertSharedTo(null);
    }

    @Test
    public void finishedDownloadOffersToShareWithTheLastTarget() throws Exception {
        // The target chosen here is the one the finished-download dialog shares to at the end;
        // accepting enqueues request 0.
        activity.findViewById(R.id.ll_whatsapp).performClick();
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        // Taken now so the assertSame below can show that no new dialog appeared.
        AlertDialog askFirst = dialog();
        DownloadManager.Request request = shadowOf(downloads()).getRequest(0);

        // The system's part: the download ends well and its file is there.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        downloaded();
        // Id 7 belongs to no request made here, so the broadcast brings no dialog.
        Intent other = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L);
        activity.sendBroadcast(other);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(askFirst, dialog());

        // Id 0 is the id that request 0 has here, so this broadcast matches the download.
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L);
        activity.sendBroadcast(done);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog finished = dialog();
        assertEquals("Download Successfully Completed", shadowOf(finished).getTitle().toString());
        assertTrue(shadowOf(finished).getMessage().toString().startsWith("File Path : " + Uri.fromFile(file)));
        // This dialog's negative button is the one that shares, here to the target chosen at the
        // start.
        press(finished, AlertDialog.BUTTON_NEGATIVE);
        assertSharedTo("com.whatsapp");
    }
}
