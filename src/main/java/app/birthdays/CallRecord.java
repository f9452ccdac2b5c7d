package app.birthdays;

/**
 * One call-log row. LoadCallsTask fills only cursorPosition; the bind step reads the rest from the
 * cursor. callType: 0 missed or voicemail, 1 incoming, 2 outgoing.
 */
public final class CallRecord {
    public String cursorPosition = "";
    public String number = "";
    public String displayNumber = "";
    public int day;
    public int month;
    public int year;
    public int hour;
    public int minute;
    public int callType;
}
