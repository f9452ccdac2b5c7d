/*
 * Requests a batch of runtime permissions and maps each permission name to whether it was granted.
 * getSynchronousResult checks the current grants first and returns a ready map when nothing needs
 * asking. Otherwise createIntent packs the names into the REQUEST_PERMISSIONS extra, and
 * parseResult pairs the returned name array with the grant-result array.
 */
package app.activity.contract;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.ComponentActivity;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import permission.PermissionHelper;
import util.AccessChecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RequestMultiplePermissionsContract
    extends ActivityResultContract<String[], Map<String, Boolean>> {
    
    @Override
    public Intent createIntent(ComponentActivity context, Object input) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The input must be a String array; it travels as the PERMISSIONS extra that parseResult
        // later reads back.
        Intent intent = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", (String[])input);
        Intrinsics.checkNotNullExpressionValue(intent, "Intent(ACTION_REQUEST_PE\u2026EXTRA_PERMISSIONS, input)");
        return intent;
    }

    @Override
    public Object parseResult(Intent intent, int resultCode) {
        // A cancelled or Intent-less result gives an empty map rather than null, so callers can
        // always iterate the output.
        if ((resultCode != Activity.RESULT_OK) || (intent == null)) {
            return MapsKt.emptyMap();
        } else {
            String[] p = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            int[] g = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            if ((g == null) || (p == null)) {
                return MapsKt.emptyMap();
            } else {
                List<Boolean> granted = new ArrayList<>(g.length);
                for (int result : g) {
                    // Only a grant code of 0 counts as granted; every other code maps to false.
                    granted.add(result == 0);
                }

                // Null names are dropped before pairing, so only non-null names can become map
                // keys.
                List<String> names = new ArrayList<>();
                for (String permission : p) {
                    if (permission != null) {
                        names.add(permission);
                    }
                }

                // Pairs each permission with its result, up to the shorter of both lists
                Iterator<String> nameIterator = names.iterator();
                Iterator<Boolean> grantedIterator = granted.iterator();
                // Pairing stops at the shorter list: three names with two results give two
                // entries, and the third name is left out.
                List<Pair<String, Boolean>> pairs = new ArrayList<>(Math.min(names.size(), granted.size()));
                while (nameIterator.hasNext() && grantedIterator.hasNext()) {
                    String name = nameIterator.next();
                    Boolean isGranted = grantedIterator.next();
                    pairs.add(new Pair<>(name, isGranted));
                }

                // If a name appears twice, toMap keeps the later pair's value.
                return MapsKt.toMap(pairs);
            }
        }
    }

    @Override
    public SynchronousResult getSynchronousResult(ComponentActivity context, Object input) {
        Intrinsics.checkNotNullParameter(context, "context");
        String[] p = (String[])input;
        // A null input throws NullPointerException here; an empty array answers at once with an
        // empty map and no request.
        boolean isEmpty = p.length == 0;
        if (isEmpty) {
            return new SynchronousResult<>(MapsKt.emptyMap());
        } else {
            // A result is known right away only when every permission is already granted
            boolean allGranted = true;
            for (String permission : p) {
                // A nonzero check result means not yet granted; the first such permission ends the
                // scan and null is returned, so the request has to be launched.
                if (PermissionHelper.checkPermission(context, permission) != 0) {
                    allGranted = false;
                    break;
                }
            }

            if (!allGranted) {
                return null;
            } else {
                // The capacity comes from AccessChecker.mapCapacity and is raised to at least 16.
                int capacity = AccessChecker.mapCapacity(p.length);
                if (capacity < 16) {
                    capacity = 16;
                }

                Map<String, Boolean> map = new LinkedHashMap<>(capacity);
                for (String permission : p) {
                    // Every permission maps to true, and duplicate names collapse into one entry.
                    map.put(permission, Boolean.TRUE);
                }

                return new SynchronousResult<>(map);
            }
        }
    }
}
