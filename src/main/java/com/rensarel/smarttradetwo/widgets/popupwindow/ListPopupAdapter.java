package com.rensarel.smarttradetwo.widgets.popupwindow;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.widgets.CheckableTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a ListPopupWindow: the getData() text of each item (items implement ListPopupExtra);
 * the row at the chosen index is checked (blue, with a check mark).
 */
public class ListPopupAdapter<T> extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<T> list = new ArrayList<T>();
    private int index;

    public ListPopupAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Shows the list with the row at index checked.
     */
    public void setDataAndRefresh(List<T> list, int index) {
        this.list = list == null ? new ArrayList<T>() : list;
        this.index = index;
        notifyDataSetChanged();
    }

    /**
     * Same as setDataAndRefresh(list, index); the callers' user type does not change the rows.
     */
    public void setDataAndRefresh(List<T> list, int index, int type) {
        setDataAndRefresh(list, index);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_list_popup_item, parent, false);
        }
        CheckableTextView text = (CheckableTextView) convertView.findViewById(R.id.text);
        T t = list.get(position);
        if (!(t instanceof ListPopupExtra)) {
            throw new RuntimeException(t.getClass().getSimpleName() + " needs implements ListPopupExtra interface!");
        }
        text.setText(((ListPopupExtra) t).getData());
        boolean checked = position == index;
        text.setChecked(checked);
        text.setCompoundDrawablesWithIntrinsicBounds(null, null,
                checked ? ContextCompat.getDrawable(context, R.mipmap.widget_popup_check) : null, null);
        return convertView;
    }

    /**
     * 列表项需实现该接口，用于显示的文字。
     */
    public interface ListPopupExtra {
        String getData();
    }
}
