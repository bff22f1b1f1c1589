/*
 * Shows the detail page of a product posting, building on BaseActivityForBbxxDetail, which
 * supplies listWDFBDetailBean, btn_pay and the message and comment loaders. onCreate binds the
 * views first and then starts both loads. setValue fills in the category, the joined tags, the
 * product text sections, and either the company's name, grade and auth state or the personal
 * poster's name. Each product section appears only when its text is present, and the whole detail
 * block is hidden when none is. A scroll listener fades the top bar from transparent to opaque as
 * the page scrolls past the header image.
 */
package com.rensarel.smarttradetwo.activity.member;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.bbxx.CategoryProductInfo;
import com.rensarel.smarttradetwo.bean.bbxx.SimpleUserInfo;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.widgets.ObservableScrollView;

/**
 * 图文信息详情(产品)
 */

public class ActivityBbxxDetailCp extends BaseActivityForBbxxDetail {
    /**
     * Top bar whose background alpha follows the scroll offset.
     */
    private RelativeLayout page_top;
    private ImageView mImagePager;
    private ObservableScrollView scroll_view;
    private TextView txt_className, txt_className_child, txt_Details, txt_Inventory, txt_FunctionInfo, txt_Parameter, txt_Explain, txt_Brand;
    private LinearLayout ll_Detail, ll_Describe;
    private LinearLayout ll_Inventory, ll_FunctionInfo, ll_Parameter, ll_Explain, ll_Brand,ll_className_child;
    private TextView tv_bbxx_price_integral,tv_personal;
    /**
     * True once the top bar has been painted fully opaque. It lets the listener skip repainting
     * while the page stays scrolled past the header.
     */
    private boolean visible;
    private TextView tv_company_name,tv_company_Authinfo;
    private ImageView iv_company_level,iv_company_license;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbxx_detail_product);
        // Views are bound before the two loads start, so every field exists when the fetched data
        // is shown.
        initViews();
        GetMessageInfoById();
        GetCommentListByMessageId();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The pay button inherited from the base class is hidden on product pages.
        btn_pay.setVisibility(View.GONE);
        page_top = (RelativeLayout) findViewById(R.id.page_top);
        mImagePager = (ImageView) findViewById(R.id.mImagePager);
        scroll_view = (ObservableScrollView) findViewById(R.id.scroll_view);
        tv_bbxx_price_integral = (TextView) findViewById(R.id.tv_bbxx_price_integral);
        tv_bbxx_price_integral.setText("价        格：");
        txt_className = (TextView) findViewById(R.id.txt_className);
        txt_className_child = (TextView) findViewById(R.id.txt_className_child);
        txt_Details = (TextView) findViewById(R.id.txt_Details);
        txt_Inventory = (TextView) findViewById(R.id.txt_Inventory);
        txt_FunctionInfo = (TextView) findViewById(R.id.txt_FunctionInfo);
        txt_Parameter = (TextView) findViewById(R.id.txt_Parameter);
        txt_Explain = (TextView) findViewById(R.id.txt_Explain);
        txt_Brand = (TextView) findViewById(R.id.txt_Brand);
        TextView tv_danwei = (TextView) findViewById(R.id.tv_danwei);
        tv_danwei.setText("元/");
        ll_Detail = (LinearLayout) findViewById(R.id.ll_Detail);
        ll_Describe = (LinearLayout) findViewById(R.id.ll_Describe);
        ll_Inventory = (LinearLayout) findViewById(R.id.ll_Inventory);
        ll_FunctionInfo = (LinearLayout) findViewById(R.id.ll_FunctionInfo);
        ll_Parameter = (LinearLayout) findViewById(R.id.ll_Parameter);
        ll_Explain = (LinearLayout) findViewById(R.id.ll_Explain);
        ll_Brand = (LinearLayout) findViewById(R.id.ll_Brand);
        ll_className_child= (LinearLayout) findViewById(R.id.ll_className_child);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name_detail_bbxx);
        tv_company_Authinfo = (TextView) findViewById(R.id.tv_company_license_detail);
        tv_personal = (TextView) findViewById(R.id.tv_personal_name);
        iv_company_license = (ImageView) findViewById(R.id.iv_company_license);
        iv_company_level = (ImageView) findViewById(R.id.iv_cpmpany_level_detail);


        //按资源文件图片大小适配图标尺寸。
        Bitmap bitmap_lic = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_company_statue_no);
        // The auth badge is sized to the pixel dimensions of the decoded ic_company_statue_no
        // bitmap. The cast requires tv_company_Authinfo's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_company_Authinfo.getLayoutParams();
        params.width = bitmap_lic.getWidth();
        params.height = bitmap_lic.getHeight();
        tv_company_Authinfo.setLayoutParams(params);
        // The scroll listener drives the top bar's fade (see scrollViewListener).
        scroll_view.setScrollViewListener(scrollViewListener);
        ImmersionStatus.getInstance().setHeadPadding(this,page_top);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }
    @Override
    protected void setValue() {
        // The base values and images are set before the product-specific fields.
        super.setValue();
        setImageValue();
        if (listWDFBDetailBean!=null){
            if (listWDFBDetailBean.getCategoryClassInfo().getName() != null) {
                txt_className.setText(listWDFBDetailBean.getCategoryClassInfo().getName());
            } else {
                txt_className.setText("");
            }
            // Tags are joined with 、 and the trailing separator is cut off. For example, tags A
            // and B give "A、B、" and then "A、B". With no tags the whole sub-category row is hidden.
            if (listWDFBDetailBean.getTags()!=null&&!listWDFBDetailBean.getTags().isEmpty()){
                StringBuilder sb=new StringBuilder();
                for (int i = 0; i <listWDFBDetailBean.getTags().size() ; i++) {
                    String catName = listWDFBDetailBean.getTags().get(i).getName();
                    sb.append(catName).append("、");
                }
                String name = sb.toString();
                txt_className_child.setText(name.substring(0,name.length()-1));
            }else {
                ll_className_child.setVisibility(View.GONE);
            }
        }else{
            txt_className.setText("");
            txt_className_child.setText("");
        }
        CategoryProductInfo productInfoBean = listWDFBDetailBean.getProductInfo();
        if (productInfoBean != null) {
            // The outer test is the OR of the six per-field tests below, so ll_Detail is visible
            // only when at least one section will show. Inventory is tested without trim, so
            // whitespace-only inventory counts as present, unlike the other fields.
            if ((listWDFBDetailBean.getBaseInfo().getDetails() != null && !listWDFBDetailBean.getBaseInfo().getDetails().trim().equals(""))
                    || (productInfoBean.getInventory() != null && !productInfoBean.getInventory().equals(""))
                    || (productInfoBean.getFunctionInfo() != null && !productInfoBean.getFunctionInfo().trim().equals(""))
                    || (productInfoBean.getParameter() != null && !productInfoBean.getParameter().trim().equals(""))
                    || (productInfoBean.getExplain() != null && !productInfoBean.getExplain().trim().equals(""))
                    || (productInfoBean.getBrand() != null && !productInfoBean.getBrand().trim().equals(""))) {
                ll_Detail.setVisibility(View.VISIBLE);
                if (listWDFBDetailBean.getBaseInfo().getDetails() != null && !listWDFBDetailBean.getBaseInfo().getDetails().trim().equals("")) {
                    ll_Describe.setVisibility(View.VISIBLE);
                    txt_Details.setText(listWDFBDetailBean.getBaseInfo().getDetails());
                } else {
                    ll_Describe.setVisibility(View.GONE);
                }
                if (productInfoBean.getInventory() != null && !productInfoBean.getInventory().equals("")) {
                    ll_Inventory.setVisibility(View.VISIBLE);
                    txt_Inventory.setText(productInfoBean.getInventory());
                } else {
                    ll_Inventory.setVisibility(View.GONE);
                }
                if (productInfoBean.getFunctionInfo() != null && !productInfoBean.getFunctionInfo().trim().equals("")) {
                    ll_FunctionInfo.setVisibility(View.VISIBLE);
                    txt_FunctionInfo.setText(productInfoBean.getFunctionInfo());
                } else {
                    ll_FunctionInfo.setVisibility(View.GONE);
                }
                if (productInfoBean.getParameter() != null && !productInfoBean.getParameter().trim().equals("")) {
                    ll_Parameter.setVisibility(View.VISIBLE);
                    txt_Parameter.setText(productInfoBean.getParameter());
                } else {
                    ll_Parameter.setVisibility(View.GONE);
                }
                if (productInfoBean.getExplain() != null && !productInfoBean.getExplain().trim().equals("")) {
                    ll_Explain.setVisibility(View.VISIBLE);
                    txt_Explain.setText(productInfoBean.getExplain());
                } else {
                    ll_Explain.setVisibility(View.GONE);
                }
                if (productInfoBean.getBrand() != null && !productInfoBean.getBrand().trim().equals("")) {
                    ll_Brand.setVisibility(View.VISIBLE);
                    txt_Brand.setText(productInfoBean.getBrand());
                } else {
                    ll_Brand.setVisibility(View.GONE);
                }
            } else {
                ll_Detail.setVisibility(View.GONE);
            }
        } else {
            ll_Detail.setVisibility(View.GONE);
        }
        //个人名称等信息的显示
        if (listWDFBDetailBean.getAccountType()==1){//如果用户不是个人用户，显示公司相关信息
            tv_personal.setVisibility(View.INVISIBLE);
            setNameLicenseGrade();
        }else{//如果用户是个人用户，显示个人名称
            tv_personal.setVisibility(View.VISIBLE);
            SimpleUserInfo userInfo = listWDFBDetailBean.getUserInfo();
            if (userInfo!=null&&StringHelper.isNotEmpty(userInfo.getFullName())){
                tv_personal.setText(userInfo.getFullName());
            }else{
                tv_personal.setText("");
            }
        }
    }


    /**
     * 设置公司名称、等级和执照信息
     */
    private void setNameLicenseGrade() {
        tv_company_name.setText(listWDFBDetailBean.getEpInfo().getCaption());
        // Grades 0 to 6 map to their title icons; any other grade leaves the image as it was.
        int grade = listWDFBDetailBean.getEpInfo().getGrandinfo().getGrade();
        switch (grade) {
            case 0:
                iv_company_level.setImageResource(R.mipmap.ic_company_lv_title_0);
                break;
            case 1:
                iv_company_level.setImageResource(R.mipmap.ic_company_lv_title_1);
                break;
            case 2:
                iv_company_level.setImageResource(R.mipmap.ic_company_lv_title_2);
                break;
            case 3:
                iv_company_level.setImageResource(R.mipmap.ic_company_lv_title_3);
                break;
            case 4:
                iv_company_level.setImageResource(R.mipmap.ic_company_lv_title_4);
                break;
            case 5:
                iv_company_level.setImageResource(R.mipmap.ic_company_lv_title_5);
                break;
            case 6:
                iv_company_level.setImageResource(R.mipmap.ic_company_lv_title_6);
                break;

        }
        // Auth states 0 and 1 show the text badge and hide the license icon, and state 2 does the
        // reverse. Other values leave both views unchanged.
        switch (listWDFBDetailBean.getEpInfo().getAuthinfo()) {
            case 0:
                tv_company_Authinfo.setVisibility(View.VISIBLE);
                iv_company_license.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tv_company_Authinfo.setVisibility(View.VISIBLE);
                iv_company_license.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tv_company_Authinfo.setVisibility(View.INVISIBLE);
                iv_company_license.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Fades page_top in three bands of scroll offset y, where h is the header image height. Up to
     * h/3 the bar is transparent. While the bar's bottom edge stays within the image, alpha =
     * 255*(y - h/3)/(h/3*2 - barHeight). Beyond that the bar is fully opaque.
     */
    ObservableScrollView.ScrollViewListener scrollViewListener = new ObservableScrollView.ScrollViewListener() {
        @Override
        public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
            if (y <= mImagePager.getHeight() / 3) {
                int color = Color.argb(0,0,141,196);
                page_top.setBackgroundColor(color);
                visible = false;
            } else if (y > mImagePager.getHeight() / 3 && page_top.getHeight() + y <= mImagePager.getHeight()) {
                // Example with h = 900 and a bar 150 high: the band runs from y 300 to 750, and
                // alpha = 255*(y-300)/450. So y = 525 gives 127 after integer division, and y =
                // 750 gives 255. An alpha outside 0–255 is skipped rather than clamped.
                int alpha = 255 * (y - mImagePager.getHeight() / 3) / (mImagePager.getHeight() / 3 * 2 - page_top.getHeight());
                if (alpha >= 0 && alpha <= 255) {
                    int color = Color.argb(alpha,0,141,196);
                    page_top.setBackgroundColor(color);
                }
                visible = false;
            } else {
                // The opaque colour is set only once on entering this band, not on every scroll
                // event.
                if (!visible) {
                    int color = Color.argb(255,0,141,196);
                    page_top.setBackgroundColor(color);
                    visible = true;
                }
            }
        }
    };
}
