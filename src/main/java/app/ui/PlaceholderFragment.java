/*
 * Empty fragment with no views or state; the public no-argument constructor lets the platform
 * recreate it.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;

public final class PlaceholderFragment extends Fragment {

	 public PlaceholderFragment() {
			
		}
	@SuppressLint("ValidFragment")
	public PlaceholderFragment(Boolean inflate) {
		inflate.booleanValue();
	}

}
