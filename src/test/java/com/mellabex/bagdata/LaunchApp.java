package com.mellabex.bagdata;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.NautaMailServer;
import stubs.UpdateServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Starts the app as its launcher would, under Robolectric (the app's host here): the manifest's
 * MAIN/LAUNCHER entry, then each screen the app opens next, pressing the button that goes on
 * where a dialog asks. Writes a PNG of each screen and dialog to target/screens/.
 * Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    final File screens = new File("target/screens");
    int shot;
    /** Dialogs shown before the current screen opened; only later ones belong to it. */
    int dialogsBefore;

    Dialog newDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ShadowDialog.getShownDialogs().size() > dialogsBefore && dialog.isShowing() ? dialog : null;
    }

    void save(String name, View view) throws Exception {
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        endAnimations(view);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }

    /** A direct draw does not advance view animations: show the screen as it stands after them. */
    static void endAnimations(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) endAnimations(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Lets the app's timers and posted work run for up to the given time, or until it moves on. */
    void settle(Activity activity, long millis) throws Exception {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (shadowOf(activity).peekNextStartedActivity() != null || activity.isFinishing()) return;
            if (newDialog() != null) return;
            Thread.sleep(50);
        }
    }

    UpdateServer updates;
    /** The mail server the main screen's promotions fetch reads (imap.nauta.cu). */
    NautaMailServer mail;

    /**
     * The main screen checks for an update when started with inicio=si: the update server then
     * publishes the version installed here, so no update is offered.
     */
    UpdateServer startUpdateServer() throws Exception {
        File folder = new File("target/launch-updates");
        folder.mkdirs();
        Files.write(new File(folder, "bagdata-1-1.0.apk").toPath(), new byte[1024]);
        return UpdateServer.start(folder);
    }

    @After
    public void stopUpdateServer() {
        if (updates != null) updates.stop();
        if (mail != null) mail.stop();
    }

    @Test
    public void launch() throws Exception {
        screens.mkdirs();
        // Stand-ins for the outside servers the screens call.
        new stubs.MiCubacelServer().start();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String target = context.getPackageManager().resolveActivity(intent, 0).activityInfo.targetActivity;
        for (int step = 0; step < 10 && intent != null; step++) {
            String name = target != null ? target : intent.getComponent().getClassName();
            Class<? extends Activity> type;
            try {
                type = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("start-up goes on to " + name + ", which is not in this build yet");
                return;
            }
            if ("si".equals(intent.getStringExtra("inicio")) && updates == null) updates = startUpdateServer();
            if ("si".equals(intent.getStringExtra("inicio")) && mail == null) mail = NautaMailServer.start();
            dialogsBefore = ShadowDialog.getShownDialogs().size();
            Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
            System.out.println("showing " + name);
            // Under Robolectric the start that brought us here can be recorded twice: skip it.
            Intent again = shadowOf(activity).peekNextStartedActivity();
            if (again != null && name.equals(again.getComponent().getClassName())) shadowOf(activity).getNextStartedActivity();
            settle(activity, 5000);
            save(type.getSimpleName(), activity.getWindow().getDecorView());
            Dialog dialog = newDialog();
            if (dialog != null) {
                save(type.getSimpleName() + "-dialog", dialog.getWindow().getDecorView());
                Button goOn = ((android.app.AlertDialog) dialog).getButton(android.app.AlertDialog.BUTTON_NEUTRAL);
                System.out.println("pressing \"" + goOn.getText() + "\"");
                goOn.performClick();
                settle(activity, 1000);
            } else if (shadowOf(activity).peekNextStartedActivity() == null) {
                View button = activity.findViewById(R.id.button_continuar);
                if (button != null) button.performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            intent = shadowOf(activity).getNextStartedActivity();
            target = null;
        }
    }
}
