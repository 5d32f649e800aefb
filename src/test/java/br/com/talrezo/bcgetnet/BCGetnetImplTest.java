/*
 * Runs BCGetnetImpl commands against an AbecsPinpad object that the PPComp shadow talks to, then
 * checks result codes and output fields. setUp gives each test a fresh pinpad and resets the pay
 * kernel's PIN state. It also creates the content provider that registers the implementation, then
 * builds the library with this test's callbacks and opens it. Asynchronous commands answer through
 * a BCOutputCallback; aguarda captures that answer and needs it to arrive before the command call
 * returns. The callbacks record shown messages and menus and answer every menu with opcaoMenu.
 */
package br.com.talrezo.bcgetnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.dalvivo.bcgetnetinterfaces.interfaces.BC;
import com.dalvivo.bcgetnetinterfaces.interfaces.Callbacks;
import com.dalvivo.bcgetnetinterfaces.response.BCResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import br.com.talrezo.sunmi.ppcomp.Content;
import br.com.talrezo.sunmi.ppcomp.PINplug;
import stubs.pinpad.AbecsPinpad;
import stubs.shadows.ShadowPPCompImplementation;
import sunmi.paylib.SunmiPayKernel;

/**
 * P2 pinpad library jobs: BCGetnetImpl (what BibliotecaCompartilhadaP2 builds) -> acesso direto -> PPComp
 * (native library shadow) -> the stand-in pinpad; the app's start provider registers PPCompImplementation.
 */
@RunWith(RobolectricTestRunner.class)
public class BCGetnetImplTest {

    private AbecsPinpad pinpad;
    /**
     * Every onShowMessage call is stored as event:message so tests can check which prompt was
     * shown.
     */
    private final List<String> mensagens = new ArrayList<>();
    private final List<String> menus = new ArrayList<>();
    /**
     * Option returned for every menu; the chip test's DEBITO check depends on this value.
     */
    private int opcaoMenu = 2;
    private BC bc;

    private final Callbacks callbacks = new Callbacks() {
        @Override
        public boolean onShowAlertDialog(int timeout, boolean start) {
            return true;
        }

        @Override
        public int onShowMessage(int event, String message) {
            mensagens.add(event + ":" + message);
            return 0;
        }

        @Override
        public ArrayList<ButtonPos> onDrawPin(long timeout) {
            // No keypad layout is supplied, so PIN entry relies on the kernel's own keypad value
            // set in setUp.
            return null;
        }

        @Override
        public int onShowPinEntry(String title, long timeOut, int numberDigits) {
            return 0;
        }

        @Override
        public void onShowMenu(int quantity, String title, String[] list, MenuResult resultCallback) {
            menus.add(title + Arrays.toString(list));
            // Answers at once with code 0 and the chosen option, so the card read continues
            // without waiting.
            resultCallback.setResult(0, opcaoMenu);
        }

        @Override
        public void onAbort() {
        }
    };

    @Before
    public void setUp() {
        pinpad = new AbecsPinpad();
        // The shadow reads this static field, so each test starts with a pinpad that has no card
        // and no queued error.
        ShadowPPCompImplementation.pinpad = pinpad;
        // the terminal's pay SDK pad takes the PIN: its master key 0, its own keypad (the callbacks draw none)
        SunmiPayKernel.injetaChaveMestra(0);
        SunmiPayKernel.portador = null;
        SunmiPayKernel.pinNoTecladoProprio = "1234";
        PINplug.setPinpadType(0, "");
        // Android creates the library's start provider at process start; Robolectric only on first use
        Robolectric.setupContentProvider(Content.class, "com.taldalio.pegasus.ppcomp");
        Context context = RuntimeEnvironment.getApplication();
        // Building after the provider setup lets the library find the registered implementation.
        // An open result of 0 is a precondition for every test.
        bc = BCGetnetImpl.build(context, callbacks);
        assertEquals(0, bc.open());
    }

    /**
     * Passes resposta::set as the callback and returns what it holds afterwards, which is null if
     * the callback has not fired. The command's own int return is ignored.
     */
    private BCResponse aguarda(java.util.function.Function<com.dalvivo.bcgetnetinterfaces.interfaces.BCOutputCallback, Integer> comando) {
        AtomicReference<BCResponse> resposta = new AtomicReference<>();
        comando.apply(resposta::set);
        return resposta.get();
    }

    /**
     * The fields are 2+2+12+6+6+10+2+1 = 41 characters in all, with the amount as 12 digits, so
     * 000000001000 is 1000.
     */
    private static String getCardInput() {
        // acquirer, application type, amount, date, time, table timestamp, no AID list, contactless allowed
        return "00" + "99" + "000000001000" + "261214" + "120000" + "0000000001" + "00" + "1";
    }

    @Test
    public void openGetInfoTableLoadAndClose() {
        BCResponse info = bc.getInfo("00");
        assertEquals(0, info.getResultCode());
        assertTrue(info.getOutput().startsWith("STANDIN"));

        // The ten-digit timestamp after the 01 prefix is stored, and getTimeStamp for that same
        // prefix returns it after tableLoadEnd.
        assertEquals(0, bc.tableLoadInit("01" + "0000000123"));
        assertEquals(0, bc.tableLoadRec("01TABELA"));
        assertEquals(0, bc.tableLoadEnd());
        assertEquals("0000000123", bc.getTimeStamp("01").getOutput());

        bc.close();
        // After close the library answers with 15 instead of a normal result, and the pinpad has
        // received CLO.
        assertEquals(15, bc.getInfo("00").getResultCode());
        assertTrue(pinpad.comandosRecebidos().contains("CLO"));
    }

    @Test
    public void readsMagneticCardAndCapturesPin() {
        pinpad.insereCartao(new AbecsPinpad.Cartao());
        BCResponse card = aguarda(cb -> bc.getCard(getCardInput(), cb));
        assertEquals(0, card.getResultCode());
        // A swiped card's output starts with 00, where chip and contactless reads give 03 and 06.
        // substring(233, 251) is 18 characters: the length 16 followed by the 16-digit PAN.
        assertTrue(card.getOutput().startsWith("00"));
        // PAN decoded from the tracks and put back at its field
        assertEquals("165555666677778884", card.getOutput().substring(233, 251));
        assertTrue(mensagens.contains("3:APROXIME, INSIRA OU PASSE O CARTAO"));

        // method, key index, working key, PAN, one entry of 4 to 12 digits, its message
        String gpn = String.format("%d%02d%-32s%02d%-19s%d%02d%02d%-32s", 0, 0, "", 16, "5555666677778884", 1, 4, 12,
                "SENHA");
        // The formatted input is 1+2+32+2+19+1+2+2+32 = 93 characters. The PAN is left-justified
        // in its 19-character field after its length 16.
        BCResponse pin = aguarda(cb -> bc.getPIN(gpn, cb));
        assertEquals(0, pin.getResultCode());
        assertEquals("0412629998888777", pin.getOutput().substring(0, 16));
        // Only the first 16 characters are fixed; the full output length is pinned at 36.
        assertEquals(36, pin.getOutput().length());
    }

    @Test
    public void readsChipCardWithMenuGoOnChipAndFinishChip() {
        AbecsPinpad.Cartao cartao = new AbecsPinpad.Cartao();
        cartao.tipo = AbecsPinpad.TipoCartao.CHIP;
        cartao.dadosEMV = "9F2701809F360200A1";
        cartao.aplicacoes = Arrays.asList("CREDITO", "DEBITO");
        pinpad.insereCartao(cartao);

        BCResponse card = aguarda(cb -> bc.getCard(getCardInput(), cb));
        assertEquals(0, card.getResultCode());
        assertTrue(card.getOutput().startsWith("03"));
        // Two applications on the card give exactly one selection menu, answered through
        // onShowMenu.
        assertEquals(1, menus.size());
        assertTrue(card.getOutput().contains("DEBITO"));

        // Builds the 12-digit amount, pads it with zeros to 83 characters, then appends three
        // three-digit zero fields, giving 92 characters.
        StringBuilder goc = new StringBuilder("000000001000");
        while (goc.length() < 83) {
            goc.append('0');
        }
        goc.append("000").append("000").append("000");
        BCResponse online = aguarda(cb -> bc.goOnChip(goc.toString(), cb));
        assertEquals(0, online.getResultCode());
        assertEquals('2', online.getOutput().charAt(0));

        BCResponse fim = bc.finishChip("0" + "00" + "000");
        assertEquals(0, fim.getResultCode());
        // finishChip's output must carry the card's EMV data unchanged.
        assertTrue(fim.getOutput().contains(cartao.dadosEMV));

        // removeCard is asynchronous like getCard, so it also goes through aguarda.
        BCResponse removido = aguarda(cb -> bc.removeCard("RETIRE O CARTAO", cb));
        assertEquals(0, removido.getResultCode());
    }

    @Test
    public void readsContactlessCard() {
        AbecsPinpad.Cartao cartao = new AbecsPinpad.Cartao();
        cartao.tipo = AbecsPinpad.TipoCartao.CONTACTLESS;
        pinpad.insereCartao(cartao);
        BCResponse card = aguarda(cb -> bc.getCard(getCardInput(), cb));
        assertEquals(0, card.getResultCode());
        assertTrue(card.getOutput().startsWith("06"));
    }

    @Test
    public void reportsTheErrorCodeThePinpadAnswers() {
        // The pinpad's next reply carries error 12, which the library passes on as the result code
        // with an empty output.
        pinpad.respondeProximoComandoComErro(12);
        BCResponse card = aguarda(cb -> bc.getCard(getCardInput(), cb));
        assertEquals(12, card.getResultCode());
        assertEquals("", card.getOutput());
    }
}
