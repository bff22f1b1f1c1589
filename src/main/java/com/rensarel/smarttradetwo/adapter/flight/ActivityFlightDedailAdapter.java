/*
 * Lists the cabin seats of a flight item, one row per seat, each with a cabin label, a
 * remaining-seat text, a price and an order button. Pressing the button fetches the user's
 * enterprise list with a GET request and then opens a dialog. The dialog offers a personal booking
 * and, when enterprises came back, one row per enterprise. Either choice starts
 * ActivityBookFlightAddPassenger and closes the dialog. The extras take the flight, the seat and
 * the date from the first flight of mFlightItem, while the tapped row's position selects the seat
 * among that flight's seats.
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
import com.rensarel.smarttradetwo.bean.flight.FlightItem;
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
 * ActivityFlightDedailAdapter 适配器
 * 
 * 
 */
public class ActivityFlightDedailAdapter extends BaseAdapter {
	/**
	 * Seats to display, read by row position; that same position later indexes the seats of the
	 * first flight of mFlightItem.
	 */
	private ArrayList<FlightSeat> list_FlightSeat;

	private LayoutInflater listContainer; // 视图容器
	private BaseActivity ctx;

	private Dialog dialog;
	private ListView mListView_Dialog;
	private View ll_company;
	private TextView tv_person;

	/**
	 * Supplies the flight, its departure date and the seat list used for the extras; getFlights()
	 * must hold at least one flight when a choice is made.
	 */
	private FlightItem mFlightItem = null;

	public ActivityFlightDedailAdapter(BaseActivity ctx, ArrayList<FlightSeat> list_FlightSeat,
			FlightItem mFlightItem) {
		super();
		this.ctx = ctx;
		this.list_FlightSeat = list_FlightSeat;
		this.mFlightItem = mFlightItem;
		this.listContainer = LayoutInflater.from(ctx);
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

		// The match is by substring, so any seat message containing "经济" shows its discount text;
		// all other messages, "特价" ones included, show the seat code in the brackets.
		if (mFlightSeat.getSeatMsg().contains("经济")) {
			viewHolder.txt_cw.setText(mFlightSeat.getSeatMsg() + "【" + mFlightSeat.getDiscountText() + "】");
		} else if (mFlightSeat.getSeatMsg().contains("特价")) {
			viewHolder.txt_cw.setText(mFlightSeat.getSeatMsg() + "【" + mFlightSeat.getSeatCode() + "】");
		} else {
			viewHolder.txt_cw.setText(mFlightSeat.getSeatMsg() + "【" + mFlightSeat.getSeatCode() + "】");
		}

		// A status of exactly "A" is shown as the bare letter; any other status is shown as a
		// count between the remainder string and the "张" suffix.
		if (mFlightSeat.getSeatStatus().equals("A")) {
			viewHolder.leave.setText("A");
		} else {
			viewHolder.leave.setText(ctx.getString(R.string.remainder) + mFlightSeat.getSeatStatus() + "张");
		}
		// The price is the value returned by getParPrice, turned into text with String.valueOf and
		// prefixed with the yuan sign.
		viewHolder.txt_price.setText("¥" + String.valueOf(mFlightSeat.getParPrice()));

		// A new listener is set on every bind so that a recycled button carries the current row's
		// position.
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

		ctx.ShowLoading(R.string.please_waitting);

		OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList").build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						// A network error only hides the loading dialog and shows a failure toast;
						// no dialog opens.
						ctx.dismissDialog();
						ToastUtil.showToast(R.string.http_failure);
					}

					@Override
					public void onResponse(String response) {
						// The loading dialog is hidden before the body is examined, so it also
						// goes away when dealResponse reports a failure.
						ctx.dismissDialog();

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
	 * Like the book adapter, the first flight of mFlightItem goes as "mFlight" and its departure
	 * date as "date".
	 */
	public void selectPayType(final ArrayList<EpBaseInfo> list_EpBaseInfos, final int pos) {

		// 对话框
		dialog = new Dialog(ctx, R.style.genaralDialog);
		// 填充对话框的布局
		View view_Dialog = LayoutInflater.from(ctx).inflate(R.layout.dialog_select_pay_type, null);

		// 将布局设置给Dialog
		dialog.setContentView(view_Dialog);

		// The dialog can be closed with back or by touching outside, leaving no booking started.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		tv_person = (TextView) view_Dialog.findViewById(R.id.tv_person);

		tv_person.setOnClickListener(new View.OnClickListener() {

			// 点击跳转到添加订票人页面
			@Override
			public void onClick(View v) {
				// Both extras are set on one chain because putExtra returns the same Intent; the
				// empty orgId marks a personal booking.
				Intent intent2 = new Intent();
				intent2.putExtra("mFlight", mFlightItem.getFlights().get(0)).putExtra("date", mFlightItem.getDepDate());
				intent2.putExtra("mFlightSeat",
						(Serializable) mFlightItem.getFlights().get(0).getSeats().get(pos));
				intent2.putExtra("orgId", "");
				intent2.setClass(ctx, ActivityBookFlightAddPassenger.class);
				ctx.startActivity(intent2);
				
				// The dialog is dismissed after the activity starts, so it is gone when the user
				// comes back; the field still points at the dialog built by this call.
				dialog.dismiss();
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
						convertView = LayoutInflater.from(ctx).inflate(R.layout.item_textview, null);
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
				// unconstrained; with six enterprises and a row height of 100 px the list becomes
				// 400 px and the rest scroll. Four or fewer enterprises leave the layout height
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
				intent.putExtra("mFlight", mFlightItem.getFlights().get(0)).putExtra("date", mFlightItem.getDepDate());
				// 选中的舱位对象
				intent.putExtra("mFlightSeat",
						(Serializable) mFlightItem.getFlights().get(0).getSeats().get(pos));

				// The selected enterprise's orgId marks the booking as an enterprise booking, in
				// contrast to the empty orgId of the personal choice.
				intent.putExtra("orgId", orgId);

				intent.setClass(ctx, ActivityBookFlightAddPassenger.class);
				ctx.startActivity(intent);
				
				dialog.dismiss();
			}

		});

		dialog.show();

	}
}
