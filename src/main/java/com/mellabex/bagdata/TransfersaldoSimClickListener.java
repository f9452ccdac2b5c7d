/*
 * Builds and starts the balance-transfer code from the transfer screen's number, amount and key
 * fields. With dualSimActivo set, alertBuilder is shown as a SIM chooser: its positive button
 * places the call with ACTION_CALL, and its negative button opens the dialer with ACTION_DIAL.
 * Without dualSimActivo the call starts immediately. All three paths run the same steps: read and
 * trim the fields, validate them in a fixed order, choose the tel URI by looking for a decimal
 * point in the amount, clear the key field, and start the reused launchIntent.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.adapter.FormatHelper;
import app.qr.AppUtils;
import app.ui.ToastUtil;

/**
 * Holds only the activity. Every field read or written lives there, so the listener always works
 * on the screen's current input.
 */
public final class TransfersaldoSimClickListener implements View.OnClickListener {
    public final TransfersaldoActivity activity;

    public TransfersaldoSimClickListener(final TransfersaldoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // The chooser's title, message and both handlers are set again on the shared builder at
        // every click, so these settings from a previous click are replaced.
        if (activity.dualSimActivo) {
            activity.alertBuilder.setTitle("Escoja SIM");
            activity.alertBuilder.setMessage("Seleccione con que SIM desea realizar dicha operación");
            activity.alertBuilder.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // The action is set before validation. If a check fails, nothing is started,
                    // and the next successful press sets both the action and the data again.
                    activity.launchIntent.setAction(Intent.ACTION_CALL);
                    // The fields are read when the chooser button is pressed, not when the chooser
                    // opened. They are trimmed, so leading or trailing spaces count toward no
                    // length check.
                    final String numero = activity.numeroField.getText().toString().trim();
                    final String monto = activity.montoField.getText().toString().trim();
                    final String clave = activity.claveField.getText().toString().trim();
                    // The checks run in order, and only the first failure is reported, as a toast
                    // plus an error on that field: first an empty amount, then a key that is not 4
                    // characters, then a number that is not 8. For example, an empty amount with a
                    // 3-character key reports only the amount.
                    if (monto.equals("")) {
                        ToastUtil.showToast(activity.getApplicationContext(), "Defina un monto");
                        activity.montoField.setError("Defina un monto");
                    } else if (clave.length() != 4) {
                        ToastUtil.showToast(activity.getApplicationContext(), "La clave debe ser de 4 caracteres");
                        activity.claveField.setError("La clave debe de tener 4 caracateres");
                    } else if (numero.length() != 8) {
                        ToastUtil.showToast(activity.getApplicationContext(), "El número debe ser de 8 caracteres");
                        activity.numeroField.setError("El número debe de tener 8 caracteres");
                    } else {
                        // Index 0 is read without a length guard because the empty-amount check
                        // above guarantees at least one character.
                        String issetpunto0 = AppUtils.appendCharAt(monto, 0, FormatHelper.newStringBuilder(""), "");
                        String issetpunto1 = "";
                        // Each later index is read only when the amount is long enough, so no
                        // position past the end is requested. Positions not read stay empty and
                        // never equal "."; for example, "50" fills only indexes 0 and 1.
                        if (monto.length() > 1) {
                            issetpunto1 = AppUtils.appendCharAt(monto, 1, FormatHelper.newStringBuilder(""), "");
                        }
                        String issetpunto2 = "";
                        if (monto.length() > 2) {
                            issetpunto2 = AppUtils.appendCharAt(monto, 2, FormatHelper.newStringBuilder(""), "");
                        }
                        String issetpunto3 = "";
                        if (monto.length() > 3) {
                            issetpunto3 = AppUtils.appendCharAt(monto, 3, FormatHelper.newStringBuilder(""), "");
                        }
                        String issetpunto4 = "";
                        if (monto.length() > 4) {
                            issetpunto4 = AppUtils.appendCharAt(monto, 4, FormatHelper.newStringBuilder(""), "");
                        }
                        String issetpunto5 = "";
                        if (monto.length() > 5) {
                            issetpunto5 = AppUtils.appendCharAt(monto, 5, FormatHelper.newStringBuilder(""), "");
                        }
                        // an amount with a decimal point in its first six characters is left out of the code
                        if (issetpunto0.equals(".")) {
                            activity.launchIntent.setData(Uri.parse("tel: *234*1*" + numero + "*" + clave + "%23"));
                        } else if (issetpunto1.equals(".")) {
                            activity.launchIntent.setData(Uri.parse("tel: *234*1*" + numero + "*" + clave + "%23"));
                        } else if (issetpunto2.equals(".")) {
                            activity.launchIntent.setData(Uri.parse("tel: *234*1*" + numero + "*" + clave + "%23"));
                        } else if (issetpunto3.equals(".")) {
                            activity.launchIntent.setData(Uri.parse("tel: *234*1*" + numero + "*" + clave + "%23"));
                        } else if (issetpunto4.equals(".")) {
                            activity.launchIntent.setData(Uri.parse("tel: *234*1*" + numero + "*" + clave + "%23"));
                        } else if (issetpunto5.equals(".")) {
                            activity.launchIntent.setData(Uri.parse("tel: *234*1*" + numero + "*" + clave + "%23"));
                        } else {
                            // When no point is found, the amount is added as one more *-separated
                            // field. For number 12345678, key 1234 and amount 50, the URI becomes
                            // "tel: *234*1*12345678*1234*50%23", where '%23' encodes the closing
                            // '#'. A point at index 6 or later is not looked for, so such an
                            // amount is appended as typed.
                            activity.launchIntent.setData(Uri.parse(AppUtils.concatStrings("tel: *234*1*", numero, "*", clave, "*").append(monto).append("%23").toString()));
                        }
                        // The key field is emptied only on this path, just before launch. A failed
                        // check leaves the typed key in place.
                        activity.claveField.setText("");
                        activity.startActivity(activity.launchIntent);
                    }
                }
            });

            // This handler repeats the positive one step for step; only the action differs, so
            // ACTION_DIAL puts the built code in the dialer without placing the call.
            activity.alertBuilder.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    activity.launchIntent.setAction(Intent.ACTION_DIAL);
                    final String numero = activity.numeroField.getText().toString().trim();
                    final String monto = activity.montoField.getText().toString().trim();
                    final String clave = activity.claveField.getText().toString().trim();
                    if (monto.equals("")) {
                        ToastUtil.showToast(activity.getApplicationContext(), "Defina un monto");
                        activity.montoField.setError("Defina un monto");
                    } else if (clave.length() != 4) {
                        ToastUtil.showToast(activity.getApplicationContext(), "La clave debe ser de 4 caracteres");
                        activity.claveField.setError("La clave debe de tener 4 caracateres");
                    } else if (numero.length() != 8) {
                        ToastUtil.showToast(activity.getApplicationContext(), "El número debe ser de 8 caracteres");
                        activity.numeroField.setError("El número debe de tener 8 caracteres");
                    } else {
                        String issetpunto0 = AppUtils.appendCharAt(monto, 0, FormatHelper.newStringBuilder(""), "");
                        String issetpunto1 = "";
                        if (monto.length() > 1) {
                            issetpunto1 = AppUtils.appendCharAt(monto, 1, FormatHelper.newStringBuilder(""), "");
                        }
                        String issetpunto2 = "";
                        if (monto.length() > 2) {
                            issetpunto2 = AppUtils.appendCharAt(monto, 2, FormatHelper.newStringBuilder(""), "");
                        }
                        String issetpunto3 = "";
                        if (monto.length() > 3) {
                            issetpunto3 = AppUtils.appendCharAt(monto, 3, FormatHelper.newStringBuilder(""), "");
                        }
                        String issetpunto4 = "";
                        if (monto.length() > 4) {
                            issetpunto4 = AppUtils.appendCharAt(monto, 4, FormatHelper.newStringBuilder(""), "");
                        }
                        String issetpunto5 = "";
                        if (monto.length() > 5) {
                            issetpunto5 = AppUtils.appendCharAt(monto, 5, FormatHelper.newStringBuilder(""), "");
                        }
                        // an amount with a decimal point in its first six characters is left out of the code
                        if (issetpunto0.equals(".")) {
                            activity.launchIntent.setData(Uri.parse("tel: *234*1*" + numero + "*" + clave + "%23"));
                        } else if (issetpunto1.equals(".")) {
                            activity.launchIntent.setData(Uri.parse("tel: *234*1*" + numero + "*" + clave + "%23"));
                        } else if (issetpunto2.equals(".")) {
                            activity.launchIntent.setData(Uri.parse("tel: *234*1*" + numero + "*" + clave + "%23"));
                        } else if (issetpunto3.equals(".")) {
                            activity.launchIntent.setData(Uri.parse("tel: *234*1*" + numero + "*" + clave + "%23"));
                        } else if (issetpunto4.equals(".")) {
                            activity.launchIntent.setData(Uri.parse("tel: *234*1*" + numero + "*" + clave + "%23"));
                        } else if (issetpunto5.equals(".")) {
                            activity.launchIntent.setData(Uri.parse("tel: *234*1*" + numero + "*" + clave + "%23"));
                        } else {
                            activity.launchIntent.setData(Uri.parse(AppUtils.concatStrings("tel: *234*1*", numero, "*", clave, "*").append(monto).append("%23").toString()));
                        }
                        activity.claveField.setText("");
                        activity.startActivity(activity.launchIntent);
                    }
                }
            });

            // Nothing is launched until a button is pressed. Closing the chooser any other way
            // runs neither handler and leaves the fields as they are.
            activity.alertBuilder.create().show();
        } else {
            // Single-SIM path: the same checks and URI rules run right at the click with
            // ACTION_CALL, and no chooser is shown.
            activity.launchIntent.setAction(Intent.ACTION_CALL);
            final String numero = activity.numeroField.getText().toString().trim();
            final String monto = activity.montoField.getText().toString().trim();
            final String clave = activity.claveField.getText().toString().trim();
            if (monto.equals("")) {
                ToastUtil.showToast(activity.getApplicationContext(), "Defina un monto");
                activity.montoField.setError("Defina un monto");
            } else if (clave.length() != 4) {
                ToastUtil.showToast(activity.getApplicationContext(), "La clave debe ser de 4 caracteres");
                activity.claveField.setError("La clave debe de tener 4 caracateres");
            } else if (numero.length() != 8) {
                ToastUtil.showToast(activity.getApplicationContext(), "El número debe ser de 8 caracteres");
                activity.numeroField.setError("El número debe de tener 8 caracteres");
            } else {
                final String issetpunto0 = AppUtils.appendCharAt(monto, 0, FormatHelper.newStringBuilder(""), "");
                String issetpunto1 = "";
                if (monto.length() > 1) {
                    issetpunto1 = AppUtils.appendCharAt(monto, 1, FormatHelper.newStringBuilder(""), "");
                }
                String issetpunto2 = "";
                if (monto.length() > 2) {
                    issetpunto2 = AppUtils.appendCharAt(monto, 2, FormatHelper.newStringBuilder(""), "");
                }
                String issetpunto3 = "";
                if (monto.length() > 3) {
                    issetpunto3 = AppUtils.appendCharAt(monto, 3, FormatHelper.newStringBuilder(""), "");
                }
                String issetpunto4 = "";
                if (monto.length() > 4) {
                    issetpunto4 = AppUtils.appendCharAt(monto, 4, FormatHelper.newStringBuilder(""), "");
                }
                String issetpunto5 = "";
                if (monto.length() > 5) {
                    issetpunto5 = AppUtils.appendCharAt(monto, 5, FormatHelper.newStringBuilder(""), "");
                }
                // an amount with a decimal point in its first six characters is left out of the code
                if (issetpunto0.equals(".")) {
                    activity.launchIntent.setData(Uri.parse("tel: *234*1*" + numero + "*" + clave + "%23"));
                } else if (issetpunto1.equals(".")) {
                    // For example, amount "12.5" has its point at index 2. The issetpunto0 and
                    // issetpunto1 checks fail first, this branch is taken, and the URI carries no
                    // amount field.
                    activity.launchIntent.setData(Uri.parse("tel: *234*1*" + numero + "*" + clave + "%23"));
                } else if (issetpunto2.equals(".")) {
                    activity.launchIntent.setData(Uri.parse("tel: *234*1*" + numero + "*" + clave + "%23"));
                } else if (issetpunto3.equals(".")) {
                    activity.launchIntent.setData(Uri.parse("tel: *234*1*" + numero + "*" + clave + "%23"));
                } else if (issetpunto4.equals(".")) {
                    activity.launchIntent.setData(Uri.parse("tel: *234*1*" + numero + "*" + clave + "%23"));
                } else if (issetpunto5.equals(".")) {
                    activity.launchIntent.setData(Uri.parse("tel: *234*1*" + numero + "*" + clave + "%23"));
                } else {
                    activity.launchIntent.setData(Uri.parse(AppUtils.concatStrings("tel: *234*1*", numero, "*", clave, "*").append(monto).append("%23").toString()));
                }
                activity.claveField.setText("");
                activity.startActivity(activity.launchIntent);
            }
        }
    }
}
