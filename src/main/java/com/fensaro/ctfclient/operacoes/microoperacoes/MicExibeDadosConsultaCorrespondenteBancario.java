/*
 * Shows the data of a banking-correspondent bill consultation on the operator display and waits
 * for the operator to confirm or go back. execute works only when the API output asks for this
 * confirmation; otherwise it returns UNECESSARY. It derives the document value from the output or
 * the input, splits the input barcode into two display lines according to the context's account
 * type and CNAB format, and adds the payee, due date, value, and any non-zero discount and
 * surcharge. completaEspacosNumero right-aligns the monetary strings. The finishing key from
 * confirmaDado decides between SUCCESS and USER_CANCEL.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.FormatoCodigoBarrasEnum;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.CorrespondenteBancario;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MicExibeDadosConsultaCorrespondenteBancario {

	public static final String SUCCESS   = "SUCCESS";
		
	public static final String USER_CANCEL     = "USER_CANCEL";
	
	public static final String UNECESSARY     = "UNECESSARY";
	
	private static  final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	
	public String execute(com.fensaro.ctfclient.operacoes.Process  process) throws ExcecaoNaoLocal {

		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saida 	   = Contexto.getContexto().getSaidaApiTefC();

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		// A null output, or one whose confirmation flag is off, skips the whole screen.
		if (saida != null && saida.isConfirmaDadosConsultaCorban() ) {
			BigDecimal valorDocumento = null;

			// Only a strictly positive output value is used. A zero or missing value falls back to
			// the input's document value, which may itself be null and then hides the value line.
			if (saida.getValorTransacao() != null && saida.getValorTransacao().doubleValue() > 0) {					
 			
				valorDocumento = saida.getValorTransacao();
				// When the output value is already a total, the document value is recovered by
				// adding the discount back and taking the surcharge off. For example, a total of
				// 95.00 with a discount of 10.00 and a surcharge of 5.00 gives 100.00.
				if(saida.isValorTotalJaCalculado()) {
				logger.info("Calculando o valor do documento a partir do valor do CTF, valorTransacao: " + valorDocumento);
					if( saida.getValorDesconto() != null ) {
						valorDocumento = valorDocumento.add(saida.getValorDesconto());							
						logger.info("desconto: " + saida.getValorDesconto());
					}
	
					if( saida.getValorAcrescimo() != null ) {		
						valorDocumento =  valorDocumento.subtract(saida.getValorAcrescimo());
						logger.info("acr\u00e9scimo: " + saida.getValorAcrescimo());
					}
				}
				
				logger.info("Valor do documento calculado: " + valorDocumento);
				
			} else if(entrada.getValorDocumento() != null) {
				valorDocumento = entrada.getValorDocumento();
			}
					
			logger.info("Confirma\u00e7\u00e3o dos dados utilizando o display do operador");
			
			ControladorPerifericos controlador = process.getPerifericos();
			
			NumberFormat    nf   = new DecimalFormat("#,##0.00");
			SimpleDateFormat df  = new SimpleDateFormat("dd/MM/yy");
			
			LayoutDisplay layout = new LayoutDisplay(2);
			layout.addLinha(new Linha(inter.getMessage(MessageEnum.EXIDADCONCORBAN_TITLE)));
			
			String codigoBarras = entrada.getCodigoBarras();
			String primeiraLinha = null;
			String segundaLinha = null;	
			
			// The barcode lines are built only for account types 1 and 2 with a matching format.
			// In any other case they stay null and the barcode section is left out.
			if (codigoBarras != null) {
				// tipo de conta 1: codigo de barras no padrao CNAB
			    if (Contexto.getContexto().getTipoConta() == 1) {
					// A typed line is cut at fixed offsets up to index 47, so it needs at least 47
					// characters. It becomes 5.5 5.6 on the first line and 5.6, one single
					// character, and the last 14 characters on the second.
					if (entrada.getFormatoCodigoBarrasEnum().equals(FormatoCodigoBarrasEnum.CNAB_DIGITADO)) {
						primeiraLinha = codigoBarras.substring(0, 5) + "." + codigoBarras.substring(5, 10) + " ";
						primeiraLinha += codigoBarras.substring(10, 15) + "." + codigoBarras.substring(15, 21);
						segundaLinha  = codigoBarras.substring(21, 26) + "." + codigoBarras.substring(26, 32) + " ";
						segundaLinha += codigoBarras.charAt(32) + " ";
						segundaLinha += codigoBarras.substring(33, 47);
					} else if (entrada.getFormatoCodigoBarrasEnum().equals(FormatoCodigoBarrasEnum.CNAB_LIDO)) {
					    // A scanned code is cut into eight fixed blocks ending at index 44, so it
					    // needs at least 44 characters. The blocks are then reordered into the two
					    // display lines.
					    String bloco1 = codigoBarras.substring(0, 3);
						String bloco2 = codigoBarras.substring(3, 4);
						String bloco3 = codigoBarras.substring(4, 5);
						String bloco4 = codigoBarras.substring(5, 9);
						String bloco5 = codigoBarras.substring(9, 19);
						String bloco6 = codigoBarras.substring(19, 24);
						String bloco7 = codigoBarras.substring(24, 34);
						String bloco8 = codigoBarras.substring(34, 44);					
						
						// A literal X is appended after the second part of block 6, after block 7,
						// and after block 8.
						primeiraLinha = bloco1 + bloco2 + bloco6.charAt(0) + "." + bloco6.substring(1) + "X" + " " + bloco7.substring(0, 5) + "." + bloco7.substring(5) + "X";
						segundaLinha  = bloco8 + "X" + " " + bloco3 + " " + bloco4 + bloco5;
					}	
				// tipo de conta 2: codigo de barras em quatro blocos de 11 ou 12 digitos
			    }else if(Contexto.getContexto().getTipoConta() == 2){
					// Blocks are 12 characters when the code has exactly 48, else 11. For 48
					// characters the lines are [0,12) [12,24) and [24,36) [36,48). Any code
					// shorter than four blocks makes substring throw
					// StringIndexOutOfBoundsException.
					int tamBloco = 11;
					int beginIndex, endIndex;
					if(codigoBarras.length() == 48)
						tamBloco = 12;
					beginIndex = 0;
					endIndex = tamBloco;
					
					primeiraLinha = codigoBarras.substring(beginIndex, endIndex) + " ";
					beginIndex += tamBloco;
					endIndex += tamBloco;
					primeiraLinha += codigoBarras.substring(beginIndex, endIndex);
					beginIndex += tamBloco;
					endIndex += tamBloco;
					segundaLinha = codigoBarras.substring(beginIndex, endIndex) + " ";
					beginIndex += tamBloco;
					endIndex += tamBloco;
					segundaLinha += codigoBarras.substring(beginIndex, endIndex);
					
				}						
			}
			
			
			String cedente = null;
			
			CorrespondenteBancario correspondenteBancario = Contexto.getContexto().getCorrespondenteBancario();
			
			
			// The payee is trimmed only after a non-empty check, so a payee of only spaces is
			// still shown as an empty line.
			if (correspondenteBancario!=null && 
					correspondenteBancario.getCedente()!= null 
					&& correspondenteBancario.getCedente().length() > 0) {
				cedente = correspondenteBancario.getCedente().trim();
			}
			
			String valor = null;
			if (valorDocumento != null) {
				valor = nf.format(valorDocumento.doubleValue());
			}
			
			Date data = entrada.getDataVencimentoCorBan();
			
			
			// Missing discount and surcharge default to zero so they can be formatted and compared
			// below without null checks.
			BigDecimal valorDesconto = new BigDecimal(0);
			if (saida.getValorDesconto()!=null) {
				valorDesconto = saida.getValorDesconto();
			}
			String descontos = nf.format(valorDesconto.doubleValue()); 


			BigDecimal valorAcrescimo = new BigDecimal(0);
			if (saida.getValorAcrescimo()!=null) {
				valorAcrescimo = saida.getValorAcrescimo();
			}
			
			String acrescimos = nf.format(valorAcrescimo.doubleValue());
			
			
			// The barcode is shown only when both lines were built and neither is empty.
			if (primeiraLinha != null && 
				segundaLinha != null  && !primeiraLinha.equals("") && !segundaLinha.equals("")) {
				layout.addLinha(new Linha("CODIGO DE BARRAS:"));
				layout.addLinha(new Linha(" "+primeiraLinha ));
				layout.addLinha(new Linha(" "+segundaLinha));
			}
			if (cedente!=null) {
				layout.addLinha(new Linha("CEDENTE: "));
				layout.addLinha(new Linha(" "+cedente));
			}
			
			if (data!=null) {
				layout.addLinha(new Linha( "DATA:  "+df.format(data)));
			}
			
			if (valor!=null) {
				layout.addLinha(new Linha( "VALOR DOCUMENTO:  "+completaEspacosNumero(valor)));
			}
		
			// compareTo ignores scale, so a value such as 0.00 also counts as zero and its line is
			// hidden.
			if (valorDesconto.compareTo(new BigDecimal(0))!=0) {
				layout.addLinha(new Linha( "VALOR DESCONTOS:  "+completaEspacosNumero(descontos)));
			}

			if (valorAcrescimo.compareTo(new BigDecimal(0))!=0) {
				layout.addLinha(new Linha( "VALOR ACRESCIMOS: "+completaEspacosNumero(acrescimos)));
			}

						
			// Only VOLTA gives USER_CANCEL; ENTRA and any other finishing key confirm.
			EventoTeclado eventoTeclado = (EventoTeclado) controlador.confirmaDado(layout);
			String retorno;
			if (eventoTeclado.getTeclaFinalizadora().equals("ENTRA")) {
				retorno = SUCCESS;
			} else if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
				retorno = USER_CANCEL;
			} else {
				retorno = SUCCESS;
			}
			
			return retorno;
		}
		return UNECESSARY;
	}
	
	

	/**
	 * Strings shorter than 8 characters are asked from completaString as eight characters filled
	 * with spaces on the left, so 12,34 becomes three spaces then 12,34. Longer strings are
	 * returned unchanged.
	 */
	private String completaEspacosNumero(String valor) {
		if(valor.length() < 8) {
			return StringUtil.completaString(valor, 8, ' ', StringUtil.COMPLETAR_ESQUERDA);
		}
		return valor;
	}
}
