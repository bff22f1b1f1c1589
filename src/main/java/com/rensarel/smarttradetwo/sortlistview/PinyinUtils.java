/*
 * Maps a pinyin string to the section header of a sorted list, using only its first character. An
 * ASCII letter becomes its upper-case form ("beijing" gives "B"), "1" gives "热门", and an empty
 * string, "0" or anything else gives "定位".
 */
package com.rensarel.smarttradetwo.sortlistview;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 类描述：字符串相关工具类
 */
public class PinyinUtils {
    /**
     * 该拼音数据是作为列表取首字母排序用的
     * 
     * @param pinyin 拼音
     * @return 转换后的拼音（首字母大写）
     */
    public static String getFirstLetter(String pinyin) {
        String result = "";
        // 1、首先判断pinyin是否为空
        // 如果为空 直接返回"定位"
        if (TextUtils.isEmpty(pinyin)) {
            result = "定位";
        } else {
            // 2、如果pinyin不为空
            // 获取首个字符
            String first = pinyin.substring(0, 1);
            // 3、正则表达式 ^[A-Za-z]+$ 匹配英文字母
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            // 4、判断first 是否符合正则表达式的规则
            if (pattern.matcher(first).matches()) {
                // 5、返回大写的首字母
                result = first.toUpperCase();
            } else if("0".equals(first)){
                result="定位";
            } else if("1".equals(first)){
                result="热门";
            } else{
                result = "定位";
            }
        }
        return result;
    }
}
