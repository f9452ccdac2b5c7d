/*
 * Handles a click on the plans tab of a ProfilePlansHolder: shows its plans tab text and content,
 * hides the profile ones, and gives the plans tab shapetabladatos and the profile tab
 * shapetabladatosmasclaro.
 */
package app.adapter;

import android.view.View;

import com.mellabex.bagdata.R;

public final class PlansTabClickListener2 implements View.OnClickListener {

	public final ProfilePlansHolder holder;
	
	public PlansTabClickListener2(ProfilePlansHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		holder.profileTabText.setVisibility(View.GONE);
		holder.plansTabText.setVisibility(View.VISIBLE);

		holder.profileContent.setVisibility(View.GONE);
		holder.plansContent.setVisibility(View.VISIBLE);

		holder.profileTabLayout.setBackgroundResource(R.drawable.shapetabladatosmasclaro);
		holder.plansTabLayout.setBackgroundResource(R.drawable.shapetabladatos);

	}
	
}
