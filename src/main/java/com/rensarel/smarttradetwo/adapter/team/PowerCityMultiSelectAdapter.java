/*
 * Lists cities in pinyin order for multi-selection, showing a check or empty-check icon beside
 * each name from the city's own selected flag. A letter header is drawn above the first city of
 * each initial, and a divider line is drawn between cities that share one. Rows whose initial is
 * the location or hot marker are collapsed. Taps only pass the City to the listener, so the
 * listener must change the selected flag and refresh the list.
 */
package com.rensarel.smarttradetwo.adapter.team;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmap.SimpleBaseAdapter;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.sortlistview.PinyinUtils;
import com.rensarel.smarttradetwo.utils.DensityUtil;

import java.util.List;

/**
 * 城市多选adapter
 */
public class PowerCityMultiSelectAdapter extends SimpleBaseAdapter<City> {
	private OnCityClickListener onCityClickListener;
	/**
	 * Both icons are loaded once and reused by every row instead of being fetched on each bind.
	 */
	private Drawable selectDra;
	private Drawable selectNoDra;

	public PowerCityMultiSelectAdapter(Context mContext, List<City> datas,
			OnCityClickListener onCityClickListener) {
		super(mContext, datas);
		this.onCityClickListener = onCityClickListener;
		selectDra = ContextCompat.getDrawable(context, R.mipmap.icon_select);
		// The bounds set here are replaced, because setCompoundDrawablesWithIntrinsicBounds sizes
		// the icon from its intrinsic width and height.
		selectDra.setBounds(selectDra.getMinimumWidth(), selectDra.getMinimumHeight(), 0, 0);

		selectNoDra = ContextCompat.getDrawable(context, R.mipmap.icon_select_none);
		selectNoDra.setBounds(selectNoDra.getMinimumWidth(), selectNoDra.getMinimumHeight(), 0, 0);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CityViewHolder holder;
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.item_power_city_multi_select, parent, false);
			holder = new CityViewHolder();
			holder.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
			holder.letter = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
			holder.name = (TextView) convertView.findViewById(R.id.tv_item_city_listview_name);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}

		City city = getItem(position);
		String name = city.getCityName();
		holder.name.setText(name);
		// Draws the icon on the left of the name; the adapter never changes isSelect itself.
		holder.name.setCompoundDrawablesWithIntrinsicBounds(city.isSelect() ? selectDra : selectNoDra, null, null, null);
		holder.name.setCompoundDrawablePadding(DensityUtil.dip2px(context, 8));
		String letter = PinyinUtils.getFirstLetter(city.getPinYin());
		// Position 0 compares against an empty previous letter, so the first row always gets a
		// header.
		String previousLetter = "";
		if (position >= 1) {
			previousLetter = PinyinUtils.getFirstLetter(getItem(position - 1).getPinYin());
		}

		// Only the inner item layout is hidden, so these marker rows keep a root view but show
		// nothing.
		holder.layout_item.setVisibility(letter.equals("定位") || letter.equals("热门") ? View.GONE : View.VISIBLE);


		// A header appears when this row's initial differs from the one before it; otherwise the
		// divider line separates it from the previous city of the same initial.
		if (!TextUtils.equals(letter, previousLetter)) {
			holder.letter.setVisibility(View.VISIBLE);
			holder.line.setVisibility(View.GONE);
			holder.letter.setText(letter);
		} else {
			holder.letter.setVisibility(View.GONE);
			holder.line.setVisibility(View.VISIBLE);
		}

		holder.name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 返回点击的城市
				if (onCityClickListener != null) {
					// Re-reads the item by the position captured at bind time; the listener is
					// reattached on every bind, so a recycled view reports its current city.
					onCityClickListener.onCityClick(getItem(position));
				}

			}

		});

		return convertView;
	}

	public void setOnCityClickListener(OnCityClickListener listener) {
		this.onCityClickListener = listener;
	}

	public interface OnCityClickListener {
		void onCityClick(City city);
	}

	/**
	 * Holds the row's child views so recycled rows skip repeated findViewById calls.
	 */
	public static class CityViewHolder {
		TextView letter;
		TextView name;
		//热门和定位不显示线
		LinearLayout layout_item;
		View line;
	}

}
