/*
 * Turns dates into display strings. Fixed patterns are formatted with SimpleDateFormat or
 * Joda-Time, and Date and DateTime are converted into each other through epoch milliseconds. The
 * relative labels, such as "Starts in 3 hours" or "2 days ago", split the millisecond gap from now
 * into days, hours and minutes and report the first unit, in that order, whose value is at least
 * 1.
 */
package com.ixtaro.ixtaro.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateUtil {

    public static final String NORWEGIAN_DATE_FORMAT = "EEEE dd. MMM HH:mm";
    public static final String DATE_FORMAT_ISO = "EEEE yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    public static String getPrettyDate(Date date) {
        // Uses the device's default locale and time zone, so day and month names follow the device
        // language.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(NORWEGIAN_DATE_FORMAT);
        return simpleDateFormat.format(date);
    }

    public static String getPrettyJodaDateTime(DateTime dateTime) {
        DateTimeFormatter formatter = DateTimeFormat.forPattern(NORWEGIAN_DATE_FORMAT);
        return dateTime.toString(formatter);
    }

    public static Date jodaTimeToJavaDate(DateTime dateTime) {
        return new Date(dateTime.getMillis());
    }

    public static DateTime javaDateToJodaTime(Date date) {
        return new DateTime(date);
    }

    public static String getStartsInLabel(Date eventDate) {

        String publishedLabel = "";

        Calendar calendar = new GregorianCalendar();
        calendar.setTime(eventDate);

        // True only when now is strictly before the event, so an event at exactly this moment goes
        // to the past branch and reads "Now".
        if (Calendar.getInstance().before(calendar)) {

            long mSec = eventDate.getTime() - new Date().getTime();
            // Example: an event 2 h 30 min ahead gives mSec 9,000,000, so hours = 2, minutes = 150
            // % 60 = 30 and days = 0, which leads to "Starts in 2 hours".
            long hours = (mSec /(1000 * 60 * 60)) % 24;
            long minutes = (mSec / (1000 * 60)) % 60;
            long days = (mSec / (1000 * 60 * 60 * 24)) % 365;

            // Days are whole 24-hour blocks, so "Tomorrow" means between 24 and 48 hours away, not
            // the next calendar day.
            if (days == 1) {
                publishedLabel = "Tomorrow";
            } else if (days > 1) {
                publishedLabel = "Starts in " + String.valueOf(days) + " days";
            } else if (hours == 1) {
                publishedLabel = "Starts in " + String.valueOf(hours) + " hour";
            } else if (hours > 1) {
                publishedLabel = "Starts in " + String.valueOf(hours) + " hours";
            } else if (minutes == 1) {
                publishedLabel = "Starts in " + String.valueOf(minutes) + " minute";
            } else if (minutes > 1) {
                publishedLabel = "Starts in " + String.valueOf(minutes) + " minutes";
            } else {
                // Reached when the event is less than a minute away.
                publishedLabel = "Now";
            }
        } else {
            long mSec = new Date().getTime() - eventDate.getTime();
            // Only days are counted here, so anything less than 24 hours ago reads "Now". Days
            // wrap at 365, so 366 days ago reads "Yesterday".
            long days = (mSec / (1000 * 60 * 60 * 24)) % 365;

            if (days == 1) {
                publishedLabel = "Yesterday";
            } else if (days > 1) {
                publishedLabel = String.valueOf(days) + " days ago";
            } else {
                publishedLabel = "Now";
            }

        }

        return publishedLabel;
    }

    public static String getLastUpdated(Date lastUpdated) {
        long mSec = new Date().getTime() - lastUpdated.getTime();
        // Example: 90 minutes ago gives mSec 5,400,000, so days = 0, hours = 1 and minutes = 30,
        // which leads to "1 hour ago". A future date gives negative parts that fail every check,
        // so it reads "Now".
        long days = (mSec / (1000 * 60 * 60 * 24)) % 365;
        long minutes = (mSec / (1000 * 60)) % 60;
        long hours = (mSec / (1000 * 60 * 60)) % 24;

        String publishedLabel;
        if (days == 1) {
            publishedLabel = String.valueOf(1) + " day ago";
        } else if (days > 1) {
            publishedLabel = String.valueOf(days) + " days ago";
        } else if (hours == 1) {
            publishedLabel = String.valueOf(hours) + " hour ago";
        } else if (hours > 1) {
            publishedLabel = String.valueOf(hours) + " hours ago";
        } else if (minutes == 1) {
            publishedLabel = String.valueOf(minutes) + " minute ago";
        } else if (minutes > 1) {
            publishedLabel = String.valueOf(minutes) + " minutes ago";
        } else {
            publishedLabel = "Now";
        }

        return publishedLabel;
    }

}
