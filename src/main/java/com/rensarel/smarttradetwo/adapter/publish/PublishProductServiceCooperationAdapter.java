/*
 * Renders the field rows of a publish form, where each PublishInfoItems entry's selectType picks
 * the row's shape. 0 is a plain text field. -1 is a digit-only field followed by a "yuan/" unit
 * field. Any other value is a read-only text that shows the chosen content. Typed text is written
 * back into the items through TextWatchers. Taps on rows with selectType above zero are sent to
 * the listener so the caller can offer a choice.
 */
package com.rensarel.smarttradetwo.adapter.publish;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.publish.PublishInfoItems;
import com.rensarel.smarttradetwo.utils.OnItemClickListener;

import java.util.List;

public class PublishProductServiceCooperationAdapter extends RecyclerView.Adapter<PublishProductServiceCooperationAdapter.MyViewHolder>{
	private Context mContext;
	private LayoutInflater mInflater;
	private OnItemClickListener mListener;
	
	public PublishProductServiceCooperationAdapter(Context context,OnItemClickListener listener) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mListener = listener;
	}
	
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
		MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_publish_product_service_cooperation, parent, false));
		
		return holder;
	}
	
	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		final PublishInfoItems items = mList.get(position);
		
		// The content field's tag holds the bound position. The text watcher reads it back to
		// decide whether the edit belongs to this row.
		holder.ed_content.setTag(Integer.valueOf(position));
		holder.ed_uint.setTag(position + "");
		
		holder.tv_typeName.setText(items.getTypeName());
		
		// selectType 0 is free text with no unit row and no arrow.
		if(items.getSelectType() == 0){
			holder.ed_content.setVisibility(View.VISIBLE);
			holder.ed_content.setInputType(InputType.TYPE_CLASS_TEXT);
			holder.tv_arrow.setVisibility(View.GONE);
			holder.layout_uint.setVisibility(View.GONE);
			
			holder.ed_content.setText(items.getContent());
			holder.ed_content.setHint(items.getContentHint());
		}else if(items.getSelectType() == -1){
			holder.ed_content.setVisibility(View.VISIBLE);
			holder.ed_content.setInputType(InputType.TYPE_CLASS_NUMBER);
			holder.ed_content.setKeyListener(DigitsKeyListener.getInstance(mContext.getString(R.string.digits_integer)));
			holder.tv_arrow.setVisibility(View.GONE);
			holder.layout_uint.setVisibility(View.VISIBLE);
			
			holder.ed_content.setText(items.getContent());
			holder.ed_content.setHint(items.getContentHint());
			
			holder.tv_uint.setText(mContext.getString(R.string.yuan) + "/");
			holder.ed_uint.setText(items.getPointUint());
		}else{
			holder.ed_content.setVisibility(View.GONE);
			holder.tv_arrow.setVisibility(View.VISIBLE);
			holder.layout_uint.setVisibility(View.GONE);
			
			holder.tv_arrow.setHint(items.getContentHint());
			holder.tv_arrow.setText(items.getContent());
		}
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rows with selectType 0 or -1 are typed into, so taps on them are not reported.
				if (mListener != null && items.getSelectType() > 0) {
					mListener.onItemClick(position);
				}
			}
		});
		
		class MyTextWather implements TextWatcher {
			private MyViewHolder mHolder;
			
			public MyTextWather(MyViewHolder mHolder) {
				this.mHolder = mHolder;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Writes back only when the field's current tag still equals the position this
				// watcher was created for.
				int index = (Integer) holder.ed_content.getTag();
				if (index == position) {
					mList.get(index).setContent(s.toString());
				}
			}
		}
		
		holder.ed_content.addTextChangedListener(new MyTextWather(holder));
		
		holder.ed_uint.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				mList.get(4).setPointUint(s.toString());
			}
		});
	}
	
	@Override
	public int getItemCount() {
		// A null list gives zero rows.
		return mList != null ? mList.size() : 0;
	}
	
	public class MyViewHolder extends RecyclerView.ViewHolder {
		
		private TextView tv_typeName;
		private EditText ed_content;
		private TextView tv_arrow;
		private LinearLayout layout_uint;
		private TextView tv_uint;
		private EditText ed_uint;
		private LinearLayout layout;
		
		public MyViewHolder(View itemView) {
			super(itemView);
			layout = (LinearLayout) itemView.findViewById(R.id.layout);
			tv_typeName = (TextView) itemView.findViewById(R.id.tv_typeName);
			ed_content = (EditText) itemView.findViewById(R.id.ed_content);
			tv_arrow = (TextView) itemView.findViewById(R.id.tv_arrow);
			layout_uint = (LinearLayout) itemView.findViewById(R.id.layout_uint);
			tv_uint = (TextView) itemView.findViewById(R.id.tv_uint);
			ed_uint = (EditText) itemView.findViewById(R.id.ed_uint);
		}
	}
	
	/**
	 * The form items themselves; edits are written straight into these objects, so callers read
	 * results from this list.
	 */
	public List<PublishInfoItems> mList;
}
