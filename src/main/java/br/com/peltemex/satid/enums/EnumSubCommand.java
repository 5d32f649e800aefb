package br.com.peltemex.satid.enums;

/**
 * Subcommand codes start at 1; each constant's comment describes its certificate operation.
 */
public enum EnumSubCommand implements IEnumCodes {
    CERT_AC_SAT(1),         // Geração de Arquivo de Requisição de Certificado pela AC-SAT
    CERT_ICP_BRASIL(2),     // Instalação de Certificado ICP-Brasil no SAT
    RENOVAR_ICP_BRASIL(3);  // Renovação de Certificado ICP-Brasil

    private int cod;

    EnumSubCommand(int cod) {
        this.cod = cod;
    }

    @Override
    public int getCod() {
        return cod;
    }
}
