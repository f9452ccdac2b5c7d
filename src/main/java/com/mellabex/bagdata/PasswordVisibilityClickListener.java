/*
 * Toggles both key fields of the transfer screen's key dialog between shown and masked text, and
 * swaps the eye icon to match. The activity's pendiente flag holds the state: true means the
 * fields are masked now, so a click reveals them and clears the flag, and false masks them and
 * sets it. The fields and icon are static on TransfersaldoActivity, so they must be assigned
 * before the first click.
 */
package com.mellabex.bagdata;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

public final class PasswordVisibilityClickListener implements View.OnClickListener {
    public final TransfersaldoActivity.ClaveDialog owner;

    public PasswordVisibilityClickListener(final TransfersaldoActivity.ClaveDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.activity.pendiente) {
            TransfersaldoActivity.claveActualInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            TransfersaldoActivity.nuevaClaveInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            owner.activity.pendiente = false;
            TransfersaldoActivity.eyeIconDialog.setImageResource(R.drawable.ic_eye);
        } else {
            TransfersaldoActivity.claveActualInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            TransfersaldoActivity.nuevaClaveInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            owner.activity.pendiente = true;
            TransfersaldoActivity.eyeIconDialog.setImageResource(R.drawable.ic_visibility_off_grey);
        }
    }
}
