/*
 * Stand-in for the ad service's SDK, which can't reach its service from here: only what the app
 * calls, serving one plain stand-in ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/** The ad's "AdChoices" mark. */
public class AdChoicesView extends TextView {

    public AdChoicesView(Context context, NativeBannerAd ad, boolean expandable) {
        super(context);
        setText("AdChoices");
    }
}
