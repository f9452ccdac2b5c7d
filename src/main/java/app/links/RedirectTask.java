/*
 * Follows the HTTP redirect chain of a scanned URI and reports each new location through
 * LinkTask.addResult, labelled with the localized redirect message. The loop stops after five
 * hops, or as soon as UrlUtils.followRedirect returns the URI it was given.
 */
package app.links;

import android.content.Context;
import android.widget.TextView;

import com.mellabex.bagdata.R;

import app.net.UrlUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import app.callback.TaskCallback;
import com.google.zxing.client.result.URIParsedResult;

public final class RedirectTask extends LinkTask {

    public final String redirectMessage;

    public final URIParsedResult item;

    public RedirectTask(TextView textView, URIParsedResult item, TaskCallback taskCallback, Context context) {
        super(textView, taskCallback);
        this.redirectMessage = context.getString(R.string.msg_redirect);
        this.item = item;
    }

    @Override
    public final void execute() throws IOException {
        URI uri;
        try {
            // A malformed URI ends the task without adding any result.
            uri = new URI(item.getURI());
        } catch (URISyntaxException e) {
            return;
        }

        // Follow up to five redirects, reporting each hop
        URI redirected = UrlUtils.followRedirect(uri);
        // For a→b→c, where c redirects to itself, the loop reports b, then c, then stops on the
        // third call. That gives two results from three followRedirect calls.
        for (int i = 0; i < 5 && !uri.equals(redirected); ++i) {
            addResult(item.getDisplayResult(), null, new String[]{redirectMessage + " : " + redirected}, redirected.toString());
            URI temp = UrlUtils.followRedirect(redirected);
            uri = redirected;
            redirected = temp;
        }
    }
}
