/*
 * Shows a hotel's descriptive texts and its list of general amenities. The fragment reads a
 * HotelInfoDetails from the argument key staticInfo and takes its facilities. It fills each text
 * view with the matching facility text, or with the no_available_data string when that text is
 * null. It splits the general amenities on 、 into cells of a grid through AmenitiesAdapter, and it
 * hides the shared layout's top bar.
 */
package com.rensarel.smarttradetwo.activity.hotel;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.hotel.HotelFacilitiesDetail;
import com.rensarel.smarttradetwo.bean.hotel.HotelInfoDetails;
import com.rensarel.smarttradetwo.widgets.MyGridView;

public class FragmentHotelDescription extends Fragment{
    
    private HotelInfoDetails staticInfo;
    private HotelFacilitiesDetail facilities;
    private AmenitiesAdapter mAdapter;
    private RelativeLayout pageHeader;
    private TextView DescriptionTV;//酒店描述
    private TextView IntroEditorTV;//分店描述
    private TextView RecreationAmenitiesTV;//康乐设施
    private TextView ConferenceAmenitiesTV;//会议设施
    private TextView DiningAmenitiesTV;//餐饮设施
    private TextView SurroundingsTV;//周边环境
    private TextView TrafficTV;//交通详情
    private TextView roomStatus;//房间配置
    private MyGridView AmenitiesGv;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_description, null);
        // The caller must put a HotelInfoDetails under staticInfo in the arguments; staticInfo is
        // used at once, and only facilities is null-checked.
        staticInfo = (HotelInfoDetails)getArguments().getSerializable("staticInfo");
        this.facilities = staticInfo.getFacilities();
        
        initView(view);
        return view;
    }
    
    private void initView(View view){
        pageHeader = (RelativeLayout)view.findViewById(R.id.page_top);
        // The layout's page_top bar is hidden while this fragment shows it.
        pageHeader.setVisibility(View.GONE);
        
        DescriptionTV = (TextView)view.findViewById(R.id.DescriptionTV);
        IntroEditorTV = (TextView)view.findViewById(R.id.IntroEditorTV);
        RecreationAmenitiesTV = (TextView)view.findViewById(R.id.RecreationAmenitiesTV);
        ConferenceAmenitiesTV = (TextView)view.findViewById(R.id.ConferenceAmenitiesTV);
        DiningAmenitiesTV = (TextView)view.findViewById(R.id.DiningAmenitiesTV);
        SurroundingsTV = (TextView)view.findViewById(R.id.SurroundingsTV);
        TrafficTV = (TextView)view.findViewById(R.id.TrafficTV);
        roomStatus = (TextView)view.findViewById(R.id.RoomStatus);
        
        AmenitiesGv = (MyGridView)view.findViewById(R.id.AmenitiesGv);
        
        // When facilities is null, every text view keeps its layout text and the grid gets no
        // adapter.
        if(facilities != null){
            // Only null falls back to no_available_data; an empty string is shown as it is.
            DescriptionTV.setText(facilities.getDescription() == null ? 
            		getString(R.string.no_available_data) : facilities.getDescription());  //酒店描述
            IntroEditorTV.setText(facilities.getIntroEditor() == null ? 
            		getString(R.string.no_available_data):facilities.getIntroEditor());  //分店描述
            RecreationAmenitiesTV.setText(facilities.getRecreationAmenities() == null ? 
            		getString(R.string.no_available_data):facilities.getRecreationAmenities());  //康乐设施
            ConferenceAmenitiesTV.setText(facilities.getConferenceAmenities() == null ? 
            		getString(R.string.no_available_data):facilities.getConferenceAmenities());  //会议设施
            DiningAmenitiesTV.setText(facilities.getDiningAmenities() == null ? 
            		getString(R.string.no_available_data):facilities.getDiningAmenities());  //餐饮设施
            SurroundingsTV.setText(facilities.getSurroundings() == null ? 
            		getString(R.string.no_available_data):facilities.getSurroundings());  //周边环境
            TrafficTV.setText(facilities.getTraffic() == null ? 
            		getString(R.string.no_available_data):facilities.getTraffic());  //交通详情
            roomStatus.setText(facilities.getRoomAmenities() == null ? 
            		getString(R.string.no_available_data) : facilities.getRoomAmenities());  // 房间配置
            
            //公共设施
            if(facilities.getGeneralAmenities() != null){
                // For example, "A、B、C" gives three cells. A trailing 、 adds no empty cell, because
                // String.split drops trailing empty strings.
                String[] str = facilities.getGeneralAmenities().split("、");
                mAdapter = new AmenitiesAdapter(str);
                AmenitiesGv.setAdapter(mAdapter);
            }
            
        }
    }
    
    /**
     * Grid adapter over the split amenity names, one cell per array element.
     */
    class AmenitiesAdapter extends BaseAdapter{

        String[] amenities;
        
        public AmenitiesAdapter(String[] amenities) {
            super();
            this.amenities = amenities;
        }

        @Override
        public int getCount() {
            return amenities.length;
        }

        @Override
        public Object getItem(int position) {
            return amenities[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            ViewHolder vh = null;
            
            // A new cell is inflated only when there is no view to recycle; a recycled view brings
            // its holder back through its tag.
            if(convertView == null){
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.amenity_item, null);
                vh = new ViewHolder();
                vh.amenityNameTv = (TextView)convertView.findViewById(R.id.amenityNameTv);
                
                convertView.setTag(vh);
            }
            else{
                vh = (ViewHolder)convertView.getTag();
            }
            
            vh.amenityNameTv.setText(amenities[position]);
            
            return convertView;
        }
    }
    
    /**
     * Holds the name TextView of one amenity cell, so that a recycled cell needs no further
     * findViewById.
     */
    class ViewHolder{
        TextView amenityNameTv;
    }
}
