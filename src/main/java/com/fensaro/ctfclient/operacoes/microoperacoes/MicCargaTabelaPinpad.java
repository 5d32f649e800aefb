/*
 * Loads the pinpad's EMV tables from the operation's table contents, retries the whole load when
 * it fails, and then saves the loaded AIDs for later card reads. execute resolves the terminal
 * identity and, for Android integration, first collects the networks the pinpad reports as having
 * no application. It then calls start, per-row load and finish on the card reader, in that order.
 * numRegistros decides which table strings are sent, and getNumberOfTables sizes the progress
 * display. Whatever the load's outcome, the context's cached AID list is cleared.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.SubField;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.entrada.ICargaTabelasPinpad;
import com.fensaro.ctfclient.operacoes.model.CMOSPinPad;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorAIDs;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorAIDsGetCard;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorMultiEC;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.ILeitorCartaoHandler;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emv.DadosGetInfoRedeEMV;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 *
 * Micro operação de carga de tabelas no PinPad.
 *
 */
public class MicCargaTabelaPinpad extends MicAbstractBase {

    /**
     * Returned by execute whenever no exception escapes, even when every load attempt failed; ERRO
     * comes only from the exception path.
     */
    public static final String SUCESS = "SUCESS";
    public static final String ERRO = "ERRO";

    /**
     * Counts length-prefixed records. Each starts with a three-digit length that includes the
     * prefix, so the cursor jumps by that length, or by three when it is zero. For "005ab003" it
     * reads 5 and jumps to index 5, then reads 3 and jumps to 8, returning 2. Null or empty input
     * gives 0. A tail shorter than three characters or a non-digit prefix throws, and execute's
     * catch turns that into ERRO.
     */
    public int numRegistros(String s) {
        int registros = 0;
        int i = 0;
        int j = 0;

        if ( s == null ) {
            return 0;
        }
        while ( j < s.length() ) {
            i = Integer.parseInt(s.substring(j,j+3));
            j = ( i == 0 ) ? j+3:j+i;
            registros++;
        }
        return registros;
    }

    @Override
    public String execute( Process operacao ) throws ExcecaoNaoLocal {
     ICargaTabelasPinpad cargaTabela = (ICargaTabelasPinpad) operacao;
     ControladorPerifericos perifericos = ((ICargaTabelasPinpad) operacao).getPerifericos();
     try {
            ILeitorCartaoHandler leitor = perifericos.getLeitorCartao();
            CMOSPinPad cmos = CMOSPinPad.getInstance();

            IdentTerminal identTerminal = null;
            // Multi-EC terminals use the group's shared terminal identity, which keys where the
            // AID map is saved after a successful load.
            if ( config.isMultiEC() ) {
                identTerminal = ControladorMultiEC.criarTerminalComumMultiEC(config.getCodigoGrupoMultiEC());
            } else {
                identTerminal = new IdentTerminal(config.getEstabelecimento(), config.getLoja(), config.getTerminal());
            }

            int iRet = 0;
            int iTent = 0;
            DadosGetInfoRedeEMV dadosGetInfoRede;
            boolean existeErroAtualizacao = false;
            // Timestamp from CMOS slot 0 is passed to the reader when each load starts, and is
            // stored as the table version only after success.
            String sTableVersion = cmos.getTimeStamp(0);

            List<String> redesPPNoApplication = new ArrayList<String>();
            // The controller receives the same list instance that the Android branch below fills,
            // so the networks are added after construction.
            ControladorAIDs controladorAIDs = new ControladorAIDs(redesPPNoApplication);

            //Estamos filtrando as redes que o PIN disse que não possuem aplicação, para quem consultar saber se o PIN possui a rede.
            if ( config.isIntegracaoAndroid() ) {
                for ( Entry<String, List<String>> tabela : cargaTabela.getConteudoTabelas().entrySet() ) {
                    for ( String tabelaConteudo : tabela.getValue() ) {
                        String redeTabela = ControladorAIDs.getRedeTabela(tabelaConteudo);
                        if ( redeTabela != null && !redesPPNoApplication.contains(redeTabela) ) {
                            // Each network is queried once; a null reply counts the same as a
                            // PP_NOAPPLIC answer.
                            dadosGetInfoRede = perifericos.getPinpad().getInfoRedeEMV(Integer.parseInt(redeTabela));
                            if ( dadosGetInfoRede == null || dadosGetInfoRede.getRetorno() == EMVResponseCode.PP_NOAPPLIC.getId() ) {
                                redesPPNoApplication.add(redeTabela);
                            }
                        }
                    }
                }
                logger.info("redesPPNoApplication: " + redesPPNoApplication);
            }

            DecimalFormat formato = new DecimalFormat("00");
            // Each pass restarts the whole load. iTent is checked after incrementing, so at most
            // four passes run, and existeErroAtualizacao stays true if all of them fail.
            do {
                iRet = leitor.iniciaCargaTabelas(sTableVersion);

                // PP_TABEXP is accepted alongside PP_OK as leave to proceed; any other start
                // result fails the pass without sending rows.
                if (iRet == EMVResponseCode.PP_TABEXP.getId() || iRet == EMVResponseCode.PP_OK.getId()) {

                    // Counts every string in every list, including ones later skipped for having
                    // no records; it is used only as the progress denominator.
                    int numberOfTables = this.getNumberOfTables(cargaTabela.getConteudoTabelas());
                    int count = 1;
                    existeErroAtualizacao = false;
                    for (Entry<String, List<String>> tabela : cargaTabela.getConteudoTabelas().entrySet()) {
                        for ( String tabelaConteudo : tabela.getValue() ) {
                            // After the first rejected row, the inner loop breaks at once for
                            // every remaining list, so no more rows are sent in this pass.
                            if ( existeErroAtualizacao ) {
                                break;
                            }
                            if ( numRegistros(tabelaConteudo) != 0 ) {
                                logger.info("Dados tabela: " + "01" + tabelaConteudo);
                                // Rows from the TAB1_PIN table are flagged as priority for the AID
                                // map.
                                controladorAIDs.addLinhaCargaTabelas(tabelaConteudo, isPriorityTable(tabela.getKey()));

                                // The counter is zero-padded to two digits, so the third row of
                                // twelve shows "(03/12)".
                                perifericos.imprimeDisplay( new LayoutDisplay( inter.getMessage(MessageEnum.ENV2M_ATUALIZANDO) +
                                                                               " (" + formato.format( count ) + "/" + numberOfTables + ")" ) );
                                count++;
                                iRet = leitor.executaCargaTabelas("01" + tabelaConteudo);
                                existeErroAtualizacao = iRet != EMVResponseCode.PP_OK.getId();
                            }
                        }
                    }
                    // Finishing is called even after a rejected row, which closes the load that
                    // the start call opened.
                    iRet = leitor.finalizaCargaTabelas();
                    // A failed row is kept even when finishing the load succeeds, so the retry
                    // loop runs again.
                    existeErroAtualizacao = existeErroAtualizacao || iRet != EMVResponseCode.PP_OK.getId();
                }
                else {
                    existeErroAtualizacao = true;
                }

                iTent++;
                if ( iTent > 3 ) {
                    break;
                }
            } while ( existeErroAtualizacao );

            if ( !existeErroAtualizacao ) {
                // Only a fully successful load reaches these CMOS and reader state updates.
                cmos.habilitaCargaTabelas(0);
                
                logger.info("Persistindo AIDs que serão utilizados na GetCard...");

                try {
                    ControladorAIDsGetCard.getInstance(identTerminal).saveMapAid( controladorAIDs.getMapAIDs() );
                    
                    leitor.setSolicitaCargaTabelas(LeitorCartao.CARGA_TABELA_OK);
                    leitor.setTableVersion(sTableVersion);
                    if ( config.isIntegracaoAndroid() ) {
                        leitor.desabilita();
                    }
                    
                    logger.info("AIDs persistidos com sucesso");
                    logger.info("******************************************************************");
                    logger.info("******** CARGA DE TABELA NO PIN EFETUADA COM SUCESSO *************");
                    logger.info("******************************************************************");
                } catch ( Exception e ) {
                    // A persistence failure is only logged. The reader's OK flag and table version
                    // are then left unset, yet execute still returns SUCESS.
                    logger.warn("Problema ao persistir os AIDs para leitura na GetCard. Erro: " + e.getMessage());
                }
            } else {
                logger.error("******************************************************************");
                logger.error("*************** ERRO NA CARGA DE TABELA NO PIN *******************");
                logger.error("******************************************************************");
            }
             
        logger.info("Forçando uma nova geração da lista de AID");
        // Runs after both successful and failed loads, so the context holds no AID list from
        // before this load.
        contexto.setListAID(null);

            return SUCESS;
        } catch( Exception e ) {
           logger.error("Erro durante a carga de tabelas do pinpad: " + e.getMessage());
           // An earlier integration error is kept; TENTE_NOVAMENTE is set only when none exists.
           if(contexto.getErroIntegracao()==null) {
               contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.TENTE_NOVAMENTE, "TENTE NOVAMENTE"));
           }
           return ERRO;
        }
    }

    /**
     * Sums the list sizes across all map entries; an empty map gives 0.
     */
    private int getNumberOfTables(Map<String, List<String>> tabelas) {
        int countTables = 0;

        Iterator items = tabelas.entrySet().iterator();
        while (items.hasNext()) {
            Map.Entry<String, List<String>> pairs = (Map.Entry<String, List<String>>) items.next();
            countTables += pairs.getValue().size();
        }

        return countTables;
    }

    private boolean isPriorityTable(String tableName) {
        return SubField.TAB1_PIN.getCode().equals(tableName);
    }
}
