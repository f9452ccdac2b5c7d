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

    /** How often each screen was shown; start-up may pass a screen twice (its access gate). */
    final java.util.Map<String, Integer> shown = new java.util.HashMap<>();

    /** Answers the host's permission dialog as a user who allows what the app asks for. */
    void grantRequestedPermissions(Activity activity) throws Exception {
        for (int i = 0; i < 5; i++) {
            org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request == null || request == lastRequest) return;
            lastRequest = request;
            System.out.println("allowing " + String.join(", ", request.requestedPermissions));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            settle(activity, 1000);
        }
    }

    org.robolectric.shadows.ShadowActivity.PermissionsRequest lastRequest;

    /** The button that goes on: "Acepto"-style neutral first, else the positive one. */
    static Button goOnButton(Dialog dialog) {
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) dialog;
            Button neutral = d.getButton(android.app.AlertDialog.BUTTON_NEUTRAL);
            return neutral != null && neutral.getVisibility() == View.VISIBLE ? neutral : d.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
        }
        android.app.AlertDialog d = (android.app.AlertDialog) dialog;
        Button neutral = d.getButton(android.app.AlertDialog.BUTTON_NEUTRAL);
        return neutral != null && neutral.getVisibility() == View.VISIBLE ? neutral : d.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
    }

    /** The next screen of this app that was started; other apps' screens are only named. */
    static Intent nextScreen(Activity activity, String current) {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(activity.getPackageName())) {
                System.out.println("asks the host to open " + next);
            } else if (!next.getComponent().getClassName().equals(current)) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void launch() throws Exception {
        screens.mkdirs();
        // The host has a shared storage volume, as a phone does.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("emulated");
        // Stand-ins for the outside servers the screens call.
        new stubs.MiCubacelServer().start();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String target = context.getPackageManager().resolveActivity(intent, 0).activityInfo.targetActivity;
        for (int step = 0; step < 12 && intent != null; step++) {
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
            // Starts the previous screen asked of the host are done with.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
            Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
            System.out.println("showing " + name);
            settle(activity, 5000);
            grantRequestedPermissions(activity);
            save(type.getSimpleName(), activity.getWindow().getDecorView());
            Dialog dialog = newDialog();
            if (dialog != null) {
                save(type.getSimpleName() + "-dialog", dialog.getWindow().getDecorView());
                Button goOn = goOnButton(dialog);
                System.out.println("pressing \"" + goOn.getText() + "\"");
                goOn.performClick();
                settle(activity, 1000);
            }
            shown.merge(name, 1, Integer::sum);
            intent = nextScreen(activity, name);
            View button = activity.findViewById(R.id.button_continuar);
            if (intent == null && dialog == null && button != null) {
                System.out.println("pressing \"" + ((Button) button).getText() + "\"");
                button.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                intent = nextScreen(activity, name);
            }
            if (intent != null && shown.getOrDefault(intent.getComponent().getClassName(), 0) >= 2) {
                System.out.println("start-up goes back to " + intent.getComponent().getClassName() + " again: done");
                break;
            }
            target = null;
        }
    }
}
