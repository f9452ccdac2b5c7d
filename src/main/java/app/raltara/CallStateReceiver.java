/*
 * Turns raw phone-state broadcasts into call start, end and missed-call callbacks that subclasses
 * override; the base callbacks do nothing. onReceive reads the state string and number from the
 * intent extras and maps them to TelephonyManager call-state ints. onStateChanged compares each
 * new state with the previous one to decide which callback fires. The previous state, number,
 * start time and direction are static, so every receiver instance in the process shares them
 * across separate broadcasts.
 */
package app.raltara;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;
import java.util.Objects;

import org.json.JSONObject;

public abstract class CallStateReceiver
    extends BroadcastReceiver {

  /**
   * Starts at 0, which is CALL_STATE_IDLE, so an IDLE broadcast arriving before any other state is
   * dropped as "no change".
   */
  public static int lastState = 0;
  public static String phoneNumber;
  public static Date callStartTime;
  public static boolean incomingCall;

  public void onIncomingCallStarted(Date date) {
  }

  public void onOutgoingCallStarted(String phoneNo, Date start) {
  }

  public void onIncomingCallEnded(Date start, Date end) {
  }

  public void onOutgoingCallEnded(Context context, final Date start, final Date end) {
  }

  public void onMissedCall(Context context, final Date start) {

  }

  /**
   * For example, RINGING then IDLE gives onIncomingCallStarted followed by onMissedCall. OFFHOOK
   * with no RINGING before it, then IDLE, gives onOutgoingCallStarted followed by
   * onOutgoingCallEnded, which uses the number stored by the outgoing-call broadcast.
   */
  public void onStateChanged(int state, Context context, String phoneNumber) {
      if (lastState == state) {
          //No change, debounce extras
          return;
      }
      switch (state) {
          case TelephonyManager.CALL_STATE_RINGING:
              incomingCall = true;
              callStartTime = new Date();
              // The parameter shadows the static field, so "this." is what writes the shared
              // field. A broadcast without the incoming_number extra stores null here.
              this.phoneNumber = phoneNumber;
              onIncomingCallStarted(callStartTime);
              break;
          case TelephonyManager.CALL_STATE_OFFHOOK:
              if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                  // Outgoing call
                  incomingCall = false;
                  callStartTime = new Date();
                  onOutgoingCallStarted(this.phoneNumber, callStartTime);
              }
              else {
                  // Incoming call
                  callStartTime = new Date();
                  Date endtime= new Date();
                  onIncomingCallEnded(callStartTime,endtime);
                  incomingCall = false;
              }
              break;
          case TelephonyManager.CALL_STATE_IDLE:
              if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                  //Ring but no pickup-  a miss
                  onMissedCall(context, callStartTime);
              }
              else if (incomingCall) {
                  onIncomingCallEnded( callStartTime, new Date());
              }
              else {
                  onOutgoingCallEnded(context, callStartTime, new Date());
              }
              break;
      }
      // Updated only after the switch, so each branch above still sees the state that came before
      // this one.
      lastState = state;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
      intent.getAction();
      if (Objects.equals(intent.getAction(), "android.intent.action.NEW_OUTGOING_CALL")) {
        // The outgoing-call broadcast carries no state. Its number is kept in the static field and
        // passed on when the following OFFHOOK state arrives.
        phoneNumber = Objects.requireNonNull(intent.getExtras()).getString("android.intent.extra.PHONE_NUMBER");
      }
      else {
        // Throws NullPointerException if the intent has no extras. If the "state" extra is
        // missing, the state.equals calls below throw instead.
        String state = Objects.requireNonNull(intent.getExtras()).getString("state");
        String number = intent.getExtras().getString("incoming_number");
        for (final String key : intent.getExtras().keySet()) {
          Objects.requireNonNull(JSONObject.wrap(intent.getExtras().get(key))).toString();
        }
        // IDLE maps to 0, RINGING to 1 and OFFHOOK to 2, matching the CALL_STATE constants. Any
        // other string falls back to 0, so it is treated like IDLE.
        onStateChanged((state.equals(TelephonyManager.EXTRA_STATE_IDLE)) ? 0 :
                                                                           ((state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) ? 2 :
                                                                                                                                   ((state.equals(TelephonyManager.EXTRA_STATE_RINGING)) ? 1 :
                                                                                                                                                                                           0)), context, number);
      }
  }

}
