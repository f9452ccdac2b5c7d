/*
 * Holds default configuration values in public mutable fields, without any logic.
 */
package app.birthdays;

public final class ConfigState {

	public int version = 1;
	public String lastName = "";

	public String pattern = "0000000";
	public String first = "";
	public String second = "";
	public String third = "";
	
}
