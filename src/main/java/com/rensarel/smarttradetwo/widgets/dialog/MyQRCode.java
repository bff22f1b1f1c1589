/*
 * Shows the user's QR code, built from qrCodeUrl with the app logo at its centre, together with
 * the user's nickname and avatar. The recommend button initializes ShareSDK, opens the one-key
 * share panel for the same URL and closes the dialog.
 */
package com.rensarel.smarttradetwo.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.utils.QRCodeUtil;

import java.io.File;

public class MyQRCode extends Dialog implements View.OnClickListener {

    private Context context;
    private Double point;
    private User user;
    private String qrCodeUrl;

    private Button btn_recommend;

    public MyQRCode(Context context, Double point, String qrCodeUrl) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        this.point = point;
        this.qrCodeUrl = qrCodeUrl;
        // The user is taken from the application, and init reads its nickname and avatar URL.
        this.user = BaseApplication.getInstance().getUser_2();


        init();
    }

    public void init() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        View view = getLayoutInflater().inflate(R.layout.dialog_my_qr_code, (ViewGroup) getWindow().getDecorView(), false);
        view.setMinimumWidth(dm.widthPixels );
        setContentView(view);
        view.setLayoutParams(new FrameLayout.LayoutParams(dm.widthPixels * 1, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView img_my_qr_code = (ImageView) view.findViewById(R.id.img_my_qr_code);

        Bitmap logo = BitmapFactory.decodeResource(context.getResources(),R.mipmap.logo);
        // The file name includes the current time in milliseconds, so each build gets its own
        // name.
        String filePath = File.separator+ "qr_" + System.currentTimeMillis() +".jpg";
        // Drawn at 200 by 200 pixels with the logo bitmap passed in.
        Bitmap myQRCode = QRCodeUtil.createQRImage(qrCodeUrl,200,200,logo,filePath);
        img_my_qr_code.setImageBitmap(myQRCode);


        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(user.getNickName());

        ImageView img_header = (ImageView) view.findViewById(R.id.img_header);
        // The avatar bypasses the disk cache, and the placeholder shows until it loads.
        Glide.with(context).load(user.getFaceUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.img_team_default_user).into(img_header);

        btn_recommend = (Button) view.findViewById(R.id.btn_recommend);
        btn_recommend.setOnClickListener(this);
    }

    /**
     * Title, text and image come from string resources; qrCodeUrl serves as both the title link
     * and the shared URL.
     */
    public void showShare() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(context.getResources().getString(R.string.share_title));
        oks.setTitleUrl(qrCodeUrl);
        oks.setText(context.getResources().getString(R.string.share_text));
        oks.setImageUrl(context.getResources().getString(R.string.share_image_url));
        oks.setUrl(qrCodeUrl);


        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For the platform named ShortMessage the image is dropped, and the title, text
                // and URL go on separate lines of the message body.
                if("ShortMessage".equals(platform.getName())) {

                    paramsToShare.setImageUrl(null);
                    paramsToShare.setText(context.getResources().getString(R.string.share_title)+"\n"+context.getResources().getString(R.string.share_text)+"\n"+qrCodeUrl);
                }
            }
        });

        oks.show(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recommend:

                // The SDK is initialized before the share panel is built.
                ShareSDK.initSDK(context);

                showShare();
                dismiss();
                break;
            default:
                break;
        }
    }
}
