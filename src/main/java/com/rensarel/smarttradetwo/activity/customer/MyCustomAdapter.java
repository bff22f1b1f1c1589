package com.rensarel.smarttradetwo.activity.customer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Description:Adapter基类
 */

public abstract class MyCustomAdapter<T> extends MyBaseAdapter {

    /**
     * Fields are public so subclasses can reach the context, layout and list directly.
     */
    public Context context;
    public int layout;
    public ArrayList<T> Datas;
    public ArrayList<T> getDate()
    {
        return Datas;
    }

    /**
     * The list is kept by reference, not copied; it may be null until a setter runs.
     */
    public MyCustomAdapter(Context context,ArrayList<T> beans,int layout) {
        super();
        this.Datas = beans;
        this.context = context;
        this.layout = layout;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the item root's layout params.
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        // An empty anonymous holder is used because the abstract base class cannot be instantiated
        // directly.
        RecyclerView.ViewHolder myViewHolder = new RecyclerView.ViewHolder(view) {
        };
        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the view can be created before any data arrives.
        return getBeans(Datas).size();
    }

    ArrayList<T> getBeans(ArrayList<T> beans) {
        return beans == null ? (new ArrayList<T>()) : beans;
    }

    public void setListAndRefresh(ArrayList<T> beans) {
        // A null argument is replaced with a new empty list, so later addAll and clear calls have
        // a non-null list.
        this.Datas = getBeans(beans);
        notifyDataSetChanged();
    }

    public void addListAndRefresh(ArrayList<T> beans) {
        // A null list is replaced with a new empty list before the items are appended.
        this.Datas = getBeans(this.Datas);
        this.Datas.addAll(getBeans(beans));
        notifyDataSetChanged();
    }

    public void clearList()
    {
        // A null list passed to the constructor is replaced with a new empty list.
        Datas = getBeans(Datas);
        Datas.clear();
        notifyDataSetChanged();
    }
}
