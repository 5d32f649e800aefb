/*
 * Runs the CTF client's processes through ProcessManager and checks the state each ends in, the
 * request the TEF library received, or what the shared Contexto holds afterwards. ApitefTeste
 * answers every library call with one return code and records the last request, and
 * ControladorPerifericos subclasses replace display, pinpad, scanner and data capture. Several
 * tests seed Contexto and set the start action so only the branch under test runs. Multi-EC, CMC7
 * capture and terminal settings changed on the configuration singleton are restored in finally
 * blocks. The subprocess test runs two processes on separate threads, ordered by latches, to check
 * which process a subprocess attaches to.
 */
package com.fensaro.ctfclient.operacoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.Apitef;
import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.action.ProcessAdesaoSeguro;
import com.fensaro.ctfclient.operacoes.action.ProcessAtualizacaoParticipante;
import com.fensaro.ctfclient.operacoes.action.ProcessCapturaCredito;
import com.fensaro.ctfclient.operacoes.action.ProcessCashPrivateLabel;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaCDC;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaSaldo;
import com.fensaro.ctfclient.operacoes.action.ProcessCorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.action.ProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.action.ProcessDebito;
import com.fensaro.ctfclient.operacoes.action.ProcessDesbloqueioCartao;
import com.fensaro.ctfclient.operacoes.action.ProcessEmprestimo;
import com.fensaro.ctfclient.operacoes.action.ProcessInicioDia;
import com.fensaro.ctfclient.operacoes.action.ProcessIntegracao;
import com.fensaro.ctfclient.operacoes.action.ProcessPagamentoContas;
import com.fensaro.ctfclient.operacoes.action.ProcessParceleMais;
import com.fensaro.ctfclient.operacoes.action.ProcessRecargaCartaoPrePago;
import com.fensaro.ctfclient.operacoes.action.ProcessResgateFidelidade;
import com.fensaro.ctfclient.operacoes.action.ProcessSaqueCartao;
import com.fensaro.ctfclient.operacoes.action.ProcessSaqueTransferencia;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.constantes.FormatoCodigoBarrasEnum;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCmc7;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;
import com.fensaro.ctfclient.servicos.TipoIntegracaoEnum;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoScanner;
import com.fensaro.ctfclient.tools.devices.LeitorDocumento;
import com.fensaro.ctfclient.tools.devices.Scanner;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs a process through ProcessManager to its end state. The TEF library is the one part the
 * engine takes as a parameter (Process.setApitef), so the test hands in its own.
 */
public class ProcessManagerTest {

	/** Answers every request with a fixed return code and keeps the last request. */
	private static class ApitefTeste extends Apitef {
		/**
		 * The return code every request gets.
		 */
		private final int retorno;
		/**
		 * The last request passed to any library call, read by the assertions.
		 */
		private EntradaApiTefC recebida;

		ApitefTeste(int retorno) {
			// Base class built with fixed arguments; the overrides below replace every library
			// call.
			super("C0409L0602C0138", 30, false, 0, ".");
			this.retorno = retorno;
		}

		@Override
		protected SaidaApiTefC solicitacaoTEF(IdentApiTefC ident, EntradaApiTefC entrada) {
			// Kept before answering, so a test can check the operation and fields that were sent.
			recebida = entrada;
			SaidaApiTefC saida = new SaidaApiTefC();
			saida.setRetorno(retorno);
			return saida;
		}

		@Override
		protected SaidaApiTefC confirmacaoTEF(IdentApiTefC ident, EntradaApiTefC entrada) {
			// Confirmation, undo and transaction-number calls go through solicitacaoTEF, so they
			// get the same return code and also replace recebida.
			return solicitacaoTEF(ident, entrada);
		}

		@Override
		protected SaidaApiTefC desfazimentoTEF(IdentApiTefC ident, EntradaApiTefC entrada) {
			return solicitacaoTEF(ident, entrada);
		}

		@Override
		protected SaidaApiTefC getTransactionNumberTEF(IdentApiTefC ident, EntradaApiTefC entrada) {
			return solicitacaoTEF(ident, entrada);
		}

		@Override
		protected int getCupomTEF(IdentApiTefC ident, EntradaApiTefC entrada, SaidaApiTefC saida) {
			// Receipt retrieval always reports 0.
			return 0;
		}

		/**
		 * Does nothing, so output subfields a process writes are not kept.
		 */
		@Override
		public void insereSubcampoSaida(int cod, String info) {
		}
	}

	/** A process of one action that runs the given step and ends with 0. */
	private static class ProcessoUmPasso extends Process {
		ProcessoUmPasso(IExecutable passo) {
			super(new ProcessConstructorArguments(null, null));
			// The step's return "FIM" is forwarded to end code 0; a step returning any other key
			// has no forward here.
			addAction(new Action("passo", passo).addActionForward(new ActionForward("FIM", 0)));
			// The single action is also the start.
			setStartKeyAction("passo");
		}

		@Override
		public void initialize() {
		}
	}

	/** Peripherals with a display and no pinpad (a typed card). */
	private static ControladorPerifericos semPinpad() {
		// Display calls return 0 and getPinpad returns null, the case of a card typed by hand.
		return new ControladorPerifericos() {
			@Override
			public int imprimeDisplay(LayoutDisplay display) {
				return 0;
			}

			@Override
			public PinEMV getPinpad() {
				return null;
			}
		};
	}

	/** Blocks the step of a test process until the latch opens. */
	private static void espera(CountDownLatch latch) throws ExcecaoNaoLocal {
		// Interrupts are turned into IllegalStateException so the step lambdas need no
		// InterruptedException handling.
		try {
			latch.await();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Operator input for the processes that take one; refilled before each test.
	 */
	private EntradaCTFClientCtrl entrada;

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	@Before
	public void setUp() {
		// Contexto is shared static state that processes read and write, so it is cleared before
		// each test.
		Contexto.limparContexto();
		entrada = new EntradaCTFClientCtrl();
		entrada.setDocumento("12345678909");
		entrada.setTelefoneMovel("11987654321");
		entrada.setOptInPromocao(1);
	}

	@Test
	public void atualizacaoParticipanteEndsApproved() {
		// Return code 0: the host approves.
		ApitefTeste apitef = new ApitefTeste(0);
		Process processo = new ProcessAtualizacaoParticipante(new ProcessConstructorArguments(null, null), entrada);
		processo.setApitef(apitef);

		// Runs the process on this thread until it reaches an end state.
		ProcessManager.getInstance().process(processo);

		assertEquals(Process.STATE_SUCESS, processo.getState());
		assertNull(processo.getErro());
		// The participant update is sent as operation "7W", with the CPF taken from the document
		// in entrada.
		assertEquals("7W", apitef.recebida.getOperacao());
		assertEquals("12345678909", apitef.recebida.getCpf());
		// The process leaves the library's reply in Contexto.
		assertEquals(0, Contexto.getContexto().getSaidaApiTefC().getRetorno());
	}

	@Test
	public void atualizacaoParticipanteRefusedEndsInError() {
		Process processo = new ProcessAtualizacaoParticipante(new ProcessConstructorArguments(null, null), entrada);
		// A non-zero return, 5, ends the process in error.
		processo.setApitef(new ApitefTeste(5));

		ProcessManager.getInstance().process(processo);

		assertEquals(Process.STATE_ERROR, processo.getState());
		assertEquals(5, Contexto.getContexto().getSaidaApiTefC().getRetorno());
	}

	/** A typed credit capture the host refuses after an approved 1F ends in error, not approved. */
	@Test
	public void capturaCreditoRefusedEndsInError() {
		Process processo = new ProcessCapturaCredito(new ProcessConstructorArguments(null, null), entrada);
		processo.setApitef(new ApitefTeste(1));
		// Only display calls are overridden here.
		processo.setPerifericos(new ControladorPerifericos() {
			@Override
			public int imprimeDisplay(LayoutDisplay display) {
				return 0;
			}

			@Override
			public void limpaDisplay() {
			}
		});
		// Seeds Contexto as after an approved 1F request with a typed à vista card, so the process
		// can start at the credit capture request.
		SaidaApiTefC saida1F = new SaidaApiTefC();
		saida1F.setRetorno(0);
		Contexto.getContexto().setSaidaApiTefC(saida1F);
		Contexto.getContexto().getEntradaApiTefC().setOperacao("1F");
		Contexto.getContexto().setCartao(Cartao.DIGITADO);
		Contexto.getContexto().setPlano(Plano.AVISTA);
		// Skips the actions before the request; the library then answers it with 1.
		processo.setStartKeyAction("solicitacaoCapturaCredito");

		ProcessManager.getInstance().process(processo);

		assertEquals(Process.STATE_ERROR, processo.getState());
	}

	@Test
	public void missingApitefEndsInErrorWithTheCauseKept() {
		// No setApitef call is made, so the process has no library to call.
		Process processo = new ProcessAtualizacaoParticipante(new ProcessConstructorArguments(null, null), entrada);

		ProcessManager.getInstance().process(processo);

		assertEquals(Process.STATE_ERROR, processo.getState());
		// The failure's cause is kept on the process.
		assertNotNull(processo.getErro());
	}

	/**
	 * A typed card whose request the host approved reaches the card-type branch after the request
	 * and ends through the final communication check with 0, as a magnetic card does.
	 */
	@Test
	public void typedCardAnsweredByTheHostEndsApproved() {
		ProcessConstructorArguments args = new ProcessConstructorArguments(null, null);
		// Each process has a join action named joinCartaoFinishChip or joinCartaoFinishChipDebito,
		// and the typed-card branch starts from it.
		Process[] processos = { new ProcessAdesaoSeguro(args, entrada), new ProcessCashPrivateLabel(args, entrada, 1),
				new ProcessConsultaCDC(args, entrada), new ProcessConsultaSaldo(args, entrada, ""),
				new ProcessCorrespondenteBancario(args, entrada, ""),
				new ProcessDesbloqueioCartao(args, entrada), new ProcessEmprestimo(args, entrada),
				new ProcessParceleMais(args), new ProcessRecargaCartaoPrePago(args, entrada),
				new ProcessResgateFidelidade(args, entrada),
				new ProcessSaqueCartao(args, entrada, OperationEnum.OP_SAQUE_DEBITO.getDescription()),
				new ProcessSaqueTransferencia(args, entrada, OperationEnum.OP_SAQUE_TRANSFERENCIA_CREDITO.getDescription()),
				new ProcessPagamentoContas(args, entrada, false) };
		for (Process processo : processos) {
			// Contexto is not cleared between processes, so the approved reply and typed card are
			// set again for each one.
			SaidaApiTefC saida = new SaidaApiTefC();
			saida.setRetorno(0);
			Contexto.getContexto().setSaidaApiTefC(saida);
			Contexto.getContexto().setCartao(Cartao.DIGITADO);
			processo.setStartKeyAction(processo.getActions().containsKey("joinCartaoFinishChip") ? "joinCartaoFinishChip"
					: "joinCartaoFinishChipDebito");

			ProcessManager.getInstance().process(processo);

			// The class name in the message tells which process failed.
			assertEquals(processo.getClass().getSimpleName(), Process.STATE_SUCESS, processo.getState());
		}
	}

	/**
	 * A multi-EC start of day whose establishments lookup fails ends in error instead of going
	 * back to the lookup without end.
	 */
	@Test(timeout = 10000)
	public void inicioDiaFailedLookupEndsInError() throws Exception {
		// The 10 s timeout fails the test if the lookup keeps going back to itself.
		Process processo = new ProcessInicioDia(new ProcessConstructorArguments(null, null), null);
		// Every lookup request is answered with 5.
		processo.setApitef(new ApitefTeste(5));
		processo.setStartKeyAction("subProcessConsultaEstabelecimentosMultiEC");
		// The configuration is a singleton shared by all tests, so multi-EC is turned off again in
		// finally.
		ControladorConfCTFClient.getInstance().getConfig().setMultiEC(true);
		try {
			ProcessManager.getInstance().process(processo);
		} finally {
			ControladorConfCTFClient.getInstance().getConfig().setMultiEC(false);
		}

		assertEquals(Process.STATE_ERROR, processo.getState());
	}

	/**
	 * A start of day whose statistics communication check finds no error goes on to the multi-EC
	 * establishments lookup, as every other statistics outcome does.
	 */
	@Test(timeout = 10000)
	public void inicioDiaStatisticsCheckWithoutErrorGoesOnToTheLookup() throws Exception {
		Process processo = new ProcessInicioDia(new ProcessConstructorArguments(null, null), null);
		// The library would answer 5, but the check starts from the reply already in Contexto,
		// whose return is 0.
		processo.setApitef(new ApitefTeste(5));
		SaidaApiTefC saida = new SaidaApiTefC();
		saida.setRetorno(0);
		Contexto.getContexto().setSaidaApiTefC(saida);
		processo.setStartKeyAction("verificaComunicacaoEstatistica");
		ControladorConfCTFClient.getInstance().getConfig().setMultiEC(true);
		try {
			ProcessManager.getInstance().process(processo);
		} finally {
			ControladorConfCTFClient.getInstance().getConfig().setMultiEC(false);
		}

		// Reaching the lookup shows in the operation type set in Contexto.
		assertEquals(OperationEnum.OP_CONSULTA_ESTABELECIMENTOS_MULTI_EC.getDescription(),
				Contexto.getContexto().getTipoOperacao());
	}

	/**
	 * An integration whose statistics communication check finds no error goes on to the
	 * requested operation, as every other statistics outcome does.
	 */
	@Test
	public void integracaoStatisticsCheckWithoutErrorRunsTheOperation() {
		boolean[] executou = { false };
		Process processo = new ProcessIntegracao(new ProcessConstructorArguments(null, null), null);
		processo.setApitef(new ApitefTeste(0));
		SaidaApiTefC saida = new SaidaApiTefC();
		saida.setRetorno(0);
		Contexto.getContexto().setSaidaApiTefC(saida);
		// The subprocess taken from Contexto is a one-step process whose only effect is to set
		// executou.
		Contexto.getContexto().setSubProcess(new ProcessoUmPasso(p -> {
			executou[0] = true;
			return "FIM";
		}));
		processo.setStartKeyAction("verificaComunicacaoEstatistica");

		ProcessManager.getInstance().process(processo);

		// The flag is set only if the integration ran the subprocess.
		assertTrue(executou[0]);
	}

	/** A start of day on a terminal without multi-EC needs no lookup and ends with 0. */
	@Test
	public void inicioDiaWithoutMultiECEndsApproved() {
		Process processo = new ProcessInicioDia(new ProcessConstructorArguments(null, null), null);
		processo.setApitef(new ApitefTeste(0));
		// Starts at the lookup step with multi-EC not switched on here.
		processo.setStartKeyAction("subProcessConsultaEstabelecimentosMultiEC");

		ProcessManager.getInstance().process(processo);

		assertEquals(Process.STATE_SUCESS, processo.getState());
	}

	/**
	 * A bill payment the host declined asking for a resend is sent again when the communication
	 * check finds no error, as when it finds one.
	 */
	@Test
	public void pagamentoContasResendAfterCheckWithoutError() {
		ApitefTeste apitef = new ApitefTeste(0);
		Process processo = new ProcessPagamentoContas(new ProcessConstructorArguments(null, null), entrada, false);
		processo.setApitef(apitef);
		processo.setPerifericos(semPinpad());
		SaidaApiTefC saida = new SaidaApiTefC();
		saida.setRetorno(0);
		Contexto.getContexto().setSaidaApiTefC(saida);
		Contexto.getContexto().setCartao(Cartao.DIGITADO);
		// Payment type 4 and a typed CNAB barcode "1234" are set as the resent request's data.
		Contexto.getContexto().setTipoPagamento(4);
		Contexto.getContexto().getEntradaApiTefC().setFormatoCodigoBarrasEnum(FormatoCodigoBarrasEnum.CNAB_DIGITADO);
		Contexto.getContexto().getEntradaApiTefC().setCodigoBarras("1234");
		// Starts at the communication check that follows a host decline asking for a resend.
		processo.setStartKeyAction("verificaComunicaoReenvioNegadaHost");

		ProcessManager.getInstance().process(processo);

		assertEquals(Process.STATE_SUCESS, processo.getState());
		// The last request sent is the bill payment, operation "2P".
		assertEquals("2P", apitef.recebida.getOperacao());
	}

	/**
	 * The same for a debit sale: the resend the host asked for goes out when the communication
	 * check finds no error.
	 */
	@Test
	public void debitoResendAfterCheckWithoutError() {
		ApitefTeste apitef = new ApitefTeste(0);
		Process processo = new ProcessDebito(new ProcessConstructorArguments(null, null));
		processo.setApitef(apitef);
		processo.setPerifericos(semPinpad());
		SaidaApiTefC saida = new SaidaApiTefC();
		saida.setRetorno(0);
		Contexto.getContexto().setSaidaApiTefC(saida);
		Contexto.getContexto().setCartao(Cartao.DIGITADO);
		// Context of a typed-card à vista debit sale.
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_DEBITO.getDescription());
		Contexto.getContexto().setPlano(Plano.AVISTA);
		processo.setStartKeyAction("verificaComunicaoReenvioNegadaHost");

		ProcessManager.getInstance().process(processo);

		// The resent request is operation "10"; the final state is not asserted.
		assertEquals("10", apitef.recebida.getOperacao());
	}

	/** A CMC7 read by the scanner leaves the scanner disabled once the capture is over. */
	@Test
	public void cmc7CaptureDisablesTheScanner() throws Exception {
		// Keeps the enabled flag in memory so the test can read it after the capture;
		// liberaRecursos does nothing.
		Scanner scanner = new Scanner() {
			@Override
			public void habilita() {
				setHabilitado(true);
			}

			@Override
			public void desabilita() {
				setHabilitado(false);
			}

			@Override
			public void liberaRecursos() {
			}
		};
		Process processo = new ProcessoUmPasso(new MicCapturaCmc7());
		processo.setPerifericos(new ControladorPerifericos() {
			@Override
			public Scanner getScanner() {
				return scanner;
			}

			@Override
			public LeitorDocumento getLeitorDocumento() {
				return null;
			}

			@Override
			public EventoDispositivoEntrada capturaDado(LayoutDisplay display, ConstantesApiAc.TipoCampo tipo,
					boolean hidden, String defaultData, long[] inputMask) {
				// Every capture returns a scanner event carrying a 30-digit CMC7 line.
				return new EventoScanner(scanner, "123456789012345678901234567890");
			}
		});
		ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
		// CMC7 capture is switched on for this run only and off again in finally.
		conf.setCapturaCmc7(true);
		try {
			ProcessManager.getInstance().process(processo);
		} finally {
			conf.setCapturaCmc7(false);
		}

		assertEquals("123456789012345678901234567890", Contexto.getContexto().getEntradaApiTefC().getCmc7());
		// The capture leaves the scanner disabled after reading.
		assertFalse(scanner.getHabilitado());
	}

	@Test
	public void subProcessRunsUnderTheProcessWhoseIdItGives() throws InterruptedException {
		// The latches fix the order: primeiro runs, segundo starts, primeiro calls subProcess
		// while segundo is still running, then segundo is released.
		CountDownLatch primeiroEmExecucao = new CountDownLatch(1);
		CountDownLatch segundoEmExecucao = new CountDownLatch(1);
		CountDownLatch filhoTerminou = new CountDownLatch(1);
		Process filho = new ProcessoUmPasso(p -> "FIM");
		Process segundo = new ProcessoUmPasso(p -> {
			segundoEmExecucao.countDown();
			espera(filhoTerminou);
			return "FIM";
		});
		Process primeiro = new ProcessoUmPasso(p -> {
			primeiroEmExecucao.countDown();
			espera(segundoEmExecucao);
			// Runs while segundo is also running; the parent assertion checks that the subprocess
			// attaches to the process whose id is passed here.
			ProcessManager.getInstance().subProcess(p.getIdProcess(), filho);
			filhoTerminou.countDown();
			return "FIM";
		});

		Thread execucaoPrimeiro = new Thread(() -> ProcessManager.getInstance().process(primeiro));
		execucaoPrimeiro.start();
		// segundo is started only once primeiro's step is running.
		primeiroEmExecucao.await();
		Thread execucaoSegundo = new Thread(() -> ProcessManager.getInstance().process(segundo));
		execucaoSegundo.start();
		// The joins time out after 10 s so a stuck process cannot hang the test.
		execucaoPrimeiro.join(10000);
		// Opens the latch again in case primeiro never reached it, so segundo is released either
		// way; a second countDown on a spent latch has no effect.
		filhoTerminou.countDown();
		execucaoSegundo.join(10000);

		assertSame(primeiro, filho.getParent());
		assertEquals(Process.STATE_SUCESS, primeiro.getState());
	}

	@Test
	public void dukptInjectionWithEveryAttemptUsedEndsInError() {
		// Gives the DUKPT process a crypto table whose main record is set through
		// setCriptografiaSenhaPrincipal.
		TabelaCriptografia tabela = new TabelaCriptografia();
		tabela.setCriptografiaSenhaPrincipal(new RegistroCriptografia());
		ControladorCriptografia.setTabelaCriptografia(tabela);
		ProcessCriptografiaDUKPT processo = new ProcessCriptografiaDUKPT(new ProcessConstructorArguments(null, null),
				OperationEnum.OP_INJECAO_MANUAL_CHAVE_DUKPT.getDescription(), entrada, 1, OrigemTransacaoEnum.DEFAULT);
		// The attempt count is already at the maximum, so the attempt check finds none left.
		processo.setTentativaInjecao(processo.getNumeroMaximoTentativasInjecaoDUKPT());
		processo.setStartKeyAction("verificacaoTentativaInjecao");

		ProcessManager.getInstance().process(processo);
		// Clears the static table so later tests do not see it.
		ControladorCriptografia.limparTabelaCriptografia();

		assertEquals(Process.STATE_ERROR, processo.getState());
		// The error state is reached without an exception kept on the process.
		assertNull(processo.getErro());
	}

	/**
	 * With the GetCard table load enabled for every error (mode 1) in the start-of-day data, a
	 * chip read error sends the table-load query ("5N").
	 */
	@Test
	public void cargaTabelaGetCardParaTodosOsErrosConsulta() throws Exception {
		ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
		// Terminal identity and integration type are saved here and restored in finally, since the
		// configuration singleton outlives the test.
		String[] terminal = { conf.getEstabelecimento(), conf.getLoja(), conf.getTerminal() };
		TipoIntegracaoEnum tipoIntegracao = conf.getTipoIntegracaoEnum();
		conf.setEstabelecimento("12345");
		conf.setLoja("0001");
		conf.setTerminal("001");
		conf.setTipoIntegracaoEnum(TipoIntegracaoEnum.ANDROID);
		// Start-of-day data is stored under the temporary folder, with the trailing slash part of
		// the path given.
		ControladorInicioDia.setPathApp(pasta.getRoot().getPath() + "/", 1);
		ApitefTeste apitef = new ApitefTeste(0);
		try {
			DadosInicioDia dados = new DadosInicioDia();
			dados.setCargaTabelaGetCard(1);
			// Saves mode 1 for the same terminal set in the configuration, which is the terminal
			// the process runs as.
			ControladorInicioDia.getInstance().persistirDadosInicioDia(new IdentTerminal("12345", "0001", "001"), dados);
			Process processo = new ProcessLeituraCartao(new ProcessConstructorArguments(null, null));
			processo.setApitef(apitef);
			processo.setPerifericos(new ControladorPerifericos() {
				@Override
				public int imprimeDisplay(LayoutDisplay display) {
					return 0;
				}

				@Override
				public void limpaDisplay() {
				}
			});
			// A chip card, the case that leads to the table load.
			Contexto.getContexto().setCartao(Cartao.CHIP);
			// Starts at the table-load step itself.
			processo.setStartKeyAction("cargaTabelaGetCard");

			ProcessManager.getInstance().process(processo);
		} finally {
			// Resets the data path to null so other tests do not read this folder.
			ControladorInicioDia.setPathApp(null, 0);
			conf.setEstabelecimento(terminal[0]);
			conf.setLoja(terminal[1]);
			conf.setTerminal(terminal[2]);
			conf.setTipoIntegracaoEnum(tipoIntegracao);
		}

		assertNotNull(apitef.recebida);
		// The request the library received is the table-load query.
		assertEquals("5N", apitef.recebida.getOperacao());
	}
}
