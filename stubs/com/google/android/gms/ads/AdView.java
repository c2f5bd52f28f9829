/*
 * Stand-in for Google Mobile Ads' AdView, which is not served here: a plain view group that keeps
 * the banner's place in a layout. With no ad in it, it takes its minimum height. It fetches and
 * shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * Releases nothing, unlike the real AdView, whose destroy frees the ad's resources.
     */
    public void destroy() {
    }
}
