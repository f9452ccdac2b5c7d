/*
 * Click handler that closes the about screen's customDialog when the activity's extraText equals
 * one of the keys tested below. For any other value the click does nothing and the dialog stays
 * open. The key is read from the activity at click time, not captured when the listener is built.
 */
package com.mellabex.bagdata;

import android.view.View;

/**
 * Each test compares the same string against a different literal, so at most one distinct key can
 * match on a click.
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
        // equals is called on extraText itself, so a null extraText would throw here instead of
        // leaving the dialog open.
        if(owner.activity.extraText.equals("Email"))
        {
            owner.activity.customDialog.dismiss();
        }
        if(owner.activity.extraText.equals("Telegrambot"))
        {
            owner.activity.customDialog.dismiss();
        }
        if(owner.activity.extraText.equals("Telegram"))
        {
            owner.activity.customDialog.dismiss();
        }
        if(owner.activity.extraText.equals("Twitter"))
        {
            owner.activity.customDialog.dismiss();
        }
        if(owner.activity.extraText.equals("Facebook"))
        {
            owner.activity.customDialog.dismiss();
        }
        if(owner.activity.extraText.equals("Apklis"))
        {
            owner.activity.customDialog.dismiss();
        }
        if(owner.activity.extraText.equals("Apkpure"))
        {
            owner.activity.customDialog.dismiss();
        }
        if(owner.activity.extraText.equals(""))
        {
            owner.activity.customDialog.dismiss();
        }
        if(owner.activity.extraText.equals(""))
        {
            owner.activity.customDialog.dismiss();
        }
        if(owner.activity.extraText.equals("DonarBag"))
        {
            owner.activity.customDialog.dismiss();
        }
    }
}
