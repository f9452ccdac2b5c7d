/*
 * Long-running Android service that registers receivers for three broadcast action strings on its
 * first start command and starts a one-second Timer. It also marks the shared TimeState as
 * running. The nested TimeState singleton holds an integer state guarded by its lock object, an
 * atomic running flag and a PropertyChangeSupport that fires "state_changed" events. The receivers
 * change that state, and the service's propertyChange handler restarts the timer on such events.
 * onDestroy cancels the timer, unregisters the receivers and clears the running flag, so it
 * expects onStartCommand to have set the three receiver fields first.
 */
package com.mellabex.bagdata.nauta;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;

import com.mellabex.bagdata.R;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

    public class TimeService extends Service implements PropertyChangeListener
    {
        /**
         * Created in the constructor with the service as its context; onCreate then sets its small
         * icon and the alert-once flag.
         */
        public final NotificationCompat.Builder notificationBuilder;
        public Timer timer;
        public BroadcastReceiver exitReceiver;
        public StateToggleReceiver stateReceiver;
        public ResetReceiver resetReceiver;
        /**
         * Value that resetState assigns when the state is anything other than 2.
         */
        public static final int initialState = 0;
        public TimeService()
        {
            this.notificationBuilder = new NotificationCompat.Builder(this, (String) null);
        }

        @Override
        public final IBinder onBind(Intent intent)
        {
            // Returning null means clients cannot bind; the service is driven only through start
            // commands.
            return null;
        }
        @Override
        public final void onCreate() {
            this.notificationBuilder.setSmallIcon(R.drawable.ic_wifi);
            this.notificationBuilder.setOnlyAlertOnce(true);
            super.onCreate();
        }

        /**
         * Cancelling and dropping the old timer first means a restart replaces it rather than
         * adding a second ticking timer; the new task runs at once (delay 0) and then every 1000
         * ms.
         */
        public final void startTimer() {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
            this.timer = new Timer();
            this.timer.schedule(new TickTask(), 0L, 1000L);
        }

        @Override
        public final void onDestroy() {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
            unregisterReceiver(this.exitReceiver);
            unregisterReceiver(this.resetReceiver);
            unregisterReceiver(this.stateReceiver);
            // Mirrors the true set in onStartCommand, so the flag reflects whether this service
            // instance is alive.
            TimeState.getInstance().running.set(false);
            super.onDestroy();

        }

        @SuppressLint("WrongConstant")
        @Override
        public final int onStartCommand(Intent intent, int flags, int startId) {
            NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            // The null check limits receiver registration to the first start command on this
            // instance; later start commands only restart the timer and re-set the running flag.
            if (this.stateReceiver == null) {
            IntentFilter toggleStateFilter = new IntentFilter("com.kodarkooperativet.notificationstopwatch.action_changestate");
            this.stateReceiver = new StateToggleReceiver();
            registerReceiver(this.stateReceiver, toggleStateFilter);
            IntentFilter toggleResetFilter = new IntentFilter("com.kodarkooperativet.notificationstopwatch.action_reset");
            this.resetReceiver = new ResetReceiver();
            registerReceiver(this.resetReceiver, toggleResetFilter);
            IntentFilter intentFilterExit = new IntentFilter("com.kodarkooperativet.notificationstopwatch.action_exit");
            // On the exit action it resets the shared state, removes the notification and stops
            // the service, which then runs onDestroy and unregisters all three receivers.
            this.exitReceiver = new BroadcastReceiver() {
              @Override
              public final void onReceive(Context context, Intent intent) {
                  TimeState.getInstance().resetState();
                  TimeService.this.stopForeground(true);
                  TimeService.this.stopSelf();
              };
            };
            registerReceiver(this.exitReceiver, intentFilterExit);
            }
            startTimer();
            TimeState.getInstance().running.set(true);
            // START_STICKY asks the system to recreate the service after it is killed; the intent
            // argument is never read here, so a null intent on such a restart is not used.
            return START_STICKY;

        }

        @Override
        public final void propertyChange(PropertyChangeEvent evt) {
            // Restarting on each state change realigns the one-second ticks to the moment of the
            // change, because startTimer schedules with zero delay.
            if (evt.getPropertyName() == "state_changed")
                startTimer();
        }
        /**
         * Process-wide singleton shared by the service and the broadcast receivers; state is read
         * and written under lock.
         */
        public static final class TimeState {
            public final Object lock;
            public static TimeState instance;
            public int state;
            /**
             * Set true by onStartCommand and false by onDestroy; atomic so it can be read from
             * other threads without the lock.
             */
            public AtomicBoolean running;
            public final PropertyChangeSupport changeSupport;
            
            public static TimeState getInstance() {
                if (instance == null) instance = new TimeState();
                return instance;
            }  
            public TimeState() {
                super();
                this.lock = new Object();
                new WifiNautaTime();
                this.running = new AtomicBoolean(false);
                this.changeSupport = new PropertyChangeSupport(this);
            }

            public final void notifyStateChanged() {
                // Because the old value is passed as null, PropertyChangeSupport fires the event
                // every time, even when the state did not actually change.
                this.changeSupport.firePropertyChange("state_changed", null, this.state);
            }
         
            /**
             * State 2 is kept as 2; every other state returns to initialState 0, and listeners are
             * notified in both cases.
             */
            public final void resetState() {
                synchronized(this.lock) {
                    if (this.state == 2) {
                        System.currentTimeMillis();
                        this.state = 2;
                    } else {
                        new Login_Nauta();
                        this.state = TimeService.initialState;

                    }
                    notifyStateChanged();
                }
            }
        }

    }
