/*
 * Sets up a card with profile and plans tabs that is not tied to a position. The profile
 * RecyclerView shows SimpleTabsFragment.profileFields through a ProfileAdapter. The profile tab
 * starts selected, and ServiceTabClickListener and PlansTabClickListener2 are attached to the two
 * tab layouts.
 */
package app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.bagdata.R;

public final class ProfilePlansHolder {

    public LinearLayout profileTabLayout, plansTabLayout, profileContent, plansContent;
    public TextView profileTabText, plansTabText;
    public View rootView;

    public RecyclerView profileList;
    public RecyclerView plansList;

    public ProfilePlansHolder(FragmentActivity fragment, View rootView) {

        this.rootView = rootView;

        // Exceptions are dropped without logging. The profile list is set up first, so a failure
        // there leaves every tab field null and no listener attached.
        try {
            profileList = this.rootView.findViewById(R.id.reciclerperfil);

            LinearLayoutManager llmH = new LinearLayoutManager(fragment, LinearLayoutManager.VERTICAL, false);
            profileList.setLayoutManager(llmH);

            ProfileAdapter profileAdapter = new ProfileAdapter(SimpleTabsFragment.profileFields);
            profileList.setAdapter(profileAdapter);


            profileTabLayout =  this.rootView.findViewById(R.id.linearperfil);
            plansTabLayout =  this.rootView.findViewById(R.id.linearplanes);
            profileContent =  this.rootView.findViewById(R.id.linearcontentperil);
            plansContent =  this.rootView.findViewById(R.id.linearcontentplanes);
            profileTabText =  this.rootView.findViewById(R.id.textperfil);
            plansTabText =  this.rootView.findViewById(R.id.textplanes);

            // The profile tab starts selected: its text and content are visible and the plans ones
            // hidden, with shapetabladatos on the profile tab and shapetabladatosmasclaro on
            // plans.
            profileTabText.setVisibility(View.VISIBLE);
            plansTabText.setVisibility(View.GONE);

            profileContent.setVisibility(View.VISIBLE);
            plansContent.setVisibility(View.GONE);

            profileTabLayout.setBackgroundResource(R.drawable.shapetabladatos);
            plansTabLayout.setBackgroundResource(R.drawable.shapetabladatosmasclaro);

            // Both listeners get this holder, so they must run only after the four layouts and two
            // texts above are assigned, which this order ensures.
            profileTabLayout.setOnClickListener(new ServiceTabClickListener(this));
            plansTabLayout.setOnClickListener(new PlansTabClickListener2(this));

            plansList = this.rootView.findViewById(R.id.reciclerplanes);
            LinearLayoutManager llm = new LinearLayoutManager(fragment, LinearLayoutManager.VERTICAL, false);
            plansList.setLayoutManager(llm);
        } catch (Exception u) {

        }

    }


}
