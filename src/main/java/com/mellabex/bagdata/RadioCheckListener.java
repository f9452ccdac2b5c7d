/*
 * Click handler that checks its RadioButton, so tapping a related view selects that option.
 */
package com.mellabex.bagdata;

import android.view.View;
import android.widget.RadioButton;

public final class RadioCheckListener implements View.OnClickListener
{
    public final RadioButton radioButton;

    public RadioCheckListener(RadioButton radioButton)
    {
        this.radioButton = radioButton;
    }

    @Override
    public void onClick(View v) 
    {
        radioButton.setChecked(true);
    }
}
