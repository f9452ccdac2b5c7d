package support;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.mellabex.bagdata.R;
import com.mellabex.bagdata.callrecorder.callrecorder.WhitelistFragment;

/** The whitelist row's popup menu: its delete action asks to remove the selected entries. */
public final class WhitelistPopupListener implements PopupMenu.OnMenuItemClickListener {
    public final WhitelistFragment fragment;

    public WhitelistPopupListener(WhitelistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            fragment.showDeleteConfirmation();
            return true;
        }
        return false;
    }
}
