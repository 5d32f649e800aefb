/*
 * Shared settings for the display library: the device paths, the display size, the frame marker
 * bytes, the command codes and the retry limits. BaseSubLcd, ReceiverDataServices and SubLcdHelper
 * import these values.
 */
package com.android.sublcdlibrary;

public class SubLcdConstant {

    //----------Global Area ----------------

    public static final boolean DEBUG_SUBLCD = true;

    /**
     * Device node that frames are written to and that replies are read from.
     */
    public static final String SPI_PATH = "/dev/ak_spi2.0";

    /**
     * Match string for the uevent observer; the same text is also the event field that is checked
     * for READY.
     */
    public static final String EVENT_PATH = "AK_SPI_RX";

    //---------- Display Area --------------

    public static final int SUBLCD_DISPLAY_TEXT_SIZE = 25;

    /**
     * Target width for image payloads; doBitmapToByte resizes every image to these dimensions.
     */
    public static final int DEFAULT_SUBLCD_WIDTH = 480;

    /**
     * sendText draws at 800x480 and rotates by 90 degrees to match this 480x800 size.
     */
    public static final int DEFAULT_SUBLCD_HEIGHT = 800;

    //----------Command Area ----------------

    /**
     * Sublcd发送指令相关参数
     */

    public static final int MAX_SUBLCD_TRANSFER_LEN = 4096;

    /**
     * First byte of every outgoing frame header.
     */
    public static final byte FLAG_SUBLCD_START = (byte) 0xAA;

    /**
     * Last byte of every outgoing frame, after the two CRC bytes.
     */
    public static final byte FLAG_SUBLCD_STOP = (byte) 0x0A;

    /**
     * A reply whose first byte differs from this is discarded by BaseSubLcd's reader.
     */
    public static final byte FLAG_SUBLCD_RECEIVE_START =  (byte) 0xA1;

    public static final byte CMD_PROTOCOL_DEFAULT = (byte) 0xFF;

    public static final byte CMD_PROTOCOL_OPEN_TAX = (byte) 0x41;

    public static final byte CMD_PROTOCOL_CLOSE_TAX = (byte) 0x42;

    public static final byte CMD_PROTOCOL_SUSPEND = (byte) 0x93;

    public static final byte CMD_PROTOCOL_START_SCAN = (byte) 0x31;

    public static final byte CMD_PROTOCAL_STOP_SCAN = (byte) 0x32;

    public static final byte CMD_PROTOCOL_HEARTBEAT = (byte) 0x92;

    public static final byte CMD_PROTOCOL_BACKLIGHT = (byte) 0x91;

    public static final byte CMD_PROTOCOL_TEST = (byte) 0x71;

    /**
     * Command for image frames; the payload is a JPEG.
     */
    public static final byte CMD_PROTOCOL_BMP_DISPLAY = 0x21;

    public static final byte CMD_PROTOCOL_FILE_NAME = 0x60;

    /**
     * Has the same value as CMD_SUBLCD_TEST_VERSION.
     */
    public static final byte CMD_PROTOCOL_VERSION = (byte) 0x81;

    public static final byte CMD_PROTOCOL_UPDATE = 0x00;


    public static final byte CMD_SUBLCD_TEST_VERSION = (byte) 0x81;

    public static final byte CMD_SUBLCD_LOG = (byte) 0x94;

    public static final byte CMD_SUBLCD_LOGO = (byte) 0x95;

    //----------Serial Port Area ----------------

    /**
     * 串口相关参数
     */

    public static final int SERIAL_PORT_REPLY_PASS = 0x00000001;

    public static final int SERIAL_PORT_REPLY_FAIL = 0x00000000;


    //----------Retry Area ----------------

    /**
     * 重试机制涉及的参数
     */
    public static final int MAX_DATA_LOG_RETRY_TIMES = 3000;

    public static final int MAX_DATA_SEND_RETRY_TIMES = 5;

    public static final int MAX_DATA_READ_RETRY_TIMES = 500;

    public static final int MAX_DATA_SCAN_RETRY_TIMES = 30000;

}
