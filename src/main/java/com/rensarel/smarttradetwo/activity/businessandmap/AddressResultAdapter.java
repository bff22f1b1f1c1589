/*
 * List adapter that shows each map search result as its city followed by its name, with the first
 * match of the current keyword painted blue. Callers set the keyword with setKeyWords and then
 * refresh the list. getView reuses rows through a ViewHolder stored in the row's tag.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.utils.StringHelper;

import java.util.List;

public class AddressResultAdapter extends SimpleBaseAdapter<PoiInfo> {

    /**
     * Must stay non-null, since getView calls indexOf and length on it. With the default empty
     * string, indexOf returns 0, so a zero-length span is applied and nothing shows as
     * highlighted.
     */
    private String keyWords = "";

    public AddressResultAdapter(Context mContext,
                                List<PoiInfo> datas) {
        super(mContext, datas);
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = myInflater.inflate(R.layout.single_text_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mTvName = (TextView) convertView.findViewById(R.id.tv_item_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // When the item is null, the recycled row keeps whatever text it showed before.
        PoiInfo poiInfo = getItem(position);
        if (poiInfo != null) {
            Log.i("所有结果_适配器",poiInfo.city+poiInfo.name);
            String tempStr = !StringHelper.isEmpty(poiInfo.city + poiInfo.name) ? (poiInfo.city + poiInfo.name) : "该条地址信息有误";
            // end is the exclusive span end: for the text "CityPark" and the keyword "Park", start
            // is 4 and end is 8.
            int start = tempStr.indexOf(keyWords);
            int end = start + keyWords.length();
            if (start >= 0) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                        tempStr);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(convertView.getResources().getColor(R.color.blue)), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.mTvName.setText(spannableStringBuilder);
            } else {
                viewHolder.mTvName.setText(tempStr);
            }
        }
        return convertView;
    }

    class ViewHolder {
        public TextView mTvName;
    }
}
