/*
 * Full-window view that, on explode, draws the target view into a bitmap, samples it on a 15 by 15
 * grid into 225 particles and runs a ValueAnimator from 0 to 1 whose progress drives onDraw. Each
 * frame moves every particle along its random offset plus a downward pull, shrinks it and fades
 * it. When the animation ends the particles are dropped and the listener is told. attach2Window
 * has to be called first so the field covers the content area and draws over the target.
 */
package com.rensarel.smarttradetwo.widgets.flowlayout.explosionfield;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;

import java.util.Random;

/**
 * Full-window overlay that breaks a view into coloured particles flying apart and fading out
 * (used when a chip is deleted); the OnFinishListener is told when the explosion is over.
 */
public class ExplosionField extends View {

    private static final long DURATION = 1024;
    private static final int PARTICLE_COUNT = 15;

    private Particle[] particles;
    /**
     * Animation fraction from 0 to 1, set by the animator and read by onDraw.
     */
    private float progress;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Target rectangle in this view's coordinates, kept because onDraw uses its height for the
     * fall.
     */
    private Rect bound = new Rect();
    private OnFinishListener finishListener;

    public ExplosionField(Context context) {
        super(context);
    }

    /**
     * Adds an ExplosionField over the whole window of the activity.
     */
    public static ExplosionField attach2Window(Activity activity) {
        ViewGroup rootView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        ExplosionField explosionField = new ExplosionField(activity);
        rootView.addView(explosionField, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return explosionField;
    }

    public void setFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Bursts the picture of the view where it is on screen (the caller hides the view itself).
     */
    public void explode(View view) {
        // bound is shifted by this field's on-screen position to get coordinates for drawing
        // inside this view.
        view.getGlobalVisibleRect(bound);
        int[] location = new int[2];
        getLocationOnScreen(location);
        bound.offset(-location[0], -location[1]);
        Bitmap bitmap = createBitmapFromView(view);
        Random random = new Random();
        int cells = PARTICLE_COUNT;
        particles = new Particle[cells * cells];
        float cellW = bound.width() / (float) cells;
        float cellH = bound.height() / (float) cells;
        for (int i = 0; i < cells; i++) {
            for (int j = 0; j < cells; j++) {
                Particle p = new Particle();
                // Samples the centre of each grid cell in the bitmap, clamped to the last pixel:
                // width 150 and j 14 give 14.5 * 150 / 15 = 145.
                int px = (int) Math.min(bitmap.getWidth() - 1, (j + 0.5f) * bitmap.getWidth() / cells);
                int py = (int) Math.min(bitmap.getHeight() - 1, (i + 0.5f) * bitmap.getHeight() / cells);
                p.color = bitmap.getPixel(px, py);
                p.startX = bound.left + (j + 0.5f) * cellW;
                p.startY = bound.top + (i + 0.5f) * cellH;
                // dx spreads between minus and plus the width; dy lies between -2.8 and +1.2 times
                // the height, so about 70% of particles start moving upward.
                p.dx = (random.nextFloat() - 0.5f) * bound.width() * 2;
                p.dy = (random.nextFloat() - 0.7f) * bound.height() * 4;
                // Half the smaller cell side, at least 1 pixel: a 150 by 60 view gives cells of 10
                // by 4 and radius 2.
                p.radius = Math.max(1f, Math.min(cellW, cellH) / 2);
                particles[i * cells + j] = p;
            }
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        // Accelerating curve: the burst starts slowly and speeds up.
        animator.setInterpolator(new AccelerateInterpolator(0.6f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // With particles null onDraw draws nothing on the next frame; the field itself
                // stays attached.
                particles = null;
                invalidate();
                if (finishListener != null) {
                    finishListener.finish();
                }
            }
        });
        animator.start();
    }

    private Bitmap createBitmapFromView(View view) {
        // At least 1 by 1, because createBitmap throws on a zero size, as for a view not yet laid
        // out.
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (particles == null) {
            return;
        }
        for (Particle p : particles) {
            paint.setColor(p.color);
            // Fades from the particle's own alpha to 0: p.color >>> 24 is its alpha byte, so 255
            // at progress 0.5 gives 127.
            paint.setAlpha((int) (Math.max(0f, 1f - progress) * (p.color >>> 24)));
            // Position is the start plus offset times progress, plus a fall of progress squared
            // times three heights; the radius shrinks to half by the end.
            canvas.drawCircle(p.startX + p.dx * progress, p.startY + p.dy * progress + progress * progress * bound.height() * 3,
                    p.radius * (1f - progress / 2), paint);
        }
    }

    public interface OnFinishListener {
        void finish();
    }

    private static class Particle {
        int color;
        float startX, startY;
        float dx, dy;
        float radius;
    }
}
