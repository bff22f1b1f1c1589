/*
 * Shows a house's detail page as a fixed five-row RecyclerView: a banner with price and title,
 * description and rating, a static map, a facilities grid, and room notes. Every row reads from
 * the HouseInfo and the optional HouseEvaluateInfo given to the constructor, which also builds the
 * banner image URLs once. Taps from several rows go through the adapter's single onClick, which
 * either starts an activity or opens a dialog. The bed-info, all-facilities and reviews dialogs
 * are built on first use and then reused. The inner facilities and room-notes adapters are created
 * once, on the first bind of their rows.
 */
package com.rensarel.smarttradetwo.adapter.house_short_rent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.stx.xhb.xbanner.XBanner;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.help.hotel.ActivityDisplay;
import com.rensarel.smarttradetwo.activity.house_short_rent.ActivityHouseOrderCheckTime;
import com.rensarel.smarttradetwo.activity.house_short_rent.DialogHouseShortRentEvaluate;
import com.rensarel.smarttradetwo.activity.team.ActivityUserLoc;
import com.rensarel.smarttradetwo.activity.user.ActivityWebInstruction;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseAllSupportBaseDetail;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseEvaluateInfo;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseImgFileInfo;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseInfo;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseSupportDetail;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DensityUtil;
import com.rensarel.smarttradetwo.utils.DoubelHelper;
import com.rensarel.smarttradetwo.utils.HouseRentUtil;
import com.rensarel.smarttradetwo.utils.ScreenUtils;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.rensarel.smarttradetwo.widgets.MyGridView;
import com.rensarel.smarttradetwo.widgets.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店-详情
 */
public class AdapterHouseShortRentDetails extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private LayoutInflater inflater;
    private Activity context;
    /**
     * Built by initDialogBedInfo on the first tap of the bed label and kept for later taps.
     */
    private Dialog dialogBedInfo;
    private Dialog dialogFacilities;
    /**
     * Created on the first bind of the facilities row. facilitiesItemClickListener also reads it
     * to find the tapped item, so the grid's clicks depend on it being set.
     */
    private AdapterHouseShortRentFacilities adapterFacilities;
    private HouseInfo info;
    private HouseEvaluateInfo evaluateInfo;
    private AdapterHouseShortRentRoomNotes adapterRoomNotes;
    /**
     * Filled once in the constructor by prefixing the host to each image path. The banner loader
     * and the banner click handler both index into it, so banner positions and URL positions
     * always match.
     */
    private List<String> imgUrls;
    private XBanner.XBannerAdapter xBannerAdapter = new XBanner.XBannerAdapter() {
        @Override
        public void loadBanner(XBanner banner, View view, int position) {
            ImageView imgView = (ImageView) view;
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The position given by the banner indexes the same list that was passed to setData,
            // so it stays within imgUrls.
            Glide.with(context).load(imgUrls.get(position)).placeholder(R.mipmap.img_default_image).into(imgView);
        }
    };
    private XBanner.OnItemClickListener onXBannerClick = new XBanner.OnItemClickListener() {
        @Override
        public void onItemClick(XBanner banner, int position) {
            // Sends every banner URL plus the tapped index, so the display screen can start at the
            // image the user touched.
            context.startActivity(new Intent(context, ActivityDisplay.class).putExtra("uri", imgUrls.toArray(new String[imgUrls.size()])).putExtra("position", position));
        }
    };
    /**
     * Created on the first "more reviews" tap and reused afterwards.
     */
    private DialogHouseShortRentEvaluate dialogEvaluate;
    //-----------------------定义item布局----------------------------
    private static final int HOTEL_DETAILS_DISPLAY_TYPE_XBANNER = 0;
    /**
     * Each row constant equals its row's position, because getItemViewType returns the position
     * itself. Reordering rows means changing these values, getItemCount and onCreateViewHolder
     * together.
     */
    private static final int HOTEL_DETAILS_DISPLAY_TYPE_TITLE = 1;
    private static final int HOTEL_DETAILS_DISPLAY_TYPE_ADDRESS = 2;
    private static final int HOTEL_DETAILS_DISPLAY_TYPE_FACILITIES = 3;
    private static final int HOTEL_DETAILS_DISPLAY_TYPE_ROOM_NOTES = 4;
    /**
     * Opens the display screen only when the tapped facility has an image path or a description.
     * The URI array is sized from the image path list, so a null or empty list gives a zero-length
     * array, and two paths give two host-prefixed URLs.
     */
    private AdapterView.OnItemClickListener facilitiesItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            HouseAllSupportBaseDetail detail = adapterFacilities.getItem(position);
            if (!TextUtils.isEmpty(detail.getImgFilePath()) || !TextUtils.isEmpty(detail.getDecribe())) {
                String[] uri = new String[isEmpty(detail.getImgFilePathList()) ? 0 : detail.getImgFilePathList().size()];
                for (int i = 0; i < uri.length; i++) {
                    uri[i] = APIConstant.RENSAREL_HOST + detail.getImgFilePathList().get(i);
                }
                String[] content = new String[]{detail.getDecribe()};

                context.startActivity(new Intent(context, ActivityDisplay.class).putExtra("uri", uri).putExtra("content", content).putExtra("strTitle", detail.getName()));
            }
        }
    };
    /**
     * Handles taps in the room-notes list. Position 0 opens the check-time screen with the house
     * info and isCanClick set to false. Position 2 shows the refund rules, but only when that text
     * is not empty. Taps at any other position do nothing.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    Intent intent = new Intent(context, ActivityHouseOrderCheckTime.class);
                    intent.putExtra("info", info);
                    intent.putExtra("isCanClick", false);
                    context.startActivity(intent);
                    break;
                case 2: //退款规则
                    if (!TextUtils.isEmpty(info.getAllRefundString())) {
                        new AlertDialog(context).builder().setTitle(context.getString(R.string.refund_rules)).setMsg(info.getAllRefundString()).setPositiveButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    }
                    break;
            }
        }
    };

    /**
     * info must not be null, because its images are read right away. evaluateInfo may be null, and
     * the description row shows a placeholder in that case.
     */
    public AdapterHouseShortRentDetails(Activity context, HouseInfo info, HouseEvaluateInfo evaluateInfo) {
        this.context = context;
        this.info = info;
        this.evaluateInfo = evaluateInfo;
        inflater = LayoutInflater.from(context);
        imgUrls = new ArrayList<>();
        if (!isEmpty(info.getImgs())) {
            for (HouseImgFileInfo imgFileInfo : info.getImgs()) {
                imgUrls.add(APIConstant.RENSAREL_HOST + imgFileInfo.getFilePath());
            }
        }
    }

    /**
     * Returning the position gives each of the five rows its own view type and holder class, so
     * holders are never shared between rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Treats null the same as an empty list, so callers can pass bean getters straight in.
     */
    private boolean isEmpty(List list) {
        return list == null || list.size() <= 0;
    }

    @Override
    public int getItemCount() {
        // Always five rows, matching view types 0 to 4 handled in onCreateViewHolder.
        return 5;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type outside 0 to 4, which getItemCount and getItemViewType
        // never produce.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case HOTEL_DETAILS_DISPLAY_TYPE_XBANNER:
                holder = new ViewHolder1(inflater.inflate(R.layout.item_house_short_rent_details_1, parent, false));
                break;
            case HOTEL_DETAILS_DISPLAY_TYPE_TITLE:
                holder = new ViewHolder2(inflater.inflate(R.layout.item_house_short_rent_details_2, parent, false));
                break;
            case HOTEL_DETAILS_DISPLAY_TYPE_ADDRESS:
                holder = new ViewHolder3(inflater.inflate(R.layout.item_house_short_rent_details_3, parent, false));
                break;
            case HOTEL_DETAILS_DISPLAY_TYPE_FACILITIES:
                holder = new ViewHolder4(inflater.inflate(R.layout.item_house_short_rent_details_4, parent, false));
                break;
            case HOTEL_DETAILS_DISPLAY_TYPE_ROOM_NOTES:
                holder = new ViewHolder5(inflater.inflate(R.layout.item_house_short_rent_details_5, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class instead of on position; with one holder class per row,
        // the two are equivalent.
        if (holder instanceof ViewHolder1) {
            ViewHolder1 holder1 = (ViewHolder1) holder;
            //轮播
            holder1.xBanner.setmAdapter(xBannerAdapter);
            holder1.xBanner.setData(imgUrls, null);
            holder1.xBanner.setOnItemClickListener(onXBannerClick);
            //价格
            holder1.tv_price.setText(context.getString(R.string.how_much_money_rmb, "" + info.getPrice().getPriceNight()));
            // The image count is hidden when the house has no images. Otherwise six images show
            // "6" followed by the count-unit string.
            if (isEmpty(info.getImgs())) {
                holder1.tv_count.setVisibility(View.GONE);
            } else {
                holder1.tv_count.setVisibility(View.VISIBLE);
                holder1.tv_count.setText(String.valueOf(info.getImgs().size() + context.getString(R.string.zhang)));
            }
            holder1.tv_title.setText(info.getCaption().getCaption());
            holder1.tv_extra.setText(info.getLocationInfo().getAddress());
        } else if (holder instanceof ViewHolder2) {
            ViewHolder2 holder2 = (ViewHolder2) holder;
            //楼层
            holder2.tv_floor.setText(info.getBaseInfo().getHouseFloor());
            //居室
            String houseType = HouseRentUtil.getHouseTypeChineseNumber(info.getBaseInfo().getHouseType());
            // An empty house-type string hides the view. The other branch only sets the text and
            // leaves the view at its layout visibility.
            if (TextUtils.isEmpty(houseType)) {
                holder2.tv_house_type.setVisibility(View.GONE);
            } else {
                holder2.tv_house_type.setText(houseType);
            }
            // Area number and unit are joined before String.valueOf, so an area of 45 shows "45"
            // followed by the square-metre string.
            holder2.tv_square_number.setText(String.valueOf(info.getBaseInfo().getHouseArea() + context.getString(R.string.square)));
            holder2.tv_guests_number.setText(String.valueOf(context.getString(R.string.should_live) + info.getBaseInfo().getHousePeople() + context.getString(R.string.person)));

            // Bed count, the bed word and either the can-add or the cannot-add string, chosen by
            // isCanAddBed, form one label.
            String bed = info.getBaseInfo().getHouseBedNumber() + context.getString(R.string.bed) + context.getString(info.getBaseInfo().isCanAddBed() ? R.string.can_add_bed : R.string.cannot_add_bed);
            holder2.tv_bed_number.setText(bed);
            // A tap on the bed label reaches onClick's tv_bed_number case, which opens the
            // bed-info dialog.
            holder2.tv_bed_number.setOnClickListener(this);
            holder2.tv_wifi.setVisibility(info.getBaseInfo().isHasWifi() ? View.VISIBLE : View.GONE);
            //内容
            SpannableStringBuilder span = new SpannableStringBuilder(Html.fromHtml("缩进" + info.getCaption().getDescribe()));
            // The two-character prefix added before the HTML description is painted transparent,
            // so it takes up space like an indent without being visible. The span from 0 to 2
            // covers exactly that prefix.
            span.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder2.tv_content.setText(span);
            // With rating data and at least one review, the score is shown rounded to one decimal
            // next to the review count. Otherwise the row falls back to "5.0" and "0".
            if (info.getExInfo() != null && info.getExInfo().getEvaluateCount() > 0) {
                holder2.tv_score.setText(String.valueOf(DoubelHelper.getWithOneDecimal(info.getExInfo().getAveScore())));
                holder2.tv_comment_num.setText(String.valueOf(info.getExInfo().getEvaluateCount()));
            } else {
                holder2.tv_score.setText("5.0");
                holder2.tv_comment_num.setText("0");
            }

            //评论
            if (evaluateInfo != null) {
                // When a review is present, its text is shown at 14sp and start-aligned. When none
                // is present, a placeholder is shown at 40sp and centred, so the size and gravity
                // must be set on both paths.
                holder2.tv_comment_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                holder2.tv_comment_content.setText(evaluateInfo.getEvaluate());
                holder2.tv_comment_content.setGravity(Gravity.START);
            } else {
                holder2.tv_comment_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
                holder2.tv_comment_content.setText("暂无评价");
                holder2.tv_comment_content.setGravity(Gravity.CENTER);
            }
            holder2.btn_details.setOnClickListener(this);
            holder2.btn_more.setOnClickListener(this);
        } else if (holder instanceof ViewHolder3) {
            ViewHolder3 holder3 = (ViewHolder3) holder;
            LatLng center = new LatLng(info.getLocationInfo().getLoc().getLat(), info.getLocationInfo().getLoc().getLng());
            // Builds a static map image URL at zoom 16 with a red marker, sized to the screen.
            StringBuilder url = new StringBuilder();
            url.append("http://api.map.baidu.com/staticimage?zoom=16&markerStyles=l,,0xff0000");
            url.append("&center=");
            // Coordinates are used only when both latitude and longitude are non-zero, written as
            // longitude first. For example, lat 31.2 and lng 121.5 give "121.5,31.2". A zero in
            // either one falls back to the address text, for both the centre and the marker.
            if (center.latitude != 0 && center.longitude != 0) {
                url.append(center.longitude).append(",").append(center.latitude);
            } else {
                url.append(info.getLocationInfo().getAddress());
            }
            url.append("&markers=");
            if (center.latitude != 0 && center.longitude != 0) {
                url.append(center.longitude).append(",").append(center.latitude);
            } else {
                url.append(info.getLocationInfo().getAddress());
            }
            // The width is capped at 1000 px, so a 1080-wide screen requests 1000 and a 720-wide
            // screen requests 720. The height is 240dp converted to pixels.
            url.append("&width=").append(ScreenUtils.getScreenWidth(context) > 1000 ? 1000 : ScreenUtils.getScreenWidth(context));
            url.append("&height=").append(DensityUtil.dip2px(context, 240));
            Glide.with(context).load(url.toString()).placeholder(R.mipmap.detail_default).into(holder3.img_map);
            holder3.img_map.setOnClickListener(this);
            holder3.tv_address.setText(info.getLocationInfo().getAddress());
        } else if (holder instanceof ViewHolder4) {
            ViewHolder4 holder4 = (ViewHolder4) holder;
            // The facilities adapter and its listeners are attached only on the first bind. Later
            // binds of this row change nothing.
            if (adapterFacilities == null) {
                adapterFacilities = new AdapterHouseShortRentFacilities(context, R.layout.item_adapter_house_short_rent_facilities);
                adapterFacilities.setListAndRefresh(info.getAllSupports());
                holder4.gridView.setAdapter(adapterFacilities);
                holder4.gridView.setOnItemClickListener(facilitiesItemClickListener);
                holder4.btn_all.setOnClickListener(this);
            }
        } else if (holder instanceof ViewHolder5) {
            ViewHolder5 holder5 = (ViewHolder5) holder;
            // Same once-only setup for the room-notes list and its click handler.
            if (adapterRoomNotes == null) {
                adapterRoomNotes = new AdapterHouseShortRentRoomNotes(context, info);
                holder5.listView.setAdapter(adapterRoomNotes);
                holder5.listView.setOnItemClickListener(itemClickListener);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A single handler for every clickable view this adapter registers, chosen by view id.
        switch (v.getId()) {
            case R.id.btn_more: //更多评论
                // The reviews dialog gets the house id and score info when it is built, and is
                // then reused.
                if (dialogEvaluate == null) {
                    dialogEvaluate = new DialogHouseShortRentEvaluate(context, info.getId(), info.getEvalScoreInfo());
                }
                dialogEvaluate.show();
                break;
            case R.id.btn_all:
                // The full facilities dialog is built on the first tap of the "all" button, then
                // reshown.
                if (dialogFacilities == null) initDialogFacilities();
                dialogFacilities.show();
                break;
            case R.id.btn_details:
                // Opens a web page whose URL is the house-detail base with the house id appended.
                context.startActivity(new Intent(context, ActivityWebInstruction.class).putExtra("url", APIConstant.houseDetailText + info.getId()).putExtra("title", context.getString(R.string.house_description)));
                break;
            case R.id.tv_bed_number: {
                // The bed dialog is built on first use and shown on every tap.
                if (dialogBedInfo == null) initDialogBedInfo();
                if (dialogBedInfo != null) dialogBedInfo.show();
            }
            break;
            case R.id.img_map:
                // Passes coordinates, title and address to the location screen.
                context.startActivity(new Intent(context, ActivityUserLoc.class).putExtra("lat", info.getLocationInfo().getLoc().getLat()).putExtra("lng", info.getLocationInfo()
                        .getLoc().getLng()).putExtra("title", info.getCaption().getCaption()).putExtra("mark", info.getLocationInfo().getAddress()));
                break;
        }
    }

    /**
     * 初始化床位信息弹出框
     */
    private void initDialogBedInfo() {
        // The decor view is given only so the layout gets parent layout params. With false, the
        // view is not attached to it.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_house_short_rent_bed_info, (ViewGroup) context.getWindow().getDecorView(), false);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        dialogBedInfo = new Dialog(context, R.style.AlertDialogStyle);
        // The dialog is 85% of screen width, so a 1080 px screen gives 918 px, and its height
        // wraps the content.
        dialogBedInfo.setContentView(view, new ViewGroup.LayoutParams((int) (ScreenUtils.getScreenWidth(context) * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        List<HouseSupportDetail> list = new ArrayList<>();
        // With no bed data, the list holds one placeholder row carrying the "no bed info" message.
        // Otherwise the house's own bed list is used directly.
        if (isEmpty(info.getBedSupports())) {
            list.add(new HouseSupportDetail(context.getString(R.string.no_bed_info_available)));
        } else {
            list = info.getBedSupports();
        }
        AdapterHouseShortRentBedInfoDialog adapter = new AdapterHouseShortRentBedInfoDialog(context, R.layout.item_adapter_house_short_rent_bed_info_dialog, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored when the house has no bed data, so the placeholder row opens
                // nothing. A real bed opens the display screen only if it has images or a
                // description, and no title is passed.
                if (!isEmpty(info.getBedSupports())) {
                    AdapterHouseShortRentBedInfoDialog adapter = (AdapterHouseShortRentBedInfoDialog) parent.getAdapter();
                    HouseSupportDetail bedInfo = adapter.getItem(position);
                    if (!isEmpty(bedInfo.getImgFilePathList()) || !TextUtils.isEmpty(bedInfo.getDecribe())) {
                        String[] uri = new String[isEmpty(bedInfo.getImgFilePathList()) ? 0 : bedInfo.getImgFilePathList().size()];
                        for (int i = 0; i < uri.length; i++) {
                            uri[i] = APIConstant.RENSAREL_HOST + bedInfo.getImgFilePathList().get(i);
                        }
                        String[] content = new String[]{bedInfo.getDecribe()};

                        context.startActivity(new Intent(context, ActivityDisplay.class).putExtra("uri", uri).putExtra("content", content));
                    }
                }
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is only dismissed, not discarded, so the next tap reshows the same
                // one.
                dialogBedInfo.dismiss();
            }
        });
    }

    /**
     * 设施
     */
    private void initDialogFacilities() {
        View view = inflater.inflate(R.layout.dialog_house_short_rent_facilities, (ViewGroup) context.getWindow().getDecorView(), false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ImageButton btn_cancel = (ImageButton) view.findViewById(R.id.btn_cancel);
        // The dialog fills the screen width and the screen height minus the status bar.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusHeight(context));
        dialogFacilities = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialogFacilities.setContentView(view, params);
        // Facilities are laid out in a two-column vertical grid.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
        // The dialog's adapter receives the full support list, the same list the grid row uses.
        AdapterHouseShortRentFacilitiesDialog adapterFacilitiesDialog = new AdapterHouseShortRentFacilitiesDialog(context, info.getAllSupports());
        recyclerView.setAdapter(adapterFacilitiesDialog);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFacilities.dismiss();
            }
        });
    }

    /**
     * Holds the banner row's views: the image carousel, price, image count, title and address
     * line.
     */
    private class ViewHolder1 extends RecyclerView.ViewHolder {
        private XBanner xBanner;
        private TextView tv_price;  //价格
        private TextView tv_smart_home;
        private TextView tv_smart_door;
        private TextView tv_count;  //图片数量
        private TextView tv_title;  //标题
        private TextView tv_extra;  //附加

        ViewHolder1(View itemView) {
            super(itemView);
            xBanner = (XBanner) itemView.findViewById(R.id.xBanner);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_smart_home = (TextView) itemView.findViewById(R.id.tv_smart_home);
            tv_smart_door = (TextView) itemView.findViewById(R.id.tv_smart_door);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_extra = (TextView) itemView.findViewById(R.id.tv_extra);
        }
    }

    /**
     * Holds the description row's views: floor, rooms, area, guests, beds, wifi, description text,
     * and the rating and review block with its buttons.
     */
    private class ViewHolder2 extends RecyclerView.ViewHolder {
        private TextView tv_floor;  //楼层
        private TextView tv_house_type;  //居室
        private TextView tv_square_number;  //平米数
        private TextView tv_guests_number;  //居住人员
        private TextView tv_bed_number;     //床位数
        private TextView tv_wifi;           //wifi
        private TextView tv_content;        //内容
        private Button btn_details;         //了解更多
        //       评论
        private View view_comments;
        private TextView tv_score;            //评分
        private TextView tv_comment_num;      //评论数
        private TextView tv_comment_content;  //评论内容
        private Button btn_more;              //更多评论

        ViewHolder2(View itemView) {
            super(itemView);
            tv_floor = (TextView) itemView.findViewById(R.id.tv_floor);
            tv_house_type = (TextView) itemView.findViewById(R.id.tv_house_type);
            tv_square_number = (TextView) itemView.findViewById(R.id.tv_square_number);
            tv_guests_number = (TextView) itemView.findViewById(R.id.tv_guests_number);
            tv_bed_number = (TextView) itemView.findViewById(R.id.tv_bed_number);
            tv_wifi = (TextView) itemView.findViewById(R.id.tv_wifi);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            btn_details = (Button) itemView.findViewById(R.id.btn_details);
            view_comments = itemView.findViewById(R.id.view_comments);
            tv_score = (TextView) itemView.findViewById(R.id.tv_score);
            tv_comment_num = (TextView) itemView.findViewById(R.id.tv_comment_num);
            tv_comment_content = (TextView) itemView.findViewById(R.id.tv_comment_content);
            btn_more = (Button) itemView.findViewById(R.id.btn_more);
        }
    }

    /**
     * Holds the map row's static map image and address text.
     */
    private class ViewHolder3 extends RecyclerView.ViewHolder {
        private ImageView img_map;
        private TextView tv_address;

        ViewHolder3(View itemView) {
            super(itemView);
            img_map = (ImageView) itemView.findViewById(R.id.img_map);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
        }
    }

    /**
     * Holds the facilities row's grid and the button that opens the full facilities dialog.
     */
    private class ViewHolder4 extends RecyclerView.ViewHolder {
        private MyGridView gridView;
        private Button btn_all;

        ViewHolder4(View itemView) {
            super(itemView);
            gridView = (MyGridView) itemView.findViewById(R.id.gridView);
            btn_all = (Button) itemView.findViewById(R.id.btn_all);
        }
    }

    /**
     * Holds the room-notes row's list.
     */
    private class ViewHolder5 extends RecyclerView.ViewHolder {
        private MyListView listView;

        ViewHolder5(View itemView) {
            super(itemView);
            listView = (MyListView) itemView.findViewById(R.id.recyclerView);
        }
    }
}
