/*
 * Answers information queries by numeric code. Some codes return fixed strings, one reads the ROM
 * version from the kernel's device info, and most are turned into a key that is read through
 * mBasicOptV2.getSysParam. Unknown codes fall back to the prop string, where only "JCB_VER" is
 * recognized. The result stays empty when no key applies or a remote call fails.
 */
package br.com.talrezo.sunmi.ppcomp;

import android.icu.text.SimpleDateFormat;
import android.os.RemoteException;

import java.util.Date;
import java.util.Locale;

import sunmi.paylib.SunmiPayKernel;

public class SysInfo {
    public static final boolean debug = false;
    /**
     * Equal to the two case labels that map to the DPASVersion and PUREVersion keys; getInfo
     * itself compares against the literals.
     */
    private static final int ABECS_PP_DPCTLSVER = 32789;
    private static final int ABECS_PP_PUREVER = 32790;

    public SysInfo() {
    }

    /**
     * For example, 32769 sets the key "SN" and breaks to the shared getSysParam call, while
     * fixed-value codes return inside the switch and never reach it.
     */
    public static String getInfo(int info, String prop) {
        String vResp = "";
        String iIndex = "";
        String propInfo;
        switch(info) {
            case 32769:
                iIndex = "SN";
                break;
            case 32770:
                iIndex = "PN";
                break;
            case 32771:
                iIndex = "DeviceModel";
                break;
            case 32772:
                vResp = "SUNMI";
                return vResp;
            case 32773:
                vResp = "1200000000";
                return vResp;
            // Returns from inside the case, so a RemoteException leaves the initial empty string
            // as the result.
            case 32774:
                try {
                    propInfo = SunmiPayKernel.getInstance().mIDeviceInfo.getROMVersion();
                    SYSLog.show("</getInfo - info = [%d] - [getROMVersion] - Value = [%s]>", info, propInfo);
                    vResp = propInfo;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    SYSLog.show("</getInfo - info = [%d] - [getROMVersion] - Exception>", info);
                }

                return vResp;
            case 32775:
                vResp = "2.02";
                return vResp;
            // "%3s" pads to width three, which "1.40" already exceeds, so the result is "1.40", a
            // space, and the fixed timestamp formatted as yyMMdd; Locale.US keeps the digits
            // ASCII.
            case 32776:
            case 32777:
            case 32778:
                SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd", Locale.US);
                String firmVer = sdf.format(new Date(1663105948433L));
                vResp = String.format("%3s %s", "1.40", firmVer);
                return vResp;
            case 32784:
                iIndex = "EMVVersion";
                break;
            case 32785:
                iIndex = "EntryVersion";
                break;
            case 32786:
                iIndex = "PaypassVersion";
                break;
            case 32787:
                iIndex = "PaywaveVersion";
                break;
            case 32788:
                iIndex = "AEVersion";
                break;
            case 32789:
                iIndex = "DPASVersion";
                break;
            case 32790:
                iIndex = "PUREVersion";
                break;
            default:
                // Switching on a null String throws, so prop is checked first; only unknown codes
                // consult it, and any prop other than "JCB_VER" leaves the key empty.
                if (prop != null && !prop.isEmpty())
                    switch(prop) {
                        case "JCB_VER":
                            iIndex = "JCBVersion";
                            break;
                    }
        }

        try {
            // An empty key skips the remote call, so unmatched codes return "".
            if (!iIndex.isEmpty())
                vResp = SunmiPayKernel.getInstance().mBasicOptV2.getSysParam(iIndex);
            // The "NONE" substitute only feeds the log line and does not affect the returned
            // value.
            if (prop == null)
                prop = "NONE";
            SYSLog.show("</getInfo - info = [%d] - Prop = [%s] - Value = [%s]>", info, prop, vResp);
        } catch (RemoteException e) {
            e.printStackTrace();
            SYSLog.show("</getInfo - info = [%d] - Prop = [%s] - Exception>", info, prop);
        }

        return vResp;
    }

    private static class SYSLog {
        private static String logTag = "SYSINFO-JAVA";
        private static StringBuilder logLevel = new StringBuilder();

        static void setLevel(char level) {
            if (level == '+')
                logLevel.append('\t');

            if (level == '-')
                logLevel.deleteCharAt(0);
        }

        protected static void show(String format, Object... args) {
        }

        protected static void showHex(String label, byte[] data, int length) {
        }

        private static String bytes2HexStr(byte[] bytes) {
            StringBuilder builder = new StringBuilder();

            for(int i = 0; i < bytes.length; ++i) {
                byte b = bytes[i];
                String hex = Integer.toHexString(b & 255);
                if (hex.length() == 1) {
                    builder.append("0");
                }

                builder.append(hex);
            }

            return builder.toString().toUpperCase();
        }
    }
}
