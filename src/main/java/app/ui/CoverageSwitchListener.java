/*
 * Saves a switch state into the activity's coverage preferences, then asks the activity to refresh
 * its bubble service so it picks up the new value.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.mellabex.bagdata.TemasyApariencias;

public final class CoverageSwitchListener implements CompoundButton.OnCheckedChangeListener {
  public final TemasyApariencias activity;

  public CoverageSwitchListener(TemasyApariencias activity) {
    this.activity = activity;
  }

  @Override
  public final void onCheckedChanged( CompoundButton buttonView , boolean isChecked ) {


    SharedPreferences.Editor editor;
    // Checked stores "sin_cobertura" under "coberturakey1" and unchecked stores "no". commit
    // writes synchronously, so the value is saved before refreshBubbleService runs.
    if ( isChecked == true ) {
      editor = this.activity.prefsCobertura.edit();
      editor.putString(
            "coberturakey1",
            "sin_cobertura"
      ).commit();
    } else {
      editor = this.activity.prefsCobertura.edit();
      editor.putString(
            "coberturakey1",
            "no"
      ).commit();
    }

    this.activity.refreshBubbleService();
  }
}
