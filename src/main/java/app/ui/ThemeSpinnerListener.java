/*
 * Handles picks in a spinner on the TemasyApariencias screen. The chosen position is saved to
 * shared preferences and mapped to one of eleven drawables shown in the screen's imageSpinner1.
 * The screen's bubble service is then refreshed, whatever position was picked.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.mellabex.bagdata.R;
import com.mellabex.bagdata.TemasyApariencias;

import app.adapter.FormatHelper;

public final class ThemeSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final TemasyApariencias appearance;
    public ThemeSpinnerListener(TemasyApariencias themeActivity) {
        this.appearance = themeActivity;
    }
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // The stored text is built from pos with an empty prefix and suffix. It is kept in the
        // activity's spinnerValor1 field and written to preferences on the next line.
        this.appearance.spinnerValor1 = FormatHelper.concatWithIntAndSuffix("", pos, "");
        // commit() writes synchronously, so the position is already stored under spinnerkey1
        // before the icon changes or the bubble service is refreshed.
        this.appearance.prefsSpinner1.edit().putString("spinnerkey1", this.appearance.spinnerValor1).commit();
        ImageView imageView;
        int drawableResId;
        // Each of positions 0 to 10 picks one drawable. For example, pos 3 shows ic_99_notif, and
        // pos 10 skips every earlier test and reaches the final else, which shows ic_linea_notif.
        if (pos == 0) {
            imageView = this.appearance.imageSpinner1;
            drawableResId = R.drawable.ic_saldo_notif;
        } else if (pos == 1) {
            imageView = this.appearance.imageSpinner1;
            drawableResId = R.drawable.ic_bono_notif;
        } else if (pos == 2) {
            imageView = this.appearance.imageSpinner1;
            drawableResId = R.drawable.ic_datos_notif;
        } else if (pos == 3) {
            imageView = this.appearance.imageSpinner1;
            drawableResId = R.drawable.ic_99_notif;
        } else if (pos == 4) {
            imageView = this.appearance.imageSpinner1;
            drawableResId = R.drawable.ic_oculto_notif;
        } else if (pos == 5) {
            imageView = this.appearance.imageSpinner1;
            drawableResId = R.drawable.ic_paq_notif;
        } else if (pos == 6) {
            imageView = this.appearance.imageSpinner1;
            drawableResId = R.drawable.ic_sms_notif;
        } else if (pos == 7) {
            imageView = this.appearance.imageSpinner1;
            drawableResId = R.drawable.ic_voz_notif;
        } else if (pos == 8) {
            imageView = this.appearance.imageSpinner1;
            drawableResId = R.drawable.ic_amigo_notif;
        } else if (pos == 9) {
            imageView = this.appearance.imageSpinner1;
            drawableResId = R.drawable.ic_webs_notif;
        } else if (pos != 10) {
            this.appearance.refreshBubbleService();
            return;
        } else {
            imageView = this.appearance.imageSpinner1;
            drawableResId = R.drawable.ic_linea_notif;
        }
        imageView.setImageResource(drawableResId);
        this.appearance.refreshBubbleService();
    }
    @Override
    public final void onNothingSelected(AdapterView<?> adapter) {
    }
}
