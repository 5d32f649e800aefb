/*
 * Plain mutable holder for the clock fields as single bytes, filled field by field or through the
 * all-fields constructor.
 */
package br.com.alvonia.gedi.structs;

/**
 * Real-time clock fields: year from 2000, month 1-12, day of week 0-6 from Sunday.
 */
public class GEDI_CLOCK_st_RTC {
    /**
     * Stored as an offset from 2000 in a signed byte, so the largest value it can hold is 127.
     */
    public byte bYear;
    public byte bMonth;
    public byte bDay;
    public byte bHour;
    public byte bMinute;
    public byte bSecond;
    public byte bDoW;

    public GEDI_CLOCK_st_RTC() {
    }

    public GEDI_CLOCK_st_RTC(byte bYear, byte bMonth, byte bDay, byte bHour, byte bMinute, byte bSecond, byte bDoW) {
        this.bYear = bYear;
        this.bMonth = bMonth;
        this.bDay = bDay;
        this.bHour = bHour;
        this.bMinute = bMinute;
        this.bSecond = bSecond;
        this.bDoW = bDoW;
    }
}
