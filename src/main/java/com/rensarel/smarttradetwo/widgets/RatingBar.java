/*
 * Horizontal rating control built from starNum ImageViews. Each shows a filled circle that is
 * coloured when its index is below chooseStar. buildStars recreates the children whenever the
 * count changes, and refresh repaints them. Clicks and setCurrentChoose both set chooseStar
 * through the same clamp before repainting.
 */
package com.rensarel.smarttradetwo.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of stars (5 unless setStarNum says otherwise); tapping a star chooses it and the stars
 * before it, and getChooseStar returns how many are chosen.
 */
public class RatingBar extends LinearLayout implements View.OnClickListener {
    private static final int COLOR_CHOSEN = Color.parseColor("#FFB300");
    private static final int COLOR_EMPTY = Color.parseColor("#DDDDDD");
    private int starNum = 5;
    /**
     * Number of highlighted stars, 0 to starNum; index i is highlighted when i < chooseStar.
     */
    private int chooseStar;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        buildStars();
    }

    private void buildStars() {
        removeAllViews();
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        // Each star is 20dp square with a right margin of a fifth of that, which is 4dp.
        int margin = size / 5;
        for (int i = 0; i < starNum; i++) {
            ImageView star = new ImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = margin;
            star.setLayoutParams(params);
            // The tag holds the zero-based index that onClick turns into a rating.
            star.setTag(i);
            star.setOnClickListener(this);
            addView(star);
        }
        refresh();
    }

    private void refresh() {
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            ShapeDrawable dot = new ShapeDrawable(new OvalShape());
            dot.getPaint().setColor(i < chooseStar ? COLOR_CHOSEN : COLOR_EMPTY);
            dot.setIntrinsicWidth(size);
            dot.setIntrinsicHeight(size);
            ((ImageView) getChildAt(i)).setImageDrawable(dot);
        }
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
        // When the bar shrinks, the rating is clamped first so it never exceeds the new star
        // count.
        if (chooseStar > starNum) {
            chooseStar = starNum;
        }
        buildStars();
    }

    public void setCurrentChoose(int choose) {
        chooseStar = Math.max(0, Math.min(choose, starNum));
        refresh();
    }

    public int getChooseStar() {
        return chooseStar;
    }

    @Override
    public void onClick(View v) {
        // Tapping the third star (tag 2) sets the rating to 3, which highlights stars 0, 1 and 2.
        setCurrentChoose((Integer) v.getTag() + 1);
    }
}
