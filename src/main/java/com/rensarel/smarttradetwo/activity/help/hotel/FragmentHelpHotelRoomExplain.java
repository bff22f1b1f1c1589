/*
 * Shows a hotel room's explanation text from the fragment arguments. The text is read when the
 * view is created, and initViews shows either it or the empty view, never both.
 */
package com.rensarel.smarttradetwo.activity.help.hotel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.utils.StringHelper;

/**
 * Shows the room's explanation (its remark) passed in the arguments as "content", or the empty
 * text when there is none.
 */
public class FragmentHelpHotelRoomExplain extends BaseFragment {
    private String content;

    /**
     * The framework recreates fragments through a public no-argument constructor, so the text must
     * come through the arguments, not a constructor.
     */
    public FragmentHelpHotelRoomExplain() {
        //必须要的空的构造
    }

    /**
     * The arguments set here are kept with the fragment, so the text survives a recreation.
     */
    public static FragmentHelpHotelRoomExplain newInstance(Bundle args) {
        FragmentHelpHotelRoomExplain f = new FragmentHelpHotelRoomExplain();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments, or no "content" key, content stays null and the empty view is shown.
        Bundle bundle = getArguments();
        if (bundle != null) {
            content = bundle.getString("content");
        }
        // fragmentView must be set before initViews, which looks up its views through it.
        fragmentView = inflater.inflate(R.layout.fragment_help_hotel_room_explain, container, false);
        initViews();
        return fragmentView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView tv_content = (TextView) fragmentView.findViewById(R.id.tv_content);
        TextView emptyView = (TextView) fragmentView.findViewById(R.id.emptyView);
        // One check drives all three view states, so the text and empty views cannot both be
        // visible.
        boolean empty = StringHelper.isEmpty(content);
        tv_content.setText(empty ? "" : content);
        tv_content.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
