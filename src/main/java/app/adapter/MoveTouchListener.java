package app.adapter;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

// Consumes move events so the touched view does not react to drags.
public final class MoveTouchListener implements View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, @SuppressLint("ClickableViewAccessibility") MotionEvent motionEvent) {
            // Any other action returns false, so down and up events still reach the view and taps
            // keep working.
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                return true;
            }
            return false;
        }
    }
