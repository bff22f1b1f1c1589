/*
 * Supplies layout codes for publish form items and a table of their display labels read from
 * string resources.
 */
package com.rensarel.smarttradetwo.bean.publish;

import android.content.Context;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseApplication;

/**
 * 信息发布属性值
 *
 */
public interface PublishInfoItemText {
    /**
     * As an interface field this is static and final, set when the interface is first initialised,
     * so the BaseApplication instance must exist by then. Reading only the int constants below,
     * which are compile-time constants, does not trigger that initialisation.
     */
    Context ctx = BaseApplication.getInstance().getApplicationContext();

    // item布局
    int INPUT_PRICE = -1;// 价格
    int INPUT = 0;// 输入框
    int ARROW_ORG=1;//发布的企业
    int ARROW_CATEGORY = 2;// 参数框
    int ARROW_CATEGORY_CHIILD = 3;// 参数框
    int ARROW_CITY = 4;// 城市
    int ARROW_DISTRICT = 5;// 区县

    /**
     * Labels are resolved once, in the locale active at initialisation. Indexes 1 to 3 match
     * ARROW_ORG, ARROW_CATEGORY and ARROW_CATEGORY_CHIILD, but index 4 is R.string.jiage while
     * ARROW_CITY is 4.
     */
    String[] typeName = {ctx.getString(R.string.title),
            ctx.getString(R.string.publish_org),
            ctx.getString(R.string.info_category),
            ctx.getString(R.string.info_category_child),
            ctx.getString(R.string.jiage),
            ctx.getString(R.string.company_city_str),
            ctx.getString(R.string.district),
            ctx.getString(R.string.product_explan),
            ctx.getString(R.string.product_surplus),
            ctx.getString(R.string.product_function),
            ctx.getString(R.string.product_parameter),
            ctx.getString(R.string.product_send_address),
            ctx.getString(R.string.product_use_explan),
            ctx.getString(R.string.product_brand_introduction),
            ctx.getString(R.string.add_remark)};
}
