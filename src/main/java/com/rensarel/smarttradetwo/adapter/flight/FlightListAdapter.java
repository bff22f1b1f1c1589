/*
 * Shows flight search results in a list view after narrowing and ordering them once in the
 * constructor. The constructor applies up to four filters (departure airport, arrival airport,
 * airline, cabin class), skipping each one whose choice is the not_limit string.
 * filterTimeAndPrice then orders the flights that remain with one of the static exchange sorts,
 * picked by filterType. All of this works on the caller's own list object, which getList returns
 * afterwards, and getView binds each flight to a recycled row, choosing the seat to show from the
 * cabin choice kept in str_SelectFlightPosition.
 */
package com.rensarel.smarttradetwo.adapter.flight;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.flight.Flight;
import com.rensarel.smarttradetwo.bean.flight.FlightSeat;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.TimeHelper;

import java.util.ArrayList;

public class FlightListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    private ArrayList<Flight> list;
    /**
     * Sort mode read by filterTimeAndPrice: 1 and 2 sort by departure time, 3 and 4 by price, and
     * -1 or any other value keeps the filtered order.
     */
    private int filterType = -1;
    private ViewHolder viewHolder = null;
    /**
     * Cabin class chosen by the user, kept after construction because getView uses it to pick
     * which seat's name and price to show.
     */
    private String str_SelectFlightPosition;

    public FlightListAdapter(Context context, ArrayList<Flight> list_Flight, int filterType,
                             String str_SelectDepartureFlight, String str_SelectArriveFlight, String str_SelectFlightPosition, ArrayList<String> list_SelectFlightCompanyName) {
        this.mContext = context;
        this.filterType = filterType;
        this.str_SelectFlightPosition = str_SelectFlightPosition;
        // list is the caller's list object itself, so the clear and addAll steps below change the
        // caller's list in place.
        list = list_Flight;
        layoutInflater = LayoutInflater.from(context);

        //对筛选数组操作
        ArrayList<Flight> list_flight_Temp = new ArrayList<Flight>();
        // Filters remove from this copy rather than from list because removing from the list a
        // for-each loop is walking would throw ConcurrentModificationException; the copy carries
        // over between filters, so each later filter starts from what the earlier ones kept.
        list_flight_Temp.addAll(list);
        //筛选起飞机场
        if (!str_SelectDepartureFlight.equals(context.getString(R.string.not_limit))) {
            // Keeps only flights whose departure airport name equals the choice; e.g. with flights
            // from airports X, Y, X and choice X, the copy and then list end up with the two X
            // flights.
            for (Flight temp_Flight : list) {
                if (!str_SelectDepartureFlight.equals(temp_Flight.getDepCity().getAirportName())) {
                    list_flight_Temp.remove(temp_Flight);
                }
            }
            list.clear();
            list.addAll(list_flight_Temp);
        }
        //筛选到达机场
        if (!str_SelectArriveFlight.equals(context.getString(R.string.not_limit))) {
            // Same step for the arrival airport, walking the list already narrowed by the
            // departure filter.
            for (Flight temp_Flight : list) {
                if (!str_SelectArriveFlight.equals(temp_Flight.getArrCity().getAirportName())) {
                    list_flight_Temp.remove(temp_Flight);
                }
            }
            list.clear();
            list.addAll(list_flight_Temp);
        }
        //筛选航空公司
        if (!list_SelectFlightCompanyName.contains(context.getString(R.string.not_limit))) {
            // Only flights with a non-empty airline name outside the chosen names are dropped; a
            // flight with no company or an empty airline name stays. The filter runs only when
            // not_limit is absent from the chosen names.
            for (Flight temp_Flight : list) {
                if (temp_Flight.getFlightCompany() != null) {
                    if (StringHelper.isNotEmpty(temp_Flight.getFlightCompany().getAirlineName())) {
                        if (!list_SelectFlightCompanyName.contains(temp_Flight.getFlightCompany().getAirlineName())) {
                            list_flight_Temp.remove(temp_Flight);
                        }
                    }
                }
            }
            list.clear();
            list.addAll(list_flight_Temp);
        }
        //筛选舱位
        if (!str_SelectFlightPosition.equals(context.getString(R.string.not_limit))) {
            // For each flight the seat names are gathered without repeats, and the flight is
            // dropped if none equals the chosen cabin; getSeats() must be non-null here.
            for (Flight temp_Flight : list) {
                ArrayList<FlightSeat> list_temp_FlightSeat = temp_Flight.getSeats();
                ArrayList<String> list_FlightSeatName = new ArrayList<>();
                for (int i = 0; i < list_temp_FlightSeat.size(); i++) {
                    if (!list_FlightSeatName.contains(list_temp_FlightSeat.get(i).getSeatMsg())) {
                        list_FlightSeatName.add(list_temp_FlightSeat.get(i).getSeatMsg());
                    }
                }
                if (!list_FlightSeatName.contains(str_SelectFlightPosition)) {
                    list_flight_Temp.remove(temp_Flight);
                }
            }
            list.clear();
            list.addAll(list_flight_Temp);
        }

        //筛选结束

        filterTimeAndPrice(list);
    }

    //价格从小到大

    public static ArrayList<Flight> downToUpSelectSort_Price(ArrayList<Flight> list) {
        // Exchange sort in place: for each i, any later element with a lower getLowPrice is
        // swapped forward, so position i ends with the smallest remaining price. E.g. prices
        // 3,1,2: i=0 gives 1,3,2; i=1 gives 1,2,3. The returned list is the same object passed in.
        for (int i = 0; i < list.size(); i++) {
            for (int j = i + 1; j < list.size(); j++) {
                if (list.get(i).getLowPrice() > list.get(j).getLowPrice()) {
                    Flight temp = list.get(i);
                    list.set(i, list.get(j));
                    list.set(j, temp);
                }
            }
        }
        return list;
    }

    //价格从大到小

    public static ArrayList<Flight> upToDownSelectSort_Price(ArrayList<Flight> list) {
        // Same exchange pattern but largest first, and it compares the par price of each flight's
        // first seat rather than getLowPrice, so every flight needs at least one seat.
        for (int i = 0; i < list.size(); i++) {
            for (int j = i + 1; j < list.size(); j++) {
                if (list.get(i).getSeats().get(0).getParPrice() < list.get(j).getSeats().get(0).getParPrice()) {
                    Flight temp = list.get(i);
                    list.set(i, list.get(j));
                    list.set(j, temp);
                }
            }
        }
        return list;
    }

    //时间从早到晚
    public static ArrayList<Flight> downToUpSelectSort_Time(ArrayList<Flight> list) {
        for (int i = 0; i < list.size(); i++) {
            for (int j = i + 1; j < list.size(); j++) {
                // Order comes from the sign of TimeHelper.getTimeLong on the two departure time
                // strings: this variant swaps when the value is positive, the next one when it is
                // negative, so the two give opposite orders.
                long timeLong = TimeHelper.getTimeLong(list.get(i).getDepTimeShow(), list.get(j).getDepTimeShow());
                if (timeLong > 0) {
                    Flight temp = list.get(i);
                    list.set(i, list.get(j));
                    list.set(j, temp);
                }
            }
        }
        return list;
    }

    //时间从晚到早

    public static ArrayList<Flight> upToDownSelectSort_Time(ArrayList<Flight> list) {
        for (int i = 0; i < list.size(); i++) {
            for (int j = i + 1; j < list.size(); j++) {
                long timeLong = TimeHelper.getTimeLong(list.get(i).getDepTimeShow(), list.get(j).getDepTimeShow());
                if (timeLong < 0) {
                    Flight temp = list.get(i);
                    list.set(i, list.get(j));
                    list.set(j, temp);
                }
            }
        }
        return list;
    }

    /***
     * 按时间或价格排序：1、2为起飞时间升序、降序，3、4为价格升序、降序
     * @param list_Flight
     */
    private void filterTimeAndPrice(ArrayList<Flight> list_Flight) {
        // The sorts change list_Flight in place, so their return values are not needed; in the
        // constructor list_Flight is already list, so the -1 assignment leaves it unchanged.
        if (filterType == -1) {
            list = list_Flight;
        } else if (filterType == 1) {
            downToUpSelectSort_Time(list_Flight);
        } else if (filterType == 2) {
            upToDownSelectSort_Time(list_Flight);
        } else if (filterType == 3) {
            downToUpSelectSort_Price(list_Flight);
        } else if (filterType == 4) {
            upToDownSelectSort_Price(list_Flight);
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates and looks up the eight text views only for a new row; reused rows get their
        // holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_flight, null);


            viewHolder.txt_start_time = (TextView) convertView.findViewById(R.id.txt_start_time);
            viewHolder.txt_end_time = (TextView) convertView.findViewById(R.id.txt_end_time);
            viewHolder.txt_orgCityPort = (TextView) convertView.findViewById(R.id.txt_orgCityPort);
            viewHolder.txt_dstCityPort = (TextView) convertView.findViewById(R.id.txt_dstCityPort);
            viewHolder.txt_seatType = (TextView) convertView.findViewById(R.id.txt_seatType);
            viewHolder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
            viewHolder.txt_flight = (TextView) convertView.findViewById(R.id.txt_flight);
            viewHolder.txt_fujia = (TextView) convertView.findViewById(R.id.txt_fujia);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Flight mFlight = list.get(position);
        //出发时间
        viewHolder.txt_start_time.setText(mFlight.getDepTimeShow());
        //到达时间
        viewHolder.txt_end_time.setText(mFlight.getArrTimeShow());
        //出发城市机场
        if (mFlight.getDepCity() != null && StringHelper.isNotEmpty(mFlight.getDepCity().getAirportName())) {
            // Airport names fall back to an empty string so a recycled row does not keep the
            // previous flight's airport.
            viewHolder.txt_orgCityPort.setText(mFlight.getDepCity().getAirportName());
        } else {
            viewHolder.txt_orgCityPort.setText("");
        }
        //到达城市机场
        if (mFlight.getArrCity() != null && StringHelper.isNotEmpty(mFlight.getArrCity().getAirportName())) {
            viewHolder.txt_dstCityPort.setText(mFlight.getArrCity().getAirportName());
        } else {
            viewHolder.txt_dstCityPort.setText("");
        }
        //航空公司和航班号
        if (mFlight.getFlightCompany() != null && !TextUtils.isEmpty(mFlight.getFlightCompany().getAirlineName())) {
            // One line of airline name, flight number, the flight_type label and plane type, shown
            // only when the airline name is non-empty.
            viewHolder.txt_flight.setText(mFlight.getFlightCompany().getAirlineName() + " " + mFlight.getFlightNo() + " " + mContext.getString(R.string.flight_type) + mFlight.getPlaneType());
        } else {
            viewHolder.txt_flight.setText("");
        }
        //附加
        viewHolder.txt_fujia.setText(mContext.getString(R.string.additional) + " " + (int) mFlight.getAirportTax() + "+" + (int) mFlight.getFuelTax());
        //舱位类型和价格
        if (!str_SelectFlightPosition.equals(mContext.getString(R.string.not_limit))) {
            // With a cabin chosen, the first seat whose name equals the choice supplies the text
            // and price and the loop stops; the constructor's cabin filter kept only flights that
            // have such a seat.
            for (int i = 0; i < mFlight.getSeats().size(); i++) {
                // Branches are tried in order: an exact 经济舱 choice, then names containing 高端经济,
                // 头等, 特价 or 商务. The first two put the discount text in the brackets, the other
                // three the seat code. A choice matching none of them sets neither view.
                if (str_SelectFlightPosition.equals("经济舱")) {
                    if (str_SelectFlightPosition.equals(mFlight.getSeats().get(i).getSeatMsg())) {
                        viewHolder.txt_seatType.setText(mFlight.getSeats().get(i).getSeatMsg() + "【" + mFlight.getSeats().get(i).getDiscountText() + "】");
                        // The cast drops the fraction, e.g. a par price of 1280.6 shows as ¥1280.
                        viewHolder.txt_price.setText("¥" + String.valueOf((int) mFlight.getSeats().get(i).getParPrice()));
                        break;
                    }
                } else if (str_SelectFlightPosition.contains("高端经济")) {
                    if (str_SelectFlightPosition.equals(mFlight.getSeats().get(i).getSeatMsg())) {
                        viewHolder.txt_seatType.setText(mFlight.getSeats().get(i).getSeatMsg() + "【" + mFlight.getSeats().get(i).getDiscountText() + "】");
                        viewHolder.txt_price.setText("¥" + String.valueOf((int) mFlight.getSeats().get(i).getParPrice()));
                        break;
                    }
                } else if (str_SelectFlightPosition.contains("头等")) {
                    if (str_SelectFlightPosition.equals(mFlight.getSeats().get(i).getSeatMsg())) {
                        viewHolder.txt_seatType.setText(mFlight.getSeats().get(i).getSeatMsg() + "【" + mFlight.getSeats().get(i).getSeatCode() + "】");
                        viewHolder.txt_price.setText("¥" + String.valueOf((int) mFlight.getSeats().get(i).getParPrice()));
                        break;
                    }
                } else if (str_SelectFlightPosition.contains("特价")) {
                    if (str_SelectFlightPosition.equals(mFlight.getSeats().get(i).getSeatMsg())) {
                        viewHolder.txt_seatType.setText(mFlight.getSeats().get(i).getSeatMsg() + "【" + mFlight.getSeats().get(i).getSeatCode() + "】");
                        viewHolder.txt_price.setText("¥" + String.valueOf((int) mFlight.getSeats().get(i).getParPrice()));
                        break;
                    }
                } else if (str_SelectFlightPosition.contains("商务")) {
                    if (str_SelectFlightPosition.equals(mFlight.getSeats().get(i).getSeatMsg())) {
                        viewHolder.txt_seatType.setText(mFlight.getSeats().get(i).getSeatMsg() + "【" + mFlight.getSeats().get(i).getSeatCode() + "】");
                        viewHolder.txt_price.setText("¥" + String.valueOf((int) mFlight.getSeats().get(i).getParPrice()));
                        break;
                    }
                }
            }
        } else {
            // With no cabin limit the first seat is shown: names containing 经济 get the discount
            // text in brackets, any other the seat code. getSeats() must hold at least one seat.
            if (mFlight.getSeats().get(0).getSeatMsg().contains("经济")) {
                viewHolder.txt_seatType.setText(mFlight.getSeats().get(0).getSeatMsg() + "【" + mFlight.getSeats().get(0).getDiscountText() + "】");
                viewHolder.txt_price.setText("¥" + String.valueOf((int) mFlight.getSeats().get(0).getParPrice()));
            } else {
                viewHolder.txt_seatType.setText(mFlight.getSeats().get(0).getSeatMsg() + "【" + mFlight.getSeats().get(0).getSeatCode() + "】");
                viewHolder.txt_price.setText("¥" + String.valueOf((int) mFlight.getSeats().get(0).getParPrice()));
            }
        }
        return convertView;
    }

    //当前的集合
    public ArrayList<Flight> getList() {
        // The filtered and sorted list, the same object the constructor received.
        return list;
    }

    public final class ViewHolder {
        //航线信息和 价格
        public TextView txt_start_time;
        public TextView txt_end_time;
        public TextView txt_orgCityPort;
        public TextView txt_dstCityPort;
        public TextView txt_seatType;
        public TextView txt_price;
        //飞机信息
        public TextView txt_flight;
        //附加：机建燃油
        public TextView txt_fujia;
    }
}
