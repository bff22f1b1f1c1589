/*
 * Spins an ImageView about its centre once every 800ms until stopped. The constructor sets the
 * starting icon, and stopAnim sets the icon shown after the spin.
 */
package com.rensarel.smarttradetwo.widgets;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 刷新图标的旋转动画：开始时不停旋转，停止时换回指定图片
 */
public class RotateRefreshAnim {
    private ImageView imageView;
    private RotateAnimation animation;

    public RotateRefreshAnim(ImageView imageView, int resId) {
        this.imageView = imageView;
        imageView.setImageResource(resId);
        // The pivot is at half the view's own width and height, so the icon turns in place.
        animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(800);
        // Infinite repeats with a linear interpolator give a constant speed with no pause between
        // turns.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
    }

    public void startAnim() {
        imageView.startAnimation(animation);
    }

    public void stopAnim(int resId) {
        imageView.clearAnimation();
        imageView.setImageResource(resId);
    }
}
