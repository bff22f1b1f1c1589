/*
 * Connects the customer-list activity's seven annotated view fields to the views in its inflated
 * layout. bind looks up each id through the ButterKnife finder, which throws when a required view
 * is missing, casts the view to the field's type and stores it in the target. unbind clears the
 * same fields. The activity calls ButterKnife.bind right after setContentView, so the fields are
 * set before initViews reads them.
 */
package com.rensarel.smarttradetwo.activity.customer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;

public class ActivityListOrgCustomer$$ViewBinder<T extends ActivityListOrgCustomer> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.edt_filter, "field 'edtFilter'");
        target.edtFilter = finder.castView(view, R.id.edt_filter, "field 'edtFilter'");
        view = finder.findRequiredView(source, R.id.ll_filter, "field 'llFilter'");
        target.llFilter = finder.castView(view, R.id.ll_filter, "field 'llFilter'");
        view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRecycleView'");
        target.mRecycleView = finder.castView(view, R.id.swipe_target, "field 'mRecycleView'");
        view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
        target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
        view = finder.findRequiredView(source, R.id.ima_search, "field 'imaSearch'");
        target.imaSearch = finder.castView(view, R.id.ima_search, "field 'imaSearch'");
        view = finder.findRequiredView(source, R.id.tv_orgTitle, "field 'tvOrgTitle'");
        target.tvOrgTitle = finder.castView(view, R.id.tv_orgTitle, "field 'tvOrgTitle'");
        view = finder.findRequiredView(source, R.id.shadowView, "field 'shadowView'");
        // shadowView is declared as a plain View, so the view that was found is stored without a
        // cast.
        target.shadowView = view;
    }

    @Override
    public void unbind(T target) {
        // After this runs, each of these fields reads as null until bind runs again.
        target.edtFilter = null;
        target.llFilter = null;
        target.mRecycleView = null;
        target.swipeToLoadLayout = null;
        target.imaSearch = null;
        target.tvOrgTitle = null;
        target.shadowView = null;
    }
}
