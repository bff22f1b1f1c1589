/*
 * Adapts CommonAdapterUtil to a convert(ViewHolder, item) style: fillData wraps the base class's
 * row helper in a ViewHolder and passes the item at that position to convert.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;

import java.util.List;

/**
 * CommonAdapterUtil under the names the merchant-map screens use: rows are filled by
 * convert(ViewHolder, item) instead of fillData(helper, position).
 */
public abstract class CustomListAdapter<T> extends CommonAdapterUtil<T> {

    /**
     * The arguments are handed to the super constructor in a different order: layoutId before
     * datas.
     */
    public CustomListAdapter(Context context, List<T> datas, int layoutId) {
        super(context, layoutId, datas);
    }

    @Override
    protected void fillData(ViewHolderUtil helper, int position) {
        // A new ViewHolder is made for every fill, wrapping the helper the base class already
        // found.
        convert(new ViewHolder(helper), getItem(position));
    }

    public abstract void convert(ViewHolder viewHolder, T item);

    /**
     * Hands back the base class's current list through getList.
     */
    public List<T> getmDatas() {
        return getList();
    }

    /**
     * Passes the list to the base class's addListAndRefresh.
     */
    public void AddListAndRefresh(List<T> list) {
        addListAndRefresh(list);
    }

    /**
     * Sets the views of one row, found by id in the row that ViewHolderUtil keeps.
     */
    public class ViewHolder {
        /**
         * Views are looked up through this helper, so every setter acts on the row being filled
         * now.
         */
        private ViewHolderUtil helper;

        ViewHolder(ViewHolderUtil helper) {
            this.helper = helper;
        }

        private View find(int viewId) {
            return helper.getView(viewId);
        }

        /**
         * Each setter casts the found view to the type it needs, so an id of another view type
         * throws ClassCastException; each returns this so calls can be chained.
         */
        public ViewHolder setText(int viewId, CharSequence text) {
            ((TextView) find(viewId)).setText(text);
            return this;
        }

        public ViewHolder setImageResource(int viewId, int resId) {
            ((ImageView) find(viewId)).setImageResource(resId);
            return this;
        }

        public ViewHolder setImageDrawble(int viewId, int resId) {
            ((ImageView) find(viewId)).setImageDrawable(ContextCompat.getDrawable(mContext, resId));
            return this;
        }

        public ViewHolder setBgDrawble(int viewId, int resId) {
            find(viewId).setBackgroundResource(resId);
            return this;
        }

        public ViewHolder setVisibility(int viewId, int visibility) {
            find(viewId).setVisibility(visibility);
            return this;
        }
    }
}
