/*
 * Wires the views of ActivityShDetail's layout into that activity's fields and releases them
 * again. bind looks up each view by its resource id through the finder, which throws for a missing
 * view and uses the quoted field description in its message. castView then converts the view to
 * the field's declared type. unbind sets the same fields back to null. ButterKnife.bind(this) in
 * onCreate triggers bind and ButterKnife.unbind(this) in onDestroy triggers unbind, so the fields
 * are only usable between those two calls.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.widgets.RoundImageView;

public class ActivityShDetail$$ViewBinder<T extends ActivityShDetail> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The plain View field needs no cast, so the lookup result is assigned directly.
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = view;
    view = finder.findRequiredView(source, R.id.ima_picture, "field 'imaPicture'");
    target.imaPicture = finder.castView(view, R.id.ima_picture, "field 'imaPicture'");
    view = finder.findRequiredView(source, R.id.txt_shname, "field 'txtShname'");
    target.txtShname = finder.castView(view, R.id.txt_shname, "field 'txtShname'");
    view = finder.findRequiredView(source, R.id.ll_shname, "field 'llShname'");
    target.llShname = finder.castView(view, R.id.ll_shname, "field 'llShname'");
    view = finder.findRequiredView(source, R.id.txt_phone, "field 'txtPhone'");
    target.txtPhone = finder.castView(view, R.id.txt_phone, "field 'txtPhone'");
    view = finder.findRequiredView(source, R.id.ll_phone, "field 'llPhone'");
    target.llPhone = finder.castView(view, R.id.ll_phone, "field 'llPhone'");
    view = finder.findRequiredView(source, R.id.txt_shaddress, "field 'txtShaddress'");
    target.txtShaddress = finder.castView(view, R.id.txt_shaddress, "field 'txtShaddress'");
    view = finder.findRequiredView(source, R.id.ll_shaddress, "field 'llShaddress'");
    target.llShaddress = finder.castView(view, R.id.ll_shaddress, "field 'llShaddress'");
    view = finder.findRequiredView(source, R.id.txt_lastdate, "field 'txtLastdate'");
    target.txtLastdate = finder.castView(view, R.id.txt_lastdate, "field 'txtLastdate'");
    view = finder.findRequiredView(source, R.id.ll_lastdate, "field 'llLastdate'");
    target.llLastdate = finder.castView(view, R.id.ll_lastdate, "field 'llLastdate'");
    // The list is bound from the swipe_target id, the id the SwipeToLoadLayout library looks for
    // as its scrolled content view, rather than from an id named after the field.
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.swipe_target, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    view = finder.findRequiredView(source, R.id.ll_gen, "field 'llGen'");
    target.llGen = finder.castView(view, R.id.ll_gen, "field 'llGen'");
    view = finder.findRequiredView(source, R.id.btn_user, "field 'btnUser'");
    target.btnUser = finder.castView(view, R.id.btn_user, "field 'btnUser'");
    view = finder.findRequiredView(source, R.id.btn_org, "field 'btnOrg'");
    target.btnOrg = finder.castView(view, R.id.btn_org, "field 'btnOrg'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is cleared here, which drops the activity's references to its view
    // tree after destroy; any later access to these fields would hit null.
    target.view = null;
    target.imaPicture = null;
    target.txtShname = null;
    target.llShname = null;
    target.txtPhone = null;
    target.llPhone = null;
    target.txtShaddress = null;
    target.llShaddress = null;
    target.txtLastdate = null;
    target.llLastdate = null;
    target.mListView = null;
    target.swipeToLoadLayout = null;
    target.llGen = null;
    target.btnUser = null;
    target.btnOrg = null;
  }
}
