/*
 * Month picker built on the Holo light spinner DatePickerDialog, with the day column hidden and
 * the day fixed at 1.
 */
package com.rensarel.smarttradetwo.widgets;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * A year-and-month picker: the spinner date picker without its day column (the day passed back is 1).
 */
public class MyDataPickerDialog extends DatePickerDialog {

    public MyDataPickerDialog(Context context, OnDateSetListener listener, int year, int month) {
        super(context, android.R.style.Theme_Holo_Light_Dialog, listener, year, month, 1);
        // Finds the day spinner by its framework id; if the lookup returns null, the day column
        // stays visible.
        View day = getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
        if (day != null) {
            day.setVisibility(View.GONE);
        }
    }
}
