/*
 * Checks access.AccessChecker.isAllowed under a Robolectric application whose granted permissions
 * the tests set. It must be true with both CALL_PHONE and READ_PHONE_STATE granted, and false with
 * none or with CALL_PHONE alone.
 */
package access;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The access gate lets the app through only once the phone permissions it asks for are granted. */
@RunWith(RobolectricTestRunner.class)
public class AccessCheckerTest {

    @Test
    public void letsThroughWhenPermissionsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        assertTrue(AccessChecker.isAllowed(app));
    }

    @Test
    public void refusesWhenPermissionsNotGranted() {
        Application app = RuntimeEnvironment.getApplication();
        // Nothing has been granted yet in this test.
        assertFalse(AccessChecker.isAllowed(app));
        // One permission out of the two is not enough.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        assertFalse(AccessChecker.isAllowed(app));
    }
}
