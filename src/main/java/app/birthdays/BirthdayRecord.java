package app.birthdays;

public final class BirthdayRecord {

	public String id;
	public String contact;
	public String name;

	public int day;
	public int month;

	public boolean notified;
	public boolean ignored;

	/**
	 * Set by BirthdayDatabase2.getAll from day and month; -1 before that.
	 */
	public int daysUntil;

}
