/*
 * Offers one shared pinpad facade: getInstance builds a single object on the first call, and the
 * methods work through driver objects held by the base class. PP_SendCmd passes a raw command
 * string to drv, and when that fails it returns a short error reply built from the caught
 * exception's code instead of throwing. PP_SetKbd builds an on-screen PIN keyboard from thirteen
 * buttons and registers it with drv_dir, or registers null when any argument is missing. PP_Open
 * with a string logs its input and then calls the no-argument open.
 */
package br.com.alvonia.ppcomp;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import br.com.alvonia.ppcomp.exceptions.PPCompInvCallException;
import br.com.alvonia.ppcomp.impl.PPCompImpl;
import br.com.talrezo.alvonia.bibliotecapinpad.GestaoBibliotecaPinpad;
import br.com.talrezo.alvonia.bibliotecapinpad.TecladoPINVirtual;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.IdentificacaoTeclaPIN;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PPComp extends PPCompImpl implements IPPCompConstants {

    /**
     * Holds the single shared object; getInstance sets it once and nothing here resets it.
     */
    private static PPComp instance = null;

    /**
     * The context is ignored, so the object keeps no reference to it.
     */
    public PPComp(Context context) { }

    /**
     * Checks instance again inside the lock so that a thread which waited there does not build a
     * second object. Only the first call's context reaches the constructor, and later calls get
     * the same object whatever context they pass.
     */
    public static PPComp getInstance(Context context) {
        if (instance == null) {
            synchronized (PPComp.class) {
                if (instance == null)
                    instance = new PPComp(context);
            }
        }

        return instance;
    }

    public void PP_Open(String sInput) throws PPCompException {
        log.info("PP_Open(sInput={})", sInput);

        // sInput is only logged and is not passed on.
        PP_Open();
    }

    public String PP_SendCmd(String sInput) {
        log.info("PP_SendCmd(sInput={})", sInput);
        String reply  = null;

        try {
            // A missing driver is thrown here so that it goes through the same catch below as
            // driver failures.
            if (drv == null) {
                throw new PPCompInvCallException();
            }

            reply = drv.sendAndReceive(sInput);
            log.debug("PP_SendCmd. output={}", reply);
        } catch(PPCompException exc) {
            log.error(exc.getDescription());
            // On error the reply is the command code followed by the three-digit error code
            reply = String.format(Locale.getDefault(), "%03d", exc.getErrorCode());
            // Worked example: sInput "ABC0105" failing with code 7 gives "007" and then "ABC007",
            // while a code of 1000 keeps all four digits and gives "ABC1000". An sInput shorter
            // than three characters makes substring throw from inside this catch.
            reply = sInput.substring(0, 3) + reply;
            log.debug("PP_SendCmd. res={}", reply);
        }

        return reply;
    }

    public void PP_SetKbd(Button b0, Button b1, Button b2, Button b3, Button b4, Button b5,
                          Button b6, Button b7, Button b8, Button b9, Button bCancel,
                          Button bConfirm, Button bBack, Activity activity) {
        // Defaults alterarBeep to false, which makes the overload below pass true to ConfiguraBeep
        // when a keyboard is built.
        PP_SetKbd (b0, b1, b2, b3, b4, b5, b6, b7, b8, b9, bCancel, bConfirm, bBack, activity, false);
    }

    public void PP_SetKbd(Button b0, Button b1, Button b2,
                          Button b3, Button b4, Button b5,
                          Button b6, Button b7, Button b8,
                          Button b9, Button bCancel,
                          Button bConfirm, Button bBack, Activity activity, boolean alterarBeep) {
        log.info("PP_SetKbd()");
        // Without drv_dir there is nothing to register the keyboard with, so the call is a
        // no-op.
        if(drv_dir == null) {
            log.debug("PP_SetKbd. res=null BC");
            return;
        }

        // If any button or the activity is missing, drv_dir gets null instead of a keyboard, so no
        // partial keypad is ever built.
        if(activity == null || b9 == null || b0 == null || b1 == null || b2 == null || b3 == null
                || b4 == null || b5 == null|| b6 == null || b7 == null || b8 == null
                || bCancel == null || bBack == null || bConfirm == null) {
            drv_dir.InformaTecladoPINVirtual(null);
            log.debug("PP_SetKbd. res=null");
            return;
        }

        TecladoPINVirtual tecladoPINVirtual = null;
        // b9's parent is taken as the container for the keypad, and the cast assumes that parent
        // is a View.
        View v = (View) b9.getParent();

        Map<IdentificacaoTeclaPIN, Integer> hashMapTecla = new HashMap<IdentificacaoTeclaPIN, Integer>();
        // Digit keys are shifted by one against the parameter names: b9 serves key 0, b0 serves
        // key 1, and so on up to b8 for key 9, so callers must pass the buttons in that order.
        hashMapTecla.put(IdentificacaoTeclaPIN.TECLA_0, b9.getId());
        hashMapTecla.put(IdentificacaoTeclaPIN.TECLA_1, b0.getId());
        hashMapTecla.put(IdentificacaoTeclaPIN.TECLA_2, b1.getId());
        hashMapTecla.put(IdentificacaoTeclaPIN.TECLA_3, b2.getId());
        hashMapTecla.put(IdentificacaoTeclaPIN.TECLA_4, b3.getId());
        hashMapTecla.put(IdentificacaoTeclaPIN.TECLA_5, b4.getId());
        hashMapTecla.put(IdentificacaoTeclaPIN.TECLA_6, b5.getId());
        hashMapTecla.put(IdentificacaoTeclaPIN.TECLA_7, b6.getId());
        hashMapTecla.put(IdentificacaoTeclaPIN.TECLA_8, b7.getId());
        hashMapTecla.put(IdentificacaoTeclaPIN.TECLA_9, b8.getId());
        hashMapTecla.put(IdentificacaoTeclaPIN.TECLA_CANCELA, bCancel.getId());
        hashMapTecla.put(IdentificacaoTeclaPIN.TECLA_VOLTA, bBack.getId());
        hashMapTecla.put(IdentificacaoTeclaPIN.TECLA_CONFIRMA, bConfirm.getId());

        tecladoPINVirtual = GestaoBibliotecaPinpad.CriaInstanciaTecladoVirtual(activity, v, hashMapTecla);
        log.debug("PP_SetKbd. keyboard={}", tecladoPINVirtual);

        // If building on the parent fails, this retries once with b9's root view, and a second
        // null is still passed on below.
        if (tecladoPINVirtual == null) {
            tecladoPINVirtual = GestaoBibliotecaPinpad.CriaInstanciaTecladoVirtual(activity, b9.getRootView(), hashMapTecla);
        }

        if (tecladoPINVirtual != null) {
            log.debug("PP_SetKbd. disableBeep={}", alterarBeep);
            // The flag is inverted before this class-wide call, so alterarBeep true passes false
            // and false passes true. The call is skipped when no keyboard was built.
            TecladoPINVirtual.ConfiguraBeep(!alterarBeep);
        }

        // This runs even with a null keyboard, and the returned flag is only logged and never
        // reported to the caller.
        boolean registered = drv_dir.InformaTecladoPINVirtual(tecladoPINVirtual);
        log.debug("PP_SetKbd. res={} keyboard={}", registered, tecladoPINVirtual);
    }
}
