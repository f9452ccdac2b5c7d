/*
 * Click handler that opens a fixed web portal in a custom tab through WebsActivity.openCustomTab,
 * using the held activity as context.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.WebsActivity;

public final class BandecClickListener implements View.OnClickListener {

  public final WebsActivity activity;

  public BandecClickListener(WebsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    WebsActivity websActivity = this.activity;
    WebsActivity.openCustomTab(websActivity,"http://portal.bandec.cu");
  }
}
