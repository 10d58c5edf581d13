/*
 * Stand-in for the video player library's VideoView, which no package registry here serves. Only
 * what the app calls: it holds Android's own android.widget.VideoView, which does the playing.
 */
package tcking.github.com.giraffeplayer2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout {

    private final GiraffePlayer player;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        android.widget.VideoView view = new android.widget.VideoView(context);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player = new GiraffePlayer(view);
    }

    /** Hands the path to the player, which plays it from the next start(). */
    public void setVideoPath(String path) {
        player.view.setVideoPath(path);
    }

    public GiraffePlayer getPlayer() {
        return player;
    }
}
