/*
 * Rows for search results or history, using the platform's two-line item layout. The first line
 * shows the result text with the first match of the search key in color, and the second line shows
 * the address. The key is stored separately from the data, and changing it does not redraw
 * anything by itself.
 */
package com.rensarel.smarttradetwo.adapter.house_short_rent;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.bean.house_short_rent.SearchAndHistory;

import java.util.List;

/**
 * Rows of search results or history: the result text with the typed key marked, and its address.
 */
public class FragmentSearchHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<SearchAndHistory> listDatas;
    private String searKey;

    public FragmentSearchHistoryAdapter(Context context, List<SearchAndHistory> listDatas) {
        this.context = context;
        this.listDatas = listDatas;
    }

    /**
     * Does not call notifyDataSetChanged; the caller must refresh so the new key is used when rows
     * are bound.
     */
    public void setSearKey(String searKey) {
        this.searKey = searKey;
    }

    @Override
    public int getCount() {
        return listDatas == null ? 0 : listDatas.size();
    }

    /**
     * Returns the concrete type, so getView can use it without a cast.
     */
    @Override
    public SearchAndHistory getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform layout supplies text1 and text2, used for the result and the address.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        TextView tv_result = (TextView) convertView.findViewById(android.R.id.text1);
        TextView tv_address = (TextView) convertView.findViewById(android.R.id.text2);
        SearchAndHistory item = getItem(position);
        // A null result is treated as empty, so the span and indexOf always work on a string.
        String result = item.getResule() == null ? "" : item.getResule();
        SpannableString text = new SpannableString(result);
        // Finds only the first occurrence, with case-sensitive matching. For example, "Hotel Park"
        // with the key "Park" gives start 6 and a colored span from 6 to 10. A null or empty key
        // gives -1, meaning no span.
        int start = TextUtils.isEmpty(searKey) ? -1 : result.indexOf(searKey);
        if (start >= 0) {
            // EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either end of
            // the span.
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#1E88E5")), start, start + searKey.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_result.setText(text);
        // Unlike the result text, the address is set as is.
        tv_address.setText(item.getAddress());
        return convertView;
    }
}
