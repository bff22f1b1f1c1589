/*
 * Fills a grid of function cells from two parallel lists of resource ids, one for icons and one
 * for name strings, matched by position. Each cell's click goes to the owning
 * FragmentNewFunctionMain together with the choseType given at construction, so one fragment can
 * serve several grids and tell them apart. getCount follows the string list, so null string data
 * gives an empty grid.
 */
package com.rensarel.smarttradetwo.adapter.team_field_manege;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.team_field_manage.FragmentNewFunctionMain;

import java.util.List;

/**
 * 外勤管理功能格子：每格一个图标和名称，点击交给 FragmentNewFunctionMain.onItemClick(格子序号, 列表类型)，
 * 列表类型 0 企业管理，1 个人。
 */
public class AdapterNewFunctionMain extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Integer> imageDatas;
    private List<Integer> stringDatas;
    private int choseType;
    private FragmentNewFunctionMain fragment;

    public AdapterNewFunctionMain(Context context, List<Integer> imageDatas, List<Integer> stringDatas, int choseType, FragmentNewFunctionMain fragment) {
        this.inflater = LayoutInflater.from(context);
        this.imageDatas = imageDatas;
        this.stringDatas = stringDatas;
        this.choseType = choseType;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // imageDatas is read at the same positions, so it must be at least as long as stringDatas.
        return stringDatas == null ? 0 : stringDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the string resource id as an Integer, not the resolved text.
        return stringDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_new_function_main, parent, false);
        }
        ImageView img_function = (ImageView) convertView.findViewById(R.id.img_function);
        TextView tv_function = (TextView) convertView.findViewById(R.id.tv_function);
        img_function.setImageResource(imageDatas.get(position));
        tv_function.setText(stringDatas.get(position));
        // The listener is set again on every bind because a recycled cell would otherwise still
        // report its old position. For example, a view first used for position 0 and reused for
        // position 3 must call onItemClick(3, choseType).
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onItemClick(position, choseType);
            }
        });
        return convertView;
    }
}
