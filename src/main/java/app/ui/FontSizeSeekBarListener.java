/*
 * Seek bar handler for the bubble size. Each progress change is saved at once as text under
 * "tamano". The bubble service is refreshed only when the user lets go of the bar.
 */
package app.ui;

import android.widget.SeekBar;

import app.qr.AppUtils;
import com.mellabex.bagdata.TemasyApariencias;

public final class FontSizeSeekBarListener
        implements SeekBar.OnSeekBarChangeListener {
    public final TemasyApariencias themesActivity;

    public FontSizeSeekBarListener(TemasyApariencias themesActivity) {
        this.themesActivity = themesActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The stored text is built from progress with an empty prefix and suffix.
        String value = app.adapter.FormatHelper.concatWithIntAndSuffix("", progress, "");
        AppUtils.savePreferenceNow(themesActivity.prefsTamanoBurbuja, "tamano", value);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Refreshing here calls refreshBubbleService once per drag instead of once per progress
        // step.
        themesActivity.refreshBubbleService();
    }
}
