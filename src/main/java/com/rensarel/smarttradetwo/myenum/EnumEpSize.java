/*
 * Maps each team-size band to a numeric key and a display label. getName finds the label for a key
 * by scanning values().
 */
package com.rensarel.smarttradetwo.myenum;

/**
 * 企业（团队）规模。
 */
public enum EnumEpSize {
    //未填写
    None(0, "未填写"),
    //20人以下
    Below20(1, "20人以下"),
    //20-99人
    From20To99(2, "20-99人"),
    //100-499人
    From100To499(3, "100-499人"),
    //500-999人
    From500To999(4, "500-999人"),
    //1000人以上
    Above1000(5, "1000人以上");

    private int key;
    private String value;

    EnumEpSize(int key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * 根据Key取名字；未知的key取空串
     *
     * @param key
     * @return
     */
    public static String getName(int key) {
        // Linear scan over the six constants: key 3 returns the 100-499 label, and a key such as 9
        // matches nothing and falls through to the empty string.
        for (EnumEpSize c : EnumEpSize.values()) {
            if (c.key == key) {
                return c.value;
            }
        }
        return "";
    }
}
