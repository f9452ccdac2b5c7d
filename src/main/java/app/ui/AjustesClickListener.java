/*
 * Opens the AjustesLLamada screen from an AjustesActivity when a view is clicked. The incoming
 * screen uses a fade animation and the outgoing one a hold animation.
 */
package app.ui;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;

import com.mellabex.bagdata.AjustesActivity;
import com.mellabex.bagdata.AjustesLLamada;
import com.mellabex.bagdata.R;

public final class AjustesClickListener implements View.OnClickListener {

  public final AjustesActivity activity;

  public AjustesClickListener(AjustesActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    AjustesActivity ajustesActivity = this.activity;
    // Obtener opciones de animación personalizada
    ActivityOptions options = ActivityOptions.makeCustomAnimation(
          ajustesActivity, R.anim.fade, R.anim.hold
    );

    // Iniciar actividad de ajustes con la intención explícita
    Intent intent = new Intent(ajustesActivity, AjustesLLamada.class);
    // The options bundle must be passed to startActivity; without it the system default transition
    // replaces the fade and hold pair.
    ajustesActivity.startActivity(intent, options.toBundle());
  }
}
