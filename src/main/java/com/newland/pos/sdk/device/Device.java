/*
 * Helpers for terminal hardware reached through the native library: the serial number, board and
 * firmware version strings, LED control, and a certificate number chosen by device model. The
 * byte-buffer readers pass a 50-byte array for the native call to fill. They build a string only
 * when that call returns 0 and return null on any other result or on an exception. getCellInfo
 * reads the GSM operator and cell location from the platform TelephonyManager into an SCell.
 */
package com.newland.pos.sdk.device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.newland.pos.sdk.util.PublicLibJNIService;

public final class Device
{
    /**
     * <p>方  法  名: getSN </p>
     * <p>方法功能：获取机器sn </p>
     *
     * @return sn，失败返回null
     */
    public static String getSN()
    {
        String sn = null;
        // 获取SN
        try
        {
            // The native layer writes the SN into this fixed 50-byte buffer. The string is built
            // from the bytes before the first NUL, so unused tail bytes are left out.
            byte[] sBuffer = new byte[50];
            int result = PublicLibJNIService.jnigetSN(sBuffer);
            // Any nonzero native result leaves sn null.
            if (result == 0)
            {
                int len = 0;
                while (len < sBuffer.length && sBuffer[len] != 0)
                {
                    len++;
                }
                // For example, a buffer holding '1','2','3',0,... gives len 3 and the string
                // "123".
                sn = new String(sBuffer, 0, len, "GBK");
            }
        } catch (Exception e)
        {
            sn = null;
        }
        return sn;
    }

    /**
     * <p>方法功能: 点亮LED灯</p>
     *
     * @param ledType
     * @param ledcolor
     * @param ontime
     * @param offtime
     * @return : boolean
     */
    public static boolean lightTurnOn(int ledType, int ledcolor, int ontime,
                                      int offtime)
    {
        // The arguments go to the native layer unchanged, and only a native result of 0 gives
        // true. The same holds for lightTurnOff and lightBlink.
        int ret = PublicLibJNIService.jniledturnon(ledType, ledcolor, ontime, offtime);
        return ret == 0;
    }

    /**
     * <p>方法功能: 熄灭LED灯</p>
     *
     * @param ledType
     * @param ledcolor
     * @param ontime
     * @param offtime
     * @return : boolean
     */
    public static boolean lightTurnOff(int ledType, int ledcolor, int ontime,
                                       int offtime)
    {
        int ret = PublicLibJNIService.jniledturnoff(ledType, ledcolor, ontime, offtime);
        return ret == 0;
    }

    /**
     * <p>方法功能: LED灯闪烁</p>
     *
     * @param ledType
     * @param ledcolor
     * @param ontime
     * @param offtime
     * @return : boolean
     */
    public static boolean lightBlink(int ledType, int ledcolor, int ontime,
                                     int offtime)
    {
        int ret = PublicLibJNIService.jniledflick(ledType, ledcolor, ontime, offtime);
        return ret == 0;
    }

    public static String getCertNo()
    {
        String certNo = "    ";
        // Build.MODEL must match exactly, case included. Every branch yields four characters, with
        // four spaces for any other model.
        if ("wrigley".equals(android.os.Build.MODEL))
        {
            certNo = "3183";
        } else if ("N900".equals(Build.MODEL))
        {
            certNo = "3267";
        }
        return certNo;
    }

    /**
     * Unlike the other readers this is an instance method, so it needs a Device object.
     */
    public String getK21hardInfoVersion()
    {
        String result = null;
        try
        {
            byte[] version = new byte[50];

            int ret = PublicLibJNIService.jnigetBOARDVER(version);
            if (ret == 0)
            {
                // The whole 50-byte buffer is decoded here, not cut at the first NUL as in getSN,
                // so any NUL padding stays in the returned string.
                result = new String(version, "GBK");
            }
        } catch (Exception e)
        {
            result = null;
        }
        return result;
    }

    public static String getK21FirmVersion()
    {
        String result = null;
        try
        {
            byte[] version = new byte[50];
            int ret = PublicLibJNIService.jnigetBIOSVER(version);
            if (ret == 0)
            {
                result = new String(version, "GBK");
            }
        } catch (Exception e)
        {
            result = null;
        }
        return result;
    }

    public static String getPUBVersion_JNI()
    {
        // The native string is returned as is, with no error handling in this method.
        return PublicLibJNIService.jnigetPUBJNIVER();
    }

    /**
     * Plain holder for the operator codes and GSM cell identity that getCellInfo fills in.
     */
    public static class SCell
    {
        private int MCC;
        private int MNC;
        private int LAC;
        private int CID;

        public int getMCC()
        {
            return MCC;
        }

        public void setMCC(int mCC)
        {
            MCC = mCC;
        }

        public int getMNC()
        {
            return MNC;
        }

        public void setMNC(int mNC)
        {
            MNC = mNC;
        }

        public void setCID(int cID)
        {
            this.CID = cID;
        }

        public int getCID()
        {
            return CID;
        }

        public void setLAC(int lAC)
        {
            this.LAC = lAC;
        }

        public int getLAC()
        {
            return LAC;
        }
    }

    /**
     * <p>
     * 方 法 名 : getCellInfo
     * </p>
     * <p>
     * 方法功能:get cell info
     * </p>
     * @param context
     *
     * @return 基站信息
     * @throws Exception
     */
    public static SCell getCellInfo(Context context) throws Exception
    {
        SCell scell = new SCell();
        int MCC, MNC, LAC, CID;
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only GSM cell locations are handled. Any other CellLocation subtype makes this cast
        // throw ClassCastException to the caller.
        GsmCellLocation gcLocation = (GsmCellLocation) telManager.getCellLocation();
        if (gcLocation == null)
        {
            throw new Exception("获取基站信息失败");
        } else
        {

            // The operator string is MCC followed by MNC. For example, "46000" gives MCC 460 from
            // the first three characters and MNC 0 from the rest.
            String MccMnc = telManager.getNetworkOperator();

            // A string shorter than three characters, or one with non-digits, throws here, and the
            // exception passes to the caller.
            MCC = Integer.parseInt(MccMnc.substring(0, 3));
            MNC = Integer.parseInt(MccMnc.substring(3));
            CID = gcLocation.getCid();
            LAC = gcLocation.getLac();
            scell.setLAC(LAC);
            scell.setMCC(MCC);
            scell.setMNC(MNC);
            scell.setCID(CID);

            return scell;
        }
    }

}
