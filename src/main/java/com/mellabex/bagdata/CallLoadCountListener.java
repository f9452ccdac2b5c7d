/*
 * Confirm handler of the maximum-records dialog. It saves the picked count, stores whether every
 * call or only that count should load, and rewrites the host's textoCargar label to match. Then it
 * closes the dialog.
 */
package com.mellabex.bagdata;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import app.adapter.FormatHelper;
import app.qr.AppUtils;

public final class CallLoadCountListener implements View.OnClickListener
{
	public final AjustesLLamada.DialogoMaximoRegistro owner;
	/**
	 * values[0] is read at click time, so anything that writes the array after construction
	 * changes what gets saved.
	 */
	public final String[] values;
	public final RadioButton radioButton;
	public final Dialog dialog;

    public CallLoadCountListener(AjustesLLamada.DialogoMaximoRegistro owner, String[] values, RadioButton radioButton, Dialog dialog)
    {
    	this.owner = owner;
		this.values = values;
		this.radioButton = radioButton;
		this.dialog = dialog;
    }

	@Override
	public void onClick(View v) 
	{
	    // The count is written before the branch on both paths, so the unchecked branch reads back
	    // the value just stored.
	    owner.host.prefsMaxRegistro.edit().putString("keymaxregiss", values[0]).apply();
	    TextView textoCargar;
	    String texto;
	    // A checked radio button means loading every call; otherwise the label shows the stored
	    // count.
	    if (radioButton.isChecked()) 
	    {
	        AppUtils.savePreference(owner.host.prefsMaxRegistro, "keymaxregisst", "todo");
	        textoCargar = owner.host.textoCargar;
	        texto = "Cargar todas las llamadas";
	    } 
	    else 
	    {
	        AppUtils.savePreference(owner.host.prefsMaxRegistro, "keymaxregisst", "escoo");
	        textoCargar = owner.host.textoCargar;
	        // With keymaxregiss stored as "30" the label reads "Cargar 30 llamadas"; "50" is used
	        // only when the key is absent.
	        texto = FormatHelper.newStringBuilder("Cargar ").append(owner.host.prefsMaxRegistro.getString("keymaxregiss", "50")).append(" llamadas").toString();
	    }
	    textoCargar.setText(texto);
	    dialog.dismiss();
	}
}
