package app.ui;

import android.view.View;
import android.widget.AdapterView;

import app.adapter.FormatHelper;

import com.mellabex.bagdata.R;
import com.mellabex.bagdata.TemasyApariencias;

/**
 * Handles the second spinner on the theme screen. Each selection saves its position under
 * spinnerkey2, shows the matching notification icon beside the spinner and asks the activity to
 * refresh the bubble service. commit writes synchronously, so the new value is stored before
 * refreshBubbleService runs.
 */
public final class SecondSpinnerListener implements AdapterView.OnItemSelectedListener {
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        TemasyApariencias themeActivity = this.themeActivity;
        // The text built by FormatHelper from the position, with an empty prefix and suffix, is
        // kept in the activity field and then persisted.
        themeActivity.spinnerValor2 = FormatHelper.concatWithIntAndSuffix("", position, "");
        themeActivity.prefsSpinner2.edit().putString("spinnerkey2", themeActivity.spinnerValor2).commit();
        // Positions must stay in step with the spinner's entry order; for example, position 3
        // shows ic_99_notif and position 10 shows ic_linea_notif.
        switch (position) {
            case 0:
                themeActivity.imageSpinner2.setImageResource(R.drawable.ic_saldo_notif);
                themeActivity.refreshBubbleService();
                break;
            case 1:
                themeActivity.imageSpinner2.setImageResource(R.drawable.ic_bono_notif);
                themeActivity.refreshBubbleService();
                break;
            case 2:
                themeActivity.imageSpinner2.setImageResource(R.drawable.ic_datos_notif);
                themeActivity.refreshBubbleService();
                break;
            case 3:
                themeActivity.imageSpinner2.setImageResource(R.drawable.ic_99_notif);
                themeActivity.refreshBubbleService();
                break;
            case 4:
                themeActivity.imageSpinner2.setImageResource(R.drawable.ic_oculto_notif);
                themeActivity.refreshBubbleService();
                break;
            case 5:
                themeActivity.imageSpinner2.setImageResource(R.drawable.ic_paq_notif);
                themeActivity.refreshBubbleService();
                break;
            case 6:
                themeActivity.imageSpinner2.setImageResource(R.drawable.ic_sms_notif);
                themeActivity.refreshBubbleService();
                break;
            case 7:
                themeActivity.imageSpinner2.setImageResource(R.drawable.ic_voz_notif);
                themeActivity.refreshBubbleService();
                break;
            case 8:
                themeActivity.imageSpinner2.setImageResource(R.drawable.ic_amigo_notif);
                themeActivity.refreshBubbleService();
                break;
            case 9:
                themeActivity.imageSpinner2.setImageResource(R.drawable.ic_webs_notif);
                themeActivity.refreshBubbleService();
                break;
            case 10:
                themeActivity.imageSpinner2.setImageResource(R.drawable.ic_linea_notif);
                themeActivity.refreshBubbleService();
                break;
            // A position above 10 leaves the previous icon in place but still saves the value and
            // refreshes the service.
            default:
                themeActivity.refreshBubbleService();
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    public SecondSpinnerListener(TemasyApariencias activity) {
        this.themeActivity = activity;
    }

    /**
     * Set once by the constructor and shared by every selection event.
     */
    public final TemasyApariencias themeActivity;
}
