package com.melderel.shadow.camera;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class Utils {
    /**
     * An animation that holds a view at the given opacity (start and end equal, fillAfter).
     */
    public static Animation setAlpha(float alpha) {
        AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
        animation.setDuration(0);
        animation.setFillAfter(true);
        return animation;
    }
}
