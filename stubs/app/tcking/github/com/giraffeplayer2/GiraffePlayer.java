/*
 * Stand-in for the video player library's player, which no package registry here serves. Only what
 * the app calls: start() starts Android's own android.widget.VideoView.
 */
package tcking.github.com.giraffeplayer2;

public class GiraffePlayer {

    final android.widget.VideoView view;

    GiraffePlayer(android.widget.VideoView view) {
        this.view = view;
    }

    /** Android's VideoView always keeps the video's own aspect ratio, so the mode is not applied. */
    public GiraffePlayer aspectRatio(int aspectRatio) {
        return this;
    }

    public void start() {
        view.start();
    }
}
