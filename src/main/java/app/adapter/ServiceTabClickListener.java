/*
 * Shows the profile section of a ProfilePlansHolder. It makes the profile label and content
 * visible, hides the plans ones, and gives the profile header the active background.
 */
package app.adapter;

import android.view.View;

import com.mellabex.bagdata.R;

public final class ServiceTabClickListener implements View.OnClickListener {
   public final ProfilePlansHolder holder;

   public ServiceTabClickListener(ProfilePlansHolder holder) {
      this.holder = holder;
   }

   @Override
   public void onClick(View v) {
      // All six fields must already be set on the holder, or this throws NullPointerException.
      holder.profileTabText.setVisibility(View.VISIBLE);
      holder.plansTabText.setVisibility(View.GONE);
      holder.profileContent.setVisibility(View.VISIBLE);
      holder.plansContent.setVisibility(View.GONE);
      holder.profileTabLayout.setBackgroundResource(R.drawable.shapetabladatos);
      // The two drawables are swapped so the plans header takes the inactive look.
      holder.plansTabLayout.setBackgroundResource(R.drawable.shapetabladatosmasclaro);
   }
}
