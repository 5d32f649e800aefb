package br.com.talrezo.sunmi.ppcomp;

import android.content.Context;
import android.util.Log;

import br.com.talrezo.sunmi.bibliotecapinpad.InterfaceUsuarioPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.PPCompAndroid;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.abecs.output.AbecsFinishExecOutput;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.abecs.output.AbecsGetRespOutput;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.abecs.output.AbecsLookRespOutput;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Utils;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Implementação do PPComp da Setis para SUNMI.
 */
public class PPCompImplementation implements PPCompAndroid {
	private static Context mContext = null;
	private SunmiKernel mSMPayKernel = SunmiKernel.getInstance();
	private static boolean gfAbortCmd = false;
	private static volatile boolean gfExecCmd = false;
	private static boolean gfLoadLibrary = false;

	public static boolean isGfAbortCmd() {
		return gfAbortCmd;
	}

	public static boolean getLoadLibrary() {
		return gfLoadLibrary;
	}

	static {
		try {
			// The result is kept in gfLoadLibrary instead of failing class loading, so callers can
			// check getLoadLibrary before using any native method.
			System.loadLibrary("PPCompp2-v1.40");
			gfLoadLibrary = true;
		} catch (UnsatisfiedLinkError e) {
			gfLoadLibrary = false;
		}
	}

	PPCompImplementation(Context context) {
		mContext = context;
		// The context is stored statically and shared with PINplug before initBC, so native code
		// and getFile can use it; a later instance replaces it for all.
		PINplug.setContext(mContext);
		initBC();
	}

	/**
	 * Registra a Interface de CallBacks para Mensagens e Captura de Dados
	 *
	 * @param iintf Interface com CallBack
	 */

	public void setListener(IPPCompListener iintf) {
		br.com.talrezo.sunmi.ppcomp.UI.setListener(iintf);
	}

	/**
	 * Permite registrar o objeto vindo da Aplicação que implemente as Interfaces
	 * de Comunicação com o Usuário
	 * @param interfacePinpad Interface Usuário Pinpad
	 */

	@Override
	public void setInterfacePinpad(InterfaceUsuarioPinpad interfacePinpad) {
		br.com.talrezo.sunmi.ppcomp.UI.setInterface(interfacePinpad);
	}

	/**
	 * Função para log
	 */
	private static class PPCOMPLog {
		private static String logTag = "PPCOMP-JAVA";
		private static StringBuilder logLevel = new StringBuilder();

		static void setLevel(char level) {
			if (level == '+') {
				logLevel.append('\t');
			}
			if (level == '-') {
				// Removes one indentation tab; calling it with no '+' before it throws because the
				// builder is empty.
				logLevel.deleteCharAt(0);
			}
		}

		protected static void show(String msg, Object... args) {
		}

		protected static void showHex(String msg, byte[] buffer, int size) {
		}

		private static String bytes2HexStr(byte[] buffer) {
			StringBuilder sb = new StringBuilder();
			String stmp;

			for (byte b : buffer) {
				// Masking with 0xFF drops sign extension so negative bytes print as two digits,
				// for example -1 becomes "ff" and then "FF".
				stmp = Integer.toHexString(b & 0xFF);
				// Pads single-digit values so each byte always takes two characters: 0x0A becomes
				// "0A".
				if (stmp.length() == 1) sb.append("0");
				sb.append(stmp);
			}

			return sb.toString().toUpperCase();
		}
	}

	/**
	 * Conecta serviço do SMPay
	 * @return zero em caso de sucesso, ou outro valor em caso de erro
	 */
	public int connectPayService() {
		// Returns at once when already connected, so every entry point can call this before each
		// operation without reconnecting.
		if (mSMPayKernel.isSMPConnected()) return 0;

		PPCOMPLog.show("<connectPayService>");
		PPCOMPLog.setLevel('+');

		int ret = mSMPayKernel.connectPayService(mContext);

		PPCOMPLog.show("<connectPayService - ret = [%d]>", ret);
		// On failure this returns before the matching setLevel('-'), leaving the log indentation
		// one level deeper.
		if (ret != 0) return ret;

		PPCOMPLog.setLevel('-');
		PPCOMPLog.show("<connectPayService>");

		return 0;
	}

	/**
	 * Desconecta serviço do SMPay
	 * @return zero em caso de sucesso, ou outro valor em caso de erro
	 */
	public int disconnectPayService() { return mSMPayKernel.disconnectPayService(); }

	/**
	 * Função que chama as funções nativas do PPCOMP.
	 * @param msg Comando
	 * @param inBuffer Entrada
	 * @param outBuffer Saida
	 * @return Erro
	 */
	private int ppcompMsg(int msg, byte[] inBuffer, byte[] outBuffer) {
		// Every ordinary command clears a previous abort first, so a stale abort flag never
		// cancels the next command; PP_Abort bypasses this wrapper so its own flag survives.
		gfAbortCmd = false;

		return ppcompMsgFunc(msg, inBuffer, outBuffer);
	}

	/**
	 * Conecta o serviço de pagamento, registra a interface do usuário e abre o PP.
	 *
	 * @param interfacePinpad Interface Usuário Pinpad
	 * @return Resposta
	 */
	@Override
	public int PP_Open(InterfaceUsuarioPinpad interfacePinpad) {

		PPCOMPLog.show("</PP_Open>");

		int ret = connectPayService();
		if (ret != 0) return ret;

		br.com.talrezo.sunmi.ppcomp.UI.setInterface(interfacePinpad);
		// Connects and registers the user interface before opening, so the open command runs with
		// both in place.
		return ppcompMsg(MSG.J_MSG_OPN.ordinal(), null, null);
	}

	/**
	 * Gera um dado criptografado.
	 *
	 * @param input  Dados de entrada
	 * @param outBuffer Buffer de saída
	 * @return Resposta (0=OK/Sucesso outros=Ver Tabela de Retorno)
	 */
	@Override
	public int PP_EncryptBuffer(String input, byte[] outBuffer) {
		String format = "</PP_EncryptBuffer - input = [%s] - output = [%s] - ret = [%d]>";
		int ret = ppcompMsg(MSG.J_MSG_ENC.ordinal(), input.getBytes(StandardCharsets.ISO_8859_1), outBuffer);

		PPCOMPLog.show(format, input, PPCOMPLog.bytes2HexStr(outBuffer), ret);
		return ret;
	}

	/**
	 * Inicializa o processo de carga de tabelas
	 *
	 * @param inbuf Tabela Inicial
	 * @return Resposta
	 */
	@Override
	public int PP_TableLoadInit(String inbuf) {
		String format = "</PP_TableLoadInit - input = [%s] - ret = [%d]>";
		int ret = ppcompMsg(MSG.J_MSG_TLI.ordinal(), inbuf.getBytes(StandardCharsets.ISO_8859_1), null);

		PPCOMPLog.show(format, inbuf, ret);
		return ret;
	}

	/**
	 * Carrega um registro da Tabela
	 *
	 * @param inbuf Dados
	 * @return Resultado
	 */
	@Override
	public int PP_TableLoadRec(String inbuf) {
		String format = "</PP_TableLoadRec - input = [%s] - ret = [%d]>";
		int ret = ppcompMsg(MSG.J_MSG_TLR.ordinal(), inbuf.getBytes(StandardCharsets.ISO_8859_1), null);

		PPCOMPLog.show(format, inbuf, ret);
		return ret;
	}

	/**
	 * Finaliza a carga da Tabela
	 *
	 * @return Resultado
	 */
	@Override
	public int PP_TableLoadEnd() {
		String format = "</PP_TableLoadEnd - ret = [%d]>";
		int ret = ppcompMsg(MSG.J_MSG_TLE.ordinal(), null, null);

		PPCOMPLog.show(format, ret);
		return ret;
	}

	// Abecs Commands Request

	/**
	 * Solicita a leitura do cartão.
	 *
	 * @param input  Dados de entrada
	 * @return Resultado
	 */
	@Override
	public int PP_StartGetCard(String input) {
		String format = "</PP_StartGetCard - input = [%s] - ret = [%d]>";
		int ret = ppcompMsg(MSG.J_MSG_SGC.ordinal(), input.getBytes(StandardCharsets.ISO_8859_1), null);

		PPCOMPLog.show(format, input, ret);
		return ret;
	}
	// Abecs Answer Commands
	/**
	 * @param outBuffer Buffer de saída
	 * @return Resposta
	 */
	@Override
	public int PP_GetCard(byte[] outBuffer) {
		String format = "</PP_GetCard - output = [%s] - ret = [%d]>";
		int ret = ppcompMsg(MSG.J_MSG_GC.ordinal(), null, outBuffer);

		PPCOMPLog.show(format, PPCOMPLog.bytes2HexStr(outBuffer), ret);
		return ret;
	}

	/**
	 * Digitação de senha.
	 *
	 * @param input  Dados de entrada
	 * @return Resposta
	 */
	@Override
	public int PP_StartGetPIN(String input) {
		String format = "</PP_StartGetPIN - input = [%s] - ret = [%d]>";
		int ret = ppcompMsg(MSG.J_MSG_SGP.ordinal(), input.getBytes(StandardCharsets.ISO_8859_1), null);

		PPCOMPLog.show(format, input, ret);
		return ret;
	}
	// Abecs Answer Commands
	/**
	 * @param outBuffer Buffer de saída
	 * @return Resposta
	 */
	@Override
	public int PP_GetPIN(byte[] outBuffer) {
		String format = "</PP_GetPIN - output = [%s] - ret = [%d]>";
		int ret = ppcompMsg(MSG.J_MSG_GP.ordinal(), null, outBuffer);

		PPCOMPLog.show(format, PPCOMPLog.bytes2HexStr(outBuffer), ret);
		return ret;
	}
	/**
	 * Espera não Bloqueante de evento
	 *
	 * @param input  Dados de entrada
	 * @return Resposta
	 */
	@Override
	public int PP_StartCheckEvent(String input) {
		String format = "</PP_StartCheckEvent - input = [%s] - ret = [%d]>";
		int ret = ppcompMsg(MSG.J_MSG_SCE.ordinal(), input.getBytes(StandardCharsets.ISO_8859_1), null);

		PPCOMPLog.show(format, input, ret);
		return ret;
	}
	// Abecs Answer Commands
	/**
	 * @param outBuffer Buffer de saída
	 * @return Resposta
	 */
	@Override
	public int PP_CheckEvent(byte[] outBuffer) {
		String format = "</PP_CheckEvent - output = [%s] - ret = [%d]>";
		int ret = ppcompMsg(MSG.J_MSG_CE.ordinal(), null, outBuffer);

		PPCOMPLog.show(format, PPCOMPLog.bytes2HexStr(outBuffer), ret);
		return ret;
	}

	/**
	 * Inicia o processamento do chip.
	 *
	 * @param input Dados de entrada
	 * @return Resposta
	 */
	@Override
	public int PP_StartGoOnChip(String input) {
		String format = "</PP_StartGoOnChip - input = [%s] - ret = [%d]>";
		int ret = ppcompMsg(MSG.J_MSG_SGO.ordinal(), input.getBytes(StandardCharsets.ISO_8859_1), null);

		PPCOMPLog.show(format, input, ret);
		return ret;
	}
	// Abecs Answer Commands
	/**
	 * @param outBuffer Buffer de saída
	 * @return Resposta
	 */
	@Override
	public int PP_GoOnChip(byte[] outBuffer) {
		String format = "</PP_GoOnChip - output = [%s] - ret = [%d]>";
		int ret = ppcompMsg(MSG.J_MSG_GO.ordinal(), null, outBuffer);

		PPCOMPLog.show(format, PPCOMPLog.bytes2HexStr(outBuffer), ret);
		return ret;
	}

	/**
	 * Método utilizado para solicitar execução de algum comando Abecs.
	 *
	 * @param input  Dados de entrada
	 * @return zero em caso de sucesso, ou outro valor em caso de erro.
	 */
	@Override
	public int PP_StartCmdGen(String input) {
		String format = "</PP_StartCmdGen - input = [%s] - ret = [%d]>";
		int ret = ppcompMsg(MSG.J_MSG_SGM.ordinal(), input.getBytes(StandardCharsets.ISO_8859_1), null);
		PPCOMPLog.show(format, input, ret);
		return ret;
	}
	// Abecs Answer Commands
	/**
	 * @param outBuffer Buffer de saída
	 * @return Resposta
	 */
	@Override
	public int PP_CmdGen(byte[] outBuffer) {
		String format = "</PP_CmdGen - output = [%s] - ret = [%d]>";
		int ret = ppcompMsg(MSG.J_MSG_GCM.ordinal(), null, outBuffer);

		PPCOMPLog.show(format, PPCOMPLog.bytes2HexStr(outBuffer), ret);
		return ret;
	}

	/**
	 * Fecha o PP.
	 *
	 * @return Resposta
	 */
	@Override
	public int PP_Close() {
		String format = "</PP_Close ret = [%d]>";
		// The close command receives a fixed buffer of spaces encoded with the platform default
		// charset.
		int ret = ppcompMsg(MSG.J_MSG_CLO.ordinal(), "                                ".getBytes(), null);

		PPCOMPLog.show(format, ret);
		return ret;
	}

	/**
	 * Troca diretamente uma mensagem APDU com o chip
	 *
	 * @param input  Dados de entrada
	 * @return Resposta
	 */
	@Override
	public int PP_StartChipDirect(String input) {
		String format = "</PP_StartChipDirect - input = [%s] - ret = [%d]>";
		int ret = ppcompMsg(MSG.J_MSG_SCD.ordinal(), input.getBytes(StandardCharsets.ISO_8859_1), null);

		PPCOMPLog.show(format, input, ret);
		return ret;
	}
	// Abecs Answer Commands
	/**
	 * @param outBuffer Buffer de saída
	 * @return Resposta
	 */
	@Override
	public int PP_ChipDirect(byte[] outBuffer) {
		String format = "</PP_ChipDirect - output = [%s] - ret = [%d]>";
		int ret = ppcompMsg(MSG.J_MSG_CD.ordinal(), null, outBuffer);

		PPCOMPLog.show(format, PPCOMPLog.bytes2HexStr(outBuffer), ret);
		return ret;
	}


	/**
	 * Solicita a remoção do cartão.
	 *
	 * @param input Dados de entrada
	 * @return Resposta
	 */
	@Override
	public int PP_StartRemoveCard(String input) {
		String format = "</PP_StartRemoveCard - input = [%s] - ret = [%d]>";
		int ret = ppcompMsg(MSG.J_MSG_SRC.ordinal(), input.getBytes(StandardCharsets.ISO_8859_1), null);

		PPCOMPLog.show(format, input, ret);
		return ret;
	}
	// Abecs Answer Commands
	/**
	 * @param outBuffer Buffer de saída
	 * @return Resposta
	 */
	@Override
	public int PP_RemoveCard(byte[] outBuffer) {
		String format = "</PP_RemoveCard - output = [%s]>";
		int ret = ppcompMsg(MSG.J_MSG_RC.ordinal(), null, outBuffer);

		PPCOMPLog.show(format, PPCOMPLog.bytes2HexStr(outBuffer));
		return ret;
	}

	/**
	 * Consulta informações do PP.
	 *
	 * @param oper  Opcao Operacao com pinpad
	 * @param outBuffer Buffer de saída
	 * @return Resposta (0=OK/Sucesso outros=Ver Tabela de Retorno)
	 */
	@Override
	public int PP_GetInfo(String oper, byte[] outBuffer) {
		String format = "</PP_GetInfo - input = [%s] - output = [%s]>";
		int ret = ppcompMsg(MSG.J_MSG_INF.ordinal(), oper.getBytes(StandardCharsets.ISO_8859_1), outBuffer);

		PPCOMPLog.show(format, oper, PPCOMPLog.bytes2HexStr(outBuffer));
		return ret;
	}

	/**
	 * Consulta o timestamp de uma chave ja carregada.
	 *
	 * @param inBuf  Dados de entrada
	 * @param outBuf Buffer de saída;
	 * @return Resposta 0=OK/Sucesso outros=Ver Tabela de Retorno
	 */
	@Override
	public int PP_GetTimestamp(String inBuf, byte[] outBuf) {
		String format = "</PP_GetTimestamp - input = [%s] - output = [%s]>";
		int ret = ppcompMsg(MSG.J_MSG_TMS.ordinal(), inBuf.getBytes(StandardCharsets.ISO_8859_1), outBuf);

		PPCOMPLog.show(format, inBuf, PPCOMPLog.bytes2HexStr(outBuf));
		return ret;
	}

	/**
	 * Consulta o DUKPT de uma chave já carregada no PP.
	 *
	 * @param inBuf Dados de entrada
	 * @param outBuf Buffer de saída;
	 * @return Resposta 0=OK/Sucesso outros=Ver Tabela de Retorno
	 */
	@Override
	public int PP_GetDUKPT(String inBuf, byte[] outBuf) {
		String format = "</PP_GetDUKPT - input = [%s] - output = [%s]>";
		int ret = ppcompMsg(MSG.J_MSG_DKT.ordinal(), inBuf.getBytes(StandardCharsets.ISO_8859_1), outBuf);

		PPCOMPLog.show(format, inBuf, PPCOMPLog.bytes2HexStr(outBuf));
		return ret;
	}

	/**
	 * Aborta o comando corrente.
	 *
	 * @return Resposta
	 */
	@Override
	public int PP_Abort() {
		gfAbortCmd = true;

		String format = "</PP_Abort - ret = [%d]>";
		// Calls the native function directly rather than ppcompMsg, which would reset gfAbortCmd
		// to false right after it was set.
		int ret = ppcompMsgFunc(MSG.J_MSG_ABR.ordinal(), null, null);

		PPCOMPLog.show(format, ret);

		try {
			// Gives the native layer 250 ms to act on the abort before the caller issues another
			// command.
			Thread.sleep(250);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return ret;
	}
	/**
	 * Finaliza a operação de chip.
	 *
	 * @param inBuf Primeira parte da entrada
	 * @param ExecCmd Segunda parte da entrada
	 * @param outBuf  Buffer de saída
	 * @return Resposta
	 */
	@Override
	public int PP_FinishChip(String inBuf, String ExecCmd, byte[] outBuf) {
		String format = "</PP_FinishChip - input1 = [%s] - input2 = [%s] - output = [%s]>";
		// The two inputs are concatenated with no separator, so the native side must split them by
		// known lengths.
		int ret = ppcompMsg(MSG.J_MSG_FCH.ordinal(), (inBuf + ExecCmd).getBytes(StandardCharsets.ISO_8859_1), outBuf);

		PPCOMPLog.show(format, inBuf, ExecCmd, PPCOMPLog.bytes2HexStr(outBuf));
		return ret;
	}

	/**
	 * Verifica se tem comando serial pendente
	 * @param outBuffer Buffer de saída
	 * @return Resposta
	 */
	@Override
	public int PP_CheckSerialization(byte[] outBuffer) {
		int ret = connectPayService();
		if (ret != 0) {
			PPCOMPLog.show("</PP_CheckSerialization - connectPayService error = [%d]>", ret);
			return ret;
		}

		String format = "</PP_CheckSerialization - input = [%s] - ret = [%d]>";

		// Clears a previous abort, as ppcompMsg does for the other commands, since this native
		// call does not go through it.
		gfAbortCmd = false;
		ret = checkSerialization(outBuffer);

		PPCOMPLog.show(format, PPCOMPLog.bytes2HexStr(outBuffer), ret);
		return ret;
	}

	/**
	 * Executar comando serial
	 *
	 * @param outBuffer Buffer de saída
	 * @return Resposta (0=OK/Sucesso outros=Ver Tabela de Retorno)
	 */
	@Override
	public int PP_ExecSerialization(byte[] outBuffer) {
		Log.d("BCSunMi v1.40", "PP_Exec (IN)");

		// Set before connecting so an abort arriving during the connect attempt still waits; every
		// return path below must reset it, or PP_AbortSerializedCmd spins forever.
		gfExecCmd = true;

		int ret = connectPayService();
		if (ret != 0) {
			gfExecCmd = false;
			PPCOMPLog.show("</PP_ExecSerialization - connectPayService error = [%d]>", ret);
			return ret;
		}

		String format = "</PP_ExecSerialization - output = [%s] - ret = [%d]>";
		ret = execSerialization(outBuffer);

		PPCOMPLog.show("</PP_ExecSerialization - ANTES de CheckCard.stopCheckFor");
		// Card polling is stopped after every serial command, whatever the result, so the next
		// command starts without a running check.
		CheckCard.stopCheckFor();
		PPCOMPLog.show("</PP_ExecSerialization - DEPOIS de CheckCard.stopCheckFor");

		gfExecCmd = false;

		PPCOMPLog.show(format, PPCOMPLog.bytes2HexStr(outBuffer), ret);

		Log.d("BCSunMi v1.40", "PP_Exec (OUT)");
		return ret;
	}

	@Override
	public void PP_AbortSerializedCmd() {
		PPCOMPLog.show("<PP_AbortSerializedCmd>");

		int ret = connectPayService();
		if (ret != 0) {
			PPCOMPLog.show("</PP_AbortSerializedCmd - connectPayService error = [%d]>", ret);
			return;
		}

		PPCOMPLog.show("<PP_AbortSerializedCmd - >");

		// Raised before the native abort so code polling isGfAbortCmd sees the cancel while the
		// serial command is still winding down.
		gfAbortCmd = true;

		abortSerializedCmd();

		// Passing -1 as the selected option releases any pending user-choice prompt so the running
		// command can return.
		if (br.com.talrezo.sunmi.ppcomp.UI.getInstance() != null)
			br.com.talrezo.sunmi.ppcomp.UI.getInstance().informaOpcaoSelecionada(-1);

		PPCOMPLog.show("<PP_AbortSerializedCmd - gfExecCmd=[%s]>", gfExecCmd ? "TRUE" : "FALSE");
		// Aguarda o término do comando serial em execução
		while (gfExecCmd) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// An extra 100 ms after the serial command ends lets the native side settle before the
		// caller continues.
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		PPCOMPLog.show("</PP_AbortSerializedCmd");
	}

	// ################################################################
	// NEW ABECS
	// ################################################################
	/**
	 * Inicialização de uma operação ABECS.
	 *
	 * @param injBuf String de entrada com o tipo de operação
	 * @return Resposta (0=OK/Sucesso outros=Ver Tabela de Retorno)
	 */
	@Override
	public int abecsStartCmd(String injBuf) {
		String format = "</abecsStartCmd - input = [%s] - ret = [%d]>";
		// Unlike the other commands, which encode in ISO-8859-1, ABECS commands use the platform
		// default charset, so non-ASCII text can encode differently.
		int ret = ppcompMsg(MSG.J_MSG_ASC.ordinal(), injBuf.getBytes(Charset.defaultCharset()), null);

		PPCOMPLog.show(format, injBuf, ret);
		return ret;
	}

	/**
	 * Ajuste de parâmetros de uma operação ABECS.
	 *
	 * @param param parâmetro ABECS.
	 * @param len  tamanho dos dados do parâmetros.
	 * @param data dados a serem ajustados
	 * @return Resposta (0=OK/Sucesso outros=Ver Tabela de Retorno)
	 */
	@Override
	public int abecsSetParam(int param, int len, String data) {
		int ret;
		String format = "</abecsSetParam - param = [%d] - len = [%d] - input = [%s] - ret = [%d]>";

		try {
			// Parâmetros cujos dados chegam em hexadecimal
			switch (param) {
				// These parameter numbers carry hex text and are converted to raw bytes; every
				// other parameter is sent as its text bytes.
				case 1:
				case 4:
				case 5:
				case 10:
				case 12:
				case 15:
				case 26:
				case 29:
				case 31:
				case 33:
					byte[] bdata = Utils.hexStringToByteArray(data);
					// Hex parameters arrive as text with two characters per byte, so the byte
					// count is half: "0A1B" with len 4 is sent as 2 bytes.
					ret = abecsSetParam(param, len / 2, bdata); //temos que dividir por dois aqui, porque o código da DLL espera receber a quantidade de bytes.
					PPCOMPLog.show(format, param, len / 2, data, ret);
					return ret;
			}

			ret = abecsSetParam(param, len, data.getBytes(Charset.defaultCharset()));
			PPCOMPLog.show(format, param, len, data, ret);

		} catch (IllegalArgumentException iae) {
			iae.printStackTrace();
			PPCOMPLog.show("</abecsSetParam - param = [%d] - input = [%s] - Exception!>", param, data);
			return 11;
		}

		return ret;
	}

	/**
	 * Executa operações não bloqueantes.
	 *
	 * @return Resposta (0=OK/Sucesso outros=Ver Tabela de Retorno)
	 */
	@Override
	public int abecsExecNBlk() {
		String format = "</abecsExecNBlk - ret = [%d]>";
		int ret = ppcompMsg(MSG.J_MSG_AEN.ordinal(), null, null);

		PPCOMPLog.show(format, ret);
		return ret;
	}

	/**
	 * Inicia a execução da operação ABECS.
	 *
	 * @return Resposta (0=OK/Sucesso outros=Ver Tabela de Retorno)
	 */
	@Override
	public int abecsStartExec() {
		String format = "</abecsStartExec - ret = [%d]>";
		int ret = ppcompMsg(MSG.J_MSG_ASE.ordinal(), null, null);

		PPCOMPLog.show(format, ret);

		return ret;
	}

	/**
	 * Finaliza a operação ABECS.
	 *
	 * @param afeo Recebe o código de retorno e, se houver, a mensagem de notificação
	 */
	@Override
	public void abecsFinishExec(AbecsFinishExecOutput afeo) {
		String format = "</abecsFinishExec - ret = [%d]>";

		byte outBuffer[] = new byte[200];

		int ret = ppcompMsg(MSG.J_MSG_AFE.ordinal(), null, outBuffer);

		PPCOMPLog.show(format, ret);
		afeo.returnCode = ret;
		// Only return code 2 carries a notification text in the output buffer; the whole 200-byte
		// buffer is decoded, trailing bytes included.
		if(ret == 2)
			afeo.msgNotify = new String(outBuffer);
	}

	/**
	 * Buscador de resposta
	 *
	 * @param respId Retorna ID pela parametrização
	 * @param alro Recebe código de retorno, ID e dados da resposta
	 */
	@Override
	public void abecsLookResp(int respId, AbecsLookRespOutput alro) {
		String format = "</abecsLookResp - ret = [%d] - resp ID = [%d] - len = [%d]>";

		int ret;
		int[] respId_JNI = new int[1];
		int[] len_JNI = new int[1];
		// Responses longer than 512 bytes cannot be returned; the buffer length is passed so
		// native code knows the limit.
		byte[] data_JNI = new byte[512];

		ret = abecsLookResponse(respId, data_JNI.length, respId_JNI, len_JNI, data_JNI);

		PPCOMPLog.show(format, ret, respId_JNI[0], len_JNI[0]);

		alro.returnCode = ret;
		alro.respId = respId_JNI[0];
		// Response data is filled only on success with a positive length, and it is trimmed to the
		// reported length out of the 512-byte buffer.
		if( len_JNI[0]>0 &&  ret==0         )
			alro.respData = new String(Arrays.copyOf(data_JNI,   len_JNI[0]));
	}

	/**
	 * Solicita resposta ABECS.
	 *
	 * @param respId Retorna ID pela parametrização
	 * @param agro Recebe código de retorno e dados da resposta
	 */
	@Override
	public void abecsGetResp(int respId, AbecsGetRespOutput agro) {
		String format = "</abecsFinishExec - ret = [%d] - len = [%d]>";

		int ret;
		int[] len_JNI = new int[1];
		byte[] data_JNI = new byte[512];

		ret = abecsGetResponse(respId, data_JNI.length, len_JNI, data_JNI);

		PPCOMPLog.show(format, ret, len_JNI[0]);

		agro.returnCode = ret;
		// On success with data the bytes are copied; a zero length always overrides the return
		// code with 35, even when the native call reported success; a nonzero error with data
		// leaves respData untouched.
		if( len_JNI[0]>0 &&  ret==0         )
			agro.respData = Arrays.copyOf(data_JNI,   len_JNI[0]);
		else if( len_JNI[0]==0            )
			agro.returnCode = 35;
	}

	// ################################################################
	// NATIVOS/JNI
	// ################################################################

	/**
	 * Inicializa a biblioteca cliente.
	 */
	private native void initBC();

	/**
	 * Função nativa para comandos PPCOMP
	 *
	 * @param msg Comando
	 * @param inBuffer Entrada
	 * @param outBuffer Saida
	 * @return Código de retorno
	 */
	private native int ppcompMsgFunc(int msg, byte[] inBuffer, byte[] outBuffer);

	/**
	 * Verifica se há comando serial.
	 *
	 * @param buf Buffer de dados
	 * @return Resposta
	 */
	private native int checkSerialization(byte[] buf);
	/**
	 * Executa o comando serial.
	 *
	 * @param outBuffer Resposta
	 * @return Erro
	 */
	private native int execSerialization(byte[] outBuffer);

	/**
	 * Aborta operação em execução.
	 *
	 * @return Resposta (0=OK/Sucesso outros=Ver Tabela de Retorno)
	 */
	private native int abortSerializedCmd();

	/**
	 * Testa comandos de Usuário Cancelar.
	 *
	 * @return TRUE se for ser cancelada.
	 */
	private static native boolean testCancel();

	/**
	 * Ajuste de parâmetros de uma operação ABECS.
	 * @param param parâmetro ABECS.
	 * @param len tamanho dos dados do parâmetros.
	 * @param byteData dados a serem ajustados.
	 * @return Resposta (0=OK/Sucesso outros=Ver Tabela de Retorno)
	 */
	private native int abecsSetParam(int param, int len, byte[] byteData);

	/**
	 * Buscador de resposta.
	 * @param respId Retorna ID pela parametrização
	 * @param sizeLenRspData Quantidade máxima de bytes que deve ser devolvida em aze
	 * @param respNum Número sequencia de resposta
	 * @param len Tamanho da resposta
	 * @param aze Dados da resposta
	 * @return Resposta (0=OK/Sucesso outros=Ver Tabela de Retorno)
	 */
	private native int abecsLookResponse(int respId, int sizeLenRspData, int[] respNum, int[] len, byte[] aze);

	/**
	 * Solicita resposta ABECS.
	 * @param respId Retorna ID pela parametrização
	 * @param sizeLenRspData Quantidade máxima de bytes que deve ser devolvida em aze
	 * @param len Tamanho da resposta
	 * @param aze Dados da resposta
	 * @return Resposta (0=OK/Sucesso outros=Ver Tabela de Retorno)
	 */
	private native int abecsGetResponse(int respId, int sizeLenRspData, int[] len, byte[] aze);

	/**
	 * Procura um arquivo pelo nome no diretório de arquivos da aplicação.
	 *
	 * @param fileName Nome do arquivo.
	 * @return O arquivo encontrado, ou null
	 */

	public static File getFile(String fileName) {

		// Matches the exact file name, case-sensitive, in the application's files directory; needs
		// a stored context, so it fails before any instance is created.
		File file[] = mContext.getFilesDir().listFiles();
		if (file == null) {
			return null;
		}

		for (File value : file) {
			if (value.getName().compareTo(fileName) == 0)
				return value;
		}

		return null;
	}

	public static boolean checkCancel() {

		return testCancel();
	}

	/**
	 * The native side receives each command as this enum's ordinal, so entries must keep their
	 * order; inserting or reordering shifts every code that follows and sends the wrong command.
	 */
	private enum MSG {
		J_MSG_OPN,
		J_MSG_CLO,
		J_MSG_ABR,
		J_MSG_INF,
		J_MSG_TMS,
		J_MSG_DKT,
		J_MSG_SGC,
		J_MSG_GC,
		J_MSG_SGO,
		J_MSG_GO,
		J_MSG_FCH,
		J_MSG_TLI,
		J_MSG_TLR,
		J_MSG_TLE,
		J_MSG_SGP,
		J_MSG_GP,
		J_MSG_SCE,
		J_MSG_CE,
		J_MSG_SCD,
		J_MSG_CD,
		J_MSG_SRC,
		J_MSG_RC,
		J_MSG_ENC,
		J_MSG_SGM,
		J_MSG_GCM,
		J_MSG_ASC,
		J_MSG_ASP,
		J_MSG_AEN,
		J_MSG_ASE,
		J_MSG_AFE,
		J_MSG_ALR,
		J_MSG_AGR
	}

}
