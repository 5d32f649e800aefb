/*
 * Keeps this station's authentication data encrypted on disk. An AES key is generated into a key
 * store under a password read from the general configuration. The token and a JSON form of
 * DadosAutenticacao are encrypted with that key and written hex-encoded to config.properties.
 * configDadosAutenticacao creates the key, encrypts both values into the in-memory Properties and
 * saves the file, while the getters check that both the key-store alias and the property exist
 * before decrypting. The single instance shares one KeyStore and one Properties object: saveConfig
 * reloads them after every write and clean empties them.
 */
package com.fensaro.ctfclient.autenticacao;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.integracao.GeneralConfigException;
import com.fensaro.ctfclient.integracao.GeneralConfigHandler;
import com.fensaro.ctfclient.integracao.GeneralConfigKeys;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.ByteUtil;
import com.fensaro.ctfclient.tools.util.KeyStoreUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class AutenticacaoUtil {
    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    /**
     * Created by the first getInstance call; every caller then shares its key store and
     * properties.
     */
    private static AutenticacaoUtil autenticacaoUtil = null;

    /**
     * Read once from the general configuration and reused for every key-store entry access, so a
     * later change to PW_AUT_KEY is only seen after a restart.
     */
    private static String pwAutKey;

    private KeyStore keyStore;
    private Properties properties;

    /**
     * Holds the same string as CONFIG_TOKEN, so containsAlias(CONFIG_TOKEN) and
     * deleteEntry(CONFIG_TOKEN) act on the secret-key entry written under this alias.
     */
    private final String keyStoreAlias = "key-aut-token";
    private final String CONFIG_TOKEN = "key-aut-token";
    private final String CONFIG_DADOS = "key-aut-dados";
    /**
     * A relative path, so the file is resolved against the process working directory.
     */
    private final String FILE_PROPERTIES = "config.properties";


    private static String getPwAutKey() throws GeneralConfigException {
        if (pwAutKey == null) {
            pwAutKey = GeneralConfigHandler.getInstance().getValue(GeneralConfigKeys.PW_AUT_KEY.name());
        }

        return pwAutKey;
    }

    private AutenticacaoUtil() {
        this.init();
    }

    public static AutenticacaoUtil getInstance() {
        if (autenticacaoUtil == null) {
            autenticacaoUtil = new AutenticacaoUtil();
        }

        return autenticacaoUtil;
    }

    /**
     * Uses the local host name as the station identification; returns null and logs when the name
     * cannot be resolved.
     */
    public static String getIdentificao() {
        String identificacao;
        try {
            identificacao = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            identificacao = null;
            logger.error("Nao foi possivel recuperar a identificacao da estacao: " + e.getMessage());
        }
        return identificacao;
    }

    /**
     * Generates a fresh 128-bit AES key and replaces any entry under the alias with it, protected
     * by the configured password, then persists the key store through KeyStoreUtil.store. Values
     * encrypted with an earlier key cannot be decrypted after this. Key-store and algorithm errors
     * are logged and rethrown wrapped in a plain Exception.
     */
    private SecretKey createSecretKey() throws Exception {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");

            keyGenerator.init(128);

            SecretKey k = keyGenerator.generateKey();

            KeyStore.SecretKeyEntry secret = new KeyStore.SecretKeyEntry(k);

            KeyStore.ProtectionParameter password = new KeyStore.PasswordProtection(getPwAutKey().toCharArray());

            getKeyStore().setEntry(getKeyStoreAlias(), secret, password);

            KeyStoreUtil.store(this.getKeyStore());

            return k;
        } catch (KeyStoreException e) {
            logger.error("Erro de deposito de chaves na criacao de chave secreta: " + e.getMessage());
            throw new Exception(e);
        } catch (NoSuchAlgorithmException e) {
            logger.error("Erro de algoritmo na criacao de chave secreta: " + e.getMessage());
            throw new Exception(e);
        }
    }

    /**
     * Reads the entry under the alias with the same password createSecretKey used; each failure
     * type is logged with its own message and rethrown wrapped in Exception.
     */
    private SecretKey getSecretKey() throws Exception {
        try {
            KeyStore.ProtectionParameter password = new KeyStore.PasswordProtection(getPwAutKey().toCharArray());

            KeyStore.SecretKeyEntry secret = (KeyStore.SecretKeyEntry) this.getKeyStore().getEntry(getKeyStoreAlias(), password);

            return secret.getSecretKey();
        } catch (NoSuchAlgorithmException e) {
            logger.error("Erro de algoritmo na leitura de chave secreta: " + e.getMessage());
            throw new Exception(e);
        } catch (UnrecoverableEntryException e) {
            logger.error("Erro de indice de entrada na leitura de chave secreta: " + e.getMessage());
            throw new Exception(e);
        } catch (KeyStoreException e) {
            logger.error("Erro de deposito de chaves na leitura da chave secreta: " + e.getMessage());
            throw new Exception(e);
        } catch (GeneralConfigException e) {
            logger.error("Erro na recuperação das configurações gerais: " + e.getMessage());
            throw new Exception(e);
        }
    }

    /**
     * Also runs after each save, so memory matches what was written; if the file is missing or
     * unreadable the properties stay empty and every getter reports no data.
     */
    private void init() {
        keyStore = KeyStoreUtil.getDefaultKeyStore();

        this.properties = new Properties();

        File f = new File(this.FILE_PROPERTIES);
        if (f.exists()) {
            try {
                this.properties.load(new FileInputStream(this.FILE_PROPERTIES));
            } catch (FileNotFoundException e) {
                logger.error(String.format("Nao foi possivel abrir o arquivo '%s': %s", this.FILE_PROPERTIES, e.getMessage()));
            } catch (IOException e) {
                logger.error(String.format("Nao foi possivel ler o arquivo '%s': %s", this.FILE_PROPERTIES, e.getMessage()));
            }
        }
    }

    /**
     * Removes the key entry and both encrypted values from memory only; deleting the file is left
     * to clean.
     */
    private void deleteConfiguracoes() throws Exception {
        try {
            keyStore.deleteEntry(CONFIG_TOKEN);

            if (this.properties != null) {
                this.properties.remove(CONFIG_DADOS);
                this.properties.remove(CONFIG_TOKEN);
            }
        } catch (KeyStoreException e) {
            throw new Exception("nao foi possivel remover alias de autenticacao.", e);
        }
    }

    /**
     * Clears the key-store entry and the in-memory values, then deletes config.properties so a
     * later init restores nothing.
     */
    public void clean() throws Exception {
        this.deleteConfiguracoes();
        File file = new File(this.FILE_PROPERTIES);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns null when the key is absent; otherwise hex-decodes the stored text, decrypts it with
     * the current secret key and decodes the bytes with the platform default charset, mirroring
     * the getBytes call in config.
     */
    private String getConfig(String key) throws Exception {
        if (!properties.containsKey(key)) {
            return null;
        }

        try {
            SecretKey secretKey = getSecretKey();

            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] plainText = cipher.doFinal(ByteUtil.hexToByteArray(this.properties.getProperty(key)));
            return new String(plainText);
        } catch (Exception e) {
            logger.error("Erro ao recuperar configuracao: " + e.getMessage());
            throw e;
        }
    }

    /**
     * Encrypts with the current key and keeps the hex text only in memory; saveConfig must run
     * afterwards for the value to reach the file.
     */
    private void config(String key, String value) throws Exception {
        try {
            SecretKey secretKey = getSecretKey();
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] cipherText = cipher.doFinal(value.getBytes());

            this.properties.setProperty(key, ByteUtil.byteArrayToHex(cipherText));
        } catch (Exception e) {
            logger.error("Erro no processamento da configuracao: " + e.getMessage());
            throw e;
        }
    }

    /**
     * Writes every property to the file, then init reloads both the key store and the file; any
     * failure is logged and reported as false.
     */
    private boolean saveConfig() {
        try {
            FileOutputStream out = new FileOutputStream(FILE_PROPERTIES);
            this.properties.store(out, "autenticacao");
            out.close();
            this.init();
            return true;
        } catch (Exception e) {
            logger.error("Erro no salvamento de configuracoes: " + e.getMessage());
            return false;
        }
    }

    /**
     * True only when both the key-store entry and the encrypted token property exist, so getConfig
     * has a key and a value to decrypt.
     */
    public boolean isTokenAutorizacao() throws Exception {
        if (this.keyStore.containsAlias(CONFIG_TOKEN)) {
            if (this.properties != null && this.properties.containsKey(CONFIG_TOKEN)) {
                return true;
            }
        }

        return false;
    }

    public String getTokenAutorizacao() throws Exception {
        if (this.isTokenAutorizacao()) {
            return this.getConfig(CONFIG_TOKEN);
        }

        return null;
    }

    /**
     * Uses the same key-store check as the token because both values share one key, but tests for
     * the CONFIG_DADOS property.
     */
    public boolean isDadosAutenticacao() throws Exception {
        if (this.keyStore.containsAlias(CONFIG_TOKEN)) {
            if (this.properties != null && this.properties.containsKey(CONFIG_DADOS)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Decrypts the stored JSON and maps it back with Gson; returns null when either the key or the
     * property is missing.
     */
    public DadosAutenticacao getDadosAutenticacao() throws Exception {
        if (isDadosAutenticacao()) {
            Gson gson = new Gson();
            String json = this.getConfig(CONFIG_DADOS);
            if (json != null) {
                return gson.fromJson(json, DadosAutenticacao.class);
            }
        }

        return null;
    }

    /**
     * The order matters: the key is created first so both config calls encrypt with it, and
     * saveConfig runs last to write both values together. dados must be non-null because its token
     * is read.
     */
    public void configDadosAutenticacao(DadosAutenticacao dados) throws Exception {
        this.createSecretKey();
        Gson gson = new Gson();
        this.config(CONFIG_DADOS, gson.toJson(dados));
        this.config(CONFIG_TOKEN, dados.getToken());
        this.saveConfig();
    }

    private String getKeyStoreAlias() {
        return this.keyStoreAlias;
    }

    private KeyStore getKeyStore() {
        return this.keyStore;
    }
}
