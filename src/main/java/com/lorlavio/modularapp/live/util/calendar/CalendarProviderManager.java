/*
 * Inserts a CalendarEvent and one alert reminder into the Android calendar provider.
 * addCalendarEvent first gets a calendar id from obtainCalendarId, which takes the first calendar
 * the provider lists or, when there is none, creates a local calendar as a sync adapter. It then
 * inserts the event row, followed by a Reminders row pointing at the new event id. Every failure,
 * including a SecurityException from missing calendar permission, returns -1.
 */
package com.lorlavio.modularapp.live.util.calendar;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * Writes events to the phone's calendar through its content provider.
 */
public class CalendarProviderManager {
    /**
     * Used as the local calendar's name, account name and owner account.
     */
    private static final String ACCOUNT_NAME = "live_course";
    private static final String CALENDAR_DISPLAY_NAME = "直播课程";

    /**
     * 0 when the event (and its reminder) was added, -1 when it could not be (no calendar access).
     */
    public static int addCalendarEvent(Context context, CalendarEvent event) {
        try {
            long calendarId = obtainCalendarId(context);
            if (calendarId < 0) {
                return -1;
            }
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values.put(CalendarContract.Events.TITLE, event.getTitle());
            values.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
            values.put(CalendarContract.Events.EVENT_LOCATION, event.getEventLocation());
            values.put(CalendarContract.Events.DTSTART, event.getStart());
            values.put(CalendarContract.Events.DTEND, event.getEnd());
            // The provider rejects event inserts without a time zone, so the device default is
            // used.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            // HAS_ALARM marks the event as having the reminder that is inserted below.
            values.put(CalendarContract.Events.HAS_ALARM, 1);
            // A null rule leaves the event non-repeating.
            if (event.getRRule() != null) {
                values.put(CalendarContract.Events.RRULE, event.getRRule());
            }
            Uri eventUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
            if (eventUri == null) {
                return -1;
            }
            ContentValues reminder = new ContentValues();
            // The new event's id is the last path segment of the returned URI; a URI ending in
            // /events/42 gives EVENT_ID 42.
            reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
            // MINUTES counts back from DTSTART, so an advanceTime of 15 alerts a quarter hour
            // before the start.
            reminder.put(CalendarContract.Reminders.MINUTES, event.getAdvanceTime());
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // If the reminder insert fails, the event row stays in the calendar but the call still
            // returns -1.
            return context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder) == null ? -1 : 0;
        } catch (SecurityException e) {
            // Reached when calendar read or write permission is missing.
            return -1;
        }
    }

    /**
     * The id of the first calendar on the phone, or of the app's own local calendar, created the
     * first time it is needed; -1 when none can be had.
     */
    private static long obtainCalendarId(Context context) {
        // Only the _ID column is read, and try-with-resources closes the cursor on every path,
        // including when it is null.
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        // Reached when the query returned null or the provider lists no calendars.
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_DISPLAY_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // Only a sync adapter may create a calendar, so the URI carries CALLER_IS_SYNCADAPTER
        // together with the local account's name and type.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri created = context.getContentResolver().insert(uri, values);
        return created == null ? -1 : ContentUris.parseId(created);
    }
}
