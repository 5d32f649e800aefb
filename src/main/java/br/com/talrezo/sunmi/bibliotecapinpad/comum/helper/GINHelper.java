package br.com.talrezo.sunmi.bibliotecapinpad.comum.helper;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Utils;
import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoGetInfo;

/**
 * Classe de helpers da ABECS para o modulo GIN.
 */
public class GINHelper {

    /**
     * Método utilizado para montar a saída do comando
     *
     * @param data   Tag recebida do PP (dados)
     * @param output Objeto para retorno
     * @return Objeto preenchido via callback
     */
    public static SaidaComandoGetInfo saidaComandoGetInfo(String data, SaidaComandoGetInfo output) {
        SaidaComandoGetInfo.CapacidadesPinpad capacidadesPinpad;
        String fabricante, modelo, firmware, abecsVersion, gerenciadoraVersion, serialNumber;

        /** inicializa a classe com dados vazios */
        output.informaCapacidadesPinpad(null);
        // Fields not returned by this command are reset to empty strings.
        output.informaPartNumberPinpad("");
        output.informaVersaoAplicacaoAbecs("");
        output.informaVersaoAplicacaoExtensao("");
        output.informaVersaoKernelEMV("");
        output.informaVersaoKernelCtls("");

        /** 20000 - 20019 */
        fabricante = data.substring(0, 20);
        /** 20020 - 20038 */
        modelo = data.substring(20, 39);
        /** 20040 - 20059 */
        firmware = data.substring(40, 60);
        /** 20060 - 20063 */
        abecsVersion = data.substring(60, 64);
        /** 20064 - 20079 */
        gerenciadoraVersion = data.substring(64, 80);
        /** 20080 - 20099 */
        serialNumber = data.substring(80, 100);

        output.informaFabricantePinpad(fabricante);
        output.informaModeloPinpad(modelo);
        output.informaVersaoSistemaOperacionalPinpad(firmware);
        output.informaVersaoEspecificacao(abecsVersion);
        output.informaVersaoAplicacaoGerenciadora(gerenciadoraVersion);
        output.informaNumeroSeriePinpad(serialNumber);
        // Capabilities are always reported as true and are not read from the data.
        capacidadesPinpad = new SaidaComandoGetInfo.CapacidadesPinpad(true);
        output.informaCapacidadesPinpad(capacidadesPinpad);

        return output;
    }

    /**
     * Método utilizado para montar a saída do comando extendido
     *
     * @param data   Tag recebida do PP (dados)
     * @param output Objeto para retorno
     * @return Objeto preenchido via callback
     */
    public static SaidaComandoGetInfo saidaComandoGetInfoEx(String data, SaidaComandoGetInfo output) {
        String acquirerName, acquirerVersion, acquirerFunctionsInformation;
        int sizeSAM;
        int undefinedIndex;

        /** 26000 - 26019 */
        acquirerName = data.substring(0, 20);
        /** 26020 - 26032 */
        acquirerVersion = data.substring(20, 33);
        /** 26033 - 26039 */
        acquirerFunctionsInformation = data.substring(33, 40);
        /** 26040 - 26041 */
        sizeSAM = Integer.parseInt(data.substring(40, 42));

        output.informaNomeAdquirente(acquirerName);
        output.informaVersaoAplicacaoAdquirente(acquirerVersion);
        output.informaInformacoesAdquirente(acquirerFunctionsInformation);

        if (sizeSAM > 0) {
            undefinedIndex = 42 + (sizeSAM * 2); //Lendo 2 caracteres por posicao

            byte[] samData = Utils.hexStringToByteArray(data.substring(42, undefinedIndex));
            output.informaDadosIdentificacaoSAM(samData);
        }

        return output;
    }

}
