/*
 * Shows map POI search results as single text rows of city plus name. The first match of the
 * current keyword is coloured, and the tapped PoiInfo is passed to a registered listener.
 * Inflation and item lookup come from SimpleBaseAdapter, through its myInflater and getItem.
 */
package com.rensarel.smarttradetwo.adapter.epsign;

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

/**
 * 搜索不同地址的ListView适配器
 */
public class AddressResultAdapter extends SimpleBaseAdapter<PoiInfo> {


    /**
     * The keyword is read on each bind, so a new keyword only shows once the rows are rebound.
     */
    private String keyWords = "";
    private onClickItem mOnClickItem;

    public AddressResultAdapter(Context mContext, List<PoiInfo> datas) {
        super(mContext, datas);
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }


    public void setmOnClickItem(onClickItem mOnClickItem) {
        this.mOnClickItem = mOnClickItem;
    }

    public interface onClickItem{
        void clickItem(PoiInfo myPoiInfo);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = myInflater.inflate(R.layout.single_text_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mTvName = (TextView) convertView.findViewById(R.id.tv_item_name);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        final PoiInfo poiInfo = getItem(position);

        if (poiInfo != null) {
            Log.i("所有结果_适配器",poiInfo.city+poiInfo.name);
            String tempStr;
            // When the combined city and name text is empty, a fixed error message is shown
            // instead.
            if (StringHelper.isEmpty(poiInfo.city+poiInfo.name)){
                tempStr = "该条地址信息有误";
            }else {
                tempStr = poiInfo.city+poiInfo.name;
            }


            //根据搜索关键字显示不一样的颜色
            int startIndex = tempStr.indexOf(keyWords);
            // Example: with tempStr "CityPark" and keyWords "Park", startIndex is 4 and the end is
            // 8, so characters 4 to 7 turn blue. A missing keyword gives -1 and plain text.
            int lengthIndex = startIndex + keyWords.length();
            if (startIndex >= 0) {
                SpannableStringBuilder builder = new SpannableStringBuilder(tempStr);
                // 某一段字体颜色
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(convertView.getResources().getColor(R.color.blue));
                builder.setSpan(blueSpan, startIndex, lengthIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.mTvName.setText(builder);
            } else {
                viewHolder.mTvName.setText(tempStr);
            }
        }
        // The listener is attached even when poiInfo is null, and it is only invoked once a
        // callback has been set.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (mOnClickItem != null) {
                    mOnClickItem.clickItem(poiInfo);
                }

            }
        });

        return convertView;
    }

    class ViewHolder {
        public TextView mTvName;
    }
}
