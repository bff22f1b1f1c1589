/*
 * Looks up every view that ActivityOrderDetail needs from its layout by resource id and stores
 * each one in the matching field of the target, then clears those same fields again. bind runs
 * when the activity calls ButterKnife.bind(this) after setContentView, with the activity as the
 * source. Each lookup is required, so a layout missing any of these ids makes the finder throw
 * instead of leaving a field null. unbind nulls all 23 fields so the target stops holding
 * references to the views.
 */
package com.rensarel.smarttradetwo.activity.house_short_rent;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

/**
 * The type parameter lets the same binder fill fields on ActivityOrderDetail or a subclass of it,
 * since it only touches fields that class declares.
 */
public class ActivityOrderDetail$$ViewBinder<T extends ActivityOrderDetail> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // A single local is reused for every lookup, because each view is only needed until it has
        // been cast and stored.
        View view;
        view = finder.findRequiredView(source, R.id.bottombtn, "field 'bottombtn'");
        // castView casts to the declared type of the field, so a view of another class under this
        // id in the layout fails here rather than later, when the activity uses the field.
        target.bottombtn = finder.castView(view, R.id.bottombtn, "field 'bottombtn'");

        view = finder.findRequiredView(source, R.id.tv_dingdanzhuangtai, "field 'tvDingdanzhuangtai'");
        target.tvDingdanzhuangtai = finder.castView(view, R.id.tv_dingdanzhuangtai, "field 'tvDingdanzhuangtai'");

        view = finder.findRequiredView(source, R.id.tv_dingdanjianyi, "field 'tvDingdanjianyi'");
        target.tvDingdanjianyi = finder.castView(view, R.id.tv_dingdanjianyi, "field 'tvDingdanjianyi'");

        view = finder.findRequiredView(source, R.id.ima_headurl, "field 'imaHeadurl'");
        target.imaHeadurl = finder.castView(view, R.id.ima_headurl, "field 'imaHeadurl'");

        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");

        view = finder.findRequiredView(source, R.id.tv_dizhi, "field 'tvDizhi'");
        target.tvDizhi = finder.castView(view, R.id.tv_dizhi, "field 'tvDizhi'");

        view = finder.findRequiredView(source, R.id.tv_menpai, "field 'tvMenpai'");
        target.tvMenpai = finder.castView(view, R.id.tv_menpai, "field 'tvMenpai'");

        view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
        target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");

        view = finder.findRequiredView(source, R.id.tv_personnumber, "field 'tvPersonnumber'");
        target.tvPersonnumber = finder.castView(view, R.id.tv_personnumber, "field 'tvPersonnumber'");

        // llButton and rightview are bound like the rest even though ActivityOrderDetail never
        // reads them, so both ids must still exist in the layout.
        view = finder.findRequiredView(source, R.id.ll_button, "field 'llButton'");
        target.llButton = finder.castView(view, R.id.ll_button, "field 'llButton'");

        view = finder.findRequiredView(source, R.id.rightview, "field 'rightview'");
        target.rightview = finder.castView(view, R.id.rightview, "field 'rightview'");

        view = finder.findRequiredView(source, R.id.tv_cancelorder, "field 'tvCancelorder'");
        target.tvCancelorder = finder.castView(view, R.id.tv_cancelorder, "field 'tvCancelorder'");

        view = finder.findRequiredView(source, R.id.tv_fangfei, "field 'tvFangfei'");
        target.tvFangfei = finder.castView(view, R.id.tv_fangfei, "field 'tvFangfei'");

        view = finder.findRequiredView(source, R.id.tv_zonge, "field 'tvZonge'");
        target.tvZonge = finder.castView(view, R.id.tv_zonge, "field 'tvZonge'");

        view = finder.findRequiredView(source, R.id.tv_ewaifeiyong, "field 'tvEwaifeiyong'");
        target.tvEwaifeiyong = finder.castView(view, R.id.tv_ewaifeiyong, "field 'tvEwaifeiyong'");

        view = finder.findRequiredView(source, R.id.tv_dingdansuosu, "field 'tvDingdansuosu'");
        target.tvDingdansuosu = finder.castView(view, R.id.tv_dingdansuosu, "field 'tvDingdansuosu'");

        view = finder.findRequiredView(source, R.id.ll_zaixiankefu, "field 'llZaixiankefu'");
        target.llZaixiankefu = finder.castView(view, R.id.ll_zaixiankefu, "field 'llZaixiankefu'");

        view = finder.findRequiredView(source, R.id.ll_bodadianhua, "field 'llBodadianhua'");
        target.llBodadianhua = finder.castView(view, R.id.ll_bodadianhua, "field 'llBodadianhua'");
        view = finder.findRequiredView(source, R.id.tv_lianxiren, "field 'tvLianxiren'");
        target.tvLianxiren = finder.castView(view, R.id.tv_lianxiren, "field 'tvLianxiren'");

        view = finder.findRequiredView(source, R.id.tv_shouji, "field 'tvShouji'");
        target.tvShouji = finder.castView(view, R.id.tv_shouji, "field 'tvShouji'");

        view = finder.findRequiredView(source, R.id.tv_kouchuweiyuejin, "field 'tvKouchuweiyuejin'");
        target.tvKouchuweiyuejin = finder.castView(view, R.id.tv_kouchuweiyuejin, "field 'tvKouchuweiyuejin'");

        view = finder.findRequiredView(source, R.id.tv_dingdanid, "field 'tvDingdanid'");
        target.tvDingdanid = finder.castView(view, R.id.tv_dingdanid, "field 'tvDingdanid'");

        // The RecyclerView is bound last; ActivityOrderDetail sets its layout manager and adapter
        // only after all the text fields are filled.
        view = finder.findRequiredView(source, R.id.mRecycleView, "field 'mRecycleView'");
        target.mRecycleView = finder.castView(view, R.id.mRecycleView, "field 'mRecycleView'");

    }

    @Override
    public void unbind(T target) {
        target.bottombtn = null;
        target.tvDingdanzhuangtai = null;
        target.tvDingdanjianyi = null;
        target.imaHeadurl = null;
        target.tvName = null;
        target.tvDizhi = null;
        target.tvMenpai = null;
        target.tvDate = null;
        target.tvPersonnumber = null;
        target.llButton = null;
        target.rightview = null;
        target.tvCancelorder = null;
        target.tvFangfei = null;
        target.tvZonge = null;
        target.tvEwaifeiyong = null;
        target.tvDingdansuosu = null;
        target.llZaixiankefu = null;
        target.llBodadianhua = null;
        target.tvLianxiren = null;
        target.tvShouji = null;
        target.tvKouchuweiyuejin = null;
        target.tvDingdanid = null;
        target.mRecycleView = null;
    }
}
