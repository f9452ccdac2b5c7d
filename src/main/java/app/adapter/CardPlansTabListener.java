/*
 * Handles a click on the plans tab of a PrepaidCardHolder card, which has two tabs. It shows the
 * plans title and content, hides the profile ones and swaps the two tab backgrounds.
 */
package app.adapter;

import android.view.View;

import com.mellabex.bagdata.R;

public final class CardPlansTabListener implements View.OnClickListener {

	public final PrepaidCardHolder holder;
	
	public CardPlansTabListener(PrepaidCardHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		holder.profileTitle.setVisibility(View.GONE);
        holder.plansTitle.setVisibility(View.VISIBLE);

        holder.profileContent.setVisibility(View.GONE);
        holder.plansContent.setVisibility(View.VISIBLE);

        holder.profileTab.setBackgroundResource(R.drawable.shapetabladatosmasclaro);
        holder.plansTab.setBackgroundResource(R.drawable.shapetabladatos);
	}
	
}
