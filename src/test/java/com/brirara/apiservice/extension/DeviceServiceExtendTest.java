/*
 * Installs package info for the device service at version 30 and binds DeviceServiceExtend. The
 * listener must get onSuccess while no extended service and no Android binding exist, and TUSN
 * reads through DeviceManagerExtend and PinpadExtend must still return AposDeviceService's answer.
 * The package is then reinstalled at USDK_PCI_VERSION_CODE and the extension service is registered
 * for its action and package. A second bind then reaches the extended service. The same listener
 * and result list serve both binds, so the list is cleared in between.
 */
package com.brirara.apiservice.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.brirara.apiservice.extension.aidl.device.TusnData;
import com.brirara.apiservice.aidl.pinpad.KAPId;
import com.brirara.apiservice.extension.devicemanager.DeviceManagerExtend;
import com.brirara.apiservice.extension.pinpad.PinpadExtend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.devices.AposDeviceService;

/**
 * The service extension on a terminal whose device service predates it (version 30): bind reports
 * success without the extended service, and the terminal's TUSN comes from the plain device manager and
 * the plain pinpad; on a PCI version of the service, bind reaches the extended service, which answers it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceServiceExtendTest {

    @Test
    public void tusnDoTerminalAntesEDepoisDaExtensao() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        PackageInfo servico = new PackageInfo();
        servico.packageName = DeviceServiceExtend.USDK_SERVICE_PACKAGE;
        // Apart from the extension's service registration, the installed version code is the only
        // thing that differs between the two binds.
        servico.versionCode = 30;
        shadowOf(ctx.getPackageManager()).installPackage(servico);

        List<String> resultado = new ArrayList<>();
        AposDeviceService aposService = new AposDeviceService();
        DeviceServiceExtend.ServiceBindListener ouvinte = new DeviceServiceExtend.ServiceBindListener() {
            @Override
            public void onSuccess() {
                resultado.add("ok");
            }

            @Override
            public void onFail() {
                resultado.add("falha");
            }
        };
        DeviceServiceExtend.bind(ctx, aposService, ouvinte);
        // On this version onSuccess arrives synchronously, with no looper idling, and
        // getVDeviceService stays null.
        assertEquals("[ok]", resultado.toString());
        assertNull(DeviceServiceExtend.getVDeviceService());

        // Read with a two-byte argument. Terminal type 8 comes back alongside the TUSN.
        TusnData tusn = new DeviceManagerExtend(ctx).getTUSN(0, new byte[]{1, 2});
        assertEquals("A8000001", tusn.getTusn());
        System.out.println("brirara extension TUSN: " + tusn.getTusn());
        assertEquals(8, tusn.getTerminalType());
        // The pinpad's TusnData is a different class with the same simple name, hence the fully
        // qualified type.
        com.brirara.apiservice.extension.aidl.pinpad.TusnData doPinpad =
                new PinpadExtend(ctx, new KAPId(0, 0), 0, null).getTUSN(0, null);
        assertEquals("A8000001", doPinpad.getTusn());
        // No service connection was bound, so this path never called bindService.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());

        // after the service's update to the PCI version, bind reaches the extended service and the TUSN comes from it
        servico.versionCode = DeviceServiceExtend.USDK_PCI_VERSION_CODE;
        // Installing the same PackageInfo object again replaces the entry, so the next bind sees
        // the new version code.
        shadowOf(ctx.getPackageManager()).installPackage(servico);
        // Registered before binding. Without it, the bind to the extension action would not be
        // answered.
        Intent acao = new Intent("com.brirara.apiservice.extension").setPackage(DeviceServiceExtend.USDK_SERVICE_PACKAGE);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(acao,
                new ComponentName(DeviceServiceExtend.USDK_SERVICE_PACKAGE, "ExtensaoServico"), aposService.extensao);
        resultado.clear();
        DeviceServiceExtend.bind(ctx, aposService, ouvinte);
        // This bind goes through bindService, so the main looper must be idled before the
        // connection and onSuccess arrive.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ok]", resultado.toString());
        assertNotNull(DeviceServiceExtend.getVDeviceService());
        // Passing null instead of a byte array still yields the same TUSN.
        assertEquals("A8000001", new DeviceManagerExtend(ctx).getTUSN(0, null).getTusn());
    }
}
