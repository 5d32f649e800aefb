/*
 * Drives the driver class over the pinpad library down to AposDeviceService, which answers from
 * the card, PIN and reader error that each test gives it. Each test runs all its calls as one job
 * on a single-thread executor and waits for it. The calls follow the driver's order: abre opens
 * the driver and loads tables, a start command begins an operation, its result is polled until the
 * return leaves 1 or 2, and close ends the session. The MenuPinpadCallback records display lines
 * and menus in tela and answers menus with escolha, so screen text is checked after the job
 * returns.
 */
package br.com.minonia.libctfclient.perifericos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import br.com.minonia.libctfclient.perifericos.smartpos.MenuPinpadCallback;
import br.com.minonia.util.factories.PinpadDriverFactory;

import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.emv.CardTechnologyType;
import com.fensaro.ctfclient.tools.devices.emv.SaidaCheckEventEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaEncryptBufferEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaFinishChipEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetDUKPTEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetPinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGoOnChipEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaRemoveCardEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.GenericPinpadController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import stubs.devices.AposDeviceService;

/**
 * The Ingenico driver over the APOS pinpad library (com.alnolix.lar.bc), down to the terminal's device
 * service: the stand-in answers from the card, PIN and error it is given. The library refuses the main
 * thread, so the jobs run on a worker, as the engine runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class BibliotecaCompartilhadaIngenicoTest {
    /** The terminal's service, installed once: the library binds it once per process. */
    private static final AposDeviceService servico = new AposDeviceService();
    /**
     * Built once, on the first setUp, around the single static service; every later test reuses
     * it.
     */
    private static Context terminal;
    /** Version the engine passes as the port of each call. */
    private static final char[] V = "0100".toCharArray();

    /** The option the cardholder picks in a menu. */
    private volatile int escolha;
    /**
     * Synchronized because the callback may add from other threads while the test thread reads the
     * list after the job.
     */
    private final List<String> tela = Collections.synchronizedList(new ArrayList<>());
    /**
     * One worker per test instance; tearDown shuts it down.
     */
    private final ExecutorService trabalhador = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() {
        ShadowBuild.setModel("APOS A8");
        if (terminal == null) {
            terminal = new TerminaisPinpad.TerminalApos(RuntimeEnvironment.getApplication(), servico);
        }
        // Every test starts with PIN "1234" ready and no card present, so a test only states what
        // it changes.
        servico.digitaSenha("1234");
        servico.retiraCartao();
        // Registered again for each test, so this instance's tela and escolha receive the screen
        // and menu calls.
        BibliotecaCompartilhadaIngenico.init(terminal, new MenuPinpadCallback() {
            @Override
            public void onDisplayPinpad(String[] linhas) {
                tela.add(String.join(" ", linhas));
            }

            @Override
            public void onShowMenuPinpad(LayoutMenu layoutMenu, MenuResultPinpad menuResultPinpad) {
                StringBuilder itens = new StringBuilder("menu");
                for (int i = 0; i < layoutMenu.getItens().size(); i++) {
                    itens.append(' ').append(layoutMenu.getItens().get(i).getTexto().trim());
                }
                tela.add(itens.toString());
                menuResultPinpad.setResult(escolha);
            }
        });
        // The factory instance is dropped before the handler is named, so the next getInstance
        // builds a new controller of this driver class. tearDown clears both so that other test
        // classes see no handler.
        PinpadDriverFactory.terminateInstance();
        GenericPinpadController.setHandler(BibliotecaCompartilhadaIngenico.class.getName());
    }

    @After
    public void tearDown() {
        GenericPinpadController.setHandler(null);
        PinpadDriverFactory.terminateInstance();
        trabalhador.shutdownNow();
    }

    private <T> T noTrabalhador(Callable<T> job) throws Exception {
        // Waits up to 60 s. An assert that fails inside the job reaches the test wrapped in
        // ExecutionException, so the test still fails.
        return trabalhador.submit(job).get(60, TimeUnit.SECONDS);
    }

    /**
     * Pads valor to tamanho with pad, on the left when esquerda is true. A value already that long
     * or longer is returned as it is, not cut. Example: campo("7", 2, '0', true) gives "07", and
     * campo("", 32, '0', false) gives 32 zeros.
     */
    private static String campo(String valor, int tamanho, char pad, boolean esquerda) {
        StringBuilder b = new StringBuilder();
        while (b.length() + valor.length() < tamanho) {
            b.append(pad);
        }
        return esquerda ? b + valor : valor + b;
    }

    /** A BC AID record (type 1) of acquirer 02 for an AID, contact and contactless, as the CTF server serves them. */
    private static String registroAid(String indice, String aid, String rotulo) {
        return stubs.apiwebctf.ServidorCTF.registroAid("02", indice, aid, "03", rotulo, "MERCHANT", "TERM0001");
    }

    private static String entradaGetCard() {
        // The field 0000000001 matches the table version that abre loads ("02" followed by
        // "0000000001"), so a read made after abre refers to tables the pinpad holds.
        return "02" + "99" + "000000001000" + "251214" + "120000" + "0000000001" + "00" + "1";
    }

    /** Opens the driver as the engine does and loads a Mastercard credit and a Maestro debit AID. */
    private void abre(BibliotecaCompartilhadaIngenico bc) {
        bc.openSerial(null, 0, null);
        assertEquals(0, bc.open(V));
        // The return is not checked here; tableLoadEnd's 0 below is what confirms the load. The
        // two leading digits of each tableLoadRec are the number of records that follow: "02" here
        // for two records, "01" elsewhere for one.
        bc.tableLoadInit(V, "020000000001".toCharArray());
        assertEquals(0, bc.tableLoadRec(V, ("02" + registroAid("01", "A0000000041010", "MASTERCARD")
                + registroAid("02", "A0000000043060", "MAESTRO")).toCharArray()));
        assertEquals(0, bc.tableLoadEnd(V));
    }

    /**
     * Polls getCard until its return is neither 1 nor 2. The loop has no timeout of its own; the
     * job's 60 s limit bounds it.
     */
    private SaidaGetCardEMV aguardaCartao(BibliotecaCompartilhadaIngenico bc) {
        SaidaGetCardEMV s;
        do {
            s = bc.getCard(V);
        } while (s.getRetorno() == 1 || s.getRetorno() == 2);
        return s;
    }

    @Test
    public void abreInformaCarregaTabelasLeTarjaEFecha() throws Exception {
        noTrabalhador(() -> {
            // Builds the controller for the handler class named in setUp.
            GenericPinpadController controller = PinpadDriverFactory.getInstance("", true);
            controller.openCommunication();
            SaidaGetInfoEMV info = controller.getInfoEMV();
            assertEquals(0, info.getRetorno());
            assertEquals("INGENICO", info.getFabricante().trim());

            // A table version the pinpad does not hold is loaded, and then it does.
            assertEquals(20, controller.tableLoadInit("020000000007".toCharArray()));
            assertEquals(0, controller.tableLoadRec(("01" + registroAid("01", "A0000000041010", "MASTERCARD")).toCharArray()));
            assertEquals(0, controller.tableLoadEnd());
            // Loading the same version a second time returns 0 instead of 20.
            assertEquals(0, controller.tableLoadInit("020000000007".toCharArray()));
            assertEquals(0, controller.tableLoadEnd());

            AposDeviceService.Cartao tarja = new AposDeviceService.Cartao();
            servico.apresentaCartao(tarja);
            // The read's version field is changed to 0000000007 to match the table just loaded.
            assertEquals(0, controller.startGetCard(entradaGetCard().replace("0000000001", "0000000007").toCharArray()));
            SaidaGetCardEMV card;
            // This loop continues only while the return is 1.
            do {
                card = controller.getCard();
            } while (card.getRetorno() == 1);
            assertEquals(0, card.getRetorno());
            assertEquals(tarja.pan, card.getPAN());

            assertEquals(0, controller.display("VALOR 10,00".toCharArray()));
            controller.closeConnection();
            return null;
        });
        // The callback fills tela, so the table-load message is checked after the job has
        // finished.
        assertTrue(tela.toString(), tela.toString().contains("ATUALIZANDO TABELAS"));
    }

    /** GOC input after the amounts: no forced online, DUKPT 3DES key 01, no risk management, tags 9F27 9F26. */
    private static final String GOC_RESTO = "0" + "0" + "0" + "3" + "01" + campo("", 32, '0', false)
            + "0" + "00000000" + "00" + "00000000" + "00" + "000" + "004" + "9F279F26" + "000";

    /**
     * Same loop as aguardaCartao for any result type: retorno reads the code from each poll, and
     * polling stops once the code is neither 1 nor 2.
     */
    private <T> T aguarda(Callable<T> poll, java.util.function.Function<T, Integer> retorno) throws Exception {
        T s;
        do {
            s = poll.call();
        } while (retorno.apply(s) == 1 || retorno.apply(s) == 2);
        return s;
    }

    @Test
    public void chipComSenhaOnlineEFinalizacao() throws Exception {
        final BibliotecaCompartilhadaIngenico bc = new BibliotecaCompartilhadaIngenico();
        noTrabalhador(() -> {
            abre(bc);

            AposDeviceService.Cartao chip = new AposDeviceService.Cartao();
            chip.tipo = AposDeviceService.Tipo.CHIP;
            servico.apresentaCartao(chip);
            assertEquals(0, bc.startGetCard(V, entradaGetCard().toCharArray()));
            SaidaGetCardEMV card = aguardaCartao(bc);
            assertEquals(0, card.getRetorno());
            // A chip read reports card type 3; the contactless test expects 6.
            assertEquals(3, card.getTipoCartao());
            assertEquals(chip.pan, card.getPAN());

            assertEquals(0, bc.startGoOnChip(V, "000000001000".toCharArray(), "000000000000".toCharArray(),
                    GOC_RESTO.toCharArray()));
            SaidaGoOnChipEMV goc = aguarda(() -> bc.goOnChip(V), SaidaGoOnChipEMV::getRetorno);
            assertEquals(0, goc.getRetorno());
            // The online PIN, enciphered under DUKPT key slot 01 (key id 11 on this terminal).
            assertEquals(16, goc.getPinCapturado().length());
            assertTrue(goc.getKeySerialNumberKeyCounter(), goc.getKeySerialNumberKeyCounter().startsWith("FFFF0000000B"));

            assertEquals(0, bc.startFinishChip(V, "0000".toCharArray(), "000000000".toCharArray()));
            SaidaFinishChipEMV fnc = bc.finishChip(V);
            assertEquals(0, fnc.getRetorno());
            assertEquals(0, fnc.getDecisao());

            assertEquals(0, bc.startRemoveCard(V, "RETIRE O CARTAO".toCharArray()));
            // While the card is still present, removeCard answers 1. Once retiraCartao is called,
            // polling reaches 0.
            assertEquals(1, bc.removeCard(V).getRetorno());
            servico.retiraCartao();
            assertEquals(0, aguarda(() -> bc.removeCard(V), SaidaRemoveCardEMV::getRetorno).getRetorno());
            bc.close(V, "".toCharArray());
            return null;
        });
    }

    @Test
    public void semContato() throws Exception {
        final BibliotecaCompartilhadaIngenico bc = new BibliotecaCompartilhadaIngenico();
        noTrabalhador(() -> {
            abre(bc);
            AposDeviceService.Cartao aproximado = new AposDeviceService.Cartao();
            aproximado.tipo = AposDeviceService.Tipo.SEM_CONTATO;
            servico.apresentaCartao(aproximado);
            assertEquals(0, bc.startGetCard(V, entradaGetCard().toCharArray()));
            SaidaGetCardEMV card = aguardaCartao(bc);
            assertEquals(0, card.getRetorno());
            assertEquals(6, card.getTipoCartao());
            assertEquals(aproximado.pan, card.getPAN());

            assertEquals(0, bc.startGoOnChip(V, "000000001000".toCharArray(), "000000000000".toCharArray(),
                    GOC_RESTO.toCharArray()));
            assertEquals(0, aguarda(() -> bc.goOnChip(V), SaidaGoOnChipEMV::getRetorno).getRetorno());
            assertEquals(0, bc.startFinishChip(V, "0000".toCharArray(), "000000000".toCharArray()));
            SaidaFinishChipEMV fnc = bc.finishChip(V);
            assertEquals(0, fnc.getRetorno());
            assertEquals(0, fnc.getDecisao());
            bc.close(V, "".toCharArray());
            return null;
        });
        // The contactless read leaves the entry "led 1 on" in the service's event log.
        assertTrue(servico.eventos.toString(), servico.eventos.contains("led 1 on"));
    }

    /** GPN: DUKPT 3DES key 01, the card's PAN, one prompt of 4 to 12 digits. */
    private static String entradaGetPin(String pan) {
        // Fields in order: key group 3, key 01, 32 zeros, the PAN's length in two digits, the PAN
        // padded to 19 characters with spaces, one prompt, minimum 04, maximum 12, and a
        // 32-character message. For "5500000000000004" the length field is "16" and three spaces
        // follow the PAN.
        return "3" + "01" + campo("", 32, '0', false) + campo(Integer.toString(pan.length()), 2, '0', true)
                + campo(pan, 19, ' ', false) + "1" + "04" + "12" + campo("VALOR 10,00 SENHA:", 32, ' ', false);
    }

    @Test
    public void senhaDigitadaECanceladaEChavesDukpt() throws Exception {
        final BibliotecaCompartilhadaIngenico bc = new BibliotecaCompartilhadaIngenico();
        noTrabalhador(() -> {
            abre(bc);
            assertEquals(0, bc.startGetPIN(V, entradaGetPin("5500000000000004").toCharArray()));
            SaidaGetPinEMV pin = aguarda(() -> bc.getPin(V), SaidaGetPinEMV::getRetorno);
            assertEquals(0, pin.getRetorno());
            // 16 hex characters, that is, an 8-byte enciphered PIN block.
            assertEquals(16, pin.getPinCriptografado().length());
            assertTrue(pin.getKeySerialNumber(), pin.getKeySerialNumber().startsWith("FFFF0000000B"));

            // With no PIN set, the entry ends with return 13.
            servico.digitaSenha(null);
            assertEquals(0, bc.startGetPIN(V, entradaGetPin("5500000000000004").toCharArray()));
            assertEquals(13, aguarda(() -> bc.getPin(V), SaidaGetPinEMV::getRetorno).getRetorno());

            // DUKPT data key 01: its KSN, and 8 bytes enciphered under it (the KSN moves on).
            SaidaGetDUKPTEMV dukpt = bc.getDUKPT(V, "301".toCharArray());
            assertEquals(0, dukpt.getRetorno());
            assertTrue(dukpt.getKeySerialNumber(), dukpt.getKeySerialNumber().startsWith("FFFF0000000B"));
            // Group 3, key 01, a "0" field, the length "008", and 16 hex characters that make the
            // 8 data bytes.
            SaidaEncryptBufferEMV cifrado = bc.encryptBuffer(V, ("3" + "01" + "0" + "008" + "0123456789ABCDEF").toCharArray());
            assertEquals(0, cifrado.getRetorno());
            // Key group 3 answers the KSN, then the data's length in bytes and the data.
            String saida = cifrado.getDadosCriptografados();
            assertTrue(saida, saida.startsWith("FFFF0000000B") && saida.substring(20, 23).equals("008"));
            // 20 characters of KSN, plus "008" at positions 20 to 22, plus 16 hex characters of
            // data, make 39.
            assertEquals(20 + 3 + 16, saida.length());
            bc.close(V, "".toCharArray());
            return null;
        });
        assertTrue(tela.toString(), tela.toString().contains("INFORME A SENHA"));
    }

    @Test
    public void menuDeAplicacoesEErroDoLeitor() throws Exception {
        final BibliotecaCompartilhadaIngenico bc = new BibliotecaCompartilhadaIngenico();
        noTrabalhador(() -> {
            abre(bc);
            AposDeviceService.Cartao duasAplicacoes = new AposDeviceService.Cartao();
            duasAplicacoes.tipo = AposDeviceService.Tipo.CHIP;
            duasAplicacoes.aid2 = "A0000000043060";
            duasAplicacoes.rotulo2 = "MAESTRO";
            servico.apresentaCartao(duasAplicacoes);
            // The menu callback answers 1, which picks the second application; that application's
            // record index is "02".
            escolha = 1;
            assertEquals(0, bc.startGetCard(V, entradaGetCard().toCharArray()));
            SaidaGetCardEMV card = aguardaCartao(bc);
            assertEquals(0, card.getRetorno());
            assertEquals("02", card.getIndRegistro());
            assertEquals(0, bc.abort(V));
            // abort is called twice and answers 0 both times.
            assertEquals(0, bc.abort(V));

            // The reader fails the next read: its error reaches the engine as the BC code.
            servico.falhaLeitura(1);
            assertEquals(0, bc.startGetCard(V, entradaGetCard().toCharArray()));
            // A reader failure set with falhaLeitura(1) reaches the read as return 41.
            assertEquals(41, aguardaCartao(bc).getRetorno());
            bc.close(V, "".toCharArray());
            return null;
        });
        assertTrue(tela.toString(), tela.toString().contains("menu MASTERCARD MAESTRO"));
    }

    @Test
    public void comandosForaDeFormatoOuDeOrdem() throws Exception {
        final BibliotecaCompartilhadaIngenico bc = new BibliotecaCompartilhadaIngenico();
        noTrabalhador(() -> {
            abre(bc);
            // A record is read by the length it gives (counting its own digits): one cut short is refused.
            assertEquals(10, bc.tableLoadRec(V, ("01" + registroAid("01", "A0000000041010", "MASTERCARD")).toCharArray()));
            bc.tableLoadInit(V, "020000000002".toCharArray());
            // Within an open load, a record cut to 200 characters is shorter than the length it
            // declares, and it gets 11.
            assertEquals(11, bc.tableLoadRec(V, ("01" + registroAid("01", "A0000000041010", "MASTERCARD").substring(0, 200)).toCharArray()));
            bc.tableLoadEnd(V);

            // A numeric field holding a letter is refused.
            assertEquals(11, bc.startGetCard(V, entradaGetCard().replaceFirst("99", "9X").toCharArray()));
            // The card read above was refused, so a go-on-chip now answers 10.
            assertEquals(10, bc.startGoOnChip(V, "000000001000".toCharArray(), "000000000000".toCharArray(),
                    GOC_RESTO.toCharArray()));
            bc.close(V, "".toCharArray());
            return null;
        });
    }

    @Test
    public void eventoDeCartaoPassado() throws Exception {
        final BibliotecaCompartilhadaIngenico bc = new BibliotecaCompartilhadaIngenico();
        noTrabalhador(() -> {
            abre(bc);
            AposDeviceService.Cartao tarja = new AposDeviceService.Cartao();
            servico.apresentaCartao(tarja);
            // Watches the magnetic reader only.
            assertEquals(0, bc.startCheckEvent(V, "0100".toCharArray()));
            SaidaCheckEventEMV evento = aguarda(() -> bc.checkEvent(V), SaidaCheckEventEMV::getRetorno);
            assertEquals(0, evento.getRetorno());
            assertEquals(CardTechnologyType.MAGNETIC_STRIPE, evento.getCardTechnology());
            // The response holds the card's PAN followed by "=", the field separator the test
            // looks for.
            assertTrue(evento.getBufferResposta(), evento.getBufferResposta().contains(tarja.pan + "="));
            bc.close(V, "".toCharArray());
            return null;
        });
    }
}
