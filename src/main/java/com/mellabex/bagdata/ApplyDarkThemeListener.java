/*
 * Switches the appearance settings screen to dark colours when its view is tapped, then closes the
 * theme-mode dialog. The listener reaches every widget through themeDialog.outer, the enclosing
 * TemasyApariencias instance, so that activity's views, preferences and dialogoModo must already
 * be set up. It first stores the choice in two preference stores and sets AppCompat's global night
 * mode. It then recolours text, icons, card backgrounds, the action bar and the status bar by
 * hand, and dismisses the dialog last.
 */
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

public final class ApplyDarkThemeListener implements View.OnClickListener {
    public final TemasyApariencias.ThemeModeDialog themeDialog;

    public ApplyDarkThemeListener(TemasyApariencias.ThemeModeDialog dialog) {
        this.themeDialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The value "2" is stored under "keyrb" in the radio-button preferences.
        AppUtils.savePreference(themeDialog.outer.prefsRadioButtons, "keyrb", "2");
        // Other listeners in this package pick their icon variants by checking whether a
        // preference "a" equals "1".
        themeDialog.outer.prefsApp.edit().putString("a", "1").apply();
        // 2 is AppCompatDelegate.MODE_NIGHT_YES; it applies to the whole app and can recreate
        // running AppCompat activities, while the explicit colours below change this screen's
        // views directly.
        AppCompatDelegate.setDefaultNightMode(2);
        themeDialog.outer.scrollMain.setBackgroundColor(Color.parseColor("#222222"));
        themeDialog.outer.switchDarkMode.setTextColor(Color.WHITE);
        themeDialog.outer.textTemaApp.setTextColor(Color.WHITE);
        themeDialog.outer.textTitulo1.setTextColor(Color.WHITE);
        themeDialog.outer.switchNotificaciones.setTextColor(Color.WHITE);
        // The colour-option labels get a fully transparent text colour, so their text is hidden
        // but the views keep their space.
        themeDialog.outer.textDefecto.setTextColor(Color.TRANSPARENT);
        themeDialog.outer.textRed.setTextColor(Color.TRANSPARENT);
        themeDialog.outer.textPurple.setTextColor(Color.TRANSPARENT);
        themeDialog.outer.textOrange.setTextColor(Color.TRANSPARENT);
        themeDialog.outer.textPink.setTextColor(Color.TRANSPARENT);
        themeDialog.outer.textGreen.setTextColor(Color.TRANSPARENT);
        themeDialog.outer.textApnConfig.setTextColor(Color.WHITE);
        themeDialog.outer.textSubtitle.setTextColor(Color.WHITE);
        themeDialog.outer.textColores.setTextColor(Color.WHITE);
        themeDialog.outer.textNotifi.setTextColor(Color.WHITE);
        themeDialog.outer.textNotifSub.setTextColor(Color.WHITE);
        themeDialog.outer.textFueraCobertura.setTextColor(Color.WHITE);
        themeDialog.outer.textCoberturaSub.setTextColor(Color.WHITE);
        themeDialog.outer.textBurbuja.setTextColor(Color.WHITE);
        themeDialog.outer.textBurbujaSub.setTextColor(Color.WHITE);
        themeDialog.outer.textBurbujaTamano.setTextColor(Color.WHITE);
        themeDialog.outer.textBurbujaHint.setTextColor(Color.WHITE);
        themeDialog.outer.switchDarkMode.setChecked(true);
        themeDialog.outer.imageTheme.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        themeDialog.outer.imageCobertura.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        themeDialog.outer.imageBurbuja.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        // SRC_IN keeps the icon's shape and fills it with white.
        themeDialog.outer.imageApnSettings.getDrawable().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        themeDialog.outer.iconNotifications.getDrawable().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        // layoutCard1 and layoutCard2 get a gradient background further down, which replaces this
        // solid colour.
        themeDialog.outer.layoutCard1.setBackgroundColor(Color.parseColor("#240e48"));
        themeDialog.outer.layoutCard2.setBackgroundColor(Color.parseColor("#240e48"));
        themeDialog.outer.layoutCardExtra.setBackgroundColor(Color.parseColor("#240e48"));
        themeDialog.outer.layoutCardColor.setBackgroundColor(Color.parseColor("#240e48"));
        themeDialog.outer.layoutCardBurbuja.setBackgroundColor(Color.parseColor("#240e48"));
        themeDialog.outer.layoutCardSpinner.setBackgroundColor(Color.parseColor("#240e48"));
        themeDialog.outer.layoutBurbuja.setBackgroundColor(Color.parseColor("#240e48"));
        themeDialog.outer.layoutCardTamano.setBackgroundColor(Color.parseColor("#240e48"));
        // Needs the activity to have an action bar, since getSupportActionBar() returns null
        // otherwise.
        themeDialog.outer.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#240e48")));
        Window window = themeDialog.outer.getWindow();
        // setStatusBarColor only takes effect when the window draws system bar backgrounds and the
        // status bar is not translucent, so both flags are changed first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#240e48"));
        // Both gradient stops are the same grey, so the fill is solid and the orientation has no
        // visible effect.
        int[] colors = new int[]{0xFF515151, 0xFF515151};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colors);
        // The corner radius of 30 and the stroke width of 4 are in pixels, not dp.
        gradientDrawable.setCornerRadius(30);
        gradientDrawable.setStroke(4, Color.WHITE);
        themeDialog.outer.layoutCard1.setBackground(gradientDrawable);
        // Each card gets its own Drawable built from the first one's constant state, because a
        // Drawable instance reports to a single host view through its callback.
        themeDialog.outer.layoutCard2.setBackground(gradientDrawable.getConstantState().newDrawable());
        themeDialog.outer.layoutCard3.setBackground(gradientDrawable.getConstantState().newDrawable());
        themeDialog.outer.layoutCard4.setBackground(gradientDrawable.getConstantState().newDrawable());
        themeDialog.outer.layoutCard5.setBackground(gradientDrawable.getConstantState().newDrawable());
        themeDialog.outer.layoutCard6.setBackground(gradientDrawable.getConstantState().newDrawable());
        themeDialog.outer.layoutCard7.setBackground(gradientDrawable.getConstantState().newDrawable());
        // Dismissed only after all views have been recoloured.
        themeDialog.outer.dialogoModo.dismiss();
    }
}
