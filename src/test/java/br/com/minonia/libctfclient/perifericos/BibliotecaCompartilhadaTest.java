package br.com.minonia.libctfclient.perifericos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import br.com.minonia.libctfclient.perifericos.smartpos.MenuPinpadCallback;
import br.com.minonia.libctfclient.util.PrefsUtil;
import br.com.minonia.model.constants.EMVResponseCode;
import br.com.minonia.util.factories.PinpadDriverFactory;

import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.devices.emv.DadoSolicitaPin;
import com.fensaro.ctfclient.tools.devices.emv.EventoPinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaFinishChipEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.devices.emvfull.GenericPinpadController;
import com.newland.emv.jni.type.emvparam;
import com.newland.pos.sdk.emv.EmvModule;
import com.newland.pos.sdk.util.BytesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import stubs.pinpad.AbecsPinpad;
import stubs.pinpad.CartaoChip;
import stubs.shadows.ShadowNdkIcCard;
import stubs.shadows.ShadowNdkSecN;
import stubs.shadows.ShadowPublicLibJNIService;
import sunmi.paylib.SunmiPayKernel;

/**
 * The pinpad drivers reached as the engine reaches them (PinpadDriverFactory -> protocol -> driver class by
 * name), each down to its device: the stand-in ABECS pinpad answering on the driver's transport.
 */
@RunWith(RobolectricTestRunner.class)
public class BibliotecaCompartilhadaTest {
    private static final String MAC = "00:11:22:33:44:55";
    private final AbecsPinpad pinpad = new AbecsPinpad();
    private Thread linha;

    @Before
    public void setUp() {
        PinpadDriverFactory.terminateInstance();
    }

    @After
    public void tearDown() {
        SunmiPayKernel.portador = null;
        GenericPinpadController.setHandler(null);
        PinpadDriverFactory.terminateInstance();
        if (linha != null) {
            linha.interrupt();
        }
    }

    private void jobs(GenericPinpadController controller) throws Exception {
        controller.openCommunication();
        SaidaGetInfoEMV info = controller.getInfoEMV();
        assertEquals(0, info.getRetorno());

        assertEquals(0, controller.tableLoadInit("000000000002".toCharArray()));
        assertEquals(0, controller.tableLoadEnd());

        AbecsPinpad.Cartao cartao = new AbecsPinpad.Cartao();
        pinpad.insereCartao(cartao);
        assertEquals(0, controller.startGetCard("00".toCharArray()));
        SaidaGetCardEMV card = controller.getCard();
        assertEquals(0, card.getRetorno());
        assertEquals(cartao.pan, card.getPAN());

        AbecsPinpad.Cartao semContato = new AbecsPinpad.Cartao();
        semContato.tipo = AbecsPinpad.TipoCartao.CONTACTLESS;
        pinpad.insereCartao(semContato);
        assertEquals(0, controller.startGetCard("00".toCharArray()));
        assertEquals(6, controller.getCard().getTipoCartao());

        assertEquals(0, controller.display("VALOR 10,00".toCharArray()));
    }

    /**
     * The engine's PinEMV over the driver (as MicHabilitaGoOnChip / MicHabilitaPin arm it): a chip card read
     * online with its PIN and finished; a magnetic card's PIN; the pinpad answering an error code.
     */
    private SaidaGetCardEMV chipPinErro(String porta) throws Exception {
        BibliotecaPinpad pinEmv = new BibliotecaPinpad(porta, "AGUARDE");
        GenericPinpadController controller = PinpadDriverFactory.getInstance(porta, false);

        AbecsPinpad.Cartao chip = new AbecsPinpad.Cartao();
        chip.tipo = AbecsPinpad.TipoCartao.CHIP;
        chip.dadosEMV = "9F2701809F360200A1";
        chip.aplicacoes = Arrays.asList("CREDITO", "DEBITO");
        pinpad.insereCartao(chip);
        assertEquals(0, controller.startGetCard("00".toCharArray()));
        SaidaGetCardEMV lido = controller.getCard();
        assertEquals(3, lido.getTipoCartao());

        pinpad.informaPin("1234");
        pinEmv.setNovoValorTransacao(1000);
        pinEmv.setWorkingKey("");
        pinEmv.setTermFloorLimit("00000000");
        pinEmv.setThresholdValueBiasedRandomSelection("00000000");
        pinEmv.setTags("");
        pinEmv.setTagsOpt("");
        java.util.concurrent.CompletableFuture<Object> chipLido = new java.util.concurrent.CompletableFuture<>();
        pinEmv.addListener(chipLido::complete, false); // as the engine's input listens to it
        pinEmv.habilita(1);
        EventoPinEMV online = (EventoPinEMV) chipLido.get(30, java.util.concurrent.TimeUnit.SECONDS);
        long prazo = System.currentTimeMillis() + 30000;
        while (pinEmv.isLeitura() && System.currentTimeMillis() < prazo) {
            Thread.sleep(5); // the reader's thread ends its read after handing on the event
        }
        assertEquals(0, online.getErroCodigo());
        assertTrue(online.getPinCapturadoVerificacaoOnline());
        assertEquals(chip.dadosEMV, online.getCampo55());

        pinEmv.setAuthRespCode("000");
        pinEmv.setCampo55("910A0102030405060708090A");
        SaidaFinishChipEMV fim = pinEmv.finishChip();
        assertEquals(0, fim.getRetorno());
        assertTrue(pinpad.comandosRecebidos().contains("FNC"));

        pinpad.insereCartao(new AbecsPinpad.Cartao());
        pinEmv.setNumeroCartao(pinpad.cartao().pan);
        pinEmv.addDadoSolicitaPin(new DadoSolicitaPin(4, 12, "VALOR 10,00 SENHA", 0));
        java.util.concurrent.CompletableFuture<Object> pinLido = new java.util.concurrent.CompletableFuture<>();
        pinEmv.addListener(pinLido::complete, false);
        pinEmv.habilita(0);
        EventoPinEMV senha = (EventoPinEMV) pinLido.get(30, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, senha.getErroCodigo());
        assertEquals("0412629998888777", senha.getCodigo());

        // timeout answered by the pinpad on a card read: the driver hands the code on
        pinpad.respondeProximoComandoComErro(EMVResponseCode.PP_TIMEOUT.getId());
        assertEquals(0, controller.startGetCard("00".toCharArray()));
        assertEquals(EMVResponseCode.PP_TIMEOUT.getId().intValue(), controller.getCard().getRetorno());
        return lido;
    }

    @Test
    public void bluetooth() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        PrefsUtil.setMacAddressPinPad(context, MAC);
        BibliotecaCompartilhadaBluetooth.init(context, adapter);
        // Robolectric keeps one RFCOMM socket whose streams end when the driver closes them; each time
        // they do (the engine reopens the pinpad) the pinpad answers on a fresh socket.
        linha = new Thread(() -> {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    ShadowBluetoothDevice.reset();
                    BluetoothSocket socket = adapter.getRemoteDevice(MAC).createRfcommSocketToServiceRecord(
                            UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
                    ShadowBluetoothSocket rfcomm = shadowOf(socket);
                    TerminaisPinpad.atende(pinpad, rfcomm.getOutputStreamSink(), rfcomm.getInputStreamFeeder());
                }
            } catch (Exception fim) {
                // test over
            }
        });
        linha.setDaemon(true);
        linha.start();

        GenericPinpadController.setHandler(BibliotecaCompartilhadaBluetooth.class.getName());
        GenericPinpadController controller = PinpadDriverFactory.getInstance(MAC, true);
        jobs(controller);
        assertTrue(pinpad.mensagensExibidas().contains("VALOR 10,00"));
        chipPinErro(MAC);
        controller.closeConnection();
        assertTrue(pinpad.comandosRecebidos().contains("CLO"));
    }

    @Test
    public void p2() throws Exception {
        TerminaisPinpad.p2(pinpad);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final List<String> tela = new ArrayList<>();
        final List<LayoutMenu> menus = new ArrayList<>();
        BibliotecaCompartilhadaP2.init(activity, new MenuPinpadCallback() {
            @Override
            public void onDisplayPinpad(String[] linhas) {
                tela.add(String.join(" ", linhas));
            }

            @Override
            public void onShowMenuPinpad(LayoutMenu layoutMenu, MenuResultPinpad menuResultPinpad) {
                menus.add(layoutMenu);
                menuResultPinpad.setResult(1);
            }
        }, "");

        // the PIN is taken by the pay SDK's pad on the keyboard the driver draws: the cardholder touches its keys
        final List<String> digitados = java.util.Collections.synchronizedList(new ArrayList<>());
        TerminaisPinpad.portadorP2(activity, digitados);

        GenericPinpadController.setHandler(BibliotecaCompartilhadaP2.class.getName());
        GenericPinpadController controller = PinpadDriverFactory.getInstance("", true);
        jobs(controller);
        assertTrue(tela.toString(), tela.toString().contains("VALOR 10,00"));
        // the terminal's application menu is the driver's, on screen; the choice goes back to the card read
        TerminaisPinpad.comLooperPrincipal(120, () -> {
            assertEquals("DEBITO", chipPinErro("").getAppLabel().trim());
            return null;
        });
        assertEquals(1, menus.size());
        assertEquals(2, digitados.size());   // the chip card's online PIN and the magnetic card's

        // DUKPT 3DES PINs under the terminal's key 01: each block goes with the key's KSN, which then moves on
        SunmiPayKernel.injetaChaveDukpt(1, "FFFF0123456789E00000");
        TerminaisPinpad.comLooperPrincipal(120, () -> {
            BibliotecaPinpad pinEmv = new BibliotecaPinpad("", "AGUARDE");
            pinEmv.setTipoCriptografia(3);
            pinEmv.setIndiceMasterKey(1);
            pinEmv.setWorkingKey("");
            for (String ksn : new String[]{"FFFF0123456789E00000", "FFFF0123456789E00001"}) {
                pinEmv.setNumeroCartao(new AbecsPinpad.Cartao().pan);
                pinEmv.addDadoSolicitaPin(new DadoSolicitaPin(4, 12, "VALOR 10,00 SENHA", 0));
                java.util.concurrent.CompletableFuture<Object> lido = new java.util.concurrent.CompletableFuture<>();
                pinEmv.addListener(lido::complete, false);
                pinEmv.habilita(0);
                EventoPinEMV senha = (EventoPinEMV) lido.get(30, java.util.concurrent.TimeUnit.SECONDS);
                long prazo = System.currentTimeMillis() + 30000;
                while (pinEmv.isLeitura() && System.currentTimeMillis() < prazo) {
                    Thread.sleep(5);
                }
                assertEquals(0, senha.getErroCodigo());
                assertEquals("0412629998888777", senha.getCodigo());
                assertEquals(ksn, senha.getNumeroSerieChaveDUKPT());
            }
            pinEmv.liberaRecursos(); // as the engine releases it: the exit hook then has no line of its own to close
            return null;
        });
        assertEquals(4, digitados.size());

        // a PIN prompt whose text has no amount: the keyboard is still drawn and the PIN taken
        TerminaisPinpad.comLooperPrincipal(120, () -> {
            BibliotecaPinpad pinEmv = new BibliotecaPinpad("", "AGUARDE");
            pinEmv.setWorkingKey("");
            pinEmv.setNumeroCartao(new AbecsPinpad.Cartao().pan);
            pinEmv.addDadoSolicitaPin(new DadoSolicitaPin(4, 12, "DIGITE A SENHA", 0));
            java.util.concurrent.CompletableFuture<Object> lido = new java.util.concurrent.CompletableFuture<>();
            pinEmv.addListener(lido::complete, false);
            pinEmv.habilita(0);
            EventoPinEMV senha = (EventoPinEMV) lido.get(30, java.util.concurrent.TimeUnit.SECONDS);
            assertEquals(0, senha.getErroCodigo());
            assertEquals("0412629998888777", senha.getCodigo());
            return null;
        });
        assertEquals(5, digitados.size());
        controller.closeConnection();
    }

    @Test
    public void serial() throws Exception {
        Path no = TerminaisPinpad.serial(pinpad);

        GenericPinpadController.setHandler(BibliotecaCompartilhadaSerial.class.getName());
        GenericPinpadController controller = PinpadDriverFactory.getInstance(no.toString(), true);
        jobs(controller);
        assertTrue(pinpad.mensagensExibidas().contains("VALOR 10,00"));
        chipPinErro(no.toString());
        controller.closeConnection();
        assertTrue(pinpad.comandosRecebidos().contains("CLO"));
    }

    @Test
    public void carbon() throws Exception {
        TerminaisPinpad.carbon(pinpad);

        GenericPinpadController.setHandler(BibliotecaCompartilhadaSolralioCarbon.class.getName());
        TerminaisPinpad.comLooperPrincipal(120, () -> {
            GenericPinpadController controller = PinpadDriverFactory.getInstance("", true);
            jobs(controller);
            chipPinErro("");
            controller.closeConnection();
            return null;
        });
        assertTrue(pinpad.mensagensExibidas().contains("VALOR 10,00"));
        assertTrue(pinpad.comandosRecebidos().contains("CLO"));
    }

    @Test
    public void newland() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final List<String> tela = new ArrayList<>();
        final List<LayoutMenu> menus = new ArrayList<>();
        BibliotecaCompartilhadaNewland.init(activity, new MenuPinpadCallback() {
            @Override
            public void onDisplayPinpad(String[] linhas) {
                tela.add(String.join(" ", linhas));
            }

            @Override
            public void onShowMenuPinpad(LayoutMenu layoutMenu, MenuResultPinpad menuResultPinpad) {
                menus.add(layoutMenu);
                menuResultPinpad.setResult(1);
            }
        }, "");

        GenericPinpadController.setHandler(BibliotecaCompartilhadaNewland.class.getName());
        GenericPinpadController controller = PinpadDriverFactory.getInstance("", true);
        controller.openCommunication();
        SaidaGetInfoEMV info = controller.getInfoEMV();
        assertEquals(0, info.getRetorno());
        // two AID records of acquirer 01 (credit, debit): terminal online with offline capability (22), online PIN
        // and signature, floor limit zero; contactless on the PayPass kernel (3) up to 100,00, CVM over 5,00 (hex
        // amounts); merchant id MERCHANT0000001; the rest of their fields zero
        StringBuilder aids = new StringBuilder();
        for (String[] registro : new String[][]{{"01", "A0000000041010", "CREDITO         "},
                {"02", "A0000000043060", "DEBITO          "}}) {
            char[] aid = new char[340];
            Arrays.fill(aid, '0');
            for (String[] campo : new String[][]{{"0", "340"}, {"3", "1"}, {"4", "01"}, {"6", registro[0]},
                    {"8", "07"}, {"10", registro[1]}, {"42", "01"}, {"44", registro[2]}, {"74", "076"}, {"77", "986"},
                    {"81", "MERCHANT0000001"}, {"108", "E0F0C8"}, {"124", "22"}, {"166", "3"}, {"167", "00002710"}, {"183", "000001F4"}}) {
                campo[1].getChars(0, campo[1].length(), aid, Integer.parseInt(campo[0]));
            }
            aids.append(aid);
        }
        assertEquals(0, controller.tableLoadInit("010000000002".toCharArray()));
        assertEquals(0, controller.tableLoadRec(("02" + aids).toCharArray()));
        assertEquals(0, controller.tableLoadEnd());

        AbecsPinpad.Cartao cartao = new AbecsPinpad.Cartao();
        ShadowPublicLibJNIService.trilhasPassadas = new String[]{cartao.trilha1(), cartao.trilha2(), ""};
        // acquirer, application type, amount, date, time, tables' version (none), no AID list, no contactless
        String gcr = "01" + "00" + "000000001000" + "261214" + "150000" + "0000000000" + "00" + "0";
        assertEquals(0, controller.startGetCard(gcr.toCharArray()));
        SaidaGetCardEMV card;
        long prazo = System.currentTimeMillis() + 30000;
        do {
            // polled as the engine's card reader does while the library reads on its thread
            card = controller.getCard();
        } while (card.getRetorno() == EMVResponseCode.PP_PROCESSING.getId() && System.currentTimeMillis() < prazo);
        assertEquals(0, card.getRetorno());
        assertEquals(cartao.pan, card.getPAN());

        // a swipe whose track 2 has no separator: the reader's data is refused and the driver hands on PP_ERRCARD
        ShadowPublicLibJNIService.trilhasPassadas = new String[]{"", cartao.pan, ""};
        assertEquals(0, controller.startGetCard(gcr.toCharArray()));
        prazo = System.currentTimeMillis() + 30000;
        do {
            card = controller.getCard();
        } while (card.getRetorno() == EMVResponseCode.PP_PROCESSING.getId() && System.currentTimeMillis() < prazo);
        assertEquals(EMVResponseCode.PP_ERRCARD.getId().intValue(), card.getRetorno());

        // the PIN typed on the terminal's touch PIN pad, drawn by the driver on screen
        TerminaisPinpad.comLooperPrincipal(120, () -> {
            BibliotecaPinpad pinEmv = new BibliotecaPinpad("", "AGUARDE");
            digitaQuandoLeituraAguarda(pinEmv, "1234");
            pinEmv.setWorkingKey("");
            pinEmv.setNumeroCartao(cartao.pan);
            pinEmv.addDadoSolicitaPin(new DadoSolicitaPin(4, 12, "VALOR 10,00 SENHA", 0));
            pinEmv.habilita(0);
            EventoPinEMV senha = (EventoPinEMV) pinEmv.leValor();
            assertEquals(0, senha.getErroCodigo());
            assertEquals("0412629998888777", senha.getCodigo());
            return null;
        });

        // the same PIN under the terminal's 3DES master key 01 and a working key (method 1, MK/WK, not DUKPT)
        TerminaisPinpad.comLooperPrincipal(120, () -> {
            BibliotecaPinpad pinEmv = new BibliotecaPinpad("", "AGUARDE");
            digitaQuandoLeituraAguarda(pinEmv, "1234");
            pinEmv.setTipoCriptografia(1);
            pinEmv.setIndiceMasterKey(1);
            pinEmv.setWorkingKey("00112233445566778899AABBCCDDEEFF");
            pinEmv.setNumeroCartao(cartao.pan);
            pinEmv.addDadoSolicitaPin(new DadoSolicitaPin(4, 12, "VALOR 10,00 SENHA", 0));
            pinEmv.habilita(0);
            EventoPinEMV senha = (EventoPinEMV) pinEmv.leValor();
            assertEquals(0, senha.getErroCodigo());
            assertEquals("0412629998888777", senha.getCodigo());
            return null;
        });

        // a chip card with both applications: the EMV kernel selects them on the card, the holder picks DEBITO on the
        // driver's menu; online PIN on the touch PIN pad, ARQC (floor limit exceeded), the host's approval gives a TC
        CartaoChip chip = new CartaoChip(new CartaoChip.Aplicacao("A0000000041010", "CREDITO"),
                new CartaoChip.Aplicacao("A0000000043060", "DEBITO"));
        ShadowNdkIcCard.cartao = chip;
        ShadowNdkIcCard.cartaoInserido = true;
        BibliotecaPinpad pinEmv = new BibliotecaPinpad("", "AGUARDE");
        controller = PinpadDriverFactory.getInstance("", false);
        assertEquals(0, controller.startGetCard(gcr.toCharArray()));
        prazo = System.currentTimeMillis() + 30000;
        do {
            card = controller.getCard();
        } while (card.getRetorno() == EMVResponseCode.PP_PROCESSING.getId() && System.currentTimeMillis() < prazo);
        assertEquals(0, card.getRetorno());
        assertEquals(3, card.getTipoCartao());
        assertEquals(chip.pan, card.getPAN());
        assertEquals("DEBITO", card.getAppLabel().trim());
        assertEquals(1, menus.size());
        assertEquals(2, menus.get(0).getItens().size());
        // the kernel was given both AIDs with the merchant id their records carry
        int comId = 0;
        for (emvparam aid : new EmvModule().getAIDList()) {
            String nome = BytesUtils.bytesToHex(aid._aid, aid._aid_len);
            if (nome.equals("A0000000041010") || nome.equals("A0000000043060")) {
                assertEquals("MERCHANT0000001", new String(aid._merchant_id));
                comId++;
            }
        }
        assertEquals(2, comId);
        TerminaisPinpad.comLooperPrincipal(120, () -> {
            ShadowNdkSecN.pinDigitado = "4321";
            pinEmv.setNovoValorTransacao(1000);
            pinEmv.setWorkingKey("");
            pinEmv.setTermFloorLimit("00000000");
            pinEmv.setThresholdValueBiasedRandomSelection("00000000");
            pinEmv.setTags("9F27959F34");
            pinEmv.setTagsOpt("");
            java.util.concurrent.CompletableFuture<Object> chipLido = new java.util.concurrent.CompletableFuture<>();
            pinEmv.addListener(chipLido::complete, false);
            pinEmv.habilita(1);
            EventoPinEMV online = (EventoPinEMV) chipLido.get(30, java.util.concurrent.TimeUnit.SECONDS);
            long fimLeitura = System.currentTimeMillis() + 30000;
            while (pinEmv.isLeitura() && System.currentTimeMillis() < fimLeitura) {
                Thread.sleep(5); // the reader's thread ends its read after handing on the event
            }
            assertEquals(0, online.getErroCodigo());
            assertTrue(online.getPinCapturadoVerificacaoOnline());
            assertEquals("0443779998888777", online.getCodigo());
            assertTrue(online.getCampo55(), online.getCampo55().startsWith("9F270180" + "9505"));
            assertTrue(online.getCampo55(), online.getCampo55().endsWith("9F3403420300"));

            pinEmv.setAuthRespCode("000");
            pinEmv.setCampo55("910A0102030405060708090A");
            SaidaFinishChipEMV fim = pinEmv.finishChip();
            assertEquals(0, fim.getRetorno());
            assertTrue(fim.getDadosFinais(), fim.getDadosFinais().startsWith("9F270140"));
            return null;
        });
        ShadowNdkIcCard.cartaoInserido = false;

        // the credit application held over the contactless reader (the read asks for it): the entry point selects
        // it through the PPSE, PayPass asks online with the online PIN (10,00 is over the CVM limit), which goOnChip
        // takes on the touch PIN pad; finishChip gives the host's approval
        ShadowPublicLibJNIService.cartaoNoCampo = new CartaoChip(new CartaoChip.Aplicacao("A0000000041010", "CREDITO"));
        assertEquals(0, controller.startGetCard((gcr.substring(0, gcr.length() - 1) + "1").toCharArray()));
        prazo = System.currentTimeMillis() + 30000;
        do {
            card = controller.getCard();
        } while (card.getRetorno() == EMVResponseCode.PP_PROCESSING.getId() && System.currentTimeMillis() < prazo);
        ShadowPublicLibJNIService.cartaoNoCampo = null;
        assertEquals(0, card.getRetorno());
        assertEquals(6, card.getTipoCartao());
        assertEquals(chip.pan, card.getPAN());
        assertEquals("CREDITO", card.getAppLabel().trim());
        TerminaisPinpad.comLooperPrincipal(120, () -> {
            ShadowNdkSecN.pinDigitado = "1234";
            java.util.concurrent.CompletableFuture<Object> lido = new java.util.concurrent.CompletableFuture<>();
            pinEmv.addListener(lido::complete, false);
            pinEmv.habilita(1);
            EventoPinEMV online = (EventoPinEMV) lido.get(30, java.util.concurrent.TimeUnit.SECONDS);
            long fimLeitura = System.currentTimeMillis() + 30000;
            while (pinEmv.isLeitura() && System.currentTimeMillis() < fimLeitura) {
                Thread.sleep(5);
            }
            assertEquals(0, online.getErroCodigo());
            assertTrue(online.getPinCapturadoVerificacaoOnline());
            assertEquals("0412629998888777", online.getCodigo());
            assertTrue(online.getCampo55(), online.getCampo55().startsWith("9F270180"));
            pinEmv.setAuthRespCode("000");
            pinEmv.setCampo55("");
            assertEquals(0, pinEmv.finishChip().getRetorno());
            return null;
        });
        // a contactless card whose application the terminal has no AID for: the read answers "application not available"
        ShadowPublicLibJNIService.cartaoNoCampo = new CartaoChip(new CartaoChip.Aplicacao("A0000000031010", "VISA"));
        assertEquals(0, controller.startGetCard((gcr.substring(0, gcr.length() - 1) + "1").toCharArray()));
        prazo = System.currentTimeMillis() + 30000;
        do {
            card = controller.getCard();
        } while (card.getRetorno() == EMVResponseCode.PP_PROCESSING.getId() && System.currentTimeMillis() < prazo);
        ShadowPublicLibJNIService.cartaoNoCampo = null;
        assertEquals(EMVResponseCode.PP_CTLSSAPPNAV.getId().intValue(), card.getRetorno());

        // the chip card inserted after those contactless reads: its data come from the contact kernel again
        ShadowNdkIcCard.cartaoInserido = true;
        assertEquals(0, controller.startGetCard(gcr.toCharArray()));
        prazo = System.currentTimeMillis() + 30000;
        do {
            card = controller.getCard();
        } while (card.getRetorno() == EMVResponseCode.PP_PROCESSING.getId() && System.currentTimeMillis() < prazo);
        ShadowNdkIcCard.cartaoInserido = false;
        assertEquals(0, card.getRetorno());
        assertEquals(3, card.getTipoCartao());
        assertEquals(chip.pan, card.getPAN());
        assertEquals("DEBITO", card.getAppLabel().trim());

        assertEquals(0, controller.display("VALOR 10,00".toCharArray()));
        assertTrue(tela.toString(), tela.toString().contains("VALOR 10,00"));
        controller.closeConnection();
    }

    @Test
    public void newlandField55OfAContactlessTransactionComesFromTheEntryPoint() {
        EmvModule modulo = new EmvModule();
        com.newland.emv.jni.type.ep_opt opcoes = new com.newland.emv.jni.type.ep_opt();
        opcoes.emSeqTo = 8;   // the entry point's pre-processing only
        modulo.sdkEntryPointProcess(opcoes, new com.newland.emv.jni.type.rf_transdata());
        modulo.setEmvData(0x9F02, BytesUtils.hexToBytes("000000001000"));
        String campo55 = modulo.packField55(false);
        assertTrue(campo55, campo55.contains("9F0206000000001000"));
    }

    @Test
    public void newlandPanFromTheChipTagsIsWholeAndKeptByTheOperator() {
        EmvModule modulo = new EmvModule();
        modulo.initEmvEnv(null, RuntimeEnvironment.getApplication().getFilesDir() + "/", false);
        // a 16-digit PAN from track 2 (57), cut at its 'D' separator
        modulo.setEmvData(0x57, BytesUtils.hexToBytes("4761739001010010D22122011758928889"));
        assertEquals("4761739001010010", modulo.getPanFrom57());
        assertEquals("4761739001010010", modulo.getEmvOperator().getPan());
        // a 15-digit PAN (5A) padded with F
        modulo.setEmvData(0x5A, BytesUtils.hexToBytes("374245455400126F"));
        assertEquals("374245455400126", modulo.getPanFrom5A());
        assertEquals("374245455400126", modulo.getEmvOperator().getPan());
        // a 19-digit PAN in track 2 (57)
        modulo.setEmvData(0x57, BytesUtils.hexToBytes("6011000990139424125D2512201F"));
        assertEquals("6011000990139424125", modulo.getTrackFrom5A());
        assertEquals("6011000990139424125", modulo.getEmvOperator().getPan());
    }

    @Test
    public void newlandSwipeWithTrackEncryptionKeepsThePan() throws Exception {
        br.com.dranomex.bc.card.CardManager leitor = new br.com.dranomex.bc.card.CardManager();
        // the Newland card module's 3DES mode (its default) with track encryption on
        com.newland.pos.sdk.card.CardModule.setIs_encrypt_track("1");
        try {
            AbecsPinpad.Cartao cartao = new AbecsPinpad.Cartao();
            ShadowPublicLibJNIService.trilhasPassadas = new String[]{"", cartao.trilha2(), ""};
            br.com.dranomex.bc.card.CardManager.ReceivedCard lido = leitor.waitCard(false);
            assertEquals(0, lido.resultCode);
            assertEquals(cartao.pan, lido.pan);
        } finally {
            com.newland.pos.sdk.card.CardModule.setIs_encrypt_track("0");
        }
    }

    /**
     * The cardholder types the PIN once the calling thread's read waits for the key on the pinpad (in wait(), not
     * while still blocked on entering it), so the PIN's event cannot come before the read.
     */
    private static void digitaQuandoLeituraAguarda(Object pinpad, String pin) {
        Thread leitor = Thread.currentThread();
        new Thread(() -> {
            long espera = System.currentTimeMillis() + 30000;
            java.lang.management.ThreadInfo estado;
            while (((estado = java.lang.management.ManagementFactory.getThreadMXBean().getThreadInfo(leitor.getId())) == null
                    || estado.getThreadState() != Thread.State.WAITING || estado.getLockInfo() == null
                    || estado.getLockInfo().getIdentityHashCode() != System.identityHashCode(pinpad))
                    && System.currentTimeMillis() < espera) {
                Thread.yield();
            }
            ShadowNdkSecN.pinDigitado = pin;
        }).start();
    }
}
