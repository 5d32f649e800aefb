/*
 * Base implementation of the clock interface, working against the device's system calendar. RTCGet
 * reads the current local time into a GEDI_CLOCK_st_RTC. setSystemTime converts such a struct back
 * into a Calendar and applies it through AlarmManager, which needs the Context given to the second
 * constructor. getRtcFields and setRtcFields wrap these two calls in an int-return style: they
 * write out-values into single-element arrays and turn GediException into its numeric code.
 * Several operations are not supported here and throw GediException(10002); two reboot-schedule
 * methods do nothing.
 */
package br.com.alvonia.gedi;

import android.app.AlarmManager;
import android.content.Context;

import br.com.alvonia.Logger;
import br.com.alvonia.gedi.enums.GEDI_CLOCK_e_ProvidedTime;
import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.interfaces.ICLOCK;
import br.com.alvonia.gedi.structs.GEDI_CLOCK_st_RTC;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public abstract class AbstractClock implements ICLOCK {

    /**
     * Only setSystemTime uses this context. It stays null when the no-argument constructor is
     * used.
     */
    protected Context context;

    protected AbstractClock() {
        Logger.getLogger("c");
    }

    protected AbstractClock(Context ctx) {
        Logger.getLogger("c");
        this.context = ctx;
    }

    @Override
    public void AutoSetTimeEnable(boolean b) throws GediException {
        // Each unsupported operation in this class throws a GediException built from the code
        // 10002.
        throw new GediException(10002);
    }

    @Override
    public void AutoTimeZoneEnable(boolean b) throws GediException {
        throw new GediException(10002);
    }

    @Override
    public GEDI_CLOCK_st_RTC RTCFGet() throws GediException {
        throw new GediException(10002);
    }

    @Override
    public GEDI_CLOCK_st_RTC RTCGet() throws GediException {
        // Fields are stored as bytes. The year is an offset from 2000 (year 2000+n becomes n), the
        // month runs 1-12, and the day of week runs 0-6 with Sunday as 0, because Calendar.SUNDAY
        // is 1.
        GEDI_CLOCK_st_RTC gediClockStRtc = new GEDI_CLOCK_st_RTC();
        try {
            final Calendar calendar = GregorianCalendar.getInstance();
            gediClockStRtc.bYear = (byte)(calendar.get(Calendar.YEAR) - 2000);
            gediClockStRtc.bMonth = (byte)(calendar.get(Calendar.MONTH) + 1);
            gediClockStRtc.bDay = (byte)calendar.get(Calendar.DATE);
            gediClockStRtc.bDoW = (byte)(calendar.get(Calendar.DAY_OF_WEEK) - 1);
            gediClockStRtc.bHour = (byte)calendar.get(Calendar.HOUR_OF_DAY);
            gediClockStRtc.bMinute = (byte)calendar.get(Calendar.MINUTE);
            gediClockStRtc.bSecond = (byte)calendar.get(Calendar.SECOND);
            return gediClockStRtc;
        }
        catch (Exception t) {
            // Any failure while reading the calendar is reported as CLOCK_ERROR with the cause
            // attached.
            throw new GediException(GEDI_e_Ret.CLOCK_ERROR, "[RTCGet] Error.", t);
        }
    }

    @Override
    public String ScheduledRebootGet() throws Exception {
        // No schedule is kept here: this returns null, and ScheduledRebootSet ignores its
        // argument.
        return null;
    }

    @Override
    public void ScheduledRebootSet(String days) throws Exception {
    }

    @Override
    public void SetProvidedTime(GEDI_CLOCK_e_ProvidedTime provision) throws GediException {
        throw new GediException(10002);
    }

    @Override
    public boolean TimeZoneSet(TimeZone tz) throws GediException {
        throw new GediException(10002);
    }

    /**
     * Returns 0 on success, or the numeric error code of the GediException thrown by
     * setSystemTime.
     */
    final int setRtcFields(byte bYear, byte bMonth, byte bDay, byte bHour, byte bMinute, byte bSecond, byte bDoW) {
        try {
            this.setSystemTime(new GEDI_CLOCK_st_RTC(bYear, bMonth, bDay, bHour, bMinute, bSecond, bDoW));
            return 0;
        }
        catch (GediException e) {
            return e.getErrorCode().getValue();
        }
    }

    /**
     * Each array must have at least one element, since only index 0 is written. Only GediException
     * is turned into a return code.
     */
    final int getRtcFields(byte[] pbYear, byte[] pbMonth, byte[] pbDay, byte[] pbHour, byte[] pbMinute, byte[] pbSecond, byte[] pbDoW) {
        try {
            final GEDI_CLOCK_st_RTC gediClockStRtc = this.RTCGet();
            pbYear[0] = gediClockStRtc.bYear;
            pbMonth[0] = gediClockStRtc.bMonth;
            pbDay[0] = gediClockStRtc.bDay;
            pbHour[0] = gediClockStRtc.bHour;
            pbMinute[0] = gediClockStRtc.bMinute;
            pbSecond[0] = gediClockStRtc.bSecond;
            pbDoW[0] = gediClockStRtc.bDoW;
            return 0;
        }
        catch (GediException e) {
            return e.getErrorCode().getValue();
        }
    }

    // region AUXILIARES

    public void setSystemTime(GEDI_CLOCK_st_RTC gediClockStRtc) throws GediException {
        try {
            Calendar calendar = Calendar.getInstance();
            // Reverses RTCGet's mapping by adding 2000 to the year and subtracting 1 from the
            // month. bDoW is not passed, because Calendar derives the weekday from the date.
            calendar.set(gediClockStRtc.bYear + 2000, gediClockStRtc.bMonth - 1, gediClockStRtc.bDay,
                    gediClockStRtc.bHour, gediClockStRtc.bMinute, gediClockStRtc.bSecond);
            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            // AlarmManager.setTime sets the device wall clock. Any exception it raises is wrapped
            // as CLOCK_ERROR.
            alarmManager.setTime(calendar.getTimeInMillis());
        }
        catch (Exception t) {
            throw new GediException(GEDI_e_Ret.CLOCK_ERROR, "[RTCSet] Error.", t);
        }
    }

    // endregion AUXILIARES
}
