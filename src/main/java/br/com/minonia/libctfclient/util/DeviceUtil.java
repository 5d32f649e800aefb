/*
 * Identifies the running hardware from Build fields and preferences, and lists the runtime
 * permissions not yet granted. The individual model checks are grouped by isNativePinpad and
 * isPasswordKeyboard. getSerialNumber falls back to ANDROID_ID when no serial is available.
 * Results are logged to the "SDK" logger.
 */
package br.com.minonia.libctfclient.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import br.com.minonia.libctfclient.config.logger.LogBackContext;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

public class DeviceUtil {

    /**
     * Created when the class loads, so LogBackContext must be usable before any method of this
     * class runs.
     */
    private static Logger loggerSDK = LogBackContext.Companion.getInstance().getLoggerFactory().getLogger("SDK");

	/**
	 * Recupera do identificador único deste dispositivo Android.
     *
     * @param context
     * 		Context
	 * 
	 * @return String
	 */
	public static String getDeviceId(Context context) {
		// On Android 8 and later, ANDROID_ID differs per app signing key and user, so it is stable
		// only for the same app on the same device.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

    public static String getSerialNumber(Context context) {

        String serialNumber = Build.SERIAL;
        // Newer Android versions report "unknown" (Build.UNKNOWN) for Build.SERIAL to most apps,
        // which sends them to the ANDROID_ID fallback.
        if(!serialNumber.isEmpty() && !serialNumber.equals("unknown")) {
            loggerSDK.info("serial: " + serialNumber);
            return serialNumber;
        } else {
            return getDeviceId(context);
        }
    }

	/**
	 * Determina se o fabricante e modelo (Solralio Carbon) eh igual a este
	 * dispositivo Android.
	 *
	 * @return boolean
	 */
	public static boolean isSolralioCarbon() {
		// Case-insensitive; a match on either substring alone is enough.
		return Build.MODEL.toLowerCase().contains("solralio") ||
           Build.MODEL.toLowerCase().contains("carbon");
	}

	/**
	 * Verifica se o pinpad esta configurado como USB.
	 *
	 * @return boolean 
	 */
	public static boolean isAndroidSerial(Context context) {
		// Depends only on a stored preference, not on the hardware, so the result can change at
		// runtime.
		return PrefsUtil.isPinPadUSB(context.getApplicationContext());
	}

	/**
	 * Verifica se o aparelho eh um POS APOS.
	 * 
	 * @return boolean
	 */
	public static boolean isAPOS() {
		// A case-sensitive prefix match on the model name.
		return Build.MODEL.startsWith("APOS A8");
	}

	/**
	 * Verifica se o aparelho eh um POS AXIUM.
	 * 
	 * @return boolean
	 */
	public static boolean isAXIUM() {
		// Exact, case-sensitive equality against five model names.
		return Build.MODEL.equals("DX8000") || Build.MODEL.equals("EX6000") || 
				Build.MODEL.equals("EX8000") || Build.MODEL.equals("DX4000") || Build.MODEL.equals("RX7000");
	}

    public static boolean isNewland() {
        // Both the manufacturer and the model must match.
        return (Build.MANUFACTURER.toLowerCase().contains("newland") &&
                Build.MODEL.toLowerCase().contains("n910"));
    }

    public static boolean isP2() {
        // Case-insensitive; any model name that contains "p2" matches, whatever the manufacturer.
        return (Build.MODEL.toLowerCase().contains("p2") ||
                Build.MODEL.toLowerCase().contains("sunmi"));
    }

    public static boolean isNativePinpad(Context context) {
		// incluir aqui devices com pinpad nativo
        return isSolralioCarbon() || isAndroidSerial(context) ||
              isAXIUM() || isAPOS() || isNewland() || isP2();
    }

    public static boolean isPasswordKeyboard() {
        // incluir aqui devices com teclado de senha nativo
        return isAXIUM() || isAPOS() || isNewland();
    }

    /**
     * Case-insensitive substring match against a fixed list; a null deviceName throws
     * NullPointerException at toUpperCase.
     */
    public static boolean isPinpad(String deviceName) {
        deviceName = deviceName.toUpperCase();
        return (deviceName.contains("PAX") || deviceName.contains("ICMP") ||
                deviceName.contains("INGENICO")|| deviceName.contains("ALVONIA")||
                deviceName.contains("CIELO")|| deviceName.contains("REDE")||
                deviceName.contains("GETNET"));
    }

    /**
     * Returns only the permissions still missing, ready to pass to a permission request; an empty
     * list means everything is granted.
     */
    public static List<String> androidPermissions(Context context) {

        List<String> arrayList = new ArrayList<>();

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            arrayList.add(Manifest.permission.ACCESS_FINE_LOCATION);

        }
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            arrayList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            arrayList.add(Manifest.permission.BLUETOOTH);
        }

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
            arrayList.add(Manifest.permission.BLUETOOTH_ADMIN);
        }

        // INTERNET is a normal permission granted at install, so it shows up here only when the
        // manifest does not declare it.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            arrayList.add(Manifest.permission.INTERNET);
        }

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            arrayList.add(Manifest.permission.READ_PHONE_STATE);
        }

        // ACCESS_BACKGROUND_LOCATION exists from API 29 (Q); earlier versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            }
        }

        // API 31 is Android 12, which introduced BLUETOOTH_CONNECT and BLUETOOTH_SCAN as runtime
        // permissions.
        if (Build.VERSION.SDK_INT >= 31) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(Manifest.permission.BLUETOOTH_CONNECT);
            }
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(Manifest.permission.BLUETOOTH_SCAN);
            }
        }

        loggerSDK.info("Permissions: [" + arrayList.size() + "] " + arrayList);

        return arrayList;

    }

}
