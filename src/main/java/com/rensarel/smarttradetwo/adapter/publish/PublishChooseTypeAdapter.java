/*
 * Shows category types as RecyclerView rows, each with an icon and a caption. The icon comes from
 * the local default or from an image URL on the server host. Callers set mList and CategoryClassId
 * directly. The row whose id equals CategoryClassId is drawn with a transparent background instead
 * of the pressed-state white, which marks the current choice. A tap reports only the position,
 * through the nested OnItemClickListener, and the caller decides the new choice.
 */
package com.rensarel.smarttradetwo.adapter.publish;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.member.CategoryType;
import com.rensarel.smarttradetwo.utils.APIConstant;

import java.util.List;

public class PublishChooseTypeAdapter extends RecyclerView.Adapter<PublishChooseTypeAdapter.MyViewHolder>{
	private Context mContext;
	private LayoutInflater mInflater;
	private OnItemClickListener mListener;
	
	public PublishChooseTypeAdapter(Context context,OnItemClickListener listener) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mListener = listener;
	}
	
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
		// Inflating with a null root means the row root's layout_ attributes are not resolved
		// against the RecyclerView.
		MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_publish_choose_type, null));
		
		return holder;
	}
	
	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {
		CategoryType info = mList.get(position);
		holder.tv_name.setText(info.getCaption());
		// An empty image path falls back to the bundled icon. Otherwise the path is appended to
		// RENSAREL_HOST, so imgUrl is expected to be host-relative. The same icon also serves as
		// the placeholder while loading.
		if(TextUtils.isEmpty(info.getImgUrl())){
			holder.iv_icon.setImageResource(R.mipmap.icon_publish_product);
		}else{
			Glide.with(mContext).load(APIConstant.RENSAREL_HOST + info.getImgUrl()).placeholder(R.mipmap.icon_publish_product).into(holder.iv_icon);
		}
		
		// A null or empty CategoryClassId marks no row. With CategoryClassId "7", only the item
		// whose getId() equals "7" gets the transparent background.
		if(!TextUtils.isEmpty(CategoryClassId) && CategoryClassId.equals(info.getId())){
			holder.layout.setBackgroundResource(R.color.transparent);
		}else{
			holder.layout.setBackgroundResource(R.drawable.bg_pressed_status_white);
		}
		
		// Reassigned on every bind, so a recycled row reports its current position.
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemClick(position);
				}
			}
		});
	}
	
	@Override
	public int getItemCount() {
		// A null list gives zero rows.
		return mList != null ? mList.size() : 0;
	}
	
	public class MyViewHolder extends RecyclerView.ViewHolder {
		
		private ImageView iv_icon;
		private TextView tv_name;
		private LinearLayout layout;
		
		public MyViewHolder(View itemView) {
			super(itemView);
			
			layout = (LinearLayout) itemView.findViewById(R.id.layout);
			iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
		}
	}
	
	/**
	 * Id of the category to mark. Compared with each item's getId() on bind, so callers must
	 * refresh the adapter after changing it.
	 */
	public String CategoryClassId;
	
	public List<CategoryType> mList;
	
	/**
	 * 定义RecyclerView选项单击事件的回调接口
	 */
	public interface OnItemClickListener {
		void onItemClick(int position);
	}
}
