/*
 * Connects ActivityHouseRentSearchMain's view fields to its layout and later releases them. bind
 * looks up each view by resource id through the ButterKnife Finder and casts it to the field's
 * type. The description string passed with each lookup is what the Finder uses to name the field
 * in its error when a required view is absent. unbind clears the same fields afterwards.
 */
package com.rensarel.smarttradetwo.activity.house_short_rent;

import android.support.percent.PercentRelativeLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;

public class ActivityHouseRentSearchMain$$ViewBinder<T extends com.rensarel.smarttradetwo.activity.house_short_rent.ActivityHouseRentSearchMain> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required, so a layout without one of these ids makes bind fail instead
    // of leaving the field null.
    view = finder.findRequiredView(source, R.id.prlyt_title, "field 'prlyt_title'");
    target.prlyt_title = finder.castView(view, R.id.prlyt_title, "field 'prlyt_title'");
    view = finder.findRequiredView(source, R.id.layout_search, "field 'layout_search'");
    target.layout_search = finder.castView(view, R.id.layout_search, "field 'layout_search'");
    view = finder.findRequiredView(source, R.id.et_house, "field 'et_house'");
    target.et_house = finder.castView(view, R.id.et_house, "field 'et_house'");
    view = finder.findRequiredView(source, R.id.img_keySearch, "field 'img_keySearch'");
    target.img_keySearch = finder.castView(view, R.id.img_keySearch, "field 'img_keySearch'");
    // The resource id is tv_allHouse but the target field is tv_allhouse, so renaming either side
    // means changing both the id and the field reference here.
    view = finder.findRequiredView(source, R.id.tv_allHouse, "field 'tv_allhouse'");
    target.tv_allhouse = finder.castView(view, R.id.tv_allHouse, "field 'tv_allhouse'");
    view = finder.findRequiredView(source, R.id.tv_speedyHouse, "field 'tv_speedyHouse'");
    target.tv_speedyHouse = finder.castView(view, R.id.tv_speedyHouse, "field 'tv_speedyHouse'");
    view = finder.findRequiredView(source, R.id.tv_orderlive, "field 'tv_orderlive'");
    target.tv_orderlive = finder.castView(view, R.id.tv_orderlive, "field 'tv_orderlive'");
    view = finder.findRequiredView(source, R.id.mDrawerLayout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.mDrawerLayout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    view = finder.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
    target.view_empty = finder.castView(view, R.id.view_empty, "field 'view_empty'");
    // m_include is stored as a plain View with no castView step, so any view type with this id is
    // accepted.
    view = finder.findRequiredView(source, R.id.m_include, "field 'm_include'");
    target.m_include = view;
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the eleven fields that bind assigned. The target then keeps no references to
    // views from the layout that was bound.
    target.prlyt_title = null;
    target.layout_search = null;
    target.et_house = null;
    target.img_keySearch = null;
    target.tv_allhouse = null;
    target.tv_speedyHouse = null;
    target.tv_orderlive = null;
    target.mDrawerLayout = null;
    target.swipeToLoadLayout = null;
    target.view_empty = null;
    target.m_include = null;
  }
}
