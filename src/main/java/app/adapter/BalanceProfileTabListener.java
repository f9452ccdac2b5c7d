/*
 * Handles a click on the profile tab of a balance card and restores the state BalanceCardHolder
 * sets at construction: profile title and content visible, plans and bonos hidden, the profile tab
 * with shapetabladatos and the others with shapetabladatosmasclaro.
 */
package app.adapter;

import android.view.View;

import com.mellabex.bagdata.R;

public final class BalanceProfileTabListener implements View.OnClickListener {

	/**
	 * Shared with the other two tab listeners of the same card.
	 */
	public final BalanceCardHolder holder;
	
	public BalanceProfileTabListener(BalanceCardHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		holder.profileTitle.setVisibility(View.VISIBLE);
        holder.plansTitle.setVisibility(View.GONE);
        holder.bonosTitle.setVisibility(View.GONE);

        holder.profileContent.setVisibility(View.VISIBLE);
        holder.plansContent.setVisibility(View.GONE);
        holder.bonosContent.setVisibility(View.GONE);

        holder.profileTab.setBackgroundResource(R.drawable.shapetabladatos);
        holder.plansTab.setBackgroundResource(R.drawable.shapetabladatosmasclaro);
        holder.bonosTab.setBackgroundResource(R.drawable.shapetabladatosmasclaro);
	}
	
}
