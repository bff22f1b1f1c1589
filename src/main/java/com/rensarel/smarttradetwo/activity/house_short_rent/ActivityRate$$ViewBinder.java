/*
 * Copies the views of an ActivityRate screen into its fields and clears them again. bind looks up
 * each of seventeen view ids in the given source through the ButterKnife Finder, casts each view
 * to the field's declared type and stores it on the target. unbind sets the same seventeen fields
 * back to null. ButterKnife.bind(this) in ActivityRate finds this binder by its class name after
 * setContentView, so that layout must already hold every id listed here.
 */
package com.rensarel.smarttradetwo.activity.house_short_rent;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.widgets.RatingBar;

/**
 * Finder类作用在于将数据与读取源，也就是View或者Activity对象绑定起来的作用，
 * ViewBinder实例对象作用在于将第一步找到的数据和需要绑定的变量相关联起来的作用，
 */
public class ActivityRate$$ViewBinder<T extends ActivityRate> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of calls fails fast. findRequiredView throws when the id is absent from the
     * source, and castView throws when the view is not of the field's type. The quoted string
     * names the field in that error, so a layout change shows up at bind time and not later as a
     * null field.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One holder is reused for every lookup, and each block overwrites it before the cast, so
        // no view carries over to the next field.
        View view;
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

        view = finder.findRequiredView(source, R.id.ll_button, "field 'llButton'");
        target.llButton = finder.castView(view, R.id.ll_button, "field 'llButton'");

        view = finder.findRequiredView(source, R.id.rightview, "field 'rightview'");
        target.rightview = finder.castView(view, R.id.rightview, "field 'rightview'");

        view = finder.findRequiredView(source, R.id.tv_orderagain, "field 'tvOrderagain'");
        target.tvOrderagain = finder.castView(view, R.id.tv_orderagain, "field 'tvOrderagain'");

        view = finder.findRequiredView(source, R.id.textView2, "field 'textView2'");
        target.textView2 = finder.castView(view, R.id.textView2, "field 'textView2'");

        // The five rating widgets are the project's own RatingBar, not the Android one.
        // ActivityRate reads their chosen star counts when it posts the review.
        view = finder.findRequiredView(source, R.id.rateone, "field 'rateone'");
        target.rateone = finder.castView(view, R.id.rateone, "field 'rateone'");

        view = finder.findRequiredView(source, R.id.ratetwo, "field 'ratetwo'");
        target.ratetwo = finder.castView(view, R.id.ratetwo, "field 'ratetwo'");

        view = finder.findRequiredView(source, R.id.ratethree, "field 'ratethree'");
        target.ratethree = finder.castView(view, R.id.ratethree, "field 'ratethree'");

        view = finder.findRequiredView(source, R.id.ratefour, "field 'ratefour'");
        target.ratefour = finder.castView(view, R.id.ratefour, "field 'ratefour'");

        view = finder.findRequiredView(source, R.id.ratefive, "field 'ratefive'");
        target.ratefive = finder.castView(view, R.id.ratefive, "field 'ratefive'");

        view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
        target.editText = finder.castView(view, R.id.editText, "field 'editText'");

        view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
        target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    }

    /**
     * Drops every reference taken in bind so the activity no longer holds its views. Any of these
     * fields read after unbinding is null.
     */
    @Override
    public void unbind(T target) {
        target.imaHeadurl = null;
        target.tvName = null;
        target.tvDizhi = null;
        target.tvMenpai = null;
        target.tvDate = null;
        target.tvPersonnumber = null;
        target.llButton = null;
        target.rightview = null;
        target.tvOrderagain = null;
        target.textView2 = null;
        target.rateone = null;
        target.ratetwo = null;
        target.ratethree = null;
        target.ratefour = null;
        target.ratefive = null;
        target.editText = null;
        target.btnOk = null;
    }
}
