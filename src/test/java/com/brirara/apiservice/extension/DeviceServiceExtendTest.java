package com.brirara.apiservice.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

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
 * the plain pinpad.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceServiceExtendTest {

    @Test
    public void tusnDoServicoSemExtensao() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        PackageInfo servico = new PackageInfo();
        servico.packageName = DeviceServiceExtend.USDK_SERVICE_PACKAGE;
        servico.versionCode = 30;
        shadowOf(ctx.getPackageManager()).installPackage(servico);

        List<String> resultado = new ArrayList<>();
        DeviceServiceExtend.bind(ctx, new AposDeviceService(), new DeviceServiceExtend.ServiceBindListener() {
            @Override
            public void onSuccess() {
                resultado.add("ok");
            }

            @Override
            public void onFail() {
                resultado.add("falha");
            }
        });
        assertEquals("[ok]", resultado.toString());
        assertNull(DeviceServiceExtend.getVDeviceService());

        TusnData tusn = new DeviceManagerExtend(ctx).getTUSN(0, new byte[]{1, 2});
        assertEquals("A8000001", tusn.getTusn());
        assertEquals(8, tusn.getTerminalType());
        com.brirara.apiservice.extension.aidl.pinpad.TusnData doPinpad =
                new PinpadExtend(ctx, new KAPId(0, 0), 0, null).getTUSN(0, null);
        assertEquals("A8000001", doPinpad.getTusn());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }
}
