/*
 * Connects the views of the city multi-select screen to their fields: bind looks up each view by
 * id in the given source through the Finder, casts it to the field's type and stores it on the
 * target, and unbind sets the same nine fields back to null.
 */
package com.rensarel.smarttradetwo.activity.team;

import android.view.View;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

public class ActivityPowerCtiyMultiSelect$$ViewBinder<T extends ActivityPowerCtiyMultiSelect>
        implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws when the id is missing from the source, and the description string
     * names the field in that error.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.layout_chooseAll, "field 'layoutChooseAll'");
        target.layoutChooseAll = finder.castView(view, R.id.layout_chooseAll, "field 'layoutChooseAll'");
        view = finder.findRequiredView(source, R.id.iv_choose, "field 'iv_choose'");
        target.iv_choose = finder.castView(view, R.id.iv_choose, "field 'iv_choose'");
        view = finder.findRequiredView(source, R.id.line_select, "field 'line_select'");
        // This field is declared as a plain View, so it is stored without a cast.
        target.line_select = view;
        view = finder.findRequiredView(source, R.id.swipe_target, "field 'lv_citys'");
        // The list field is bound from the swipe_target id, not from an id named after the field.
        target.lv_citys = finder.castView(view, R.id.swipe_target, "field 'lv_citys'");
        view = finder.findRequiredView(source, R.id.img_keySearch, "field 'img_keySearch'");
        target.img_keySearch = finder.castView(view, R.id.img_keySearch, "field 'img_keySearch'");
        view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
        target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
        view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
        target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
        view = finder.findRequiredView(source, R.id.side_letter_bar, "field 'sideLetterBar'");
        target.sideLetterBar = finder.castView(view, R.id.side_letter_bar, "field 'sideLetterBar'");
        view = finder.findRequiredView(source, R.id.tv_overlay, "field 'tv_overlay'");
        target.tv_overlay = finder.castView(view, R.id.tv_overlay, "field 'tv_overlay'");
    }

    /**
     * Clears every field that bind set, so the target holds no view references afterwards.
     */
    @Override public void unbind(T target) {
        target.layoutChooseAll = null;
        target.iv_choose = null;
        target.line_select = null;
        target.lv_citys = null;
        target.img_keySearch = null;
        target.et_search = null;
        target.swipeToLoadLayout = null;
        target.sideLetterBar = null;
        target.tv_overlay = null;
    }
}
