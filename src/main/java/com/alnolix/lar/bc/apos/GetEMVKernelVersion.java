/*
 * Reports the versions of the EMV and contactless kernels and of the other modules on the payment
 * terminal. It asks the device service through DeviceHelper, using one of two paths that are
 * chosen once when the class loads. On older firmware the EMV version is read from the system
 * module versions, and the contactless versions are filled from a fixed table. On newer firmware
 * the kernel returns one string such as "EMV_10.1&EntryPoint_v3.1&PayPass_v1.5&VISA_V1.2", which
 * getValue splits into a map for each module. Per-module auth info is parsed from JSON once into
 * the static authInfo map and reused by later lookups.
 */
package com.alnolix.lar.bc.apos;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.JsonReader;

import com.alnolix.lar.apos.DeviceHelper;
import com.alnolix.lar.bc.util.DeviceUtils;
import com.brirara.apiservice.aidl.data.StringValue;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetEMVKernelVersion {
    private static final Logger LOG = LoggerFactory.getLogger("GetEMVKernelVersion");

    /**
     * Fixed when the class loads and picks the branch in getAllKernelsVersions and
     * getEMVKernelVersion; a RemoteException here is rethrown unchecked, so loading the class
     * fails.
     */
    private static final boolean isOldAPIDevice;
    /**
     * Stays null until the first lookup, then holds entries keyed by FuncName, not by Module; it
     * is filled at most once per process.
     */
    private static Map<String, EMVL2AuthInfo> authInfo;

    static {
        try {
            isOldAPIDevice = DeviceUtils.isAPOSv6xFirmware();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Fills authInfo from the JSON the settings service returns for the argument 2, and does
     * nothing once authInfo exists.
     */
    private static void getEMVAuthInfo() {
        if (authInfo == null) {
            // The map is assigned before the remote call, so a failed call or a parse error leaves
            // an empty or partial map that is never fetched again.
            authInfo = new HashMap<>();
            try {
                StringValue v = new StringValue();
                int ret = DeviceHelper.me().getSetting().getEMVAuthInfo(2, v);
                // Any non-zero return leaves the map empty.
                if (ret == 0) {
                    LOG.debug("getKernelVersions(): getEMVAuthInfo = [" + v + "]");
                    JsonReader jsonReader = new JsonReader(new StringReader(v.getData()));
                    try {
                        jsonReader.beginObject();
                        String name;
                        // Only the first key of the top-level object is checked; if it is
                        // "EMVL2AuthInfo", its array of objects is read one entry at a time.
                        if ((name = jsonReader.nextName()).equals("EMVL2AuthInfo")) {
                            jsonReader.beginArray();
                            while (jsonReader.hasNext()) {
                                EMVL2AuthInfo ei = new EMVL2AuthInfo();
                                jsonReader.beginObject();
                                while (jsonReader.hasNext()) {
                                    name = jsonReader.nextName();
                                    if (name.equals("Module")) {
                                        ei.module = jsonReader.nextString();
                                    } else if (name.equals("FuncName")) {
                                        ei.funcName = jsonReader.nextString();
                                    } else if (name.equals("FuncCode")) {
                                        ei.funcCode = jsonReader.nextInt();
                                    } else if (name.equals("Name")) {
                                        ei.name = jsonReader.nextString();
                                    } else if (name.equals("Version")) {
                                        ei.version = jsonReader.nextString();
                                    } else if (name.equals("Specification")) {
                                        ei.spec = jsonReader.nextString();
                                    } else {
                                        LOG.info("getKernelVersions: Unknown tag = [" + name + "]");
                                    }
                                }
                                jsonReader.endObject();
                                // Keyed by funcName, so a later entry with the same FuncName
                                // replaces an earlier one.
                                authInfo.put(ei.funcName, ei);
                                LOG.info("getEMVAuthInfo: " + ei);
                            }
                            jsonReader.endArray();
                        }
                        jsonReader.endObject();
                    } catch (Exception ex) {
                        LOG.error("getKernelVersions: ", ex);
                    }
                }
            } catch (RemoteException e) {
                LOG.error("getEMVAuthInfo: ", e);
            }
        }
    }

    /**
     * Returns the combined "&"-separated version string, or "" when the remote call fails.
     */
    public static String getAllKernelsVersions() {
        if (isOldAPIDevice) {
            // On old firmware this reads the EMV version directly from the module versions, so it
            // does not loop back through getValue.
            String emvKernelVersion = getEMVKernelVersion();
            String entryKernelVersion = "";
            String paypassVersion = "";
            String vcpcVersion = "";

            // Only this exact EMV version gets known contactless versions; any other value leaves
            // them empty, giving for example "EMV_x&EntryPoint_&PayPass_&VISA_".
            if (emvKernelVersion.equals("180906")) {
                entryKernelVersion = "02.03";
                paypassVersion = "03.07";
                vcpcVersion = "02.01";
            }

            return "" +
                    String.format("EMV_%s&EntryPoint_%s&PayPass_%s&VISA_%s", emvKernelVersion, entryKernelVersion, paypassVersion, vcpcVersion);
        } else {
            try {
                StringValue v = new StringValue();
                DeviceHelper.me().getEMV().getKernelVersion(v);
                return v.getData();
            } catch (RemoteException e) {
            }
        }
        return "";
    }

    /**
     * example: EMV_10.1&EntryPoint_v3.1&PayPass_v1.5&VISA_V1.2
     */
    private static String getValue(String module) {
        Map<String, String> kernels = new HashMap<>();

        String ver = getAllKernelsVersions(); // EMV_10.1&EntryPoint_v3.1&PayPass_v1.5&VISA_V1.2
        for (String s : ver.split("&")) { // {EMV_10.1, EntryPoint_v3.1, PayPass_v1.5, VISA_V1.2}
            // "EntryPoint_" splits to {"EntryPoint"} because trailing empty strings are dropped,
            // so a module with no version is skipped and reads as "".
            String[] parts = s.split("_"); // {EMV, 10.1}
            if (parts.length > 1) {
                kernels.put(parts[0], parts[1]);
            }
        }
        String v = kernels.get(module);
        if (v == null) {
            v = "";
        }
        return v;
    }

    public static String getEMVKernelVersion() {
        if (isOldAPIDevice) {
            List<String> lst = new ArrayList<>();
            lst.add("EMVKernel");
            try {
                Bundle b = DeviceHelper.me().getDeviceManager().getSystemModulesVersion(lst);
                return b.getString("EMVKernel");
            } catch (RemoteException e) {
                return "";
            }
        } else {
            // Dots are removed, so "10.1" becomes "101".
            return getValue("EMV").replace(".", "");
        }
    }

    /**
     * Returns Contactless Kernel version
     */
    public static String getCtlsKernelVersion() {
        // "v3.1" becomes "v31"; unlike PayPass and VISA, the leading character is kept here.
        return getValue("EntryPoint").replace(".", "");
    }

    /**
     * Returns MasterCard PayPass Kernel version
     */
    public static String getCtlsKernelMasterCardPaypassVersion() {
        String paypassVersion = getValue("PayPass");
        if (paypassVersion.isEmpty()) {
            return "";
        }
        // Drops the first character and then the dots, so "v1.5" becomes "15".
        return paypassVersion.substring(1).replace(".", "");
    }

    /**
     * Returns Visa payWave Kernel version
     */
    public static String getCtlsKernelVisaPayWayeVersion() {
        String visaVersion = getValue("VISA");
        if (visaVersion.isEmpty()) {
            return "";
        }
        // "V1.2" becomes "12"; an empty or missing value returns "" before substring is called.
        return visaVersion.substring(1).replace(".", "");
    }

    /**
     * Looks up by FuncName; it returns "" when no entry matches or when auth info could not be
     * loaded.
     */
    public static String getModuleVersion(String moduleName) {
        if (authInfo == null) {
            getEMVAuthInfo();
        }
        String result = "";
        EMVL2AuthInfo info = authInfo.get(moduleName);
        LOG.info("getModuleVersion: info = [" + info + "]");
        if (info != null) {
            result = info.version;
        }
        return result;
    }

    /**
     * Builds "funcName:version" and trims the name so that the whole string fits in maxLen.
     */
    public static String getModuleNameAndVersion(String moduleName, final int maxLen) {
        if (authInfo == null) {
            getEMVAuthInfo();
        }
        String result = "";
        EMVL2AuthInfo info = authInfo.get(moduleName);
        LOG.info("getModuleVersion: info = [" + info + "]");
        if (info != null) {
            StringBuffer sb = new StringBuffer();
            String funcName = info.funcName;
            // A leading "EMV_" is removed first, so "EMV_PayPass" becomes "PayPass".
            if (funcName.startsWith("EMV_")) {
                funcName = funcName.substring(4);
            }
            int l = funcName.length();
            // For example, "PayPass" with version "3.1" and maxLen 8 gives 7+1+3=11 > 8, so
            // l=8-3-1=4 and the result is "PayP:3.1".
            if (l + 1 + info.version.length() > maxLen)
                l = maxLen - info.version.length() - 1;
            sb.append(funcName.substring(0, l))
                    .append(":")
                    .append(info.version);
            result = sb.toString();
        }
        return result;
    }


    /**
     * Holds the fields of one JSON entry; fields whose tags are missing stay null, or 0 for
     * funcCode.
     */
    private static class EMVL2AuthInfo {
        String module;
        String funcName;
        int funcCode;
        String name;
        String version;
        String spec;

        @Override
        public String toString() {
            return "EMVL2AuthInfo{" +
                    "module='" + module + '\'' +
                    ", funcName='" + funcName + '\'' +
                    ", funcCode=" + funcCode +
                    ", name='" + name + '\'' +
                    ", version='" + version + '\'' +
                    ", spec='" + spec + '\'' +
                    '}';
        }
    }
}
