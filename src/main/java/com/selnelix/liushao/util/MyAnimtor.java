/*
 * Builds an unstarted horizontal shake animation that swings a view's translationX around its
 * current offset.
 */
package com.selnelix.liushao.util;

import android.animation.ObjectAnimator;
import android.view.View;

public class MyAnimtor {
    public static ObjectAnimator getAnimator_DX(View view){
        float startX = view.getTranslationX();
        // The keyframes swing left and right with shrinking amplitude and end at startX, so the
        // view comes to rest where it began.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", startX, -10f,10f,-20f,20f,-10f,
                10f,-5f,startX);
        animator.setDuration(400);
        return animator;
    }
}
