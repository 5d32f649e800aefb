/*
 * Declares the error codes with the DAL prefix as string constants in an interface. Any class can
 * read them by name, or inherit them by implementing the interface. Interface fields are
 * implicitly public, static and final, so the explicit modifiers change nothing. Each value is a
 * distinct code.
 */
package com.fensaro.ctfclient.excecoes;

public interface ConstantesExcecoes
{
	/**
	 * Each value is a compile-time constant, so the compiler copies the string into every class
	 * that reads it. Changing a value means recompiling those classes.
	 */
	public final String EXCECAO_ERRO_ACESSO = "DAL01";
	public final String EXCECAO_OBJETO_JA_EXISTENTE  = "DAL02";
	public final String EXCECAO_OBJETO_INEXISTENTE = "DAL03";
	public final String EXCECAO_ACESSO_OPCAO_INVALIDA = "DAL04";
	
	public final String EXCECAO_SEM_PERMISSAO_DE_ESCRITA = "DAL05";
	public final String EXCECAO_NAO_HA_TRANSACAO = "DAL06";
	public final String EXCECAO_JA_EXISTE_TRANSACAO = "DAL07";
	public final String EXCECAO_ERRO_GENERICO = "DAL08";

	public final String EXCECAO_BANCO_INVALIDO = "DAL19";
	public final String EXCECAO_OBJECT_STORE_NAO_ACHADO = "DAL20";
	public final String EXCECAO_PSE_NAO_ACHADO = "DAL21";
	public final String EXCECAO_DIRETORIO_INVALIDO = "DAL22";

	public final String EXCECAO_BANCO_READONLY = "DAL23";
	public final String EXCECAO_BANCO_CORROMPIDO = "DAL24";
	public final String EXCECAO_ERRO_TOUCH = "DAL25";
	public final String EXCECAO_ERRO_BACKUP = "DAL26";
	public final String EXCECAO_CLASSE_NAO_POS_PROCESSADA = "DAL27";
	public final String EXCECAO_TIMEOUT = "DAL28";
	public final String EXCECAO_PARAMETRO_INVALIDO = "DAL29";
	public final String EXCECAO_ERRO_PROGRAMACAO_DAL = "DAL30";
	public final String EXCECAO_FALTA_STUB= "DAL31";
	public final String EXCECAO_CLASSE_INCOMPATIVEL= "DAL32";
	public final String EXCECAO_ROOT_INCOMPATIVEL= "DAL33";
	public final String EXCECAO_BANCO_FECHADO= "DAL34";
	public final String EXCECAO_TRANSACAO_STARTUP= "DAL35";
	
	public final String EXCECAO_BACKUP_NULO = "DAL36";
	public final String EXCECAO_CHAVE_NULA = "DAL37";

	public final String EXCECAO_CONSTANTE_NAO_ENCONTRADA = "DAL38";
	public final String EXCECAO_ERRO_LENDO_CONSTANTE = "DAL39";
	public final String EXCECAO_REGISTRANDO_OBJETO = "DAL40";
	public final String EXCECAO_COPIA_BASE = "DAL41";
	public final String EXCECAO_CLASSE_SEM_BACKUP = "DAL42";
	public final String EXCECAO_OPCAO_INVALIDA = "DAL43";
	public final String EXCECAO_CODIGO_INVALIDO = "DAL44";
	public final String EXCECAO_BANCO_ABERTO = "DAL45";
	public final String EXCECAO_BANCO_JA_APAGADO = "DAL46";
	public final String EXCECAO_BANCO_NAO_FOI_APAGADO = "DAL47";
	
	/**
	 * These five codes are numbered below DAL19 but are declared last. Declaration order does not
	 * affect the values, so check a new code against the whole list to keep each code unique.
	 */
	public final String EXCECAO_SEM_VALOR_RETORNO = "DAL14";
	public final String EXCECAO_BANCO_NULO = "DAL15";
	public final String EXCECAO_TIPO_OPERACAO_INVALIDO = "DAL16";
	public final String EXCECAO_PROBLEMA_CONEXAO = "DAL17";
	public final String EXCECAO_HOST_INVALIDO = "DAL18";

}
