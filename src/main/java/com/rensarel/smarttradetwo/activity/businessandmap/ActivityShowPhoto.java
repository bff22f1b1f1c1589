/*
 * Shows one image full screen with pinch zoom, taken from a "bitmap" byte array extra, an
 * "imapath" string extra, or both. The touch listener and the view share one ImageZoomState: the
 * listener updates it from gestures, and the view draws with that same state.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;

public class ActivityShowPhoto extends BaseActivity {

    ImageZoomView imageView;
    private ImageZoomState zoomState;
    private SimpleImageZoomListener zoomListener;
    Bitmap bitmap;
    RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showphoto);
        init();
    }

    void init() {
        imageView = (ImageZoomView) findViewById(R.id.mPhotoview);
        imageView.setDrawingCacheEnabled(true);
        zoomState = new ImageZoomState();
        zoomListener = new SimpleImageZoomListener();
        zoomListener.setZoomState(zoomState);
        byte[] bis = getIntent().getByteArrayExtra("bitmap");
        String imaurl = getIntent().getStringExtra("imapath");
        // An absent or zero-length byte array is skipped. A non-empty one is decoded and set on
        // the view.
        if (bis != null && bis.length != 0) {
            bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
            imageView.setImage(bitmap);
        }
        // A non-empty path is also passed, after any decoded bitmap, so when both extras are
        // present the path is set last.
        if (imaurl != null && !imaurl.equals(""))
            imageView.seturl(imaurl);
        // The zoom state is set on the view before the touch listener, so the first gesture
        // already has a state to change.
        imageView.setImageZoomState(zoomState);
        imageView.setOnTouchListener(zoomListener);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Only allocates a bitmap at the drawable's intrinsic size and returns it. The drawable is
     * never drawn onto it. A non-OPAQUE opacity selects ARGB_8888, and OPAQUE selects RGB_565.
     */
    private Bitmap drawableToBitamp(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        return Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
    }
}
