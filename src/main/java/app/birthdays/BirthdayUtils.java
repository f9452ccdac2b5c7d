/*
 * Reads and updates saved birthday rows and formats birth dates. loadBirthdays and the two flag
 * setters each open their own BirthdayDatabase2, and the setters write a 0/1 column of the
 * birthdays table matched by the record's id. expandYear and monthName turn a six-digit YYMMDD
 * prefix into a Spanish-language or year-month-day date, and the list adapter also uses monthName.
 * scheduleDailyAlarm registers a daily repeating broadcast to BirthdaysBroadcastReceiver at the
 * time saved in the "horabirthday" preferences.
 */
package app.birthdays;

import app.adapter.FormatHelper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.format.Time;

import com.mellabex.bagdata.guiaEtecsa.BirthdaysActivity;
import com.mellabex.bagdata.guiaEtecsa.BirthdaysBroadcastReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

/**
 * Implements birthday record management.
 */
public final class BirthdayUtils {
    /**
     * Loads all saved birthdays.
     */
    public static ArrayList<BirthdayRecord> loadBirthdays(Context context) {
        ArrayList<BirthdayRecord> ret = new ArrayList<BirthdayRecord>();
        BirthdayDatabase2 db = new BirthdayDatabase2(context);
        db.open();
        
        // If the database could not be opened, the caller gets an empty list rather than null, so
        // it can iterate the result without a check.
        if(!db.isOpen()) {
            return ret;
        }

        ret = db.getAll();
        
        return ret;
    }

    /**
     * Stores state as 1 or 0 in the notified column of the row whose id equals record.id. Nothing
     * is written when the database fails to open.
     */
    public static void setNotified(BirthdayRecord record, Context context, boolean state) {
        BirthdayDatabase2 db = new BirthdayDatabase2(context);
        db.open();
        
        if(!db.isOpen())
            return;
                
        String id = record.id;

        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("notified", state ? 1 : 0);
            db.database.update("birthdays",
                values,
                "id = ?",
                new String[]{id});
            db.database.close();
        }
    }
    
    /**
     * Does the same update as setNotified, but on the ignore column. An id that matches no row
     * changes nothing.
     */
    public static void setIgnored(BirthdayRecord record, BirthdaysActivity context, boolean state) {
        BirthdayDatabase2 db = new BirthdayDatabase2(context);
        db.open();
        
        if(!db.isOpen())
            return;
                
        String id = record.id;

        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("ignore", state ? 1 : 0);
            db.database.update("birthdays",
                values,
                "id = ?",
                new String[]{id});
            db.database.close();
        }
    }

    /**
     * Reads the birth date from the first six digits (YYMMDD) of an 11-character ID, expanding
     * the year to four digits by comparing it with the current year.
     */
    public static String expandYear(String source, boolean allowNoYear){
        String result = "";
        
        try{
            // Any other length yields an empty string. Non-numeric digits make parseInt throw, and
            // the catch below also turns that into an empty string.
            if(source.length() != 11){
                return "";
            }

            String year = source.substring(0, 2);
            String month = source.substring(2, 4);
            String day = source.substring(4, 6);
            
            Time time = new Time();
            time.setToNow();
            
            String theYear = String.valueOf(time.year);
            
            if(theYear.length() == 4){
                theYear = theYear.substring(2, 4);
            }
            
            String century;
            
            // years below the current two-digit year belong to the 2000s
            if(Integer.parseInt(year) < Integer.parseInt(theYear)){
                century = "20";
            }
            else{
                century = "19";
            }
            
            // Equal values fall into the 1900s. When the current year's last two digits are 10,
            // source "05" becomes 2005, while "10" and "85" become 1910 and 1985.
            String fullYear = century + year;
            
            // With allowNoYear the date reads "15 de marzo de 1985"; otherwise it is the RFC 3339
            // date "1985-03-15" that the details screen parses for the age.
            if(allowNoYear){
                // The leading zero is dropped only in this format, so day "05" reads "5 de ...",
                // while the dash format keeps "05".
                if (day.startsWith("0") && day.length() > 1) {
                    day = day.substring(1);
                }
                result = day + " de " + monthName(month) + " de " + fullYear;
            }
            else
                result = fullYear + "-" + month + "-" + day;
        }
        catch(Exception noo){
            
        }
        
        return result;
    }
    
    /**
     * Maps a month number string to its Spanish name. A one-digit month is zero-padded first, so
     * "3" and "03" both give "marzo". Any value outside 01 to 12 is returned exactly as passed,
     * before padding, so "13" stays "13" and "0" stays "0".
     */
    public static String monthName(String month) {
        String ret = month;
        
        if (month.length() == 1) {
            month = FormatHelper.concatStrings("0", month);
        }
        
        String actualMonth = month;
            
        switch (month) {
            case "01":
                ret = "enero";
                break;
            case "02":
                ret = "febrero";
                break;
            case "03":
                ret = "marzo";
                break;
        }

        if(actualMonth.equals("04"))
            ret = "abril";
        else if(actualMonth.equals("05"))
            ret = "mayo";
        else if(actualMonth.equals("06"))
            ret = "junio";
        else if(actualMonth.equals("07"))
            ret = "julio";
        else if(actualMonth.equals("08"))
            ret = "agosto";
        else if(actualMonth.equals("09"))
            ret = "septiembre";
        else if(actualMonth.equals("10"))
            ret = "octubre";
        else if(actualMonth.equals("11"))
            ret = "noviembre";
        else if(actualMonth.equals("12"))
            ret = "diciembre";
        
        return ret;
    }
    
    /**
     * Registers one RTC_WAKEUP alarm that repeats every day at the saved time. It defaults to
     * 00:00 when no time is stored.
     */
    public static void scheduleDailyAlarm(Context context) {
        AlarmManager alarmMgr;
        PendingIntent alarmIntent;
        alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                
        int etHour = 0;
        int etMinute = 0;
        SharedPreferences prefs = context.getSharedPreferences("horabirthday", Context.MODE_PRIVATE);
                
        //Obtenemos la hora establecida por el usuario y la seteamos en notificaciones
        if(!Objects.equals(prefs.getString("horakey", ""), "")){
                // The stored value is read by position: characters 0 and 1 are the hour and 3 and
                // 4 the minute, with index 2 skipped, so "07:30" gives hour 7 and minute 30. A
                // value shorter than five characters, or with non-digits in those positions,
                // throws here.
                String h1 = "";
                h1 += prefs.getString("horakey", "").charAt(0)+"";
                h1 += prefs.getString("horakey", "").charAt(1)+"";
                etHour = Integer.parseInt(h1);
                h1 = "";
                h1 += prefs.getString("horakey", "").charAt(3)+"";
                h1 += prefs.getString("horakey", "").charAt(4)+"";
                etMinute = Integer.parseInt(h1);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, etHour);
        calendar.set(Calendar.MINUTE, etMinute);
        calendar.set(Calendar.SECOND, 0);
        
        Time time = new Time();
        time.setToNow();
        time.hour = etHour;
        time.minute = etMinute;
        time.second = 0;
        // The first firing handed to setRepeating is today's date at the chosen hour and minute in
        // local time.
        long miliseconds = time.toMillis(false);
        
        // Intent for the broadcast receiver 
        Intent intent1 = new Intent(context, BirthdaysBroadcastReceiver.class); 

        // Request code 1 with the same receiver intent matches the same PendingIntent on every
        // call. setRepeating replaces any alarm already set for that PendingIntent, so calling
        // this again moves the daily time instead of adding a second alarm.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmIntent = PendingIntent.getBroadcast(context,
                    1, intent1, PendingIntent.FLAG_IMMUTABLE);
        }
        else{
                alarmIntent = PendingIntent.getBroadcast(context,
                    1, intent1, 0);
        }
       
        // Repeat the alarm once a day
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, miliseconds,
                AlarmManager.INTERVAL_DAY, alarmIntent);
    }

}
