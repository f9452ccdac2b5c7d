/*
 * Handles the confirm button of the about screen's themed dialog by reading which entry opened it
 * from the activity's extraText field and acting on that key. The mail and link entries point one
 * of the activity's reusable intents at a view URI, start it, and then close the dialog. The
 * update-info entry starts the UpdateApklis screen, and the team and thanks entries only close the
 * dialog. The donation entry places the call or offers a SIM choice. Callers must set extraText
 * before the dialog is built, and a value that matches no key leaves the dialog open.
 */
package com.mellabex.bagdata;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ui.AcercadeCallListener;
import app.ui.AcercadeDialListener;

/**
 * Built once per dialog; owner is the only link to the activity, whose fields drive every branch.
 */
public final class ContactLinkClickListener implements View.OnClickListener {
    public final AcercadeActivity.ThemeDialog owner;

    public ContactLinkClickListener(final AcercadeActivity.ThemeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Every value is read from the activity when the button is clicked, so the fields set when
        // the dialog was built decide the branch.
        AcercadeActivity activity = owner.activity;
        // mail
        if (activity.extraText.equals("Email")) {
            // ACTION_VIEW with a mailto URI lets the system pick a mail app. The intent belongs to
            // the activity, so its action and data are overwritten on each use.
            activity.shareIntent.setAction(Intent.ACTION_VIEW);
            activity.shareIntent.setData(Uri.parse("mailto:" + "support@mail.example"));
            activity.startActivity(activity.shareIntent);
            activity.customDialog.dismiss();
        }
        // telegram
        if (activity.extraText.equals("Telegrambot")) {
            activity.mailIntent.setAction(Intent.ACTION_VIEW);
            activity.mailIntent.setData(Uri.parse("http://telegram.me/SampleHelpBot"));
            activity.startActivity(activity.mailIntent);
            activity.customDialog.dismiss();
        }
        // These checks are separate ifs rather than else-ifs. Because extraText holds one value
        // and no branch changes it, at most one branch runs per click.
        if (activity.extraText.equals("Telegram")) {
            activity.telegramIntent.setAction(Intent.ACTION_VIEW);
            activity.telegramIntent.setData(Uri.parse("http://t.me/sample_channel"));
            activity.startActivity(activity.telegramIntent);
            activity.customDialog.dismiss();
        }
        // twitter
        if (activity.extraText.equals("Twitter")) {
            activity.telegramIntent.setAction(Intent.ACTION_VIEW);
            activity.telegramIntent.setData(Uri.parse("https://twitter.com/SampleAccount?s=08"));
            activity.startActivity(activity.telegramIntent);
            activity.customDialog.dismiss();
        }
        // facebook
        if (activity.extraText.equals("Facebook")) {
            activity.telegramIntent.setAction(Intent.ACTION_VIEW);
            activity.telegramIntent.setData(Uri.parse("https://www.facebook.com/sample.page/"));
            activity.startActivity(activity.telegramIntent);
            activity.customDialog.dismiss();
        }
        // apklis
        if (activity.extraText.equals("Apklis")) {
            // The store's release info for the app; its dialog opens the store page.
            activity.startActivity(new Intent(activity, UpdateApklis.class));
            activity.customDialog.dismiss();
        }
        // apkpure
        if (activity.extraText.equals("Apkpure")) {
            activity.webIntent.setAction(Intent.ACTION_VIEW);
            activity.webIntent.setData(Uri.parse("https://apkpure.com/p/com.mellabex.bagdata/"));
            activity.startActivity(activity.webIntent);
            activity.customDialog.dismiss();
        }
        // equipo de desarrollo
        if (activity.extraText.equals("EquipoDev")) {
            // The team and thanks entries have nothing to open, so for them the confirm button
            // only closes the dialog.
            activity.customDialog.dismiss();
        }
        // agradecimientos
        if (activity.extraText.equals("Agradecimiento")) {
            activity.customDialog.dismiss();
        }
        // donar bag
        if (activity.extraText.equals("DonarBag")) {
            // With dualSimEnabled, the button handlers go to AcercadeCallListener and
            // AcercadeDialListener, each given the activity. This branch leaves customDialog open
            // while the chooser shows.
            if (activity.dualSimEnabled) {
                activity.dialogBuilder.setTitle("Escoja SIM");
                activity.dialogBuilder.setMessage("Seleccione con que SIM desea realizar dicha operación");
                activity.dialogBuilder.setPositiveButton("Predeterminada", new AcercadeCallListener(activity));
                activity.dialogBuilder.setNegativeButton("Escoja", new AcercadeDialListener(activity));
                activity.dialogBuilder.create().show();
            } else {
                // set action
                activity.whatsappIntent.setAction(Intent.ACTION_CALL);
                // ACTION_CALL places the call without going through the dialer. The '%23' is the
                // percent-encoded '#', which a raw tel URI would read as the start of a fragment.
                activity.whatsappIntent.setData(Uri.parse("tel:" + "*234*1*51112233%23"));
                activity.startActivity(activity.whatsappIntent);
                activity.customDialog.dismiss();
            }

        }
    }
}
