/*
 * Contract for the terminal clock: switches for automatic time and time zone, reading the clock as
 * GEDI_CLOCK_st_RTC, choosing the time source, and setting the zone and the scheduled reboot days.
 */
package br.com.alvonia.gedi.interfaces;

import br.com.alvonia.gedi.enums.GEDI_CLOCK_e_ProvidedTime;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.structs.GEDI_CLOCK_st_RTC;

import java.util.TimeZone;

/**
 * Clock of the terminal.
 */
public interface ICLOCK {
    void AutoSetTimeEnable(boolean b) throws GediException;

    void AutoTimeZoneEnable(boolean b) throws GediException;

    GEDI_CLOCK_st_RTC RTCFGet() throws GediException;

    GEDI_CLOCK_st_RTC RTCGet() throws GediException;

    /**
     * Throws plain Exception, unlike the other clock calls, which throw GediException.
     */
    String ScheduledRebootGet() throws Exception;

    void ScheduledRebootSet(String days) throws Exception;

    void SetProvidedTime(GEDI_CLOCK_e_ProvidedTime provision) throws GediException;

    boolean TimeZoneSet(TimeZone tz) throws GediException;
}
