/*
 * Click handler that launches the AddWeb screen from MisWebs and waits for a result.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.mellabex.bagdata.AddWeb;
import com.mellabex.bagdata.MisWebs;

public final class AddWebClickListener implements View.OnClickListener {

    public final MisWebs webs;

    public AddWebClickListener(MisWebs misWebs) {
        this.webs = misWebs;
    }

    @Override
    public final void onClick(View view) {
        // MisWebs gets 7961 back as the request code in its activity result callback.
        webs.startActivityForResult(new Intent(webs, AddWeb.class), 7961);
    }
}
