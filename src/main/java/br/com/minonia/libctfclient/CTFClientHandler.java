package br.com.minonia.libctfclient;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;

import br.com.minonia.libctfclient.config.ConfCTFClientAndroidHandler;
import br.com.minonia.libctfclient.config.logger.LogBackContext;
import br.com.minonia.libctfclient.device.FileDevice;
import br.com.minonia.libctfclient.model.TransacaoCTFClient;
import br.com.minonia.libctfclient.perifericos.ControladorPerifericosAndroidHandler;
import br.com.minonia.libctfclient.provider.DatabaseHelper;
import br.com.minonia.libctfclient.util.CupomUtil;
import br.com.minonia.libctfclient.util.FormaPagtoUtil;
import br.com.minonia.libctfclient.util.OperacaoUtil;
import br.com.minonia.libctfclient.util.PrefsUtil;
import br.com.minonia.mobile.libctfclient.R;
import br.com.minonia.mobile.libctfclient.sdk.MinoniaMerchantMultiEC;
import br.com.minonia.mobile.libctfclient.sdk.MinoniaPhone;
import br.com.minonia.mobile.libctfclient.sdk.MinoniaReceipt;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.integracao.parser.SplitPagamentoParser;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.servicos.AndroidUtil;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClient;
import com.fensaro.ctfclient.servicos.EstabelecimentoMultiECResposta;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;
import com.fensaro.ctfclient.servicos.RespostaCompraCreditoDigital;
import com.fensaro.ctfclient.servicos.RespostaConsultaEstabelecimentosMultiEC;
import com.fensaro.ctfclient.servicos.RespostaConsultaTelefoneCreditoDigital;
import com.fensaro.ctfclient.servicos.SaidaCTFClient;
import com.fensaro.ctfclient.tools.devices.EntradaDeDados;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;

/**
 * Thread que executa as transacoes do CTF Client.
 * 
 */
@SuppressWarnings("unchecked")
public final class CTFClientHandler extends Thread {

	/** constante para mostrar o display do ctf client */
	public static final int DISPLAY_CTFCLIENT_HANDLER = 98;

	/** constante para mostrar a mensagem de configura o CTFClient */
	public static final int CONFIGURA_CTFCLIENT_HANDLER = 99;

	/** constante para mostrar o menu de pagamento */
	public static final int EXIBE_MENU_PAGTO_CTFCLIENT_HANDLER = 97;

	/** tag para debug */
	private static final String TAG = "CTFClientHandler";

	/** atividade */
	private Activity activity;

	/** contexto */
	private Context context;

	/** handler */
	private Handler handler;

	/** intent recebida como parametro */
	private Intent intent;

	/** indica se registrara histórico */
	private boolean registraHistorico = true;

	/** indica que o usuario selecionou o cancelar */
	private boolean canceladoUsuario;

	/** identifica que é uma consulta */
	private boolean consultaTransacao = Boolean.FALSE;

	/** Identificador da consulta */
	private Long consultaTransacaoID = null;

	/** ctf client */
	private CTFClientCore ctfClient;

	/** controlador de perifericos */
	private ControladorPerifericos perifericos;

	/** confCTFClientAndroidHandler */
	private ConfCTFClientAndroidHandler confCTFClientAndroidHandler;

	/**
	 * Pattern for stored and exchanged timestamps: two digits each for day, month, year, hour,
	 * minute and second, 12 characters in all. It writes the "data" column and the DATA_HORA
	 * extra, and configuaraConfirmacaoDesfazimentoRemoto parses DATA_HORA back with it, so the
	 * writer and the reader must keep the same pattern.
	 */
	private static final String DATA_REFERENCIA_FORMAT = "ddMMyyHHmmss";

	/**
	 * Static logger named "SDK", taken from the LogBackContext singleton when the class loads; it
	 * records whether split data is present and any failures of split parsing or of the server
	 * call.
	 */
	private static Logger loggerSDK = LogBackContext.Companion.getInstance().getLoggerFactory().getLogger("SDK");

	/**
	 * Construtor default.
	 * 
	 * @param activity    atividade
	 * @param handler     handler
	 * @param intent      requisicao
	 */
	public CTFClientHandler(Activity activity, Handler handler, Intent intent) {
		this.activity = activity;
		// The application context is kept apart from the Activity and is used for the database,
		// preferences, resources and localized strings.
		this.context = activity.getApplication();
		this.handler = handler;
		this.intent = intent;
	}

	/**
	 * Configura o ctf client.
	 */
	private void configure() {
		// Sets the process-wide default locale to pt-BR, so every SimpleDateFormat below that is
		// built with Locale.getDefault() formats and parses under that locale.
		Locale.setDefault(new Locale("pt", "BR"));
		// Every call that processaTransacao, confirmacaoPreVenda and finalizaTransacao makes goes
		// through this core object, so configure must run before any of them.
		ctfClient = AndroidUtil.getCTFClient();
	}

	/**
	 * Remove o CMOS_PinPad.dat quando o cache de carga de tabelas nao esta no formato esperado.
	 */
	private void validFiles() {
		// The path is plain string concatenation, so any separator must already be part of the
		// value returned by getBin().
		String sPath = FileDevice.INSTANCE.getBin() + "CMOS_PinPad.dat";
		try {
			FileInputStream fInput = new FileInputStream(sPath);
			String data = IOUtils.toString(fInput, StandardCharsets.UTF_8);
			// Takes the text between the first "cacheCargaTabelast" marker and the next ";". If
			// the marker is absent, split returns a single element, index 1 throws, and the catch
			// below only logs it, so the file stays in place.
			String toBeAnalyzed = data.split("cacheCargaTabelast")[1].split(";")[0];
			Log.d(TAG, "validFiles cacheCargaTabelast: " + toBeAnalyzed);
			// The file is deleted only when the extracted text lacks "java/util/Map"; a failed
			// delete is only logged and execution continues.
			if (!toBeAnalyzed.contains("java/util/Map")) {
				File fileToDelete = new File(sPath);
				if (fileToDelete.delete()) {
					Log.d(TAG, "validFiles Deletado: " + fileToDelete.getName());
				} else {
					Log.d(TAG, "validFiles Falha ao deletar: " + fileToDelete.getName());
				}
			}
			fInput.close();
		} catch (Exception e) {
			// Any failure is logged and swallowed, including a missing file, so the transaction
			// always goes on.
			Log.e(TAG, "validFiles exception: " + e.getMessage());
		}
	}

	/**
	 * Executa o ctf client e respostas da caixa de dialogo.
	 */
	@Override
	public void run() {
		// configure runs first because it sets the default locale and the core before any other
		// step.
		this.configure();
		this.validFiles();
		this.perifericos = AndroidUtil.getControladorPerifericos();
		ControladorConfCTFClient controladorConfCTFClient = AndroidUtil.getControladorConfCTFClient();
		// The peripheral handler receives this thread's Handler so that display and input events
		// from the peripherals reach the UI; the EntradaDeDados taken from it is later read for
		// the payment-menu choice.
		ControladorPerifericosAndroidHandler controladorPerifericosAndroidHandler = (ControladorPerifericosAndroidHandler) this.perifericos.getHandeler();
		controladorPerifericosAndroidHandler.setHandler(this.handler);
		EntradaDeDados ed = controladorPerifericosAndroidHandler.getEntradaDados();
		this.confCTFClientAndroidHandler = (ConfCTFClientAndroidHandler) controladorConfCTFClient.getHandler();
		// The context must be set before isConfigurado is called on the same handler.
		this.confCTFClientAndroidHandler.setContext(this.context);
		try {
			// When the client is not configured, only the CONFIGURA message is posted; this thread
			// then ends without calling setResult or finish.
			if (this.confCTFClientAndroidHandler.isConfigurado()) {
				this.runCTFClient(ed, controladorConfCTFClient);
			} else {
				Message message = new Message();
				message.what = CONFIGURA_CTFCLIENT_HANDLER;
				this.handler.sendMessage(message);
			}
		} catch (Exception e) {
			// Any exception from runCTFClient ends the Activity here; if it came before setResult,
			// the caller gets Android's default canceled result.
			Log.e(TAG, "Exception ao executar o client");
			Log.e(TAG, e.getMessage(), e);
			this.activity.finish();
		}
	}

	/**
	 * Executa o CTF Client.
	 *
	 * @param ed        entrada de dados
	 * @param ctfclient ctf client
	 */
	private void runCTFClient(EntradaDeDados ed, ControladorConfCTFClient ctfclient) {

		ConfCTFClient confCTFClient = ctfclient.getConfig();
		// Terminal identity comes from the stored configuration, in the order establishment,
		// store, terminal, and is passed unchanged to every core call in this run.
		IdentTerminal identTerminal = new IdentTerminal(
				confCTFClient.getEstabelecimento(),
				confCTFClient.getLoja(),
				confCTFClient.getTerminal());

		// REQUISICAO_INTERNA decides at the end whether the result Intent is also started as
		// ResultadoActivity.
		boolean returnExpected = this.intent.getBooleanExtra("br.com.minonia.mobile.ctfclient.intent.extra.REQUISICAO_INTERNA", false);

		// An absent code reads as 0, which matches none of the special codes, so it takes the
		// general processaTransacao branch.
		int operacao = this.intent.getIntExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_TRANSACAO", 0);

		List<TransacaoCTFClient> transacoesCTFClient;
		int numeroTransacao;

		MinoniaMerchantMultiEC ec = (MinoniaMerchantMultiEC) intent.getSerializableExtra("EC");

		/* numero da transacao, conta quantas vezes o processo é executado. */
		if (!this.intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.NUM_TRANS")) {
			// The default of 1 is written back into the intent because processaTransacao reads
			// NUM_TRANS with a default of 0; the first transaction of a run is therefore numbered
			// 1.
			this.intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.NUM_TRANS", 1);
		}
		numeroTransacao = this.intent.getIntExtra("br.com.minonia.mobile.ctfclient.intent.extra.NUM_TRANS", 1);

		/* operacoes que sempre executam como consulta */
		if (operacao == 118 ||
				operacao == 329 ||
				operacao == 423 ||
				operacao == 12 ||
				operacao == 415 ||
				operacao == 348) {
			// For these fixed codes the run is always a query. The local counter is reset to 0 and
			// only feeds the NUM_TRANS of a follow-up payment; the intent keeps its own NUM_TRANS.
			this.consultaTransacao = true;
			numeroTransacao = 0;
		} else {
			/* verifica se esta executando em modo de consulta. */
			this.consultaTransacao = this.intent.getBooleanExtra("br.com.minonia.mobile.ctfclient.intent.extra.FLAG_CONSULTA",
					Boolean.FALSE.booleanValue());
		}

		/* define as operacoes de consultas */
		if (this.consultaTransacao) {
			// In query mode a credit operation becomes 112 and a debit operation becomes 101, and
			// any other code is kept. The result is written back at the next step because
			// processaTransacao reads COD_TRANSACAO again from the intent.
			if (OperacaoUtil.isCredito(operacao)) {
				operacao = 112;
			} else if (OperacaoUtil.isDebito(operacao)) {
				operacao = 101;
			}
			this.intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_TRANSACAO", operacao);
		}

		/* verifica se possui o identificador da consulta */
		if (this.intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.CONSULTA_ID")) {
			// A query id makes processaTransacao use the efetuarTransacao overload that carries
			// it, but only when this run is not itself a query, because the query check comes
			// first there.
			this.consultaTransacaoID = this.intent.getLongExtra("br.com.minonia.mobile.ctfclient.intent.extra.CONSULTA_ID", 0);
		}

		if (operacao == 400) {
			// With history off, no database is opened, so code 400 records no row and skips the
			// confirmation block below.
			this.registraHistorico = false;
		}

		transacoesCTFClient = new ArrayList<>();

		DatabaseHelper db = null;
		// db stays null in query mode and for code 400. finalizaTransacao and confirmacaoPreVenda
		// use db without a null check, but their call sites run only after a row was found or
		// under this same condition, so they always get an open database.
		if (!this.consultaTransacao && this.registraHistorico) {
			/* abre base do banco de dados */
			db = new DatabaseHelper(this.context);
			db.open();
		}

		// Code 12 is also in the query list above, so db is null here and the reprint touches no
		// history.
		if (operacao == 12) {
			TransacaoCTFClient tr = this.reimpressaoUltimosComprovantes(this.intent);
			transacoesCTFClient.add(tr);
		} else if (operacao == 6 ||
				operacao == 7 ||
				operacao == 279 ||
				operacao == 280 ||
				operacao == 281) {
			// Codes 6, 7, 279, 280 and 281 act on an earlier transaction named by the ID extra. A
			// waiting screen is posted first, and then the stored row decides what is done.
			Message message = new Message();
			message.what = DISPLAY_CTFCLIENT_HANDLER;
			LayoutDisplay layoutDisplay = new LayoutDisplay("AGUARDE..." );
			if (operacao == 7 ||
				operacao == 281) {
				layoutDisplay.setImagem(LayoutDisplay.imagens.aguarde_autorizacao);
			} else {
				layoutDisplay.setImagem(LayoutDisplay.imagens.aguarde_autorizacao);
			}
			message.obj = layoutDisplay;
			this.handler.sendMessage(message);

			long transacaoID = this.intent.getLongExtra("br.com.minonia.mobile.ctfclient.intent.extra.ID", 0);
			TransacaoCTFClient tra = new TransacaoCTFClient();
			// The incoming intent serves as both request and response, so the STATUS, NSU_CTF,
			// DATA_HORA and error extras written below are what finalizaTransacao reads and what
			// the caller receives.
			tra.id = transacaoID;
			tra.requisicao = this.intent;
			tra.resposta = this.intent;
			transacoesCTFClient.add(tra);

			Cursor cursor = null;
			if (db != null) {
				// Columns are requested in the order status, nsu_ctf, data and are read back by
				// index 0, 1 and 2. Without a database the cursor stays null and the missing-row
				// branch answers.
				cursor = db.buscaPorID(new String[] {"status",
						"nsu_ctf", "data"}, transacaoID);
			}

			if (cursor != null && cursor.moveToFirst()) {
				String status = cursor.getString(0);
				// A stored "AP" with code 279 gets a pre-sale confirmation. Any other code is
				// finalized, with a confirmation unless the code is 7, which undoes it.
				if ("AP".equals(status)) {
					if (operacao == 279) {
						this.confirmacaoPreVenda(identTerminal, tra, db);
					} else {
						this.intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.STATUS", status);
						this.finalizaTransacao(identTerminal, transacoesCTFClient,
								operacao != 7, false, db);
					}
				} else if ("PD".equals(status)) {
					// For "PD", the stored NSU and date are copied into the intent so
					// configuaraConfirmacaoDesfazimentoRemoto can send them with the NSU-based
					// confirm or undo.
					this.intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.STATUS", status);
					boolean aprovada = operacao != 7;
					this.intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.NSU_CTF", cursor.getInt(1));
					this.intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.DATA_HORA", cursor.getString(2));
					this.finalizaTransacao(identTerminal, transacoesCTFClient,
							aprovada, false, db);
				} else {
					// Any other stored status is answered with return code 30 and error "2"; a
					// missing row, or no database at all, gives 30 with error "1".
					this.intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_RETORNO", 30);
					this.intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_ERRO", "2");
				}
				cursor.close();
			} else {
				this.intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_RETORNO", 30);
				this.intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_ERRO", "1");
			}

			// The pause is one second, and an interruption during it is only logged.
			try {
				/* aguarda para mostrar a primeira mensagem */
				Thread.sleep(1000);
			} catch (Exception e) {
				Log.d(TAG, e.getMessage(), e);
			}
		} else {
			// The preference is set to true only for code 128 and cleared for every other code
			// that reaches this branch, before the transaction runs.
			PrefsUtil.setIsCancelation(this.context, operacao == 128);
			TransacaoCTFClient transacaoCTFClient = this.processaTransacao(identTerminal, this.intent, db);
			transacoesCTFClient.add(transacaoCTFClient);
			Intent transacaoConf = transacaoCTFClient.resposta;
			// A missing return code reads as -1. canceladoUsuario becomes true only for return 20
			// with error "5317", and later it blocks the start of the result screen and deletes
			// every row written in this run.
			int retorno = transacaoConf.getIntExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_RETORNO", -1);
			String codErro = transacaoConf.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_ERRO");
			this.canceladoUsuario = (retorno == 20
					&& codErro.equals("5317"));

			// Confirmation is the default; only a failed follow-up payment or a menu choice of 0
			// lowers it.
			boolean confirma = true;
			// All of the following runs only when the first transaction returned 0; otherwise this
			// run neither confirms nor undoes anything.
			if (retorno == 0) {
				// For service operations that have payment forms, the menu is requested with the
				// operation in arg1, and this thread then blocks on leValor(1L) until the chosen
				// value is read.
				if (OperacaoUtil.isServico(operacao) &&
						FormaPagtoUtil.isExisteFormaPagto(this.context, operacao)) {
					Message message = new Message();
					message.what = EXIBE_MENU_PAGTO_CTFCLIENT_HANDLER;
					message.arg1 = operacao;
					this.handler.sendMessage(message);

					EventoTeclado data = (EventoTeclado) ed.leValor(1L);
					String strSelecionado = data.getStringLida();
					// The selection is parsed as an int. A value above 1 is used as the operation
					// code of a second, paying transaction, 0 declines and cancels, and 1 confirms
					// without a second transaction.
					int formaPagto = Integer.parseInt(strSelecionado);
					if (formaPagto > 1) {
						// The follow-up request is built from scratch with NUM_TRANS one above the
						// local counter, so a first run numbered 1 gives 2, and a code-118-style
						// query run (counter 0) would give 1. The value comes from the first
						// response and cash-out is forced to "000".
						Intent inServico = new Intent();
						inServico.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.NUM_TRANS", (numeroTransacao + 1));

						String valor = transacaoCTFClient.resposta
								.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.VALOR");
						if (valor != null && !"".equals(valor)) {
							inServico.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.VALOR", valor);
						}
						inServico.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.VALOR_SAQUE", "000");

						inServico.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_TRANSACAO", formaPagto);
						TransacaoCTFClient transacaoFinal = this.processaTransacao(identTerminal,
								inServico, db);
						transacoesCTFClient.add(transacaoFinal);

						// The payment response is nested inside the service response, which is the
						// Intent returned to the caller.
						transacaoCTFClient.resposta.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.PAGAMENTO_SERVICO",
								transacaoFinal.resposta);

						// From here, retorno and canceladoUsuario reflect the payment transaction,
						// not the service.
						retorno = transacaoFinal.resposta
								.getIntExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_RETORNO", -1);
						String codErroServico = transacaoFinal.resposta
								.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_ERRO");
						this.canceladoUsuario = (retorno == 20
								&& codErroServico.equals("5317"));

						// The two rows are linked: the service row gets the payment row id in
						// pagamento_id, and the service response carries it as CANCELAMENTO_ID.
						ContentValues valoresUpdate = new ContentValues();
						valoresUpdate.put("pagamento_id", transacaoFinal.id);
						if (db != null) {
							db.updateTransacao(transacaoCTFClient.id, valoresUpdate);
						}
						transacaoCTFClient.resposta.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.CANCELAMENTO_ID",
								transacaoFinal.id);

						// When the payment fails, the service is marked for undo and its receipt
						// extras are removed, so the caller gets no receipt for it.
						if (retorno != 0) {
							confirma = false;
							transacaoCTFClient.resposta.removeExtra("br.com.minonia.mobile.ctfclient.intent.extra.CUPOM_CLIENTE");
							transacaoCTFClient.resposta
									.removeExtra("br.com.minonia.mobile.ctfclient.intent.extra.CUPOM_ESTABELECIMENTO");
							transacaoCTFClient.resposta.removeExtra("br.com.minonia.mobile.ctfclient.intent.extra.CUPOM_REDUZIDO");
							transacaoCTFClient.resposta
									.removeExtra("br.com.minonia.mobile.ctfclient.intent.extra.CUPOM_CLIENTE_REIMPRESSAO");
							transacaoCTFClient.resposta
									.removeExtra("br.com.minonia.mobile.ctfclient.intent.extra.CUPOM_ESTABELECIMENTO_REIMPRESSAO");
						}
					} else {
						confirma = formaPagto != 0;
						this.canceladoUsuario = formaPagto == 0;
					}
				}

				// Automatic confirmation defaults to true and remote confirmation to false. If
				// both are false, nothing is finalized here and the rows keep status "AP".
				boolean confirmaAutImpresso = this.intent.getBooleanExtra(
						"br.com.minonia.mobile.ctfclient.intent.extra.CONFIRMACAO_AUTOMATICA", true);
				boolean confirmaPendenteDesfazimento = this.intent.getBooleanExtra(
						"br.com.minonia.mobile.ctfclient.intent.extra.CONFIRMACAO_REMOTA", false);
				// This is the same condition that opened the database, so db is non-null inside.
				// Both the service and the payment transaction are passed in one list.
				if (!this.consultaTransacao && this.registraHistorico &&
						(confirmaAutImpresso || confirmaPendenteDesfazimento)) {
					Message message = new Message();
					message.what = DISPLAY_CTFCLIENT_HANDLER;
					LayoutDisplay layoutDisplay = new LayoutDisplay("AGUARDE...");
					message.obj = layoutDisplay;
					if (confirma) {
						layoutDisplay.setImagem(LayoutDisplay.imagens.autorizacao_aprovada);
					} else {
						layoutDisplay.setImagem(LayoutDisplay.imagens.autorizacao_negada);
					}
					this.handler.sendMessage(message);

					// With remote confirmation, finalizaTransacao sends a pre-sale confirmation
					// and marks the rows "PD" instead of "CF".
					this.finalizaTransacao(identTerminal, transacoesCTFClient, confirma,
							confirmaPendenteDesfazimento, db);
				}
			}
		}
		// The caller receives only the first transaction's response; a follow-up payment reaches
		// it only through the nested PAGAMENTO_SERVICO extra.
		Intent resposta = transacoesCTFClient.get(0).resposta;

		// Requisicao interna: o resultado e exibido na ResultadoActivity.
		if (returnExpected) {
			// setClassName makes the result Intent explicit, so the same object can be both the
			// Activity result and the Intent started below.
			resposta.setClassName(context, "br.com.minonia.mobile.ctfclient.ui.ResultadoActivity");
		}
		// The result is set before finish so the caller receives it.
		this.activity.setResult(Activity.RESULT_OK, resposta);
		// When the user canceled, the result screen is not started even for an internal request,
		// and every row this run wrote is deleted.
		if (returnExpected && !canceladoUsuario) {
			this.activity.startActivity(resposta);
		} else if (canceladoUsuario) {
			for (TransacaoCTFClient transacao : transacoesCTFClient) {
				if (db != null) {
					db.deleteTransacao(transacao.id);
				}
			}
		}

		if (db != null) {
			// The history is trimmed after every run that kept one, and the database is closed
			// before the Activity ends.
			db.limparHistoricoTransacao(60);
			db.close();
		}

		/* Finaliza activity */
		this.activity.finish();
	}

	/**
	 * Processa a transacao solicitada.
	 *
	 * @param terminal terminal
	 * @param intent   intent
	 * @param db       banco de dados
	 */
	private TransacaoCTFClient processaTransacao(IdentTerminal terminal, Intent intent, DatabaseHelper db) {
		// The cache check runs again before each transaction, including a follow-up payment.
		this.validFiles();

		Intent outputIntent = new Intent();
		// NUM_TRANS defaults to 0 here; runCTFClient writes 1 into the original intent and sets it
		// explicitly on the follow-up, so both carry a number.
		int numeroTransacao = intent.getIntExtra("br.com.minonia.mobile.ctfclient.intent.extra.NUM_TRANS", 0);
		int operacao = intent.getIntExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_TRANSACAO", 0);

		EntradaCTFClientConverter conveterEntradaCTFClient = new EntradaCTFClientConverter();
		// The converter builds the base input from the intent and configuration; the steps below
		// add to it or override it.
		EntradaCTFClient entradaClient = conveterEntradaCTFClient.converter(intent, confCTFClientAndroidHandler);
		entradaClient.setNumeroTransacao(numeroTransacao);
		entradaClient.setOperacao(intent.getIntExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_TRANSACAO", 0));
		entradaClient.setDataAbertura(new Date());

		if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.FORMA_IDENTIFICACAO_PAGAMENTO_FATURA")) {
			entradaClient.setFormaIdentificacaoPagamentoFatura(intent.getIntExtra(
					"br.com.minonia.mobile.ctfclient.intent.extra.FORMA_IDENTIFICACAO_PAGAMENTO_FATURA", 0));
		}

		if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.CODIGO_BARRAS")) {
			entradaClient.setCodigoBarras(intent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.CODIGO_BARRAS"));
		}

		if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.MODO_ENTRADA_CODIGO_BARRAS")) {
			entradaClient.setModoEntradaCodigoBarras(intent.getIntExtra(
					"br.com.minonia.mobile.ctfclient.intent.extra.MODO_ENTRADA_CODIGO_BARRAS", 0));
		}

		if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.FORMA_PAGAMENTO_CONTAS")) {
			entradaClient.setFormaPagamentoContas(intent.getIntExtra(
					"br.com.minonia.mobile.ctfclient.intent.extra.FORMA_PAGAMENTO_CONTAS", 0));
		}

		if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.IDENTIFICADOR_MULTI_EC")) {
			entradaClient.setIdentificadorMultiEC(intent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.IDENTIFICADOR_MULTI_EC"));
		}

		// Verifica se possui dados extras de split e os configura
		boolean splitInvalido = false;
		// A parse error is logged and only flagged here; the flag is checked later, when the
		// server call is chosen.
		if (intent.hasExtra("ctfclient.SPLIT_PAGAMENTO")) {
			loggerSDK.info("Possui dados extras de SPLIT");
			String split_pagamento = intent.getStringExtra("ctfclient.SPLIT_PAGAMENTO");
			SplitPagamentoParser splitPagamentoParser = new SplitPagamentoParser(entradaClient);
			try {
				splitPagamentoParser.parse(split_pagamento);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
				loggerSDK.error("Erro splitPagamentoParser.parse", e);
				splitInvalido = true;
			}
		} else {
			loggerSDK.info("Sem dados de SPLIT");
		}

		if (intent.hasExtra("ctfclient.PERMITE_DIGITACAO")) {
			// The extra is inverted: true allows typing and so disables nothing, and false
			// disables typing; without the extra the converter's value stays.
			entradaClient.setDesabilitaDigitacao(!intent.getBooleanExtra("ctfclient.PERMITE_DIGITACAO", true));
		}

		if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.DOCUMENTO")) {
			entradaClient.setNumeroCupom(intent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.DOCUMENTO"));
		}

		MinoniaPhone minoniaPhone = null;
		if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.TELEFONE")) {
			// Each part of the phone is copied only when non-null. The same object is reused to
			// build the phone output for codes 283 and 174.
			minoniaPhone = intent.getParcelableExtra("br.com.minonia.mobile.ctfclient.intent.extra.TELEFONE");
			if (minoniaPhone != null) {
				if (minoniaPhone.getDdd() != null) {
					entradaClient.setDdd(minoniaPhone.getDdd());
				}
				if (minoniaPhone.getNumber() != null) {
					entradaClient.setTelefone(minoniaPhone.getNumber());
				}
				if (minoniaPhone.getOperator() != null) {
					entradaClient.setCodigoOperadoraTelefonia(minoniaPhone.getOperator());
				}
			}
		}

		// Debit operations get an authorizer type: "7" for booklet payments, whose operation is
		// also changed to 101, and "9" for others. The stored row records the changed code because
		// it reads entradaClient.getOperacao().
		if (OperacaoUtil.isDebito(entradaClient.getOperacao())) {
			if (OperacaoUtil.isPagamentoCarne(entradaClient.getOperacao())) {
				entradaClient.setOperacao(101);
				entradaClient.setTipoAutorizadoraAlfa("7");
			} else {
				entradaClient.setTipoAutorizadoraAlfa("9");
			}
		}

		// The origin is set only when a configuration exists: POS_TEF for POS integration, MOBILE
		// otherwise.
		if (confCTFClientAndroidHandler.getConfCTFClient() != null) {
			if (confCTFClientAndroidHandler.getConfCTFClient().isIntegracaoPOSTefDigital()) {
				entradaClient.setCodigoOrigemTransacao(OrigemTransacaoEnum.POS_TEF.getId());
			} else {
				entradaClient.setCodigoOrigemTransacao(OrigemTransacaoEnum.MOBILE.getId());
			}
		}

		ContentValues valoresTransacao = new ContentValues();
		BigDecimal valor;
		// VALOR is an amount in cents as a string: "1050" becomes 10.50. When it is absent or
		// empty, the row stores 0 and no transaction value is sent.
		String valorStr = intent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.VALOR");
		if (valorStr != null && !"".equals(valorStr)) {
			valor = new BigDecimal(valorStr);
			/* Ajusta posicao decimal */
			valor = valor.movePointLeft(2);
			entradaClient.setValorTransacao(valor);
		} else {
			valor = new BigDecimal("0");
		}
		// Zero installments are recorded in the row but not sent; the row value is overwritten
		// later from the response.
		int parcelas = intent.getIntExtra("br.com.minonia.mobile.ctfclient.intent.extra.PARCELAS", 0);
		valoresTransacao.put("parcelas", parcelas);
		if (parcelas != 0) {
			entradaClient.setNumeroParcelas(parcelas);
		}

		// The reference date uses the six-character ddMMyy pattern, not the 12-character one. A
		// parse failure is only logged and leaves the date unset.
		String dataReferencia = intent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.DATA_REFERENCIA");
		if (dataReferencia != null && !"".equals(dataReferencia)) {
			SimpleDateFormat sdfData = new SimpleDateFormat("ddMMyy", Locale.getDefault());
			try {
				entradaClient.setDataReferencia(sdfData.parse(dataReferencia));
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
		}

		// The NSU is sent only when it is positive; an absent extra reads as 0 and is skipped.
		int nsuCTF = intent.getIntExtra("br.com.minonia.mobile.ctfclient.intent.extra.NSU_CTF", 0);
		if (nsuCTF > 0) {
			entradaClient.setNsuCTF(nsuCTF);
		}

		if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.CODIGO_TABELA")) {
			entradaClient.setCodigoTabela(intent.getIntExtra("br.com.minonia.mobile.ctfclient.intent.extra.CODIGO_TABELA", 0));
		}

		if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.VALOR_ENTRADA")) {
			String valorEntradaStr = intent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.VALOR_ENTRADA");
			if (valorEntradaStr != null && !"".equals(valorEntradaStr)) {
				// The entry value is also in cents: "500" becomes 5.00.
				entradaClient.setValorEntrada(new BigDecimal(valorEntradaStr).movePointLeft(2));
			}
		}

		if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.VALOR_PARCELA")) {
			String valorParcelaStr = intent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.VALOR_PARCELA");
			if (valorParcelaStr != null && !"".equals(valorParcelaStr)) {
				// The installment value is converted from cents the same way.
				entradaClient.setValorParcela(new BigDecimal(valorParcelaStr).movePointLeft(2));
			}
		}

		if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.CARTAO")) {
			entradaClient.setNumeroCartao(intent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.CARTAO"));
		}

		if (!this.confCTFClientAndroidHandler.isCompraSaque()) {
			// Se na tela de configuração do CTFClient a opção de compra saque estiver
			// desabilitada, usar valor de saque "0" na requisição ao CTF Server
			entradaClient.setValorSaque(new BigDecimal(0));
		}

		DateFormat formatoData = new SimpleDateFormat(DATA_REFERENCIA_FORMAT, Locale.getDefault());

		// The row is inserted as "EA" with the requested operation, value and current time before
		// the server is contacted. The same ContentValues are then filled with the results and
		// reused for the final update.
		valoresTransacao.put("status", "EA");
		valoresTransacao.put("cod_operacao_ctfclient", entradaClient.getOperacao());
		valoresTransacao.put("valor", valor.doubleValue());
		valoresTransacao.put("data", formatoData.format(new Date()));

		long idTransacao = 0;
		// Without a database the id stays 0, and that 0 is returned as the ID extra.
		if (db != null) {
			idTransacao = db.insertTransacao(valoresTransacao);
		}

		String status;
		SaidaCTFClient saida;
		CTFClientHandlerLogger ctfClientHandlerLogger = new CTFClientHandlerLogger();
		// Input and terminal are logged before the call and the output after it.
		ctfClientHandlerLogger.entradaClient(entradaClient);
		ctfClientHandlerLogger.IdentifierTerminal(terminal);
		// Any exception from the server call becomes return code 20, error "5331", so the code
		// below always has a result to read. A split that did not parse is refused with error
		// "5307" (invalid data) without calling the server.
		try {
			if (splitInvalido) {
				saida = new SaidaCTFClient(20, "5307", "DADOS INVALIDOS");
			} else if (this.consultaTransacao) {
				saida = this.ctfClient.efetuarConsulta(terminal, entradaClient);
			} else if (this.consultaTransacaoID != null) {
				saida = this.ctfClient.efetuarTransacao(terminal, entradaClient, this.consultaTransacaoID);
			} else {
				saida = this.ctfClient.efetuarTransacao(terminal, entradaClient);
			}
		} catch (Exception e) {
			Log.e(TAG, "Erro ao efetuar transação", e);
			loggerSDK.error("Erro ao efetuar transação", e);
			saida = new SaidaCTFClient(20, "5331", "Tente novamente");
		}
		ctfClientHandlerLogger.saidaClient(saida);

		// Messages are joined with ";" for the row, so ["A", "B"] becomes "A;B". The flag is set
		// after the first element, so the separator goes only between elements.
		String[] mensagemCTF = saida.getMensagemCTF();

		if (mensagemCTF != null) {
			boolean primeiro = false;
			StringBuilder msg = new StringBuilder();
			for (String mensagem : mensagemCTF) {
				if (primeiro) {
					msg.append(";");
				}
				primeiro = true;
				msg.append(mensagem);
			}
			valoresTransacao.put("display", msg.toString());
		}

		// Return 0 gives "CF" for queries and "AP" otherwise, and only then are receipts copied
		// into the response.
		if (saida.getCodigoRetorno() == 0) {
			if (this.consultaTransacao) {
				status = "CF";
			} else {
				status = "AP";
			}
			valoresTransacao.put("status", status);
			CupomUtil.recuperaCupons(outputIntent, entradaClient, saida);
			if (saida.getCodigoAprovacao() != null) {
				valoresTransacao.put("cod_aprovacao", saida.getCodigoAprovacao());
			}
		} else {
			status = "NG";
			valoresTransacao.put("status", status);
			// A refusal with no server message gets the localized denial text, both in the
			// response display and in the row.
			if (mensagemCTF == null || mensagemCTF.length == 0) {
				mensagemCTF = new String[1];
				mensagemCTF[0] = this.context.getString(R.string.transacao_negada);
				valoresTransacao.put("display", this.context
						.getString(R.string.transacao_negada));
			}
		}

		valoresTransacao.put("cod_retorno", saida.getCodigoRetorno());
		if (saida.getCodigoErro() != null) {
			valoresTransacao.put("cod_erro", saida.getCodigoErro());
		}

		if (saida.getCodigoRespAutorizadora() != null) {
			valoresTransacao.put("cod_resp", saida.getCodigoRespAutorizadora());
		}

		// NSU values are stored even when the server did not fill them.
		valoresTransacao.put("nsu_ctf", saida.getNsuCTF());

		valoresTransacao.put("nsu_autorizadora", saida.getNsuAutorizadora());

		valoresTransacao.put("parcelas", saida.getNumeroParcelas());

		if (saida.getNumeroCartao() != null) {
			valoresTransacao.put("cartao", saida.getNumeroCartao());
		}

		if (saida.getCodigoTransacaoCTF() != null) {
			// The codes "2N" and "2M" are kept out of cod_operacao_ctf; any other code is stored.
			if (!"2N".equals(saida.getCodigoTransacaoCTF()) && !"2M".equals(saida.getCodigoTransacaoCTF())) {
				valoresTransacao.put("cod_operacao_ctf", saida.getCodigoTransacaoCTF());
			}
		}

		// The total is preferred over the transaction value, each used only when above zero, and
		// converted back to cents: 10.50 becomes "1050". If neither is positive, the response has
		// no VALOR and the row keeps the requested value.
		if (saida.getValorTotal() != null && saida.getValorTotal().doubleValue() > 0) {
			valoresTransacao.put("valor", saida.getValorTotal().doubleValue());
			outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.VALOR", saida.getValorTotal().movePointRight(2).toString());
		} else if (saida.getValorTransacao() != null && saida.getValorTransacao().doubleValue() > 0) {
			valoresTransacao.put("valor", saida.getValorTransacao()
					.doubleValue());
			outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.VALOR", saida.getValorTransacao().movePointRight(2)
					.toString());
		}

		if (saida.getNumeroParcelas() > 0) {
			valoresTransacao.put("parcelas", saida.getNumeroParcelas());
			outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.PARCELAS", saida.getNumeroParcelas());
		}

		if (saida.getHorarioTransacao() != null) {
			// The server time replaces the insertion time in the row and becomes DATA_HORA, in the
			// 12-character pattern that NSU confirmation later parses.
			String dataTrans = formatoData.format(saida.getHorarioTransacao());
			valoresTransacao.put("data", dataTrans);
			outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.DATA_HORA", dataTrans);
		}

		if (saida.getNomeBandeiraProduto() != null) {
			valoresTransacao.put("bandeira", saida.getNomeBandeiraProduto());
			outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.BANDEIRA", saida.getNomeBandeiraProduto());
		}

		if (saida.getNomeRedeAdquirente() != null) {
			outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.REDE", saida.getNomeRedeAdquirente());
		}

		String operacaoCTF = saida.getCodigoTransacaoCTF();
		String operacaoCTFClient;

		// The description comes from the server's transaction code when it is non-blank, and
		// otherwise from the client operation code.
		if (operacaoCTF != null && !"".equals(operacaoCTF.trim())) {
			Resources resources = this.context.getResources();
			operacaoCTFClient = OperacaoUtil.getOperacaoCTF(resources, operacaoCTF);
		} else {
			Resources resources = this.context.getResources();
			operacaoCTFClient = OperacaoUtil.getOperacaoCTFClient(resources, entradaClient
					.getOperacao());
		}

		// A query id is returned only in query mode and only when positive; sent back later as
		// CONSULTA_ID, it selects the id-carrying call in a later run.
		if (this.consultaTransacao && saida.getIdentConsulta() > 0) {
			outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.CONSULTA_ID", saida.getIdentConsulta());
		}

		// These request flags are echoed only when the request carried them.
		if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.VERSAO_SDK")) {
			outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.VERSAO_SDK", intent.getIntExtra("br.com.minonia.mobile.ctfclient.intent.extra.VERSAO_SDK", 0));
		}
		if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.FLAG_CONSULTA")) {
			outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.FLAG_CONSULTA", intent.getBooleanExtra(
					"br.com.minonia.mobile.ctfclient.intent.extra.FLAG_CONSULTA", Boolean.FALSE));
		}
		if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.CONFIRMACAO_AUTOMATICA")) {
			outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.CONFIRMACAO_AUTOMATICA", intent.getBooleanExtra(
					"br.com.minonia.mobile.ctfclient.intent.extra.CONFIRMACAO_AUTOMATICA", true));
		}
		if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.CONFIRMACAO_REMOTA")) {
			outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.CONFIRMACAO_REMOTA", intent.getBooleanExtra(
					"br.com.minonia.mobile.ctfclient.intent.extra.CONFIRMACAO_REMOTA", false));
		}

		if (intent.hasExtra("ctfclient.SPLIT_PAGAMENTO")) {
			// Marketplace and payment ids are returned only for split requests and only when the
			// server filled them.
			if (saida.getSplitPagamentoMktTransactionID() != null) {
				outputIntent.putExtra("ctfclient.MARKETPLACE_ID",
						saida.getSplitPagamentoMktTransactionID());
			}
			if (saida.getSplitPagamentoPaymentID() != null) {
				outputIntent.putExtra("ctfclient.PAYMENT_ID", saida.getSplitPagamentoPaymentID());
			}
		}

		// NUM_TRANS, ID and STATUS let finalizaTransacao and the caller match this response to its
		// row.
		outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.NUM_TRANS", numeroTransacao);
		outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.ID", idTransacao);
		outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.STATUS", status);
		outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.DESCRICAO_TRANSACAO", operacaoCTFClient);
		outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_TRANSACAO", intent.getIntExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_TRANSACAO",
				0));
		outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_RETORNO", saida.getCodigoRetorno());
		outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_APROVACAO", saida.getCodigoAprovacao());
		outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_ERRO", saida.getCodigoErro());
		outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.DISPLAY", mensagemCTF);
		outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.NSU_CTF", saida.getNsuCTF());
		outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.NSU_AUTORIZADORA", saida.getNsuAutorizadora());
		outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.CARTAO", saida.getNumeroCartao());
		outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_RESP_AUTORIZADORA", saida.getCodigoRespAutorizadora());
		outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.TERMINAL",
				saida.getEstabelecimento() + saida.getLoja() + saida.getTerminal());
		outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.AUTORIZADORA", saida.getCodigoAutorizadora());
		outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.CODIGO_TRANSACAO_CTF", saida.getCodigoTransacaoCTF());
		outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.DADOS_COMPLEMENTARES_TEF", saida.getDadosComplementaresTef());

		// The code checked here was read before the debit remapping above. For 283 the phone
		// operator comes from the authorizer code; for 174 it comes from the purchase response.
		if (operacao == 283) {
			RespostaConsultaTelefoneCreditoDigital respostaConsultaTelefoneCreditoDigital = saida.getRespostaConsultaTelefoneCreditoDigital();
			if (respostaConsultaTelefoneCreditoDigital != null) {
				if (minoniaPhone == null) {
					minoniaPhone = new MinoniaPhone();
				}
				minoniaPhone.setDdd(respostaConsultaTelefoneCreditoDigital.getDdd());
				minoniaPhone.setNumber(respostaConsultaTelefoneCreditoDigital.getTelefone());
				minoniaPhone.setOperator(saida.getCodigoAutorizadora());
				outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.TELEFONE", minoniaPhone);
			}
		} else if (operacao == 174) {
			RespostaCompraCreditoDigital respostaCompraCreditoDigital = saida.getRespostaCompraCreditoDigital();
			if (respostaCompraCreditoDigital != null) {
				if (minoniaPhone == null) {
					minoniaPhone = new MinoniaPhone();
				}
				minoniaPhone.setDdd(respostaCompraCreditoDigital.getDdd());
				minoniaPhone.setNumber(respostaCompraCreditoDigital.getTelefone());
				minoniaPhone.setOperator(respostaCompraCreditoDigital.getCodigoOperadora());
				outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.TELEFONE", minoniaPhone);
			}
		}

		if (saida.getRespostaBypass() != null) {
			outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.DADOS_ADICIONAIS", saida.getRespostaBypass().getValue());
		}

		if (entradaClient.getIdentificadorMultiEC() != null) {
			outputIntent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.IDENTIFICADOR_MULTI_EC", entradaClient.getIdentificadorMultiEC());
		}

		if (saida.getRespostaConsultaEstabelecimentosMultiEC() != null) {
			RespostaConsultaEstabelecimentosMultiEC respostaConsultaEstabelecimentosMultiEC = saida.getRespostaConsultaEstabelecimentosMultiEC();
			// Merchant entries are converted and returned only when the list is non-empty.
			if (respostaConsultaEstabelecimentosMultiEC.getListEstabelecimentosComerciais() != null
				&& respostaConsultaEstabelecimentosMultiEC.getListEstabelecimentosComerciais().size() >0) {
				List<MinoniaMerchantMultiEC> listMinoniaMerchantMultiEC = new ArrayList<>();
				for (EstabelecimentoMultiECResposta obj : respostaConsultaEstabelecimentosMultiEC.getListEstabelecimentosComerciais()) {
					listMinoniaMerchantMultiEC.add(new MinoniaMerchantMultiEC(
								obj.getEstabelecimento(),
								obj.getLoja(),
								obj.getDescricao(),
								obj.getIdentificadorEstabelecimento()
						));
				}
				outputIntent.putParcelableArrayListExtra("br.com.minonia.mobile.ctfclient.intent.extra.LIST_MERCHANT_MULTI_EC", (ArrayList<? extends Parcelable>) listMinoniaMerchantMultiEC);
			}
		}
		if (db != null) {
			// A single update writes every result gathered above into the row inserted before the
			// call.
			db.updateTransacao(idTransacao, valoresTransacao);
		}

		SaidaCTFClientConverter converterSaidaCTFClient = new SaidaCTFClientConverter();
		// The converter runs after every extra above has been set.
		converterSaidaCTFClient.preencherExtrasSaida(saida, outputIntent);

		TransacaoCTFClient transacao = new TransacaoCTFClient();
		transacao.id = idTransacao;
		transacao.requisicao = intent;
		transacao.resposta = outputIntent;

		return transacao;
	}

	/**
	 * Confirma a pre-venda.
	 *
	 * @param terminal        terminal
	 * @param transacaoCTFClient transacao
	 * @param db              banco de dados
	 */
	private boolean confirmacaoPreVenda(IdentTerminal terminal, TransacaoCTFClient transacaoCTFClient, DatabaseHelper db) {

		// The request carries only a date, the number 1 and the pre-sale confirmation operation;
		// it carries no NSU or value.
		EntradaCTFClient entrada = new EntradaCTFClient();
		entrada.setDataAbertura(new Date());
		entrada.setNumeroTransacao(1);
		entrada.setOperacao(OperationEnum.OP_CONFIRMACAO_PRE_VENDA.getKey());

		SaidaCTFClient saida;
		ContentValues valoresTransacao = new ContentValues();
		saida = this.ctfClient.efetuarTransacao(terminal, entrada);

		int codigoRetorno = saida.getCodigoRetorno();
		// Both 0 and 13 count as success: the row and the response become "PD" and COD_RETORNO is
		// forced to 0. Any other code is copied with its error into the response, and the row is
		// left unchanged.
		if (codigoRetorno == 0
				|| codigoRetorno == 13) {
			valoresTransacao.put("status", "PD");
			db.updateTransacao(transacaoCTFClient.id, valoresTransacao);
			transacaoCTFClient.resposta.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_RETORNO", 0);
			transacaoCTFClient.resposta.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.STATUS", "PD");
			return true;
		}
		transacaoCTFClient.resposta.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_RETORNO", codigoRetorno);
		transacaoCTFClient.resposta.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_ERRO", saida.getCodigoErro());
		return false;
	}

	/**
	 * Confirma ou desfaz as transacoes.
	 *
	 * @param terminal        terminal
	 * @param transacoesCTFClient transacoes
	 * @param confirmacao     true se a transacao deve ser confirmada
	 * @param pendenteDesfazimento true se a confirmacao e remota
	 * @param db              banco de dados
	 */
	private void finalizaTransacao(IdentTerminal terminal, List<TransacaoCTFClient> transacoesCTFClient,
								   boolean confirmacao, boolean pendenteDesfazimento, DatabaseHelper db) {

		// Only transactions whose response STATUS is "AP" or "PD" are sent; "NG", "CF" or a
		// missing status are skipped.
		for (TransacaoCTFClient transacao : transacoesCTFClient) {
			String status = transacao.resposta.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.STATUS");
			/*
			 * verifica se a transacao ja foi aprovada durante o processo
			 */
			if (!"AP".equals(status) && !"PD".equals(status)) {
				continue;
			}

			Intent intent = transacao.requisicao;

			// Each transaction uses its own request number, so a service numbered 1 and its
			// payment numbered 2 are finalized separately.
			int numeroTransacao = intent.getIntExtra("br.com.minonia.mobile.ctfclient.intent.extra.NUM_TRANS", 0);

			EntradaCTFClient entrada = new EntradaCTFClient();
			SaidaCTFClient saida;
			ContentValues valoresTransacao = new ContentValues();
			entrada.setDataAbertura(new Date());
			entrada.setNumeroTransacao(numeroTransacao);

			// The operation is chosen as follows. Confirm with remote flag sends a pre-sale
			// confirmation and keeps "PD". Confirm of "PD" sends an NSU confirmation and confirm
			// of "AP" a plain confirmation, both giving "CF". Undo of "PD" sends an NSU undo and
			// undo of "AP" a plain undo, both giving "DF".
			String novoStatus = "PD";
			if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.IDENTIFICADOR_MULTI_EC")) {
				entrada.setIdentificadorMultiEC(intent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.IDENTIFICADOR_MULTI_EC"));
			}
			if (confirmacao) {
				if (pendenteDesfazimento) {
					entrada.setOperacao(OperationEnum.OP_CONFIRMACAO_PRE_VENDA.getKey());
				} else {
					if ("PD".equals(status)) {
						entrada.setOperacao(OperationEnum.OP_CONFIRMACAO_NSU_CTF.getKey());
						this.configuaraConfirmacaoDesfazimentoRemoto(intent, entrada);
					} else {
						entrada.setOperacao(OperationEnum.OP_CONFIRMACAO.getKey());
					}
					novoStatus = "CF";
				}
			} else {
				if ("PD".equals(status)) {
					entrada.setOperacao(OperationEnum.OP_DESFAZIMENTO_NSU_CTF.getKey());
					this.configuaraConfirmacaoDesfazimentoRemoto(intent, entrada);
				} else {
					entrada.setOperacao(OperationEnum.OP_DESFAZIMENTO.getKey());
				}
				novoStatus = "DF";
			}

			// No exception handling surrounds this call, so an exception stops the loop and
			// reaches run's catch.
			saida = this.ctfClient.efetuarTransacao(terminal, entrada);

			int codigoRetorno = saida.getCodigoRetorno();
			// Both 0 and 13 count as success; the response and the row take the new status.
			if (codigoRetorno == 0
					|| codigoRetorno == 13) {
				transacao.resposta.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_RETORNO", 0);
				transacao.resposta.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.STATUS", novoStatus);
				valoresTransacao.put("status", novoStatus);
			} else {
				Log.e(TAG, "Erro na finalizacao da transacao. cod_ret: "
						+ saida.getCodigoRetorno() + ", cod_erro: " + saida.getCodigoErro());

				// On failure, receipts and the approval code are removed so the caller does not
				// treat the transaction as settled. The row keeps its old status and records only
				// the error fields.
				transacao.resposta.removeExtra("br.com.minonia.mobile.ctfclient.intent.extra.CUPOM_CLIENTE");
				transacao.resposta.removeExtra("br.com.minonia.mobile.ctfclient.intent.extra.CUPOM_ESTABELECIMENTO");
				transacao.resposta.removeExtra("br.com.minonia.mobile.ctfclient.intent.extra.CUPOM_REDUZIDO");
				transacao.resposta.removeExtra("br.com.minonia.mobile.ctfclient.intent.extra.CUPOM_CLIENTE_REIMPRESSAO");
				transacao.resposta.removeExtra("br.com.minonia.mobile.ctfclient.intent.extra.CUPOM_ESTABELECIMENTO_REIMPRESSAO");
				transacao.resposta.removeExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_APROVACAO");
				transacao.resposta.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_RETORNO", saida.getCodigoRetorno());

				valoresTransacao.put("cod_retorno", saida.getCodigoRetorno());
				if (saida.getCodigoErro() != null) {
					transacao.resposta.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_ERRO", saida.getCodigoErro());
					valoresTransacao.put("cod_erro", saida.getCodigoErro());
				} else {
					transacao.resposta.removeExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_ERRO");
				}

				// The old display is removed and replaced only when the finalization returned
				// messages.
				transacao.resposta.removeExtra("br.com.minonia.mobile.ctfclient.intent.extra.DISPLAY");
				String[] mensagemCTF = saida.getMensagemCTF();
				if (mensagemCTF != null && mensagemCTF.length > 0) {
					boolean primeiro = false;
					StringBuilder msg = new StringBuilder();
					for (String mensagem : mensagemCTF) {
						if (primeiro) {
							msg.append(";");
						}
						primeiro = true;
						msg.append(mensagem);
					}
					transacao.resposta.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.DISPLAY", mensagemCTF);
					valoresTransacao.put("display", msg.toString());
				}
			}

			// The row is updated even when only error fields changed.
			db.updateTransacao(transacao.id, valoresTransacao);
		}
	}

	/**
	 * Configura a confirmacao do desfazimento remoto da transacao.
	 *
	 * @param intent  intent
	 * @param entrada entrada
	 */
	private void configuaraConfirmacaoDesfazimentoRemoto(Intent intent, EntradaCTFClient entrada) {
		// The NSU and date come from the request intent; on the "PD" path runCTFClient copied them
		// there from the stored row.
		if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.NSU_CTF")) {
			int nsuCTF = intent.getIntExtra("br.com.minonia.mobile.ctfclient.intent.extra.NSU_CTF", 0);
			entrada.setNsuCTF(nsuCTF);
		}

		if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.DATA_HORA")) {
			try {
				// The date is parsed with the same 12-character pattern used to write it. A
				// failure is logged and leaves the reference date unset, while the NSU set above
				// is still sent.
				DateFormat formatoData = new SimpleDateFormat(DATA_REFERENCIA_FORMAT, Locale.getDefault());
				String data = intent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.DATA_HORA");
				entrada.setDataReferencia(formatoData.parse(data));
			} catch (Exception e) {
				Log.e(TAG, "erro na formatacao da data de confirmacao. " + e.getMessage());
			}
		}
	}

	/**
	 * Executa reimpressao dos ultimos comprovantes.
	 *
	 * @param intent  requisicao
	 */
	private TransacaoCTFClient reimpressaoUltimosComprovantes(Intent intent) {
		TransacaoCTFClient transacao = new TransacaoCTFClient();
		transacao.requisicao = intent;

		Intent respostaTransacao = new Intent();
		transacao.resposta = respostaTransacao;

		try {
			// The waiting screen goes straight to the peripheral controller with a 1500 ms delay,
			// not through the Handler.
			LayoutDisplay layoutDisplay = new LayoutDisplay("AGUARDE");
			layoutDisplay.setDelay(1500L);
			this.perifericos.imprimeDisplay(layoutDisplay);

			int i = 1;
			boolean encontrou;
			List<MinoniaReceipt> listMinoniaReceipt = new ArrayList<>();

			// Receipt pairs are read for indexes 1, 2, 3 and on, with "CUPOMCTF.4" as the first
			// copy and "CUPOMCTF.3" as the second. The loop stops at the first index where both
			// are null, and a pair with one copy missing is still added. With indexes 1 and 2
			// stored, the list holds 2 receipts.
			do {
				encontrou = false;
				String[] cupomVia1 = CupomUtil.getCupom(context, "CUPOMCTF.4", i);
				String[] cupomVia2 = CupomUtil.getCupom(context, "CUPOMCTF.3", i);

				if (cupomVia1 != null || cupomVia2 != null) {
					encontrou = true;
				} else {
					break;
				}

				MinoniaReceipt minoniaReceipt = new MinoniaReceipt(cupomVia1, cupomVia2);
				listMinoniaReceipt.add(minoniaReceipt);

				i++;
			} while (encontrou);

			// An empty list still reports success with code 0.
			respostaTransacao.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_RETORNO", 0);
			respostaTransacao.putParcelableArrayListExtra("ctfclient.REPRINT_LIST", (ArrayList<? extends Parcelable>) listMinoniaReceipt);
		} catch (Exception e) {
			// Any exception replaces the answer with return 20, error "5331" and a retry message,
			// and no list is returned.
			respostaTransacao.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_RETORNO", 20);
			respostaTransacao.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_ERRO", "5331");
			respostaTransacao.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.DISPLAY", new String[] {"TENTE NOVAMENTE"});
			Log.e(TAG, e.getMessage(), e);
		}

		return transacao;
	}

}
