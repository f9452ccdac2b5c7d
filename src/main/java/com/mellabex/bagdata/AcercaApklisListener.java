/*
 * Fills the host activity's shared dialog fields with the store entry's image, texts and the
 * "Apklis" extra tag, then creates a ThemeDialog through the host, so every field is set before
 * that construction.
 */
package com.mellabex.bagdata;

import android.view.View;

public final class AcercaApklisListener implements View.OnClickListener
{
    public final AcercadeActivity activity ;
    public AcercaApklisListener(final AcercadeActivity _host)
    { activity=_host; }
    @Override
    public final void onClick(View v)
    {
        // The preference under key "a" equal to "1" picks ic_apkliscu; any other value, including
        // the "" default for a missing key, picks the black variant.
        activity.defaultImageRes = (activity.appPrefs.getString("a","").equals("1")?(R.drawable.ic_apkliscu):(R.drawable.ic_apkliscu_negro)) ;
        activity.dialogTitle="Apklis";
        activity.dialogSubtitle="Descarga y Valora";
        activity.dialogMessage="• ¿Desea realmente visitar la tienda de aplicaciones cubana Apklis para buscar si existe alguna actualización de la aplicación?";
        activity.acceptLabel="Aceptar";
        activity.cancelLabel="Cancelar";
        activity.extraText="Apklis";
        activity.new ThemeDialog(activity.activity);
    }
}
