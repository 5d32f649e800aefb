/*
 * Wires a scripted pinpad into the shadowed native layer and registers a stub POS service for the
 * library's bind intent. It then starts the content provider that starts the library. Open, info,
 * card read and close are driven through PPComp.
 */
package br.com.alvonia.ppcomp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.bellevan.library.smartpos.servicemanager.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import br.com.talrezo.gpos720.Content;
import stubs.devices.BellevanPosService;
import stubs.pinpad.AbecsPinpad;
import stubs.shadows.ShadowPPCompGPOS720;

/**
 * The pinpad API an app on the GPOS720 calls (PPComp), over the library's direct access to the
 * native command library, once the process has started the library.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PPCompTest {

    @Test
    public void openGetInfoAndCardReadThroughTheSerializedCommands() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AbecsPinpad pinpad = new AbecsPinpad();
        // Set before any PPComp call is made.
        ShadowPPCompGPOS720.pinpad = pinpad;
        // A bindService with this action and package gets the stub service instead of failing to
        // resolve.
        Intent intent = new Intent(ServiceManager.SERVICE_ACTION).setPackage(ServiceManager.SERVICE_PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(ServiceManager.SERVICE_PACKAGE, "PosService"), new BellevanPosService());
        Robolectric.setupContentProvider(Content.class, "com.taldalio.pegasus.gpos720");
        // Runs pending main-looper work, such as service connection callbacks, before PPComp is
        // used.
        shadowOf(Looper.getMainLooper()).idle();

        PPComp ppcomp = PPComp.getInstance(app);
        ppcomp.PP_Open();
        assertTrue(ppcomp.PP_GetInfo("00").startsWith("STANDIN"));

        AbecsPinpad.Cartao cartao = new AbecsPinpad.Cartao();
        pinpad.insereCartao(cartao);
        // The input is fixed-width fields joined without separators, so each field's length sets
        // the offsets of those after it.
        ppcomp.PP_StartGetCard("0099000000001000" + "141226" + "143000" + "0000000001" + "00");
        String lido = ppcomp.PP_GetCard();
        System.out.println("PPComp GetCard: " + lido.trim());
        // The card number is expected at offset 235 of the response, for the length of the card's
        // own PAN; trim is used only for the printout.
        assertEquals(cartao.pan, lido.substring(235, 235 + cartao.pan.length()));

        ppcomp.PP_Close("OBRIGADO");
        // The close command CLO must be among the commands the pinpad received, and that list is
        // the failure message when it is not.
        assertTrue(pinpad.comandosRecebidos().toString(), pinpad.comandosRecebidos().contains("CLO"));
    }
}
