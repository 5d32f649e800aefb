package com.altania.e1.Impressora.Impressoras;

import android.graphics.Bitmap;
import android.os.Build;

import com.altania.e1.Comunicacao.Conexao;
import com.altania.e1.Impressora.Config.dsImpressora;
import com.altania.e1.Impressora.Utilidades.ESCPOS;
import com.altania.e1.Impressora.Utilidades.Utilidades;
import com.altania.e1.Impressora.XML.ImplementacaoOBJPRODUTOXMLNFCE;
import com.altania.e1.Impressora.XML.ImplementacaoOBJPRODUTOXMLSAT;
import com.altania.e1.Impressora.XML.ImplementacaoOBJXMLCANCELAMENTO;
import com.altania.e1.Impressora.XML.ImplementacaoOBJXMLNFCE;
import com.altania.e1.Impressora.XML.ImplementacaoOBJXMLPRODUTO;
import com.altania.e1.Impressora.XML.ImplementacaoOBJXMLSAT;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.galvedex.library.SystemPropManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.EnumMap;
import java.util.Map;

public class ImplementacaoAndroid implements InterfaceAndroid{

	private static boolean  controleNFCe = false;
	protected  final Conexao              con;
	private    final ImplementacaoTermica imp;
	private              String            info;
	protected final int   idImpressora;
	private   final int   codPage;
	private   final int   numColunaA;
	private   final int   numColunaB;
	private   final String logo = "logo.img";
	private static final String TAG = "ImplementacaoAndroid";
	
	private static final int NUMERO_SERIE = 1;
	private static final int CLASSE_DISPOSITIVO = 2;
	private static final int MODELO_DISPOSITIVO = 3;
	private static final int VERSAO_FIRMWARE = 4;
	
	public ImplementacaoAndroid() {
		this(0, null, null);
	}
	
	protected ImplementacaoAndroid(int idImpressora, Conexao con, ImplementacaoTermica imp) {
		this.con = con;
		this.imp = imp;
		this.idImpressora = idImpressora;
		dsImpressora dsImp = new dsImpressora();
		codPage = dsImp.getIDHardwareImpressora(idImpressora).codPage;
		numColunaA = dsImp.getIDHardwareImpressora(idImpressora).numColunaA;
		numColunaB = dsImp.getIDHardwareImpressora(idImpressora).numColunaB;
	}

	/**
	* Esta função deve gerar o extrato, também conhecido por "resumo de venda",
	* do Documento Fiscal gerado pelo equipamento SAT, e em seguida enviá-lo
	* para a impressora.
	* @param opcoes Campo "inteiro" em que cada bit configura determinada função:
	* 0: imprimir o logo armazenado na memória da impressora
	* 1: não imprimir a lista de itens
	* 2: imprimir em ambiente de testes
	 */
	@Override
	public int IImprimeXMLSAT(final String _info, final int opcoes) {
		Utilidades.logarEntrada(TAG, "ImprimeXMLSAT");
		Utilidades.logarParametros(TAG, _info, String.valueOf(opcoes));
		info = _info;
		int retorno = 0;
		ImplementacaoOBJXMLSAT objCfe = new ImplementacaoOBJXMLSAT(info.getBytes());
		BitSet bOpcoes = new BitSet(16);
		bOpcoes = Utilidades.intToBits(opcoes);

		if(Conexao.getTipo() == Conexao.SEM_CONEXAO)
			return -4;
		else if(objCfe.ConstruirObj()){
			imp.IInicializaImpressora();
			StringBuilder strb = new StringBuilder();
		
			strb.append(objCfe.GetNomeFantasia());
			strb.append("\n");
			strb.append(objCfe.GetRazaoSocial());
			strb.append("\n");
			strb.append(objCfe.GetEndereco());

			if(bOpcoes.get(0)) { //imprime o logo armazenado na impressora
				imp.IDefinePosicao(1);
				imp.IImprimeImagemMemoria(logo, 1);
				imp.IDefinePosicao(0);
			}
			
			imp.IImpressaoTexto(strb.toString(),1,1,0);
			imp.IAvancaPapel(ImplementacaoTermica.avancoDuplo);
			
			if(strb.length() > 156){
				imp.IImpressaoTexto(Utilidades.mid(strb.toString(), 156, -1),0,1,0);
				imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
			}
			
			strb.setLength(0);
			strb.append("CNPJ ");
			strb.append(objCfe.GetCNPJ());
			strb.append("\n IE ");
			strb.append(objCfe.GetIE());
			strb.append("\n");
			
			if(!objCfe.GetIM().isEmpty())
				strb.append(" IM ").append(objCfe.GetIM()).append("\n");
		
			imp.IImpressaoTexto(strb.toString(),1,1,0);
			imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
			imp.IImpressaoTexto(gerarSeparador(false),0,0,0);

			String stringNumeroSAT = "Extrato No. ";
			if(bOpcoes.get(2))
				stringNumeroSAT = stringNumeroSAT.concat("000000");
			else
				stringNumeroSAT = stringNumeroSAT.concat(objCfe.GetNumDoc());

			imp.IImpressaoTexto(stringNumeroSAT,1,8,0);

			imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
			
			imp.IImpressaoTexto("CUPOM FISCAL ELETRÔNICO - SAT", 1, 8, 0);
			imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);

			if (bOpcoes.get(2) == true) // Ambiente de testes
			{
				imp.IImpressaoTexto("\n= TESTE =\n\n>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>\n" + ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>\n" + ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>\n", 1, 8, 0);
			}
			
			imp.IImpressaoTexto(gerarSeparador(false),0,0,0);

			// Impressão dados do consumidor
			StringBuilder stg = new StringBuilder();
			stg.append("CPF/CNPJ do Consumidor: ");
			stg.append(objCfe.GetDocDest());

			imp.IImpressaoTexto(stg.toString(),0,1,0);
			imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
			
			if(!objCfe.GetNomeDest().isEmpty()){
				stg.setLength(0);
				stg.append("Razão Social/Nome: ");
				stg.append(objCfe.GetNomeDest());
				
				imp.IImpressaoTexto(stg.toString(),0,1,0);
				imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
			}

			imp.IImpressaoTexto(gerarSeparador(false),0,0,0);
			
			if (!bOpcoes.get(1))
			{
				imp.IImpressaoTexto("#| COD | DESC \n QTD | UN |VL UN R$|(VL TR R$)*|VL ITEM R$", 0, 1, 0);
				
				imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
				imp.IImpressaoTexto(gerarSeparador(false),0,0,0);

				strb = new StringBuilder();
				for (int i = 0; i < objCfe.GetProdutos().size(); i++)
					strb.append(new String(PreencheLinhaProduto(objCfe.GetProdutos().get(i), -1)));

				imp.IImpressaoTexto(strb.toString(),0,1,0);
			}

			imp.IAvancaPapel(ImplementacaoTermica.avancoDuplo);
			
			stg.setLength(0);
			stg.append("TOTAL R$");
			imp.IImpressaoTexto(Utilidades.leftJustified(stg.toString(), numColunaB - objCfe.GetValorCfe().length(), ' ', false) + objCfe.GetValorCfe(),0,1,0);
			imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);

			for (int i = 0; i < objCfe.GetPagamentos().size(); i++)
			{
				stg.setLength(0);
				stg.append(Utilidades.rightJustified(objCfe.FormatarMoeda(Utilidades.numFmt(objCfe.GetPagamentos().get(i).valorPago)), numColunaB - objCfe.GetPagamentos().get(i).meioPgto.length(), ' ', false));
				stg.insert(0, objCfe.GetPagamentos().get(i).meioPgto);
				
				imp.IImpressaoTexto(stg.toString(),0,1,0);
				imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
			}

			stg.setLength(0);
			stg.append(Utilidades.leftJustified("Troco R$", numColunaB - objCfe.GetVTroco().length(), ' ', false));
			stg.append(objCfe.GetVTroco());
			
			imp.IImpressaoTexto(stg.toString(), 1, 1, 0);
			imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
			
			//Impressão XTexto se tiver
			if (!objCfe.GetXTexto().isEmpty())
			{
				stg.setLength(0);
				stg.append(objCfe.GetXTexto());
				imp.IImpressaoTexto(stg.toString(),0,1,0);
			}
			imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);

			imp.IImpressaoTexto(gerarSeparador(false),0,0,0);

			if(!objCfe.GetEndDest().isEmpty()){
				imp.IImpressaoTexto("DADOS PARA ENTREGA",0,0,0);
				imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);

				stg.setLength(0);
				stg.append(objCfe.GetEndDest());
				imp.IImpressaoTexto(stg.toString(),0,1,0);
				imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);

				imp.IImpressaoTexto(gerarSeparador(false),0,0,0);
			}

			imp.IImpressaoTexto("OBSERVAÇÕES DO CONTRIBUINTE",0,1,0);
			imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
			
			if(!objCfe.GetInfCpl().isEmpty()){
				stg.setLength(0);
				stg.append(objCfe.GetInfCpl());
				imp.IImpressaoTexto(stg.toString(),0,1,0);
				imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
			}

			imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);

			imp.IImpressaoTexto("*Valor aproximado dos tributos do item\n",0,1,0);
			
			stg.setLength(0);
			stg.append("Valor aproximando dos tributos deste cupom\n");
			stg.append("(conforme Lei Fed. 12.741/2012)R$");
			stg.append(Utilidades.rightJustified(objCfe.GetVCFeLei12741(), numColunaB - 33, ' ', false));
			stg.append("\n");
			
			imp.IImpressaoTexto(stg.toString(),0,1,0);

			imp.IImpressaoTexto(gerarSeparador(false),0,0,0);

			if (idImpressora == 12) {
				
				stg.setLength(0);
				stg.append("SAT No. ");
				stg.append(objCfe.GetNumSerieSAT());
				
				imp.IImpressaoTexto(stg.toString(), 1, 8, 0);
	
				imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);

				imp.IImpressaoTexto((new String(objCfe.FormatarDataSAT(objCfe.GetDtHrEmissao())) + "\n"), 1, 8, 0);
				
			} else {
				
				stg.setLength(0);
				stg.append("SAT No. ").append(new String(ESCPOS.NEGRITO)).append(objCfe.GetNumSerieSAT());
				
				imp.IImpressaoTexto(stg.toString(),1,0,0);
				imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
				
				imp.IImpressaoTexto(new String(objCfe.FormatarDataSAT(objCfe.GetDtHrEmissao())) + "\n",1,0,0);
			}
			imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);

			String chaveFormatada = objCfe.GetCodigoBarras();
			for (int i = 4; i < chaveFormatada.length(); i += 5) {
				chaveFormatada = Utilidades.insert(chaveFormatada, i, " ");
			}
			chaveFormatada = Utilidades.insert(chaveFormatada, 29, "\n");

			imp.IImpressaoTexto(chaveFormatada + "\n",1,1,0);

			imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);

			StringBuilder codeBarNFCe = new StringBuilder();
			
			//Imprime codigo de barras
			imp.IDefinePosicao(1); //centraliza
			codeBarNFCe.setLength(0);
			codeBarNFCe.append("{C");
			codeBarNFCe.append(Utilidades.left(objCfe.GetCodigoBarras(), 22));
			imp.IImpressaoCodigoBarras(8, codeBarNFCe.toString(), 50, ImplementacaoTermica.larguraCode128, 4);
			
			if(idImpressora == 12)
				imp.IAvancaPapel(ImplementacaoTermica.avancoPers);

			codeBarNFCe.setLength(0);
			codeBarNFCe.append("{C");
			codeBarNFCe.append(Utilidades.right(objCfe.GetCodigoBarras(), 22));
			imp.IImpressaoCodigoBarras(8, codeBarNFCe.toString(), 50, ImplementacaoTermica.larguraCode128, 4);

			if(idImpressora == 12)
				imp.IAvancaPapel(ImplementacaoTermica.avancoPers);
			
			imp.IDefinePosicao(0); //volta pra esquerda
			imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);

			// Imprime QR Code
			String str = objCfe.GetCodigoBarras() + "|" + objCfe.GetDtHrEmissao() + "|" + objCfe.GetValorCfe() + "|" + objCfe.GetDocDestRaw() + "|" + objCfe.GetCodQRCode();

			imp.IDefinePosicao(1); //centraliza
			imp.IImpressaoQRCode(str,4,1);
			
			if(idImpressora == 12)
				imp.IAvancaPapel(ImplementacaoTermica.avancoPers);

			imp.IDefinePosicao(0); //volta pra esquerda

			imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);

			imp.IImpressaoTexto("Consulte o QR Code pelo aplicativo \"De olho na nota\", disponível na AppStore (Apple) e PlayStore (Android)",1,1,0);

			imp.IAvancaPapel(ImplementacaoTermica.avancoFinalSat);
		}else
			return -9999;
		
		Utilidades.logarSaida(TAG, "ImprimeXMLSAT");
		Utilidades.logarRetornos(TAG, String.valueOf(retorno));
		return retorno;
	}

	
	/**
	* Esta função deve gerar o extrato, também conhecido por "resumo de venda",
	* do Documento Fiscal de cancelamento gerado pelo equipamento SAT, e em
	* seguida enviá-lo para a impressora.
	*@param opcoes Campo "inteiro" em que cada bit configura determinada função:
	* 0: imprimir o logo armazenado na memória da impressora
	*/
	@Override
	public int IImprimeXMLCancelamentoSAT(final String info, final String assinaturaQRCODE, final int opcoes) {
		Utilidades.logarEntrada(TAG, "ImprimeXMLCancelamentoSAT");
		Utilidades.logarParametros(TAG, info, assinaturaQRCODE, String.valueOf(opcoes));
		int retorno = 0;
		BitSet bOpcoes = new BitSet(16);
		bOpcoes = Utilidades.intToBits(opcoes);

		if(Conexao.getTipo() == Conexao.SEM_CONEXAO)
			return -4;
		else if(assinaturaQRCODE.length() != 344)
			return -91;
		else{
			this.info = info;
			ImplementacaoOBJXMLCANCELAMENTO objCfeCanc = new ImplementacaoOBJXMLCANCELAMENTO(info.getBytes());
			StringBuilder strb = new StringBuilder();
			
			if(objCfeCanc.ConstroiObj()){
				String nomeFantasia = objCfeCanc.GetNomeFantasia();
				
				if(!nomeFantasia.isEmpty()){
					imp.IImpressaoTexto(nomeFantasia+"\n",1,1,0);
				}
				
				imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
				
				strb.setLength(0);
				strb.append(objCfeCanc.GetRazaoSocial());
				strb.append("\n");
				strb.append(objCfeCanc.GetEndereco());
				
				if(bOpcoes.get(0)) { //imprime o logo armazenado na impressora
					imp.IDefinePosicao(1);
					imp.IImprimeImagemMemoria(logo, 1);
					imp.IDefinePosicao(0);
				}
			
				
				imp.IImpressaoTexto(strb.toString(),1,1,0);
				imp.IAvancaPapel(ImplementacaoTermica.avancoDuplo);
				strb.setLength(0);

				strb.append("CNPJ ");
				strb.append(objCfeCanc.GetCNPJ()).append("\n IE ");
				strb.append(objCfeCanc.GetIE()).append("\n");
				
				if(!objCfeCanc.GetIM().isEmpty())
					strb.append(" IM ").append(objCfeCanc.GetIM()).append("\n");

				imp.IImpressaoTexto(strb.toString(),1,1,0);
				imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
				imp.IImpressaoTexto(gerarSeparador(false),0, 0, 0);

				strb.setLength(0);
				strb.append("Extrato No. ");
				strb.append(objCfeCanc.GetNCfe());
				strb.append("\nCUPOM FISCAL ELETRÔNICO - SAT\nCANCELAMENTO");

				imp.IImpressaoTexto(strb.toString(), 1, 8, 0);
				imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
				imp.IImpressaoTexto(gerarSeparador(false),0, 0, 0);
				imp.IImpressaoTexto("DADOS DO CUPOM FISCAL ELETRÔNICO CANCELADO", 0, 8, 0);
				imp.IAvancaPapel(ImplementacaoTermica.avancoDuplo);
				imp.IInicializaImpressora();
				strb.setLength(0);
				strb.append("CPF/CNPJ do Consumidor: ");
				strb.append(objCfeCanc.GetCPF_CNPJ());
				strb.append("\n");
				strb.append("TOTAL R$ ");
				strb.append(objCfeCanc.GetVCfe());
				
				imp.IImpressaoTexto(strb.toString(), 0, 1, 0);
				imp.IAvancaPapel(ImplementacaoTermica.avancoDuplo);
				strb.setLength(0);
				strb.append("SAT No. ");
				strb.append(objCfeCanc.GetNumSerieSAT());
				strb.append("\n");
				strb.append(new String(objCfeCanc.FormatarDataSAT(objCfeCanc.GetDtHrCupomACancelar())));
				
				imp.IImpressaoTexto(strb.toString(), 1, 1, 0);
				imp.IAvancaPapel(ImplementacaoTermica.avancoDuplo);
				
				String str = objCfeCanc.GetChaveAcessoACancelar();
				for (int i = 4; i < str.length(); i += 5) {
					str = Utilidades.insert(str, i, " ");
				}
				str = Utilidades.insert(str, 29, "\n");

				imp.IImpressaoTexto(str + "\n", 1, 1, 0);

				imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);

				//Imprime codigo de barras
				imp.IDefinePosicao(1); //centraliza

				strb.setLength(0);
				strb.append("{C");
				strb.append(Utilidades.left(objCfeCanc.GetChaveAcessoACancelar(), 22));
				imp.IImpressaoCodigoBarras(8, strb.toString(), 50, ImplementacaoTermica.larguraCode128, 4);

				if(idImpressora == 12)
					imp.IAvancaPapel(ImplementacaoTermica.avancoPers);

				strb.setLength(0);
				strb.append("{C");
				strb.append(Utilidades.right(objCfeCanc.GetChaveAcessoACancelar(), 22));
				imp.IImpressaoCodigoBarras(8, strb.toString(), 50, ImplementacaoTermica.larguraCode128, 4);

				if(idImpressora == 12)
					imp.IAvancaPapel(ImplementacaoTermica.avancoPers);
				
				imp.IDefinePosicao(0); //volta pra esquerda
				imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
				imp.IDefinePosicao(1); //centraliza

				// Imprime QR Code
				str = objCfeCanc.GetChaveAcessoACancelar() + "|" + objCfeCanc.GetDtHrCupomACancelar() + "|" + objCfeCanc.GetVCfe() + "|" +  objCfeCanc.GetCPF_CNPJ() + "|" + assinaturaQRCODE;

				imp.IDefinePosicao(1); //centraliza
				imp.IImpressaoQRCode(str,4,1);
				
				if(idImpressora == 12)
					imp.IAvancaPapel(ImplementacaoTermica.avancoPers);

				imp.IDefinePosicao(0); //volta pra esquerda

				imp.IImpressaoTexto(gerarSeparador(false),0, 0, 0);
				imp.IImpressaoTexto("DADOS DO CUPOM FISCAL ELETRÔNICO DE CANCELAMENTO",1, 1, 0);
				
				imp.IAvancaPapel(ImplementacaoTermica.avancoDuplo);

				strb.setLength(0);
				strb.append("SAT No. ");
				strb.append(objCfeCanc.GetNumSerieSAT());
				strb.append("\n");
				strb.append(new String(objCfeCanc.FormatarDataSAT(objCfeCanc.GetDtHrEmissao())));
				
				imp.IImpressaoTexto(strb.toString(),1,1,0);
				imp.IAvancaPapel(ImplementacaoTermica.avancoDuplo);

				str = objCfeCanc.GetChaveAcesso();
				for (int i = 4; i < str.length(); i += 5) {
					str = Utilidades.insert(str, i, " ");
				}
				str = Utilidades.insert(str, 29, "\n");

				imp.IImpressaoTexto(str + "\n",1,1,0);

				imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);

				//Imprime codigo de barras
				imp.IDefinePosicao(1); //centraliza

				strb.setLength(0);
				strb.append("{C");
				strb.append(Utilidades.left(objCfeCanc.GetChaveAcesso(), 22));
				imp.IImpressaoCodigoBarras(8, strb.toString(), 50, ImplementacaoTermica.larguraCode128, 4);

				if(idImpressora == 12)
					imp.IAvancaPapel(ImplementacaoTermica.avancoPers);

				strb.setLength(0);
				strb.append("{C");
				strb.append(Utilidades.right(objCfeCanc.GetChaveAcesso(), 22));
				imp.IImpressaoCodigoBarras(8, strb.toString(), 50, ImplementacaoTermica.larguraCode128, 4);

				if(idImpressora == 12)
					imp.IAvancaPapel(ImplementacaoTermica.avancoPers);
					
				imp.IDefinePosicao(0); //volta pra esquerda
				imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
				imp.IDefinePosicao(1); //centraliza

				// Imprime QR Code
				str = objCfeCanc.GetChaveAcesso() + "|" + objCfeCanc.GetDtHrEmissao() + "|" + objCfeCanc.GetVCfe() + "|" +  objCfeCanc.GetCPF_CNPJ() + "|" + objCfeCanc.GetAssQRCode();

				imp.IDefinePosicao(1); //centraliza
				imp.IImpressaoQRCode(str,4,1);
				
				if(idImpressora == 12)
					imp.IAvancaPapel(ImplementacaoTermica.avancoPers);

				imp.IDefinePosicao(0); //volta pra esquerda
			
				imp.IImpressaoTexto("Consulte o QR Code pelo aplicativo \"De olho na nota\", disponível na AppStore(Apple) e PlayStore(Android)",1,1,0);

				imp.IAvancaPapel(ImplementacaoTermica.avancoFinalSat);
			}else
				return -9999;
		}

		Utilidades.logarSaida(TAG, "ImprimeXMLCancelamentoSAT");
		Utilidades.logarRetornos(TAG, String.valueOf(retorno));
		return retorno;
	}

	/**
	* Esta função gera o DANFE da NFC-e e o envia para a impressora.
	* @param opcoes Campo "inteiro" em que cada bit configura determinada função:
	* 0: não imprimir a lista de itens
	* 1: usar o EAN13 como código do item
	* 2: imprimir a descrição completa dos itens
	* 3: imprimir o logo armazenado na memória da impressora
	* 4: ambiente de homologação
	* 6: imprimir linhas divisórias
	* 8: usar um layout estreito
	 */
	@Override
	public int EnviaDadosNFCeImpressao(final ImplementacaoOBJXMLNFCE objNfce, int tipoQrCode, String infoQrCode, int numvias, final int opcoes) {
		BitSet bOpcoes = new BitSet(16);
		bOpcoes = Utilidades.intToBits(opcoes);

		StringBuilder strb = new StringBuilder();
		strb.append(new String(objNfce.PreencheCabecalho(opcoes, false)));
		strb.append("\n");
		strb.append("Documento Auxiliar da Nota Fiscal de Consumidor Eletrônica");

		if(bOpcoes.get(3)) { //imprime o logo armazenado na impressora
			imp.IDefinePosicao(1);
			imp.IImprimeImagemMemoria(logo, 1);
			imp.IDefinePosicao(0);
		}

		imp.IImpressaoTexto(strb.toString(),1,1,0);

		if (bOpcoes.get(6))
		{
			imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
			imp.IImpressaoTexto(gerarSeparador(false),0, 0, 0);
		}
		else imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
		
		//Verifica o numero de vias
		if (numvias > 1) {

			if(idImpressora == 12) {
				imp.IInicializaImpressora();
				imp.IDefinePosicao(1); //centraliza
				con.Escrever(ESCPOS.ESPACAMENTO_ENTRE_LINHA);
				con.Escrever(new String(ESCPOS.CODE_PAGE).concat(new String(new byte[] { (byte) codPage })).getBytes());
				con.Escrever(ESCPOS.MODO_INVERSO);
				IImpressaoTexto("   "); // espacamento inicial
				con.Escrever(ESCPOS.DESABILITA_INVERSO);
				con.Escrever(ESCPOS.NEGRITO);
				IImpressaoTexto(" EMITIDA EM CONTINGÊNCIA "); // contingencia
				con.Escrever(ESCPOS.CANC_NEGRITO);
				con.Escrever(ESCPOS.MINIFONT);
				IImpressaoTexto("     Pendente de autorização     ");
				con.Escrever(ESCPOS.CANC_MINIFONT);
				con.Escrever(ESCPOS.MODO_INVERSO);
				IImpressaoTexto("     "); // espacamento final
				con.Escrever(ESCPOS.DESABILITA_INVERSO);
			}
			else
			{
				imp.IAvancaPapel(ImplementacaoTermica.avancoDuplo);
				imp.IInicializaImpressora();
				imp.IDefinePosicao(1); //centraliza
							
				con.Escrever(ESCPOS.ESPACAMENTO_ENTRE_LINHA);
				con.Escrever(new String(ESCPOS.CODE_PAGE).concat(new String(new byte[]{(byte) codPage})).getBytes());
				con.Escrever(ESCPOS.MODO_INVERSO);
				IImpressaoTexto("   "); // espacamento inicial
				con.Escrever(ESCPOS.DESABILITA_INVERSO);
				con.Escrever(ESCPOS.NEGRITO);
				IImpressaoTexto(" EMITIDA EM CONTINGÊNCIA "); //contingencia
				con.Escrever(ESCPOS.CANC_NEGRITO);
				con.Escrever(ESCPOS.MODO_INVERSO);
				IImpressaoTexto("   "); // espacamento final
				con.Escrever(ESCPOS.MINIFONT);
				IImpressaoTexto("     "); // espacamento final
				con.Escrever(ESCPOS.DESABILITA_INVERSO);
				IImpressaoTexto("     Pendente de autorização     ");
				con.Escrever(ESCPOS.MODO_INVERSO);
				IImpressaoTexto("     "); // espacamento final
				con.Escrever(ESCPOS.CANC_MINIFONT);
			}
		}

		imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);

		if (!bOpcoes.get(0)) //bit 0 omite a lista de itens
		{	
			//Imprime legenda produtos
			imp.IImpressaoTexto(new String(PreencheLegendaProduto(opcoes)),0,1,0);
			imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
			if (bOpcoes.get(6)){
				imp.IImpressaoTexto(gerarSeparador(false),0, 0, 0);
				imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
			}
			//Imprime produtos
			strb.setLength(0);
			for (int i = 0; i < objNfce.GetProdutos().size(); i++)
				strb.append(new String(PreencheLinhaProduto(objNfce.GetProdutos().get(i), opcoes)));

			imp.IInicializaImpressora();
			imp.IImpressaoTexto(strb.toString(),0,1,0);
			imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
		}

		if (bOpcoes.get(6)){
			imp.IImpressaoTexto(gerarSeparador(false),0, 0, 0);
			imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
		}

		//Imprime quantidade itens
		int qtdeItens = objNfce.GetProdutos().size();

		char[] buffer = new char[8];
		Arrays.fill(buffer, '\u0000');
		buffer = Integer.toString(qtdeItens).toCharArray();

		String qtdeTotaItem = Utilidades.leftJustified("Qtde. total de itens", numColunaB - buffer.length, ' ', false);

		imp.IImpressaoTexto("\n"+qtdeTotaItem + new String(buffer),0,1,0);
		imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
		
		// Desconto
		double desconto = 0, acrescimo = 0;

		try {
			desconto = Double.parseDouble(objNfce.GetVDesc());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		try {
			// frete
			acrescimo += Double.parseDouble(objNfce.GetVFrete());
			// seguro
			acrescimo += Double.parseDouble(objNfce.GetVSeg());
			// outros
			acrescimo += Double.parseDouble(objNfce.GetVOutros());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			acrescimo = 0;
		}
		double dVprod;
		try {
			dVprod  = Double.parseDouble(objNfce.GetVProd());
		} catch (NumberFormatException e) {
			dVprod = 0;
			e.printStackTrace();
		}
		String sTotal = Utilidades.prepend(Utilidades.rightJustified(objNfce.FormatarMoeda(Utilidades.numFmt(dVprod)), numColunaB - 14, ' ', false), "Valor Total R$");
		if (acrescimo > 0 || desconto > 0)
			imp.IImpressaoTexto(sTotal,0,1,0);
		else
			imp.IImpressaoTexto(sTotal,0,1,0);

		imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);

		if (acrescimo > 0) {

			String buffer2 = Utilidades.prepend(Utilidades.rightJustified(objNfce.FormatarMoeda(Utilidades.numFmt(acrescimo)), numColunaB - 13, ' ', false), "Acréscimos R$");

			imp.IImpressaoTexto(buffer2,	0,1,0);
			imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
		}

		if (desconto > 0) {
			String buffer2 = Utilidades.prepend(Utilidades.rightJustified(objNfce.FormatarMoeda(Utilidades.numFmt(desconto)), numColunaB - 11, ' ', false), "Desconto R$");

			imp.IImpressaoTexto(	buffer2, 0,1,0);
			imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
		}
		
		if (acrescimo > 0 || desconto > 0) {
			String buffer2 = Utilidades.prepend(Utilidades.rightJustified(objNfce.FormatarMoeda(objNfce.GetVNF()), numColunaB - 17, ' ', false), "Valor a Pagar R$:");

			imp.IImpressaoTexto(buffer2,	0,1,0);
			imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
		}
		
		// Impressão meio de pagamento/troco
		String sPagam = Utilidades.leftJustified("FORMA DE PAGAMENTO", numColunaB - 13, ' ', false) + "VALOR PAGO R$";
		imp.IImpressaoTexto(sPagam,0,1,0);
		imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
		con.Escrever(new String(ESCPOS.CODE_PAGE).concat(new String(new byte[] { (byte) codPage })).getBytes());

		for (int i = 0; i < objNfce.GetInfoPag().size(); i++) {
			String buffer2 = Utilidades.prepend(Utilidades.rightJustified(objNfce.FormatarMoeda(Utilidades.numFmt(objNfce.GetInfoPag().get(i).valorPago)), numColunaB - objNfce.GetInfoPag().get(i).meioPgto.length(), ' ', false), objNfce.GetInfoPag().get(i).meioPgto);

			imp.IImpressaoTexto(buffer2,	0,1,0);
			imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
		}
		

		if (!objNfce.GetVTroco().isEmpty()) {
			String buffer2 = Utilidades.prepend(Utilidades.rightJustified(objNfce.FormatarMoeda(objNfce.GetVTroco()), numColunaB - 8, ' ', false), "Troco R$");

			imp.IImpressaoTexto(buffer2,	0,1,0);
		}

		//Linha divisoria
		if (bOpcoes.get(6)){
			imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
			imp.IImpressaoTexto(gerarSeparador(false),0, 0, 0);
			imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
		}else{
			imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
		}
		
		// Impressao de mensagem ambiente de homologacao
		if(bOpcoes.get(4)){
			imp.IImpressaoTexto("EMITIDA EM AMBIENTE DE HOMOLOGAÇÃO\nSEM VALOR FISCAL",1,8,0);
			imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
		}

		// Impressao de código de acesso
		imp.IImpressaoTexto("Consulte pela Chave de Acesso em\n",1,8,0);
		String confirmation = objNfce.GetChaveConsulta()+"\n";
		imp.IImpressaoTexto(confirmation,1,1,0);

		imp.IInicializaImpressora();
		imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);

		// Informacoes do consumidor
		StringBuilder consumidor = new StringBuilder();

		if (!objNfce.GetCPFConsumidor().isEmpty()) {
			consumidor.append("CONSUMIDOR - CPF: ").append(objNfce.GetCPFConsumidor());
		} else if (!objNfce.GetCNPJConsumidor().isEmpty()) {
			consumidor.append("CONSUMIDOR - CNPJ: ").append(objNfce.GetCNPJConsumidor());
		} else if (!objNfce.GetIDEstrConsumidor().isEmpty()) {
			consumidor.append("CONSUMIDOR Id. Estrangeiro: ").append(objNfce.GetIDEstrConsumidor());
		} else
			consumidor.append("CONSUMIDOR NÃO IDENTIFICADO");
		consumidor.append('|');

		if (!objNfce.GetNomeDest().isEmpty())
			consumidor.append(" - ").append(objNfce.GetNomeDest());
		consumidor.append('|');

		if (!objNfce.GetEnderecoDest().isEmpty()) {
			consumidor.append(" - ").append(objNfce.GetEnderecoDest());
		}
		
		consumidor.append('|').append("NFC-e No ").append(objNfce.GetNNF()).append("|Série ").append(Utilidades.rightJustified(objNfce.GetSerie(), 3, '0', false)).append("|").append(objNfce.GetDHEmi()).append("|").append(objNfce.GetNProtocolo()).append("|").append(objNfce.GetDHRecpto());
		
		String[] infoQRCode2 = consumidor.toString().split("\\|", -1);

		// Impressao informacoes consumidor e autorizacao de uso
		imp.IDefinePosicao(1);
		con.Escrever(ESCPOS.MINIFONT);
		con.Escrever(new String(ESCPOS.CODE_PAGE).concat(new String(new byte[] { (byte) codPage })).getBytes());
		String partConsumidor = infoQRCode2[0];
		IImpressaoTexto(partConsumidor);
		if (partConsumidor.length() < 40)
			IImpressaoTexto("\n");

		partConsumidor = infoQRCode2[1];
		if (partConsumidor.length() > 0)
			IImpressaoTexto(partConsumidor);

		partConsumidor = infoQRCode2[2];
		if (partConsumidor.length() > 0)
			IImpressaoTexto(partConsumidor);

		if(idImpressora == 12) {
			partConsumidor = infoQRCode2[3] + " " +  infoQRCode2[4];
		} else
		{
			IImpressaoTexto("\n" + infoQRCode2[3]);
			partConsumidor = " " + infoQRCode2[4] + "\n";
		}
		IImpressaoTexto(partConsumidor);
		partConsumidor = infoQRCode2[5];
		if(idImpressora != 12)
			IImpressaoTexto(" ");

		IImpressaoTexto(new String(objNfce.FormatarData(partConsumidor)));

		if (numvias > 1) {
			if (!controleNFCe) {
				IImpressaoTexto(" Via consumidor\n"); 
				controleNFCe = true;
			} else {
				IImpressaoTexto(" Via estabelecimento\n");
				controleNFCe = false;
			}

			con.Escrever(new String(ESCPOS.CODE_PAGE).concat(new String(new byte[] { (byte) codPage })).getBytes());
			con.Escrever(ESCPOS.CANC_MINIFONT);
			con.Escrever(ESCPOS.NEGRITO);
			IImpressaoTexto("EMITIDA EM CONTINGÊNCIA "); // contingencia
			con.Escrever(ESCPOS.CANC_NEGRITO);
			imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
			con.Escrever(ESCPOS.MINIFONT);
			IImpressaoTexto("Pendente de autorização"); // contingencia
			con.Escrever(ESCPOS.CANC_MINIFONT);
			imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
		} else {

			if (idImpressora == 12) {
				String partProtocolo = infoQRCode2[6];

				if(partProtocolo.length() > 0) {
					partProtocolo = Utilidades.insert(partProtocolo, 3, " ");
					partProtocolo = Utilidades.insert(partProtocolo, 14, " ");
					IImpressaoTexto("\nProtocolo de aut.: " +  partProtocolo);
				}else
					IImpressaoTexto("\nProtocolo de aut.:");

				String partData1 = infoQRCode2[7];

				if(partData1.length() > 0) {
					IImpressaoTexto("\nData de aut.: "+ new String(objNfce.FormatarData(partData1)));
				}else
					IImpressaoTexto("\nData de aut.:");

			}else {

				String partProtocolo = infoQRCode2[6];

				IImpressaoTexto("\nProtocolo de aut.:");

				partProtocolo = Utilidades.insert(partProtocolo, 3, " ");
				partProtocolo = Utilidades.insert(partProtocolo, 14, " ");

				if(infoQRCode2[6].length() > 0)
				IImpressaoTexto(" " + partProtocolo);

				String partData1 = infoQRCode2[7];

				IImpressaoTexto("\nData de aut.:");

				if (infoQRCode2[7].length() > 0)
					IImpressaoTexto(" " + new String(objNfce.FormatarData(partData1)));
			}
		}

		//Para cUF 50 imprime a mensagem do xml na impressora.
		if(objNfce.GetCUF().equals("50") && !objNfce.GetxMsg().isEmpty() ){

			imp.IInicializaImpressora();

			con.Escrever(ESCPOS.NEGRITO);

			imp.IAvancaPapel(ImplementacaoTermica.avancoDuplo);

			IImpressaoTexto(objNfce.GetxMsg());

			imp.IInicializaImpressora();
		}

		imp.IAvancaPapel(ImplementacaoTermica.avancoDuplo);
		info = infoQrCode;

		String infoQRCode = objNfce.ConstroiInfQRCode(tipoQrCode, infoQrCode);

		// Imprime QR Code
		imp.IDefinePosicao(1); //centraliza
		imp.IImpressaoQRCode(infoQRCode,4,1);
		
		if(idImpressora == 12)
		imp.IAvancaPapel(ImplementacaoTermica.avancoPers);

		imp.IDefinePosicao(0); //volta pra esquerda
	
		imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);

		// Impressao tributos totais
		imp.IInicializaImpressora();

		imp.IDefinePosicao(1);
		con.Escrever(ESCPOS.MINIFONT);

		String tributos;

		if(idImpressora == 12)
			tributos = "Tributos Totais Incidentes(Lei Federal 12.741/2012): R$"+objNfce.GetVTotTrib();
		else {
			IImpressaoTexto("Tributos Totais Incidentes(Lei Federal 12.741/2012): R$");
			tributos = objNfce.GetVTotTrib();
		}
		IImpressaoTexto(tributos);
		imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);

		imp.IInicializaImpressora();

		//Linha divisoria
		if(bOpcoes.get(6)){
			imp.IImpressaoTexto(gerarSeparador(false),0, 0, 0);
			imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
		}

		// Impressao de informacoes complementares
		String infCpl = objNfce.GetInfCpl();

		if (!infCpl.isEmpty()) {
			imp.IImpressaoTexto(infCpl,1,1,0);
			imp.IAvancaPapel(ImplementacaoTermica.avancoSimples);
		}

		if(controleNFCe){
			imp.IAvancaPapel(ImplementacaoTermica.avancoFinalNfce1);
			imp.IImpressaoTexto(gerarSeparador(true),0, 0, 0);
		}else{
			imp.IAvancaPapel(ImplementacaoTermica.avancoFinalNfce2);
		}

		return 0;
	}
	
	@Override
	public String GetNumeroSerie() {
		return GetDeviceInfo(NUMERO_SERIE);
	}

	@Override
	public String GetClasseDispositivo() {
		return GetDeviceInfo(CLASSE_DISPOSITIVO);
	}

	@Override
	public String GetModeloDispositivo() {
		return GetDeviceInfo(MODELO_DISPOSITIVO);
	}

	@Override
	public String GetVersaoFirmware() {
		return GetDeviceInfo(VERSAO_FIRMWARE);
	}
	
	/**
	* Retorna informação relacionada ao hardware da impressora.
	* @param opcoes Código da informação desejada:
	* 1: GetNumeroSerie;	
	* 2: GetClasseDispositivo;	
	* 3: GetModeloDispositivo;	
	* 4: GetVersaoFirmware;	
	*/
	@Override
	public String GetDeviceInfo(final int opcoes) {
		
		String ret = "";
		final String BRAND_IMIN = "iMin";

		boolean isTotemFamily = SystemPropManager.getBrand().equals(BRAND_IMIN);

		String serialTerminal = (isTotemFamily) ? SystemPropManager.getSn() : android.os.Build.SERIAL;

		String modelTerminal = (isTotemFamily) ? SystemPropManager.getModel() : android.os.Build.MODEL;

		String classeTerminal = AndroidDevices.getClasse(modelTerminal);

		String firmwareVersion = android.os.Build.DISPLAY;
		
		switch(opcoes){
			case 1:
				ret = serialTerminal;
				break;
			case 2:
				ret = classeTerminal;
				break;
			case 3:
				ret = (modelTerminal.equals("MS1-11")) ? "Swift 1" : modelTerminal;
				break;
			case 4:
				ret = firmwareVersion;
				break;
			default:
				ret = Integer.toString(-402);
				break;
		}
		
		return ret;
	}

	/**
	* Rotina para criação do BitMap contendo a imagem referente ao QRCode.
	* @param infoQrCode Informação contida no QRCode.
	* @param tamanho Tamanho do QRCode.
	* @param nivelCorrecao Nível de correção do QRCode.
	* @return Bitmap contendo a imagem do QRCode (se ocorrer algum erro durante a operação de criação do bitmap o retorno da função será nulo).
	*/
	protected Bitmap GetQRCodeBitmap (final String infoQrCode, final int tamanho, int nivelCorrecao) {
		
		Bitmap bitMap = null;
		ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;
		switch (nivelCorrecao) {
			case 48:
				errorCorrectionLevel = ErrorCorrectionLevel.L;
				break;
			case 49:
				errorCorrectionLevel = ErrorCorrectionLevel.M;
				break;
			case 50:
				errorCorrectionLevel = ErrorCorrectionLevel.Q;
				break;	
			case 51:
				errorCorrectionLevel = ErrorCorrectionLevel.H;
				break;
			}
		
			Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
			int size = 0;
			
			try {
				size = Utilidades.tam2px(tamanho, infoQrCode);
				bitMap = createBarcode(infoQrCode, BarcodeFormat.QR_CODE, size, size, hints);		
			} catch (WriterException e1) {
				bitMap = null;
				e1.printStackTrace();
			}
			
		
		return bitMap;
	}
	
	
	protected Bitmap GetPDF417Bitmap(final int oflb, final int ofrb, final int rwRegion, final int colRegion,final int errP, final int compact, final String infoQrCode)
    {
		Bitmap bitMap = null;
		int tamX = 0;
        int tamY = 0;

        // Valores zerados nas extremidades assumem 2.
        if (oflb == 0){
            tamX = 2;
        }else{
            tamX = oflb;
        }

        if (ofrb == 0){
            tamY = 2;
        }else{
        	tamY = ofrb;
        }

        if (rwRegion < 0){
            return bitMap;
        }

        if (colRegion < 0){
            return bitMap;
        }

        // Setários de parâmetros.
        Map<EncodeHintType, Object> hintMap = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hintMap.put(EncodeHintType.PDF417_DIMENSIONS, new Dimensions(tamX, 30, tamY, 90));
        hintMap.put(EncodeHintType.ERROR_CORRECTION, (errP - '0'));
        hintMap.put(EncodeHintType.PDF417_COMPACT, (compact == 1));

        try {
			bitMap = createBarcode(infoQrCode, BarcodeFormat.PDF_417, rwRegion , colRegion, hintMap);
		} catch (WriterException e) {
			bitMap = null;
			e.printStackTrace();
		}

        return bitMap;
    }
	
	/**
	* Rotina para criação do BitMap contendo a imagem referente ao código de barras.
	* @param style Tipo do código de barras a ser ultilizado.
	* @param infoBarcode Informação a ser utilizada para a geração dos BARS do código de barras.
	* @param height Tamanho vertical do código de barras.
	* @param width Tamanho horizontal do código de barras.
	* @return Bitmap contendo a imagem do código de barras. (se ocorrer algum erro durante a operação de criação do bitmap o retorno da função será nulo)
	*/
	protected Bitmap GetBarCodeBitmap (final int style, final String infoBarcode, final int height, int width) {
		
		Bitmap bitMap = null;
		Bitmap resizedBitmap = null;
		EnumMap<EncodeHintType,Object> hintsMap = new EnumMap<EncodeHintType,Object>(EncodeHintType.class);
		BarcodeFormat barcodeFormat = BarcodeFormat.UPC_A;
		String tempBarcode = infoBarcode;
		
		switch(style){
			case 0:
				barcodeFormat = BarcodeFormat.UPC_A;
				break;
			case 1:
				barcodeFormat = BarcodeFormat.UPC_E; 
				break;
			case 2:
				barcodeFormat = BarcodeFormat.EAN_13;
				break;
			case 3:
				barcodeFormat = BarcodeFormat.EAN_8;
				break;
			case 4:
				barcodeFormat = BarcodeFormat.CODE_39;
				break;
			case 5:
				barcodeFormat = BarcodeFormat.ITF;
				break;
			case 6:
				barcodeFormat = BarcodeFormat.CODABAR;
				break;
			case 7:
				barcodeFormat = BarcodeFormat.CODE_93;
				break;
			case 8:
				barcodeFormat = BarcodeFormat.CODE_128;
				break;
		}
		if(style == 8)
			tempBarcode = infoBarcode.substring(2);

		try {
			bitMap = createBarcode(tempBarcode, barcodeFormat, 1000, height, hintsMap);		
		} catch (WriterException e1) {
			bitMap = null;
			e1.printStackTrace();
		}
		
		if (bitMap == null)
			return null;

		int newWidth = Math.round(((float) width * 0.80f) * 83.46457f);

		long inicio = System.currentTimeMillis();
		resizedBitmap = Bitmap.createScaledBitmap(bitMap, newWidth, height, true);
		long timeElapsed = System.currentTimeMillis() - inicio;
		System.out.println("Tempo para redimensionar bitmap: " + timeElapsed + " ms");

		return resizedBitmap;
	}
	
	/**
	* Rotina para criação do BitMap contendo a imagem referente ao código de barras no padrão CODE_128.
	* @param infoBarcode Informação a ser utilizada para a geração dos BARS do código de barras.
	* @param height Tamanho vertical do código de barras.
	* @param width Tamanho horizontal do código de barras.
	* @return Bitmap contendo a imagem do código de barras. (se ocorrer algum erro durante a operação de criação do bitmap o retorno da função será nulo)
	*/
	protected Bitmap GetCode128Bitmap (final String infoBarcode, final int height, int width) {
		
		Bitmap bitMap = null;
		Bitmap resizedBitmap = null;
		EnumMap<EncodeHintType,Object> hintsMap = new EnumMap<EncodeHintType,Object>(EncodeHintType.class);
		BarcodeFormat barcodeFormat = BarcodeFormat.CODE_128;
		String tempBarcode = infoBarcode.substring(2);

		try {
			bitMap = createBarcode(tempBarcode, barcodeFormat, 1000, height, hintsMap);		
		} catch (WriterException e1) {
			bitMap = null;
			e1.printStackTrace();
		}
		
		if (bitMap == null)
			return null;

		int newWidth = Utilidades.larg2px(width, tempBarcode);

		long inicio = System.currentTimeMillis();
		resizedBitmap = Bitmap.createScaledBitmap(bitMap, newWidth, height, true);
		long timeElapsed = System.currentTimeMillis() - inicio;
		System.out.println("Tempo para redimensionar bitmap: " + timeElapsed + " ms");

		return resizedBitmap;
	}
	
	/**
	* Método criar um BitMat a partir do texto passado como parâmetro.
	* @param contents texto a ser utilizado.
	* @param format Formato do código de barras a ser gerado.
	* @param largura Valor referente à largura do código de barras a ser gerado.
	* @param altura valor referente à altura do código de barras a ser gerado.
	* @return Caso seja possivel a geração do código de barras será retornado o Bitmap gerado, caso se tenha um erro, o valor null será retornado.
	*/
	private Bitmap createBarcode(final String contents, final BarcodeFormat format, final int largura, final int altura, Map<EncodeHintType,Object> hintsMap) throws WriterException {

		if (hintsMap != null) {
			hintsMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			hintsMap.put(EncodeHintType.MARGIN, 0);
		}

		// Inicio encode
		long inicio = System.currentTimeMillis();
		BitMatrix byteMatriz;
		try {
			MultiFormatWriter mfw = new MultiFormatWriter();
			byteMatriz = mfw.encode(contents, format, largura, altura, hintsMap);
		} catch (IllegalArgumentException iae) {
			iae.printStackTrace();
			return null;
		}
		long tempoEncode = System.currentTimeMillis() - inicio;

		// Inicio converte matriz de bytes em matriz de inteiros
		inicio = System.currentTimeMillis();

		int larg = byteMatriz.getWidth();
		int alt = byteMatriz.getHeight();

		final int[][] matriz = new int[alt][larg];

		for (int alt_i=0; alt_i<alt; alt_i++) {
			for (int larg_j=0; larg_j<larg; larg_j++) {
				matriz[alt_i][larg_j] = byteMatriz.get(larg_j,alt_i) ? 0xff000000 : 0xffffffff;
			}
		}

		long tempoMatriz = System.currentTimeMillis() - inicio;

		// Inicio procura inicio do codigo de barras
		inicio = System.currentTimeMillis();

		int jInicio = Integer.MAX_VALUE;
		int kInicio = Integer.MAX_VALUE;

		int jFinal = 0;
		int kFinal = 0;

		for(int j = 0; j < alt; j++)
		{
			for (int k = 0; k < larg; k += 1)
			{
				if (matriz[j][k] != 0xffffffff) {

					if (k < kInicio)
						kInicio = k;

					if (k > kFinal)
						kFinal = k;

					if (j < jInicio)
						jInicio = j;

					if (j > jFinal)
						jFinal = j;
				}
			}
		}

		long tempoVarredura = System.currentTimeMillis() - inicio;

		// Inicio remove margens
		inicio = System.currentTimeMillis();

		int lar = kFinal - kInicio + 1;
		int alt2 = jFinal - jInicio + 1;
		int matriz2[][] = new int[alt2][lar];

		int j_dest, k_dest;
		j_dest = 0;
		for (int j_src = jInicio; j_src < jFinal+1; j_src++, j_dest++) {
			k_dest = 0;
			for (int k_src = kInicio; k_src < kFinal + 1; k_src++, k_dest++) {
				matriz2[j_dest][k_dest] = matriz[j_src][k_src];
			}
		}

		long tempoMargens = System.currentTimeMillis() - inicio;

		// Inicio gera vetor de cores
		inicio = System.currentTimeMillis();

		lar = matriz2[0].length;
		alt2 = matriz2.length; 

		int pixels[] = new int[lar * alt2];

		for (j_dest=0; j_dest<alt2; j_dest++) {
			System.arraycopy(matriz2[j_dest], 0,pixels, j_dest*lar, lar);
		}

		long tempoVetor = System.currentTimeMillis() - inicio;

		// Inicio gera bitmap
		inicio = System.currentTimeMillis();

		Bitmap bitmap = Bitmap.createBitmap(lar, alt2, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, lar, 0, 0, lar, alt2);

		long tempoBitmap = System.currentTimeMillis() - inicio;

		System.out.println("Tempo para codificar dados: " + tempoEncode + " ms");
		System.out.println("Tempo para gerar matriz: " + tempoMatriz + " ms");
		System.out.println("Tempo para varrer matriz: " + tempoVarredura + " ms");
		System.out.println("Tempo para remover margens: " + tempoMargens + " ms");
		System.out.println("Tempo para gerar vetor: " + tempoVetor + " ms");
		System.out.println("Tempo para gerar bitmap: " + tempoBitmap + " ms");
		System.out.println("Tempo total (createBarcode): " + (tempoEncode + tempoMatriz + tempoVarredura + tempoMargens + tempoVetor + tempoBitmap) + " ms");

		return bitmap;
	}
	
	/**
	* Envia o texto pela rotina de impressão configurada. Na impressora de id 12 remove uma quebra de linha inicial e uma final.
	* @param texto Texto a ser enviado para a impressora.
	* @return retorno da rotina de impressão configurada.
	*/
	private int IImpressaoTexto(String texto) {
		if (idImpressora == 12) {
			if(texto.startsWith("\n"))
				texto = texto.substring(1);

			if(texto.endsWith("\n"))
				texto = texto.substring(0, texto.length() - 1);
		}

		return getImpTexto().IImpressaoTexto(texto);
	}
	
	@FunctionalInterface
	protected interface IIImpressaoTexto {
		int IImpressaoTexto(final String texto);
	}
	
	/** 
	* Método criar a legenda da tabela de itens do XML do tipo NFCe antes de ser enviada para a impressora.
	* @return Valor referente à legenda a ser impressa.
	*/
	private char[] PreencheLegendaProduto(final int opcoes)
	{
		BitSet bOpcoes = new BitSet(16);
		bOpcoes = Utilidades.intToBits(opcoes);
		
		String buffer;
		
		if(bOpcoes.get(8))
		{
			if(bOpcoes.get(1))
				buffer = "N   Código        Descrição        \n             Qtde  UN   Vl Unit   Vl Total";			// Estreito ImplementacaoAndroid
			else
				buffer = "N   Código  Descrição              \n             Qtde  UN   Vl Unit   Vl Total";			// Estreito ImplementacaoAndroid
		}
		else if (bOpcoes.get(2)) 	// Descricao completa
		{
			if(bOpcoes.get(1))
				buffer = "Código        Descrição            \n             Qtde  UN   Vl Unit   Vl Total";
			else
				buffer = "Código  Descrição                  \n             Qtde  UN   Vl Unit   Vl Total";
		}
		else {
			if(bOpcoes.get(1)) {			
				buffer = "Código        Descrição            \n             Qtde  UN   Vl Unit   Vl Total";
			}else
				buffer = "Código  Descrição                  \n             Qtde  UN   Vl Unit   Vl Total";
		}
		
		return (buffer.toCharArray());
	}
	
	/** 
	* Método criar a linha da tabela de itens do XML do tipo NFCe antes de ser enviada para a impressora.
	* @param produto Objeto do tipo ImplementacaoOBJXMLPRODUTO com as informações referentes ao item.
	* @param opcoes Campo "inteiro" com as opções referentes à impressão.
	* @return Valor referente à linha do item do XML a ser impresso.
	*/
	private char[] PreencheLinhaProduto(final ImplementacaoOBJXMLPRODUTO produto, final int opcoes)
	{
		String buffer = ""; //linha do produto

		if(produto instanceof ImplementacaoOBJPRODUTOXMLSAT)
		{
			ImplementacaoOBJPRODUTOXMLSAT liProd = (ImplementacaoOBJPRODUTOXMLSAT) produto;

			//linha 1
			buffer += liProd.GetNItem();buffer += " ";
			buffer += liProd.GetCodProduto();buffer += " ";
			buffer += liProd.GetDescricao();buffer += "\n";

			//linha 2
			String sTemp = liProd.GetQTD() + " " + liProd.GetUnidadeMed() + " X " + liProd.GetValorUnit() + " " + liProd.GetValorBrutoProduto() ;
			sTemp = Utilidades.rightJustified(sTemp, numColunaB, ' ', false);
			buffer += sTemp;
			buffer += "\n";

			return buffer.toCharArray();
		}
		
		else if (produto instanceof ImplementacaoOBJPRODUTOXMLNFCE)
		{
			ImplementacaoOBJPRODUTOXMLNFCE liProd = (ImplementacaoOBJPRODUTOXMLNFCE) produto;

			String nomeProduto;
			String codProduto;

			final int TAM_MAX_COD_PROD = 13;
			String spaceAux = " ";
			BitSet opt = new BitSet(16);
			opt = Utilidades.intToBits(opcoes);

			
			//linha 1
			if(opt.get(8))
			{
				if(opt.get(1)){
					buffer += Utilidades.leftJustified(liProd.GetNItem(), 3 , ' ', true);
					
					if(!liProd.GetEAN13().equals("SEM GTIN")) {
						codProduto = liProd.GetEAN13();
						buffer += " " + Utilidades.leftJustified(codProduto, TAM_MAX_COD_PROD+1 , ' ', true);
					}else{
						codProduto = liProd.GetCodProduto();
						buffer += " " + Utilidades.leftJustified(codProduto, TAM_MAX_COD_PROD+1 , ' ', true);
					}
				}else
					buffer += Utilidades.leftJustified(liProd.GetNItem(), 3 , ' ', true) + " " + Utilidades.leftJustified(liProd.GetCodProduto(), 8 , ' ', true);
			}else{
				if(opt.get(1))
				{
					if(!liProd.GetEAN13().equals("SEM GTIN"))
						codProduto = liProd.GetEAN13();
					else
						codProduto = liProd.GetCodProduto();

					codProduto = Utilidades.leftJustified(codProduto, TAM_MAX_COD_PROD , ' ', true);
					buffer += codProduto + spaceAux;
				}
				else{
					codProduto = liProd.GetCodProduto();
					codProduto = Utilidades.leftJustified(codProduto, 7 , ' ', true);
					buffer += codProduto + spaceAux;
				}
			}

			//linha 2
			String nI;
			int borda;
			if(opt.get(8))
			{
				if(opt.get(1))
				{
					if(opt.get(2)) {
						borda = 12;
						nI = "\n            ";
						nomeProduto = liProd.GetDescricao()+nI;
						buffer += nomeProduto+spaceAux;
					} else {
						borda = 22;
						nomeProduto = Utilidades.leftJustified(liProd.GetDescricao(), borda + 1, ' ', true);
						buffer += nomeProduto+spaceAux;	
					}
				}else{
					if(opt.get(2)) {
						borda = 28;
						nI = "\n            ";
						nomeProduto = liProd.GetDescricao()+nI;
						buffer += nomeProduto+spaceAux;
					}else {
						borda = 28;
						nomeProduto = Utilidades.leftJustified(liProd.GetDescricao(), borda + 1, ' ', true);
						buffer += nomeProduto+spaceAux;	
					}
				}
			}else
			{
				borda = 33;
				if(opt.get(2)) {
					nI = "\n            ";
					nomeProduto = liProd.GetDescricao()+nI;
					buffer += nomeProduto+spaceAux;
				} else {
					if(opt.get(1))
						nomeProduto = Utilidades.leftJustified(liProd.GetDescricao(), borda - 6, ' ', true);
					else
						nomeProduto = Utilidades.leftJustified(liProd.GetDescricao(), borda, ' ', true);

					buffer += nomeProduto+spaceAux;
					buffer += "\n             ";
				}
			}
			
			int tamanhoQtd = 5;
			
			if(opt.get(8))//estreito
			{
				if(opt.get(1))//codigo EAN
				{
					if(opt.get(2))//descricao completa
					{
						tamanhoQtd = 5;
					}else//descricao em coluna
					{
						tamanhoQtd = 7;
					}
				}else{
					if(opt.get(2))//descricao completa
					{
						tamanhoQtd = 5;
					}else//descricao em coluna
					{
						tamanhoQtd = 7;
					}
				}
				if(tamanhoQtd== 7)
				{
					String temp = "";
					while (temp.length() < 11)
						temp += " ";
					buffer += temp;
				}
			}
			
			String sTemp = Utilidades.rightJustified(liProd.GetQTD().replace(".", ","), tamanhoQtd, ' ', true) + " ";
			buffer += sTemp;

			sTemp = Utilidades.leftJustified(liProd.GetUnidadeMed(), 3, ' ', true);
			buffer += sTemp;

			double dTemp;
			try {
				dTemp  = Double.parseDouble(liProd.GetValorUnit());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				dTemp = 0;
			}
			sTemp = Utilidades.rightJustified(FormatarMoeda(Utilidades.numFmt(dTemp)), 9, ' ', true) + " ";
			buffer += sTemp;

			sTemp = Utilidades.rightJustified(FormatarMoeda(liProd.GetValorBrutoProduto()), 10, ' ', true);
			buffer += sTemp;
			buffer += "\n";

			return buffer.toCharArray();
		}

		return "".toCharArray();
	}

	private String FormatarMoeda(final String sValor) {
		if (sValor == null)
			return "";

		String m = sValor.replace('.', ',');

		if (m.length() > 6)
			m = Utilidades.insert(m, m.length() - 6, ".");

		if (m.length() > 10)
			m = Utilidades.insert(m, m.length() - 10, ".");

		return m;
	}
    
    /** 
    * Método criar uma linha utilizada para separar uma parte do XML da outra no expresso.
    * @param cut Quando verdadeiro, a linha recebe a marca de corte "8<".
    * @return String referente a linha da divisória a ser utilizada.
    */
    private String gerarSeparador(final boolean cut){
    	
    	final ArrayList<Integer> printers = new ArrayList<Integer>(Arrays.asList(
    			15,
    			17,
				18
    			));

    			final StringBuilder str = new StringBuilder(cut ? "--8<----------------------------" : "--------------------------------");
    			
    			if (printers.contains(idImpressora)) {
    				str.append('\n');
    			}
    			
    			return str.toString();
    }
    
    private IIImpressaoTexto getImpTexto() {
    		return impTexto;
		}

	protected void setImpTexto(IIImpressaoTexto impTexto) {
		this.impTexto = impTexto;
	}
	
	private IIImpressaoTexto impTexto;	
}
