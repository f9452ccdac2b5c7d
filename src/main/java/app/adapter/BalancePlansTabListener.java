/*
 * Handles a click on the plans tab of a balance card: shows the plans title and content, hides the
 * profile and bonos ones, and gives the plans tab shapetabladatos while the other two get
 * shapetabladatosmasclaro.
 */
package app.adapter;

import android.view.View;

import com.mellabex.bagdata.R;

public final class BalancePlansTabListener implements View.OnClickListener {

	/**
	 * Set once. Its tab views are assigned before this listener is attached.
	 */
	public final BalanceCardHolder holder;
	
	public BalancePlansTabListener(BalanceCardHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		holder.profileTitle.setVisibility(View.GONE);
        holder.plansTitle.setVisibility(View.VISIBLE);
        holder.bonosTitle.setVisibility(View.GONE);

        holder.profileContent.setVisibility(View.GONE);
        holder.plansContent.setVisibility(View.VISIBLE);
        holder.bonosContent.setVisibility(View.GONE);

        holder.profileTab.setBackgroundResource(R.drawable.shapetabladatosmasclaro);
        holder.plansTab.setBackgroundResource(R.drawable.shapetabladatos);
        holder.bonosTab.setBackgroundResource(R.drawable.shapetabladatosmasclaro);
	}
	
}
