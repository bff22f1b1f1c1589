/*
 * Binds short-rent house listings to recycled list rows and handles the taps on each row. getView
 * fills a row from one HouseInfo: image, caption, nightly price, address, room layout, score,
 * comment count and two labels. Missing parts fall back to a no-data text. Tapping a row opens the
 * detail screen by id. Tapping the star posts a create- or delete-collection request; on success
 * it flips the item's collected flag and redraws the list. The Context is cast to BaseActivity for
 * the loading dialog and the finishing checks, so the adapter must be created with a BaseActivity.
 */
package com.rensarel.smarttradetwo.adapter.house_short_rent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmap.SimpleBaseAdapter;
import com.rensarel.smarttradetwo.activity.house_short_rent.ActivityHouseShortRentDetails;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseBaseInfo;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseBaseTypeInfo;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseInfo;
import com.rensarel.smarttradetwo.myenum.CollectionType;
import com.rensarel.smarttradetwo.myenum.HouseBaseType;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.Logger;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseShortRentAdapter extends SimpleBaseAdapter<HouseInfo> {

	/**
	 * 子条目点击
	 */
	private final int TYPE_ITEMS = 0;
	/**
	 * 关注小图标
	 */
	private final int TYPE_ATTENTION = 1;

	public HouseShortRentAdapter(Context mContext, List<HouseInfo> datas) {
		super(mContext, datas);
	}

	/**
	 * Returns the adapter's own list reference, so callers that change it change what the rows
	 * show after the next notifyDataSetChanged.
	 */
	public List<HouseInfo> getDatas() {
		return this.datas;
	}

	/**
	 * Paging: page 1 replaces the contents and any other page appends. For example, page 1 with 10
	 * items leaves 10, then page 2 with 10 more leaves 20. The list argument must not be null,
	 * since addAll reads from it.
	 */
	public void setDatas(int pageIndex, List<HouseInfo> list) {
		// The list may still be null if the adapter was built with a null list, so it is created
		// on first use.
		if (datas == null) {
			datas = new ArrayList<HouseInfo>();
		}
		if (pageIndex == 1) {
			datas.clear();
		}

		datas.addAll(list);

		notifyDataSetChanged();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated only when no recycled view is offered; a recycled view brings its
		// cached ViewHolder through the tag.
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.item_house_short_rent, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final HouseInfo houseInfo = getItem(position);

		// 详情
		setOnClickListener(holder.layout_item, TYPE_ITEMS, houseInfo);

		// 图片
		Glide.with(context).load(APIConstant.RENSAREL_HOST + houseInfo.getHeadImg()).asBitmap().placeholder(R.mipmap.img_default_bg)
				.into(holder.img_pic);

		// 关注
		setOnClickListener(holder.img_attention, TYPE_ATTENTION, houseInfo);

		// The star shows as checked only when ExInfo exists and is marked collected; an item
		// without ExInfo shows the unchecked star.
		holder.img_attention.setImageResource(houseInfo.getExInfo() != null && houseInfo.getExInfo().isMyCollected() ? R.mipmap.img_star_red_checked_house
				: R.mipmap.img_star_red_house);

		// 名称
		holder.tv_name.setText(houseInfo.getCaption() != null && !TextUtils.isEmpty(houseInfo.getCaption().getCaption()) ? houseInfo
				.getCaption().getCaption() : context.getString(R.string.no_available_data));

		// 金额
		holder.tv_money.setText(context.getString(R.string.rmb_icon)
				+ (houseInfo.getPrice() != null ? houseInfo.getPrice().getPriceNight()
						: context.getString(R.string.no_available_data)));

		// 地址
		holder.tv_addr.setText(houseInfo.getLocationInfo() != null && !TextUtils.isEmpty(houseInfo.getLocationInfo().getAddress()) ? houseInfo
				.getLocationInfo().getAddress() : context.getString(R.string.no_available_data));

		// 类型
		holder.tv_roomType.setText(getRoomType(houseInfo.getBaseInfo()));

		// 点评数
		int commentNum = 0;

		// 评分
		double level = 0;
		// Without ExInfo both values stay zero. Because level is a double, the score then reads
		// "0.0" followed by the rate_score suffix, and the comment count reads "0".
		if (houseInfo.getExInfo() != null) {
			commentNum = houseInfo.getExInfo().getEvaluateCount();
			level = houseInfo.getExInfo().getAveScore();
		}
		holder.tv_level.setText(level + context.getString(R.string.rate_score));
		holder.tv_commentNum.setText(commentNum + "");

		// 标签
		setLabel(holder.layout_label, houseInfo);

		return convertView;
	}

	/**
	 * Builds a layout string from the house types in list order: a bedroom entry appends its count
	 * plus 室 and a sitting-room entry appends its count plus 厅. For example, [Bedroom 2,
	 * SittingRoom 1] gives "2室1厅". Other types are skipped, and a repeated type is appended again.
	 */
	private String getRoomType(HouseBaseInfo baseInfo) {

		StringBuilder roomType = new StringBuilder();

		if (baseInfo != null) {
			if (baseInfo.getHouseType() != null && !baseInfo.getHouseType().isEmpty()) {

				for (HouseBaseTypeInfo typeInfo : baseInfo.getHouseType()) {
					if (typeInfo.getType() == HouseBaseType.Bedroom.getKey()) {
						roomType.append("" + typeInfo.getNum());
						roomType.append("室");
					} else if (typeInfo.getType() == HouseBaseType.SittingRoom.getKey()) {
						roomType.append("" + typeInfo.getNum());
						roomType.append("厅");
					}
				}

				// A result is returned only when at least one bedroom or sitting-room entry
				// matched. A null baseInfo, an empty list or a list with no matches falls through
				// to the no_type text.
				if (roomType.length() > 0) {
					return roomType.toString();
				}
			}
		}

		roomType.append(context.getString(R.string.no_type));

		return roomType.toString();

	}

	@SuppressLint("InflateParams")
	private void setLabel(LinearLayout layout_label, HouseInfo houseInfo) {
		// Recycled rows keep their old labels, so the container is emptied before the two fixed
		// labels are added. Without this, each rebind would stack two more.
		layout_label.setVisibility(View.VISIBLE);
		layout_label.removeAllViews();
		// 文字1
		View view1 = myInflater.inflate(R.layout.includle_text_view, null);
		TextView tv_label1 = (TextView) view1.findViewById(R.id.tv);
		tv_label1.setBackgroundResource(R.drawable.bg_corners_5_solid_green);
		tv_label1.setText("智能开门");
		layout_label.addView(view1);

		// 文字2
		View view2 = myInflater.inflate(R.layout.includle_text_view, null);
		TextView tv_label2 = (TextView) view2.findViewById(R.id.tv);
		tv_label2.setBackgroundResource(R.drawable.bg_corners_5_solid_red);
		tv_label2.setText("智能家居");
		layout_label.addView(view2);
	}

	/**
	 * 设置单击事件
	 * 
	 * @param view
	 * @param type
	 * @param houseInfo
	 */
	private void setOnClickListener(View view, final int type, final HouseInfo houseInfo) {
		// A new listener replaces the old one on every bind, so a recycled row never acts on the
		// item it showed before.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (type) {

				case TYPE_ITEMS:
					GetHouseInfo(houseInfo.getId());
					break;
				case TYPE_ATTENTION:
					// The item's current collected flag decides the action: collected items are
					// removed and anything else, including an item with no ExInfo, is created.
					if (houseInfo.getExInfo() != null && houseInfo.getExInfo().isMyCollected()) {
						// 取消收藏
						DeleteUserCollection(houseInfo);
					} else {
						// 收藏
						attentionHouse(houseInfo);
					}
					// 发送收藏变化广播
					Intent mIntent = new Intent("collectBoradcastReceiver");
					// The broadcast is sent as soon as the request is issued, before the server
					// has answered.
					context.sendBroadcast(mIntent);
					break;

				default:
					ToastUtil.showToast_Short("类型不存在", context);
					break;
				}
			}

		});
	}

	/**
	 * 取消关注
	 * 
	 * @param houseInfo
	 */
	private void DeleteUserCollection(final HouseInfo houseInfo) {
		// The delete body carries the collection type key and an Ids array holding this single
		// house id.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CollectionType", CollectionType.HouseShortRent.getKey());
			jsonObject.put("Ids", new JSONArray().put(houseInfo.getId()));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		((BaseActivity) context).ShowLoading(context.getString(R.string.please_waitting));

		// The loading dialog is shown just before this request. Both callbacks dismiss it unless
		// the activity is finishing.
		OkHttpUtils.postString().url(APIConstant.DeleteUserCollection)
		.mediaType(MediaType.parse(context.getString(R.string.media_type))).content(jsonObject.toString()).build()
				.execute(new StringCallback() {

					// 加载失败
					@Override
					public void onError(Call call, Exception e) {
						// When the activity is finishing, all UI work is skipped, including the
						// dialog dismissal and the toast.
						if (!((BaseActivity) context).isFinishing()) {
							((BaseActivity) context).dismissDialog();
							ToastUtil.showToast_Short(context.getString(R.string.http_failure), context);
						}
					}

					// 加载成功
					@Override
					public void onResponse(String response) {
						if (!((BaseActivity) context).isFinishing()) {
							Logger.e(HouseShortRentAdapter.class.getSimpleName(), "DeleteUserCollection--->" + response);
							((BaseActivity) context).dismissDialog();
							ResponseUtil.dealResponse(response, new DealCallBacks() {

								@Override
								public void onSuccess(String items, int total) {
									// This path runs only for items that had a non-null, collected
									// ExInfo when tapped, so ExInfo is read here without a check.
									// Clearing the flag and redrawing switches the star back to
									// unchecked.
									houseInfo.getExInfo().setMyCollected(false);
									notifyDataSetChanged();
								}

								@Override
								public void onFailure(int code, String msg) {
									ToastUtil.showToast_Short(msg, context);
								}
							});
						}
					}
				});
	}

	/**
	 * 收藏房源
	 * 
	 * @param houseInfo
	 */
	private void attentionHouse(final HouseInfo houseInfo) {
		// The create body carries the collection type key and the single house id as ObjectId.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CollectionType", CollectionType.HouseShortRent.getKey());
			jsonObject.put("ObjectId", houseInfo.getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		OkHttpUtils.postString().url(APIConstant.CreateUserCollection)
		.mediaType(MediaType.parse(context.getString(R.string.media_type))).content(jsonObject.toString()).build()
				.execute(new StringCallback() {

					// 加载失败
					@Override
					public void onError(Call call, Exception e) {
						if (!((BaseActivity) context).isFinishing()) {
							((BaseActivity) context).dismissDialog();
							ToastUtil.showToast_Short(context.getString(R.string.http_failure), context);
						}
					}

					// 加载成功
					@Override
					public void onResponse(String response) {
						if (!((BaseActivity) context).isFinishing()) {
							Logger.e(HouseShortRentAdapter.class.getSimpleName(), "attentionHouse--->" + response);
							((BaseActivity) context).dismissDialog();
							ResponseUtil.dealResponse(response, new DealCallBacks() {

								@Override
								public void onSuccess(String items, int total) {
									// ExInfo can be null on this path, because untracked items
									// also reach it. In that case only the redraw happens and the
									// star stays unchecked.
									if (houseInfo.getExInfo() != null) {
										houseInfo.getExInfo().setMyCollected(true);
									}
									notifyDataSetChanged();
								}

								@Override
								public void onFailure(int code, String msg) {
									ToastUtil.showToast_Short(msg, context);
								}
							});
						}
					}
				});
	}

	/**
	 * 进入房源详情
	 * 
	 * @param id
	 */
	private void GetHouseInfo(String id) {
		// A null or empty id shows a toast instead of opening the detail screen. Otherwise the id
		// is passed as the "id" extra.
		if (!TextUtils.isEmpty(id)) {
			// 进入房源详情
			context.startActivity(new Intent(context, ActivityHouseShortRentDetails.class).putExtra("id", id));
		} else {
			ToastUtil.showToast_Short("暂无酒店详情", context);
		}
	}

	/**
	 * Holds the row's child views, looked up once when the row is inflated and reused on every
	 * later bind.
	 */
	private class ViewHolder {

		/**
		 * 父条目
		 */
		private LinearLayout layout_item;
		/**
		 * 图片
		 */
		private ImageView img_pic;
		/**
		 * 关注
		 */
		private ImageView img_attention;
		/**
		 * 标签容器
		 */
		private LinearLayout layout_label;
		/**
		 * 名称
		 */
		private TextView tv_name;
		/**
		 * 金额
		 */
		private TextView tv_money;
		/**
		 * 评分
		 */
		private TextView tv_level;
		/**
		 * 房间类型
		 */
		private TextView tv_roomType;
		/**
		 * 评价数
		 */
		private TextView tv_commentNum;
		/**
		 * 地址
		 */
		private TextView tv_addr;

		/**
		 * Each id must exist in item_house_short_rent with the matching view type; otherwise the
		 * cast fails or the field is null when getView uses it.
		 */
		public ViewHolder(View convertView) {
			// 父条目
			layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
			// 图片
			img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
			// 关注
			img_attention = (ImageView) convertView.findViewById(R.id.img_attention);
			// 标签容器
			layout_label = (LinearLayout) convertView.findViewById(R.id.layout_label);
			// 名称
			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			// 金额
			tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			// 评分
			tv_level = (TextView) convertView.findViewById(R.id.tv_level);
			// 房间类型
			tv_roomType = (TextView) convertView.findViewById(R.id.tv_roomType);
			// 评价数
			tv_commentNum = (TextView) convertView.findViewById(R.id.tv_commentNum);
			// 地址
			tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
		}
	}
}
