/*
 * Drives the later steps of the licence walkthrough from the counter LicenciaActivity.cost. Each
 * click or cancel on the current highlight shows the next target and raises the counter. The step
 * after the last target fills in the activity's dialog fields and opens a dialog asking whether to
 * repeat the steps. The counter and all texts live on the activity, so they carry over from one
 * TapTargetView to the next. Any counter value other than 2, 3 or 4 only dismisses the current
 * view.
 */
package com.mellabex.bagdata;

/* Advances the licence tutorial one step each time the current target is tapped. */
public final class LicenciaStepListener extends LicenciaActivity.TapTargetView.TargetListener {
    /**
     * Activity that owns the step counter, the views to highlight and the dialog text fields; both
     * callbacks read and write it directly.
     */
    public final LicenciaActivity licenciaActivity;

    public LicenciaStepListener(LicenciaActivity licenciaActivity) {
        this.licenciaActivity = licenciaActivity;
    }

    @Override // com.mellabex.bagdata.LicenciaActivity.TapTargetView.TargetListener
    public final void onTargetClick(LicenciaActivity.TapTargetView guideView) {
        // Same step logic as onTargetCancel; the two differ only in the dismiss argument.
        LicenciaActivity licenciaActivity = this.licenciaActivity;
        // cost is compared with == against 2.0, 3.0 and 4.0, which are exact in double, so the
        // checks hold while only these literals are assigned. Example: at 2.0 a tap highlights
        // linear2 and sets 3.0; the next tap highlights linearContainer and sets 4.0; the next
        // opens the repeat dialog and sets 5.0; later taps only dismiss.
        if (licenciaActivity.cost == 2.0d) {
            licenciaActivity.showTapTarget(licenciaActivity.linear2, "Segundo", "Envíe una transferencia de " + this.licenciaActivity.mooo + " como costo mínimo y le enviaremos el código vía SMS");
            this.licenciaActivity.cost = 3.0d;
        } else if (licenciaActivity.cost == 3.0d) {
            licenciaActivity.showTapTarget(licenciaActivity.linearContainer, "Por último", "Cuando le enviemos el sms teclee su código aquí y presione el botón de confirmar");
            this.licenciaActivity.cost = 4.0d;
        } else if (licenciaActivity.cost == 4.0d) {
            int i;
            // The icon depends on whether flag's string under key "a" equals "1"; the "" fallback
            // picks infoutil_negro.
            if (licenciaActivity.flag.getString("a", "").equals("1")) {
                licenciaActivity = this.licenciaActivity;
                i = R.drawable.infoutil;
            } else {
                licenciaActivity = this.licenciaActivity;
                i = R.drawable.infoutil_negro;
            }
            licenciaActivity.moneyPosition = i;
            // Every text field and the tag are assigned before LicenseDialog is constructed from
            // the activity's activity field.
            LicenciaActivity licenciaActivity2 = this.licenciaActivity;
            licenciaActivity2.dialogTitle = "Repetir";
            licenciaActivity2.dialogSubtitle = "";
            licenciaActivity2.dialogDescription = "Deseas repetir los pasos de como optener la licencia";
            licenciaActivity2.acceptText = "Si";
            licenciaActivity2.cancelText = "No";
            licenciaActivity2.toolbarTag = "tuto";
            licenciaActivity2.new LicenseDialog(licenciaActivity2.activity);
            // Moving past 4.0 keeps a later tap from opening the repeat dialog a second time.
            this.licenciaActivity.cost = 5.0d;
        }
        guideView.dismiss(true);
    }

    @Override // com.mellabex.bagdata.LicenciaActivity.TapTargetView.TargetListener
    public final void onTargetCancel(LicenciaActivity.TapTargetView guideView) {
        LicenciaActivity licenciaActivity = this.licenciaActivity;
        if (licenciaActivity.cost == 2.0d) {
            licenciaActivity.showTapTarget(licenciaActivity.linear2, "Segundo", "Envie una transferencia de " + this.licenciaActivity.mooo + " como costo mínimo y le enviaremos el código vía SMS");
            this.licenciaActivity.cost = 3.0d;
        } else if (licenciaActivity.cost == 3.0d) {
            licenciaActivity.showTapTarget(licenciaActivity.linearContainer, "Por último", "Cuando le enviemos el sms teclee su código aquí y presione el botón de confirmar");
            this.licenciaActivity.cost = 4.0d;
        } else if (licenciaActivity.cost == 4.0d) {
            int i;
            if (licenciaActivity.flag.getString("a", "").equals("1")) {
                licenciaActivity = this.licenciaActivity;
                i = R.drawable.infoutil;
            } else {
                licenciaActivity = this.licenciaActivity;
                i = R.drawable.infoutil_negro;
            }
            licenciaActivity.moneyPosition = i;
            LicenciaActivity licenciaActivity2 = this.licenciaActivity;
            licenciaActivity2.dialogTitle = "Repetir";
            licenciaActivity2.dialogSubtitle = "";
            licenciaActivity2.dialogDescription = "Deseas repetir los pasos de como optener la licencia";
            licenciaActivity2.acceptText = "Si";
            licenciaActivity2.cancelText = "No";
            licenciaActivity2.toolbarTag = "tuto";
            licenciaActivity2.new LicenseDialog(licenciaActivity2.activity);
            this.licenciaActivity.cost = 5.0d;
        }
        // Same advance as onTargetClick, but dismisses with false.
        guideView.dismiss(false);
    }
}
