/*
 * Renders an expandable list built from mList, where each group is a Purview and its children come
 * from that Purview's getPurviews() list. A group whose parent id is empty is drawn as a title row
 * with an icon and an explain button. Any other group is drawn as a body row with a hint text.
 * Child rows show a switch and a range hint. Taps are not handled here; they go to the
 * OnItemClickListener as a group index, a child index and a type code. isAdmin is fixed when the
 * adapter is built, while the caller sets the public mList and roleType before the list is drawn.
 */
package com.rensarel.smarttradetwo.adapter.team;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.team.Purview;

import java.util.List;

public class PowerSettingAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;

    private Context mContext;

    /**
     * Shared with the caller and read directly. getGroupCount tolerates null, but the other
     * accessors assume it is non-null and the index is in range.
     */
    public List<Purview> mList;

    /**
     * 由于是否管理员身份不同，显示界面不一样
     */
    private boolean isAdmin = false;
    private OnItemClickListener mListener;
    /**
     * Read as a number and compared against 1, 4, 5 and 6 when choosing hint texts and colours; it
     * stays 0 until the caller sets it.
     */
    public int roleType;//团队角色

    /**
     * The type code says which view was tapped: 0 is the explain icon of a title row, sent with
     * childPos -1; 1 is a child's range hint; 3 is a child's switch.
     */
    public interface OnItemClickListener {
        void onItemClick(int groupPos, int childPos, int type);
    }

    public PowerSettingAdapter(Context context, OnItemClickListener listener, boolean isAdmin) {
        mContext = context;
        mListener = listener;
        this.isAdmin = isAdmin;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getGroupCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Relies on groupPosition being a valid index into mList; only a null child list counts as
        // zero children.
        return mList.get(groupPosition).getPurviews() == null ? 0 : mList.get(groupPosition).getPurviews().size();
    }

    @Override
    public Purview getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Purview getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getPurviews().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the index within the group is returned, so children of different groups share the
        // same ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are never selectable, so their actions come only from the click listeners set
        // on the switch and the hint.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Purview model = getGroup(groupPosition);

        // TextUtils.isEmpty treats both null and "" as empty, so a missing parent id also selects
        // the title layout.
        if (TextUtils.isEmpty(model.getParentId()))/** 大标题 **/ {
            ViewHolderTitle holderTitle;
            // Title rows and body rows share one pool of group views, so a recycled view is reused
            // only if its tag holds the matching holder type. Otherwise the right layout is
            // inflated.
            if (null != convertView && convertView.getTag() instanceof ViewHolderTitle) {
                holderTitle = (ViewHolderTitle) convertView.getTag();
            } else {
                convertView = mInflater.inflate(R.layout.item_power_setting_title, null);

                holderTitle = new ViewHolderTitle();

                holderTitle.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holderTitle.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holderTitle.iv_explain = (ImageView) convertView.findViewById(R.id.iv_explain);
                holderTitle.iv_expand = (ImageView) convertView.findViewById(R.id.iv_expand);
                holderTitle.line_thin = convertView.findViewById(R.id.line_thin);
                holderTitle.line_bold = convertView.findViewById(R.id.line_bold);

                convertView.setTag(holderTitle);
            }

            holderTitle.tv_name.setText(model.getName());
            // getPicUrl is passed straight in as a drawable resource id, not as a URL.
            holderTitle.iv_icon.setImageResource(model.getPicUrl());

            // The listener is replaced on every bind so the captured groupPosition matches the
            // row's current position.
            holderTitle.iv_explain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(groupPosition, -1, 0);
                    }
                }
            });

            // An expandable title shows an up or down arrow. When expanded, a thin line sits under
            // it. When collapsed, a bold line separates it from the next group, except on the last
            // group: with 3 groups, index 2 gives 2+1 == 3, so the bold line is hidden.
            if (model.isOperate()) {
                holderTitle.iv_expand.setVisibility(View.VISIBLE);
                holderTitle.iv_expand.setImageResource(isExpanded ? R.mipmap.arrow_up : R.mipmap.arrow_down);

                holderTitle.line_thin.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
                holderTitle.line_bold.setVisibility(isExpanded || groupPosition + 1 == mList.size() ? View.GONE : View.VISIBLE);
            } else {
                holderTitle.iv_expand.setVisibility(View.GONE);
                holderTitle.line_bold.setVisibility(View.GONE);
                holderTitle.line_thin.setVisibility(groupPosition + 1 == mList.size() ? View.GONE : View.VISIBLE);
            }
        } else/** 小标题 **/ {
            ViewHolderBody holderBody;
            if (null != convertView && convertView.getTag() instanceof ViewHolderBody) {
                holderBody = (ViewHolderBody) convertView.getTag();
            } else {
                convertView = mInflater.inflate(R.layout.item_power_setting_body, null);

                holderBody = new ViewHolderBody();

                holderBody.llyt_item = (LinearLayout) convertView.findViewById(R.id.llyt_item);
                holderBody.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holderBody.tv_hint = (TextView) convertView.findViewById(R.id.tv_hint);
                holderBody.iv_expand = (ImageView) convertView.findViewById(R.id.iv_expand);
                holderBody.line_thin = convertView.findViewById(R.id.line_thin);
                holderBody.line_bold = convertView.findViewById(R.id.line_bold);

                convertView.setTag(holderBody);
            }

            holderBody.tv_name.setText(model.getName());

            // An expandable body row shows its hint only while expanded, with the text cleared.
            if (model.isOperate()) {
                holderBody.tv_hint.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
                holderBody.tv_hint.setText("");
                holderBody.iv_expand.setImageResource(isExpanded ? R.mipmap.arrow_up : R.mipmap.arrow_down);
            } else {
                holderBody.tv_hint.setVisibility(View.VISIBLE);

                // For the two model ids checked here, a fixed prompt-coloured text replaces the
                // stored values when roleType matches: below 4 for the first id, exactly 1 for the
                // second.
                if (roleType < 4 && model.getModelId().equals("04B14190-B527-14CC-20A2-157136525101")) {
                    holderBody.tv_hint.setText(mContext.getString(R.string.power_setting_policy_default));
                    holderBody.tv_hint.setTextColor(ContextCompat.getColor(mContext, R.color.color_prompt_text));
                } else if (roleType == 1 && model.getModelId().equals("04B14190-B527-14CC-20A2-157136525126")) {
                    holderBody.tv_hint.setText(mContext.getString(R.string.nothing));
                    holderBody.tv_hint.setTextColor(ContextCompat.getColor(mContext, R.color.color_prompt_text));
                } else {
                    // Non-empty values show the text after the first comma of the first value, so
                    // ["12,Sales"] gives "Sales". Empty or null values show the power_setting_no
                    // text to non-admins. Admins get getValuesName, which returns
                    // seted_enterprise_info for an empty list.
                    holderBody.tv_hint.setText(model.getValues() == null || model.getValues().isEmpty() ?
                            isAdmin ? getValuesName(model.getValues()) : mContext.getString(R.string.power_setting_no) : getValuesName(model.getValues()));
                    holderBody.tv_hint.setTextColor(ContextCompat.getColor(mContext, R.color.text_norm_6));
                }

                holderBody.iv_expand.setImageResource(R.drawable.btn_arrow_selector);
            }

            // Dividers depend on what follows. For the last group, a thin line shows only when
            // expanded. If the next group is a title, the row shows thin when expanded and bold
            // when collapsed. If the next group is another body row, it always shows thin.
            if (groupPosition + 1 == mList.size()) {
                holderBody.line_thin.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
                holderBody.line_bold.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(mList.get(groupPosition + 1).getParentId())) {
                    holderBody.line_thin.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
                    holderBody.line_bold.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
                } else {
                    holderBody.line_thin.setVisibility(View.VISIBLE);
                    holderBody.line_bold.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    /**
     * Keeps everything after the first comma of the first entry only, so "a,b,c" gives "b,c". With
     * no comma, indexOf returns -1 and substring(0) returns the whole string.
     */
    private String getValuesName(List<String> values) {
        if (values == null || values.isEmpty()) {
            return mContext.getString(R.string.seted_enterprise_info);
        }
        String value = values.get(0);
        value = value.substring(value.indexOf(",") + 1, value.length());
        return value;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderHandle holderHandle;
        // The child layout is inflated once per view, and its holder is cached in the tag for
        // later binds.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_power_setting_handle, null);

            holderHandle = new ViewHolderHandle();

            holderHandle.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holderHandle.tv_hint = (TextView) convertView.findViewById(R.id.tv_hint);
            holderHandle.iv_switch = (ImageView) convertView.findViewById(R.id.iv_switch);
            holderHandle.line_thin = convertView.findViewById(R.id.line_thin);
            holderHandle.line_bold = convertView.findViewById(R.id.line_bold);

            convertView.setTag(holderHandle);
        } else {
            holderHandle = (ViewHolderHandle) convertView.getTag();
        }

        final Purview childeModle = getChild(groupPosition, childPosition);
        holderHandle.tv_name.setText(childeModle.getName());
        // The switch shows as open when the child holds the purview, and always for an admin,
        // whatever the child's flag.
        holderHandle.iv_switch.setImageResource(childeModle.isHasPurview() || isAdmin ? R.mipmap.icon_switch_open : R.mipmap.icon_switch_close);
        // One specific operId gets the fixed city-range label; every other child uses the
        // power_range string.
        holderHandle.tv_hint.setText(childeModle.getOperId().equals("04393FD9-E80A-4A5A-B649-03B51236CFAC")
                ? "城市权限范围"//城市权限范围
                : mContext.getString(R.string.power_range));//范围
        // The hint is greyed when roleType is below 5 and the child has no ranges, or when
        // roleType is 6 and purviewType is not 1. Otherwise it is blue. roleType 5 is never greyed
        // by the first clause.
        if ((roleType < 5 && (childeModle.getRanges() == null || childeModle.getRanges().isEmpty()))
                || (roleType == 6 && childeModle.getPurviewType() != 1)) {
            holderHandle.tv_hint.setTextColor(ContextCompat.getColor(mContext, R.color.color_prompt_text));
        } else {
            holderHandle.tv_hint.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
        }

        holderHandle.iv_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(groupPosition, childPosition, 3);
                }
            }
        });

        // Only children marked as operable expose the hint and its click. The rest hide it.
        if (childeModle.isOperate()) {
            holderHandle.tv_hint.setVisibility(View.VISIBLE);
            holderHandle.tv_hint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(groupPosition, childPosition, 1);
                    }
                }
            });

        } else {
            holderHandle.tv_hint.setVisibility(View.GONE);
        }

        // The last child of a group gets the bold line that closes the group. Earlier children get
        // a thin separator.
        if (childPosition + 1 == mList.get(groupPosition).getPurviews().size()) {
            holderHandle.line_thin.setVisibility(View.GONE);
            holderHandle.line_bold.setVisibility(View.VISIBLE);
        } else {
            holderHandle.line_thin.setVisibility(View.VISIBLE);
            holderHandle.line_bold.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolderHandle {
        private TextView tv_name;
        private TextView tv_hint;
        private ImageView iv_switch;
        private View line_thin;
        private View line_bold;
    }

    private class ViewHolderTitle {
        private ImageView iv_icon;
        private TextView tv_name;
        private ImageView iv_explain;
        private ImageView iv_expand;
        private View line_thin;
        private View line_bold;
    }

    private class ViewHolderBody {
        private LinearLayout llyt_item;
        private TextView tv_name;
        private TextView tv_hint;
        private ImageView iv_expand;
        private View line_thin;
        private View line_bold;
    }

}
