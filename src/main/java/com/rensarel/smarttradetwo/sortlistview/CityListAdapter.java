/*
 * Builds one flat list for a city picker. Two placeholder City rows go in front of the given
 * cities, and a map from first letter to list position is computed once in the constructor.
 * getView picks one of three row layouts by position, a side letter bar can scroll to
 * getLetterPosition, and every tap goes to the single OnCityClickListener. The located city lives
 * in the mutable public field city and shows only when row 0 is next drawn.
 */
package com.rensarel.smarttradetwo.sortlistview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.widgets.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * City picker list: row 0 is the located city ({@link #city}), row 1 the grid of hot cities, then
 * every city under the header of its pinyin letter (cities come sorted by PinYin). A tap on any
 * city goes to the OnCityClickListener.
 */
public class CityListAdapter extends BaseAdapter {

    /**
     * The view-type ids double as positions: type 0 is row 0 and type 1 is row 1, and
     * getItemViewType depends on this.
     */
    private static final int VIEW_TYPE_LOCATE = 0;
    private static final int VIEW_TYPE_HOT = 1;
    private static final int VIEW_TYPE_CITY = 2;

    private Context mContext;
    private LayoutInflater inflater;
    private List<City> mCities;
    private List<City> mHotCities;
    /**
     * Maps a header letter to the first list index that carries it; it is built once, so later
     * changes to mCities are not reflected.
     */
    private HashMap<String, Integer> letterIndexes;
    private OnCityClickListener onCityClickListener;

    /**
     * 当前定位城市
     */
    public City city = new City("", "");

    public CityListAdapter(Context mContext, List<City> cityList, List<City> hotList) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        // A null hot list becomes an empty one, so HotCityGridAdapter can call size() without
        // checking.
        this.mHotCities = hotList == null ? new ArrayList<City>() : hotList;
        mCities = new ArrayList<City>();
        // the pinyin "0" and "1" give the headers 定位 and 热门 (PinyinUtils)
        City locate = new City("", mContext.getString(R.string.widget_city_locate));
        locate.setPinYin("0");
        City hot = new City("", mContext.getString(R.string.widget_city_hot));
        hot.setPinYin("1");
        // These two rows must stay at indices 0 and 1: getItemViewType treats those positions as
        // the locate and hot rows whatever they hold.
        mCities.add(locate);
        mCities.add(hot);
        if (cityList != null) {
            // The letter headers and the index only group correctly if cityList is already ordered
            // by pinyin; nothing here sorts it.
            mCities.addAll(cityList);
        }
        letterIndexes = new HashMap<String, Integer>();
        // Records where each run of equal first letters begins. For rows whose letters are 定位, 热门,
        // A, B, B, the map becomes 定位→0, 热门→1, A→2, B→3. If a letter appears again after a
        // different one, the later start overwrites the earlier.
        for (int i = 0; i < mCities.size(); i++) {
            String currentLetter = PinyinUtils.getFirstLetter(mCities.get(i).getPinYin());
            // Row 0 is compared against an empty string, so its letter is always recorded.
            String previousLetter = i >= 1 ? PinyinUtils.getFirstLetter(mCities.get(i - 1).getPinYin()) : "";
            if (!TextUtils.equals(currentLetter, previousLetter)) {
                letterIndexes.put(currentLetter, i);
            }
        }
    }

    /**
     * 定位成功后显示定位到的城市
     */
    public void updateLocateState(BDLocation location) {
        // Only the name changes here; row 0 shows it after the adapter is redrawn, for example
        // through notifyDataSetChanged. If getCity() returns null, row 0 keeps showing the
        // locating text.
        city.setCityName(location.getCity());
    }

    /**
     * @return the list position of the first city under the letter, or -1 when none
     */
    public int getLetterPosition(String letter) {
        Integer integer = letterIndexes.get(letter);
        // The value is unboxed only after the null check, so an unknown letter returns -1 instead
        // of throwing.
        return integer == null ? -1 : integer;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 keep their own types and every later position is an ordinary city row;
        // for example, position 5 gives type 2.
        return position < VIEW_TYPE_CITY ? position : VIEW_TYPE_CITY;
    }

    @Override
    public int getCount() {
        return mCities.size();
    }

    @Override
    public City getItem(int position) {
        return mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_LOCATE:
                // The locate and hot rows are inflated afresh on every call and ignore the
                // recycled view; there is only one of each, so recycling them is not needed.
                view = inflater.inflate(R.layout.view_city_list_locate, parent, false);
                TextView tv_located_city = (TextView) view.findViewById(R.id.tv_located_city);
                // TextUtils.isEmpty treats null and "" alike, so the locating text stays until
                // updateLocateState supplies a real name.
                tv_located_city.setText(TextUtils.isEmpty(city.getCityName()) ? mContext.getString(R.string.widget_city_locating) : city.getCityName());
                tv_located_city.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps made before a city is known are dropped, so the listener never
                        // receives the empty placeholder City.
                        if (onCityClickListener != null && !TextUtils.isEmpty(city.getCityName())) {
                            onCityClickListener.onCityClick(city);
                        }
                    }
                });
                break;
            case VIEW_TYPE_HOT:
                view = inflater.inflate(R.layout.view_city_list_hot, parent, false);
                MyGridView gridView = (MyGridView) view.findViewById(R.id.gridview_hot_city);
                // A new grid adapter is made each time row 1 is drawn; it reads the outer
                // mHotCities directly.
                gridView.setAdapter(new HotCityGridAdapter());
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (onCityClickListener != null) {
                            // The grid position indexes mHotCities, the same list
                            // HotCityGridAdapter draws, so the tapped cell and the reported City
                            // always match.
                            onCityClickListener.onCityClick(mHotCities.get(position));
                        }
                    }
                });
                break;
            default:
                ViewHolder holder;
                // The list recycles views by type, so a non-null view here comes from another city
                // row and its tag is always a ViewHolder.
                if (view == null) {
                    view = inflater.inflate(R.layout.view_city_list_item, parent, false);
                    holder = new ViewHolder();
                    holder.letter = (TextView) view.findViewById(R.id.tv_item_city_letter);
                    holder.name = (TextView) view.findViewById(R.id.tv_item_city_name);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                final City item = mCities.get(position);
                String currentLetter = PinyinUtils.getFirstLetter(item.getPinYin());
                // position is at least 2 in this branch, so position - 1 is always valid; the
                // first real city compares against the hot row and shows a header whenever their
                // letters differ.
                String previousLetter = PinyinUtils.getFirstLetter(mCities.get(position - 1).getPinYin());
                if (!TextUtils.equals(currentLetter, previousLetter)) {
                    holder.letter.setVisibility(View.VISIBLE);
                    holder.letter.setText(currentLetter);
                } else {
                    // The header must be hidden explicitly, because a recycled view may still show
                    // the header of the row it last displayed.
                    holder.letter.setVisibility(View.GONE);
                }
                holder.name.setText(item.getCityName());
                // A new listener is set on every bind, so the tap reports the City of the current
                // position rather than the row this view was first built for.
                holder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCityClickListener != null) {
                            onCityClickListener.onCityClick(item);
                        }
                    }
                });
                break;
        }
        return view;
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.onCityClickListener = listener;
    }

    public interface OnCityClickListener {
        void onCityClick(City city);
    }

    /**
     * Caches the two TextViews of a city row so that recycled views skip findViewById.
     */
    private static class ViewHolder {
        TextView letter;
        TextView name;
    }

    /**
     * Grid adapter for the hot-city row; it shares mHotCities and the inflater with the outer
     * adapter.
     */
    private class HotCityGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mHotCities.size();
        }

        @Override
        public City getItem(int position) {
            return mHotCities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the grid's recycled cell when one is given; the name is set on every call so
            // a reused cell shows the right city.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_city_list_hot_item, parent, false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.tv_hot_city_name);
            name.setText(mHotCities.get(position).getCityName());
            return convertView;
        }
    }
}
