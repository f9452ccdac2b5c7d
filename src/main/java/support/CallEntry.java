package support;

import android.content.ContentValues;

import app.model.CallRecording;

import java.util.Calendar;

/**
 * One recorded call as the call recorder's list shows it. values holds number, file_path,
 * outgoing, locked, start_time and end_time (milliseconds). A locked call has no deletion period
 * ("Nunca"), so the cleaner keeps it.
 */
public final class CallEntry {
    public final ContentValues values = new ContentValues();

    public CallEntry(CallRecording rec) {
        long end = parse(rec.timestamp);
        values.put("number", rec.number);
        values.put("file_path", rec.filePath);
        values.put("outgoing", "Saliente".equals(rec.direction));
        String period = rec.deletionPeriod != null ? rec.deletionPeriod : rec.deleteAfter;
        values.put("locked", parse(period) < 0);
        values.put("start_time", end - Math.max(parse(rec.duration), 0) * 1000L);
        values.put("end_time", end);
    }

    private static long parse(String number) {
        try {
            return Long.parseLong(number);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String getPhoneNumber() {
        return values.getAsString("number");
    }

    public boolean isLocked() {
        return values.getAsBoolean("locked");
    }

    public Calendar getStartTime() {
        return calendar(values.getAsLong("start_time"));
    }

    public Calendar getEndTime() {
        return calendar(values.getAsLong("end_time"));
    }

    private static Calendar calendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }
}
