package com.selnelix.liushao.util;

import android.animation.ObjectAnimator;
import android.view.View;

public class MyAnimtor {
    public static ObjectAnimator getAnimator_DX(View views){
        float xx = views.getTranslationX();
        ObjectAnimator animator = ObjectAnimator.ofFloat(views, "translationX", xx, -10f,10f,-20f,20f,-10f,
                10f,-5f,xx);
        animator.setDuration(400);
        return animator;
    }
}
