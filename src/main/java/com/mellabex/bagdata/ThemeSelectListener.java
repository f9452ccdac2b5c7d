package com.mellabex.bagdata;

import android.view.View;

public final class ThemeSelectListener implements View.OnClickListener {
    public final TemasyApariencias apariencias;

    public ThemeSelectListener(TemasyApariencias aparienciasfinalmente) {
        this.apariencias = aparienciasfinalmente;
    }

    public final void onClick(View view) {
        TemasyApariencias apariencias = this.apariencias;
        // Creates an inner ThemeModeDialog for this screen; the reference is not kept.
        apariencias.new ThemeModeDialog(apariencias);
    }
}
