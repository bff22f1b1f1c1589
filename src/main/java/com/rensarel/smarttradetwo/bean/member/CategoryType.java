/*
 * Category tree node implementing two UI-layer interfaces: getTitle and getData both return
 * Caption, getValue returns Id, and getChildren exposes the nested CategoryTypeDetailList. The
 * isSelect flag holds selection state, and SortCategoryType orders nodes by their Sort field.
 */
package com.rensarel.smarttradetwo.bean.member;

import com.rensarel.smarttradetwo.adapter.publish.PublishChooseClassAdapter;
import com.rensarel.smarttradetwo.widgets.popupwindow.MultilevelUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class CategoryType implements MultilevelUtil.Multilevel,PublishChooseClassAdapter.ChooseMulitExtra,Serializable{

    private String Id,Cat,Describe,Caption,ParentId,ImgUrl;
    private int Sort;
    /**
     * Package-private, unlike the other fields; the children are CategoryType as well, so the tree
     * can nest to any depth.
     */
    ArrayList<CategoryType> CategoryTypeDetailList;
    private boolean isSelect;
    @Override
    public String getData() {
        return Caption;
    }

    @Override
    public boolean isSelect() {
        return isSelect;
    }

    @Override
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }
    public String getId() {
        return Id;
    }
    public void setId(String id) {
        Id = id;
    }
    public ArrayList<CategoryType> getCategoryTypeDetailList() {
        return CategoryTypeDetailList;
    }
    public void setCategoryTypeDetailList(ArrayList<CategoryType> categoryTypeDetailList) {
        CategoryTypeDetailList = categoryTypeDetailList;
    }
    public String getDescribe() {
        return Describe;
    }
    public void setDescribe(String describe) {
        Describe = describe;
    }
    public String getCat() {
        return Cat;
    }
    public void setCat(String cat) {
        Cat = cat;
    }
    public int getSort() {
        return Sort;
    }
    public void setSort(int sort) {
        Sort = sort;
    }
    public String getCaption() {
        return Caption;
    }
    public void setCaption(String caption) {
        Caption = caption;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    @Override
    public String getTitle() {
        return Caption;
    }

    /**
     * With no children set, each call returns a new empty ArrayList without storing it, so items
     * added to that list are lost; the raw List type also drops the element type.
     */
    @Override
    public List getChildren() {
        return CategoryTypeDetailList==null?new ArrayList<>():CategoryTypeDetailList;
    }

    @Override
    public String getValue() {
        return Id;
    }

    /**
     * Inner rather than static, so creating one needs an enclosing instance, as in node.new
     * SortCategoryType(). It sorts ascending by Sort: comparing Sort 3 with Sort 5 gives -2, which
     * puts the first node ahead.
     */
    public class SortCategoryType implements Comparator<CategoryType> {
        @Override
        public int compare(CategoryType o1, CategoryType o2) {
            return o1.getSort()-o2.getSort();
        }
    }
}
