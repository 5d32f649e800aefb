/*
 * Derives battery information from the sticky battery-changed broadcast: a charge percentage, and
 * a long built from GetInfoDefs battery flags. Registering with a null receiver only fetches the
 * last broadcast Intent without subscribing, so each call reads the current state afresh.
 */
package br.com.talrezo.sunmi.posplug.bas;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class POSPlugBasInfo {

    private static int percentagemCargaBateria(Intent pBateriaIntent) {

        if (null != pBateriaIntent) {
            int level = pBateriaIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = pBateriaIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Level is scaled to a whole percentage and truncated: level 45 of scale 50 gives 90.
            float batteryPct = level / (float) scale * 100;
            return (int) batteryPct;
        }
            return -1;
    }

    public static long statusBateria(Context pContexto){

        long vRetorno = 0;

        Intent vBatteryStatus = pContexto.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        if (null != vBatteryStatus){

            int vRetorBateria = vBatteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean isCharging = vRetorBateria == BatteryManager.BATTERY_STATUS_CHARGING;
            boolean isFull = vRetorBateria == BatteryManager.BATTERY_STATUS_FULL;
            int chargePlug = vBatteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
            boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;


            // EXTRA_STATUS traz um único valor, não um conjunto de flags
            if(isFull){
                vRetorno |= GetInfoDefs.POSINF_BAT_FULLCHARGE;
            }else if(isCharging){
                vRetorno |= GetInfoDefs.POSINF_BAT_RECHARGING;
            }

            // Only USB or AC power sets ONMAINS, and other plug types leave it clear.
            if(usbCharge || acCharge){
                vRetorno |= GetInfoDefs.POSINF_BAT_ONMAINS;
            }


            int vCarga = percentagemCargaBateria(vBatteryStatus);
            // Charge bands are 0 for NOBATTERY, 1 to 15 for VERYLOWCHARGE and 16 to 25 for
            // LOWCHARGE, and higher values add nothing. Charging on USB at 12% gives 0x20, 0x10
            // and 0x04 combined, which is 0x34.
            if(vCarga == 0){
                vRetorno |= GetInfoDefs.POSINF_BAT_NOBATTERY;
            }else if (vCarga >=1 && vCarga <=15 ){
                vRetorno |= GetInfoDefs.POSINF_BAT_VERYLOWCHARGE;
            }else if (vCarga >=16 && vCarga <= 25){
                vRetorno |= GetInfoDefs.POSINF_BAT_LOWCHARGE;
            }

        }

        // Stays 0 when no battery Intent is available.
        return vRetorno;
    }

    public static int cargaBateria(Context pContexto){
        Intent vBatteryStatus = pContexto.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
         return percentagemCargaBateria(vBatteryStatus);
    }

}
