/*
 * Backs a single-choice dropdown whose rows come either from an IEnum array or from a FilterBean
 * list. m_type records which constructor was used: 0 for enums, 1 for beans. getCount, getItem and
 * getView each branch on m_type to choose the source. Every row shows a key and a value, and a
 * check mark appears on the row whose key, as text, equals select_value.
 */
package com.rensarel.smarttradetwo.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.user.FilterBean;
import com.rensarel.smarttradetwo.myenum.IEnum;

import java.util.ArrayList;

public class MySpinnerAdapter extends BaseAdapter {

    /**
     * Reassigned on every getView call to the current row's holder, so it carries no state between
     * calls.
     */
    ListItemView listItemView = null;// 自定义控件集合
    private LayoutInflater listContainer; // 视图容器
    private Context ctx;
    private ArrayList<FilterBean> filterBeans = null;
    private String select_value;
    /**
     * Stays -1 only until a constructor sets it to 0 or 1.
     */
    private int m_type = -1;

    IEnum[] iEnums;

    public MySpinnerAdapter(Context context, ArrayList<FilterBean> data, String select_value) {
        m_type = 1;
        this.ctx = context;
        // A null list becomes an empty ArrayList, so getCount returns 0 instead of throwing.
        this.filterBeans = getBeans(data);
        this.select_value = select_value;
        listContainer = LayoutInflater.from(ctx);
    }

    public MySpinnerAdapter(Context context, IEnum[] iEnums, String select_value) {
        m_type = 0;
        this.ctx = context;
        // The array is kept as given with no null substitution, and getCount reads its length
        // directly.
        this.iEnums = iEnums;
        this.select_value = select_value;
        listContainer = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        if (m_type == 0) return iEnums.length;
        else return filterBeans.size();
    }

    @Override
    public Object getItem(int position) {
        if (m_type == 0) return iEnums[position];
        else return filterBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            listItemView = new ListItemView();
            convertView = listContainer.inflate(R.layout.item_spinner, null);

            // 获取控件对象
            listItemView.ItemID = (TextView) convertView.findViewById(R.id.ItemID);
            listItemView.ItemName = (TextView) convertView.findViewById(R.id.ItemName);
            listItemView.ItemImage = (ImageView) convertView.findViewById(R.id.ItemImage);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        if (m_type == 0) {
            IEnum ie = iEnums[position];
            if (ie != null) {
                // The key is turned into text so it can be compared with select_value. Example:
                // key 3 matches select_value "3".
                listItemView.ItemID.setText("" + ie.getKey());
                listItemView.ItemName.setText(ie.getValue());// 名称
                if (select_value != null && select_value.equals("" + ie.getKey())) {
                    listItemView.ItemImage.setImageResource(R.mipmap.check);
                } else {
                    // Clearing the image removes a check mark left over from a recycled row.
                    listItemView.ItemImage.setImageBitmap(null);
                }
            }
        } else if (m_type == 1) {
            FilterBean fb = filterBeans.get(position);
            if (fb != null) {
                listItemView.ItemID.setText(fb.getKey());
                listItemView.ItemName.setText(fb.getValue());
                // FilterBean keys are compared directly as strings. A null select_value leaves
                // every row unchecked.
                if (select_value != null && select_value.equals(fb.getKey())) {
                    listItemView.ItemImage.setImageResource(R.mipmap.check);
                } else {
                    listItemView.ItemImage.setImageBitmap(null);
                }
            }
        }
        return convertView;
    }

    private ArrayList<FilterBean> getBeans(ArrayList<FilterBean> mList) {
        return (mList == null) ? new ArrayList<FilterBean>() : mList;
    }


    public final class ListItemView { // 自定义控件集合
        public TextView ItemID;
        public TextView ItemName;
        private ImageView ItemImage;

    }

    /**
     * In enum mode this returns null, because the enum constructor never assigns filterBeans.
     */
    public ArrayList<FilterBean> getList() {
        return filterBeans;
    }
}
