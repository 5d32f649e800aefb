/*
 * Wraps the reply to an extended info request. The constructor keeps the requested kind and the
 * result code. When the result is OK, it turns the raw list of objects into one typed payload: the
 * general info object, a list of EMV table versions or a key map. It also records that payload's
 * class. obtemInformacoes later selects the same payload by the same kind and casts it through the
 * recorded class, so it depends on the constructor having stored one after an OK result.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.saidas;

import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.CodigosRetorno;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoGetInfoEx;
import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoGetInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings( "unused" )
public class SaidaComandoGetInfoEx {
    
    private EntradaComandoGetInfoEx.TipoInfo tipo;
    
    private CodigosRetorno resultado;
    
    private MapaDeChaves mapaChaves;
    
    private SaidaComandoGetInfo info;
    
    private VersaoTabelasEMV versaoTabelas;
    
    /**
     * Class of the stored payload, set by the constructor; it stays null when the result was not
     * OK.
     */
    private Class classe;
    
    /**
     * The payload returned is chosen by tipo and cast with classe. If T differs from that class,
     * the caller gets a ClassCastException where it assigns the result.
     */
    public <T> T obtemInformacoes(Class<T> classeRequerida) {
        switch(tipo) {
            case INFO_GERAL:
                return (T) classe.cast(info);
            case INFO_VERSAO_TABELAS_EMV:
                return (T) classe.cast(versaoTabelas);
            // All seven key-map kinds share one MapaDeChaves payload.
            case INFO_KEYMAP_MKDES_PIN:
            case INFO_KEYMAP_MK3DES_PIN:
            case INFO_KEYMAP_MKDES_DATA:
            case INFO_KEYMAP_MK3DES_DATA:
            case INFO_KEYMAP_DUKPTDES_PIN:
            case INFO_KEYMAP_DUKPT3DES_PIN:
            case INFO_KEYMAP_DUKPT3DES_DATA:
                    return (T) classe.cast(mapaChaves);
            default:
                throw new IllegalStateException( "Tipo de informa\u00e7\u00e3o imposs\u00ef\u00bf\u00bdvel de ser requisitado" );
        }
    }
    
    public CodigosRetorno obtemResultadoOperacao() {
        return resultado;
    }
    
    public EntradaComandoGetInfoEx.TipoInfo obtemTipoInformacao() {
        return tipo;
    }
    
    public static class VersaoTabelasEMV {
        
        private List<String> versoes;
        
        public VersaoTabelasEMV( List<String> versoes ) {
            this.versoes = versoes;
        }
        
        public List<String> obtemVersaoTabelasEMV() {
            return versoes;
        }
    }
    
    public static class MapaDeChaves {
        
        /**
         * Holds one entry per element of the raw list, in the order received.
         */
        private List<InformacaoChave> chaves;
        
        public MapaDeChaves( List<InformacaoChave> chaves ) {
            this.chaves = chaves;
        }
        
        public List<InformacaoChave> obtemListaMapaChaves() {
            return chaves;
        }
    }
    
    /**
     * KSN and status are set through setters after construction, so both stay null until informed.
     */
    public static class InformacaoChave {
        
        private byte[] ksn;
        
        private StatusChave status;
        
        public void informaKSN(byte[] ksn) {
            this.ksn = ksn;
        }
        
        public void informaStatusChave(StatusChave status) {
            this.status = status;
        }
        
        public byte[] obtemKSN() {
            return ksn;
        }
        
        public StatusChave obtemStatusChave() {
            return status;
        }
        
        public enum StatusChave {
            CHAVE_AUSENTE,
            CHAVE_PRESENTE,
            POSICAO_NAO_SUPORTADA
        }
    }
    
    /**
     * dados must hold the payload elements for tipo; for the version and key kinds it is emptied
     * as it is read.
     */
    public SaidaComandoGetInfoEx( EntradaComandoGetInfoEx.TipoInfo tipo, List<Object> dados, CodigosRetorno resultado ) {
        this.tipo = tipo;
        this.resultado = resultado;
        
        // On a failed result the payload fields and classe stay null, and only tipo and resultado
        // are kept.
        if (resultado != CodigosRetorno.OK) {
            return;
        }
        
        switch ( tipo ) {
            case INFO_GERAL:
                // Only the first element is used. An empty list throws IndexOutOfBoundsException,
                // and an element of another type throws ClassCastException.
                info = (SaidaComandoGetInfo) dados.get( 0 );
                classe = SaidaComandoGetInfo.class;
                break;
            case INFO_VERSAO_TABELAS_EMV:
                List<String> versoes = new ArrayList<String>(  );
                // Copies each element as a String and removes it from the caller's list, so
                // ["a","b"] yields versions ["a","b"] and leaves dados empty. A list that does not
                // support removal makes iterator.remove throw UnsupportedOperationException.
                for (Iterator iterator = dados.iterator(); iterator.hasNext(); ) {
                    versoes.add( (String) iterator.next() );
                    iterator.remove();
                }
                versaoTabelas = new VersaoTabelasEMV( versoes );
                classe = VersaoTabelasEMV.class;
                break;
            case INFO_KEYMAP_MKDES_PIN:
            case INFO_KEYMAP_MK3DES_PIN:
            case INFO_KEYMAP_MKDES_DATA:
            case INFO_KEYMAP_MK3DES_DATA:
            case INFO_KEYMAP_DUKPTDES_PIN:
            case INFO_KEYMAP_DUKPT3DES_PIN:
            case INFO_KEYMAP_DUKPT3DES_DATA:
                List<InformacaoChave> chaves = new ArrayList<InformacaoChave>(  );
                // Drains dados the same way as for versions, casting each element to
                // InformacaoChave.
                for (Iterator iterator = dados.iterator(); iterator.hasNext(); ) {
                    chaves.add( (InformacaoChave) iterator.next() );
                    iterator.remove();
                }
                mapaChaves = new MapaDeChaves( chaves );
                classe = MapaDeChaves.class;
                break;
            default:
                // Kinds outside the handled ones fail construction here rather than later in
                // obtemInformacoes.
                throw new IllegalArgumentException( "Tipo invalido de informação requisitada!" );
        }
    }
}
