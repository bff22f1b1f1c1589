/*
 * Shows a full-screen gallery of images whose URLs arrive in the launching Intent, opening at a
 * given page. onCreate reads the extras and calls initViews before it touches the pager or the
 * caption view, because both are looked up there. The inner adapter inflates one zoomable image
 * per URL and loads it with Glide. The page-change listener keeps the header counter and the
 * per-page caption in step with the visible page, and a tap on an image or on the pager closes the
 * screen.
 */
package com.rensarel.smarttradetwo.activity.help.hotel;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.widgets.HackyViewPager;

import uk.co.senab.photoview.PhotoView;

public class ActivityDisplay extends BaseActivity implements View.OnClickListener {

    private HackyViewPager viewPager;
    private String[] uri;
    /**
     * Captions work in two modes: a single entry is shown on every page, otherwise entry i belongs
     * to page i, so a multi-entry array is indexed by page and needs at least as many items as
     * uri.
     */
    private String[] content;
    private TextView tv_content;
    private String strTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);

        uri = this.getIntent().getStringArrayExtra("uri");
        content = this.getIntent().getStringArrayExtra("content");
        // Zero-based starting page; it defaults to 0 when the extra is absent.
        int curPosition = getIntent().getIntExtra("position", 0);
        strTitle = getIntent().getStringExtra("strTitle");

        initViews();

        // 标题显示
        if (!TextUtils.isEmpty(strTitle)) {
            title.setText(strTitle);
        } else {
            // With no fixed title the header shows a one-based counter, e.g. position 2 with 5
            // URLs gives "3/5".
            title.setText(String.valueOf((curPosition + 1) + "/" + uri.length));
        }

        // 说明显示
        if (content != null && content.length > 0) {
            tv_content.setVisibility(View.VISIBLE);
            // A single caption is shown whatever the start page is, so it is set once here.
            if (content.length == 1) {
                tv_content.setText(content[0]);
            } else {
                tv_content.setText(content[curPosition]);
            }
        } else {
            tv_content.setVisibility(View.GONE);
        }

        ImagePagerAdapter adapter = new ImagePagerAdapter(uri);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(curPosition);
        viewPager.setEnabled(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // 标题显示
                if (!TextUtils.isEmpty(strTitle)) {
                    title.setText(strTitle);
                } else {
                    title.setText(String.valueOf((arg0 + 1) + "/" + uri.length));
                }
                // 说明显示
                if (content != null && content.length > 1) {
                    tv_content.setText(content[arg0]);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        viewPager = (HackyViewPager) findViewById(R.id.viewPager);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        /**
         * Starts as an empty array and is replaced by the constructor argument.
         */
        String[] imgArr = new String[]{};
        /**
         * One listener instance is shared by every page's image.
         */
        private View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };

        ImagePagerAdapter(String[] arr) {
            imgArr = arr;
        }

        @Override
        public void destroyItem(ViewGroup container, int arg1, Object arg2) {
            // The key object returned by instantiateItem is the page view itself, so it can be
            // removed directly.
            container.removeView((View) arg2);
        }

        @Override
        public int getCount() {
            return imgArr.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int arg1) {
            // Inflated with attachToRoot false so the single addView below is the only attach.
            View imageLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_display, container, false);

            PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.img);

            PhotoView imgEnlarge = photoView;
            imgEnlarge.setOnClickListener(onClick);

            String url = imgArr[arg1];

            // The placeholder is shown until Glide finishes loading the URL.
            Glide.with(getActivity()).load(url).placeholder(R.mipmap.detail_default).into(imgEnlarge);

            // Insertion index does not matter to the pager, which finds pages through
            // isViewFromObject.
            container.addView(imageLayout, 0);

            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Matches because instantiateItem returns the inflated view as the page key.
            return arg0.equals(arg1);
        }

    }
}
