/*
 * Stand-in for the ad service's SDK, which can't reach its service from here: only what the app
 * calls, serving one plain stand-in ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Shows the ad's icon once the ad is registered with it. */
public class AdIconView extends ImageView {

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
