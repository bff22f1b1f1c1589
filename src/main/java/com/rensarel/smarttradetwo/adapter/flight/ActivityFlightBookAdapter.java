/*
 * Lists the cabin seats of one flight, one row per seat, each showing a cabin label, a
 * remaining-seat text, a price and an order button. Pressing the button fetches the user's
 * enterprise list with a GET request and then opens a dialog. The dialog offers a personal booking
 * and, when enterprises came back, one row per enterprise. Either choice starts
 * ActivityBookFlightAddPassenger with the flight, the seat, the date and an orgId, which is empty
 * for a personal booking. A row's position indexes both list_FlightSeat and mFlight.getSeats(), so
 * the two lists must line up.
 */
package com.rensarel.smarttradetwo.adapter.flight;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.flight.ActivityBookFlightAddPassenger;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.flight.Flight;
import com.rensarel.smarttradetwo.bean.flight.FlightSeat;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.Call;

/**
 * ActivityFlightBookAdapter 适配器
 * 
 * 
 */
public class ActivityFlightBookAdapter extends BaseAdapter {
	/**
	 * Seats to display; getCount and getView read it by row position, so its order decides the row
	 * order.
	 */
	private ArrayList<FlightSeat> list_FlightSeat;

	private LayoutInflater listContainer; // 视图容器
	private BaseActivity mContext;

	private Dialog dialog;
	private ListView mListView_Dialog;
	private View ll_company;
	private TextView tv_person;

	/**
	 * Sent whole as the "mFlight" extra, and its getSeats() list supplies the "mFlightSeat" extra
	 * at the tapped position.
	 */
	private Flight mFlight = null;
	/**
	 * Passed through unchanged as the "date" extra of the passenger activity.
	 */
	private String date;

	public ActivityFlightBookAdapter(BaseActivity mContext, ArrayList<FlightSeat> list_FlightSeat, Flight mFlight,
			String date) {
		super();
		this.mContext = mContext;
		this.list_FlightSeat = list_FlightSeat;
		this.mFlight = mFlight;
		this.listContainer = LayoutInflater.from(mContext);
		this.date = date;
	}

	@Override
	public int getCount() {
		return list_FlightSeat.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public final class ViewHolder {
		public TextView txt_cw;
		public TextView leave;
		public TextView txt_price;
		public Button btn_order;
	}

	/**
	 * Shared holder that each getView call overwrites before use; it only carries the current
	 * row's views between the branches below.
	 */
	ViewHolder viewHolder = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already holds its ViewHolder in its tag, so inflating and the
		// findViewById lookups happen only for new rows.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = listContainer.inflate(R.layout.item_flight_detail_book, null);
			viewHolder.txt_cw = ((TextView) convertView.findViewById(R.id.txt_cw));
			viewHolder.leave = ((TextView) convertView.findViewById(R.id.leave));
			viewHolder.txt_price = ((TextView) convertView.findViewById(R.id.txt_price));
			viewHolder.btn_order = ((Button) convertView.findViewById(R.id.btn_order));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		FlightSeat mFlightSeat = list_FlightSeat.get(position);

		// Only an exact match on the economy label shows the discount text in the brackets; any
		// other cabin shows its seat code, so a seat message "头等舱" with code "F" reads "头等舱【F】".
		if (mFlightSeat.getSeatMsg().equals("经济舱")) {
			viewHolder.txt_cw.setText(mFlightSeat.getSeatMsg() + "【" + mFlightSeat.getDiscountText() + "】");
		} else {
			viewHolder.txt_cw.setText(mFlightSeat.getSeatMsg() + "【" + mFlightSeat.getSeatCode() + "】");
		}

		// A status of exactly "A" is shown as the bare letter; any other status is shown as a
		// count between the remainder string and the "张" suffix.
		if (mFlightSeat.getSeatStatus().equals("A")) {
			viewHolder.leave.setText("A");
		} else {
			viewHolder.leave.setText(mContext.getString(R.string.remainder) + mFlightSeat.getSeatStatus() + "张");
		}
		viewHolder.txt_price.setText("¥" + String.valueOf(mFlightSeat.getParPrice()));

		// A new listener is set on every bind so that a recycled button carries the current row's
		// position, not the one it was first built for.
		viewHolder.btn_order.setOnClickListener(new MyOnClickListener(position));

		return convertView;
	}

	/**
	 * 预定按钮的监听
	 * 
	 * 
	 */
	class MyOnClickListener implements View.OnClickListener {
		/**
		 * Captured when the row is bound and later passed to GetUserEPList as the seat index.
		 */
		int position;

		public MyOnClickListener(int position) {
			this.position = position;
		}

		// 按下预定按钮
		@Override
		public void onClick(View v) {
			GetUserEPList(position);
		}
	}

	/**
	 * Shows a loading dialog and requests the enterprises of the current user; the row position
	 * rides along in pos until the dialog needs it.
	 */
	private void GetUserEPList(final int pos) {

		mContext.ShowLoading(R.string.please_waitting);

		OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList").build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						// A network error only hides the loading dialog and shows a failure toast;
						// no dialog opens.
						mContext.dismissDialog();
						ToastUtil.showToast(R.string.http_failure);
					}

					@Override
					public void onResponse(String response) {
						// The loading dialog is hidden before the body is examined, so it also
						// goes away when dealResponse reports a failure.
						mContext.dismissDialog();

						ResponseUtil.dealResponse(response, new DealCallBacks() {

							@Override
							public void onSuccess(String items, int total) {

								// items 是企业的列表
								ArrayList<EpBaseInfo> list_EpBaseInfos = GsonHelper.getGson().fromJson(items,
										new TypeToken<ArrayList<EpBaseInfo>>() {
										}.getType());

								// The dialog opens only after a successful response, with the
								// parsed enterprises and the seat index taken from the tapped row.
								selectPayType(list_EpBaseInfos, pos);

							}

							@Override
							public void onFailure(int error, String msg) {

								// 异常
								ToastUtil.showToast(msg);
							}

						});

					}

				});

	}

	/**
	 * Builds and shows the choice dialog; each call creates a new Dialog and rebinds the dialog
	 * fields, so only the latest dialog is reachable through them.
	 */
	public void selectPayType(final ArrayList<EpBaseInfo> list_EpBaseInfos, final int pos) {

		// 对话框
		dialog = new Dialog(mContext, R.style.genaralDialog);
		// 填充对话框的布局
		View view_Dialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_pay_type, null);

		// 将布局设置给Dialog
		dialog.setContentView(view_Dialog);

		// The dialog can be closed with back or by touching outside, leaving no booking started.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		tv_person = (TextView) view_Dialog.findViewById(R.id.tv_person);

		// The personal choice is always present, whether or not any enterprise came back.
		tv_person.setOnClickListener(new View.OnClickListener() {

			// 点击跳转到添加订票人页面
			@Override
			public void onClick(View v) {

				// 跳转到添加乘机人页面
				Intent intent = new Intent();
				// 在航班列表中选中的航班对象
				intent.putExtra("mFlight", mFlight);
				// 选中的舱位对象
				intent.putExtra("mFlightSeat", (Serializable) mFlight.getSeats().get(pos));

				// 出发的日期
				intent.putExtra("date", date);

				// 个人的时候orgId为空
				intent.putExtra("orgId", "");

				intent.setClass(mContext, ActivityBookFlightAddPassenger.class);
				mContext.startActivity(intent);
			}
		});

		ll_company = view_Dialog.findViewById(R.id.ll_company);

		mListView_Dialog = (ListView) view_Dialog.findViewById(R.id.mListView_Dialog);

		// With no enterprises the company section is hidden and only the personal choice remains.
		if (list_EpBaseInfos.size() > 0) {
			ll_company.setVisibility(View.VISIBLE);

			mListView_Dialog.setAdapter(new com.rensarel.smarttradetwo.utils.base_adapter.BaseAdapter() {

				@Override
				public int getCount() {
					return list_EpBaseInfos.size() == 0 ? 0 : list_EpBaseInfos.size();
				}

				@Override
				public Object getItem(int position) {
					return list_EpBaseInfos.get(position);
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// This holder type belongs to the anonymous adapter and is unrelated to the
					// outer ViewHolder.
					ViewHolder viewHolder = new ViewHolder();
					if (convertView == null) {
						convertView = LayoutInflater.from(mContext).inflate(R.layout.item_textview, null);
						viewHolder.text = (TextView) convertView.findViewById(R.id.text);
						convertView.setTag(viewHolder);
					} else {
						viewHolder = (ViewHolder) convertView.getTag();
					}

					EpBaseInfo mEpBaseInfo = (EpBaseInfo) getItem(position);

					viewHolder.text.setText(mEpBaseInfo.getOrgName());
					return convertView;
				}

				class ViewHolder {
					TextView text;
				}

			});

			/**
			 * listview没有高度时，listview.getMeasuredHeight()时，高度为0,如何得到listview高度的方法
			 */
			if (list_EpBaseInfos.size() > 4) {
				// 可见区域显示四条
				// 创建两个测量值
				int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				// 取得listitem的view
				View viewItem = mListView_Dialog.getAdapter().getView(0, null, mListView_Dialog);
				// 主动测量（height设为0）
				viewItem.measure(w, h);
				// Item的高度
				int height = viewItem.getMeasuredHeight();

				// The list height is capped at four rows: the first row is inflated and measured
				// unconstrained; with six enterprises and a row height of 120 px the list becomes
				// 480 px and the rest scroll. Four or fewer enterprises leave the layout height
				// unchanged.
				ViewGroup.LayoutParams layoutParams = mListView_Dialog.getLayoutParams();
				layoutParams.height = height * 4;

				mListView_Dialog.setLayoutParams(layoutParams);

			}
		} else {
			ll_company.setVisibility(View.GONE);
		}

		// The listener is set even when the section is hidden; the tapped row's enterprise is read
		// back through the adapter's getItem.
		mListView_Dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				EpBaseInfo mEpBaseInfo = (EpBaseInfo) parent.getAdapter().getItem(position);

				String orgId = mEpBaseInfo.getOrgId();

				// 跳转到添加乘机人页面
				Intent intent = new Intent();
				// 在航班列表中选中的航班对象
				intent.putExtra("mFlight", mFlight);
				// 选中的舱位对象
				intent.putExtra("mFlightSeat", (Serializable) mFlight.getSeats().get(pos));
				// 出发的日期
				intent.putExtra("date", date);

				// The selected enterprise's orgId marks the booking as an enterprise booking, in
				// contrast to the empty orgId of the personal choice.
				intent.putExtra("orgId", orgId);

				intent.setClass(mContext, ActivityBookFlightAddPassenger.class);
				mContext.startActivity(intent);
			}

		});

		dialog.show();

	}
}
