/*
 * Plays an add-to-cart effect: a caller-supplied ImageView is added to the window's decor view and
 * moved in 500 ms from a start position to the end view's window position. It is then removed
 * before the optional callback fires; a second method pulses a view's scale. Both only build and
 * start animators and return at once, so they must run on the UI thread.
 */
package com.rensarel.smarttradetwo.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 加入购物车的动画：小球从点击处飞到购物车图标，购物车图标再缩放一下
 */
public class CustomerAnimationUtil {

    /**
     * Called after the ball has been taken off the decor view.
     */
    public interface AnimationCallBack {
        void animationEndCallBack();
    }

    /**
     * 小球从 startLocation 飞到 endView 的位置，结束后移除小球并回调
     */
    public static void addCart(Activity activity, View startView, View endView, final ImageView ball,
                               int[] startLocation, final AnimationCallBack callBack) {
        final ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        // The ball takes the start view's size, falling back to WRAP_CONTENT when that view has
        // not been measured yet.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(startView.getWidth() > 0 ? startView.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                startView.getHeight() > 0 ? startView.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT);
        ball.setLayoutParams(params);
        // ball must not already have a parent, since addView rejects a view attached elsewhere.
        rootView.addView(ball);
        int[] endLocation = new int[2];
        endView.getLocationInWindow(endLocation);
        // startLocation must be in window coordinates, like endLocation, because both are used as
        // x and y inside the decor view.
        ball.setX(startLocation[0]);
        ball.setY(startLocation[1]);
        ObjectAnimator x = ObjectAnimator.ofFloat(ball, "x", startLocation[0], endLocation[0]);
        ObjectAnimator y = ObjectAnimator.ofFloat(ball, "y", startLocation[1], endLocation[1]);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(x, y);
        set.setDuration(500);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rootView.removeView(ball);
                if (callBack != null) {
                    callBack.animationEndCallBack();
                }
            }
        });
        set.start();
    }

    /**
     * 视图放大再还原，duration 为每段的时长（毫秒）
     */
    public static void setAnimatorScale(ImageView view, int duration) {
        // Each axis goes 1 → 1.3 → 1 over duration*2 ms, so each half takes duration ms; 150 gives
        // 300 ms in all.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.3f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.3f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(duration * 2);
        set.start();
    }
}
