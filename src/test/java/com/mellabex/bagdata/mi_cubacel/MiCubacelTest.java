/*
 * Tests the login activity against a local MiCubacelServer. Opening the activity fetches a
 * captcha; a form sent with the server's latest captcha text logs in and starts the account
 * screen; a wrong captcha or a wrong password shows its own toast; and a stored session skips the
 * form. waitFor polls the main looper until a condition holds, and MiCubacelAccountTest uses it
 * too.
 */
package com.mellabex.bagdata.mi_cubacel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.mellabex.bagdata.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.MiCubacelServer;

/** Captcha and login against the stand-in Mi Cubacel service. */
@RunWith(RobolectricTestRunner.class)
public class MiCubacelTest {
    MiCubacelServer server;

    @Before
    public void startServer() throws Exception {
        server = new MiCubacelServer().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // The condition is checked before each round, so a condition that already holds returns
        // without sleeping. Each round sleeps 50 ms and then idles the main looper so posted
        // callbacks run. With a zero or negative timeout there is one check only, and after the
        // deadline the final assertTrue checks once more and fails with "timed out".
        for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    MiCubacel openWithCaptcha() throws InterruptedException {
        MiCubacel activity = Robolectric.buildActivity(MiCubacel.class).setup().get();
        // A non-empty captchaId means the captcha answer has arrived.
        waitFor(() -> activity.captchaId != null && !activity.captchaId.isEmpty(), 10000);
        return activity;
    }

    void submit(MiCubacel activity, String user, String password, String captcha) {
        ((EditText) activity.findViewById(R.id.editTextnumeromicuba)).setText(user);
        ((EditText) activity.findViewById(R.id.editText2contrasemicuba)).setText(password);
        ((EditText) activity.findViewById(R.id.editText2captcha)).setText(captcha);
        // All three fields are filled before the login click, so the click sends them together.
        activity.findViewById(R.id.buttoniniciarmicuba).performClick();
    }

    @Test
    public void phoneNumberLogsInWithCaptchaAndOpensTheAccount() throws Exception {
        MiCubacel activity = openWithCaptcha();
        // The number is typed without a country prefix; the stored username checked below has the
        // prefix added.
        submit(activity, "51234567", "clave123", server.lastCaptchaText());
        // The services poll runs five seconds after the login answer.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 15000);
        // peek only looked at the started intent, while getNextStartedActivity takes it off the
        // queue.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MiCubacelLoguadoNuevoActivity.class.getName(), next.getComponent().getClassName());
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("+5351234567", context.getSharedPreferences("credenciales", 0).getString("username", ""));
        assertTrue(context.getSharedPreferences("sharresponse", 0).getString("sharresponse", "").contains("5351234567"));
        // Exactly one services call, the one made after the login.
        assertEquals(1, server.servicesCalls);
    }

    @Test
    public void wrongCaptchaAndWrongPasswordShowTheirMessages() throws Exception {
        MiCubacel activity = openWithCaptcha();
        // The first id is kept so the refresh below can be seen as a change of id.
        String first = activity.captchaId;
        // "XXXXX" differs from the server's captcha text, so the captcha message is expected.
        submit(activity, "pedro@nauta.cu", "secreto", "XXXXX");
        waitFor(() -> "Rectifique el captcha".equals(ShadowToast.getTextOfLatestToast()), 10000);

        activity.findViewById(R.id.refrescarcapcha).performClick();
        waitFor(() -> !first.equals(activity.captchaId), 10000);
        // The new captcha text is correct but the password is wrong, so the user message appears
        // and no username is stored.
        submit(activity, "pedro@nauta.cu", "otra", server.lastCaptchaText());
        waitFor(() -> "Error de usuario o contraseña".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("credenciales", 0).getString("username", ""));
    }

    @Test
    public void storedSessionGoesStraightToTheAccount() {
        Context context = RuntimeEnvironment.getApplication();
        // With both a username and a non-empty stored answer, the activity starts the account
        // screen and finishes without showing the form.
        context.getSharedPreferences("credenciales", 0).edit().putString("username", "+5351234567").commit();
        context.getSharedPreferences("sharresponse", 0).edit().putString("sharresponse", "{\"resp\":{}}").commit();
        MiCubacel activity = Robolectric.buildActivity(MiCubacel.class).setup().get();
        assertEquals(MiCubacelLoguadoNuevoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
