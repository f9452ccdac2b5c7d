package app.elevation;

import com.google.android.material.color.MaterialColors;

import android.content.Context;
import android.graphics.Color;

import com.mellabex.bagdata.R;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.resources.MaterialAttributes;

/**
 * Tints colors that match the theme's {@code colorSurface} with an overlay whose strength grows
 * with the elevation, optionally topped with the {@code elevationOverlayAccentColor}.
 */
public final class ElevationOverlay {
  /**
   * Rounds to 5 and is used as the alpha for the accent color layered on top.
   */
  public static final int ELEVATION_SCALE = (int) Math.round(5.1000000000000005);

  public final boolean enabled;
  public final int overlayColor;
  public final int accentColor;
  public final int surfaceColor;
  public final float density;

  /**
   * Create an overlay helper with the elevation related theme attributes.
   *
   * @param context A Context to get theme attributes from.
   */
  public ElevationOverlay(Context context) {
    this.enabled =
        MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
    this.overlayColor =
        MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
    this.accentColor =
        MaterialColors.getColor(
            context, R.attr.elevationOverlayAccentColor, 0);
    this.surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
    this.density = context.getResources().getDisplayMetrics().density;
  }

  /**
   * Returns the color unchanged unless overlays are enabled and the color matches colorSurface.
   */
  public int overlay(int color, float elevation) {
    // The comparison uses ColorUtils.setAlphaComponent(color, 255), not the raw color, and the original alpha is restored
    // at the end.
    if (enabled && ColorUtils.setAlphaComponent(color, 255) == surfaceColor) {
      float elevationAmount;
      // A zero or negative density or elevation gives an overlay amount of 0.
      if (!(density <= 0f) && !(elevation <= 0f)) {
        // Overlay fraction grows with the logarithm of the elevation in dp, capped at 1.
        elevationAmount =
            Math.min(((float) Math.log1p(elevation / density) * 4.5f + 2f) / 100f, 1f);
      } else {
        elevationAmount = 0f;
      }
      int alpha = Color.alpha(color);
      int blended = MaterialColors.layer(ColorUtils.setAlphaComponent(color, 255), overlayColor, elevationAmount);
      // The accent is layered only when some overlay was applied and the accent attribute is
      // nonzero.
      if (elevationAmount > 0 && accentColor != 0) {
        blended = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(accentColor, ELEVATION_SCALE), blended);
      }
      color = ColorUtils.setAlphaComponent(blended, alpha);
    }
    return color;
  }
}
