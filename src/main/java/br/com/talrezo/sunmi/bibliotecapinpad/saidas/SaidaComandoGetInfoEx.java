/*
 * Wraps the reply to an extended information query, whose payload shape depends on the requested
 * TipoInfo. The constructor reads the raw informacoes list only when the result is OK and turns it
 * into exactly one payload: a SaidaComandoGetInfo for general info, a VersaoTabelasEMV for table
 * versions, or a MapaDeChaves for any of the seven keymap types. It also records that payload's
 * class in type. obtemInformacoes then switches on the same TipoInfo to return the matching
 * payload, cast through type.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.saidas;

import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.CodigosRetorno;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoGetInfoEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SaidaComandoGetInfoEx {

    private EntradaComandoGetInfoEx.TipoInfo tipoInfo;
    private SaidaComandoGetInfo saidaComandoGetInfo;
    private VersaoTabelasEMV versaoTabelasEMV;
    private MapaDeChaves mapaDeChaves;
    private CodigosRetorno codigosRetorno;

    /**
     * Class of the one payload that was built, and the class obtemInformacoes casts through. It
     * stays null when the result was not OK.
     */
    private Class type;

    public SaidaComandoGetInfoEx(EntradaComandoGetInfoEx.TipoInfo tipoInfo, List<Object> informacoes,
            CodigosRetorno codigosRetorno) {

        this.tipoInfo = tipoInfo;
        this.codigosRetorno = codigosRetorno;

        // On any other result code, no payload or type is set. Call obtemInformacoes only after an
        // OK result, because it relies on type being set.
        if (codigosRetorno == CodigosRetorno.OK) {
            switch (tipoInfo) {
                case INFO_GERAL:
                    // Takes only element 0 and leaves the caller's list untouched. A
                    // non-SaidaComandoGetInfo element throws ClassCastException.
                    saidaComandoGetInfo = (SaidaComandoGetInfo) informacoes.get(0);
                    type = SaidaComandoGetInfo.class;
                    break;
                case INFO_VERSAO_TABELAS_EMV:
                    List<String> versoes = new ArrayList<>();
                    // Drains the caller's list while copying it, so the list must support
                    // Iterator.remove. For example, a list of three strings becomes a
                    // VersaoTabelasEMV holding those three strings in order, and the caller's list
                    // is left empty.
                    for (Iterator<Object> iterator = informacoes.iterator(); iterator.hasNext();) {
                        versoes.add((String) iterator.next());
                        iterator.remove();
                    }
                    versaoTabelasEMV = new VersaoTabelasEMV(versoes);
                    type = VersaoTabelasEMV.class;
                    break;
                case INFO_KEYMAP_MKDES_PIN:
                case INFO_KEYMAP_MK3DES_PIN:
                case INFO_KEYMAP_MKDES_DATA:
                case INFO_KEYMAP_MK3DES_DATA:
                case INFO_KEYMAP_DUKPTDES_PIN:
                case INFO_KEYMAP_DUKPT3DES_PIN:
                case INFO_KEYMAP_DUKPT3DES_DATA:
                    List<InformacaoChave> lista = new ArrayList<>();
                    // Like the table-version case, this empties the caller's list. Each element
                    // must be an InformacaoChave or a ClassCastException is thrown partway
                    // through, after earlier elements have already been removed.
                    for (Iterator<Object> iterator = informacoes.iterator(); iterator.hasNext();) {
                        lista.add((InformacaoChave) iterator.next());
                        iterator.remove();
                    }
                    mapaDeChaves = new MapaDeChaves(lista);
                    type = MapaDeChaves.class;
                    break;
                // Reached only for an OK result whose TipoInfo is not listed above.
                default:
                    throw new IllegalArgumentException("Tipo invalido de informação requisitada!");
            }
        }
    }

    /**
     * The object returned is whatever the constructor built for tipoInfo, so the caller must ask
     * for the matching class. A mismatch fails with ClassCastException at the caller's assignment.
     */
    public <T> T obtemInformacoes(Class<T> classe) {
        switch (tipoInfo) {
            case INFO_GERAL:
                return (T) type.cast(saidaComandoGetInfo);
            case INFO_VERSAO_TABELAS_EMV:
                return (T) type.cast(versaoTabelasEMV);
            case INFO_KEYMAP_MKDES_PIN:
            case INFO_KEYMAP_MK3DES_PIN:
            case INFO_KEYMAP_MKDES_DATA:
            case INFO_KEYMAP_MK3DES_DATA:
            case INFO_KEYMAP_DUKPTDES_PIN:
            case INFO_KEYMAP_DUKPT3DES_PIN:
            case INFO_KEYMAP_DUKPT3DES_DATA:
                return (T) type.cast(mapaDeChaves);
            default:
                throw new IllegalStateException("Tipo de informação impossível de ser requisitado");
        }
    }

    public CodigosRetorno obtemResultadoOperacao() {
        return codigosRetorno;
    }

    public EntradaComandoGetInfoEx.TipoInfo obtemTipoInformacao() {
        return tipoInfo;
    }

    public static class VersaoTabelasEMV {

        private List<String> versaoTabelasEMV;

        public VersaoTabelasEMV(List<String> versaoTabelasEMV) {
            this.versaoTabelasEMV = versaoTabelasEMV;
        }

        public List<String> obtemVersaoTabelasEMV() {
            return versaoTabelasEMV;
        }
    }

    public static class MapaDeChaves {

        private List<InformacaoChave> listaMapaChaves;

        public MapaDeChaves(List<InformacaoChave> listaMapaChaves) {
            this.listaMapaChaves = listaMapaChaves;
        }

        public List<InformacaoChave> obtemListaMapaChaves() {
            return listaMapaChaves;
        }
    }

    /**
     * Describes one key slot in a keymap reply. Both fields stay null until their setters run.
     */
    public static class InformacaoChave {

        private byte[] KSN;
        /**
         * A null status means none was reported, which is distinct from CHAVE_AUSENTE.
         */
        private StatusChave statusChave = null;

        public void informaKSN(byte[] KSN) {
            this.KSN = KSN;
        }

        public void informaStatusChave(StatusChave statusChave) {
            this.statusChave = statusChave;
        }

        public byte[] obtemKSN() {
            return KSN;
        }

        public StatusChave obtemStatusChave() {
            return statusChave;
        }

        public enum StatusChave {
            CHAVE_AUSENTE, CHAVE_PRESENTE, POSICAO_NAO_SUPORTADA
        }
    }
}
