/*
 * Turns integer pinpad result codes into CodigosRetorno values: Retornos.getByInt finds the
 * constant with that numeric code, falling back to UNKNOWN, and parseCodigoRetorno maps the
 * constant through a switch. The mapping is many-to-one: communication and internal failures,
 * PP_EXECERR and any code without a case all end as ERRO_INTERNO, while PP_ALREADYOPEN counts as
 * OK.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum.util;

import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.CodigosRetorno;

public class RetornoHelper {

	/**
	 * retorno is unboxed for getByInt, so a null argument throws NullPointerException. Example: 62
	 * finds PP_CARDINV, which has no case here, so it falls to default and yields ERRO_INTERNO; 3
	 * matches no constant, becomes UNKNOWN and also yields ERRO_INTERNO.
	 */
	public static CodigosRetorno parseCodigoRetorno(Integer retorno) {
		
		CodigosRetorno crt = CodigosRetorno.ERRO_INTERNO;

		RetornoHelper.Retornos rt = RetornoHelper.Retornos.getByInt(retorno);
		
		switch (rt) {
		case PP_OK:
		// 14, an already-open pinpad, is reported the same as success.
		case PP_ALREADYOPEN:
			crt = CodigosRetorno.OK;
			break;
			
		case PP_INVCALL:
			crt = CodigosRetorno.CHAMADA_INVALIDA;
			break;
			
		case PP_INVPARM:
			crt = CodigosRetorno.PARAMETRO_INVALIDO;
			break;
			
		case PP_TIMEOUT:
			crt = CodigosRetorno.TIMEOUT;
			break;
			
		case PP_CANCEL:
			crt = CodigosRetorno.OPERACAO_CANCELADA;
			break;
			
		case PP_NOTOPEN:
			crt = CodigosRetorno.PINPAD_NAO_INICIALIZADO;
			break;
			
		case PP_EXECERR:
			crt = CodigosRetorno.ERRO_INTERNO;
			break;
			
		case PP_INVMODEL:
			crt = CodigosRetorno.MODELO_INVALIDO;
			break;
			
		case PP_NOFUNC:
			crt = CodigosRetorno.OPERACAO_NAO_SUPORTADA;
			break;
			
		case PP_TABEXP:
			crt = CodigosRetorno.TABELAS_EXPIRADAS;
			break;
			
		case PP_TABERR:
			crt = CodigosRetorno.ERRO_GRAVACAO_TABELAS;
			break;
			
		// Port, link, response and internal failures are not told apart; all reach the caller as
		// ERRO_INTERNO, which Protocolo sends as "040".
		case PP_PORTERR:
		case PP_COMMERR:
		case PP_UNKNOWNSTAT:
		case PP_RSPERR:
		case PP_COMMTOUT:
		case PP_INTERR:
			crt = CodigosRetorno.ERRO_INTERNO;
			break;
			
		case PP_MCDATAERR:
			crt = CodigosRetorno.ERRO_LEITURA_CARTAO_MAG;
			break;
			
		case PP_ERRPIN:
			crt = CodigosRetorno.CHAVE_PIN_AUSENTE;
			break;
			
		case PP_NOCARD:
			crt = CodigosRetorno.CARTAO_AUSENTE;
			break;
			
		case PP_PINBUSY:
			crt = CodigosRetorno.PINPAD_OCUPADO;
			break;
						
		case PP_SAMINV:
			crt = CodigosRetorno.SAM_INVALIDO;
			break;
			
		case PP_NOSAM:
			crt = CodigosRetorno.SAM_AUSENTE;
			break;
		
		case PP_SAMERR:
			crt = CodigosRetorno.ERRO_MODULO_SAM;
			break;	
			
		case PP_DUMBCARD:
			crt = CodigosRetorno.CARTAO_MUDO;
			break;
			
		case PP_ERRCARD:
			crt = CodigosRetorno.ERRO_COMUNICACAO_CARTAO;
			break;
			
		// 66 and 69 both become CARTAO_COM_DADOS_INVALIDOS, so in a Protocolo reply both read
		// "069".
		case PP_CARDERRSTRUCT:
		case PP_CARDINVDATA:
			crt = CodigosRetorno.CARTAO_COM_DADOS_INVALIDOS;
			break;
			
		case PP_CARDINVALIDAT:
			crt = CodigosRetorno.CARTAO_INVALIDADO;
			break;
			
		case PP_CARDPROBLEMS:
			crt = CodigosRetorno.CARTAO_COM_PROBLEMAS;
			break;
			
		case PP_CARDAPPNAV:
			crt = CodigosRetorno.CARTAO_SEM_APLICACAO;
			break;
			
		case PP_CARDAPPNAUT:
			crt = CodigosRetorno.APLICACAO_NAO_UTILIZADA;
			break;
			
		case PP_ERRFALLBACK:
			crt = CodigosRetorno.ERRO_FALLBACK;
			break;
			
		case PP_INVAMOUNT:
			crt =CodigosRetorno.VALOR_INVALIDO;
			break;
			
		case PP_ERRMAXAID:
			crt = CodigosRetorno.EXCEDE_CAPACIDADE_AID;
			break;
			
		case PP_ERRCARDBLOCKED:
			crt = CodigosRetorno.CARTAO_BLOQUEADO;
			break;
					
		case PP_CTLSSMULTIPLE:
			crt = CodigosRetorno.MULTIPLOS_CTLSS;
			break;
			
		case PP_CTLSSCOMMERR:
			crt = CodigosRetorno.ERRO_COMUNICACAO_CTLSS;
			break;
			
		case PP_CTLSSINVALIDAT:
			crt = CodigosRetorno.CTLSS_INVALIDADO;
			break;
			
		case PP_CTLSSPROBLEMS:
			crt = CodigosRetorno.CTLSS_COM_PROBLEMAS;
			break;
			
		case PP_CTLSSAPPNAV:
			crt = CodigosRetorno.CTLSS_SEM_APLICACAO;
			break;
			
		case PP_CTLSSAPPNAUT:
			crt = CodigosRetorno.CTLSS_APLICACAO_NAO_SUPORTADA;
			break;
			
		case PP_CTLSSONDEVICE:
			crt = CodigosRetorno.CTLSS_DISPOSITIVO_EXTERNO;
			break;
			
		case PP_CTLSSIFCHG:
			crt = CodigosRetorno.CTLSS_MUDA_INTERFACE;
			break;
			
		case UNKNOWN:
			crt = CodigosRetorno.ERRO_INTERNO;
			break;
			
		// Reached by constants with no case of their own, such as PP_PROCESSING, PP_NOTIFY, the
		// PP_F keys, PP_BACKSP, PP_NOAPPLIC, 62 to 65 and 72 to 75.
		default:
			crt = CodigosRetorno.ERRO_INTERNO;
			break;
		}

		return crt;
	}
	
	/**
	 * Integer result codes and their names; each code is distinct, and UNKNOWN (999) doubles as
	 * the catch-all.
	 */
	public enum Retornos {

		PP_OK(0),
		PP_PROCESSING(1),
		PP_NOTIFY(2),
		PP_F1(4),
		PP_F2(5),
		PP_F3(6),
		PP_F4(7),
		PP_BACKSP(8),
		PP_INVCALL(10),
		PP_INVPARM(11),
		PP_TIMEOUT(12),
		PP_CANCEL(13),
		PP_ALREADYOPEN(14),
		PP_NOTOPEN(15),
		PP_EXECERR(16),
		PP_INVMODEL(17),
		PP_NOFUNC(18),
		PP_TABEXP(20),
		PP_TABERR(21),
		PP_NOAPPLIC(22),
		PP_PORTERR(30),
		PP_COMMERR(31),
		PP_UNKNOWNSTAT(32),
		PP_RSPERR(33),
		PP_COMMTOUT(34),
		PP_INTERR(40),
		PP_MCDATAERR(41),
		PP_ERRPIN(42),
		PP_NOCARD(43),
		PP_PINBUSY(44),
		PP_SAMERR(50),
		PP_NOSAM(51),
		PP_SAMINV(52),
		PP_DUMBCARD(60),
		PP_ERRCARD(61),
		PP_CARDINV(62),
		PP_CARDBLOCKED(63),
		PP_CARDNAUTH(64),
		PP_CARDEXPIRED(65),
		PP_CARDERRSTRUCT(66),
		PP_CARDINVALIDAT(67),
		PP_CARDPROBLEMS(68),
		PP_CARDINVDATA(69),
		PP_CARDAPPNAV(70),
		PP_CARDAPPNAUT(71),
		PP_NOBALANCE(72),
		PP_LIMITEXC(73),
		PP_CARDNOTEFFECT(74),
		PP_VCINVCURR(75),
		PP_ERRFALLBACK(76),
		PP_INVAMOUNT(77),
		PP_ERRMAXAID(78),
		PP_ERRCARDBLOCKED(79),
		PP_CTLSSMULTIPLE(80),
		PP_CTLSSCOMMERR(81),
		PP_CTLSSINVALIDAT(82),
		PP_CTLSSPROBLEMS(83),
		PP_CTLSSAPPNAV(84),
		PP_CTLSSAPPNAUT(85),
		PP_CTLSSONDEVICE(86),
		PP_CTLSSIFCHG(87),
		UNKNOWN(999);
		
		private int codigo;
		
		private Retornos(int cod)
		{
			this.codigo = cod;
		}
		
		/**
		 * Linear scan in declaration order; codes are distinct, so at most one constant matches,
		 * and both 999 and any unlisted code return UNKNOWN.
		 */
		public static Retornos getByInt (int num)
		{
			for (Retornos r : Retornos.values()) {
				if(r.codigo == num)
					return r;
			}
			return Retornos.UNKNOWN;
		}
		
		public int getCodigo ()
		{
			return this.codigo;
		}
	}
}
