/*
 * Click listener that opens a fixed web address through the static WebsActivity.openCustomTab
 * helper, passing the activity as context.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.WebsActivity;

public final class BohemiaWebsListener implements View.OnClickListener {
    	
	public final WebsActivity activity;
	
	public BohemiaWebsListener(WebsActivity website) {
		this.activity = website;
	}
	@Override
	public void onClick(View v) {
		WebsActivity.openCustomTab(activity,"http://www.bohemia.cu/");
	}
}
