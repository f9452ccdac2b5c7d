package app.links;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import app.callback.TaskCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Looks up more about a scanned link away from the main thread (execute) and then shows each
 * result it added as a line of the TextView, as a link where it has one. Tasks run one after
 * another.
 */
public abstract class LinkTask {

    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "link-task");
        thread.setDaemon(true);
        return thread;
    });

    public final TextView textView;
    public final TaskCallback taskCallback;
    /** Each result as {itemId, text, linkUrl}. */
    public final List<String[]> results = new ArrayList<>();

    public LinkTask(TextView textView, TaskCallback taskCallback) {
        this.textView = textView;
        this.taskCallback = taskCallback;
    }

    public abstract void execute() throws IOException;

    public final void start() {
        EXECUTOR.execute(() -> {
            try {
                execute();
            } catch (IOException | RuntimeException e) {
                // An unreachable or malformed link only means nothing more is shown; the app's
                // crash handler would otherwise end the process.
            }
            textView.post(this::show);
        });
    }

    /** source, if any, is put before the texts, which are joined with spaces. */
    public final void addResult(String itemId, String source, String[] texts, String linkUrl) {
        StringBuilder text = new StringBuilder();
        if (source != null) {
            text.append(source).append(" : ");
        }
        text.append(String.join(" ", texts));
        results.add(new String[]{itemId, text.toString(), linkUrl});
    }

    public final void show() {
        for (String[] result : results) {
            String line = Html.escapeHtml(result[1]);
            if (result[2] != null) {
                line = "<a href=\"" + Html.escapeHtml(result[2]) + "\">" + line + "</a>";
            }
            if (textView.length() > 0) {
                textView.append("\n");
            }
            textView.append(Html.fromHtml(line));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setVisibility(View.VISIBLE);
            if (taskCallback != null) {
                taskCallback.onResult(result[0], result[1], result[2]);
            }
        }
    }
}
