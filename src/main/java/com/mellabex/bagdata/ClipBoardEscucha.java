/*
 * Background service that listens for clipboard changes and can show a small floating icon over
 * other apps. onCreate registers a ClipboardPhoneListener with the system clipboard, and onDestroy
 * removes it. showIcon adds the icon as an overlay window; touching the icon opens Action_Dial
 * with clipText as the "nuemroclip" extra and removes the icon. If the icon is left untouched,
 * IconFadeTimer replays a zoom animation, then fades the icon out and hands over to HideIconTimer,
 * which removes it. The timers, ticks, iconView and windowManager are shared state that each
 * showIcon call resets.
 */
package com.mellabex.bagdata;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.ui.ClipboardPhoneListener;

public class ClipBoardEscucha extends Service {
    public View iconView;
    public WindowManager windowManager;
    public ImageView iconImage;
    public WindowManager.LayoutParams iconParams;
    /**
     * Sent with the dial intent on touch; the activity is opened only when this is non-null.
     */
    public String clipText = "";
    /**
     * Counts IconFadeTimer ticks, and is -1 once the fade-out has started.
     */
    public int ticks = 0;
    public static int defaultValue;
    public IconFadeTimer fadeTimer;
    public HideIconTimer hideTimer;
    private ClipboardManager clipboardManager;
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;

    @Override
    public void onCreate() {
        super.onCreate();
        ClipboardManager mClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        clipboardManager = mClipboard;
        clipListener = new ClipboardPhoneListener(this, mClipboard);
        mClipboard.addPrimaryClipChangedListener(clipListener);
    }

    @SuppressLint({"ClickableViewAccessibility", "InflateParams", "RtlHardcoded"})
    public void showIcon() {
        // Resets the sequence. Cancelling both timers matters because a pending HideIconTimer
        // would otherwise remove the new iconView, and removing any previous icon keeps only one
        // on screen.
        ticks = 0;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        if (fadeTimer != null) {
            fadeTimer.cancel();
        }
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        if (iconView != null) {
            try {
                windowManager.removeView(iconView);
            } catch (Exception e) {
            }
        }

        iconView = LayoutInflater.from(this).inflate(R.layout.icono, null);
        // Overlay windows use TYPE_PHONE before Android O and TYPE_APPLICATION_OVERLAY from O on,
        // where the older type is no longer allowed for overlays. FLAG_NOT_FOCUSABLE keeps key
        // input with the app underneath.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            iconParams = new android.view.WindowManager.LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android. view. ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE ,android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

        } else {
            iconParams = new android.view.WindowManager.LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android. view. ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY ,android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }

        iconParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        // Initial position of the window
        iconParams.x = -400;
        iconParams.y = -200;
        iconImage = iconView.findViewById(R.id.imageView19);
        iconImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Acts on the first touch only: ACTION_DOWN opens the activity, removes the icon
                // and consumes the event.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent DialIntent = new Intent(getApplicationContext(),
                            Action_Dial.class);
                    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                    // non-activity context such as this service.
                    DialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    DialIntent.setAction(Intent.ACTION_VIEW);
                    DialIntent.putExtra("nuemroclip", clipText);
                    if (clipText != null) {
                        getApplicationContext().startActivity(
                                DialIntent);
                    }
                    try {

                        if (iconView != null) {
                            windowManager.removeView(iconView);
                        }
                    } catch (Exception e) {
                    }
                    return true;
                }
                return false;

            }

        });
        // A failure to add the window is only printed. The timers still start, and their later
        // removeView calls are wrapped in try.
        try {
            windowManager.addView(iconView, iconParams);
            android.view.animation.Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animacionalphademenosamass);
            iconImage.setAnimation(anim);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            fadeTimer = new IconFadeTimer(); // show animated icon
            fadeTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is used only through startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Runs for 8 s with a tick every 2.5 s.
     */
    public final class IconFadeTimer extends CountDownTimer {

        @Override
        public void onTick(long millisUntilFinished) {
            // The zoom-exit animation replays only when ticks is 1 or 2, that is on the second and
            // third ticks; the first tick just counts. After onFinish sets -1, any late tick
            // neither animates nor counts.
            if (ticks > 0 && ticks < 3) {
                android.view.animation.Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_exit);
                iconImage.clearAnimation();
                iconImage.setAnimation(anim);
            }
            if (ticks != -1) {
                ticks = ticks + 1;
            }

        }

        @Override
        public void onFinish() {
            // Fades the icon out and starts HideIconTimer, which removes it 1.5 s later.
            android.view.animation.Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animacionalphademasamenos);
            iconImage.clearAnimation();
            iconImage.setAnimation(anim);
            ticks = -1;
            hideTimer = new HideIconTimer();
            hideTimer.start();

        }

        public IconFadeTimer() {
            super(8000L, 2500L);

        }
    }

    public final class HideIconTimer extends CountDownTimer {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Removes whatever iconView holds at that moment, which is why showIcon cancels this
            // timer before creating a new icon.
            try {

                if (iconView != null) {
                    windowManager.removeView(iconView);
                }
            } catch (Exception e) {
            }

        }

        public HideIconTimer() {
            super(1500L, 500L);

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener stops this instance from receiving clipboard events. startService
        // then starts a new instance, whose onCreate registers a fresh listener.
        if (clipboardManager != null && clipListener != null) {
            clipboardManager.removePrimaryClipChangedListener(clipListener);
        }
        try {
            startService(new Intent(getApplicationContext(), ClipBoardEscucha.class));
        }catch(Exception e){e.printStackTrace();}
    }

}
