/*
 * Binds ListHotelInfo items to hotel_item rows, each showing a thumbnail, name, star or category
 * label, lowest price, summary score and address. Rows are recycled through a ViewHolder kept in
 * each view's tag. The backing list is never null, because getBeans turns a null argument into an
 * empty list in both the constructor and setListAndRefresh. addListAndRefresh appends to the
 * current list in place before notifying the view.
 */
package com.rensarel.smarttradetwo.adapter.hotel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.hotel.HotelInfoDetail;
import com.rensarel.smarttradetwo.bean.hotel.ListHotelInfo;

import java.util.ArrayList;

public class HotelListAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private ArrayList<ListHotelInfo> hotelList;
	private Context ctx;

	public HotelListAdapter(Context ctx, ArrayList<ListHotelInfo> hotelList) {
		super();
		this.ctx = ctx;
		// The list passed in is kept by reference rather than copied.
		this.hotelList = getBeans(hotelList);
		layoutInflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return hotelList.size();
	}

	@Override
	public Object getItem(int position) {
		return hotelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.hotel_item, null);
			vh = new ViewHolder();

			vh.hotel_Img = (ImageView) convertView
					.findViewById(R.id.img_hotel_icon);
			vh.hotel_name_Tv = (TextView) convertView
					.findViewById(R.id.tv_hotel_name);

			vh.levelTv = (TextView) convertView.findViewById(R.id.tv_hotel_level);
			
			vh.likeTv = (TextView) convertView.findViewById(R.id.likeTv);

			vh.ItemAddress = (TextView) convertView
					.findViewById(R.id.tv_hotel_address);

			vh.priceTv = (TextView) convertView
					.findViewById(R.id.tv_hotel_price);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// A null item leaves the row's views untouched. It keeps whatever a recycled view last
		// showed, or the layout defaults for a freshly inflated one.
		if (hotelList == null || hotelList.isEmpty()
				|| hotelList.get(position) == null) {
			return convertView;
		}

		
		// Descriptive fields come from getDetail(), while the price below comes from the separate
		// getDetailBook() object of the same item.
		HotelInfoDetail hotelBasic = hotelList.get(position).getDetail();
		if (hotelBasic != null) {
			
			Glide.with(ctx).load(hotelBasic.getThumbNailUrl()).into(vh.hotel_Img);

			vh.hotel_name_Tv.setText(hotelBasic.getHotelName());

			// A star rate of 1 to 5 maps to the matching star label. A rate of 0 falls back to
			// category: -1, 0 and 1 give 经济型, 2 and 3 give 舒适性, and 4 and 5 give 豪华型. Any other
			// combination leaves levelTv with its previous text.
			if(hotelBasic.getStarRate() == 1){
				vh.levelTv.setText("一星级");
			}else if(hotelBasic.getStarRate() == 2){
				vh.levelTv.setText("二星级");
			}else if(hotelBasic.getStarRate() == 3){
				vh.levelTv.setText("三星级");
			}else if(hotelBasic.getStarRate() == 4){
				vh.levelTv.setText("四星级");
			}else if(hotelBasic.getStarRate() == 5){
				vh.levelTv.setText("五星级");
			}else if(hotelBasic.getStarRate() == 0){
				if(hotelBasic.getCategory() == -1 || hotelBasic.getCategory() == 0 || hotelBasic.getCategory() == 1){
					vh.levelTv.setText("经济型");
				}else if(hotelBasic.getCategory() == 2 || hotelBasic.getCategory() == 3){
					vh.levelTv.setText("舒适性");
				}else if(hotelBasic.getCategory() == 4 || hotelBasic.getCategory() == 5){
					vh.levelTv.setText("豪华型");
				}
			}
			// The cast to int drops any fraction, so a low rate of 299.9 would display as ¥299起.
			vh.priceTv.setText("¥"+(int)hotelList.get(position).getDetailBook().getLowRate() + "起");
			
			vh.likeTv.setText(hotelBasic.getServicerank().getSummaryScore());
			vh.ItemAddress.setText(hotelBasic.getAddress());
		}else {
			// Without detail, every text field shows the 暂无数据 placeholder and the image falls back
			// to the default mipmap.
			vh.hotel_Img.setImageResource(R.mipmap.detail_default);
			vh.hotel_name_Tv.setText("暂无数据");
			vh.levelTv.setText("暂无数据");
			vh.priceTv.setText("暂无数据");
			vh.likeTv.setText("暂无数据");
			vh.ItemAddress.setText("暂无数据");
		}
		
		

		return convertView;
	}

	private static class ViewHolder {
		public ImageView hotel_Img;
		public TextView hotel_name_Tv;
		public TextView likeTv;
		public TextView levelTv;
		public TextView priceTv;
		public TextView ItemAddress;
	}

	/**
	 * Returns the live backing list, not a copy, so changes made through it affect what the
	 * adapter shows after the next notify.
	 */
	public ArrayList<ListHotelInfo> getList() {
		return hotelList;
	}

	/**
	 * A null list appends nothing, since getBeans turns it into an empty list, but observers are
	 * still notified.
	 */
	public void addListAndRefresh(ArrayList<ListHotelInfo> list) {
		hotelList.addAll(getBeans(list));
		this.notifyDataSetChanged();
	}

	public void setListAndRefresh(ArrayList<ListHotelInfo> list) {
		hotelList = getBeans(list);
		this.notifyDataSetChanged();
	}

	/**
	 * Turns null into a new empty list and returns any non-null list as is.
	 */
	private ArrayList<ListHotelInfo> getBeans(ArrayList<ListHotelInfo> list) {
		return list == null ? new ArrayList<ListHotelInfo>() : list;
	}

}
