package com.mellabex.bagdata;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import androidx.appcompat.app.AppCompatDelegate;
import app.qr.AppUtils;

/**
 * Switches the appearance screen to dark mode. It saves the choice, then repaints the views
 * already on screen.
 */
public final class ApplyDarkThemeListener implements View.OnClickListener {
    public final TemasyApariencias.ThemeModeDialog themeDialog;

    public ApplyDarkThemeListener(TemasyApariencias.ThemeModeDialog dialog) {
        this.themeDialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The radio choice and the "a" flag are both written before any view changes.
        AppUtils.savePreference(themeDialog.appearance.prefsRadioButtons, "keyrb", "2");
        // apply() writes to disk asynchronously, but the in-memory value is visible at once.
        themeDialog.appearance.prefsApp.edit().putString("a", "1").apply();
        AppCompatDelegate.setDefaultNightMode(2);
        themeDialog.appearance.scrollMain.setBackgroundColor(Color.parseColor("#222222"));
        themeDialog.appearance.switchDarkMode.setTextColor(Color.WHITE);
        themeDialog.appearance.textTemaApp.setTextColor(Color.WHITE);
        themeDialog.appearance.textTitulo1.setTextColor(Color.WHITE);
        themeDialog.appearance.switchNotificaciones.setTextColor(Color.WHITE);
        // Transparent text hides these color labels while keeping their layout space.
        themeDialog.appearance.textDefecto.setTextColor(Color.TRANSPARENT);
        themeDialog.appearance.textRed.setTextColor(Color.TRANSPARENT);
        themeDialog.appearance.textPurple.setTextColor(Color.TRANSPARENT);
        themeDialog.appearance.textOrange.setTextColor(Color.TRANSPARENT);
        themeDialog.appearance.textPink.setTextColor(Color.TRANSPARENT);
        themeDialog.appearance.textGreen.setTextColor(Color.TRANSPARENT);
        themeDialog.appearance.textApnConfig.setTextColor(Color.WHITE);
        themeDialog.appearance.textSubtitle.setTextColor(Color.WHITE);
        themeDialog.appearance.textColores.setTextColor(Color.WHITE);
        themeDialog.appearance.textNotifi.setTextColor(Color.WHITE);
        themeDialog.appearance.textNotifSub.setTextColor(Color.WHITE);
        themeDialog.appearance.textFueraCobertura.setTextColor(Color.WHITE);
        themeDialog.appearance.textCoberturaSub.setTextColor(Color.WHITE);
        themeDialog.appearance.textBurbuja.setTextColor(Color.WHITE);
        themeDialog.appearance.textBurbujaSub.setTextColor(Color.WHITE);
        themeDialog.appearance.textBurbujaTamano.setTextColor(Color.WHITE);
        themeDialog.appearance.textBurbujaHint.setTextColor(Color.WHITE);
        themeDialog.appearance.switchDarkMode.setChecked(true);
        // MULTIPLY with white leaves each pixel as it is, e.g. a channel of 0.5 × 1.0 stays 0.5.
        themeDialog.appearance.imageTheme.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        themeDialog.appearance.imageCobertura.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        themeDialog.appearance.imageBurbuja.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        // SRC_IN with white paints every non-transparent pixel white and keeps its alpha.
        themeDialog.appearance.imageApnSettings.getDrawable().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        themeDialog.appearance.iconNotifications.getDrawable().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        themeDialog.appearance.layoutCard1.setBackgroundColor(Color.parseColor("#240e48"));
        themeDialog.appearance.layoutCard2.setBackgroundColor(Color.parseColor("#240e48"));
        themeDialog.appearance.layoutCardExtra.setBackgroundColor(Color.parseColor("#240e48"));
        themeDialog.appearance.layoutCardColor.setBackgroundColor(Color.parseColor("#240e48"));
        themeDialog.appearance.layoutCardBurbuja.setBackgroundColor(Color.parseColor("#240e48"));
        themeDialog.appearance.layoutCardSpinner.setBackgroundColor(Color.parseColor("#240e48"));
        themeDialog.appearance.layoutBurbuja.setBackgroundColor(Color.parseColor("#240e48"));
        themeDialog.appearance.layoutCardTamano.setBackgroundColor(Color.parseColor("#240e48"));
        themeDialog.appearance.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#240e48")));
        Window window = themeDialog.appearance.getWindow();
        // setStatusBarColor only takes effect when translucent status is cleared and system bar
        // backgrounds are drawn, so both flags come first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#240e48"));
        // Both stops are the same color, so the fill is solid. GradientDrawable is used for the 30
        // px corners and the 4 px white stroke.
        int[] colors = new int[]{0xFF515151, 0xFF515151};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colors);
        gradientDrawable.setCornerRadius(30);
        gradientDrawable.setStroke(4, Color.WHITE);
        themeDialog.appearance.layoutCard1.setBackground(gradientDrawable);
        themeDialog.appearance.layoutCard2.setBackground(gradientDrawable);
        themeDialog.appearance.layoutCard3.setBackground(gradientDrawable);
        themeDialog.appearance.layoutCard4.setBackground(gradientDrawable);
        themeDialog.appearance.layoutCard5.setBackground(gradientDrawable);
        themeDialog.appearance.layoutCard6.setBackground(gradientDrawable);
        themeDialog.appearance.layoutCard7.setBackground(gradientDrawable);
        // Closes the mode dialog only after every view has been updated.
        themeDialog.appearance.dialogoModo.dismiss();
    }
}
