/*
 * Holds one entry identifying a revoked certificate by the key that issued it and the
 * certificate's serial number. It is filled through the nested Builder and then read through the
 * obtem accessors. Values are stored by plain assignment, without checks, so the sizes in the
 * field comments are not enforced.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.definicoes;

/**
 * name: RevocationCertificate_Table
 */
public class TabelaCertificadosRevogados {
    /**
     * Identificador desta tabela na rede credenciadora. Corresponde ao MAID
     */
    private int identificadorRedeCredenciadora;

    /**
     * Identificador desta tabela no equipamento
     */
    private int indiceRegistroTabela;

    /**
     * (5 Bytes) Registered Application Provider Identifier of the CA key
     * that issued the revoked certificate
     */
    private byte[] registeredApplicationProviderIdentifier;

    /**
     * (1 Byte) Index of the CA public key that issued the revoked certificate
     */
    private byte[] certificationAuthorityPublicKeyIndex;

    /**
     * (3 Bytes) Serial number of the revoked certificate
     */
    private byte[] certificateSerialNumber;

    /**
     * Private, so in this code only build() creates records. The byte arrays are shared with the
     * Builder and with the caller rather than copied.
     */
    private TabelaCertificadosRevogados(Builder builder) {
        this.identificadorRedeCredenciadora = builder.identificadorRedeCredenciadora;
        this.indiceRegistroTabela = builder.indiceRegistroTabela;
        this.registeredApplicationProviderIdentifier = builder.registeredApplicationProviderIdentifier;
        this.certificationAuthorityPublicKeyIndex = builder.certificationAuthorityPublicKeyIndex;
        this.certificateSerialNumber = builder.certificateSerialNumber;
    }

    /**
     * Returns the stored array itself, or null if it was never set. Writing into the returned
     * array changes this record.
     */
    public byte[] obtemCertificateSerialNumber() {
        return certificateSerialNumber;
    }

    public byte[] obtemCertificationAuthorityPublicKeyIndex() {
        return certificationAuthorityPublicKeyIndex;
    }

    /**
     * Returns 0 when the value was never set, the same as an explicit 0.
     */
    public int obtemIdentificadorRedeCredenciadora() {
        return identificadorRedeCredenciadora;
    }

    public int obtemIndiceRegistroTabela() {
        return indiceRegistroTabela;
    }

    public byte[] obtemRegisteredApplicationProviderIdentifier() {
        return registeredApplicationProviderIdentifier;
    }

    /**
     * No field is required, and a later call to the same informa method replaces the earlier
     * value.
     */
    public static class Builder {
        private int identificadorRedeCredenciadora;
        private int indiceRegistroTabela;
        private byte[] registeredApplicationProviderIdentifier;
        private byte[] certificationAuthorityPublicKeyIndex;
        private byte[] certificateSerialNumber;

        /**
         * Performs no validation. A record built with nothing set has 0 in both int fields and
         * null in every array.
         */
        public TabelaCertificadosRevogados build() {
            return new TabelaCertificadosRevogados(this);
        }

        public Builder informaIdentificadorRedeCredenciadora(int identificadorRedeCredenciadora){
            // Returns this same Builder for chaining, as each informa method here does.
            this.identificadorRedeCredenciadora = identificadorRedeCredenciadora;
            return this;
        }

        public Builder informaIndiceRegistroTabela(int indiceRegistroTabela){
            this.indiceRegistroTabela = indiceRegistroTabela;
            return this;
        }

        public Builder informaRegisteredApplicationProviderIdentifier(byte[] registeredApplicationProviderIdentifier) {
            this.registeredApplicationProviderIdentifier = registeredApplicationProviderIdentifier;
            return this;
        }

        public Builder informaCertificationAuthorityPublicKeyIndex(byte[] certificationAuthorityPublicKeyIndex) {
            this.certificationAuthorityPublicKeyIndex = certificationAuthorityPublicKeyIndex;
            return this;
        }

        /**
         * Stores the reference as given; the three-byte size is not checked.
         */
        public Builder informaCertificateSerialNumber(byte[] certificateSerialNumber) {
            this.certificateSerialNumber = certificateSerialNumber;
            return this;
        }
    }
}
