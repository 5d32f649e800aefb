package br.com.minonia.util.operation;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

import java.util.Objects;

import org.apache.commons.lang3.BooleanUtils;

/**
 * <h1>Classe que auxilia na validação da operação a mesma</h1>
 *
 */
public class TransactionOperationRules {

	/** Logger */
	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	/**
	 * <h1>Método que encontra a operação baseado no código da transação</h1> 
	 * @param codigoDaOperacao Código da operação a ser validada
	 * @return True operação é permitida
	 */
	public static boolean validateQueryTransaction(int operation, int codigoDaOperacao) {
		// An unknown code gives null here and is rejected below.
		OperationEnum operacao = OperationEnum.getEnumByKey(codigoDaOperacao);
		
		if (operacao == null) {
			logger.warn("Código da transação não encontrado (" + codigoDaOperacao + ")");
			return false;
		}
		
		switch(operacao) {
		//grupo OP_DEBITO
		case OP_DEBITO:
		case OP_DEB_PRE_DATADO:
		case OP_DEB_PARCELADO_COM_PARC_AVISTA:
		case OP_DEB_PARCELADO_SEM_PARC_AVISTA:
		case OP_DEB_CDC_COM_PARC_AVISTA:
		case OP_DEB_CDC_SEM_PARC_AVISTA:
			// Every debit variant is allowed only under the plain debit operation.
			return operation == OperationEnum.OP_DEBITO.getKey();

		//grupo OP_CREDITO:
		//Confirmar se OP_CREDITO_CELULAR_AVISTA, OP_CREDITO_CELULAR_PARC_ADMINISTRADORA e OP_CREDITO_CELULAR_PARC_LOJISTA deveriam estar aqui
		case OP_CREDITO:
		case OP_CRED_PARC_COM_JUROS:
		case OP_CRED_PARC_SEM_JUROS:
			// Base and installment credit are also accepted under typed credit and the three
			// mobile credit operations.
			return operation == OperationEnum.OP_CREDITO.getKey()
				|| operation == OperationEnum.OP_CRED_DIGITADO.getKey()
				|| operation == OperationEnum.OP_CREDITO_CELULAR_AVISTA.getKey()
				|| operation == OperationEnum.OP_CREDITO_CELULAR_PARC_ADMINISTRADORA.getKey()
				|| operation == OperationEnum.OP_CREDITO_CELULAR_PARC_LOJISTA.getKey();
	
		//Confirmar se OP_CRED_DIGITADO_PARC_SEM_JUROS deveria estar dentro desse
		case OP_CRED_DIGITADO_PARC_COM_JUROS:
		case OP_CRED_DIGITADO_PARC_SEM_JUROS:
		case OP_CREDITO_CELULAR_AVISTA:
		case OP_CREDITO_CELULAR_PARC_ADMINISTRADORA:
		case OP_CREDITO_CELULAR_PARC_LOJISTA:
			// Typed installment and mobile credit are accepted only under plain or typed credit.
			return operation == OperationEnum.OP_CREDITO.getKey()
				|| operation == OperationEnum.OP_CRED_DIGITADO.getKey();
		
		//grupo OP_CRED_IATA:
		case OP_CRED_IATA:
		case OP_CRED_IATA_COM_JUROS:
		case OP_CRED_IATA_SEM_JUROS:
		case OP_CRED_DIGITADO_IATA	:
		case OP_CRED_DIGITADO_IATA_COM_JUROS:
		case OP_CRED_DIGITADO_IATA_SEM_JUROS:
			return operation == OperationEnum.OP_CRED_IATA.getKey();
		
		//grupo OP_CRED_PRIVATE_LABEL:
		case OP_CRED_PRIVATE_LABEL:		
		case OP_CRED_PRIVATE_LABEL_DIGITADO:
			return operation == OperationEnum.OP_CRED_PRIVATE_LABEL.getKey();
	
		//grupo OP_CONSULTA_CDC_GENERICO:
		case OP_CONSULTA_CDC_GENERICO:
		case OP_CONSULTA_CDC_SEM_PARC_AVISTA:
		case OP_CONSULTA_CDC_COM_PARC_AVISTA:
			return operation == OperationEnum.OP_CONSULTA_CDC_GENERICO.getKey();

		case OP_CONSULTA_CARTAO:
			// Card query matches any requested operation.
			return true;

		//operações que só casam com elas mesmas
		case OP_CRED_DIGITADO:
		case OP_CANCELAMENTO_CRED:
		case OP_CANCELAMENTO_DEB:
		case OP_CANCELAMENTO_GENERICO:
		case OP_QR_CODE_GENERICO:
		case OP_ATIVACAO_CARTAO_PREPAGO:
		case OP_DEB_VOUCHER:
		case OP_CONSULTA_DROGAO_COM_CARTAO:
		case OP_CONSULTA_DROGAO_COM_CPF:
		case OP_CONSULTA_FINANCIAMENTO_CREDITO:
		case OP_CONSULTA_CREDITO_DIGITADO:
		case OP_CRED_CARTAO_QUALIDADE:
			// These codes must equal the requested operation exactly.
			return codigoDaOperacao == operation;

		// Codes that exist but belong to no group here are rejected.
		default:
			logger.warn("Não foi possível definir o grupo de " + codigoDaOperacao);
			return false;		
		}
	}

	/**
	 * Avalia se a transação deve ser digitada ou não:
	 * @return retorna true para quando a operação requer digitação do cartão.
	 */
	public static boolean isTypedOperation() {
		
		Cartao tipoCartao = Contexto.getContexto().getCartao();
		
		// A typed card in the context decides at once, whatever the input says.
		if (tipoCartao == Cartao.DIGITADO){
			return true;
		}

		EntradaCTFClientCtrl entradaCtrl = Contexto.getContexto().getEntradaIntegracao();
		
		// With no integration input there is nothing that asks for typing, so false.
		if (entradaCtrl == null) {
			return false;
		}
		
		// Typed unless the operation needs the pinpad and no card number was given, either because
		// the number flag is off or the number is null.
		return !(OperationEnum.isRequiresPinpad(entradaCtrl.getOperacao()) && (!entradaCtrl.isNumeroCartaoCtrl() || entradaCtrl.getNumeroCartao() == null));
	}
	
	/**
	 * Verifica se a operação é de Cartão Qualidade:
	 * @return retorna true para quando a operação é Cartão Qualidade.
	 */
	public static boolean isCartaoQualidade() {
		
		EntradaCTFClientCtrl entradaCtrl = Contexto.getContexto().getEntradaIntegracao();
		
		if (entradaCtrl == null)
			return false;	
		
		// True for the quality-card operation code or when the context flag is set.
		return entradaCtrl.getOperacao() == OperationEnum.OP_CRED_CARTAO_QUALIDADE.getKey()
				|| Contexto.getContexto().getCardQualidade();
	}
	
	/**
	 * Verifica se devem ser carregadas as tabelas do Pinpad
	 * @return retorna false para quando a operação é Cartão Qualidade ou POSA.
	 */
	public static boolean requiresPinpadTables() {
		// Pinpad tables are skipped for quality card and for both POSA operations.
		return !isCartaoQualidade() && !isPOSATopUp() && !isPOSARedeem();
	}
	
	/**
	 * Verifica se a operação é POSA - Recarga Cartão Presente:
	 * @return retorna true para quando a operação é POSA.
	 */
	public static boolean isPOSATopUp() {
		EntradaCTFClientCtrl entradaCtrl = Contexto.getContexto().getEntradaIntegracao();
		
		if (entradaCtrl == null)
			return false;	
		
		return entradaCtrl.getOperacao() == OperationEnum.OP_RECARGA_CARTAO_PREPAGO_POSA.getKey();
	}
	
	/**
	 * Verifica se a operação é POSA - Resgate Cartão Presente:
	 * @return retorna true para quando a operação é POSA.
	 */
	public static boolean isPOSARedeem() {
		EntradaCTFClientCtrl entradaCtrl = Contexto.getContexto().getEntradaIntegracao();
		
		if (entradaCtrl == null)
			return false;	
		
		return entradaCtrl.getOperacao() == OperationEnum.OP_RESGATE_CARTAO_PREPAGO_POSA.getKey();
	}
	
	/**
	 * Verifica se o código de barras foi preenchido
	 */
	public static boolean isBarCodeFilled() {
		// Only checks for null; an empty barcode still counts as filled.
		return BooleanUtils.negate(Objects.isNull(Contexto.getContexto().getEntradaApiTefC().getCodigoBarras()));
	}
	
	/**
	 * Verifica se a operação é com Cartão Pré-Pago de valor variável
	 * @return retorna true para quando a operação for com Cartão Pré-Pago de valor variável.
	 */
	public static boolean isCartaoPrePagoValorVariavel() {
		// True when the output has both prepaid limits, or when the context has both; by Java
		// precedence the output null check binds only the first pair.
		return BooleanUtils.negate(Objects.isNull(Contexto.getContexto().getSaidaApiTefC()))
				&& (BooleanUtils.negate(Objects.isNull(Contexto.getContexto().getSaidaApiTefC().getValorMaximoPrePago())) 
				&& BooleanUtils.negate(Objects.isNull(Contexto.getContexto().getSaidaApiTefC().getValorMinimoPrePago()))) 
				|| (BooleanUtils.negate(Objects.isNull(Contexto.getContexto().getValorMaximoPrePago()))
				&& BooleanUtils.negate(Objects.isNull(Contexto.getContexto().getValorMinimoPrePago())));
	}
	
	/**
	 * Verifica se foi feita uma consulta de pré-pago de valor variável
	 * @return retorna true para quando for feita uma consulta de pré-pago de valor variável.
	 */
	public static boolean isConsultaPrePagoVariavel() {
		// Reads the integration input without a null check, unlike the methods above.
		return Contexto.getContexto().getEntradaIntegracao().isConsulta() && isCartaoPrePagoValorVariavel();
	}
	
	/**
	 * Valida se a transação deve ser paga com saldo parcial:
	 * 1- Caso a flag de aprovação do valor parcial na entrada esteja habilitada, ela é a regra
	 * 2- Caso contrário, para operações que não são voucher, o "config client" será a regra
	 * 3- Após uma consulta genérica com sucesso, a saída também precisa permitir o pagamento com saldo parcial
	 */
	public static void validaAprovacaoParcial(EntradaApiTefC entradaApiTef,
			SaidaApiTefC saidaApiTef, EntradaCTFClientCtrl entradaCTFClientCtrl,
			ConfCTFClient confCTF) {
		boolean isPermiteAprovacaoValorParcial;
		// A true input flag wins; a false one falls through to the branches below.
		if (entradaCTFClientCtrl != null && entradaCTFClientCtrl.isPermiteAprovacaoValorParcial()) {
			isPermiteAprovacaoValorParcial = entradaCTFClientCtrl.isPermiteAprovacaoValorParcial();
			logger.info("TransactionOperationRules :: permiteAprovacaoParcial :: Pagamento com saldo (AC - permite aprovação do valor parcial): " + entradaCTFClientCtrl.isPermiteAprovacaoValorParcial());
		}else if(entradaCTFClientCtrl == null || entradaCTFClientCtrl.getOperacao() != OperationEnum.OP_VOUCHER.getKey()) {
			logger.info("TransactionOperationRules :: permiteAprovacaoParcial :: Pagamento com saldo (Config Client): " + confCTF.isPermitePagarSaldoVoucher());
			// Outside voucher, the client config setting decides.
			isPermiteAprovacaoValorParcial = confCTF.isPermitePagarSaldoVoucher();
		}else {
			isPermiteAprovacaoValorParcial = false;
		}
		
		// After a successful generic query, the output must also allow partial-balance payment;
		// both must be true.
		if (saidaApiTef != null && 
				saidaApiTef.getRetorno() == 0 && OperationEnum.OP_CONSULTA_GENERICA.getKeyCTF().equals(entradaApiTef.getOperacao())) {
			entradaApiTef.setPermiteAprovacaoValorParcial(isPermiteAprovacaoValorParcial && saidaApiTef.isPagamentoComSaldoValorParcial());
		}else {
			entradaApiTef.setPermiteAprovacaoValorParcial(isPermiteAprovacaoValorParcial);
		}		
		logger.info("TransactionOperationRules :: permiteAprovacaoParcial :: " + "Pagamento Com Saldo Valor Parcial(Subcampo 0205): " + ("" + entradaApiTef.isPermiteAprovacaoValorParcial()));		
	}
}
