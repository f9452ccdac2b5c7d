/*
 * Forwards each animation frame's value to a LicenciaActivity.AnimatorWrapper.UpdateListener, so
 * the wrapper's callback receives plain Float values.
 */
package com.mellabex.bagdata;

import android.animation.ValueAnimator;

public final class LicenciaAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   public LicenciaAnimationUpdateListener(LicenciaActivity.AnimatorWrapper.UpdateListener animationCallback) {
      this.animationCallback = animationCallback;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      LicenciaActivity.AnimatorWrapper.UpdateListener callback = this.animationCallback;
      Object value = animator.getAnimatedValue();
      // The cast expects a Float-valued animator, such as one made by ValueAnimator.ofFloat; any
      // other value type throws ClassCastException.
      callback.onUpdate((Float)value);
   }

   public final LicenciaActivity.AnimatorWrapper.UpdateListener animationCallback;
}
