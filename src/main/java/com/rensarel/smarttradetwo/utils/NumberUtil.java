/*
 * Converts between int values and Chinese numerals in both directions. Number to text splits the
 * value into four-digit sections from the low end, has sectionToChinese render each section with
 * 十/百/千, appends the section unit 万 or 亿, and puts 零 between sections where a gap needs it. Text
 * to number first drops every 零, then splits the string at 亿 and 万. sectionChinese sums each part
 * using the Tool lookup map, and the parts are scaled by 100000000 and 10000. The Tool tables are
 * static and are only read after their static block has run.
 */
package com.rensarel.smarttradetwo.utils;

import java.util.HashMap;

public class NumberUtil {

    /**
     * 常用工具绑定
     */
    private static class Tool {

        /**
         * china字符
         */
        static String[] chnNumChar = {"零","一","二","三","四","五","六","七","八","九"};// 用来保存0-9的汉字
        static char[] chnNumChinese = {'零','一','二','三','四','五','六','七','八','九'};
        /**
         * Indexed by section position counted from the low end: 0 for units, 1 for 万, 2 for 亿. An
         * int has at most three four-digit sections (2147483647), so parseNumberToChinese never
         * reaches index 3.
         */
        static String[] chnUnitSection = {
                "",
                "万",
                "亿",
                "万亿",
        }; //对应节的节权
        static String[] chnUnitChar = {
                "",
                "十",
                "百",
                "千",
        }; // 对应section的权


        /**
         * Maps each digit character to 0–9 and 十/百/千 to 10/100/1000. 万 and 亿 are absent because
         * parseChineseToNumber splits on them before any lookup.
         */
        static HashMap<Character,Integer> intList = new HashMap<>();

        static{
            for (int i = 0; i < chnNumChar.length; i++) {
                intList.put(chnNumChinese[i],i);
            }
                intList.put('十',Integer.valueOf(10));
                intList.put('百',Integer.valueOf(100));
                intList.put('千',Integer.valueOf(1000));
        }
    }


    /**
     * 阿拉伯数字转换成汉字
     */
    public static String parseNumberToChinese(int num){
        String All = "";

        if(num == 0){
            All = "零";
        }else if(num > 9 && num < 20){
            int twonum = num%10;
            All = Tool.chnUnitChar[1]+(twonum==0 ? "" : Tool.chnNumChar[twonum]);
        }else{
            int unitPos = 0;
            String chineseNum = "";
            boolean needZero = false;

            // A negative num never enters the loop, so the result is an empty string.
            while(num > 0){
                int section = num % 10000;
                // needZero was set by the lower section and puts 零 between this section and it.
                // For 10050, section 50 sets needZero, then section 1 becomes 一万, giving 一万零五十.
                if(needZero){
                    All = Tool.chnNumChar[0] + All;
                }
                chineseNum = sectionToChinese(section,chineseNum);
                if(section != 0){
                    String strIns = Tool.chnUnitSection[unitPos];
                    chineseNum = chineseNum + strIns;
                }else{
                    String strIns = Tool.chnUnitSection[0];
                    chineseNum = strIns + chineseNum;
                }
                All = chineseNum + All;
                chineseNum = "";
                // A nonzero section under 1000 has no thousands digit, so the next higher section
                // must be followed by 零.
                if(section < 1000 && section > 0)
                     needZero = true;
                else
                    needZero = false;

                num = num/10000;
                unitPos++;

            }

        }
        return All;

    }

    private static String sectionToChinese(int num,String chnStr){
        // Starting true suppresses trailing zeros. After a nonzero digit, one 零 is written for a
        // run of zeros, so 105 gives 一百零五 and 100 gives 一百.
        boolean needZero = true;
        int unitPos = 0;
        while(num > 0){
            int v = num%10;
            if(v == 0){
                if(!needZero){
                    needZero = true;
                    chnStr = Tool.chnNumChar[0] + chnStr;
                }
            }else{
                String str = Tool.chnNumChar[v];
                str = str + Tool.chnUnitChar[unitPos];
                chnStr = str + chnStr;
                needZero = false;
            }
            unitPos++;

            num = num/10;
        }
        return chnStr;
    }

    /**
     * 汉字转换成阿拉伯数字
     */
    public static int parseChineseToNumber(String str){
        String part1 = "";
        String part2 = "";
        String part3 = "";
        int k = 0;
        boolean dealFlag = true;
        for(int i = 0;i<str.length();i++){
            if('零' == str.charAt(i)){
                str = str.substring(0,i)+str.substring(i+1);

            }
        }
        String chineseNum = str;
        for(int i =0;i<chineseNum.length();i++){

            // Text before 亿 becomes the 亿 part, and k marks where the 万 part starts. Text after 万
            // becomes the low part.
            if(chineseNum.charAt(i) == '亿'){
                part1 = chineseNum.substring(0,i);
                k = i + 1;
                dealFlag = false;
            }
            if(chineseNum.charAt(i) == '万'){

                part2 = chineseNum.substring(k,i);
                part3 = str.substring(i + 1);

                dealFlag = false;
            }
        }
        // With neither 亿 nor 万 present, the whole string is one low section.
        if(dealFlag)
            part3 = chineseNum;
        return sectionChinese(part1)*100000000+sectionChinese(part2)*10000+sectionChinese(part3);
    }


    private static int sectionChinese(String chineseNum) {
        int value = 0;
        int sectionNum = 0;
        for (int i = 0; i < chineseNum.length(); i++) {
            // A character outside intList makes get return null, and the unboxing then throws
            // NullPointerException. An empty part returns 0.
            int v = Tool.intList.get(chineseNum.charAt(i));
            if (v == 10 || v == 100 || v == 1000) {
                // 单位前无数字时（如"十五"）按一计
                sectionNum = (sectionNum == 0 ? 1 : sectionNum) * v;
                value = value + sectionNum;
            } else {
                // A digit is added directly only when it is the last character; otherwise it waits
                // for the next unit. For 三百二十: 3, then 300 is added, 2, then 20 is added, total
                // 320.
                if(i == chineseNum.length() - 1)
                    value += v;
                else
                    sectionNum = v;
            }
        }
        return value;
    }
}
