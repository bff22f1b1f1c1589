/*
 * Groups cities into sections keyed by the first character of each city's pinyin field, sorts the
 * sections by that character, and shows each section as a title above a flow layout of checkable
 * city chips. The checked state lives on each CityByOrgId and is written by the chip click
 * listener, so getCheckedCityList and reSetList read and clear the same objects the chips display.
 * setListAndRefresh rebuilds the sections from scratch, while addListAndRefresh merges new cities
 * into the existing ones; getCount is the number of sections, not of cities.
 */
package com.rensarel.smarttradetwo.adapter.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.team.CityByOrgId;
import com.rensarel.smarttradetwo.widgets.flowlayout.BaseFlowLayout;
import com.rensarel.smarttradetwo.widgets.flowlayout.CheckedTextFlowAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RightCityAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CityByOrgId> list;
    private List<CityTitle> list_title;
    private int len = 0;

    /**
     * Sections are ordered by character code; subtracting two chars cannot overflow an int, e.g.
     * 'B' - 'A' = 1 puts B after A. Upper and lower case letters form separate sections.
     */
    Comparator<CityTitle> comp = new Comparator<CityTitle>() {

        @Override
        public int compare(CityTitle lhs, CityTitle rhs) {
            return lhs.title - rhs.title;
        }
    };

    public RightCityAdapter(Context context) {
        this.context = context;
        // Both lists start empty, so addListAndRefresh and the loops over list_title work before
        // any call to setListAndRefresh.
        list = getBeans(list);
        list_title = getBeans(list_title);

        inflater = LayoutInflater.from(context);
    }

    /**
     * A null or empty argument leaves zero sections. The argument itself is kept, so later adds
     * append into that same list object.
     */
    public void setListAndRefresh(List<CityByOrgId> list) {
        this.list = list;
        len = 0;
        list_title = new ArrayList<>();
        if (!isEmpty(list)) {
            // 设置显示的 list_title
            for (CityByOrgId cityByOrgId : list) {
                addCityToTitles(cityByOrgId);
            }

            Collections.sort(list_title, comp); // 排序
        }

        if (!isEmpty(list_title)) {
            len = list_title.size();
        }
        notifyDataSetChanged();
    }

    public void addListAndRefresh(List<CityByOrgId> list) {
        if (!isEmpty(list)) {
            len = 0;
            // Only the new cities are merged into the existing sections, and then the whole
            // section list is sorted again.
            this.list.addAll(list);
            // 设置显示的 list_title
            for (CityByOrgId cityByOrgId : list) {
                addCityToTitles(cityByOrgId);
            }

            Collections.sort(list_title, comp); // 排序
            if (!isEmpty(list_title)) {
                len = list_title.size();
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return len;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_adapter_right_city, parent, false);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.flowLayout = (BaseFlowLayout) convertView.findViewById(R.id.flowLayout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each row is one section; a new flow adapter is built on every bind over that section's
        // own city list.
        final CityTitle cityTitle = list_title.get(position);

        // 标题
        holder.tv_title.setText(String.valueOf(cityTitle.title));
        // 流布局

        CheckedTextFlowAdapter<CityByOrgId> adapter = new CheckedTextFlowAdapter<CityByOrgId>(context, 2, cityTitle.citys,
                R.layout.view_flow_layout_check_city);
        adapter.setItemClickListener(new CheckedTextFlowAdapter.ItemClickListener() {

            @Override
            public void onItemClick(int position, CheckedTextView view) {
                // The chip's checked state is copied back to the bean, so recycled rows and
                // getCheckedCityList see it.
                cityTitle.citys.get(position).setChecked(view.isChecked());
            }
        });
        holder.flowLayout.setAdapter(adapter);

        return convertView;
    }

    class ViewHolder {
        TextView tv_title;
        BaseFlowLayout flowLayout;
    }

    private void addCityToTitles(CityByOrgId city) {
        boolean isAdd = false;
        for (CityTitle cityTitle : list_title) {
            // Linear search for a section with the same first character; getCityPY must be
            // non-empty or charAt(0) throws. A character with no section yet starts a new one,
            // e.g. "Beijing" then "Baoding" both land in section B.
            if (cityTitle.title == city.getCityPY().charAt(0)) {
                getBeans(cityTitle.citys).add(city);
                isAdd = true;
                break;
            }
        }

        if (!isAdd) {
            CityTitle cityTitle2 = new CityTitle(city.getCityPY().charAt(0), new ArrayList<CityByOrgId>());

            getBeans(cityTitle2.citys).add(city);
            list_title.add(cityTitle2);
        }
    }

    /**
     * 所有被选中的城市
     */
    public List<String> getCheckedCityList() {
        // Names come out in section order, and within each section in insertion order.
        List<String> checkedCityList = new ArrayList<>();
        for (CityTitle cityTitle : list_title) {
            if (!isEmpty(cityTitle.citys)) {
                for (CityByOrgId cityByOrgId : cityTitle.citys) {
                    if (cityByOrgId.isChecked()) {
                        checkedCityList.add(cityByOrgId.getCity());
                    }
                }
            }
        }

        return checkedCityList;
    }

    /**
     * 重置
     */
    public void reSetList() {
        // Clears every check and redraws, which rebuilds each flow adapter from the cleared beans.
        for (CityTitle cityTitle : list_title) {
            if (!isEmpty(cityTitle.citys)) {
                for (CityByOrgId cityByOrgId : cityTitle.citys) {
                    cityByOrgId.setChecked(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    public class CityTitle {
        public char title;
        public List<CityByOrgId> citys;

        public CityTitle(char title, List<CityByOrgId> citys) {
            this.title = title;
            this.citys = citys;
        }
    }

    private <T> List<T> getBeans(List<T> list) {
        return (list == null) ? new ArrayList<T>() : list;
    }

    private boolean isEmpty(List list) {
        return (list == null || list.size() <= 0);
    }
}
