/*
 * Handles a click on the profile tab of a PrepaidCardHolder card and returns it to its starting
 * state: profile title and content visible, plans hidden, and the profile tab with
 * shapetabladatos.
 */
package app.adapter;

import android.view.View;

import com.mellabex.bagdata.R;

public final class CardProfileTabListener implements View.OnClickListener {

	public final PrepaidCardHolder holder;
	
	public CardProfileTabListener(PrepaidCardHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		holder.profileTitle.setVisibility(View.VISIBLE);
        holder.plansTitle.setVisibility(View.GONE);

        holder.profileContent.setVisibility(View.VISIBLE);
        holder.plansContent.setVisibility(View.GONE);

        holder.profileTab.setBackgroundResource(R.drawable.shapetabladatos);
        holder.plansTab.setBackgroundResource(R.drawable.shapetabladatosmasclaro);
	}
	
}
