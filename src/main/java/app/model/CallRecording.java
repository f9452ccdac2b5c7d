package app.model;

/**
 * One recorded call. The recorder fills number, filePath, direction, time and date (taken when
 * the call ends), timestamp, duration (seconds), size and deleteAfter; the recordings screen
 * reads callType, startTime/startDate and endTime/endDate, which RecordedCallStore fills from
 * those when it reads a row. deletionPeriod and periodStart are written by the recording settings
 * screen when the deletion period changes.
 */
public class CallRecording {
    public String number, filePath, time, date, timestamp, duration, size, deleteAfter, direction;
    public String periodStart, deletionPeriod;
    public String startTime, startDate, endTime, endDate, callType;
}
