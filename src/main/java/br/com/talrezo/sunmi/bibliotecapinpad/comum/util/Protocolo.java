/*
 * Parses and builds frames laid out as SYN, a three-character command, optional data, ETB and a
 * big-endian CRC-16 over command through ETB. trataMensagemRecebida classifies a received buffer
 * by its first byte, validates SYN frames and keeps their data; montaComandoResposta builds
 * replies with a three-digit return code after the command. The instance keeps the last parsed
 * data and unknown identifier, so a reply for MENSAGEM_DESCONHECIDA must follow the parse that
 * recorded it.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum.util;

import br.com.talrezo.sunmi.acessodireto.Excecoes.CRCInvalidoExcecao;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.CodigosRetorno;

import java.util.Arrays;

public class Protocolo {
	
	public static final byte _NAK = 0x15;
	public static final byte _SYN = 0x16;
	public static final byte _ETB = 0x17;
	public static final byte _CAN = 0x18;
	public static final byte _ACK = 0x06;
	public static final byte _EOT = 0x04;
	
	private byte[] dadosEntrada;
	
	private String idComandoDesconhecido;
	
	private Comandos extraiComando(String c) {
		
		for (Comandos comando : Comandos.values()) {
			if(comando.identificadorComando.contentEquals(c))
				return comando;
		}
		this.idComandoDesconhecido = c;
		return Comandos.MENSAGEM_DESCONHECIDA;
	}
	
	// CRC-16 CCITT (polinômio 0x1021, valor inicial 0)
	private short calcCrc(byte[] datas, int len, int offset){
		short aData;
		int	 _crc = 0;

	    for(int index = 0; index < len; index++)
	    {
	        // The byte is sign-extended on promotion, but the cast to short keeps only the low 16
	        // bits, placing the byte in the high byte; 0xC1 becomes 0xC100.
	        aData = (short) (datas[index + offset] << 8);
	        
	        for (int idx2 = 0; idx2 < 8; idx2++)
	        {
	        	if(((_crc ^ aData) & 0x8000) != 0){
	        		_crc = (_crc << 1) ^ 0x1021;
	        	}
	        	else{
	        		_crc <<= 1;
	        	}
	            aData <<= 1; 
	        }
	    }
	    
	    // _crc is never masked inside the loop; bits pushed above bit 15 never come back down, so
	    // this mask yields the true 16-bit value.
	    return (short) (0xFFFF & _crc);
	}
	 
	private boolean crcCheck(byte[] buffer){
		// Offset 1 skips SYN and length - 3 leaves out SYN and the two CRC bytes, so the CRC
		// covers command through ETB.
		short crc = calcCrc(buffer, (buffer.length - 3), 1); 
		short datas = 0;
		datas = (short) (buffer[buffer.length-2] << 8);
		// Masking stops the low byte's sign extension from overwriting the high byte; CRC bytes
		// 0x12, 0xAB give 0x12AB, not 0xFFAB.
		datas |= (buffer[buffer.length-1] & 0xFF);
	    return (crc == datas);
	}
	
	
	/**
	 * Gives the three-digit ASCII code placed in replies; values not listed fall to "999", and
	 * ERRO_INTERNO is sent as "040".
	 */
	private String traduzCodigoRetorno(CodigosRetorno codigoRetorno)
	{
		switch (codigoRetorno) {
		case OK:
			return "000";
		case CHAMADA_INVALIDA:
			return "010";
		case PARAMETRO_INVALIDO:
			return "011";
		case TIMEOUT:
			return "012";
		case OPERACAO_CANCELADA:
			return "013";
		case PINPAD_NAO_INICIALIZADO:
			return "015";
		case MODELO_INVALIDO:
			return "016";
		case OPERACAO_NAO_SUPORTADA:
			return "018";
		case TABELAS_EXPIRADAS:
			return "020";
		case ERRO_GRAVACAO_TABELAS:
			return "021";
		case ERRO_LEITURA_CARTAO_MAG:
			return "041";
		case CHAVE_PIN_AUSENTE:
			return "042";
		case CARTAO_AUSENTE:
			return "043";
		case PINPAD_OCUPADO:
			return "044";
		case ERRO_MODULO_SAM:
			return "050";
		case SAM_AUSENTE:
			return "051";
		case SAM_INVALIDO:
			return "052";
		case CARTAO_MUDO:
			return "060";
		case ERRO_COMUNICACAO_CARTAO:
			return "061";
		case CARTAO_INVALIDADO:
			return "067";
		case CARTAO_COM_PROBLEMAS:
			return "068";
		case CARTAO_COM_DADOS_INVALIDOS:
			return "069";
		case CARTAO_SEM_APLICACAO:
			return "070";
		case APLICACAO_NAO_UTILIZADA:
			return "071";
		case ERRO_FALLBACK:
			return "076";
		case VALOR_INVALIDO:
			return "077";
		case EXCEDE_CAPACIDADE_AID:
			return "078";
		case CARTAO_BLOQUEADO:
			return "079";
		case MULTIPLOS_CTLSS:
			return "080";
		case ERRO_COMUNICACAO_CTLSS:
			return "081";
		case CTLSS_INVALIDADO:
			return "082";
		case CTLSS_COM_PROBLEMAS:
			return "083";
		case CTLSS_SEM_APLICACAO:
			return "084";
		case CTLSS_APLICACAO_NAO_SUPORTADA:
			return "085";
		case CTLSS_DISPOSITIVO_EXTERNO:
			return "086";
		case CTLSS_MUDA_INTERFACE:
			return "087";
		case ERRO_INTERNO:
			return "040";
			

		default:
			return "999";
		}

	}
	
	public Comandos trataMensagemRecebida(byte[] buff) throws CRCInvalidoExcecao{
		
		if (buff.length == 0)
			throw new IllegalArgumentException("Mensagem vazia");
			
		switch (buff[0]) {
		case _NAK:
			return Comandos.RETRANSMIT;
			
		case _CAN:
			dadosEntrada = null;
			return Comandos.ABORT;
			
		case _SYN:
			// Seven bytes is the shortest frame: SYN, three command bytes, ETB and two CRC bytes,
			// with no data.
			if (buff.length < 7)
				throw new IllegalArgumentException(String.format("Tamanho de mensagem insuficiente: %d", buff.length));
			
			// The command is looked up before the ETB and CRC checks, so a rejected frame can
			// still have updated idComandoDesconhecido.
			Comandos comand = extraiComando(new String (Arrays.copyOfRange(buff, 1, 4)));
			
			if (buff[buff.length - 3] == _ETB){
				
		        if(!crcCheck(buff))
		        	throw new CRCInvalidoExcecao();
		        
				// Data is what lies between the command and ETB; a seven-byte frame has none and
				// leaves dadosEntrada null.
				if(buff.length - 7 > 0)
					dadosEntrada = Arrays.copyOfRange(buff, 4, buff.length - 3);
				else
					dadosEntrada = null;
				
				return comand;
				
			}
			else{
				 throw new IllegalArgumentException(String.format("Esperado: [%02X] - Recebido: [%02X] no indice %d", _ETB,buff[buff.length-3], buff.length-3));
			}
			
			
		default:
			throw new IllegalArgumentException(String.format("Esperado: [%02X] - Recebido: [%02X] no indice 0", _SYN, buff[0]));
			
			
		}
		
	}
	
	public byte[] montaComandoResposta(Comandos id, byte[] dados, CodigosRetorno ret){
		
		int tamanhoDados = (dados != null ? dados.length : 0);
		// 10 counts SYN, command, return code, ETB and the two CRC bytes around the data.
		byte[] buffer = new byte[Math.max(1024, 10 + tamanhoDados)];
		
		if(id == Comandos.ABORT){
			buffer[0] = _EOT;			
			// ABORT replies with the single EOT byte written above.
			return Arrays.copyOf(buffer, 1);
		}
		
		int idx = 0;
		buffer[0] = _SYN;
		
		// For an unknown command the identifier recorded by the last parse is echoed; only its
		// first three bytes are copied.
		String c = (id == Comandos.MENSAGEM_DESCONHECIDA ? idComandoDesconhecido: id.identificadorComando);
		
		System.arraycopy(c.getBytes(), 0, buffer, 1, 3);
		
        //ret code
		String codigoRetorno = this.traduzCodigoRetorno(ret);
		System.arraycopy(codigoRetorno.getBytes(), 0, buffer, 4, 3);
		
		idx = 7;
		//pacote de dados.
		if(dados != null){
			System.arraycopy(dados, 0, buffer, 7, dados.length);
			idx += dados.length;
		}
		
		
		buffer[idx++] = _ETB;
		
		// idx counts SYN through ETB, so idx - 1 bytes from index 1 span the command through ETB,
		// as crcCheck expects. Example: no data gives idx 8, CRC over 7 bytes.
		short v = this.calcCrc(buffer, idx - 1, 1);
		
		// The CRC is written high byte first, the order crcCheck reads it.
		buffer[idx++] = (byte) ((v) >> 8);
		buffer[idx++] = (byte) (v & 0xFF);
		
		
		return Arrays.copyOf(buffer, idx);
	}
	
	/**
	 * Returns the data of the last SYN frame, or null if it had none, after a CAN, or before any
	 * frame; a NAK leaves the previous value in place.
	 */
	public byte[] obtemDadosComando(){
		return dadosEntrada;
	}
}
