/*
 * Maps the operation type held in the shared Contexto to an SAA transaction code and to a
 * formatted card number (PAN). Each public method reads Contexto.getContexto().getTipoOperacao()
 * and compares it with OperationEnum descriptions, and the first matching branch wins. For member
 * and coupon operations the PAN is built from a fixed-length field cut from the captured data at
 * an offset chosen by operation type, then left-padded with '0'. The context's operation type must
 * be set before either method is called. getCodigoTransacao throws on an unknown type, while
 * formataNumeroCartao returns null.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.util.StringUtil;

/**
 * Utilitário para o uso em micro operaçãoes voltadas para o SAA
 *
 *
 */
public class MicTransacoesSAAUtil {

	/**
	 * The private constructor blocks instantiation, since all members are static.
	 */
	private MicTransacoesSAAUtil() {
	}

	/**
	 * Retorna o código da operação a partir da operação que está no contexto
	 * @return código da transação
	 */
	public static String getCodigoTransacao() {
		String codigoTransacao;

		// The enum description is the receiver of equals, so a null operation type in the context
		// fails every test and reaches the exception below instead of throwing a
		// NullPointerException.
		if (OperationEnum.OP_EMISSAO_VALE_TROCA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			codigoTransacao = "Y1";

		} else if (OperationEnum.OP_RESGATE_VALE_TROCA.getDescription()
				.equals(Contexto.getContexto().getTipoOperacao())) {
			codigoTransacao = "Y2";

		} else if (OperationEnum.OP_CONSULTA_REIMPRESSAO_VALE_TROCA.getDescription()
				.equals(Contexto.getContexto().getTipoOperacao())) {
			codigoTransacao = "9B";

		} else if (OperationEnum.OP_REIMPRESSAO_VALE_TROCA.getDescription()
				.equals(Contexto.getContexto().getTipoOperacao())) {
			codigoTransacao = "96";

		} else if (OperationEnum.OP_CONSULTA_GARANTIA_ESTENDIDA.getDescription()
				.equals(Contexto.getContexto().getTipoOperacao())
				|| OperationEnum.OP_CONSULTA_GARANTIA_ROUBO_FURTO.getDescription()
						.equals(Contexto.getContexto().getTipoOperacao())) {
			// The extended-warranty and theft/robbery warranty consult operations share this code,
			// and the matching payment pair below shares 9C.
			codigoTransacao = "7C";

		} else if (OperationEnum.OP_PAGAMENTO_GARANTIA_EXTENDIDA.getDescription()
				.equals(Contexto.getContexto().getTipoOperacao())
				|| OperationEnum.OP_PAGAMENTO_GARANTIA_ROUBO_FURTO.getDescription()
						.equals(Contexto.getContexto().getTipoOperacao())) {
			codigoTransacao = "9C";

		} else if (OperationEnum.OP_CONSULTA_RESGATE_GARANTIA_NAO_MAGNETICA.getDescription()
				.equals(Contexto.getContexto().getTipoOperacao())) {
			codigoTransacao = "EE";

		} else if (OperationEnum.OP_COMPRA_RESGATE_GARANTIA_NAO_MAGNETICA.getDescription()
				.equals(Contexto.getContexto().getTipoOperacao())) {
			codigoTransacao = "F1";

		} else if (OperationEnum.OP_CONSULTA_ASSOCIADO.getDescription()
				.equals(Contexto.getContexto().getTipoOperacao())) {
			codigoTransacao = "6B";

		} else if (OperationEnum.OP_COMPRA_ASSOCIADO.getDescription()
				.equals(Contexto.getContexto().getTipoOperacao())) {
			codigoTransacao = "B1";

		} else if (OperationEnum.OP_CARGA_HABILITACAO_CARTAO_PRESENTE.getDescription()
				.equals(Contexto.getContexto().getTipoOperacao())
				|| OperationEnum.OP_CARGA_HABILITACAO_CUPONAGEM.getDescription()
						.equals(Contexto.getContexto().getTipoOperacao())) {
			codigoTransacao = "E8";

		} else if (OperationEnum.OP_RESGATE_CARTAO_PRESENTE_SAA.getDescription()
				.equals(Contexto.getContexto().getTipoOperacao())
				|| OperationEnum.OP_RESGATE_CUPONAGEM.getDescription()
						.equals(Contexto.getContexto().getTipoOperacao())) {
			codigoTransacao = "EA";

		} else if (OperationEnum.OP_CONSULTA_CARTAO_PRESENTE_SAA.getDescription()
				.equals(Contexto.getContexto().getTipoOperacao())
				|| OperationEnum.OP_CONSULTA_CUPONAGEM.getDescription()
				.equals(Contexto.getContexto().getTipoOperacao())) {
			codigoTransacao = "EC";

		} else {
			// Any operation type not listed above, including null, ends here, so callers must only
			// use this method for the SAA operations handled above.
			throw new IllegalStateException("Codigo da transação não encotrada");
		}
		return codigoTransacao;
	}

	/**
	 * Retorna o Primary Account Number formatado de acordo com o tipo de operação
	 *
	 * @return Relação de PAN para o tipo de Operação
	 */
	public static String formataNumeroCartao(String aDadosCapturados) {
		// The four trade-voucher operations share one fixed PAN with no part taken from the
		// captured data.
		if (OperationEnum.OP_EMISSAO_VALE_TROCA.getDescription().equals(Contexto.getContexto().getTipoOperacao())
				|| OperationEnum.OP_RESGATE_VALE_TROCA.getDescription()
						.equals(Contexto.getContexto().getTipoOperacao())
				|| OperationEnum.OP_CONSULTA_REIMPRESSAO_VALE_TROCA.getDescription()
						.equals(Contexto.getContexto().getTipoOperacao())
				|| OperationEnum.OP_REIMPRESSAO_VALE_TROCA.getDescription()
						.equals(Contexto.getContexto().getTipoOperacao())) {
			return "7850000000000000000";
		} else if (OperationEnum.OP_CONSULTA_GARANTIA_ESTENDIDA.getDescription()
				.equals(Contexto.getContexto().getTipoOperacao())
				|| OperationEnum.OP_CONSULTA_GARANTIA_ROUBO_FURTO.getDescription()
						.equals(Contexto.getContexto().getTipoOperacao())) {
			// The warranty consult operations return only this three-character prefix, unlike the
			// zero-filled PANs of the other fixed branches.
			return "781";
		} else if (OperationEnum.OP_PAGAMENTO_GARANTIA_EXTENDIDA.getDescription()
				.equals(Contexto.getContexto().getTipoOperacao())
				|| OperationEnum.OP_CONSULTA_RESGATE_GARANTIA_NAO_MAGNETICA.getDescription()
						.equals(Contexto.getContexto().getTipoOperacao())
				|| OperationEnum.OP_COMPRA_RESGATE_GARANTIA_NAO_MAGNETICA.getDescription()
						.equals(Contexto.getContexto().getTipoOperacao())) {
			return "7810000000000000000";
		} else if (OperationEnum.OP_PAGAMENTO_GARANTIA_ROUBO_FURTO.getDescription()
				.equals(Contexto.getContexto().getTipoOperacao())) {
			return "7820000000000000000";

		} else if (OperationEnum.OP_CONSULTA_ASSOCIADO.getDescription()
				.equals(Contexto.getContexto().getTipoOperacao())
				|| OperationEnum.OP_COMPRA_ASSOCIADO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			// Example: for OP_COMPRA_ASSOCIADO the membership number is the 10 characters at
			// offset 82, left-padded with '0' to 15 and prefixed with 8888, giving 19 characters;
			// if the data is too short, an empty string is passed to the padding.
			return "8888" + StringUtil.completaString(getMatriculaAssociado(aDadosCapturados), 15, '0', StringUtil.COMPLETAR_ESQUERDA);

		} else if (OperationEnum.OP_CARGA_HABILITACAO_CARTAO_PRESENTE.getDescription()
				.equals(Contexto.getContexto().getTipoOperacao())) {
			return "7770000000000000000";

		} else if (OperationEnum.OP_CARGA_HABILITACAO_CUPONAGEM.getDescription()
				.equals(Contexto.getContexto().getTipoOperacao())
				|| OperationEnum.OP_CONSULTA_CUPONAGEM.getDescription()
				.equals(Contexto.getContexto().getTipoOperacao())
				|| OperationEnum.OP_RESGATE_CUPONAGEM.getDescription()
				.equals(Contexto.getContexto().getTipoOperacao())) {
			// The 11-character CPF is left-padded with '0' to 14 after the 774 prefix.
			return "774" + StringUtil.completaString(getCpf(aDadosCapturados), 14, '0', StringUtil.COMPLETAR_ESQUERDA);
		}
		// Other types, including the gift-card redemption and consult operations that do have
		// transaction codes, return null here.
		return null;

	}

	private static String getMatriculaAssociado(String aDadosCapturados) {
		String matricula = "";
		int posicao = calculaPosicaoMatricula();
		// The length check needs offset + 10 characters so that substring cannot throw; null or
		// short input gives an empty string, e.g. the consult offset 37 needs at least 47
		// characters.
		if (aDadosCapturados != null && aDadosCapturados.length() >= (posicao + 10)) {
			matricula = aDadosCapturados.substring(posicao, posicao + 10);
		}
		return matricula;

	}

	/**
	 * Only the two member operations reach this from formataNumeroCartao, so the 0 fallback is
	 * unused on that path.
	 */
	private static int calculaPosicaoMatricula() {
		int posicao;
		if (OperationEnum.OP_CONSULTA_ASSOCIADO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			posicao = 37;
		} else if (OperationEnum.OP_COMPRA_ASSOCIADO.getDescription()
				.equals(Contexto.getContexto().getTipoOperacao())) {
			posicao = 82;
		} else {
			posicao = 0;
		}
		return posicao;
	}

	private static String getCpf(String aDadosCapturados) {
		String cpf = "";
		int posicaoInicial = calculaPosicaoCpf();
		// Same guard as for the membership number: the consult coupon offset 8 needs 19
		// characters, and the load and redemption offset 12 needs 23.
		if (aDadosCapturados != null && aDadosCapturados.length() >= (posicaoInicial + 11)) {
			cpf = aDadosCapturados.substring(posicaoInicial, posicaoInicial + 11);
		}
		return cpf;
	}

	private static int calculaPosicaoCpf() {
		int posicaoInicial;
		if (OperationEnum.OP_CARGA_HABILITACAO_CUPONAGEM.getDescription()
				.equals(Contexto.getContexto().getTipoOperacao())) {
			// Coupon load and coupon redemption read the CPF from the same offset.
			posicaoInicial = 12;

		} else if (OperationEnum.OP_CONSULTA_CUPONAGEM.getDescription()
				.equals(Contexto.getContexto().getTipoOperacao())) {
			posicaoInicial = 8;

		} else if (OperationEnum.OP_RESGATE_CUPONAGEM.getDescription()
				.equals(Contexto.getContexto().getTipoOperacao())) {
			posicaoInicial = 12;

		} else {
			posicaoInicial = 0;
		}
		return posicaoInicial;
	}
}
