/*
 * Turns a tap on the tap-target overlay into a target click, a cancel or nothing. It does this by
 * measuring how far the last recorded touch point lies from the target bounds and from the outer
 * circle centre.
 */
package com.mellabex.bagdata;

import android.view.View;

public final class LicenciaMarkerTouchClickListener implements View.OnClickListener {
   public LicenciaMarkerTouchClickListener(LicenciaActivity.TapTargetView marker) {
      this.marker = marker;
   }

   @Override
   public final void onClick(View view) {
      // Until a listener, a circle centre and the readyToDismiss flag are all present, taps are
      // ignored.
      if (this.marker.listener != null && this.marker.center != null && this.marker.readyToDismiss) {
         int centerX = this.marker.centerBounds.centerX();
         int centerY = this.marker.centerBounds.centerY();
         // The touch coordinates are truncated to int before measuring; if distance returns 5 and
         // innerRadius is 8, the tap counts as inside the target.
         double distance = LicenciaActivity.TapTargetView.distance(centerX, centerY, (int)this.marker.touchX, (int)this.marker.touchY);
         boolean insideTarget;
         if (distance <= this.marker.innerRadius) {
            insideTarget = true;
         } else {
            insideTarget = false;
         }

         centerX = this.marker.center[0];
         centerY = this.marker.center[1];
         distance = LicenciaActivity.TapTargetView.distance(centerX, centerY, (int)this.marker.touchX, (int)this.marker.touchY);
         boolean insideCircle;
         if (distance <= this.marker.currentRadius) {
            insideCircle = true;
         } else {
            insideCircle = false;
         }

         // A target hit wins even when the point is also inside the circle; readyToDismiss is
         // cleared before the callback, so later taps are ignored until something sets the flag
         // again.
         if (insideTarget) {
            this.marker.readyToDismiss = false;
            this.marker.listener.onTargetClick(this.marker);
         } else if (insideCircle) {
            // A tap inside the outer circle but off the target fires no callback and leaves
            // readyToDismiss set.
            this.marker.listener.getClass();
         } else if (this.marker.cancelable) {
            this.marker.readyToDismiss = false;
            this.marker.listener.onTargetCancel(this.marker);
         }
      }

   }

   public final LicenciaActivity.TapTargetView marker;
}
