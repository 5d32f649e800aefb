/*
 * Runs the pinpad GIX query and hands the result to a caller-supplied callback. GetCommand starts
 * the command and then dispatches on the requested info type to one of four private builders. Each
 * builder may send a parameter listing the identifiers to fetch, then executes the command with
 * abecsExecNBlk and reads the responses by identifier into a list. Every builder path that returns
 * 0 stores its output in saidaGIX, which onPostExecute passes on. For that reason GetCommand must
 * complete before onPostExecute runs.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum.tasks;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.PPCompAndroid;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.abecs.output.AbecsFinishExecOutput;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.abecs.output.AbecsGetRespOutput;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.helper.RetornoPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Utils;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.CodigosRetorno;
import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoGetInfoEx;
import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoGetInfo;
import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoGetInfoEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementa o callback para execução assíncrona do comando GIX
 *
 */
public class TaskGetInfoExAbecs extends StartGetCommandAbecs {


    private static final String TAG = "TaskGIX";

    private EntradaComandoGetInfoEx entradaGIX;
    private EntradaComandoGetInfoEx.GetInfoExCallback callback;
    /**
     * Assigned by a builder only on its success path. When GetCommand returns nonzero,
     * onPostExecute overwrites it with an error output before it is read.
     */
    private SaidaComandoGetInfoEx saidaGIX;

    public TaskGetInfoExAbecs(PPCompAndroid ppComp, EntradaComandoGetInfoEx entradaGIX, EntradaComandoGetInfoEx.GetInfoExCallback callback) {
        super(ppComp);
        this.entradaGIX = entradaGIX;
        this.callback = callback;
    }

    /**
     * Executes with no parameter list and reads general device data. A field is filled only when
     * its identifier answers with returnCode 0, and the operation still reports OK when some
     * fields stay unset. One AbecsGetRespOutput is reused for every read, so each check sees only
     * the latest call's returnCode.
     */
    private int getGIX_Geral() {

        int ret;
        SaidaComandoGetInfo giCompatibilidade;
        AbecsGetRespOutput resposta;

        ret = getPPComp().abecsExecNBlk();
        if (ret != 0) {
            return ret;
        }

        giCompatibilidade = new SaidaComandoGetInfo();
        resposta = new AbecsGetRespOutput();

        getPPComp().abecsGetResp(0x8004, resposta);
        if (resposta.returnCode == 0) {
            giCompatibilidade.informaFabricantePinpad(Utils.parseString(resposta.respData));
        }

        getPPComp().abecsGetResp(0x8003, resposta);
        if (resposta.returnCode == 0) {
            giCompatibilidade.informaModeloPinpad(Utils.parseString(resposta.respData));
        }

        getPPComp().abecsGetResp(0x8005, resposta);
        // The 0x8005 response is not inspected. Capabilities are always set to a fixed
        // CapacidadesPinpad(true).
        giCompatibilidade.informaCapacidadesPinpad(new SaidaComandoGetInfo.CapacidadesPinpad(true));

        getPPComp().abecsGetResp(0x8006, resposta);
        if (resposta.returnCode == 0) {
            giCompatibilidade.informaVersaoSistemaOperacionalPinpad(Utils.parseString(resposta.respData));
        }

        getPPComp().abecsGetResp(0x8007, resposta);
        if (resposta.returnCode == 0) {
            giCompatibilidade.informaVersaoEspecificacao(Utils.parseString(resposta.respData));
        }

        getPPComp().abecsGetResp(0x8009, resposta);
        if (resposta.returnCode == 0) {
            giCompatibilidade.informaVersaoAplicacaoAbecs(Utils.parseString(resposta.respData));
        }

        getPPComp().abecsGetResp(0x8001, resposta);
        if (resposta.returnCode == 0) {
            giCompatibilidade.informaNumeroSeriePinpad(Utils.parseString(resposta.respData));
        }

        getPPComp().abecsGetResp(0x8002, resposta);
        if (resposta.returnCode == 0) {
            giCompatibilidade.informaPartNumberPinpad(Utils.parseString(resposta.respData));
        }

        getPPComp().abecsGetResp(0x800A, resposta);
        if (resposta.returnCode == 0) {
            giCompatibilidade.informaVersaoAplicacaoExtensao(Utils.parseString(resposta.respData));
        }



        getPPComp().abecsGetResp(0x8010, resposta);
        if (resposta.returnCode == 0) {
            giCompatibilidade.informaVersaoKernelEMV(Utils.parseString(resposta.respData));
        }

        getPPComp().abecsGetResp(0x8011, resposta);
        if (resposta.returnCode == 0) {
            giCompatibilidade.informaVersaoKernelCtls(Utils.parseString(resposta.respData));
        }

        getPPComp().abecsGetResp(0x8008, resposta);
        if (resposta.returnCode == 0)
            giCompatibilidade.informaVersaoAplicacaoGerenciadora(Utils.parseString(resposta.respData));

        giCompatibilidade.informaResultadoOperacao(CodigosRetorno.OK);
        // The general info is returned as a one-element list holding the SaidaComandoGetInfo.
        List<Object> lstInfos = new ArrayList<Object>();
        lstInfos.add(giCompatibilidade);

        saidaGIX = new SaidaComandoGetInfoEx(EntradaComandoGetInfoEx.TipoInfo.INFO_GERAL, lstInfos, CodigosRetorno.OK);

        return 0;
    }

    /**
     * Reads EMV table versions stored under identifiers 0x9300 plus a slot index.
     */
    private int getGIX_TabelasEMV() {

        int ret;
        int x, ifim, idx;
        AbecsGetRespOutput resposta = null;
        List<Object> lstInfos;
        StringBuilder sb;

        // A negative index requests every slot from 0 to 99. Otherwise only that slot is read; for
        // example, index 5 gives x = ifim = 5.
        if (this.entradaGIX.obtemIndiceInfo() < 0) {
            ifim = 99;
            x = 0;
        } else {
            x = this.entradaGIX.obtemIndiceInfo();
            ifim = x;
        }

        sb = new StringBuilder();
        // Identifiers are joined as uppercase hex with no separator. Index 5 yields "9305".
        // Requesting all slots yields "9300" through "9363", which is 400 characters.
        for (idx = x; idx <= ifim; idx++)
            sb.append(String.format("%X", 0x9300 + idx));

        // The joined identifier string goes in as parameter 1, together with its length, before
        // the command executes.
        ret = getPPComp().abecsSetParam(1,  sb.toString().length(), sb.toString() );
        if (ret != 0) {
            return ret;
        }

        ret = getPPComp().abecsExecNBlk();
        if (ret != 0)
            return ret;

        resposta = new AbecsGetRespOutput();
        lstInfos = new ArrayList<Object>();
        // Only slots that answer with returnCode 0 are added. The list can therefore be shorter
        // than the range, and its entries do not record which index they came from.
        for (; x <= ifim; x++) {
            getPPComp().abecsGetResp(0x9300 + x, resposta);
            if (resposta.returnCode == 0) {
                lstInfos.add(Utils.parseString(resposta.respData));
            }
        }
        saidaGIX = new SaidaComandoGetInfoEx(EntradaComandoGetInfoEx.TipoInfo.INFO_VERSAO_TABELAS_EMV, lstInfos, CodigosRetorno.OK);

        return 0;
    }

    /**
     * Builds a DUKPT key map. The base identifier depends on whether PIN or data keys are
     * requested, and the identifier list is built the same way as for EMV tables; for example, PIN
     * slot 3 gives "9103". Every slot in the range produces exactly one entry, so list position
     * equals index minus the first index.
     */
    private int getGIX_KeyMap_DUKPT() {

        int ret;
        int x, ifim, idx, ibase;
        AbecsGetRespOutput outResposta;
        SaidaComandoGetInfoEx.InformacaoChave infoChave;
        List<Object> lstInfos;
        StringBuilder sb;

        lstInfos = new ArrayList<Object>();

        switch (this.entradaGIX.obtemTipoInfo()) {
            case INFO_KEYMAP_DUKPT3DES_PIN:
                ibase = 0x9100;
                break;
            case INFO_KEYMAP_DUKPT3DES_DATA:
                ibase = 0x9200;
                break;
            default:
                // Any other type returns 11. GetCommand only routes the two DUKPT types here.
                return 11;
        }

        if (this.entradaGIX.obtemIndiceInfo() < 0) {
            ifim = 99;
            x = 0;
        } else {
            x = this.entradaGIX.obtemIndiceInfo();
            ifim = x;
        }

        sb = new StringBuilder();
        for (idx = x; idx <= ifim; idx++)
            sb.append(String.format("%X", ibase + idx));

        ret = getPPComp().abecsSetParam(1, sb.toString().length(), sb.toString());

        if (ret != 0) {
            return ret;
        }

        ret = getPPComp().abecsExecNBlk();
        if (ret != 0)
            return ret;

        outResposta = new AbecsGetRespOutput();
        for (; x <= ifim; x++) {
            infoChave = new SaidaComandoGetInfoEx.InformacaoChave();

            getPPComp().abecsGetResp(ibase + x, outResposta);
            if (outResposta.returnCode == 0) {
                infoChave.informaStatusChave(SaidaComandoGetInfoEx.InformacaoChave.StatusChave.CHAVE_PRESENTE);
                // The KSN is stored as the raw response bytes, not converted to a string.
                infoChave.informaKSN(outResposta.respData);
            }
            else {
                infoChave.informaStatusChave(SaidaComandoGetInfoEx.InformacaoChave.StatusChave.CHAVE_AUSENTE);
            }

            lstInfos.add(infoChave);
        }

        saidaGIX = new SaidaComandoGetInfoEx(this.entradaGIX.obtemTipoInfo(), lstInfos, CodigosRetorno.OK);
        return 0;
    }

    /**
     * Builds an MK/SK key map. It sends a single identifier, "8032" or "8033", and reads a single
     * response. In that response, the character at position di indicates whether slot di holds a
     * key.
     */
    private int getGIX_KeyMap_MKSK() {
        int ret;
        int x, ifim, ibase;
        AbecsGetRespOutput outResposta;
        SaidaComandoGetInfoEx.InformacaoChave infoChave;
        List<Object> lstInfos;

        lstInfos = new ArrayList<Object>();

        switch (this.entradaGIX.obtemTipoInfo()) {
            case INFO_KEYMAP_MK3DES_PIN:
                ibase = 0x8032;
                break;
            case INFO_KEYMAP_MK3DES_DATA:
                ibase = 0x8033;
                break;
            default:
                return 11;
        }

        String s = String.format("%X", ibase);

        ret = getPPComp().abecsSetParam( 01, s.length(), s);
        if (ret != 0)
            return ret;

        ret = getPPComp().abecsExecNBlk();
        if (ret != 0)
            return ret;

        outResposta = new AbecsGetRespOutput();
        // The slot range uses the same rule as the other builders but is computed only after
        // execution, since it affects decoding and not the request.
        if (this.entradaGIX.obtemIndiceInfo() < 0) {
            ifim = 99;
            x = 0;
        } else {
            x = this.entradaGIX.obtemIndiceInfo();
            ifim = x;
        }

        getPPComp().abecsGetResp(ibase, outResposta);

        // If this read fails, no entries are added, yet the output still reports OK with an empty
        // list.
        if (outResposta.returnCode == 0) {
            int di;
            // Mapa de slots: cada caractere '1' indica chave presente no índice correspondente
            String smap = Utils.parseString(outResposta.respData);

            for (di = x; di <= ifim; di++) {
                infoChave = new SaidaComandoGetInfoEx.InformacaoChave();

                // Positions beyond the map's length count as absent. For example, with map "0100"
                // and all slots requested, only slot 1 is present and slots 0 and 2 to 99 are
                // absent.
                if (di < smap.length() && smap.charAt(di) == '1') {
                    infoChave.informaStatusChave(SaidaComandoGetInfoEx.InformacaoChave.StatusChave.CHAVE_PRESENTE);
                } else {
                    infoChave.informaStatusChave(SaidaComandoGetInfoEx.InformacaoChave.StatusChave.CHAVE_AUSENTE);
                }

                lstInfos.add(infoChave);
            }
        }

        saidaGIX = new SaidaComandoGetInfoEx(this.entradaGIX.obtemTipoInfo(), lstInfos, CodigosRetorno.OK);
        return 0;
    }



    /**
     * A failure to start the command is returned immediately. Otherwise the selected builder's
     * code is returned, and an unrecognised type returns 11.
     */
    @Override
    public int GetCommand(AbecsFinishExecOutput output) {

        Integer ret;

        ret = getPPComp().abecsStartCmd("GIX");
        if (ret != 0) {
            return ret;
        }

        switch (this.entradaGIX.obtemTipoInfo()) {
            case INFO_KEYMAP_DUKPT3DES_PIN:
            case INFO_KEYMAP_DUKPT3DES_DATA:
                ret = getGIX_KeyMap_DUKPT();
                break;

            case INFO_KEYMAP_MK3DES_PIN:
            case INFO_KEYMAP_MK3DES_DATA:
                ret = getGIX_KeyMap_MKSK();
                break;

            case  INFO_VERSAO_TABELAS_EMV:
                ret = getGIX_TabelasEMV();
                break;

            case INFO_GERAL:
                ret = getGIX_Geral();
                break;

            default:
                ret = 11;
                break;
        }

        return ret;
    }

    @Override
    public void onPostExecute(Integer result) {

        if (result != 0) {
            // On failure, the output is always tagged INFO_VERSAO_TABELAS_EMV whatever type was
            // requested. It carries a null list and the mapped return code.
            saidaGIX = new SaidaComandoGetInfoEx(EntradaComandoGetInfoEx.TipoInfo.INFO_VERSAO_TABELAS_EMV, null, RetornoPinpad.parseCodigoRetorno(result));
        }

        // The callback is invoked once per call, with either the builder's output or the error
        // output.
        callback.comandoGetInfoExEncerrado(saidaGIX);
    }

    @Override
    public int StartGetCmd() {
        // No preliminary step is needed before GetCommand, so this returns 0.
        return 0;
    }

    @Override
    public void onProgressUpdate(Integer... values){

    }
}
