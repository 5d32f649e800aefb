/*
 * Maps payment operation codes to localized label strings and sorts int codes into credit, debit,
 * top-up and voucher groups. Two code forms are used: two-character string codes go to
 * getOperacaoCTF, while int codes go to getOperacaoCTFClient and the grouping methods.
 * isOperacaoSuportada checks an int code against the public int fields of
 * Constantes.OperacaoCTFClient. Those fields are gathered once by reflection into a static list
 * that every later call shares. Each array getter returns the same codes that its matching
 * isCredito or isDebito predicate tests, so the two must be edited together.
 */
package br.com.minonia.libctfclient.util;

import android.content.res.Resources;

import br.com.minonia.libctfclient.Constantes;
import br.com.minonia.mobile.libctfclient.R;
import br.com.minonia.model.constants.OperationEnum;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class OperacaoUtil {

	/**
	 * Cache of supported codes. It stays null until the first isOperacaoSuportada call fills it,
	 * and it is not rebuilt after that.
	 */
	private static List<Integer> operacoes;

    public static boolean isOperacaoSuportada(int operacao) {
        // Lazy fill on first use. Later calls skip the reflection and only search the list.
        if (operacoes == null) {
            // Coleta, via reflexão, os códigos declarados em Constantes.OperacaoCTFClient
            try {
                // getFields returns only public fields, inherited ones included. A field whose
                // value cannot be read as an int makes getInt throw, and the inner catch skips
                // that field.
                Field[] fields = Class.forName(Constantes.OperacaoCTFClient.class.getName()).getFields();
                // The instance is needed for getInt on instance fields. For static fields the
                // argument is ignored.
                Constantes.OperacaoCTFClient operacaoCTFClient = new Constantes.OperacaoCTFClient();
                operacoes = new ArrayList<Integer>();
                for (Field field : fields) {
                    try {
                        field.setAccessible(true);
                        // Each value is boxed into the list. A code declared twice just appears
                        // twice, which does not change the result of contains.
                        operacoes.add(field.getInt(operacaoCTFClient));
                    } catch (Exception e) { }
                }
            } catch (Exception e) { }
        }
        // contains boxes operacao and compares with Integer.equals, so the match is by value.
        return operacoes.contains(operacao);
    }

    /**
     * Resolves a string code to its label, for example "1E" gives operacao_credito_lojista. The
     * match is exact and case-sensitive, so "1e" matches nothing. An unknown code returns the
     * empty string.
     */
    public static String getOperacaoCTF(Resources resources, String operacao) {

		String retorno = "";

		// Calling equals on the literal keeps a null operacao from throwing; null just falls
		// through to the empty result.
		if ("12".equals(operacao)
				|| "24".equals(operacao)) {
			retorno = resources.getString(R.string.operacao_credito);
		} else if ("22".equals(operacao)
				|| "25".equals(operacao)) {
			retorno = resources.getString(R.string.operacao_credito_administradora);
		} else if ("21".equals(operacao)
				|| "1E".equals(operacao)) {
			retorno = resources.getString(R.string.operacao_credito_lojista);
		} else if ("10".equals(operacao)) {
			retorno = resources.getString(R.string.operacao_debito);
		} else if ("5A".equals(operacao)
				|| "5B".equals(operacao)) {
			retorno = resources.getString(R.string.operacao_cdc);
		} else if ("20".equals(operacao)) {
			// "20" resolves to the same operacao_debito string as "10".
			retorno = resources.getString(R.string.operacao_debito);
		} else if ("31".equals(operacao)) {
			retorno = resources.getString(R.string.operacao_cancelamento);
		} else if ("6G".equals(operacao)) {
			retorno = resources.getString(R.string.operacao_fuel_control);
		} else if ("6A".equals(operacao)) {
			retorno = resources.getString(R.string.operacao_voucher);
		} else if ("F5".equals(operacao)) {
			retorno = resources.getString(R.string.operacao_recarga_telefone_compra);
		} else if ("4F".equals(operacao)
				|| "7C".equals(operacao)) {
			retorno = resources.getString(R.string.operacao_consulta_financiamento);
		}

		return retorno;
	}
	
	/**
	 * Int counterpart of getOperacaoCTF with a wider set of codes. For example, 101, 224 and 103
	 * all resolve to operacao_debito, and 119, 132 and 134 resolve to the three pre-authorization
	 * labels. Any code not listed returns the empty string.
	 */
	public static String getOperacaoCTFClient(Resources resources, int operacao) {

		String retorno = "";

		if (operacao == 112
				|| operacao == 223
				|| operacao == 120) {
			retorno = resources.getString(R.string.operacao_credito);
		} else if (operacao == 114
				|| operacao == 122) {
			retorno = resources.getString(R.string.operacao_credito_administradora);
		} else if (operacao == 113
				|| operacao == 121) {
			retorno = resources.getString(R.string.operacao_credito_lojista);
		} else if (operacao == 101
				|| operacao == 224) {
			retorno = resources.getString(R.string.operacao_debito);
		} else if (operacao == 108
				|| operacao == 109) {
			retorno = resources.getString(R.string.operacao_cdc);
		} else if (operacao == 103) {
			retorno = resources.getString(R.string.operacao_debito);
		} else if (operacao == 128) {
			retorno = resources.getString(R.string.operacao_cancelamento);
		} else if (operacao == 255) {
			retorno = resources.getString(R.string.operacao_fuel_control);
		} else if (operacao == 106) {
			retorno = resources.getString(R.string.operacao_voucher);
		} else if (operacao == 174) {
			retorno = resources.getString(R.string.operacao_recarga_telefone_compra);
		} else if (operacao == 119) {
			retorno = resources.getString(R.string.operacao_pre_autorizacao);
		} else if (operacao == 132) {
			retorno = resources.getString(R.string.operacao_confirmacao_pre_autorizacao);
		} else if (operacao == 134) {
			retorno = resources.getString(R.string.operacao_cancelamento_pre_autorizacao);
		} else if (operacao == 222) {
			retorno = resources.getString(R.string.operacao_outras_transacoes);
		} else if (operacao == 229) {
			retorno = resources.getString(R.string.operacao_reimpressao_outros_comprovantes);
		} else if (operacao == 118) {
			retorno = resources.getString(R.string.operacao_consulta_financiamento);
		} else if (operacao == 339) {
			retorno = resources.getString(R.string.operacao_debito_pagamento_carne);
		} else if (operacao == 329) {
            retorno = resources.getString(R.string.operacao_transacao_multiec);
        }
		return retorno;
	}

    public static boolean isServico(int operacao) {
        // True only when operacao equals the int value of the OP_COMPRA_CREDITO_DIGITAL key.
        return OperationEnum.OP_COMPRA_CREDITO_DIGITAL.getKey().intValue() == operacao;
    }

    public static boolean isRecarga(int operacao) {
        return OperationEnum.OP_COMPRA_CREDITO_DIGITAL.getKey().intValue() == operacao;
    }

    /**
     * Builds a new array on every call, so a caller can change it without affecting other callers.
     * The contents must match the codes tested in isCredito.
     */
    public static int[] getOperacoesCredito() {
        return new int[] {
                112,
                114,
                223,
                113,
                119,
                132
        };
    }

    /**
     * Same codes as isDebito. 106 also appears in getOperacoesVoucher and 339 is what
     * isPagamentoCarne tests, so one code can belong to two groups.
     */
    public static int[] getOperacoesDebito() {
        return new int[] {
                101,
                224,
                103,
                108,
                109,
                106,
                339
        };
    }

    public static int[] getOperacoesRecarga() {
        return new int[] {
                174
        };
    }

    public static int[] getOperacoesVoucher() {
        return new int[] {
                106
        };
    }

    /**
     * Must list the same codes as getOperacoesCredito. For example, 119 is credit here, yet its
     * label from getOperacaoCTFClient is operacao_pre_autorizacao.
     */
    public static boolean isCredito(int operacao) {
        return operacao == 112
                || operacao == 114
                || operacao == 223
                || operacao == 113
                || operacao == 119
                || operacao == 132;
    }

    public static boolean isDebito(int operacao) {
        return operacao == 101
                || operacao == 224
                || operacao == 103
                || operacao == 108
                || operacao == 109
                || operacao == 106
                || operacao == 339;
    }

    /**
     * 339 is also counted by isDebito, so a carnet payment passes both checks.
     */
    public static boolean isPagamentoCarne(int operacao) {
        return operacao == 339;
    }
}
