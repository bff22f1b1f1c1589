/*
 * Lists organization names in a popup, one row per entry, from either an EPBase list or an
 * EpBaseInfo list, whichever the constructor or setter supplied. data takes precedence over data2
 * whenever it is non-null. The row at index pos is checked and shows a check icon on the right,
 * and every other row is unchecked with no icons. getPurview parses stored per-organization
 * permission lists for the current user and reports edit and view rights for one organization.
 */
package com.rensarel.smarttradetwo.adapter.team;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.bean.team.UserPurview;
import com.rensarel.smarttradetwo.utils.DensityUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.SharePreferenceUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewResult;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.CheckableTextView;

import java.io.Serializable;
import java.util.List;

public class TeamOrgListAdapter extends BaseAdapter {

    /**
     * When non-null this list wins; data2 is used only while it is null.
     */
    private List<EPBase> data;
    private List<EpBaseInfo> data2;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Index of the checked row; a value outside 0..count-1 leaves every row unchecked.
     */
    private int pos;

    public TeamOrgListAdapter(Context context, List<EPBase> data, int pos) {
        this.data = data;
        this.pos = pos;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public TeamOrgListAdapter(Context context, int pos, List<EpBaseInfo> data2) {
        this.context = context;
        this.pos = pos;
        this.data2 = data2;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // One of the two lists must be non-null, since the fallback reads data2 without a check.
        return data == null ? data2.size() : data.size();
    }

    @Override
    public Serializable getItem(int position) {
        return data == null ? data2.get(position) : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_team_popup_text, parent, false);
            holder.text = (CheckableTextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches bind the same way and differ only in the bean type that supplies
        // getOrgName.
        if (data != null) {
            EPBase db = data.get(position);

            holder.text.setText(db.getOrgName());

            if (position == pos) {
                holder.text.setChecked(true);
                Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.check_blue);
                // A transparent drawable the size of the check icon goes on the left, so the text
                // has equal space on both sides while the icon shows on the right.
                Drawable drawableNull = new ColorDrawable(ContextCompat.getColor(context, R.color.transparent));

                // setCompoundDrawables uses the bounds as given, so both drawables need bounds;
                // the transparent one copies the icon's size because a ColorDrawable has no size
                // of its own.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                drawableNull.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                holder.text.setCompoundDrawables(drawableNull, null, drawable, null);
                // 20dp, converted to pixels for this screen, separates each drawable from the
                // text.
                holder.text.setCompoundDrawablePadding(DensityUtil.dip2px(context, 20));
            } else {
                holder.text.setChecked(false);
                // Recycled rows must drop the icons explicitly, or a row that was checked before
                // would keep them.
                holder.text.setCompoundDrawables(null, null, null, null);
            }
        } else {
            EpBaseInfo epBaseInfo = data2.get(position);
            holder.text.setText(epBaseInfo.getOrgName());
            if (position == pos) {
                holder.text.setChecked(true);
                Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.check_blue);
                Drawable drawableNull = new ColorDrawable(ContextCompat.getColor(context, R.color.transparent));

                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                drawableNull.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                holder.text.setCompoundDrawables(drawableNull, null, drawable, null);
                holder.text.setCompoundDrawablePadding(DensityUtil.dip2px(context, 20));
            } else {
                holder.text.setChecked(false);
                holder.text.setCompoundDrawables(null, null, null, null);
            }
        }


        return convertView;
    }

    class ViewHolder {
        CheckableTextView text;
    }

    /**
     * Parses the stored JSON into UserPurview entries and uses the first entry whose orgId equals
     * orgid; entries with a null or empty purview list are skipped before the id check. It returns
     * {edit, view}, and both stay false when no entry matches, e.g. an orgid missing from the
     * stored list gives {false, false}.
     */
    private boolean[] getPurview(String orgid) {
        boolean isHasPurviewEdit = false;
        boolean isHasPurviewView = false;

        SharePreferenceUtil spUtil = new SharePreferenceUtil(context);
        String data = spUtil.getPreference("user_purview", BaseApplication.getInstance().getUser_2().getUserId());

        List<UserPurview> list = GsonHelper.getGson().fromJson(data,
                new TypeToken<List<UserPurview>>() {
                }.getType());

        for (UserPurview userPurview : list) {
            if (userPurview.getPurviews() == null || userPurview.getPurviews().isEmpty()) {
                continue;
            }
            if (userPurview.getOrgId().equals(orgid)) {
                PurviewResult purviewResult = PurviewUtil.judgeTeamPurview(userPurview.getPurviews());
                if (purviewResult.purviewStoreMap.edit.isHasPurview()) {
                    isHasPurviewEdit = true;
                }

                if (purviewResult.purviewStoreMap.view.isHasPurview()) {
                    isHasPurviewView = true;
                }

                break;
            }
        }

        boolean[] booleen = {isHasPurviewEdit, isHasPurviewView};

        return booleen;
    }

    /**
     * Sets the EPBase source and the checked index together, then redraws.
     */
    public void setDataChanged(List<EPBase> data, int pos) {
        this.data = data;
        this.pos = pos;
        notifyDataSetChanged();
    }

    /**
     * Sets data2 but leaves data unchanged, so the new list shows only while data is null.
     */
    public void setDataChange(List<EpBaseInfo> data, int pos) {
        this.data2 = data;
        this.pos = pos;
        notifyDataSetChanged();
    }
}
