package com.mellabex.bagdata;

import android.view.View;

/**
 * Closes the host's custom dialog when extraText matches one of the listed keys. Any other value
 * leaves the dialog open.
 */
public final class AboutDismissListener implements View.OnClickListener
{
    public final AcercadeActivity.ThemeDialog owner;

    public AboutDismissListener(AcercadeActivity.ThemeDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        // extraText must be non-null, since equals() is called on it. All checks run in turn, and
        // at most one can match.
        if(owner.host.extraText.equals("Email"))
        {
            owner.host.customDialog.dismiss();
        }
        if(owner.host.extraText.equals("Telegrambot"))
        {
            owner.host.customDialog.dismiss();
        }
        if(owner.host.extraText.equals("Telegram"))
        {
            owner.host.customDialog.dismiss();
        }
        if(owner.host.extraText.equals("Twitter"))
        {
            owner.host.customDialog.dismiss();
        }
        if(owner.host.extraText.equals("Facebook"))
        {
            owner.host.customDialog.dismiss();
        }
        if(owner.host.extraText.equals("Apklis"))
        {
            owner.host.customDialog.dismiss();
        }
        if(owner.host.extraText.equals("Apkpure"))
        {
            owner.host.customDialog.dismiss();
        }
        if(owner.host.extraText.equals(""))
        {
            owner.host.customDialog.dismiss();
        }
        if(owner.host.extraText.equals(""))
        {
            owner.host.customDialog.dismiss();
        }
        if(owner.host.extraText.equals("DonarBag"))
        {
            owner.host.customDialog.dismiss();
        }
    }
}
