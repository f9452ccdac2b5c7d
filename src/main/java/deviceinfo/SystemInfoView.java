package deviceinfo;

import android.view.View;
import android.widget.TextView;

import com.mellabex.bagdata.R;

/**
 * Fills the graphics tab with the OpenGL renderer, vendor and version that CargarMiMovil queried.
 */
public final class SystemInfoView {

	public SystemInfoView(View rootView, String renderer, String vendor, String glVersion) {
		((TextView) rootView.findViewById(R.id.textview_renderizador)).setText(renderer);
		((TextView) rootView.findViewById(R.id.textview_proveedor)).setText(vendor);
		((TextView) rootView.findViewById(R.id.textview_opengl)).setText(glVersion);
	}
}
