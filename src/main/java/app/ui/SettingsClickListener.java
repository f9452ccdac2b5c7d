package app.ui;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;

import com.mellabex.bagdata.AjustesActivity;
import com.mellabex.bagdata.R;
import com.mellabex.bagdata.TemasyApariencias;

/**
 * Opens TemasyApariencias with custom transition animations.
 */
public final class SettingsClickListener implements View.OnClickListener {

    public final AjustesActivity activity;

    @Override
    public final void onClick(View v) {
        AjustesActivity ctx = activity;
        // makeCustomAnimation takes the enter and exit animations. They apply only because the
        // bundle is passed to startActivity.
        ActivityOptions options = ActivityOptions.makeCustomAnimation(ctx, R.anim.fade, R.anim.hold);
        Intent intent = new Intent(ctx, TemasyApariencias.class);
        ctx.startActivity(intent, options.toBundle());
    }

    public SettingsClickListener(AjustesActivity activity) {
        this.activity = activity;
    }
}
