package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.QrCodeGenerator;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;

import java.util.Objects;

public class MicDisplayQrCode extends MicAbstractBase
{

	public static final String ERROR = "ERROR";

	public static final String SUCCESS = "SUCCESS";

	public MicDisplayQrCode()
	{
	}

	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process p) throws ExcecaoNaoLocal
	{
		// Android integration only clears the display; the other integrations show a waiting
		// message.
		if (!config.isIntegracaoAndroid())
		{
			p.getPerifericos().waitMessage();
		}
		else
		{
			p.getPerifericos().limpaDisplay();
		}

		QrCodeGenerator qrCodeGenerator = p.getqrCodeGenerator();

		// Throws a NullPointerException if there is no output in the context or no transaction
		// amount.
		byte[] qrCodeImage = qrCodeGenerator.createQrCode(contexto.getSaidaApiTefC().getQrcodeImageString());
		String qrcodePinpadCode = contexto.getSaidaApiTefC().getQrcodePinpadCode();

		String valorTransacao = contexto.getEntradaApiTefC().getValorTransacao().toString();

		// Tentar primeiro exibir no pinpad
		boolean success = showQrCodeOnPinpadDisplay(p, qrCodeGenerator, qrCodeImage, qrcodePinpadCode, valorTransacao);

		// Se falhar no pinpad, tentar exibir no operador
		if (!success)
		{
			// This branch runs only when showing on the pinpad failed.
			showQrCodeOnOperatorDisplay(p, qrCodeImage, qrcodePinpadCode, valorTransacao);
		}
		else
			p.getPerifericos().solicitationMessage();

		return SUCCESS;
	}

	/**
	 * Tenta exibir QR Code no display do pinpad
	 *
	 * @param p componente de processamento
	 * @param qrCodeGenerator gerador de QR Code
	 * @param qrCodeImage imagem do QR Code
	 * @param qrcodePinpadCode código digitável
	 * @param valorTransacao valor da transação
	 * @return true se conseguiu exibir no pinpad, false caso contrário
	 */
	private boolean showQrCodeOnPinpadDisplay(com.fensaro.ctfclient.operacoes.Process p, QrCodeGenerator qrCodeGenerator, byte[] qrCodeImage,
			String qrcodePinpadCode, String valorTransacao)
	{
		try
		{
			qrCodeGenerator.showQrCode(qrCodeImage, qrcodePinpadCode, valorTransacao, getTransactionName());
			return true;
		}
		catch (Exception e)
		{
			logger.error("Erro ao exibir QR Code no pin: " + e.getMessage());

			// On pinpad failure, shows at least the code to type when one exists; the operator
			// display is tried afterwards.
			if (qrcodePinpadCode != null)
			{
				String mensagem = "  DIGITE " + qrcodePinpadCode + "     NO CELULAR";
				tryShowMessagePinpad(p, mensagem);
			}

			return false;
		}
	}

	/**
	 * Exibe QR Code na tela do operador (display principal)
	 *
	 * @param p componente de processamento
	 * @param qrCodeImage imagem do QR Code
	 * @param qrcodePinpadCode código digitável
	 * @param valorTransacao valor da transação
	 */
	private void showQrCodeOnOperatorDisplay(com.fensaro.ctfclient.operacoes.Process p, byte[] qrCodeImage, String qrcodePinpadCode,
			String valorTransacao)
	{
		// Android and DLL integrations never get the operator-screen QR code.
		if (!(config.isIntegracaoAndroid() || config.isIntegracaoDll()))
		{
			// Exibir tela de QR Code no display operador
			logger.info("Exibindo QR Code na tela do operador");

			try
			{
				// For operation types not mapped by getTransactionName, requireNonNull throws; the
				// catch below then only logs it, and nothing is shown.
				String operation = Objects.requireNonNull(getTransactionName()).toUpperCase() + " R$" + valorTransacao;
				String footer = buildFooter(qrcodePinpadCode);

				p.getPerifericos().printPNG(operation, "APROXIME A CÂMERA", footer, qrCodeImage);
				// Locks the display after drawing, so later display updates do not replace the QR
				// code.
				p.getPerifericos().setDisplayLocked(true);
			}
			catch (Exception e)
			{
				logger.error("Erro ao imprimir o QRCode no display operador: " + e.getMessage());
			}
		}
		else
		{
			logger.info("Pulando exibição de QR Code em integrações não suportadas");
		}
	}

	/**
	 * Constrói o footer para exibição do QR Code
	 *
	 * @param qrcodePinpadCode código digitável
	 * @return String formatada do footer
	 */
	private String buildFooter(String qrcodePinpadCode)
	{
		// With no code to type, the footer is empty instead of showing "null".
		if (qrcodePinpadCode == null)
		{
			return "";
		}
		return "OU DIGITE " + qrcodePinpadCode;
	}

	/**
	 * Returns null for any other operation type; callers must handle it.
	 */
	private String getTransactionName()
	{
		String transactionType = contexto.getTipoOperacao();

		if (transactionType.equals(OperationEnum.OP_CREDITO.getDescription())
				|| transactionType.equals(OperationEnum.OP_CREDITO_GENERICO.getDescription())
				|| transactionType.equals(OperationEnum.OP_CRED_PARC_SEM_JUROS.getDescription())
				|| transactionType.equals(OperationEnum.OP_CRED_PARC_COM_JUROS.getDescription()))
		{
			return "Crédito";
		}
		else if (transactionType.equals(OperationEnum.OP_CANCELAMENTO_GENERICO.getDescription()))
		{
			return "Cancelamento";
		}
		else if (transactionType.equals(OperationEnum.OP_DEBITO_GENERICO.getDescription()))
		{
			return "Débito";
		}
		else if (transactionType.equals(OperationEnum.OP_PIX_PAYMENT.getDescription()))
		{
			return "Pagamento Pix";
		}

		return null;
	}

}
