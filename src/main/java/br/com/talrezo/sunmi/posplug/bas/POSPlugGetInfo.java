/*
 * Answers information requests by GetInfoDefs code. It returns build properties as strings, and
 * gets battery level or status from POSPlugBasInfo using a Context held in a static field.
 */
package br.com.talrezo.sunmi.posplug.bas;

import android.content.Context;
import android.os.Build;

public class POSPlugGetInfo {
    private static Context context;

    public static String getInfoString(int pInfo){

       switch (pInfo){
            case GetInfoDefs.POSINFO_MODEL:
                return Build.MODEL;
            case GetInfoDefs.POSINFO_OSVERSION:
                return Build.VERSION.RELEASE;
            case GetInfoDefs.POSINFO_SERNUM:{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Build.getSerial requires the phone-state permission and throws
                    // SecurityException without it.
                    return Build.getSerial();

                }else{
                    return Build.SERIAL;
                }

            }
            default:
                return null;
        }

    }

    public static int getInfoInt(int pInfo){
        switch (pInfo){
            case GetInfoDefs.POSINFO_BATTERYLEVEL:
                // Needs setContext to be called first. Codes without a case here give
                // XPLG_INVMODEL, while getInfoString returns null for them.
                return POSPlugBasInfo.cargaBateria(context);
            default:
                return ReturnCodes.XPLG_INVMODEL;
        }
    }


    public static long getInfoLong(int pInfo){
        switch (pInfo){
            case GetInfoDefs.POSINFO_BATTERY:
                return POSPlugBasInfo.statusBateria(context);
            default:
                return ReturnCodes.XPLG_INVMODEL;
        }
    }



    static void setContext(Context contexto){
        context = contexto;
    }
}
