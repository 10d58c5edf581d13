/*
 * Robolectric checks of ActivityPlay's screen that need no server: the title and playback taken
 * from the intent, the side panel's toggle, the native banner ad row and the lifecycle of the
 * download-complete receiver. Each test opens the activity through Host.play with the same url and
 * title extras that the launcher passes. Playback is checked on the platform VideoView inside
 * video_view, whose Robolectric shadow records the path and the state.
 */
package com.mivolia.tvserialvideostatus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.mivolia.tvserialvideostatus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlayScreenTest {

    private static final String URL = "http://localhost:8089/files/serialclips/City_Lights.mp4";

    @Test
    public void playShowsTitleAndStartsTheUrl() {
        ActivityPlay activity = Host.play(URL, "City Lights").get();

        ActionBar bar = activity.getSupportActionBar();
        // The intent's title extra becomes the action bar title, and the up arrow is enabled.
        assertEquals("City Lights", bar.getTitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        VideoView player = Host.player(activity);
        // The START state shows that playback was started, not just that a path was set.
        assertEquals(URL, shadowOf(player).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
    }

    @Test
    public void slideButtonTogglesThePanelAndItsIcon() {
        ActivityPlay activity = Host.play(URL, "City Lights").get();
        ImageView slide = activity.findViewById(R.id.img_slide);
        View panel = activity.findViewById(R.id.rl_slide);
        // The panel starts hidden; each tap flips its visibility and swaps the icon.
        assertEquals(View.GONE, panel.getVisibility());

        slide.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Open panel shows ic_left, closed panel shows ic_right.
        assertEquals(R.drawable.ic_left, shadowOf(slide.getDrawable()).getCreatedFromResId());

        slide.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(R.drawable.ic_right, shadowOf(slide.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nativeBannerAdFillsItsRow() {
        ActivityPlay activity = Host.play(URL, "City Lights").get();
        // Idling runs the work queued on the main looper before the ad row is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_ad).getVisibility());
        ViewGroup container = activity.findViewById(R.id.native_banner_ad_container);
        // Exactly one ad unit view is added, carrying the title, the sponsored label, a visible
        // call to action and one AdChoices view.
        assertEquals(1, container.getChildCount());
        View unit = container.getChildAt(0);
        assertEquals("Stand-in advertiser", ((TextView) unit.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Sponsored", ((TextView) unit.findViewById(R.id.native_ad_sponsored_label)).getText().toString());
        assertEquals("Learn More", ((TextView) unit.findViewById(R.id.native_ad_call_to_action)).getText().toString());
        assertEquals(View.VISIBLE, unit.findViewById(R.id.native_ad_call_to_action).getVisibility());
        assertEquals(1, ((ViewGroup) unit.findViewById(R.id.ad_choices_container)).getChildCount());
    }

    @Test
    public void upArrowClosesAndDestroyUnregistersTheReceiver() {
        ActivityController<ActivityPlay> controller = Host.play(URL, "City Lights");
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The receiver for ACTION_DOWNLOAD_COMPLETE is registered by the time setup returns.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(done));

        // android.R.id.home is the item id of the up arrow.
        controller.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(controller.get().isFinishing());

        // Finishing alone doesn't destroy the activity here, so the controller drives pause, stop
        // and destroy, after which the receiver must be gone.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(done));
    }
}
