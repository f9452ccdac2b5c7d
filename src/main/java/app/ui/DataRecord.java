/*
 * Plain mutable record; kind and status start at 0, note starts at "", and the other fields start
 * as null.
 */
package app.ui;

public final class DataRecord {
  public String name;
  public String label;
  public String code;
  public int count;
  public int kind = 0;
  public String value;
  public int status = 0;
  public String note = "";
}
