/*
 * Downloads the start of the page at the scanned URI and reports its HTML title through
 * LinkTask.addResult, using the URL as both label and link. A download error, an empty body or a
 * missing or empty title adds nothing.
 */
package app.links;

import android.text.Html;
import android.widget.TextView;

import app.net.UrlUtils;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.callback.TaskCallback;
import com.google.zxing.client.result.URIParsedResult;

public final class TitleTask extends LinkTask {

    /**
     * Captures the text after "<title>" up to the next '<'. The match is case-sensitive, so an
     * upper-case TITLE tag is not found.
     */
    public static final Pattern TITLE_PATTERN = Pattern.compile("<title>([^<]+)");

    public final String url;

    public TitleTask(TextView textView, URIParsedResult item, TaskCallback taskCallback) {
        super(textView, taskCallback);
        this.url = item.getURI();
    }

    @Override
    public final void execute() {
        StringBuilder response;
        try {
            response = UrlUtils.downloadContent(url, 1, 4096);
        } catch (IOException e) {
            return;
        }


        if (response.length() > 0) {
            Matcher matcher = TITLE_PATTERN.matcher(response);
            if (matcher.find()) {
                String title = matcher.group(1);
                if (title != null && !title.isEmpty()) {
                    // Decodes HTML entities and markup, so "A &amp; B" becomes "A & B".
                    title = Html.fromHtml(title).toString();
                    // A 150-character title becomes its first 100 characters plus "...", 103
                    // characters in all.
                    if(title.length() > 100){
                        title = title.substring(0,100)+"...";
                    }
                    addResult(url, null, new String[]{title}, url);
                }
            }
        }
    }
}
