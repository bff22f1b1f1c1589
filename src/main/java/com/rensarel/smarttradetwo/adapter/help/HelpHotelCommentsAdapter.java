/*
 * Binds one hotel comment row for a MessageOrderCommentInfo item. Glide loads the commenter's
 * photo with a default user image as placeholder. The row shows a trimmed timestamp, the nickname,
 * the score on the rating bar and the comment text. It also hides the divider below the final row,
 * using the adapter's count.
 */
package com.rensarel.smarttradetwo.adapter.help;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.help.MessageOrderCommentInfo;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;
import com.rensarel.smarttradetwo.widgets.RatingBar;

public class HelpHotelCommentsAdapter extends CommonAdapterUtil<MessageOrderCommentInfo> {

    public HelpHotelCommentsAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void fillData(ViewHolderUtil holder, int position) {
        RoundedImageView img_head = holder.getView(R.id.img_head);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_name = holder.getView(R.id.tv_name);
        RatingBar ratingBar = holder.getView(R.id.ratingBar);
        TextView tv_content = holder.getView(R.id.tv_content);
        View line = holder.getView(R.id.line);

        MessageOrderCommentInfo info = getItem(position);
        Glide.with(mContext)
                .load(info.getPhotoUrl())
                .asBitmap()
                .placeholder(R.mipmap.img_team_default_user)
                .into(img_head);
        // Strings of 16 or more characters keep their first 16 and have "T" replaced by a space,
        // so "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd HH:mm". Shorter strings only get the
        // replacement.
        if (info.getCreatedOn().length() >= 16) {
            tv_time.setText(info.getCreatedOn().substring(0, 16).replace("T"," "));
        }else {
            tv_time.setText(info.getCreatedOn().replace("T"," "));
        }
        tv_name.setText(info.getNickName());
        int rating = info.getScore();
        // Scores outside 0 to 5 are shown as 0. For example, 7 or -1 shows 0, while 3 stays 3.
        if (rating<0 || rating>5){
            rating=0;
        }
        ratingBar.setCurrentChoose(rating);
        tv_content.setText(info.getComment());

        // The row at getCount() - 1 hides its divider and every other row shows it. Both branches
        // set visibility, so the result does not depend on the view's earlier state.
        if (position == getCount() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
    }
}
