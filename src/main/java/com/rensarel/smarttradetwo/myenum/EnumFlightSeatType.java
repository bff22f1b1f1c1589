/*
 * Gives three seat filter choices, keys 0 to 2, with Chinese labels through IEnum. Each constant
 * has its own body in which getParentKey returns 0 and setParentKey does nothing, so the
 * interface's parent key is fixed at 0 for this enum.
 */
package com.rensarel.smarttradetwo.myenum;

public enum EnumFlightSeatType implements IEnum {
    Enum0(0, "不限") {
        @Override
        public int getParentKey() {
            return 0;
        }

        @Override
        public void setParentKey(int Parentkey) {

        }
    },

    Enum1(1, "经济舱/特价舱"){
        @Override
        public int getParentKey() {
            return 0;
        }

        @Override
        public void setParentKey(int Parentkey) {

        }
    },

    Enum2(2,"商务舱/头等舱"){
        @Override
        public int getParentKey() {
            return 0;
        }

        @Override
        public void setParentKey(int Parentkey) {

        }
    };



    /**
     * Read and written only by getParentkey and setParentkey, spelled with a lower-case k; the
     * interface method getParentKey never returns it.
     */
    private int parentkey;

    private int key;

    private String value;

    EnumFlightSeatType(int key, final String value) {
        this.key = key;
        this.value = value;
    }

    public static String getName(int key) {
        for (EnumFlightSeatType c : values()) {
            if (c.key == key) {
                return c.value;
            }
        }
        // Reached for any key other than 0, 1 or 2.
        return null;
    }

    public int getParentkey() {
        return parentkey;
    }

    public void setParentkey(int parentkey) {
        this.parentkey = parentkey;
    }

    @Override
    public int getKey() {
        return key;
    }

    @Override
    public void setKey(int key) {
        this.key = key;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }
}
