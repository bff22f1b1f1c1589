/*
 * Lists provinces grouped by the first character of their sort letters, and shows that character
 * as a header only on the first province of each group. As a SectionIndexer it uses character
 * codes as section numbers: getSectionForPosition returns a row's first character, and
 * getPositionForSection finds the first row starting with it. setListAndRefresh drops provinces
 * with empty sort letters, which matters because both methods read charAt(0). Each group must be
 * contiguous in the list for its header to appear only once.
 */
package com.rensarel.smarttradetwo.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.user.Province;
import com.rensarel.smarttradetwo.utils.StringHelper;

import java.util.ArrayList;

/**
 * 按首字母分组的省份列表Adapter
 */
public class ProvinceListAdapter extends BaseAdapter implements SectionIndexer {
    private Context mContext;
    private ArrayList<Province> list_Province;

    private LayoutInflater inflater;

    public ProvinceListAdapter(Context context, ArrayList<Province> list_Province) {
        this.mContext = context;
        // The constructor keeps the list as given; only setListAndRefresh removes empty sort
        // letters.
        this.list_Province = list_Province;

        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, and getItem then returns null.
        return null == list_Province ? 0 : list_Province.size();
    }

    @Override
    public Province getItem(int position) {
        return null == list_Province ? null : list_Province.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_city_listview, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.letter = (TextView) view.findViewById(R.id.tv_item_city_listview_letter);
            viewHolder.name = (TextView) view.findViewById(R.id.tv_item_city_listview_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Example: sort letters "A","A","B" give sections 65, 65 and 66, so positions 0 and 2 show
        // headers.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.letter.setVisibility(View.VISIBLE);
            viewHolder.letter.setText(getItem(position).getSortLetters());
        } else {
            viewHolder.letter.setVisibility(View.GONE);
        }

        String provinceName = getItem(position).getProvinceName();
        viewHolder.name.setText(provinceName);

        return view;
    }

    public static class ViewHolder {
        TextView letter;
        TextView name;
    }

    @Override
    public Object[] getSections() {
        // No section objects are supplied; sections exist only as character codes.
        return null;
    }

    /**
     * 根据第一个字母的ACSII码，查找该字母在ListView中第一次出现的位置
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan on every call, and getView calls it once per row. Returns -1 when no entry
        // starts with the character.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list_Province.get(i).getSortLetters();
            // The stored letter is uppercased before comparison, so sectionIndex should be an
            // uppercase character code.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ASCII值
     */
    @Override
    public int getSectionForPosition(int position) {
        // Example: sort letters "B" give 66.
        return list_Province.get(position).getSortLetters().charAt(0);
    }

    public void setListAndRefresh(ArrayList<Province> list) {
        // The caller's list is kept and also filtered in place, so it loses its entries with empty
        // sort letters too.
        this.list_Province = list;
        // 从后往前删除，避免跳过相邻的空项
        for (int a=list.size()-1;a>=0;a--){
            if (StringHelper.isEmpty(list.get(a).getSortLetters())){
                list.remove(list.get(a));
            }
        }
        notifyDataSetChanged();
    }

}
