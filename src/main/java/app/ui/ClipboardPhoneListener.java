/*
 * Watches the system clipboard and, on each change, normalises the first item's text as a phone
 * number by stripping +53, *99 and 99-style prefixes. A valid result is stored in the owner's
 * clipText. The owner's floating icon and its two timers are then reset and the icon is shown
 * again. Every failure is caught and logged, so a bad clip never escapes the callback.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import com.mellabex.bagdata.ClipBoardEscucha;

public final class ClipboardPhoneListener implements ClipboardManager.OnPrimaryClipChangedListener {

    public final ClipBoardEscucha owner;
    public final ClipboardManager clipboard;

    public ClipboardPhoneListener(ClipBoardEscucha clipBoardEscucha, ClipboardManager clipboardManager) {
        this.owner = clipBoardEscucha;
        this.clipboard = clipboardManager;
    }

    // Reduces copied text to an 8-digit local number and, if found, shows the owner's icon.
    @Override
    public final void onPrimaryClipChanged() {
        int defaultValue = ClipBoardEscucha.defaultValue;
        try {
            ClipData clipData = clipboard.getPrimaryClip();
            // A missing clip ends the callback. An item with null text fails in toString below and
            // also returns quietly.
            if (clipData == null) return;
            ClipData.Item item = clipData.getItemAt(0);
            String phone = "";
            try {
                phone = item.getText().toString();
                // Spaces, hyphens and parentheses are removed, so (+53) 5123-4567 becomes
                // +5351234567.
                phone = phone.replace(" ", "").replace("-", "").replace("(", "").replace(")", "");
            } catch (Exception ignored) {
                return;
            }
            try {
                // A +53 prefix is dropped unless 99 follows it without 53. For example,
                // +5351234567 becomes 51234567 and +5399535123456799 becomes 99535123456799, while
                // +53995123456799 keeps its prefix for the +5399 rule.
                if (phone.startsWith("+53") && (!phone.startsWith("+5399") || phone.startsWith("+539953"))) {
                    String parsed = "";
                    for (int i = 3; i < phone.length(); i++) {
                        parsed = parsed + phone.charAt(i);
                    }
                    phone = parsed;
                }

                // At most one of the following prefix rules applies, checked in this order. Text
                // that matches none passes unchanged to the length check.
                if (phone.startsWith("*99")) {
                    String parsed = "";
                    for (int i = 3; i < phone.length(); i++) {
                        parsed = parsed + phone.charAt(i);
                    }
                    phone = parsed;
                } else if (phone.startsWith("*+99")) {
                    String parsed = "";
                    for (int i = 4; i < phone.length(); i++) {
                        parsed = parsed + phone.charAt(i);
                    }
                    phone = parsed;
                } else if (phone.startsWith("+539953")) {
                    String parsed = "";
                    for (int i = 7; i < phone.length(); i++) {
                        parsed = parsed + phone.charAt(i);
                    }
                    phone = parsed;
                } else if (phone.startsWith("9953")) {
                    String parsed = "";
                    for (int i = 4; i < phone.length(); i++) {
                        parsed = parsed + phone.charAt(i);
                    }
                    if (parsed.length() == 10) {
                        String last = "" + parsed.charAt(parsed.length() - 1);
                        String secondLast = "" + parsed.charAt(parsed.length() - 2);
                        if (last.equals("9") && secondLast.equals("9")) {
                            String trimmed = "";
                            for (int i = 0; i < parsed.length() - 2; i++) {
                                trimmed = trimmed + parsed.charAt(i);
                            }
                            parsed = trimmed;
                        }
                    }
                    phone = parsed;
                } else if (phone.startsWith("+5399")) {
                    String parsed = "";
                    for (int i = 5; i < phone.length(); i++) {
                        parsed = parsed + phone.charAt(i);
                    }
                    if (parsed.length() == 10) {
                        String last = "" + parsed.charAt(parsed.length() - 1);
                        String secondLast = "" + parsed.charAt(parsed.length() - 2);
                        if (last.equals("9") && secondLast.equals("9")) {
                            String trimmed = "";
                            for (int i = 0; i < parsed.length() - 2; i++) {
                                trimmed = trimmed + parsed.charAt(i);
                            }
                            parsed = trimmed;
                        }
                    }
                    phone = parsed;
                } else if (phone.startsWith("53") && phone.length() == 10) {
                    String parsed = "";
                    for (int i = 2; i < phone.length(); i++) {
                        parsed = parsed + phone.charAt(i);
                    }
                    phone = parsed;
                }

                // Only exactly eight characters go on. parseInt then rejects non-numeric text, and
                // any 8-digit value fits in an int.
                if (phone.length() != 8) return;
                try {
                    Integer.parseInt(phone);
                    owner.clipText = phone;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // The old icon, fade timer and hide timer are cleared in separate try blocks. A
                // failure in one, such as removing a view that is not attached, does not stop the
                // others or the new showIcon call.
                try {
                    View iconView = owner.iconView;
                    if (iconView != null) {
                        owner.windowManager.removeView(iconView);
                    }
                } catch (Exception ignored) {}
                try {
                    owner.fadeTimer.cancel();
                } catch (Exception ignored) {}
                try {
                    owner.hideTimer.cancel();
                } catch (Exception ignored) {}
                try {
                    owner.showIcon();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
