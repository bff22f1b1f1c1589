/*
 * Shows the first comment for a room, parsed from a JSON string passed in the fragment's
 * arguments, plus a link to the full comment list. newInstance attaches the Bundle, onCreateView
 * reads "content" and "roomId" from it before inflating, and initViews parses content into an
 * OrderCommentList and fills the views. The link opens ActivityHelpHotelComments with only roomId,
 * which that screen accepts because it needs just one of its two ids.
 */
package com.rensarel.smarttradetwo.activity.help.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.bean.help.MessageOrderCommentInfo;
import com.rensarel.smarttradetwo.bean.help.OrderCommentList;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.widgets.RatingBar;

public class FragmentHelpHotelRoomComment extends BaseFragment {
    private String content, roomId;

    public FragmentHelpHotelRoomComment() {
        //必须要的空的构造
    }

    /**
     * Values go through setArguments rather than constructor parameters, so the framework can
     * restore them when it re-creates the fragment.
     */
    public static FragmentHelpHotelRoomComment newInstance(Bundle args) {
        FragmentHelpHotelRoomComment f = new FragmentHelpHotelRoomComment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            content = bundle.getString("content");
            roomId = bundle.getString("roomId");
        }
        fragmentView = inflater.inflate(R.layout.fragment_help_hotel_room_comment, container, false);
        initViews();
        return fragmentView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        RoundedImageView img_head = (RoundedImageView) fragmentView.findViewById(R.id.img_head);
        TextView tv_time = (TextView) fragmentView.findViewById(R.id.tv_time);
        TextView tv_name = (TextView) fragmentView.findViewById(R.id.tv_name);
        RatingBar ratingBar = (RatingBar) fragmentView.findViewById(R.id.ratingBar);
        TextView tv_content = (TextView) fragmentView.findViewById(R.id.tv_content);
        TextView tv_view_comments = (TextView) fragmentView.findViewById(R.id.tv_view_comments);
        TextView emptyView = (TextView) fragmentView.findViewById(R.id.emptyView);
        // The empty view is shown both when no content string was passed and when the parsed
        // comment list is empty. The click listener is set only when a comment exists, so
        // otherwise the link does nothing.
        if (StringHelper.isEmpty(content)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            OrderCommentList comment = GsonHelper.getGson().fromJson(content, OrderCommentList.class);
            if (isEmpty(comment.getOrderComments())) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                tv_view_comments.setOnClickListener(this);
                emptyView.setVisibility(View.GONE);
                ratingBar.setVisibility(View.VISIBLE);
                int rating = comment.getOrderComments().get(0).getScore();
                // Scores outside 0 to 5 are shown as no stars; for example, 7 becomes 0.
                if (rating < 0 || rating > 5) {
                    rating = 0;
                }
                ratingBar.setCurrentChoose(rating);
                Glide.with(this)
                        .load(comment.getOrderComments().get(0).getPhotoUrl())
                        .asBitmap()
                        .placeholder(R.mipmap.img_team_default_user)
                        .into(img_head);
                // A value of 16 or more characters is cut to its first 16, dropping everything
                // after the minutes in a date-T-time layout, and the 'T' becomes a space. Shorter
                // values get only the replacement.
                if (comment.getOrderComments().get(0).getCreatedOn().length() >= 16) {
                    String time = comment.getOrderComments().get(0).getCreatedOn().substring(0, 16).replace("T", " ");
                    tv_time.setText(time);
                } else {
                    String time = comment.getOrderComments().get(0).getCreatedOn().replace("T", " ");
                    tv_time.setText(time);
                }
                tv_name.setText(comment.getOrderComments().get(0).getNickName());
                tv_content.setText(comment.getOrderComments().get(0).getComment());
                // The count comes from the wrapper's total, not the list size, since only one
                // comment is displayed here.
                tv_view_comments.setText(getString(R.string.check) + comment.getTotal() + getString(R.string.num_of_comments_go));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_view_comments://查看更多评论页面
                // Only roomId is passed, so the comment list is requested for this room with a
                // null hotel id.
                startActivity(new Intent(getActivity(), ActivityHelpHotelComments.class).putExtra("roomId", roomId));
                break;
            default:
                break;
        }
    }
}
