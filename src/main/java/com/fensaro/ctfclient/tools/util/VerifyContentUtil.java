package com.fensaro.ctfclient.tools.util;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

/**
 * Classe que gerencia o conteudo de um dado.
 * 
 * 
 */
public class VerifyContentUtil {

	/**
	 * Construtor privado para evitar instanciacao da classe.
	 * 
	 */
	private VerifyContentUtil() {
	}

	/**
	 * Verifica se a string esta vazia.
	 * 
	 * @param conteudo Conteudo a ser verificado.
	 * @return <code>true</code> se vazio, <code>false</code> caso contrario.
	 */
	public static boolean verificaConteudoVazio(String conteudo) {

		if (conteudo == null) {
			return true;
		}

		// Whitespace-only strings count as empty, so "   " returns true.
		return (conteudo.trim().length() == 0);

	}

	/**
	 * Verifica se a string é vazia ou "00" para o caso de codigoAutorizadora.
	 *
	 * @param conteudo Conteudo a ser verificado.
	 * @return <code>true</code> se vazio, <code>false</code> caso contrario.
	 */
	public static boolean verificaConteudoVazioCodigoAutorizadora(String conteudo) {

		if (conteudo == null) {
			return true;
		}

		if (conteudo.trim().length() == 0) {
			return true;
		}

		// The value "00" is treated as unset for the authorizer code, so a context holding "00" is
		// overwritten in preencheDadosSaida.
		if (conteudo.trim().equals("00")) {
			return true;
		}

		return false;
	}

	/**
	 * Preenche os dados do Contexto com os dados da SaidaApiTefC que ainda não foram preenchidos
	 *
	 */

	public static void preencheDadosSaida(SaidaApiTefC saidaTefC) {
        // Each field is copied from the output only when the context value is null or blank, so
        // values already in the context always win; dates are checked for null only, strings for
        // null or whitespace.
        if(Contexto.getContexto().getDataAutorizadora() == null)
            Contexto.getContexto().setDataAutorizadora(saidaTefC.getDataAutorizadora());
        if (VerifyContentUtil.verificaConteudoVazio(Contexto.getContexto().getCodigoVan()))
            Contexto.getContexto().setCodigoVan(saidaTefC.getCodigoVan());
        if (VerifyContentUtil.verificaConteudoVazio(Contexto.getContexto().getNomeVan()))
            Contexto.getContexto().setNomeVan(saidaTefC.getNomeVan());
        // The authorizer code uses the stricter check, so "00" or " 00 " in the context is also
        // replaced.
        if (VerifyContentUtil.verificaConteudoVazioCodigoAutorizadora(Contexto.getContexto().getCodigoAutorizadora()))
            Contexto.getContexto().setCodigoAutorizadora(saidaTefC.getCodigoAutorizadora());
        if (VerifyContentUtil.verificaConteudoVazio(Contexto.getContexto().getNomeAutorizadora()))
            Contexto.getContexto().setNomeAutorizadora(saidaTefC.getNomeAutorizadora());
        if (VerifyContentUtil.verificaConteudoVazio(Contexto.getContexto().getCodigoInstituicaoFinanceira()))
            Contexto.getContexto().setCodigoInstituicaoFinanceira(saidaTefC.getCodigoInstituicaoFinanceira());
        if (VerifyContentUtil.verificaConteudoVazio(Contexto.getContexto().getNomeInstituicaoFinanceira()))
            Contexto.getContexto().setNomeInstituicaoFinanceira(saidaTefC.getNomeInstituicaoFinanceira());
        if (VerifyContentUtil.verificaConteudoVazio(Contexto.getContexto().getCodigoVanAlfa()))
            Contexto.getContexto().setCodigoVanAlfa(saidaTefC.getCodigoVanAlfa());
        if(Contexto.getContexto().getDataVencimento() == null)
            Contexto.getContexto().setDataVencimento(saidaTefC.getDataVencimento());
        if (VerifyContentUtil.verificaConteudoVazio(Contexto.getContexto().getNomeCliente()))
            Contexto.getContexto().setNomeCliente(saidaTefC.getNomeCliente());

	}

	/**
	 * Verifica se o inteiro é zero.
	 *
	 * @param conteudo Conteudo a ser verificado.
	 * @return <code>true</code> se zero, <code>false</code> caso contrario.
	 */
	public static boolean verificaConteudoVazio(int conteudo) {

		// Overload for int where zero means empty; it is unrelated to the String checks above.
		return (conteudo == 0);

	}

}
