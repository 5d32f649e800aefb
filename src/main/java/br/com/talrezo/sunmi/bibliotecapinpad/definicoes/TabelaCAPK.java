package br.com.talrezo.sunmi.bibliotecapinpad.definicoes;

/**
 * Name: CAPK_Table
 * Business rule: Table containing the Certificate Authority Public Keys for EMV kernel used.
 */
public class TabelaCAPK {
    /**
     * Identificador desta tabela na rede credenciadora. Corresponde ao MAID
     */
    private int identificadorRedeCredenciadora;

    /**
     * Identificador desta tabela no equipamento
     */
    private int indiceRegistroTabela;


    /**
     * The first five bytes of the Application Identifier (RID part).
     * Ex. AID A0000000041010 consists of A000000004 (RID part) 1010 (PIX part)
     */
    private byte[] registeredApplicationProviderIdentifier;

    /**
     * Index of the Certification Authority public key of the card scheme.
     * The CA key is selected by matching this field with the CA Public Key Index read from the card.
     */
    private byte[] certificationAuthorityPublicKeyIndex;

    /**
     * Exponent of the public key. May have either one or three Bytes.
     */
    private byte[] publicKeyExponent;

    /**
     * Modulus of the public key.
     */
    private byte[] publicKeyModulus;

    /**
     * Checksum of the public key.
     */
    private byte[] publicKeyChecksum;

    /**
     * Copies the builder's fields by reference; arrays left unset stay null and ints stay 0.
     */
    private TabelaCAPK(Builder builder) {
        this.identificadorRedeCredenciadora = builder.identificadorRedeCredenciadora;
        this.indiceRegistroTabela = builder.indiceRegistroTabela;
        this.registeredApplicationProviderIdentifier = builder.registeredApplicationProviderIdentifier;
        this.certificationAuthorityPublicKeyIndex = builder.certificationAuthorityPublicKeyIndex;
        this.publicKeyExponent = builder.publicKeyExponent;
        this.publicKeyModulus = builder.publicKeyModulus;
        this.publicKeyChecksum = builder.publicKeyChecksum;
    }

    public byte[] obtemCertificationAuthorityPublicKeyIndex() {
        return certificationAuthorityPublicKeyIndex;
    }

    public int obtemIdentificadorRedeCredenciadora() {
        return identificadorRedeCredenciadora;
    }

    public int obtemIndiceRegistroTabela() {
        return indiceRegistroTabela;
    }

    /**
     * Returns the stored array itself, so changes made through it are seen by every holder of this
     * entry.
     */
    public byte[] obtemPublicKeyChecksum() {
        return publicKeyChecksum;
    }

    public byte[] obtemPublicKeyExponent() {
        return publicKeyExponent;
    }

    public byte[] obtemPublicKeyModulus() {
        return publicKeyModulus;
    }

    public byte[] obtemRegisteredApplicationProviderIdentifier() {
        return registeredApplicationProviderIdentifier;
    }

    public static class Builder {
        private int identificadorRedeCredenciadora;
        private int indiceRegistroTabela;
        private byte[] registeredApplicationProviderIdentifier;
        private byte[] certificationAuthorityPublicKeyIndex;
        private byte[] publicKeyExponent;
        private byte[] publicKeyModulus;
        private byte[] publicKeyChecksum;

        /**
         * Tables built from the same builder share its arrays.
         */
        public TabelaCAPK build() {
            return new TabelaCAPK(this);
        }

        public Builder informaIdentificadorRedeCredenciadora(int identificadorRedeCredenciadora){
            this.identificadorRedeCredenciadora = identificadorRedeCredenciadora;
            return this;
        }

        public Builder informaIndiceRegistroTabela(int indiceRegistroTabela){
            this.indiceRegistroTabela = indiceRegistroTabela;
            return this;
        }

        /**
         * The 5-byte RID size is not checked; the array is stored as given.
         */
        public Builder informaRegisteredApplicationProviderIdentifier(byte[] registeredApplicationProviderIdentifier) {
            this.registeredApplicationProviderIdentifier = registeredApplicationProviderIdentifier;
            return this;
        }

        public Builder informaCertificationAuthorityPublicKeyIndex(byte[] certificationAuthorityPublicKeyIndex) {
            this.certificationAuthorityPublicKeyIndex = certificationAuthorityPublicKeyIndex;
            return this;
        }

        /**
         * Either of the documented 1- or 3-byte forms is accepted, and so is any other length,
         * since nothing is checked.
         */
        public Builder informaPublicKeyExponent(byte[] publicKeyExponent) {
            this.publicKeyExponent = publicKeyExponent;
            return this;
        }

        /**
         * Stored as given; no relation to the exponent or checksum is verified here.
         */
        public Builder informaPublicKeyModulus(byte[] publicKeyModulus) {
            this.publicKeyModulus = publicKeyModulus;
            return this;
        }

        /**
         * The checksum is not recomputed or compared with the modulus and exponent here.
         */
        public Builder informaPublicKeyChecksum(byte[] publicKeyChecksum) {
            this.publicKeyChecksum = publicKeyChecksum;
            return this;
        }
    }
}
