/*
 * Closes the owning WebsActivity's dialog on click, but only while that activity's sectionKey is
 * "info_webs". For any other key the click does nothing.
 */
package com.mellabex.bagdata;

import android.view.View;

public final class WebsInfoDismissListener implements View.OnClickListener {
        public final WebsActivity.InfoDialog holder;
        public WebsInfoDismissListener(WebsActivity.InfoDialog holder) {
            this.holder = holder;
        }

        @Override
        public final void onClick(View v) {
            WebsActivity host = holder.owner;
            if(host.sectionKey.equals("info_webs")) host.dialog.dismiss();
        }
    }
