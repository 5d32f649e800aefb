/*
 * Binds Java to the native pinpad library named by ARQ_DLL_BC through JNI, loading it once when
 * the class initializes. Each native method maps one-to-one to a library entry point, and most
 * take the protocol version buffer first. Several entry points also need an explicit buffer size;
 * they are kept private, and public overloads at the end pass the array length so callers supply
 * only the arrays. If loading fails, the error is only logged and the class still initializes; the
 * JVM then throws UnsatisfiedLinkError at the first native call.
 */
package com.fensaro.ctfclient.tools.devices.emvfull;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.emv.DadosGetInfoRedeEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaCheckEventEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaChipDirectEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaDefineWKPANEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaEncryptBufferEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaFinishChipEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGenericCmdEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardQualidade;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetClearData;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetDUKPTEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetEMVData;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoRedecardEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoVisanetEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetPinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetTimeStampEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetTracks;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGoOnChipEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaPromptMenu;
import com.fensaro.ctfclient.tools.devices.emv.SaidaRemoveCardEMV;

public class ProtocoloBibliotecaCompartilhadaC extends BibliotecaCompartilhadaHandler {

		/**
		 * System.loadLibrary maps this base name to the platform file name and searches
		 * java.library.path.
		 */
		public static final String ARQ_DLL_BC = "ProtocoloBibliotecaCompartilhada";

		private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(ProtocoloBibliotecaCompartilhadaC.class);

		static {

	        try {
	        	// Catching Throwable lets UnsatisfiedLinkError or SecurityException be logged
	        	// instead of failing class initialization.
	        	System.loadLibrary(ProtocoloBibliotecaCompartilhadaC.ARQ_DLL_BC);

	        } catch (final Throwable e) {
	        	ProtocoloBibliotecaCompartilhadaC.logger.error(e);
	        	ProtocoloBibliotecaCompartilhadaC.logger.error(String.format("Biblioteca %s não carregada", ProtocoloBibliotecaCompartilhadaC.ARQ_DLL_BC));
	        }
		}

		/**
		 * The size argument is filled by the public close(version, closeType) overload from
		 * closeType.length.
		 */
		private native int close(final char[] version, final char[] closeType, final int closeType_size);

		private native SaidaEncryptBufferEMV encryptBuffer(final char[] version, final char[] type, final int type_size);

		private native SaidaGetInfoEMV getInfo(final char[] version, final char[] type, final int type_size);

		private native int startCheckEvent(final char[] version, final char[] param, final int param_size);

		/**
		 * The size passed here is that of bhIcc, not of param.
		 */
		private native int startFinishChip(final char[] version, final char[] bhIcc, final int bhIcc_size, final char[] param);

		private native int startGetCard(final char[] version, final char[] param, final int param_size);

		/**
		 * Only param's size is passed; the two tag lists go to the library without sizes.
		 */
		private native int startGoOnChip(final char[] version, final char[] param, final int param_size, final char[] tag_list, final char[] optTag_list);

		@Override
		public native int abort(final char[] version);

		@Override
		public native int changeParameter(final char[] version, final char[] param);

		@Override
		public native SaidaCheckEventEMV checkEvent(final char[] version);

		@Override
		public native int checkPinpad(final char[] version, final char[] timer);

		@Override
		public native SaidaChipDirectEMV chipDirect(final char[] version, final char[] param);

		@Override
		public native int closeSerial(final char[] version);

		@Override
		public native SaidaDefineWKPANEMV defineWKPAN(final char[] version, final char[] key);

		@Override
		public native int display(final char[] version, final char[] msg);

		@Override
		public native int displayEx(final char[] version, final char[] lines, final int lines_size);

		@Override
		public native int displayImage(final char[] version, final char[] pictureName, final char[] bitmap, final byte[] pictureContent, final int pictureContent_size);

		@Override
		public native SaidaEncryptBufferEMV encryptBuffer2(final char[] version, final int isPlainText, final int modo, final char[] dados, final char[] initialVector);

		@Override
		public native SaidaFinishChipEMV finishChip(final char[] version);

		/**
		 * Reads the result of the command started with startGenericCmd, as containsKey in the
		 * controller does with K3.
		 */
		@Override
		public native SaidaGenericCmdEMV genericCmd(final char[] version);

		@Override
		public native SaidaGetCardEMV getCard(final char[] version);

		@Override
		public native SaidaGetCardQualidade getCardQualidade(final char[] version);

		@Override
		public native SaidaGetClearData getClearData(final char[] version);

		/**
		 * Unlike most entry points, getDUKPT takes no version buffer; its arguments are a key and
		 * parameters.
		 */
		@Override
		public native SaidaGetDUKPTEMV getDUKPT(final char[] key, final char[] parameters);

		@Override
		public native SaidaGetEMVData getEMVData(final char[] version, final char[] tagList, final int tagList_size);

		/**
		 * getInfoRedeEMV is selected by an integer network id plus a parameter buffer, with no
		 * version.
		 */
		@Override
		public native DadosGetInfoRedeEMV getInfoRedeEMV(final int redeid, final char[] param);

		@Override
		public native SaidaGetInfoRedecardEMV getInfoRedecard(final char[] version);

		@Override
		public native SaidaGetInfoVisanetEMV getInfoVisanet(final char[] version);

		@Override
		public native int getKey(final char[] version);

		@Override
		public native SaidaGetPinEMV getPin(final char[] version);

		/**
		 * The first argument receives whatever buffer the caller passes; the controller's
		 * getTableVersion passes its version there with card type 00.
		 */
		@Override
		public native SaidaGetTimeStampEMV getTimeStamp(final char[] timer, final char[] cardType);

		@Override
		public native SaidaGetTracks getTracks(final char[] version, final char[] timer, final int timer_size);

		/**
		 * goOnChip takes only a parameter buffer, unlike finishChip, which takes the version.
		 */
		@Override
		public native SaidaGoOnChipEMV goOnChip(final char[] param);

		@Override
		public native int open(final char[] version);

		@Override
		public native int openSerial(final char[] version, final int port, final char[] bauds);

		@Override
		public native SaidaPromptMenu promptMenu(final char[] param, final char[] msg, final int msg_size);

		@Override
		public native SaidaRemoveCardEMV removeCard(final char[] v);

		@Override
		public native int removeImage(final char[] version, final char[] pictureName);

		@Override
		public native int resumeGetCard(final char[] param);

		@Override
		@Deprecated
		public native void setPPTimeout(final char[] version, final int main, final int kb, final int disp);

		/**
		 * Adds an internal timeout to the three values of the deprecated setPPTimeout.
		 */
		@Override
		public native void setPPTimeoutExt(final char[] version, final int main, final int kb, final int disp, final int internal);

		@Override
		public native int startGenericCmd(final char[] version, final char[] genericCmd);

		@Override
		public native int startGetClearData(final char[] version, final char[] param, final int param_size);

		@Override
		public native int startGetKey(final char[] version);

		@Override
		public native int startGetPIN(final char[] version, final char[] msgPIN);

		@Override
		public native int startRemoveCard(final char[] version, final char[] pportVersion);

		@Override
		public native int tableLoadEnd(final char[] version);

		/**
		 * Both tableLoadInit arguments are char arrays, including the one named version_size.
		 */
		@Override
		public native int tableLoadInit(final char[] version, final char[] version_size);

		@Override
		public native int tableLoadRec(final char[] version, final char[] version2);

		@Override
		@Deprecated
		public native int testSerial(final char[] version, final char[] bauds);

		/**
		 * Length comes from the array, so a null closeType throws NullPointerException before the
		 * native call.
		 */
		@Override
		public int close(final char[] version, final char[] closeType) {
			return this.close(version, closeType, closeType.length);
		}

		@Override
		public int startGetCard(final char[] version, final char[] param) {
			// The controller builds param with buildStartGetCardParameters; its full length is
			// passed as the size.
			return this.startGetCard(version, param, param.length);
		}

		@Override
		public int startGoOnChip(final char[] version, final char[] param, final char[] tag_list, final char[] optTag_list) {
			// The size covers only param, matching the private native, which takes no size for the
			// tag lists.
			return this.startGoOnChip(version, param, param.length, tag_list, optTag_list);
		}

		@Override
		public int startFinishChip(final char[] version, final char[] bhIcc, final char[] param) {
			// The size is taken from bhIcc, while param is passed without one.
			return this.startFinishChip(version, bhIcc, bhIcc.length, param);
		}

		@Override
		public SaidaEncryptBufferEMV encryptBuffer(final char[] version, final char[] type) {
			return this.encryptBuffer(version, type, type.length);
		}

		@Override
		public SaidaGetInfoEMV getInfo(final char[] version, final char[] type) {
			return this.getInfo(version, type, type.length);
		}

		@Override
		public int startCheckEvent(final char[] version, final char[] param) {
			// Passes the full length of the flag buffer built by buildStartCheckEventParameters.
			return this.startCheckEvent(version, param, param.length);
		}
	}
