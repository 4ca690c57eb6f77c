/*
 * Shared show and hide animations for a single View: a fade in or out on alpha, and vertical
 * slides of 150 pixels in from or out to the bottom or top. Durations come from integer resources
 * looked up through the given Context. Each hide path sets the view GONE when its animator ends.
 * The slide-in methods run only from GONE and the slide-out methods only from VISIBLE, so paired
 * calls keep visibility and offset in step and a repeated call does nothing.
 */
package cn.com.talrenor.esplatformparent.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import cn.com.talrenor.esplatformparent.R;

/**
 * 通用的弹出动画
 */
public class AnimationUtils {
    public static void openAnimation(Context mContext, final View viewMain){
        // Only alpha changes here and visibility is left as is, so a view hidden by colseAnimation
        // must be made visible by the caller to be seen.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(viewMain, "alpha", 0f, 1f);
        alpha.setDuration(mContext.getResources().getInteger(R.integer.infostatelayout_animation_duration));
        alpha.start();
    }

    public static void colseAnimation(Context mContext, final View viewMain){
        ObjectAnimator alpha = ObjectAnimator.ofFloat(viewMain, "alpha", 1f, 0f);
        alpha.setDuration(mContext.getResources().getInteger(R.integer.infostatelayout_animation_duration));
        alpha.start();
        // The listener is attached after start but still gets the end callback, since the animator
        // finishes on later frames; the view then goes GONE at alpha 0.
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                viewMain.setVisibility(View.GONE);
            }
        });
    }


    public static void openBottom(Context mContext, final View viewMain){
        if(viewMain.getVisibility()== View.GONE) {
            // Visibility is set before the slide so the view is drawn while it moves from 150 px
            // below its layout position up to 0.
            viewMain.setVisibility(View.VISIBLE);
            final ObjectAnimator translation = ObjectAnimator.ofFloat(viewMain, "translationY", 150f, 0f);
            translation.setDuration(mContext.getResources().getInteger(R.integer.animation_duration_200));
            translation.start();
        }
    }

    public static void dismissBottom(Context mContext, final View viewMain){
        if(viewMain.getVisibility()== View.VISIBLE) {
            final ObjectAnimator translation = ObjectAnimator.ofFloat(viewMain, "translationY", 0f, 150f);
            translation.setDuration(mContext.getResources().getInteger(R.integer.animation_duration_200));
            translation.start();
            translation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    viewMain.setVisibility(View.GONE);
                }
            });
        }
    }

    public static void openTop(Context mContext, final View viewMain){
        if(viewMain.getVisibility()== View.GONE) {
            viewMain.setVisibility(View.VISIBLE);
            // Starts 150 px above the layout position and slides down to it.
            final ObjectAnimator translation = ObjectAnimator.ofFloat(viewMain, "translationY", -150f, 0f);
            translation.setDuration(mContext.getResources().getInteger(R.integer.animation_duration_200));
            translation.start();
        }
    }

    public static void dismissTop(Context mContext, final View viewMain){
        if(viewMain.getVisibility()== View.VISIBLE) {
            final ObjectAnimator translation = ObjectAnimator.ofFloat(viewMain, "translationY", 0f, -150f);
            translation.setDuration(mContext.getResources().getInteger(R.integer.animation_duration_200));
            translation.start();
            translation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    viewMain.setVisibility(View.GONE);
                }
            });
        }
    }
}
