/*
 * Builds text fields from model objects. Each method works on its own input, and the only state
 * they share is two DecimalFormat patterns. Most methods fill values to fixed widths through
 * StringUtil, shift BigDecimal amounts right to drop the decimal point, and join the fields in a
 * fixed order. Text is cut by getStringNullComLimite before it is filled, so a null becomes empty
 * and a long value cannot widen the record. The list helpers either put each item's length in
 * front of it or join fixed-size records.
 */
package com.fensaro.ctfclient.apitef.util;

import com.fensaro.ctfclient.apitef.model.ConfirmacaoPositiva;
import com.fensaro.ctfclient.apitef.model.DadosConfirmacaoPositiva;
import com.fensaro.ctfclient.apitef.model.DadosDCC;
import com.fensaro.ctfclient.apitef.model.DadosTelefone;
import com.fensaro.ctfclient.apitef.model.InformacoesAdicionais;
import com.fensaro.ctfclient.apitef.model.ProdutoConvenioCombustivel;
import com.fensaro.ctfclient.apitef.model.ProdutoPromocional;
import com.fensaro.ctfclient.apitef.model.ProdutoValeGas;
import com.fensaro.ctfclient.apitef.model.ResumoEstatistica;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class EntradaApiTefCUtil {
	/**
	 * These shared patterns print at least two or four digits, so 7 becomes 07 or 0007; a longer
	 * value prints in full, so 123 stays 123.
	 */
	private static final DecimalFormat FORMAT_2_ZEROS = new DecimalFormat("00");
	private static final DecimalFormat FORMAT_4_ZEROS = new DecimalFormat("0000");
	
	/**
	 * Unlike the other formatters, this method is static. It joins ten DCC values with colons in a
	 * fixed order. A null dadosDCC gives null, while String.format prints any null field inside it
	 * as the text null.
	 */
	public static String formataDadosDcc(DadosDCC dadosDCC){			
		if(dadosDCC == null)return null;
	
		return String.format("%s:%s:%s:%s:%s:%s:%s:%s:%s:%s",dadosDCC.getDocumentoOriginal()
				, dadosDCC.getValorEmReal()
				, dadosDCC.getCodigoMoeda()
				, dadosDCC.getValorMoedaSelecionada()
				, dadosDCC.getValorConvertidoEmDolar()				
				, dadosDCC.getSiglaMoeda()
				, dadosDCC.getMarkUp()
				, dadosDCC.getQtdCasasDecimaisValor()
				, dadosDCC.getTaxaConversao()
				, dadosDCC.getQtdCasasDecimaisConversao()
			)
		;
	}
	
	/**
	 * A null value stays null; any other value is filled to two characters with '0' through
	 * completaString.
	 */
	public String formataEcid(String i){		
		return (i != null ? StringUtil.completaString(""+i, 2, '0', true) : null);
	}
	
	/**
	 * Works like formataEcid but fills to four characters.
	 */
	public String formataMcc(String i){		
		return (i != null ? StringUtil.completaString(""+i, 4, '0', true) : null);
	}
	
	public String formataFlagPerguntasAdicionais(char b){
		return new Character(b).toString();
	}
	
	/**
	 * Scales liters by 1000 and drops the rest: 12.345 gives 12345, and 1.2345 gives 1234 because
	 * intValue discards the fraction 1234.5 keeps. The argument must be non-null.
	 */
	public int formataLitros(BigDecimal bigDecimal){
		return bigDecimal.movePointRight(3).intValue();
	}
	
	/**
	 * Uses the same thousandths scaling as formataLitros, but a null price yields 0.
	 */
	public int formataPrecoUnitarioLitroCombustivel(BigDecimal bigDecimal){
		if(bigDecimal == null){
			return 0;
		}
		
		return bigDecimal.movePointRight(3).intValue();
	}
	
	/**
	 * val decides which fields each product writes: the code only below 2, the quantity as well
	 * from 2, and the unit value as well from 3. Amounts are shifted two places, so 1.5 becomes
	 * 150 before it is filled to 12 characters with '0'. A null amount is written as 0.
	 */
	public String formataListProdutoConvenioCombustivel(List<ProdutoConvenioCombustivel> lstProdutos, int val){
		StringBuffer aux = new StringBuffer();
		
		for (ProdutoConvenioCombustivel prod : lstProdutos){
			aux.append(prod.getCodigo());
						
			if(val >= 2){
				aux.append(StringUtil.completaString(prod.getQuantidade() != null ? prod.getQuantidade().movePointRight(2).toString() : "0", 12, '0', StringUtil.COMPLETAR_ESQUERDA));
			}
			
			if(val >= 3){
				String valor = "0";
				
				if(prod.getValorUnitario() != null){
					valor = prod.getValorUnitario().movePointRight(2).toString();
				}
				
				aux.append(StringUtil.completaString(valor, 12, '0', StringUtil.COMPLETAR_ESQUERDA));
			}
		}
		
		return aux.toString();
	}

	/**
	 * A null or empty list returns null, not an empty string. Each product writes a 20-character
	 * EAN, a three-digit quantity and a seven-digit value in hundredths, 30 characters when the
	 * inputs fit. For example, a value of 9.90 becomes 990 before it is filled to seven digits.
	 */
	public String formataDadosProdutosPromocionais(List<ProdutoPromocional> lstProdutos){
		if(lstProdutos == null || lstProdutos.size() <= 0){
			return null;
		}
		
		StringBuffer aux = new StringBuffer();
		
		for (ProdutoPromocional prod : lstProdutos){
			aux.append(StringUtil.completaString(prod.getCodigoEAN(), 20, ' ', StringUtil.COMPLETAR_DIREITA));
			aux.append(StringUtil.completaString(String.valueOf(prod.getQuantidade()), 3, '0', StringUtil.COMPLETAR_ESQUERDA));
			aux.append(StringUtil.completaString(prod.getValorProduto().movePointRight(2).toString(), 7, '0', StringUtil.COMPLETAR_ESQUERDA));
		}
		
		return aux.toString();
	}
	
	/**
	 * Takes the first character of the byte's decimal text. So 0 to 9 map to their own digit, 12
	 * maps to '1', and any negative value maps to '-'.
	 */
	public char formataModoCriptografiaDados(byte b){
		return Byte.toString(b).charAt(0);
	}
	
	/**
	 * The document is cut to 17 and the PDV user code to 10 before padding. tipoDocumento and
	 * tipoConsultaCredito are appended unpadded, so their width depends on the value.
	 */
	public String montaInfoConsultaAnaliticaSpc(int codigoCliente, int tipoDocumento, String documento, int tipoConsultaCredito, String codigoUsuarioPdv){
		// Fields in order: 15-digit client code, document type, 17-character document, credit
		// query type, 10-character PDV user. A null document or user becomes empty before it is
		// filled.
		StringBuffer aux = new StringBuffer();
		
		aux.append(StringUtil.completaString("" + codigoCliente, 15, '0', StringUtil.COMPLETAR_ESQUERDA));
		aux.append(tipoDocumento);
		
		aux.append(StringUtil.completaString(getStringNullComLimite(documento, 17), 17, '0', StringUtil.COMPLETAR_ESQUERDA));
		
		aux.append(tipoConsultaCredito);
		
		aux.append(StringUtil.completaString(getStringNullComLimite(codigoUsuarioPdv, 10), 10, ' ', StringUtil.COMPLETAR_DIREITA));		
		
		return aux.toString();
	}
	
	/**
	 * Converte o campo data para o formato ddMMyyyy
	 * @param nomeCliente
	 * @param dataNascimento
	 * @return
	 */
	public String montaBit62ConsultaAnaliticaSpc(String nomeCliente, Date dataNascimento){
		StringBuffer aux = new StringBuffer();
		
		DecimalFormat format = new DecimalFormat("00");
		// The two-digit prefix is the name's full length, taken before the 40-character
		// padding. A name over 99 characters makes the prefix three digits.
		aux.append(format.format(getStringNull(nomeCliente).length()));
		// A null name counts as empty, which gives the prefix 00 and a blank 40-character field.
		aux.append(StringUtil.completaString(getStringNull(nomeCliente), 40, ' ', StringUtil.COMPLETAR_DIREITA));
		
		// A missing birth date becomes eight spaces, so the record keeps the width of ddMMyyyy.
		if(dataNascimento != null){
			SimpleDateFormat simpleFormat = new SimpleDateFormat("ddMMyyyy");
			aux.append(simpleFormat.format(dataNascimento));
		}else{
			aux.append("        ");
		}
		
		return aux.toString();
	}

	/**
	 * Writes the statistics in a fixed order: nine text fields of 20 characters, twelve counters
	 * of three digits, the EMV kernel version in 30 characters and the specification version in 5.
	 * That is 251 characters in all while every counter stays below 1000. resumo must be non-null.
	 */
	public String formataEstatistica(ResumoEstatistica resumo){
		StringBuffer aux = new StringBuffer();
		// Counters are filled to three digits, so 7 becomes 007. A count of 1000 or more prints
		// four digits and shifts every later field.
		DecimalFormat format = new DecimalFormat("000");
		
		aux.append(StringUtil.completaString(getStringNullComLimite(resumo.getFabricantePinpad(), 20), 20, ' ', false));
		aux.append(StringUtil.completaString(getStringNullComLimite(resumo.getNumeroSeriePinpad(), 20), 20, ' ', false));
		aux.append(StringUtil.completaString(getStringNullComLimite(resumo.getVersaoHardwarePinpad(), 20), 20, ' ', false));
		aux.append(StringUtil.completaString(getStringNullComLimite(resumo.getVersaoFirmwarePinpad(), 20), 20, ' ', false));
		aux.append(StringUtil.completaString(getStringNullComLimite(resumo.getVersaoAplBasica(), 20), 20, ' ', false));
		aux.append(StringUtil.completaString(getStringNullComLimite(resumo.getNomeFabricanteTef(), 20), 20, ' ', false));
		aux.append(StringUtil.completaString(getStringNullComLimite(resumo.getVersaoAplTef(), 20), 20, ' ', false));
		aux.append(StringUtil.completaString(getStringNullComLimite(resumo.getNomeFabricanteAc(), 20), 20, ' ', false));
		aux.append(StringUtil.completaString(getStringNullComLimite(resumo.getVersaoAplAc(), 20), 20, ' ', false));
		aux.append(format.format(resumo.getQtdeLeituraMagnetico()));
		aux.append(format.format(resumo.getQtdeErroLeituraMagnetico()));
		aux.append(format.format(resumo.getQtdeSenhaPinMagnetico()));
		aux.append(format.format(resumo.getQtdeErroSenhaPinMagnetico()));
		aux.append(format.format(resumo.getQtdeSenhaOnlineChip()));
		aux.append(format.format(resumo.getQtdeErroSenhaOnlineChip()));
		aux.append(format.format(resumo.getQtdeSenhaOfflineChip()));
		aux.append(format.format(resumo.getQtdeErroSenhaOfflineChip()));
		aux.append(format.format(resumo.getQtdeCartoesBloqErroSenhaChip()));
		aux.append(format.format(resumo.getQtdeLeituraSmart()));
		aux.append(format.format(resumo.getQtdeFallbackChipCredito()));
		aux.append(format.format(resumo.getQtdeFallbackChipDebito()));
		aux.append(StringUtil.completaString(getStringNullComLimite(resumo.getVersaoKernelEMV(), 30), 30, ' ', StringUtil.COMPLETAR_DIREITA));
		aux.append(StringUtil.completaString(getStringNullComLimite(resumo.getVersaoEspecificacao(), 5), 5, ' ', StringUtil.COMPLETAR_DIREITA));
		
		return aux.toString();
	}

	/**
	 * Each item is written as its length, filled to four characters with '0', followed by the item
	 * itself; "ABC" contributes its length 3 and then ABC. Null or empty input gives an empty
	 * string, and the loop reads each item's length, so every item must be non-null.
	 */
	public String formataProdutosConvenioDatasus(Vector<String> vetor){
		if(vetor == null || vetor.size() == 0){
			return "";
		}
		
		StringBuffer buff = new StringBuffer();
		
		for(int i = 0; i < vetor.size(); i++){
			String item = vetor.get(i);
			buff.append(StringUtil.completaString(""+item.length(), 4, '0', true) + item);
		}
		
		return buff.toString();
	}

	/**
	 * METODO RESPONSAVEL POR REALIZAR A FORMATACAO CORRESPONDENTE AO TIPO DE VERSAO
	 */
	public String formataDadosCreditoDigital(DadosTelefone dadosTelefone) {
		// Layout 3 sends the DDD and phone as variable fields, each preceded by its length. Any
		// other layout value, not only 2, takes the fixed-width branch with the DDD in 3
		// characters and the phone in 8.
		int versaoLayout = dadosTelefone.getVersaoLayout();
		String detalhesVersao3 = "";
		//Layout da versao 3: DDD e telefone precedidos pelo tamanho
		 if(versaoLayout == 3) {
			String codigo_autorizadora = dadosTelefone.getCodigoAutorizadora() != null ? dadosTelefone.getCodigoAutorizadora() : "";
			
			//Recuperando o codigo do usuario do pdv
			String codigoUsuario = dadosTelefone.getCodigoUsuarioPdv() != null ? dadosTelefone.getCodigoUsuarioPdv() : "";
			
			// getDdd and getTelefone must be non-null here, because their lengths are read
			// directly. A 9-digit phone contributes its length 9 as a two-character field,
			// followed by the nine digits.
			detalhesVersao3 =  StringUtil.completeStringCHAR(codigo_autorizadora, 2)
					+ StringUtil.completeStringZERO(String.valueOf(dadosTelefone.getDdd().length()),2)
					+ dadosTelefone.getDdd()
					+ StringUtil.completeStringZERO(String.valueOf(dadosTelefone.getTelefone().length()),2)
					+ dadosTelefone.getTelefone()
					+ StringUtil.completeNumberZERO(dadosTelefone.getDigitoVerificadortelefone(), 2)
					+ StringUtil.completeStringCHAR(codigoUsuario, 10)
					+ StringUtil.completeNumberZERO(dadosTelefone.getTipoCreditoCompra(), 2)
					;
		}else {//para versao 2
			String codigo_autorizadora = dadosTelefone.getCodigoAutorizadora() != null ? dadosTelefone.getCodigoAutorizadora() : "";
			
			//recuperando o ddd do telefone
			String numeroDDD = dadosTelefone.getDdd();
			
			//recuperando o telefone
			String numeroTelefone = dadosTelefone.getTelefone();
			
			String digitoVerificadortelefone = StringUtil.completeNumberZERO(dadosTelefone.getDigitoVerificadortelefone(), 2);
			
			//Recuperando o codigo do usuario do pdv
			String codigoUsuario = dadosTelefone.getCodigoUsuarioPdv() != null ? dadosTelefone.getCodigoUsuarioPdv() : "";
			
			String tipoCreditoCompra = StringUtil.completeNumberZERO(dadosTelefone.getTipoCreditoCompra(), 2);
			
			// Both layouts share the authorizer code, check digit, user code and credit type; only
			// the DDD and phone encoding differs.
			detalhesVersao3 =  StringUtil.completeStringCHAR(codigo_autorizadora, 2)
					+ StringUtil.completeStringZERO(numeroDDD, 3)
					+ StringUtil.completeStringZERO(numeroTelefone, 8)
					+ digitoVerificadortelefone
					+  StringUtil.completeStringCHAR(codigoUsuario, 10)
					+ tipoCreditoCompra
					;
		}
		return detalhesVersao3;
	}

	/**
	 * Acrescenta 15% ao timeout informado.
	 */
	public int formataTimeout(int to){
		// Integer arithmetic drops the fraction of the 15%: 10 gives 11, 100 gives 115 and 6 stays
		// 6. Inputs above about 143 million overflow in timeout * 15.
		int timeout = to;
		int timeoutAux = (timeout * 15)/100;
		return timeout + timeoutAux;
	}
	
	public String formataConfirmacaoPositiva(DadosConfirmacaoPositiva dadosConfirmacaoPositiva){
		
		// Null data yields an empty string. Otherwise the prompt count comes first as two digits.
		// Version 1 lists only the prompt ids, and any other version also adds each prompt's
		// maximum size as two digits. The encrypted PIN is appended last in both cases.
		if(dadosConfirmacaoPositiva != null){
			List<ConfirmacaoPositiva> confirmacoes = dadosConfirmacaoPositiva.getListConfirmacaoPositiva();
			
			StringBuffer bufferConfirmacaoPositiva = new StringBuffer();
			
			DecimalFormat format = new DecimalFormat("00");

			if(dadosConfirmacaoPositiva.getVersao() == 1){
				bufferConfirmacaoPositiva.append(format.format(confirmacoes.size()));
				for(ConfirmacaoPositiva confirmacao : confirmacoes){
					bufferConfirmacaoPositiva.append(confirmacao.getIdPrompt());
				}
			}else{
				bufferConfirmacaoPositiva.append(format.format(confirmacoes.size()));
				for(ConfirmacaoPositiva confirmacao : confirmacoes){
					bufferConfirmacaoPositiva.append(confirmacao.getIdPrompt());
					bufferConfirmacaoPositiva.append(format.format(confirmacao.getTamanhoMaximo()));
				}
			}
			
			bufferConfirmacaoPositiva.append(dadosConfirmacaoPositiva.getPinCriptogravado()); 
			
			return bufferConfirmacaoPositiva.toString();
		}
		
		return "";
	}

	public String formataProdutoValeGas(ProdutoValeGas produto){
		// A null product is written as code 0, filled to seven characters with '0'.
		return StringUtil.completaString("" + (produto != null  ? produto.getCodigo() : 0), 7, '0', StringUtil.COMPLETAR_ESQUERDA);
	}

	/**
	 * Uses the same length-prefixed layout as formataProdutosConvenioDatasus.
	 */
	public String formataProdutosConvenioFarmacia(Vector<String> vetor){
		if(vetor == null || vetor.size() == 0){
			return "";
		}
		StringBuffer buff = new StringBuffer();

		for(int i = 0; i < vetor.size(); i++){
			String item = vetor.get(i);
			buff.append(StringUtil.completaString("" + item.length(), 4, '0', true)).append(item);
		}
		return buff.toString();
	}

	/**
	 * Uses the same length-prefixed layout as formataProdutosConvenioDatasus, with the same empty
	 * result for null or empty input.
	 */
	public String formataDadosPagamento(Vector<String> vetor){
		if(vetor == null || vetor.size() == 0){
			return "";
		}
		StringBuffer buff = new StringBuffer();

		for(int i = 0; i < vetor.size(); i++) {
			String item = vetor.get(i);
			buff.append(StringUtil.completaString("" + item.length(), 4, '0', true)).append(item);
		}
		return buff.toString();
	}

	/**
	 * Each entry holds the group, information and table codes, two-digit minimum and maximum
	 * sizes, the capture type, the double-entry flag, a two-digit text size and the text. The
	 * entry is then preceded by its own length in four digits, so a 37-character entry is written
	 * as 0037 followed by the entry. A null list gives an empty string.
	 */
	public String formataInformacoesAdicionais(List<InformacoesAdicionais> vetorInfo){
		StringBuffer buff = new StringBuffer();
		int indice = 0;

		if(vetorInfo != null){
			InformacoesAdicionais item;
			String tipoCapturaAux = null;
			String itemAux = null;
			String strLength = null;
			
			for(indice = 0; indice < vetorInfo.size(); indice++){
				item = vetorInfo.get(indice);
				
				// An empty capture type is derived from isEnvioAutorizadora as 1 or 0;
				// getTipoCaptura must not return null.
				tipoCapturaAux = (item.getTipoCaptura().equals("") ? (item.isEnvioAutorizadora() ? "1" : "0"):
									item.getTipoCaptura());
							
				itemAux = item.getCodigoGrupo()
							+ item.getCodigoInformacao()
							+ item.getCodigoTabela()
							+ FORMAT_2_ZEROS.format(item.getTamanhoMinimo()) 
							+ FORMAT_2_ZEROS.format(item.getTamanhoMaximo())
							+ tipoCapturaAux
							+ (item.isDuplaDigitacao() ? "1" : "0")
							+ FORMAT_2_ZEROS.format(item.getTamanhoInformacaoAdicional())
							+ item.getMensagemInformacaoAdicional();
				
				strLength = FORMAT_4_ZEROS.format(itemAux.length());
				
				buff.append(strLength).append(itemAux);
			}
		}
		return buff.toString();
	}
	
	/**
	 * Retorna "" para null e trunca o texto em maxLength quando maxLength for maior que zero.
	 */
	private String getStringNullComLimite(String src, int maxLength){				
		// A maxLength of zero or less keeps the full text, which is how getStringNull uses it. For
		// example, "ABCDEF" with 4 gives "ABCD".
		return (src != null ? 
					(maxLength > 0 
							? (src.length() > maxLength 
									? src.substring(0, maxLength)
									: src
							)	
							: src 
					) 
					: 
					"" 
				);
	}

	/**
	 * Turns null into an empty string without cutting the text.
	 */
	private String getStringNull(String src) {
		return getStringNullComLimite(src, 0);
	}	
}
