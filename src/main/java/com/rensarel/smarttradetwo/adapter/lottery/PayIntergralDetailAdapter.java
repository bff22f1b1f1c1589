/*
 * Binds each LotteryLevelInfo level to a row that shows the level name, the winner count and the
 * first product's name, model, integral cost, amount and image. Rows are recycled through a
 * ViewHolder kept in the view's tag. Each bind must therefore overwrite or clear every field that
 * an earlier level may have set. Levels with more than one product show a button that opens
 * ActivityIntegralLevelGiftDetail with the whole level list and the tapped row's position.
 */
package com.rensarel.smarttradetwo.adapter.lottery;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.company_lottery_new.ActivityIntegralLevelGiftDetail;
import com.rensarel.smarttradetwo.bean.lottery.LotteryLevelInfo;

import java.util.ArrayList;
import java.util.List;

public class PayIntergralDetailAdapter extends BaseAdapter{
	
	private Context context;
	/**
	 * Held by reference and read directly by getCount, so it must be non-null before the adapter
	 * is attached.
	 */
	private List<LotteryLevelInfo> levelSet;
	private LayoutInflater inflater;
	
	
	public PayIntergralDetailAdapter(Context context, List<LotteryLevelInfo> levelSet){
		this.context = context;
		this.levelSet = levelSet;
		inflater = LayoutInflater.from(context);
		
	}

	@Override
	public int getCount() {
		return levelSet.size();
	}

	@Override
	public Object getItem(int position) {
		return levelSet.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are inflated only when there is nothing to recycle; otherwise the cached holder
		// comes back from the tag.
		if (convertView == null){
			viewHolder = new ViewHolder();
			// Passing parent with false takes layout params from the list without attaching the
			// row, which the list view does itself.
			convertView = inflater.inflate(R.layout.pay_integral_detail_item, parent, false);
			viewHolder.tv_lottery_level = (TextView) convertView.findViewById(R.id.tv_lottery_level);
			viewHolder.tv_lottery_num = (TextView) convertView.findViewById(R.id.tv_lottery_num);
			viewHolder.tv_good_name = (TextView) convertView.findViewById(R.id.tv_good_name);
			viewHolder.tv_good_integral = (TextView) convertView.findViewById(R.id.tv_good_integral);
			viewHolder.tv_good_num = (TextView) convertView.findViewById(R.id.tv_good_num);
			viewHolder.tv_gift_num = (TextView) convertView.findViewById(R.id.tv_gift_num);
			viewHolder.img_good = (ImageView) convertView.findViewById(R.id.img_good);
			viewHolder.btn_all = (Button) convertView.findViewById(R.id.btn_all);
			viewHolder.deliver_view = convertView.findViewById(R.id.deliver_view);
			viewHolder.tv_good_type = (TextView) convertView.findViewById(R.id.tv_good_type);
			viewHolder.show_detail_ll = (LinearLayout) convertView.findViewById(R.id.show_detail_ll);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		LotteryLevelInfo lotteryLevelInfo = levelSet.get(position);
		// The divider is hidden only under the last level, so with 3 levels only position 2 hides
		// it. The else branch is still needed because a recycled row may have been last before.
		if (position == levelSet.size() - 1){
			viewHolder.deliver_view.setVisibility(View.GONE);
		}else {
			viewHolder.deliver_view.setVisibility(View.VISIBLE);
		}
		
		// Levels with no products show their name and count, with the product views cleared so a
		// recycled row does not keep another level's text and image.
		if (lotteryLevelInfo.getProductInfoList() != null && !lotteryLevelInfo.getProductInfoList().isEmpty()){
			// Only product 0 of the level fills the row; the number of products is shown
			// separately below.
			viewHolder.tv_lottery_level.setText(lotteryLevelInfo.getName());
			// The winner count is followed by a suffix, so a num of 3 is shown as "3名".
			viewHolder.tv_lottery_num.setText(lotteryLevelInfo.getNum() + "名");
			viewHolder.tv_good_name.setText(lotteryLevelInfo.getProductInfoList().get(0).getGoodInfo().getName());
			viewHolder.tv_good_integral.setText(lotteryLevelInfo.getProductInfoList().get(0).getModelInfo().getIntegral() + "积分");
			viewHolder.tv_good_type.setText(lotteryLevelInfo.getProductInfoList().get(0).getModelInfo().getName());
			viewHolder.tv_good_num.setText("数量: x" + lotteryLevelInfo.getProductInfoList().get(0).getAmount());
			//加载商品图片
			Glide.with(context).load(lotteryLevelInfo.getProductInfoList().get(0).getGoodInfo().getImgUrl()).asBitmap().into(viewHolder.img_good);
			// The detail strip appears only when a level has two or more products, so 3 products
			// give "共3件奖品".
			if (lotteryLevelInfo.getProductInfoList().size() > 1){
				viewHolder.show_detail_ll.setVisibility(View.VISIBLE);
				viewHolder.tv_gift_num.setText("共" + lotteryLevelInfo.getProductInfoList().size() + "件奖品");
				// The position goes in the button's tag and a new listener is set on every bind,
				// so a recycled button always opens the level it now shows.
				viewHolder.btn_all.setTag(position);
				viewHolder.btn_all.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int pos = (int) v.getTag();
						Intent intent = new Intent(context, ActivityIntegralLevelGiftDetail.class);
						// The cast means the list given to the constructor must be an ArrayList at
						// runtime for it to go into the intent.
						intent.putExtra("levelSet", (ArrayList<LotteryLevelInfo>)levelSet);
						intent.putExtra("pos", pos);
						context.startActivity(intent);
					}
				});
			}else {
				// Hiding the strip here stops a recycled row from keeping the button of a level
				// that had several products.
				viewHolder.show_detail_ll.setVisibility(View.GONE);
			}
			
		}
		
		// This is the exact negation of the earlier condition, so exactly one of the two blocks
		// runs for each row.
		if (lotteryLevelInfo.getProductInfoList() == null || lotteryLevelInfo.getProductInfoList().isEmpty()){
			viewHolder.tv_lottery_level.setText(lotteryLevelInfo.getName());
			viewHolder.tv_lottery_num.setText(lotteryLevelInfo.getNum() + "名");
			viewHolder.tv_good_name.setText("");
			viewHolder.tv_good_integral.setText("");
			viewHolder.tv_good_type.setText("");
			viewHolder.tv_good_num.setText("");
			// Clearing the Glide request cancels a load still pending for this recycled ImageView,
			// so an image from another level is not drawn after the drawable is reset to null.
			Glide.clear(viewHolder.img_good);
			viewHolder.img_good.setImageDrawable(null);
			viewHolder.show_detail_ll.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	class ViewHolder{
		private TextView tv_lottery_level;
		private TextView tv_lottery_num;
		private TextView tv_good_name;
		private TextView tv_good_integral;
		private TextView tv_good_num;
		private TextView tv_gift_num;
		private ImageView img_good;
		private Button btn_all;
		private View deliver_view;
		private TextView tv_good_type;
		private LinearLayout show_detail_ll;
	}

}
