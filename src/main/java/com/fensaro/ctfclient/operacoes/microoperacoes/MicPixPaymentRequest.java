/*
 * Requests a Pix payment from the server and turns the returned QR code text into an image that is
 * persisted for the terminal. execute returns FILLED at once when the context already holds an
 * output with return code 0. Otherwise it gathers pinpad data, runs the inherited flow with the
 * CONSULTA_PIX code from getCodigoTransacao, and copies the Pix transaction id and receiver PSP
 * into the context. It returns SUCCESS only when both are present and the QR text is non-empty,
 * and ERROR when any of them is missing.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.QrCodeGenerator;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiCtf;
import com.fensaro.ctfclient.info.constantes.ModoEntrada;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorPersistencia;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;

public class MicPixPaymentRequest extends MicAbstractTrataRetornoPadrao {
    
    @Override
    public String execute(Process processo) throws ExcecaoNaoLocal {
        // An earlier output with return code 0 means the payment was already requested, so FILLED
        // is returned and no new request or QR code is made.
        SaidaApiTefC saidaB6 = this.contexto.getSaidaApiTefC();
        if (saidaB6 != null && saidaB6.getRetorno() == 0) {
            return "FILLED";
        }
        
        try {
            // A pinpad failure is only logged, and the request still goes ahead with whatever data
            // was collected.
            this.setPinpadData(processo, ModoEntrada.CODIGO_DE_BARRAS);
        } catch (ExcecaoPerifericos e) {
            logger.warn("Nao foi possivel coletar todos os dados do pinpad: " + e.getMessage());
        }

        String resultado = super.execute(processo);
        // A non-SUCCESS result from the inherited flow is passed up unchanged, before any Pix
        // field is checked.
        if (!"SUCCESS".equals(resultado)) {
            return resultado;
        }
        
        SaidaApiTefC saidaApiTef = this.contexto.getSaidaApiTefC();
        if (saidaApiTef != null) {
            if (saidaApiTef.getPixTransactionId() == null) {
                logger.error("CTFServer nao informou o codigo de transacao pix.");
                return "ERROR";
            }
            // The id is stored on the context before the PSP check, so it stays set even when that
            // check then returns ERROR.
            this.contexto.setPixTransactionId(saidaApiTef.getPixTransactionId());
            
            if (saidaApiTef.getPixReceiverPSP() == null) {
                logger.error("CTFServer nao informou o recebedor psp pix.");
                return "ERROR";
            }
            this.contexto.setPixReceiverPSP(saidaApiTef.getPixReceiverPSP());
        }
        
        QrCodeGenerator qrCodeGenerator = processo.getqrCodeGenerator();
        String qrcodeData = this.contexto.getSaidaApiTefC().getQrcodeImageString();
        
        if (qrcodeData != null && !qrcodeData.isEmpty()) {
            byte[] qrCode = qrCodeGenerator.createQrCode(this.contexto.getSaidaApiTefC().getQrcodeImageString());
            // A failure to save the image is logged inside saveQrCodeImage, and execute still
            // returns SUCCESS.
            this.saveQrCodeImage(qrCode);
            return "SUCCESS";
        } else {
            logger.error("CTFServer nao informou o QRCode na solicitacao de pagamento pix.");
            return "ERROR";
        }
    }


    @Override
    protected String getCodigoTransacao(Process processo) {
	return ConstantesApiCtf.CONSULTA_PIX.getValue();
    }
    	
    private void saveQrCodeImage(byte[] qrCodeImage) {
        try {
            ControladorPersistencia.getInstance()
                                   .saveQrCodeImage(this.getIdentTerminal(), qrCodeImage);
            logger.info("PNG do QR Code persistido com sucesso");
        } catch (ExcecaoApiAc e) {
            logger.error("Erro ao salvar QR Code para Pix: " + e.getMessage());
        }
    }
    
}
