/*
 * Click handler that loads the donation image, texts and the "DonarBag" extra tag into the host's
 * shared dialog fields, then creates a ThemeDialog through the host.
 */
package com.mellabex.bagdata;

import android.view.View;

public final class AcercaDonarListener implements View.OnClickListener
{
    public final AcercadeActivity activity ;
    public AcercaDonarListener(final AcercadeActivity _host){ activity=_host; }
    @Override
    public final void onClick(View v)
    {
        activity.defaultImageRes = R.drawable.donacion;
        activity.dialogTitle="Donar a BAGData";
        activity.dialogSubtitle="Apoyo para el proyecto";
        activity.dialogMessage="• ¿Desea donar para apoyar al equipo de desarollo de BAGData?";
        activity.acceptLabel="Aceptar";
        activity.cancelLabel="Cancelar";
        activity.extraText="DonarBag";
        // Created last, so the fields above already hold the donation values.
        activity.new ThemeDialog(activity.activity);
    }
}
