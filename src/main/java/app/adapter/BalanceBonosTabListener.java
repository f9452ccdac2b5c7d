/*
 * Handles a click on the bonos tab of a balance card: shows the bonos title and content, hides the
 * profile and plans ones, and gives the bonos tab shapetabladatos while the other two get
 * shapetabladatosmasclaro.
 */
package app.adapter;

import android.view.View;

import com.mellabex.bagdata.R;

public final class BalanceBonosTabListener implements View.OnClickListener {

	/**
	 * Set once. The holder attaches this listener only after it has assigned every tab view, so
	 * these fields are filled when onClick runs.
	 */
	public final BalanceCardHolder holder;
	
	public BalanceBonosTabListener(BalanceCardHolder holder) {
		this.holder = holder;

	}

	@Override
	public final void onClick(View v) {
		holder.profileTitle.setVisibility(View.GONE);
        holder.plansTitle.setVisibility(View.GONE);
        holder.bonosTitle.setVisibility(View.VISIBLE);

        holder.profileContent.setVisibility(View.GONE);
        holder.plansContent.setVisibility(View.GONE);
        holder.bonosContent.setVisibility(View.VISIBLE);

        holder.profileTab.setBackgroundResource(R.drawable.shapetabladatosmasclaro);
        holder.plansTab.setBackgroundResource(R.drawable.shapetabladatosmasclaro);
        holder.bonosTab.setBackgroundResource(R.drawable.shapetabladatos);

	}
	
}
