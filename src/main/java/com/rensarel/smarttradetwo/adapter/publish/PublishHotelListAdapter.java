/*
 * Fills a ListView with hotel rows: thumbnail, name, star level, address and a lowest price. Data
 * comes from each ListHotelInfo's detail part and its booking part. Pages arrive through addDatas,
 * which resets the list on page 1 and appends on any other page, then redraws. getView reuses row
 * views, keeping their child views in a ViewHolder stored as the view's tag.
 */
package com.rensarel.smarttradetwo.adapter.publish;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmap.SimpleBaseAdapter;
import com.rensarel.smarttradetwo.bean.hotel.HotelInfoBooking;
import com.rensarel.smarttradetwo.bean.hotel.HotelInfoDetail;
import com.rensarel.smarttradetwo.bean.hotel.ListHotelInfo;
import com.rensarel.smarttradetwo.utils.TeamPowerManagerUtil;
import com.rensarel.smarttradetwo.widgets.RoundCornerRectImageView;

import java.util.List;

public class PublishHotelListAdapter extends SimpleBaseAdapter<ListHotelInfo> {
	
	public PublishHotelListAdapter(Context mContext, List<ListHotelInfo> datas) {
		super(mContext, datas);
	}
	
	/**
	 * Page 1 replaces the contents and later pages append. With 10 items on page 1 and 10 on page
	 * 2 the list holds 20, and loading page 1 again brings it back to 10.
	 */
	public void addDatas(int page,List<ListHotelInfo> datas){
		if(page == 1){
			this.datas.clear();
		}
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}
	
	@Override
	public List<ListHotelInfo> getDatas() {
		return datas;
	}
	
	/**
	 * Inflated views and their cached children are reused through the tag, so every field must be
	 * set on each call to avoid showing the previous hotel's values.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.item_publish_hotel_list, null);
			holder = new ViewHolder();
			holder.img_hotel_icon = (RoundCornerRectImageView) convertView.findViewById(R.id.img_hotel_icon);
			holder.tv_hotel_name = (TextView) convertView.findViewById(R.id.tv_hotel_name);
			holder.tv_hotel_level = (TextView) convertView.findViewById(R.id.tv_hotel_level);
			holder.tv_hotel_address = (TextView) convertView.findViewById(R.id.tv_hotel_address);
			holder.tv_hotel_price = (TextView) convertView.findViewById(R.id.tv_hotel_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ListHotelInfo hotelInfo = getItem(position);
		HotelInfoDetail infoDetail = hotelInfo.getDetail();
		// The booking part supplies the lowest rate for the price line. The price line is built as
		// HTML: the currency symbol, the rate, a tab, then the "since" text in grey.
		HotelInfoBooking infoBooking = hotelInfo.getDetailBook();
		//设置图片
		if(TextUtils.isEmpty(infoDetail.getThumbNailUrl())){
			// An empty thumbnail URL uses the default image; otherwise it doubles as the loading
			// placeholder.
			holder.img_hotel_icon.setImageResource(R.mipmap.detail_default);
		}else{
			Glide.with(context).load(infoDetail.getThumbNailUrl())
					.asBitmap()
					.placeholder(R.mipmap.detail_default)
					.into(holder.img_hotel_icon);
		}
		
		//设置酒店名称
		holder.tv_hotel_name.setText(TextUtils.isEmpty(infoDetail.getHotelName()) ? context.getString(R.string.no_available_data) : infoDetail.getHotelName());
		//设置酒店价格
		holder.tv_hotel_price.setText(Html.fromHtml(context.getString(R.string.rmb_icon) + infoBooking.getLowRate() + "\t<font color='#999999'>" + context.getString(R.string.since) + "</font>"));
		//星级
		holder.tv_hotel_level.setText(TeamPowerManagerUtil.getHotelTypeName(context, infoDetail.getStarRate(), infoDetail.getCategory()));
		//设置酒店地址
		holder.tv_hotel_address.setText(TextUtils.isEmpty(infoDetail.getAddress()) ? context.getString(R.string.no_available_data) : infoDetail.getAddress());
		return convertView;
	}
	
	/**
	 * Cached as the row view's tag so findViewById runs once per inflated row.
	 */
	private class ViewHolder {
		private RoundCornerRectImageView img_hotel_icon;//图标
		private TextView tv_hotel_name;//名称
		private TextView tv_hotel_address;//地址
		private TextView tv_hotel_price;//价格
		private TextView tv_hotel_level;//星级
	}
}
