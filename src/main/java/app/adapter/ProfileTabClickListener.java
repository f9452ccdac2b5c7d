/*
 * Switches a ProfileSectionView page back to its profile section. It shows the profile label and
 * content, hides the plans ones, and restores the header backgrounds to the state the constructor
 * sets.
 */
package app.adapter;

import android.view.View;

import com.mellabex.bagdata.R;

public final class ProfileTabClickListener implements View.OnClickListener {
    public final ProfileSectionView holder;

    public ProfileTabClickListener(ProfileSectionView holder) {
        this.holder = holder;
    }

    /**
     * Every field used here is assigned in ProfileSectionView's constructor before this listener
     * is attached.
     */
    @Override
    public void onClick(View v) {
        holder.profileTab.setVisibility(View.VISIBLE);
        holder.plansTab.setVisibility(View.GONE);
        holder.profileContentLayout.setVisibility(View.VISIBLE);
        holder.plansContentLayout.setVisibility(View.GONE);
        holder.profileLayout.setBackgroundResource(R.drawable.shapetabladatos);
        // Swapping the two drawables marks the profile header as the active one.
        holder.plansLayout.setBackgroundResource(R.drawable.shapetabladatosmasclaro);
    }
}
