package br.com.talrezo.gpos720;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.bellevan.library.smartpos.servicemanager.ServiceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Date;
import java.util.function.BooleanSupplier;

import br.com.talrezo.alvonia.bibliotecapinpad.AcessoFuncoesPinpad;
import br.com.talrezo.gpos720.emv.HCLESS;
import br.com.talrezo.alvonia.bibliotecapinpad.GestaoBibliotecaPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.InterfaceUsuarioPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.CodigosRetorno;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.LedsContactless;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.Menu;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.NotificacaoCapturaPin;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.TipoNotificacao;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoGetCard;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoOpen;
import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoGetCard;
import stubs.devices.BellevanPosService;
import stubs.pinpad.AbecsPinpad;
import stubs.shadows.ShadowPPCompGPOS720;

/**
 * The GPOS720 pinpad library as the process starts it (its provider binds the terminal service and
 * registers the native command library) and as an app drives it through the library's functions,
 * with the terminal's PIN entry reached through the PIN plug the native library calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Gpos720Test {

    /** One service for the class: the library keeps its binding for the life of the process. */
    private static final BellevanPosService service = new BellevanPosService();
    private final AbecsPinpad pinpad = new AbecsPinpad();

    private static final InterfaceUsuarioPinpad TELA = new InterfaceUsuarioPinpad() {
        public void mensagemNotificacao(String mensagem, TipoNotificacao tipoNotificacao) { }
        public void menu(Menu menu) { }
        public void notificacaoCapturaPin(NotificacaoCapturaPin notificacaoCapturaPin) { }
        public void ledsProcessamentoContactless(LedsContactless ledsContactless) { }
    };

    @Before
    public void inicia() {
        Application app = RuntimeEnvironment.getApplication();
        service.pin = null;
        service.cardPan = null;
        service.chipAid = null;
        ShadowPPCompGPOS720.pinpad = pinpad;
        Intent intent = new Intent(ServiceManager.SERVICE_ACTION).setPackage(ServiceManager.SERVICE_PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(ServiceManager.SERVICE_PACKAGE, "PosService"), service);
        Robolectric.setupContentProvider(Content.class, "com.taldalio.pegasus.gpos720");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (tasks answer on the main thread). */
    private static void espera(BooleanSupplier condicao) throws InterruptedException {
        for (int i = 0; i < 500 && !condicao.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condicao.getAsBoolean()) {
            fail("sem resposta do pinpad");
        }
    }

    @Test
    public void startRegistersTheLibraryAndOpenReachesThePinpad() throws Exception {
        assertTrue(SvrHelper.getInstance().isBound());
        AcessoFuncoesPinpad funcoes = GestaoBibliotecaPinpad.obtemInstanciaAcessoFuncoesPinpad();
        final CodigosRetorno[] aberto = new CodigosRetorno[1];
        funcoes.open(new EntradaComandoOpen(TELA), codigo -> aberto[0] = codigo);
        espera(() -> aberto[0] != null);
        assertEquals(CodigosRetorno.OK, aberto[0]);
        System.out.println("GPOS720 open: " + aberto[0]);
    }

    @Test
    public void waitForTheServiceEndsWhenTheWaitingThreadIsInterrupted() throws Exception {
        java.lang.reflect.Field bound = SvrHelper.class.getDeclaredField("bound");
        bound.setAccessible(true);
        bound.set(SvrHelper.getInstance(), false);
        Thread espera = new Thread(() -> PPCompImpl.getInstance().setPinpadInterface(TELA));
        try {
            espera.start();
            espera.interrupt();
            espera.join(5000);
            assertFalse(espera.isAlive());
        } finally {
            bound.set(SvrHelper.getInstance(), true);
        }
    }

    @Test
    public void getCardReadsTheSwipedCardThroughTheSerializedCommand() throws Exception {
        AbecsPinpad.Cartao cartao = new AbecsPinpad.Cartao();
        pinpad.insereCartao(cartao);
        AcessoFuncoesPinpad funcoes = GestaoBibliotecaPinpad.obtemInstanciaAcessoFuncoesPinpad();
        final SaidaComandoGetCard[] lido = new SaidaComandoGetCard[1];
        funcoes.getCard(new EntradaComandoGetCard(new Date(), 0, Collections.singletonList(1), 1000,
                "0000000001", new EntradaComandoGetCard.ListaRegistrosAID(), false), saida -> lido[0] = saida);
        espera(() -> lido[0] != null);
        assertEquals(CodigosRetorno.OK, lido[0].obtemResultadoOperacao());
        assertEquals(cartao.pan, lido[0].obtemDadosCartao().obtemPan());
        System.out.println("GPOS720 card read: " + lido[0].obtemResultadoOperacao() + " PAN " + lido[0].obtemDadosCartao().obtemPan());
        assertTrue(pinpad.comandosRecebidos().contains("GCR"));
    }

    @Test
    public void getCardWithoutACardEndsWithThePinpadsError() throws Exception {
        AcessoFuncoesPinpad funcoes = GestaoBibliotecaPinpad.obtemInstanciaAcessoFuncoesPinpad();
        final SaidaComandoGetCard[] lido = new SaidaComandoGetCard[1];
        funcoes.getCard(new EntradaComandoGetCard(new Date(), 0, Collections.singletonList(1), 1000,
                "0000000001", new EntradaComandoGetCard.ListaRegistrosAID(), false), saida -> lido[0] = saida);
        espera(() -> lido[0] != null);
        assertTrue(lido[0].obtemResultadoOperacao() != CodigosRetorno.OK);
    }

    @Test
    public void ifdPlugPowersTheChipCardAndExchangesAnApdu() {
        service.chipAid = "A0000000031010";
        assertEquals(0, IFDPlug.power(1, 0));
        byte[] select = HexUtil.hexToBytes("00A4040007A000000003101000");
        byte[] resposta = new byte[258];
        int[] tamanho = new int[1];
        // T=0 as the native library expects it: "61 xx", then GET RESPONSE hands out the card's answer
        assertEquals(0, IFDPlug.transmit(1, select, tamanho, resposta, '\u0000'));
        assertEquals("6100", HexUtil.toHex(java.util.Arrays.copyOf(resposta, tamanho[0])));
        assertEquals(0, IFDPlug.transmit(1, HexUtil.hexToBytes("00C0000000"), tamanho, resposta, '\u0000'));
        assertEquals("9000", HexUtil.toHex(java.util.Arrays.copyOf(resposta, tamanho[0])));
        // a command with data that the card answers with a status word alone: the card's error, as it is
        assertEquals(0, IFDPlug.transmit(1, HexUtil.hexToBytes("00A4040007A000000004101000"), tamanho, resposta, '\u0000'));
        assertEquals("6A82", HexUtil.toHex(java.util.Arrays.copyOf(resposta, tamanho[0])));
        assertEquals(0, IFDPlug.power(1, 2));
        // powered down: no ATR, no exchange
        assertEquals(-92, IFDPlug.transmit(1, select, tamanho, resposta, '\u0000'));
    }

    /**
     * A contactless sale as the native library runs it through the HCLESS plug: the terminal's data,
     * one Visa application, the amount; returns processTransaction's result, the label in answer.
     */
    private static int vendaSemContato(long centavos, byte[] answer) {
        HCLESS.startTransaction();
        HCLESS.defData(0, 0x9C, new byte[]{0x00});
        HCLESS.defData(0, 0x9F35, new byte[]{0x22});
        HCLESS.defData(0, 0x9F02, HexUtil.hexToBytes(String.format("%012d", centavos)));
        HCLESS.defApp(1, HexUtil.hexToBytes("A0000000031010"), 1);
        HCLESS.defData(1, 0xDF14, new byte[]{0x31});
        HCLESS.defData(1, 0x9F66, HexUtil.hexToBytes("36004000"));
        HCLESS.defData(1, 0xDF8123, HexUtil.hexToBytes("00002710"));
        HCLESS.defData(1, 0xDF8124, HexUtil.hexToBytes("000186A0"));
        HCLESS.defData(1, 0xDF8126, HexUtil.hexToBytes("00002710"));
        return HCLESS.processTransaction(answer);
    }

    @Test
    public void contactlessTransactionGoesOnlineAndEndsWithTheIssuersAnswer() {
        service.cardPan = "4761739001010010";
        service.chipAid = "A0000000031010";
        byte[] answer = new byte[16];
        assertEquals(1, vendaSemContato(1250, answer));
        assertEquals("CREDITO", new String(answer).trim());
        int aprovada = HCLESS.completeTransaction(0x00, "00".getBytes(), null, null, null);
        System.out.println("GPOS720 contactless sale: " + new String(answer).trim() + ", issuer 00, completeTransaction " + aprovada);
        assertEquals(0, aprovada);

        assertEquals(1, vendaSemContato(1250, answer));
        // declined by the issuer: the kernel ends with a failure
        assertEquals(-3, HCLESS.completeTransaction(0x00, "05".getBytes(), null, null, null));
    }

    @Test
    public void contactlessTransactionWithoutACardEndsWithNoCard() {
        service.cardPan = null;
        assertEquals(-21, vendaSemContato(1000, new byte[16]));
    }

    @Test
    public void pinPlugCapturesThePinOnTheTerminalKeypad() {
        service.pin = "1234";
        byte[] bloco = new byte[8];
        int[] erro = new int[1];
        int resultado = PinPlug.getPIN("SENHA".getBytes(), "4761739001010010", 4, 12, 30, bloco, erro);
        assertEquals(0, resultado);
        System.out.println("GPOS720 PIN block: " + HexUtil.toHex(bloco));
        // ISO 9564 format 0: 041234FFFFFFFFFF XOR 0000173900101001
        assertArrayEquals(new byte[]{0x04, 0x12, 0x23, (byte) 0xC6, (byte) 0xFF, (byte) 0xEF, (byte) 0xEF, (byte) 0xFE}, bloco);
    }

    @Test
    public void pinEntryNobodyTypesEndsInTimeout() {
        int[] erro = new int[1];
        int resultado = PinPlug.getPIN("SENHA".getBytes(), "4761739001010010", 4, 12, 30, new byte[8], erro);
        assertEquals(-3, resultado);
        assertEquals(89, erro[0]);
    }
}
