/*
 * Binds a list of member enterprises to list rows that show a caption, industry text, click count,
 * keywords, a logo, a grade icon and, for audited entries, a licence badge. The list view asks
 * getCount for the row total and calls getView per visible position, which reuses recycled rows
 * through a ViewHolder kept in each row's tag. setDatas swaps or grows the backing list between
 * pages and calls notifyDataSetChanged so the view redraws.
 */
package com.rensarel.smarttradetwo.adapter.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.member.EpInfoList;

import java.util.ArrayList;

/**
 * 会员目录
 */
public class AdapterMemberDirectory extends BaseAdapter {
    /**
     * The auth value that counts as passed; only an entry whose getAuthinfo equals 2 shows the
     * licence badge.
     */
    private static final int AUDIT_PASS = 2;
    private Context context;
    /**
     * May be null when the adapter is built; getCount then reports 0, and setDatas creates the
     * list on first use.
     */
    private ArrayList<EpInfoList> epInfoLists;

    public AdapterMemberDirectory(Context context, ArrayList<EpInfoList> epInfoLists) {
        this.context = context;
        this.epInfoLists = epInfoLists;
    }

    @Override
    public int getCount() {
        return epInfoLists == null ? 0 : epInfoLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Only called for positions below getCount, so a null list is never read here.
        return epInfoLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated and its child views looked up once; recycled rows reuse the
        // lookups stored in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating without a parent means the item layout's root layout parameters are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_member_directory, null);
            viewHolder.img_HeadImgsUrl = (ImageView) convertView.findViewById(R.id.img_HeadImgsUrl);//头像
            viewHolder.img_level = (ImageView) convertView.findViewById(R.id.iv_head_level);//等级图片
            viewHolder.img_license = (ImageView) convertView.findViewById(R.id.iv_business_license_lv_item);//营业执照
            viewHolder.txt_Caption = (TextView) convertView.findViewById(R.id.txt_Caption);
            viewHolder.txt_EpIndustryTest = (TextView) convertView.findViewById(R.id.txt_EpIndustryTest);
            viewHolder.txt_ClickNum = (TextView) convertView.findViewById(R.id.txt_ClickNum);
            viewHolder.txt_KeyWords = (TextView) convertView.findViewById(R.id.txt_KeyWords);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        EpInfoList epInfoList = epInfoLists.get(position);
        viewHolder.txt_Caption.setText(epInfoList.getCaption());
        viewHolder.txt_EpIndustryTest.setText(epInfoList.getEpIndustryTest());
        // Appending an empty string makes this the text overload of setText, not the int overload
        // that would read the number as a resource id.
        viewHolder.txt_ClickNum.setText(epInfoList.getClickNum() + "");
        viewHolder.txt_KeyWords.setText(epInfoList.getKeyWords());

        // Both branches set visibility, so a recycled row that showed the badge is hidden again
        // for an entry that has not passed.
        if (AUDIT_PASS == epInfoList.getAuthinfo()) {
            viewHolder.img_license.setVisibility(View.VISIBLE);
            viewHolder.img_license.setImageResource(R.mipmap.ic_company_statue_yes);
        } else {
            viewHolder.img_license.setVisibility(View.GONE);
        }

        Glide.with(context).load(epInfoList.getImageUrl())
                .asBitmap()
                .placeholder(R.mipmap.img_org_logo)
                .into(viewHolder.img_HeadImgsUrl);
        // Grades 0 to 6 each map to their own level icon; getGrandinfo must not return null for
        // any entry.
        switch (epInfoList.getGrandinfo().getGrade()) {
            case 0:
                viewHolder.img_level.setImageResource(R.mipmap.ic_company_lv_title_0);
                break;
            case 1:
                viewHolder.img_level.setImageResource(R.mipmap.ic_company_lv_title_1);
                break;
            case 2:
                viewHolder.img_level.setImageResource(R.mipmap.ic_company_lv_title_2);
                break;
            case 3:
                viewHolder.img_level.setImageResource(R.mipmap.ic_company_lv_title_3);
                break;
            case 4:
                viewHolder.img_level.setImageResource(R.mipmap.ic_company_lv_title_4);
                break;
            case 5:
                viewHolder.img_level.setImageResource(R.mipmap.ic_company_lv_title_5);
                break;
            case 6:
                viewHolder.img_level.setImageResource(R.mipmap.ic_company_lv_title_6);
                break;
        }

        return convertView;
    }

    /**
     * Page 1 replaces the contents and later pages append, e.g. 10 rows plus a 10-item page 2
     * gives 20 rows.
     */
    public void setDatas(int pageIndex, ArrayList<EpInfoList> epInfoLists) {
        if (this.epInfoLists == null) {
            this.epInfoLists = new ArrayList<>();
        }
        if (pageIndex == 1)
            this.epInfoLists.clear();
        this.epInfoLists.addAll(epInfoLists);
        // Without this the list view keeps drawing the old row count and data.
        notifyDataSetChanged();
    }

    class ViewHolder {
        public ImageView img_HeadImgsUrl;
        public ImageView img_license;
        public ImageView img_level;
        public TextView txt_Caption;
        public TextView txt_EpIndustryTest;
        public TextView txt_ClickNum;
        public TextView txt_KeyWords;
    }
}
