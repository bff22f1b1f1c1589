/*
 * SortModel is a base class carrying one string that list sorting reads through its getter.
 */
package com.rensarel.smarttradetwo.sortlistviewtwo;

public class SortModel {
    protected String sortLetters;  //显示数据拼音的首字母

    public String getSortLetters()
    {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
