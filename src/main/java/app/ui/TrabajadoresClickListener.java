/*
 * Click handler that opens a fixed news site in a custom tab through WebsActivity.openCustomTab,
 * with the held activity as context.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.WebsActivity;

public final class TrabajadoresClickListener implements View.OnClickListener {
  public final WebsActivity activity;

  public TrabajadoresClickListener(WebsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    WebsActivity.openCustomTab( this.activity , "http://www.trabajadores.cu/" );
  }
}
