/*
 * Switches a ProfileSectionView page to its plans section. It shows the plans label and content,
 * hides the profile ones, and swaps the two header backgrounds; ProfileTabClickListener does the
 * exact reverse.
 */
package app.adapter;

import android.view.View;

import com.mellabex.bagdata.R;

public final class PlansTabClickListener implements View.OnClickListener {

    public final ProfileSectionView holder;

    public PlansTabClickListener(ProfileSectionView holder) {
        this.holder = holder;
    }

    /**
     * ProfileSectionView creates this listener only after assigning every field it uses, so all of
     * them are set when it runs.
     */
    @Override
    public void onClick(View v) {
        holder.profileTab.setVisibility(View.GONE);
        holder.plansTab.setVisibility(View.VISIBLE);
        holder.profileContentLayout.setVisibility(View.GONE);
        holder.plansContentLayout.setVisibility(View.VISIBLE);
        holder.profileLayout.setBackgroundResource(R.drawable.shapetabladatosmasclaro);
        // Each header gets the drawable the other header had, which marks which section is active.
        holder.plansLayout.setBackgroundResource(R.drawable.shapetabladatos);
    }
}
