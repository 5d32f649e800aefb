/*
 * Adapts a pinpad driver library to a set of PP_* calls. Most calls check that the session is open
 * and that no two-step operation is pending, then send a command identifier and its input through
 * the PinpadChannel and return its output. Each PP_StartX call records its identifier in pendingOp
 * and sends the packet. The matching PP_X call is accepted only while pendingOp holds that
 * identifier; it reads the reply and clears pendingOp. The PP_Abecs* calls keep builder state
 * across calls, in this order: start, add parameters, execute, then read response records. A few
 * calls go straight to PPCompNative.
 */
package br.com.alvonia.ppcomp.impl;

import br.com.alvonia.ppcomp.IPPCompDSPCallbacks;
import br.com.alvonia.ppcomp.PPCompException;
import br.com.alvonia.ppcomp.enums.LANGUAGE;
import br.com.alvonia.ppcomp.exceptions.PPCompAlreadyOpenException;
import br.com.alvonia.ppcomp.exceptions.PPCompDataNotFoundException;
import br.com.alvonia.ppcomp.exceptions.PPCompInvCallException;
import br.com.alvonia.ppcomp.exceptions.PPCompInvModelException;
import br.com.alvonia.ppcomp.exceptions.PPCompInvParamException;
import br.com.alvonia.ppcomp.exceptions.PPCompNoCardException;
import br.com.alvonia.ppcomp.exceptions.PPCompNotOpenException;
import br.com.alvonia.ppcomp.exceptions.PPCompRspErrException;
import br.com.alvonia.ppcomp.impl.ebx.EbxInput;
import br.com.alvonia.ppcomp.impl.ebx.EbxMessage;
import br.com.talrezo.alvonia.bibliotecapinpad.AcessoDiretoPinpad;
import br.com.talrezo.alvonia.bibliotecapinpad.AcessoFuncoesPinpad;
import br.com.talrezo.alvonia.bibliotecapinpad.GestaoBibliotecaPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Utils;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Comandos;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.BibliotecaPinpadNaoEncontradaExcecao;
import br.com.talrezo.gpos720.Info;
import br.com.talrezo.gpos720.AppLog;
import br.com.talrezo.gpos720.HexUtil;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class PPCompImpl {

	/**
	 * Static, so every instance writes through the same logger.
	 */
	protected static final AppLog log = new AppLog();

	/**
	 * Stays null when the constructor cannot load the driver library; PP_Open, PP_Close and
	 * PP_Abort then throw PPCompInvCallException.
	 */
	protected PinpadChannel drv;
	protected AcessoDiretoPinpad drv_dir;

    /**
     * Field initializers, including callbacks and open, run before this body, so callbacks is
     * already non-null when it is handed to the library. If the second lookup throws, drv_dir is
     * left set while drv stays null; the failure is only logged, not rethrown.
     */
    protected PPCompImpl()
    {
        drv = null;
        drv_dir = null;

        try {
            drv_dir = GestaoBibliotecaPinpad.obtemInstanciaAcessoDiretoPinpad(callbacks);
            drv_dir.HabilitaRetornoCancelado(true);
            AcessoFuncoesPinpad functions = GestaoBibliotecaPinpad.obtemInstanciaAcessoFuncoesPinpad();
            drv = new PinpadChannel(drv_dir, functions);
        } catch (BibliotecaPinpadNaoEncontradaExcecao ex) {
            log.error(ex.toString());
        }
    }

	/**
	 * The open flag is set only after the OPEN transmit returns, so a failing transmit leaves the
	 * session closed and PP_Open can be retried.
	 */
	public synchronized void PP_Open() throws PPCompException {
		log.info("PP_Open()");

		if (drv == null) {
			throw new PPCompInvCallException();
		}

		if (open.get()) {
			throw new PPCompAlreadyOpenException();
		}

		drv.transmit(Comandos.OPEN.identificadorComando, "");

		open.set(true);

		// Starts each session with no operation pending.
		pendingOp = "";
	}

	/**
	 * Checks only drv and pendingOp, not the open flag. Any Start call must be finished by its
	 * matching call first, or closing throws. The flag is cleared only if the CLOSE transmit does
	 * not throw.
	 */
	public synchronized void PP_Close(String sMsg) throws PPCompException {
		log.info("PP_Close(sMsg={})", sMsg);
		
        if (drv == null || !pendingOp.equals("")) {
            throw new PPCompInvCallException();
        }

		log.debug("PP_Close. output={}", drv.transmit(Comandos.CLOSE.identificadorComando, sMsg));

		open.set(false);
	}

	/**
	 * Not synchronized, so it can run while another thread is blocked inside a synchronized call
	 * on the same channel. It only flags the channel and sends nothing itself.
	 */
	public void PP_Abort() throws PPCompException {
		log.info("PP_Abort()");

		PinpadChannel pinpad = this.drv;
        
        if (drv == null) {
            throw new PPCompInvCallException();
        }

		// The assignment below sets abortRequested to false whenever the channel is not busy.
		// Calling abort while idle therefore clears any earlier request instead of queuing one for
		// the next command.
		PinpadChannel.LOG.trace("abort running = {} aborting = {} waiting = {}", 
				pinpad.busy.get(), pinpad.aborted.get(), pinpad.awaitingAck.get());


		// ignora o comando para o pinpad quando esta em loop de espera pelo ACK
        pinpad.abortRequested.set(pinpad.busy.get() && !pinpad.awaitingAck.get());

		log.debug("PP_Abort. res=0");
	}

	/**
	 * One-step pattern used by most calls below: the command is sent and its reply awaited inside
	 * transmit. It is refused while a Start call awaits its reply, because the channel's next
	 * response belongs to that operation.
	 */
	public synchronized String PP_GetInfo(String sInput) throws PPCompException {
		log.info("PP_GetInfo(sInput={})", sInput);

		String sOutput;

		if (!open.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingOp.equals("")) {
			throw new PPCompInvCallException();
		}

		sOutput = drv.transmit(Comandos.GET_INFO.identificadorComando, sInput);

		log.debug("PP_GetInfo. output={}", sOutput);

		return sOutput;
	}

	public synchronized String PP_DefineWKPAN(String sInput)
			throws PPCompException {
		log.info("PP_DefineWKPAN(sInput={})", sInput);

		String sOutput;

		if (!open.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingOp.equals("")) {
			throw new PPCompInvCallException();
		}

		// Uses the literal identifier "DWK" rather than a Comandos constant.
		sOutput = drv.transmit("DWK", sInput);

		log.debug("PP_DefineWKPAN. output={}", sOutput);

		return sOutput;
	}

	public synchronized void PP_Display(String sMsg) throws PPCompException {
		log.info("PP_Display(sMsg={})", sMsg);

		if (!open.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingOp.equals("")) {
			throw new PPCompInvCallException();
		}

		drv.transmit(Comandos.DISPLAY_CMD.identificadorComando, sMsg);
	}

	public synchronized void PP_DisplayEx(String sMsg) throws PPCompException {
		log.info("PP_DisplayEx(sMsg={})", sMsg);

		if (!open.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingOp.equals("")) {
			throw new PPCompInvCallException();
		}

		drv.transmit("DEX", sMsg);
	}

	/**
	 * Always throws: PPCompNotOpenException when closed, PPCompInvModelException otherwise.
	 */
	public synchronized void PP_StartGetKey() throws PPCompException {
		log.info("PP_StartGetKey");
		
		if (!open.get()) {
			throw new PPCompNotOpenException();
		}
		
		throw new PPCompInvModelException();

	}

	/**
	 * Same as PP_StartGetKey: no key is ever read.
	 */
	public synchronized int PP_GetKey() throws PPCompException {
		log.info("PP_GetKey");
		
		if (!open.get()) {
			throw new PPCompNotOpenException();
		}
		
		throw new PPCompInvModelException();
	}

	/**
	 * pendingOp is set before sending so that enviaInicio can reset it if the send fails, leaving
	 * no stale operation.
	 */
	public synchronized void PP_StartGetPIN(String sInput)
			throws PPCompException {
		log.info("PP_StartGetPIN(sInput={})", sInput);

		if (!open.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingOp.equals("")) {
			throw new PPCompInvCallException();
		}

		pendingOp = Comandos.GET_PIN.identificadorComando;

		enviaInicio(PinpadChannel.buildCommand(pendingOp, sInput, ""));
	}

	/**
	 * Sends the packet of a start command; when the send fails, no operation is left pending.
	 */
	private void enviaInicio(byte[] packet) throws PPCompException {
		// Catches runtime failures as well as PPCompException. The rethrow keeps the original
		// exception type. All callers are synchronized, so the reset happens under the object
		// lock.
		try {
			drv.sendPacket(packet);
		} catch (PPCompException | RuntimeException e) {
			pendingOp = "";
			throw e;
		}
	}

	/**
	 * Both a result and a PPCompException clear pendingOp, so a new Start call is possible
	 * afterwards. Any other exception type passes through without clearing it.
	 */
	public synchronized String PP_GetPIN() throws PPCompException {
		log.info("PP_GetPIN");
		
		String sOutput;

		if (!open.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingOp.equals(Comandos.GET_PIN.identificadorComando)) {
			throw new PPCompInvCallException();
		}

		try {
			sOutput = drv.receiveCommand();
			log.debug("PP_GetPIN. output={}", sOutput);
			pendingOp = "";
			return sOutput;
		} catch (PPCompException e) {
			pendingOp = "";
			throw e;
		}

	}

	public synchronized void PP_StartCheckEvent(String sInput)
			throws PPCompException {
		log.info("PP_StartCheckEvent(sInput={})", sInput);

		if (!open.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingOp.equals("")) {
			throw new PPCompInvCallException();
		}

		// The value "1000" is rejected before pendingOp is set, so nothing is left pending.
		if (sInput.equals("1000")) {
			throw new PPCompInvModelException();
		}

		pendingOp = Comandos.CHECK_EVENT.identificadorComando;

		enviaInicio(PinpadChannel.buildCommand(pendingOp, sInput, ""));
	}

	public synchronized String PP_CheckEvent() throws PPCompException {
		log.info("PP_CheckEvent");
		
		String sOutput;

		if (!open.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingOp.equals(Comandos.CHECK_EVENT.identificadorComando)) {
			throw new PPCompInvCallException();
		}

		try {
			sOutput = drv.receiveCommand();
			log.debug("PP_CheckEvent. output={}", sOutput);
			pendingOp = "";
			return sOutput;
		} catch (PPCompException e) {
			pendingOp = "";
			throw e;
		}
	}

	/**
	 * Modes 0 and 1 send the caller's string unchanged. Any other mode is re-encoded as an
	 * EbxMessage and sent as an ABECS packet, with the result cut out of the hex reply.
	 */
	public synchronized String PP_EncryptBuffer(String sInput)
			throws PPCompException {
		log.info("PP_EncryptBuffer()");
		String sOutput;
		EbxInput _in;

		if (!open.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingOp.equals("")) {
			throw new PPCompInvCallException();
		}

		_in = new EbxInput(sInput);

		if (_in.mode == 0 || _in.mode == 1) {
			sOutput = drv.transmit(Comandos.ENCRYPT_BUFFER.identificadorComando, sInput);
			
		} else {
			// mensagem EBX ABECS
			EbxMessage _eb = new EbxMessage(_in.mode, _in.keyIndex, _in.options, _in.data);
	
			// requisição
			log.debug("EBX input length={}", _eb.toBytes().length);

			byte[] response = new byte[1024];
			// The byte count returned by process is ignored. The whole 1024-byte buffer, including
			// trailing zeros, is hex-encoded below.
			drv.process(PinpadChannel.addPacketLayer(PinpadChannel.buildCommand(Comandos.ENCRYPT_BUFFER_ABECS.identificadorComando, new String(_eb.toBytes()), "")), response);
			PinpadChannel.LOG.traceHex("output", response, 1024);
			log.traceHex("EBX output", response, 1024);

			// resposta
			String drvOutput = HexUtil.toHex(response);
	
			// Finds the marker in the hex text. The next 4 hex digits are a byte count, and the
			// result is twice that many hex characters. Example: "...804E0003AABBCC..." gives len
			// 3 and result "AABBCC". If there is no marker, result keeps whatever EbxMessage
			// holds.
			int pos = drvOutput.indexOf("804E");

			if (pos >= 0) {
				int len = Integer.parseInt(drvOutput.substring(pos + 4, pos + 8),
						16);
				_eb.result = drvOutput.substring(pos + 8, pos + 8 + (len * 2));
			}

			sOutput = _eb.result;
		}

		log.debug("PP_EncryptBuffer. output={}", sOutput);
		return sOutput;
	}

	public synchronized String PP_GetDUKPT(String sInput) throws PPCompException {
		log.info("PP_GetDUKPT(sInput={})", sInput);

		String sOutput;
		
		if (!open.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingOp.equals("")) {
			throw new PPCompInvCallException();
		}

		sOutput = drv.transmit(Comandos.GET_DUKPT.identificadorComando, sInput);

		log.debug("PP_GetDUKPT. output={}", sOutput);
		return sOutput;
	}

	public synchronized void PP_StartChipDirect(String sInput)
			throws PPCompException {
		log.info("PP_StartChipDirect(sInput={})", sInput);
		
		if (!open.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingOp.equals("")) {
			throw new PPCompInvCallException();
		}

		pendingOp = Comandos.CHIP_DIRECT.identificadorComando;

		enviaInicio(PinpadChannel.buildCommand(pendingOp, sInput, ""));
	}

	/**
	 * A PPCompNoCardException runs the native loop before clearing pendingOp and rethrowing; other
	 * PPCompExceptions only clear it.
	 */
	public synchronized String PP_ChipDirect() throws PPCompException {
		log.info("PP_ChipDirect");
		
		String sOutput;
		
		if (!open.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingOp.equals(Comandos.CHIP_DIRECT.identificadorComando)) {
			throw new PPCompInvCallException();
		}

		try {
			sOutput = drv.receiveCommand();
			log.debug("PP_ChipDirect. output={}", sOutput);
			pendingOp = "";
			return sOutput;
		} catch (PPCompNoCardException e) {
			this.runNativeLoop();
			pendingOp = "";
			throw e;
		} catch (PPCompException e) {
			pendingOp = "";
			throw e;
		}

	}

	public synchronized void PP_StartRemoveCard(String sMsg)
			throws PPCompException {
		log.info("PP_StartRemoveCard(sMsg={})", sMsg);

		if (!open.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingOp.equals("")) {
			throw new PPCompInvCallException();
		}

		pendingOp = Comandos.REMOVE_CARD.identificadorComando;

		enviaInicio(PinpadChannel.buildCommand(pendingOp, sMsg, ""));
	}

	/**
	 * The reply is read only to finish the operation; its content is discarded.
	 */
	public synchronized void PP_RemoveCard() throws PPCompException {
		log.info("PP_RemoveCard");

		if (!open.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingOp.equals(Comandos.REMOVE_CARD.identificadorComando)) {
			throw new PPCompInvCallException();
		}

		try {
			drv.receiveCommand();
			pendingOp = "";
		} catch (PPCompException e) {
			pendingOp = "";
			throw e;
		}
	}

	public synchronized void PP_StartGenericCmd(String sInput)
			throws PPCompException {
		log.info("PP_StartGenericCmd(sInput={})", sInput);

		if (!open.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingOp.equals("")) {
			throw new PPCompInvCallException();
		}

		pendingOp = Comandos.GENERIC_CMD.identificadorComando;

		enviaInicio(PinpadChannel.buildCommand(pendingOp, sInput, ""));
	}

	public synchronized String PP_GenericCmd() throws PPCompException {
		log.info("PP_GenericCmd");
		
		String sOutput;
		
		if (!open.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingOp.equals(Comandos.GENERIC_CMD.identificadorComando)) {
			throw new PPCompInvCallException();
		}

		try {
			sOutput = drv.receiveCommand();
			log.debug("PP_GenericCmd. output={}", sOutput);
			pendingOp = "";
			return sOutput;
		} catch (PPCompException e) {
			pendingOp = "";
			throw e;
		}
	}

	public synchronized void PP_StartGetCard(String sInput)
			throws PPCompException {
		log.info("PP_StartGetCard(sInput={})", sInput);

		if (!open.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingOp.equals("")) {
			throw new PPCompInvCallException();
		}

		pendingOp = Comandos.GET_CARD.identificadorComando;

		enviaInicio(PinpadChannel.buildCommand(pendingOp, sInput, ""));
	}

	public synchronized String PP_GetCard() throws PPCompException {
		log.info("PP_GetCard");

		String sOutput;
		
		if (!open.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingOp.equals(Comandos.GET_CARD.identificadorComando)) {
			throw new PPCompInvCallException();
		}

		try {
			sOutput = drv.receiveCommand();
			log.debug("PP_GetCard. output={}", sOutput);
			pendingOp = "";
			return sOutput;
		} catch (PPCompException e) {
			pendingOp = "";
			throw e;
		}
	}

	/**
	 * Restarts the GET_CARD operation with empty input; it is finished by PP_GetCard like a normal
	 * start.
	 */
	public synchronized void PP_ResumeGetCard() throws PPCompException {
		log.info("PP_ResumeGetCard");

		if (!open.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingOp.equals("")) {
			throw new PPCompInvCallException();
		}

		pendingOp = Comandos.GET_CARD.identificadorComando;

		enviaInicio(PinpadChannel.buildCommand(pendingOp, "", ""));
	}

	public synchronized void PP_ChangeParameter(String sInput)
			throws PPCompException {
		log.info("PP_ChangeParameter(sInput={})", sInput);

		if (!open.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingOp.equals("")) {
			throw new PPCompInvCallException();
		}

		drv.transmit(Comandos.CHANGE_PARAMETER.identificadorComando, sInput);
	}

	public synchronized void PP_StartGoOnChip(String sVersions, String sAidinfo,
			String appInfo) throws PPCompException {
		log.info("PP_StartGoOnChip :: [{}] [{}] [{}]", sVersions, sAidinfo,
				appInfo);

		if (!open.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingOp.equals("")) {
			throw new PPCompInvCallException();
		}

		pendingOp = Comandos.GO_ON_CHIP.identificadorComando;

		// Each field gets a minimum 3-digit decimal length prefix. Example: sAidinfo "ABCD" and
		// appInfo "" give "004ABCD000". Lengths above 999 print more digits.
		String sInput = String.format(Locale.getDefault(), "%03d%s%03d%s",
				sAidinfo.length(), sAidinfo, appInfo.length(), appInfo);
		
		enviaInicio(PinpadChannel.buildCommand(pendingOp, sVersions, sInput));
	}

	public synchronized void PP_StartGoOnChip(String sVersions)
			throws PPCompException {
		log.info("PP_StartGoOnChip :: [{}]", sVersions);
		
		if (!open.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingOp.equals("")) {
			throw new PPCompInvCallException();
		}

		pendingOp = Comandos.GO_ON_CHIP.identificadorComando;

		// Unlike the other Start calls, this skips buildCommand. It sends identifier plus versions
		// as ISO-8859-1 bytes, so characters outside Latin-1 become '?'.
		enviaInicio((pendingOp + sVersions).getBytes(StandardCharsets.ISO_8859_1));
	}

	public synchronized String PP_GoOnChip() throws PPCompException {
		log.info("PP_GoOnChip");

		String sOutput;
		
		if (!open.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingOp.equals(Comandos.GO_ON_CHIP.identificadorComando)) {
			throw new PPCompInvCallException();
		}

		try {
			sOutput = drv.receiveCommand();
			log.debug("PP_GoOnChip. output={}", sOutput);
			pendingOp = "";
			return sOutput;
		} catch (PPCompException e) {
			pendingOp = "";
			throw e;
		}

	}

	public synchronized String PP_FinishChip(String sStatus)
			throws PPCompException {
		log.info("PP_FinishChip :: [{}]", sStatus);

		if (!open.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingOp.equals("")) {
			throw new PPCompInvCallException();
		}

		// One step: status is appended directly to the identifier and sent and received in one
		// call, without using pendingOp.
		String sOutput = drv.sendAndReceive(Comandos.FINISH_CHIP.identificadorComando + sStatus);
		log.debug("PP_FinishChip. output={}", sOutput);

		return sOutput;

	}

	public synchronized String PP_FinishChip(String sStatus, String datatoSend)
			throws PPCompException {
		log.info("PP_FinishChip :: [{}] [{}]", sStatus, datatoSend);

		if (!open.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingOp.equals("")) {
			throw new PPCompInvCallException();
		}

		String sOutput;

		// Example: a 12-character datatoSend is sent as "012" followed by the data.
		String dataLen = String.format(Locale.getDefault(), "%03d", datatoSend.length());
		sOutput = drv.transmitWithTags(Comandos.FINISH_CHIP.identificadorComando, sStatus, dataLen + datatoSend);

		log.debug("PP_FinishChip. output={}", sOutput);

		return sOutput;

	}

	/**
	 * Init, record and end are separate one-step calls. Their order is not enforced here and is
	 * left to the caller and the pinpad.
	 */
	public synchronized void PP_TableLoadInit(String sInput)
			throws PPCompException {
		log.info("PP_TableLoadInit(sInput={})", sInput);
		
		if (!open.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingOp.equals("")) {
			throw new PPCompInvCallException();
		}

		drv.transmit(Comandos.TABLE_LOAD_INIT.identificadorComando, sInput);

	}

	public synchronized void PP_TableLoadRec(String sInput)
			throws PPCompException {

		log.info("PP_TableLoadRec(sInput={})", sInput);
        
        if (!open.get()) {
            throw new PPCompNotOpenException();
        }

        if (!pendingOp.equals("")) {
            throw new PPCompInvCallException();
        }

        drv.transmit(Comandos.TABLE_LOAD_REC.identificadorComando, sInput);
	}

	public synchronized void PP_TableLoadEnd() throws PPCompException {

		log.info("PP_TableLoadEnd");
		
		if (!open.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingOp.equals("")) {
			throw new PPCompInvCallException();
		}

		drv.transmit(Comandos.TABLE_LOAD_END.identificadorComando, "");

	}

	public synchronized String PP_GetTimeStamp(String sType)
			throws PPCompException {

		log.info("PP_GetTimeStamp(sInput={})", sType);

		if (!open.get()) {
			throw new PPCompNotOpenException();
		}

		if (!pendingOp.equals("")) {
			throw new PPCompInvCallException();
		}

		String sOutput = drv.transmit(Comandos.GET_TIME_STAMP.identificadorComando, sType);

		log.debug("PP_GetTimeStamp. output={}", sOutput);

		return sOutput;
	}

	/**
	 * Needs neither an open session nor the driver; the value goes straight to the native layer.
	 */
	public synchronized void PP_SelectLanguage(LANGUAGE iLanguage) {
		log.info("PP_SelectLanguage :: {}", iLanguage);

        PPCompNative.selectLanguage(iLanguage.getValue());
	}

	/**
	 * Not synchronized and needs no open session. It swaps the delegate inside the same
	 * PinpadUserInterface object that the constructor handed to the driver library.
	 */
	public void PP_SetDspCallbacks(IPPCompDSPCallbacks dspCallbacks)
			throws PPCompException {
		
		log.info("PP_SetDspCallbacks");
		
        if (dspCallbacks == null) {
            throw new PPCompInvParamException();
        }

        callbacks.callbacks = dspCallbacks;
	}

	/**
	 * Reads version text through Info without checking the driver or the open flag.
	 */
	public String PP_GetVersion() {
		log.info("PP_GetVersion");
		
		String sOutput;

		sOutput = Info.getInfo(32777);

        log.debug("PP_GetVersion. output={}", sOutput);

        return sOutput;
	}

	public synchronized void PP_SetGPinTout(int iMSeconds) throws PPCompException{
		log.info("PP_SetGPinTout :: {}", iMSeconds);
		PPCompNative.setPinTimeout(iMSeconds);
	}

	/**
	 * Needs an open session but not an idle one, since it does not use the channel.
	 */
	public synchronized String PP_GetCtlsVersion() throws PPCompException {
		
		log.info("PP_GetCtlsVersion");
		
		if (!open.get()) {
			throw new PPCompNotOpenException();
		}

		String sOutput = PPCompNative.getCTLSVersion();
		log.debug("PP_GetCtlsVersion. output={}", sOutput);

		return sOutput;
	}

	public synchronized String PP_GetParameter(String sInput)
			throws PPCompException {
		
		int res;
		String out;
		
		log.info("PP_GetParameter(sInput={})", sInput);
		
		if (!open.get()) {
			throw new PPCompNotOpenException();
		}
		
		// The native reply starts with a 4-digit decimal result code. Example: "0000ABC" gives res
		// 0 and returns "ABC". A reply shorter than 4 characters makes substring throw
		// StringIndexOutOfBoundsException, and non-digits make parseInt throw
		// NumberFormatException.
		out = PPCompNative.getParameter(sInput);

		res = Integer.parseInt(out.substring(0, 4));

        log.debug("PP_GetParameter. res={}", res);

        PPCompException.set(res);

        log.debug("PP_GetParameter. output={}", out.substring(4));

        return out.substring(4);
	}

    /**
     * Called from PP_ChipDirect, which already holds the lock; Java locks are reentrant, so this
     * does not block.
     */
    private synchronized void runNativeLoop() {
        PPCompNative.runLoop();
    }
    
    private final PinpadUserInterface callbacks = new PinpadUserInterface();

    /**
     * Set by PP_Open and cleared by PP_Close; checked by most calls.
     */
    private final AtomicBoolean open = new AtomicBoolean();

    /**
     * Empty when idle; otherwise holds the identifier of the started two-step operation until its
     * finishing call.
     */
    private String pendingOp = "";

    /*
     * estado do comando ABECS em montagem
     */

    private String cmdId = "";
    /**
     * Together with cmdId above, which stays empty until PP_AbecsStartCmd, these fields describe
     * the command being built. responseLen counts the bytes in responseData.
     */
    private int responseLen = 0;
    /**
     * Count of bytes written to requestBuffer. After PP_AbecsExec it also includes the tag length.
     */
    private int requestLen = 0;

    private byte[] requestBuffer;
    private byte[] responseData;

    /**
     * Set only when PP_AbecsExec completes; cleared by PP_AbecsStartCmd. The two response readers
     * refuse to run while it is false.
     */
    private boolean responseReady = false;
    
    /**
	 * @description Inicia a montagem de um comando ABECS
	 * @throws PPCompException 
	 */
	public synchronized int PP_AbecsStartCmd(String psCmdId) throws PPCompException {
		log.info("PP_AbecsStartCmd(psCmdId={})", psCmdId);

        if (!open.get()) {
            throw new PPCompNotOpenException();
        }

        if (!pendingOp.isEmpty()) {
            throw new PPCompInvCallException();
        }
        
        // A new 1024-byte buffer drops any parameters added earlier. An empty psCmdId is accepted,
        // but SetParam and Exec then refuse to run.
        int res = 0;
        requestBuffer = new byte[1024];
        requestLen = 0;
        responseLen = 0;
        cmdId = psCmdId;
        responseReady = false;

		return res;
	}

	/**
	 * @description Adiciona um parâmetro (id, tamanho e dados) ao comando ABECS
	 * @throws PPCompException 
	 */
	public synchronized int PP_AbecsSetParam(int cmdParId, int cmdDatLen, byte[] cmdDatBuf) throws PPCompException { 
		log.info("PP_AbecsSetParam(iCmdParId={})", cmdParId);

        if (!open.get()) {
            throw new PPCompNotOpenException();
        }

        if (!pendingOp.isEmpty() || cmdId.isEmpty()) {
            throw new PPCompInvCallException();
        }
        
        int res = 0;

		byte[] buffer = requestBuffer;

		// Each parameter is a 2-byte big-endian id, a 2-byte big-endian length, then every byte of
		// cmdDatBuf; the length field is taken from cmdDatLen, not from the array. Example: id 35,
		// length 3, data {1,2,3} appends 00 23 00 03 01 02 03, and requestLen grows by 7.
		// Exceeding 1024 bytes throws ArrayIndexOutOfBoundsException.
		buffer[requestLen++] = (byte) (cmdParId / 256);
		buffer[requestLen++] = (byte) (cmdParId);

		buffer[requestLen++] = (byte) (cmdDatLen / 256);
		buffer[requestLen++] = (byte) (cmdDatLen);

		for (int p = 0; p < cmdDatBuf.length; p++) {
			buffer[requestLen++] = cmdDatBuf[p];
		}

		return res;
	}

	/**
	 * @description Envia o comando ABECS montado e guarda a resposta
	 * @throws PPCompException 
	 */
	public synchronized int PP_AbecsExec() throws PPCompException { 
		log.info("PP_AbecsExec()");

        if (!open.get()) {
            throw new PPCompNotOpenException();
        }

        if (!pendingOp.isEmpty()) {
            throw new PPCompInvCallException();
        }

		if (requestLen > 1024 || cmdId.isEmpty()) {
			throw new PPCompInvCallException();
		}

		// With parameters, the tag is cmdId followed by a 3-character length; with none, it is
		// cmdId alone.
		String len = requestLen > 0 ? Utils.convertLongToAsc(requestLen, 3) : "";

		// Each char is narrowed to its low 8 bits when copied into the packet.
		char[] _tag = (cmdId + len).toCharArray();
		
		int next = 0;
		byte[] buffer = new byte[requestLen + _tag.length];
		for (next = 0; next < _tag.length; next++) {
			buffer[next] = (byte) _tag[next];
		}
		for (int i = 0; i < requestLen; i++) {
			buffer[next++] = requestBuffer[i];
		}
		
		// Only the counter grows; requestBuffer itself is not changed.
		requestLen += _tag.length;

		AbecsOutput _out = new AbecsOutput();
		// If PP_ExecBufferCmd throws, the assignments below are skipped, so responseReady stays as
		// it was. Otherwise the first 9 bytes are dropped, leaving the parameter records. A reply
		// of fewer than 9 bytes is stored unchanged.
		int res = PP_ExecBufferCmd(buffer, _out);
		if (_out.len >= 9) {
			_out.len -= 9;
			byte[] tmp = new byte[_out.len];
			System.arraycopy(_out.data, 9, tmp, 0, _out.len);
			_out.data = tmp;
		}

		responseData = _out.data;
		responseLen = _out.len;
		responseReady = true;
        log.debug("PP_AbecsExec. output={}", res);
		return res;
	}

	/**
	 * @description Obtém o parâmetro da resposta na posição informada
	 * @throws PPCompException 
	 */
	public synchronized int PP_AbecsLookResp(int idx, AbecsLookRespOutput out) throws PPCompException {
        int res = 0;
        log.info("PP_AbecsLookResp(idx={})", idx);

        if (!open.get()) {
            throw new PPCompNotOpenException();
        }

        if (!pendingOp.isEmpty()) {
            throw new PPCompInvCallException();
        }
        
        if (!responseReady) {
        	throw new PPCompInvCallException();
        }
        
        byte[] buffer = responseData;
        byte dataBytes[];
        int buferLength = responseLen;
        int bufRef = 0, cmdTag, cmdLen;

		// Walks records made of a 2-byte tag, a 2-byte length and the data, skipping idx records.
		// Example: 00 01 00 02 AA BB 00 05 00 01 CC with idx 1 returns tag 5, len 1, data {CC}.
		// Ending exactly at a record boundary throws PPCompDataNotFoundException. A partial header
		// or a length past the end throws PPCompRspErrException. A negative idx never reaches 0,
		// so it ends in one of those exceptions.
		for (;;) {
			if (buferLength == 0) {
				throw new PPCompDataNotFoundException();
			}

			if (buferLength < 4) {
				throw new PPCompRspErrException();
			}

			cmdTag = 256 * (buffer[bufRef] & 0xFF)
					+ (buffer[bufRef + 1] & 0xFF);
			cmdLen = 256 * (buffer[bufRef + 2] & 0xFF)
					+ (buffer[bufRef + 3] & 0xFF);

			bufRef += 4;
			buferLength -= 4;

			if (cmdLen > buferLength) {
				throw new PPCompRspErrException();
			}

			if (idx == 0)
				break;

			bufRef += cmdLen;
			buferLength -= cmdLen;
			idx--;
		}

		dataBytes = new byte[cmdLen];
		System.arraycopy(buffer, bufRef, dataBytes, 0, cmdLen);

		out.data = dataBytes;
		out.len = cmdLen;
		out.tag = cmdTag;
		
		return res;
	}

	/**
	 * @description Obtém os dados da resposta com o identificador informado
	 * @throws PPCompException 
	 */
	public synchronized int PP_AbecsGetResp(int iRspDatId, AbecsOutput _out) throws PPCompException {
        int res = 0;
		log.info("PP_AbecsGetResp(iRspDatId={})", iRspDatId);

        if (!open.get()) {
            throw new PPCompNotOpenException();
        }

        if (!pendingOp.isEmpty()) {
            throw new PPCompInvCallException();
        }
        
        if (!responseReady) {
        	throw new PPCompInvCallException();
        }
        
        byte[] buffer = responseData;
		byte dataBytes[];
        int buferLength = responseLen;
		int bufRef = 0, cmdTag, cmdLen;
		// Reset before searching, so the caller's object does not keep an earlier code.
		_out.returnCode = 0;

		// Same walk as PP_AbecsLookResp, but it stops at the first record whose tag equals
		// iRspDatId; a repeated tag returns only its first occurrence.
		for (;;) {
			if (buferLength == 0) {
				throw new PPCompDataNotFoundException();
			}

			if (buferLength < 4) {
				throw new PPCompRspErrException();
			}

			cmdTag = 256 * (buffer[bufRef] & 0xFF)
					+ (buffer[bufRef + 1] & 0xFF);
			cmdLen = 256 * (buffer[bufRef + 2] & 0xFF)
					+ (buffer[bufRef + 3] & 0xFF);

			bufRef += 4;
			buferLength -= 4;

			if (cmdLen > buferLength) {
				throw new PPCompRspErrException();
			}

			if (cmdTag == iRspDatId)
				break;

			bufRef += cmdLen;
			buferLength -= cmdLen;
		}

		dataBytes = new byte[cmdLen];
		System.arraycopy(buffer, bufRef, dataBytes, 0, cmdLen);

		_out.data = dataBytes;
		_out.len = cmdLen;
		
		return res;
	}

	public synchronized int PP_ExecBufferCmd(byte[] cmd, AbecsOutput _out) throws PPCompException { 
		log.info("PP_ExecBufferCmd()");

        if (!open.get()) {
            throw new PPCompNotOpenException();
        }

        if (!pendingOp.isEmpty()) {
            throw new PPCompInvCallException();
        }

        PinpadChannel pinpad = this.drv;
        int dataLen = 0;
        byte[] buffer = new byte[1024];
        
    	// The framed command is sent and the reply copied into the 1024-byte buffer; process
    	// returns its length.
    	dataLen = pinpad.process(PinpadChannel.addPacketLayer(cmd), buffer);
        
        // For replies of 10 or more bytes, byte 0 and the last 3 bytes are dropped. A 0x13 byte
        // marks an escape: the next byte minus 0x20 is stored in its place. Example: 41 13 33 42
        // becomes 41 13 42. A 0x13 in the last kept position is copied as it is.
        if (dataLen >= 10) {
        	int i;
			int bitStuffedLimit = dataLen;

			byte[] bufferTemp = new byte[bitStuffedLimit - 4];

        	int j = 0;
			for (i = 1; i <= bitStuffedLimit - 4; ++i) {
				if (buffer[i] == 0x13) {
					if (i + 1 > bitStuffedLimit - 4) {
						bufferTemp[j]= buffer[i];
						++j;
					}
					else {
						bufferTemp[j] = (byte)(buffer[i + 1] - 0x20);
						++j;
						++i;
					}
					
				} else {
					bufferTemp[j] = buffer[i]; 
					++j;
				}
			}
			_out.len = j;
			_out.data = bufferTemp;
			buffer = bufferTemp;
			dataLen = _out.len;
        }
        
        PinpadChannel.LOG.traceHex("output", buffer, dataLen);

		// Replies under 10 bytes write nothing to _out, so this check sees whatever len the
		// caller's object already held.
		if (_out.len < 6) {
			throw new PPCompRspErrException();
		}

		// Positions 3 to 5 of the unescaped data hold the return code as 3 ASCII digits; for
		// example "xyz012" gives 12. Non-digits make parseInt throw NumberFormatException.
		byte[] aux = Arrays.copyOfRange(buffer, 3, 6);
		_out.returnCode = Integer.parseInt(new String(aux, StandardCharsets.ISO_8859_1));

		// The code goes to PPCompException.set before it is returned, as in PP_GetParameter.
		PPCompException.set(_out.returnCode);
		log.debug("PP_ExecBufferCmd. output={}", _out.returnCode);

		return _out.returnCode;
	}

}
