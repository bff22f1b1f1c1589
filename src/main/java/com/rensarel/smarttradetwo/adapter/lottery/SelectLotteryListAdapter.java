/*
 * Lets the user edit a cart of ShopingCartInfo gifts, with a check box and plus and minus amount
 * buttons on each row. A bottom bar owned by the host screen shows the total item count and the
 * total integral cost. Checked items are kept in a separate list and matched through contains and
 * remove, which use equals. notifyDataSetChanged is overridden to also refresh the bottom bar, so
 * every change made through this adapter updates the totals. In details mode the editing controls
 * are hidden and the amount is shown with a label.
 */
package com.rensarel.smarttradetwo.adapter.lottery;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.widgets.CheckableImageView;

import java.util.ArrayList;

public class SelectLotteryListAdapter extends BaseAdapter{
	
	private Context context;
	/**
	 * Held by reference, so delChecked removes items from the caller's own list.
	 */
	private ArrayList<ShopingCartInfo> ShopingCartInfoLists;
	/**
	 * Starts empty on each construction, so no item is checked when the adapter is created.
	 */
	private ArrayList<ShopingCartInfo> ShopingCartInfoListsChecked;
	/**
	 * The header select-all box, the totals text and the bottom bar belong to the host layout and
	 * are updated from here. All of them must be non-null.
	 */
	private CheckableImageView img_all;
	private TextView tv_integral_totle;
	private LinearLayout bottom_ll;
	private boolean isShowDetails;
	
	public SelectLotteryListAdapter(Context context, ArrayList<ShopingCartInfo> ShopingCartInfoLists, 
			CheckableImageView img_all, TextView tv_integral_totle, LinearLayout bottom_ll, boolean isShowDetails){
		this.context = context;
		this.ShopingCartInfoLists = ShopingCartInfoLists;
		ShopingCartInfoListsChecked = new ArrayList<ShopingCartInfo>();
		this.img_all = img_all;
		this.tv_integral_totle = tv_integral_totle;
		this.bottom_ll = bottom_ll;
		this.isShowDetails = isShowDetails;
		// Run once here so the bottom bar and totals are correct before the first row is drawn.
		setBottom();
	}

	@Override
	public int getCount() {
		return ShopingCartInfoLists.size();
	}

	@Override
	public Object getItem(int position) {
		return ShopingCartInfoLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This fresh holder is only filled when a view is inflated; on a recycled view it is
		// replaced by the holder in the tag.
		ViewHolder viewHolder = new  ViewHolder();
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_adapter_select_gift_from_usang_list, parent,
					false);
			viewHolder.img_check = (CheckableImageView) convertView.findViewById(R.id.img_check);
			viewHolder.img_head = (ImageView) convertView
					.findViewById(R.id.img_head);
			viewHolder.tv_integral = (TextView) convertView
					.findViewById(R.id.tv_integral);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.tv_specification = (TextView) convertView
					.findViewById(R.id.tv_specification);
			viewHolder.btn_del = (ImageButton) convertView
					.findViewById(R.id.btn_del);
			viewHolder.btn_add= (ImageButton) convertView
					.findViewById(R.id.btn_add);
			viewHolder.tv_count = (TextView) convertView
					.findViewById(R.id.tv_count);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ShopingCartInfo shopingCartInfo = ShopingCartInfoLists.get(position);
		
		//加载商品图片
		Glide.with(context).load(shopingCartInfo.getGoodInfo().getImgUrl()).asBitmap().placeholder(R.mipmap.detail_default)
		.into(viewHolder.img_head);
		viewHolder.tv_integral.setText(shopingCartInfo.getModelInfo().getIntegral() + "积分");
		viewHolder.tv_title.setText(shopingCartInfo.getGoodInfo().getName());
		viewHolder.tv_specification.setText(shopingCartInfo.getModelInfo().getName());
		
		// Each button carries its row position in its tag, so one shared listener per kind serves
		// every row.
		viewHolder.btn_del.setTag(position);
		viewHolder.btn_del.setOnClickListener(onBtnDelClick);
		
		viewHolder.btn_add.setTag(position);
		viewHolder.btn_add.setOnClickListener(onBtnAddClick);
		
		viewHolder.img_check.setTag(position);
		viewHolder.img_check.setOnClickListener(onImgChechClick);
		// The row's check state is rebuilt from the checked list on each bind, so a recycled row
		// never keeps another item's state.
		viewHolder.img_check.setChecked(ShopingCartInfoListsChecked.contains(shopingCartInfo));
		// The header box is recomputed on each row bind. With 3 items and 2 checked it is cleared;
		// once all 3 are checked it is set.
		if (ShopingCartInfoListsChecked.containsAll(ShopingCartInfoLists)){
			img_all.setChecked(true);
		}else {
			img_all.setChecked(false);
		}
		// isShowDetails is fixed in the constructor, so all rows are in the same mode and the
		// hidden controls never need to be shown again.
		if (isShowDetails){
			viewHolder.btn_del.setVisibility(View.GONE);
			viewHolder.btn_add.setVisibility(View.GONE);
			viewHolder.img_check.setVisibility(View.GONE);
			viewHolder.tv_count.setText("数量: " + shopingCartInfo.getAmount()); 
		}else {
			viewHolder.tv_count.setText(shopingCartInfo.getAmount() + "");
		}
		
		return convertView;
	}
	
	private View.OnClickListener onImgChechClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag holds the row position that getView set as an Integer; toString and parseInt
			// turn it back into an int.
			int pos = Integer.parseInt(v.getTag().toString());
			ShopingCartInfo shopingCartInfo = ShopingCartInfoLists.get(pos);
			//点击勾中商品
			if (ShopingCartInfoListsChecked.contains(shopingCartInfo)){
				ShopingCartInfoListsChecked.remove(shopingCartInfo);
				notifyDataSetChanged();
			}else {
				ShopingCartInfoListsChecked.add(shopingCartInfo);
				notifyDataSetChanged();
			}
		}
	};
	
	//增加
	private View.OnClickListener onBtnAddClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int pos = Integer.parseInt(v.getTag().toString());
			ShopingCartInfo shopingCartInfo = ShopingCartInfoLists.get(pos);
			// The amount has no upper bound.
			shopingCartInfo.setAmount(shopingCartInfo.getAmount()+1);
			notifyDataSetChanged();
		}
	};
	
	//减少
	private View.OnClickListener onBtnDelClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int pos = Integer.parseInt(v.getTag().toString());
			ShopingCartInfo shopingCartInfo = ShopingCartInfoLists.get(pos);
			
			// An amount never goes below 1. At 1, a tap shows a toast and leaves the amount and
			// the totals unchanged.
			if (shopingCartInfo.getAmount()<=1) {
				ToastUtil.showToast(R.string.minimum_count_is_one);
			} else {
				shopingCartInfo.setAmount(shopingCartInfo.getAmount()-1);
				notifyDataSetChanged();
			}
		}
	};
	
	//总共需要的积分
	public int addIntegral(){
		// Sums integral times amount over every item, checked or not. Items costing 100 x 2 and 50
		// x 1 give 250.
		int integral_totle = 0;
		for (ShopingCartInfo shopingCartInfoList : ShopingCartInfoLists 
				) {
			integral_totle += (shopingCartInfoList.getModelInfo().getIntegral() * shopingCartInfoList.getAmount());
		}
		return integral_totle;
	}
	
	//共几件商品
	public int getGiftTotal(){
		// Counts units, not rows, so amounts 2 and 1 give 3.
		int gift_totle = 0;
		for (ShopingCartInfo shopingCartInfoList : ShopingCartInfoLists 
				) {
			gift_totle += shopingCartInfoList.getAmount();
		}
		return gift_totle;
	}
	
	//全选所有
	public void checkedAll(){
		for (ShopingCartInfo sci : ShopingCartInfoLists) {
			// The contains check keeps the checked list free of duplicates when some items are
			// already checked.
			if(!ShopingCartInfoListsChecked.contains(sci)){
				ShopingCartInfoListsChecked.add(sci);
			}
		}
		notifyDataSetChanged();
	}
	
	//取消全选
	public void removeAll(){
		ShopingCartInfoListsChecked.clear();
		notifyDataSetChanged();
	}
	
	//删除勾选的商品
	public void delChecked(){
		// removeAll drops every item equal to a checked one, then the selection is cleared because
		// those items no longer exist.
		ShopingCartInfoLists.removeAll(ShopingCartInfoListsChecked);
		ShopingCartInfoListsChecked.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetChanged() {
		// The super call lets the list redraw first; setBottom then recomputes the totals from the
		// changed data.
		super.notifyDataSetChanged();
		setBottom();
	}
	
	private void setBottom(){
		// An empty cart hides the bottom bar, but the totals text is still set, to 0 items and 0
		// integral.
		if(ShopingCartInfoLists.size() == 0){
			bottom_ll.setVisibility(View.GONE);
		}else {
			bottom_ll.setVisibility(View.VISIBLE);
		}
		int giftTotal = getGiftTotal();
		int integralTotal = addIntegral(); 
		// The counts are wrapped in red font tags that Html.fromHtml renders. 3 items at 250
		// integral read "共3件商品，合计250积分" with both numbers in red.
		String totalString = "共<font color = 'red'>" + giftTotal + "件</font>商品，合计<font color = 'red'>" + integralTotal + "积分</font>";
		tv_integral_totle.setText(Html.fromHtml(totalString));
	}
	
	class ViewHolder{
		private CheckableImageView img_check;
	    private ImageView img_head;
	    private TextView tv_integral;
	    private TextView tv_title;
	    private TextView tv_specification;
	    private ImageButton btn_del;
	    private ImageButton btn_add;
	    private TextView tv_count;
	}

}
