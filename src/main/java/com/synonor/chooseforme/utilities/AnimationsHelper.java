/*
 * Provides one-shot alpha fades that also switch a view between VISIBLE and INVISIBLE. Each method
 * checks the current visibility first, so repeated calls do nothing and a GONE view is left alone
 * by both. Visibility is set as soon as the animation starts.
 */
package com.synonor.chooseforme.utilities;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimationsHelper {

    public static void fadeOut(View view, int duration){
        if(view.getVisibility() == View.VISIBLE){

            AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(duration);
            anim.setRepeatCount(0);
            // With a repeat count of zero the reverse mode has no effect, so each fade plays once.
            anim.setRepeatMode(Animation.REVERSE);

            view.startAnimation(anim);
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void fadeIn(View view, int duration){
        if(view.getVisibility() == View.INVISIBLE){

            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(duration);
            anim.setRepeatCount(0);
            anim.setRepeatMode(Animation.REVERSE);

            view.startAnimation(anim);
            view.setVisibility(View.VISIBLE);
        }
    }
}
