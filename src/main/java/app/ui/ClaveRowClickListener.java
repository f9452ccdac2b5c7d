/*
 * Each click switches the transfer key field between plain text and masked, shows the matching eye
 * icon, then inverts saldoActivado so the next click does the opposite.
 */
package app.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.mellabex.bagdata.R;
import com.mellabex.bagdata.TransfersaldoActivity;

/**
 * Shows or masks the transfer key field. saldoActivado true means the key is masked now, as
 * configurarCampos leaves it.
 */
public final class ClaveRowClickListener implements View.OnClickListener {
    public final TransfersaldoActivity activity;

    public ClaveRowClickListener(TransfersaldoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.saldoActivado) {
            activity.claveField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            activity.eyeIcon.setImageResource(R.drawable.ic_eye);
        } else {
            activity.claveField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            activity.eyeIcon.setImageResource(R.drawable.ic_visibility_off_grey);
        }
        // The flag is inverted only after the field and icon change, so it always describes the
        // field's current state.
        activity.saldoActivado = !activity.saldoActivado;
    }
}
