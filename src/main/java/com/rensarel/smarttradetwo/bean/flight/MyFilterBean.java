/*
 * Filter choice whose text is fixed at construction, while its tick state can be flipped through
 * setCheck. It keeps no link to the other choices, so single-choice behaviour must be handled by
 * the caller.
 */
package com.rensarel.smarttradetwo.bean.flight;

import java.io.Serializable;

/**
 * One choice of the flight filter: its text and whether it is ticked.
 */
public class MyFilterBean implements Serializable {
    private String Text;
    private boolean Check;

    public MyFilterBean(String text, boolean check) {
        Text = text;
        Check = check;
    }

    public String getText() {
        return Text;
    }

    public boolean isCheck() {
        return Check;
    }

    public void setCheck(boolean check) {
        Check = check;
    }
}
