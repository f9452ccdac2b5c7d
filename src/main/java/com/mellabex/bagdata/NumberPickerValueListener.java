/*
 * Value-change listener for a NumberPicker. It writes each new value as a string into the first
 * slot of the given array and checks the linked radio button, so picking a number also selects
 * that option.
 */
package com.mellabex.bagdata;

import android.widget.NumberPicker;
import android.widget.RadioButton;
import app.adapter.FormatHelper;

public final class NumberPickerValueListener implements NumberPicker.OnValueChangeListener
{
    public final String[] values;
    public final RadioButton radioButton;

    public NumberPickerValueListener(String[] values, RadioButton radioButton)
    {
        this.values = values;
        this.radioButton = radioButton;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int val) 
    {
        values[0] = FormatHelper.concatWithIntAndSuffix("", val, "");
        radioButton.setChecked(true);
    }
}
