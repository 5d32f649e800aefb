package stubs.shadows;

import static stubs.pinpad.CartaoChip.hex;

import com.newland.emv.jni.service.EmvJNIService;
import com.newland.emv.jni.type.candidate;
import com.newland.emv.jni.type.capk;
import com.newland.emv.jni.type.emv_oper;
import com.newland.emv.jni.type.emv_opt;
import com.newland.emv.jni.type.publickey;
import com.newland.emv.jni.type.emvparam;
import com.newland.emv.jni.type.ep_opt;
import com.newland.emv.jni.type.rf_transdata;
import com.newland.pos.sdk.emv.EmvTLV;
import com.newland.pos.sdk.util.TLVUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Newland EMV kernel library behind {@link EmvJNIService} (JNI, not in the tree): a Robolectric
 * shadow that keeps what the kernel keeps, plainly: the terminal configuration, the AID and CAPK lists, and the
 * data elements by tag. AID operations as the SDK uses them: 16 read one AID, 32 read the terminal configuration,
 * 64 write it, 128 clear all, any other adds/replaces the AID. CAPK: 32 clears all, any other adds/replaces (RID +
 * index). Initialise, build-list and suspend succeed. The data elements are read (one by tag, or several packed as
 * TLV) from the kernel of the current transaction only: the entry point's from its first call, the contact kernel's
 * from a contact transaction's start (and before any transaction).
 * <p>
 * A contactless transaction runs the entry point and the PayPass kernel on the card in the field, through the same
 * card callbacks. The entry point's first call is pre-processing: each loaded AID with a kernel (KernelId) is
 * allowed while the amount is within its contactless transaction limit (none allowed: -1, error -2105, try another
 * interface); with the options' {@code emSeqTo} 8 it stops there (16), else it goes on. Its next call selects the
 * combination: SELECT of the PPSE, its directory entries matched against the allowed AIDs, by priority, the final
 * SELECT of the chosen one (no match: -1, error -6); it gives the AID and kernel in the transaction data: 18. The
 * PayPass kernel then reads the card as the contact steps do (terminal data of the AID, GPO on the PDOL, the AFL's
 * records), takes the CVM when the amount is over the CVM limit from the card's CVM list without a PIN entry (the
 * outcome asks it: online PIN 0x20, signature 0x10, else no CVM 0x00), checks the contactless floor limit and the
 * expiry date, makes the terminal action analysis and the GENERATE AC on CDOL1: the outcome (returned and kept in
 * {@code nTransRet}) is 11 approved (TC), 12 declined (AAC) or 13 online request (ARQC); a card that fails answers -1
 * with error -1 in the kernel's error code. The entry point's suspend ends the contactless transaction.
 * <p>
 * A contact transaction ({@code jniemvStart}) runs the EMV steps on the card through the callbacks of the
 * {@link emv_oper} given at initialise (power-up and card commands, amount, candidate menu, PIN entry, sequence
 * counter), up to the option's {@code _seq_to}: step 1 powers the card up, selects the application from the loaded
 * AID list (each AID is selected on the card; with more than one answering, or one asking confirmation, the
 * candidate menu picks one; a final select failing goes back to the menu, marked retry), asks the amount, gives the
 * terminal data of the chosen AID's parameters, and reads the card's records (GET PROCESSING OPTIONS, the AFL's
 * records): 0. Steps 2 to 6: offline data authentication is not performed (the stand-in holds no RSA: TVR "not
 * performed"), processing restrictions (application version, effective and expiry dates), cardholder verification
 * on the card's CVM list (online PIN through the PIN entry callback; signature; no CVM; offline PIN taken as not
 * supported), floor limit, terminal action analysis (TAC/IAC denial, online, default; terminal type's online
 * capability; forced online) and the first GENERATE AC on CDOL1: 1 TC (approved offline), 2 AAC (declined), 3 ARQC
 * (online), the card's tags kept. Steps 7 and 8, with the online result (6 approved, 7 declined, 8 referral, else
 * unable to go online: default action codes): issuer authentication (EXTERNAL AUTHENTICATE with tag 91, when the
 * card's AIP supports it), the second GENERATE AC on CDOL2 with the host's answer code: 1 TC, 2 AAC. Issuer scripts
 * are not run. Failures answer and keep the kernel's error code: -3 no card, -6 no AID matched, -7 abandoned (amount
 * or menu cancelled), -8 select failed, -1403 GPO failed, -10 read failed, -15 GENERATE AC failed, -1702 PIN entry
 * failed, -1703 PIN entry cancelled or timed out. A card data element asked by tag (ICC get data) is read from the
 * card with GET DATA.
 */
@Implements(EmvJNIService.class)
public class ShadowEmvJNIService {
    private static final String VERSAO = "NLEMV STAND-IN 1.0";
    private static final emvparam terminal = new emvparam();
    private static final Map<String, emvparam> aids = new LinkedHashMap<>();
    private static final Map<String, capk> capks = new LinkedHashMap<>();
    private static final Map<Integer, byte[]> dados = new ConcurrentHashMap<>();
    private static final Set<Integer> daTransacao = ConcurrentHashMap.newKeySet();
    private static volatile emv_oper operador;
    /** Step reached by the transaction: 0 none, 1 card read, 6 first AC given, 8 completed. */
    private static volatile int etapa;
    private static volatile int resultado;
    private static volatile int erro;
    private static volatile emvparam aid;
    /** The current transaction is the entry point's (contactless): only its kernel answers the data elements. */
    private static volatile boolean semContato;

    /** Between tests: no transaction under way (the AIDs, CAPKs, terminal and app data and callbacks stay). */
    @Resetter
    public static void reset() {
        limpaTransacao();
        etapa = resultado = erro = etapaRf = erroRf = 0;
        aid = null;
        semContato = false;
        permitidos.clear();
    }

    private static void copia(Object de, Object para) {
        for (Field f : de.getClass().getFields()) {
            try {
                Object v = f.get(de);
                f.set(para, v instanceof byte[] ? ((byte[]) v).clone() : v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static String chave(byte[] b, int len) {
        return Arrays.toString(Arrays.copyOf(b, Math.max(0, Math.min(len, b.length))));
    }

    @Implementation
    protected int jniSDKEPOperAID(emvparam p, int op) {
        synchronized (aids) {
            String k = chave(p._aid, p._aid_len & 0xff);
            switch (op) {
                case 16: {
                    emvparam a = aids.get(k);
                    if (a == null) return -1;
                    copia(a, p);
                    return 0;
                }
                case 32: copia(terminal, p); return 0;
                case 64: copia(p, terminal); return 0;
                case 128: aids.clear(); return 0;
                default: {
                    emvparam a = new emvparam();
                    copia(p, a);
                    aids.put(k, a);
                    return 0;
                }
            }
        }
    }

    @Implementation
    protected int jniSDKEPOperCAPK(capk c, int op) {
        synchronized (capks) {
            if (op == 32) {
                capks.clear();
                return 0;
            }
            capk n = new capk();
            copia(c, n);
            capks.put(chave(c._rid, 5) + c._index, n);
            return 0;
        }
    }

    @Implementation
    protected int jniGetAIDCount() {
        return aids.size();
    }

    @Implementation
    protected int jniGetAID(int i, emvparam p) {
        return copiaItem(aids, i, p);
    }

    /** Copies the list's i-th element into para: 0, or -1 when there is none. */
    private static int copiaItem(Map<String, ?> lista, int i, Object para) {
        synchronized (lista) {
            if (i < 0 || i >= lista.size()) return -1;
            copia(lista.values().toArray()[i], para);
            return 0;
        }
    }

    @Implementation
    protected int jniGetCAPKCount() {
        return capks.size();
    }

    @Implementation
    protected int jniGetCAPK(int i, capk c) {
        return copiaItem(capks, i, c);
    }

    @Implementation
    protected int jniemvsetdata(int tag, byte[] v, int len) {
        dados.put(tag, Arrays.copyOf(v, len));
        return 0;
    }

    @Implementation
    protected int jniSDKEPSetData(int tag, byte[] v, int len) {
        return jniemvsetdata(tag, v, len);
    }

    @Implementation
    protected int jniemvgetdata(int tag, byte[] out, int max) {
        return semContato ? -1 : copiaDado(dados.get(tag), out, max);
    }

    @Implementation
    protected int jniemvFetchData(int[] tags, int n, byte[] out, int max) {
        return semContato ? -1 : empacota(tags, n, out, max);
    }

    /** The data elements asked for that there are, packed as TLV into out: their length, or -1 when there is none. */
    private static int empacota(int[] tags, int n, byte[] out, int max) {
        TLVUtils.PackTLV tlv = TLVUtils.newPackTLV();
        for (int i = 0; i < n; i++) {
            if (dados.containsKey(tags[i])) tlv.append(tags[i], dados.get(tags[i]));
        }
        byte[] b = tlv.pack();
        return copiaDado(b.length == 0 ? null : b, out, max);
    }

    /** The data element into out, at most max bytes: its length there, or -1 when there is none. */
    private static int copiaDado(byte[] v, byte[] out, int max) {
        if (v == null) return -1;
        int n = Math.min(v.length, Math.min(max, out.length));
        System.arraycopy(v, 0, out, 0, n);
        return n;
    }

    @Implementation
    protected int jniSDKEPGetData(int tag, byte[] out, int max) {
        return semContato ? copiaDado(dados.get(tag), out, max) : -1;
    }

    @Implementation
    protected int jniSDKEPFetchData(int[] tags, int n, byte[] out, int max) {
        return semContato ? empacota(tags, n, out, max) : -1;
    }

    @Implementation protected String jniemvgetVersion() { return VERSAO; }
    @Implementation protected String jniSDKDPGetVersion() { return VERSAO; }
    @Implementation protected String jniSDKPWGetVersion() { return VERSAO; }
    @Implementation protected String jniSDKPPGetVersion() { return VERSAO; }
    @Implementation protected String jniSDKEPGetVersion() { return VERSAO; }
    @Implementation protected String jniSDKQpbocGetVersion() { return VERSAO; }
    @Implementation protected String jniSDKXPGetVersion() { return VERSAO; }
    @Implementation protected String jniSDKPEGetVersion() { return VERSAO; }
    @Implementation protected int jniSDKEntryPointInitialize(String path, com.newland.emv.jni.type.emv_oper o) { return 0; }
    @Implementation protected int jniRpcSDKEntryPointInitialize(String path, com.newland.emv.jni.type.emv_oper o) { return 0; }
    @Implementation protected int jniemvbuildAidList() { return 0; }
    @Implementation protected int jniSDKEntryPointBuildAIDList() { return 0; }
    @Implementation protected int jniRpcSDKEntryPointBuildAIDList() { return 0; }
    @Implementation protected int jniRpcSDKEntryPointSuspend(int r) { return 0; }
    @Implementation protected int jniemvSetDebugMode(int m) { return 0; }

    /** Contactless: 0 none, 1 pre-processed, 2 combination selected. */
    private static volatile int etapaRf;
    private static volatile int erroRf;
    private static final List<emvparam> permitidos = new ArrayList<>();

    @Implementation
    protected int jniSDKEntryPointSuspend(int r) {
        etapaRf = 0;
        return 0;
    }

    @Implementation
    protected int jniSDKEPErrorCode() {
        return erroRf;
    }

    @Implementation
    protected int jniSDKEntryPointProcess(ep_opt o, rf_transdata t) {
        if (etapaRf == 0) {
            limpaTransacao();
            semContato = true;
            erroRf = 0;
            permitidos.clear();
            synchronized (aids) {
                for (emvparam a : aids.values()) {
                    if (a.KernelId[0] != 0 && t.nAmount <= Long.parseLong(hex(a._cl_limit))) permitidos.add(a);
                }
            }
            if (permitidos.isEmpty()) return falhaRf(-2105);
            etapaRf = 1;
            if (o.emSeqTo == 8) return 16;
        }
        if (etapaRf != 1) return falhaRf(-1);
        emv_oper op = operador;
        byte[] ppse = op == null ? null : envia(op, comando(0, 0xA4, 4, stubs.pinpad.CartaoChip.PPSE, true));
        List<Map<Integer, byte[]>> diretorio = new ArrayList<>();
        if (ppse != null && (ppse[0] & 0xFF) == 0x6F) le(ppse, 0, ppse.length, null, diretorio);
        List<byte[]> nomes = new ArrayList<>();
        List<emvparam> combinacoes = new ArrayList<>();
        List<Integer> prioridades = new ArrayList<>();
        for (Map<Integer, byte[]> entrada : diretorio) {
            byte[] adf = entrada.get(0x4F);
            for (emvparam a : permitidos) {
                byte[] aidTerminal = nomeAid(a);
                if (adf == null || adf.length < aidTerminal.length
                        || !Arrays.equals(aidTerminal, Arrays.copyOf(adf, aidTerminal.length))) continue;
                int p = prioridade(entrada), i = 0;
                while (i < prioridades.size() && prioridades.get(i) <= p) i++;
                nomes.add(i, adf);
                combinacoes.add(i, a);
                prioridades.add(i, p);
            }
        }
        for (int i = 0; i < nomes.size(); i++) {
            Map<Integer, byte[]> fci = seleciona(op, nomes.get(i));   // final select
            if (fci == null) continue;
            aid = combinacoes.get(i);
            poe(fci);
            poe(0x4F, nomes.get(i));
            Arrays.fill(t.usAid, (byte) 0);
            System.arraycopy(nomes.get(i), 0, t.usAid, 0, Math.min(16, nomes.get(i).length));
            t.usKernelId[0] = aid.KernelId[0];
            etapaRf = 2;
            return 18;
        }
        return falhaRf(-6);
    }

    private static int falhaRf(int codigo) {
        erroRf = codigo;
        etapaRf = 0;
        return -1;
    }

    /** PayPass: the card read, CVM, limits, terminal action analysis and the first GENERATE AC. */
    @Implementation
    protected int jniSDKPayPassProcess(ep_opt o, rf_transdata t) {
        emv_oper op = operador;
        if (etapaRf != 2 || op == null) return falhaRf(-1);
        poeTerminal();
        poe(0x9A, Arrays.copyOfRange(t.usDate, 1, 4));
        poe(0x9F21, Arrays.copyOfRange(t.usDate, 4, 7));
        poe(0x9C, new byte[]{o.ucTransType});
        poe(0x9F02, hex(String.format("%012d", t.nAmount)));
        poe(0x9F03, hex(String.format("%012d", t.nAmountOther)));
        poe(0x9F41, hex(String.format("%08d", op.inc_tsc() % 100000000)));
        if (leRegistros(op) != 0) return falhaRf(-1);
        if (dados.get(0x57) == null || dados.get(0x8C) == null || dados.get(0x5F24) == null) return falhaRf(-1);
        byte[] tvr = new byte[5];
        tvr[0] |= 0x80;   // offline data authentication not performed
        if (hex(dados.get(0x5F24)).compareTo(hex(dados.get(0x9A))) < 0) tvr[1] |= 0x40;
        o._OP_cvm = 0x00;
        poe(0x9F34, new byte[]{0x3F, 0, 2});   // no CVM performed
        if (t.nAmount > Long.parseLong(hex(aid._cvm_limit))) cvmSemContato(o, tvr);
        if (t.nAmount > Long.parseLong(hex(aid._cl_offline_limit))) tvr[3] |= (byte) 0x80;
        poe(0x95, tvr);
        int cid = acaoDoTerminal(op, tvr, aid._type & 0x0F);
        if (cid < 0) return falhaRf(-1);
        o.nTransRet = cid == 0x40 ? 11 : cid == 0x80 ? 13 : 12;
        o._OP_status = (byte) (cid == 0x40 ? 0x10 : cid == 0x80 ? 0x30 : 0x20);
        return o.nTransRet;
    }

    /** GPO with the PDOL's data, READ RECORD of each record the AFL names: 0, -1403 (GPO, AIP, AFL), -10 (a record). */
    private static int leRegistros(emv_oper op) {
        byte[] pdol = dol(dado(0x9F38, new byte[0]));
        byte[] d = Arrays.copyOf(new byte[]{(byte) 0x83, (byte) pdol.length}, pdol.length + 2);
        System.arraycopy(pdol, 0, d, 2, pdol.length);
        byte[] r = envia(op, comando(0x80, 0xA8, 0, d, true));
        if (r == null) return -1403;
        if ((r[0] & 0xFF) == 0x80) {
            poe(0x82, Arrays.copyOfRange(r, 2, 4));
            poe(0x94, Arrays.copyOfRange(r, 4, 2 + r[1]));
        } else {
            poe(le(r));
        }
        byte[] afl = dado(0x94, null);
        if (dados.get(0x82) == null || afl == null || afl.length % 4 != 0) return -1403;
        for (int i = 0; i < afl.length; i += 4) {
            int sfi = (afl[i] & 0xFF) >> 3;
            for (int rec = afl[i + 1] & 0xFF; rec <= (afl[i + 2] & 0xFF); rec++) {
                byte[] registro = envia(op, new byte[]{0, (byte) 0xB2, (byte) rec, (byte) (sfi << 3 | 4), 0});
                if (registro == null || (registro[0] & 0xFF) != 0x70) return -10;
                poe(le(registro));
            }
        }
        return 0;
    }

    /** The terminal data of the chosen AID's parameters, and the unpredictable number. */
    private static void poeTerminal() {
        poe(0x9F06, nomeAid(aid));
        poe(0x9F09, aid._app_ver);
        poe(0x9F1A, Arrays.copyOf(aid._term_country_code, 2));
        poe(0x5F2A, Arrays.copyOf(aid._trans_curr_code, 2));
        poe(0x5F36, new byte[]{aid._trans_curr_exp});
        poe(0x9F33, Arrays.copyOf(aid._cap, 3));
        poe(0x9F40, Arrays.copyOf(aid._add_cap, 5));
        poe(0x9F35, new byte[]{aid._type});
        poe(0x9F1C, Arrays.copyOf(aid._terminal_id, 8));
        poe(0x9F16, Arrays.copyOf(aid._merchant_id, 15));
        poe(0x9F15, Arrays.copyOf(aid._mer_category_code, 2));
        byte[] un = new byte[4];
        new SecureRandom().nextBytes(un);
        poe(0x9F37, un);
    }

    /** Contactless CVM: the first method of the card's list that applies and the terminal supports; the PIN is not taken here. */
    private static void cvmSemContato(ep_opt o, byte[] tvr) {
        byte[] l = dados.get(0x8E);
        byte[] cap = dado(0x9F33, new byte[3]);
        for (int i = 8; l != null && i + 1 < l.length; i += 2) {
            int cod = l[i] & 0xFF, cond = l[i + 1] & 0xFF, metodo = cod & 0x3F;
            if ((cond != 0x00 && cond != 0x03) || !suporta(metodo, cap)) continue;
            poe(0x9F34, new byte[]{(byte) cod, (byte) cond, (byte) (metodo == 0x1F ? 2 : 0)});
            if (metodo == 0x02) {
                o._OP_cvm = 0x20;
                tvr[2] |= 0x04;   // online PIN entered
            } else if (metodo == 0x1E) {
                o._OP_cvm = 0x10;
            }
            return;
        }
        tvr[2] |= (byte) 0x80;   // cardholder verification not successful
        poe(0x9F34, new byte[]{0x3F, 0, 1});
    }

    @Implementation
    protected int jniemvInitialize(String path, emv_oper o) {
        operador = o;
        return 0;
    }

    @Implementation
    protected int jniemvSuspend(int r) {
        etapa = 0;
        return 0;
    }

    @Implementation
    protected int jniemvErrorCode() {
        return erro;
    }

    @Implementation
    protected int jniemvset9CTransType(byte tipo) {
        dados.put(0x9C, new byte[]{tipo});
        return 0;
    }

    @Implementation
    protected int jniemvICCGetDataByTagName(int tag, byte[] out, int[] len) {
        emv_oper op = operador;
        byte[] r = op == null ? null : envia(op, new byte[]{(byte) 0x80, (byte) 0xCA, (byte) (tag >> 8), (byte) tag, 0});
        if (r == null) return -1;
        return copiaDado(TLVUtils.getValueFromTLVlist(tag, TLVUtils.getTLVList(r)), out, len[0]);
    }

    @Implementation
    protected int jniemvStart(emv_opt o) {
        emv_oper op = operador;
        if (etapa == 0) {
            int r = op == null ? -3 : leCartao(op, o);
            if (r != 0) return falha(r);
            etapa = 1;
        }
        if (o._seq_to <= 1) return 0;
        if (etapa == 1) {
            int r = primeiroAc(op, o);
            if (r < 0) return falha(r);
            etapa = 6;
            resultado = r;
            return r;
        }
        if (etapa == 6 && resultado == 3 && o._seq_to >= 7) {
            int r = completa(op, o);
            if (r < 0) return falha(r);
            etapa = 8;
            resultado = r;
        }
        return resultado;
    }

    private static int falha(int codigo) {
        erro = codigo;
        etapa = 0;
        return codigo;
    }

    private static void poe(int tag, byte[] v) {
        dados.put(tag, v);
        daTransacao.add(tag);
    }

    private static void poe(Map<Integer, byte[]> t) {
        for (Map.Entry<Integer, byte[]> e : t.entrySet()) poe(e.getKey(), e.getValue());
    }

    /** Forgets the data elements the last transaction gave. */
    private static void limpaTransacao() {
        for (Integer tag : daTransacao) dados.remove(tag);
        daTransacao.clear();
    }

    private static byte[] nomeAid(emvparam a) {
        return Arrays.copyOf(a._aid, a._aid_len & 0xff);
    }

    private static byte[] dado(int tag, byte[] padrao) {
        byte[] v = dados.get(tag);
        return v != null ? v : padrao;
    }

    /** Step 1: power-up, application selection, amount, terminal data, GPO and the records. */
    private static int leCartao(emv_oper op, emv_opt o) {
        limpaTransacao();
        semContato = false;
        if (op.emv_icc_powerup(new int[1]) != 0) return -3;
        List<emvparam> lista;
        synchronized (aids) {
            lista = new ArrayList<>(aids.values());
        }
        List<emvparam> candidatos = new ArrayList<>();
        List<Map<Integer, byte[]>> fcis = new ArrayList<>();
        for (emvparam a : lista) {
            Map<Integer, byte[]> fci = seleciona(op, nomeAid(a));
            if (fci == null) continue;
            int p = prioridade(fci);
            int i = 0;
            while (i < fcis.size() && prioridade(fcis.get(i)) <= p) i++;
            candidatos.add(i, a);
            fcis.add(i, fci);
        }
        if (candidatos.isEmpty()) return -6;
        Map<Integer, byte[]> fci;
        int tentativa = 0;
        while (true) {
            int escolhido = 0;
            byte[] p87 = fcis.get(0).get(0x87);
            if (candidatos.size() > 1 || (p87 != null && (p87[0] & 0x80) != 0)) {
                candidate[] c = new candidate[candidatos.size()];
                for (int i = 0; i < c.length; i++) {
                    Map<Integer, byte[]> f = fcis.get(i);
                    c[i] = new candidate();
                    c[i]._enable = 1;
                    byte[] nome = f.containsKey(0x9F12) ? f.get(0x9F12) : f.getOrDefault(0x50, new byte[0]);
                    byte[] df = f.getOrDefault(0x84, nomeAid(candidatos.get(i)));
                    c[i]._aid_len = (byte) Math.min(df.length, 16);
                    System.arraycopy(df, 0, c[i]._aid, 0, c[i]._aid_len);
                    c[i]._preferred_name_len = (byte) Math.min(nome.length, 16);
                    System.arraycopy(nome, 0, c[i]._preferred_name, 0, c[i]._preferred_name_len);
                }
                escolhido = op.candidate_sel(c, c.length, tentativa);
                if (escolhido < 0 || escolhido >= c.length) return -7;
            }
            emvparam a = candidatos.get(escolhido);
            fci = seleciona(op, nomeAid(a));   // final select
            if (fci != null) {
                aid = a;
                break;
            }
            candidatos.remove(escolhido);
            fcis.remove(escolhido);
            if (candidatos.isEmpty()) return -8;
            tentativa = 1;
        }
        poe(fci);
        if (fci.containsKey(0x84)) poe(0x4F, fci.get(0x84));
        poeTerminal();
        poe(0x9F1E, Arrays.copyOf(aid._ifd_serial_num, 8));
        poe(0x9F1B, Arrays.copyOf(aid._floorlimit, 4));
        Date agora = new Date();
        poe(0x9A, hex(new SimpleDateFormat("yyMMdd").format(agora)));
        poe(0x9F21, hex(new SimpleDateFormat("HHmmss").format(agora)));
        poe(0x9C, new byte[]{o._trans_type});
        if (o._request_amt == 1) {
            byte[] valor = new byte[6], saque = new byte[6];
            if (op.emv_get_bcdamt((byte) 0, valor, saque) != 0) return -7;
            poe(0x9F02, valor);
            poe(0x9F03, saque);
        }
        poe(0x9F41, hex(String.format("%08d", op.inc_tsc() % 100000000)));
        int r = leRegistros(op);
        if (r != 0) return r;
        if (dados.get(0x8C) == null || dados.get(0x5F24) == null) return -10;
        return 0;
    }

    private static int prioridade(Map<Integer, byte[]> fci) {
        byte[] p = fci.get(0x87);
        return p == null || (p[0] & 0x0F) == 0 ? 16 : p[0] & 0x0F;
    }

    private static Map<Integer, byte[]> seleciona(emv_oper op, byte[] nome) {
        byte[] r = envia(op, comando(0, 0xA4, 4, nome, true));
        if (r == null || (r[0] & 0xFF) != 0x6F) return null;
        return le(r);
    }

    /** Steps 2 to 6, up to the first GENERATE AC. */
    private static int primeiroAc(emv_oper op, emv_opt o) {
        byte[] aip = dado(0x82, new byte[2]);
        byte[] tvr = new byte[5], tsi = new byte[2];
        tvr[0] |= 0x80;   // offline data authentication not performed
        byte[] vc = dados.get(0x9F08), vt = dados.get(0x9F09);
        if (vc != null && vt != null && !Arrays.equals(vc, vt)) tvr[1] |= 0x80;
        String hoje = hex(dado(0x9A, new byte[3]));
        byte[] exp = dados.get(0x5F24), efe = dados.get(0x5F25);
        if (exp != null && hex(exp).compareTo(hoje) < 0) tvr[1] |= 0x40;
        if (efe != null && hex(efe).compareTo(hoje) > 0) tvr[1] |= 0x20;
        if ((aip[0] & 0x10) != 0) {
            int r = verificaPortador(op, tvr);
            if (r < 0) return r;
            tsi[0] |= 0x40;
        } else {
            poe(0x9F34, new byte[]{0x3F, 0, 0});
        }
        long valor = Long.parseLong(hex(dado(0x9F02, new byte[6])));
        if ((aip[0] & 0x08) != 0) {
            if (valor >= Long.parseLong(hex(dado(0x9F1B, new byte[4])), 16)) tvr[3] |= (byte) 0x80;
            tsi[0] |= 0x08;
        }
        if (o._force_online_enable != 0) tvr[3] |= 0x08;
        poe(0x95, tvr);
        poe(0x9B, tsi);
        int cid = acaoDoTerminal(op, tvr, dado(0x9F35, new byte[1])[0] & 0x0F);
        if (cid < 0) return -15;
        tsi[0] |= 0x20;
        poe(0x9B, tsi);
        int cvm = dado(0x9F34, new byte[3])[0] & 0x3F;
        o._signature_req = cvm == 0x1E || cvm == 0x03 || cvm == 0x05 ? 1 : 0;
        return cid == 0x40 ? 1 : cid == 0x80 ? 3 : 2;
    }

    /**
     * Terminal action analysis (TAC/IAC denial, online, default; the terminal type's online capability) and the
     * first GENERATE AC on CDOL1: the card's cryptogram type, or -1 (failed, or more than was asked).
     */
    private static int acaoDoTerminal(emv_oper op, byte[] tvr, int tipo) {
        int pedido;
        if (confere(tvr, aid._tac_denial, dado(0x9F0E, new byte[5]))) {
            pedido = 0x00;
        } else if (tipo != 3 && tipo != 6) {
            pedido = confere(tvr, aid._tac_online, dado(0x9F0F, ff())) ? 0x80 : 0x40;
        } else {
            pedido = confere(tvr, aid._tac_default, dado(0x9F0D, ff())) ? 0x00 : 0x40;
        }
        int cid = geraAc(op, pedido, dado(0x8C, new byte[0]));
        return cid > pedido ? -1 : cid;
    }

    private static byte[] ff() {
        byte[] b = new byte[5];
        Arrays.fill(b, (byte) 0xFF);
        return b;
    }

    private static boolean confere(byte[] tvr, byte[] tac, byte[] iac) {
        for (int i = 0; i < 5; i++) {
            int codigos = (i < tac.length ? tac[i] : 0) | (i < iac.length ? iac[i] : 0);
            if ((tvr[i] & codigos) != 0) return true;
        }
        return false;
    }

    /** Cardholder verification on the CVM list (8E): X, Y, then method/condition pairs. */
    private static int verificaPortador(emv_oper op, byte[] tvr) {
        byte[] l = dados.get(0x8E);
        if (l == null || l.length < 10) {
            tvr[0] |= 0x20;   // ICC data missing
            poe(0x9F34, new byte[]{0x3F, 0, 0});
            return 0;
        }
        long x = Long.parseLong(hex(Arrays.copyOf(l, 4)), 16);
        long y = Long.parseLong(hex(Arrays.copyOfRange(l, 4, 8)), 16);
        long valor = Long.parseLong(hex(dado(0x9F02, new byte[6])));
        boolean moedaApp = Arrays.equals(dados.get(0x9F42), dados.get(0x5F2A));
        byte[] cap = dado(0x9F33, new byte[3]);
        for (int i = 8; i + 1 < l.length; i += 2) {
            int cod = l[i] & 0xFF, cond = l[i + 1] & 0xFF, metodo = cod & 0x3F;
            boolean aplica;
            switch (cond) {
                case 0x00: aplica = true; break;
                case 0x02: aplica = Long.parseLong(hex(dado(0x9F03, new byte[6]))) == 0; break;
                case 0x03: aplica = suporta(metodo, cap); break;
                case 0x05: aplica = Long.parseLong(hex(dado(0x9F03, new byte[6]))) != 0; break;
                case 0x06: aplica = moedaApp && valor < x; break;
                case 0x07: aplica = moedaApp && valor > x; break;
                case 0x08: aplica = moedaApp && valor < y; break;
                case 0x09: aplica = moedaApp && valor > y; break;
                default: aplica = false;
            }
            if (!aplica) continue;
            int r;   // 0 successful, 1 failed, 2 unknown
            if (!suporta(metodo, cap)) {
                if (metodo != 0x00 && metodo != 0x01 && metodo != 0x02 && metodo != 0x03 && metodo != 0x04
                        && metodo != 0x05 && metodo != 0x1E && metodo != 0x1F) tvr[2] |= 0x40;
                if (metodo == 0x02) tvr[2] |= 0x10;
                r = 1;
            } else if (metodo == 0x02) {
                byte[] bloco = new byte[16];
                int p = op.emv_get_pinentry(3, new publickey(), bloco);
                if (p > 0) {
                    tvr[2] |= 0x04;
                    r = 2;
                } else if (p == -2) {
                    tvr[2] |= 0x08;
                    r = 1;
                } else {
                    return p == -1 ? -1702 : -1703;
                }
            } else {
                r = metodo == 0x1F ? 0 : 2;
            }
            if (r != 1) {
                poe(0x9F34, new byte[]{(byte) cod, (byte) cond, (byte) (r == 0 ? 2 : 0)});
                return 0;
            }
            if ((cod & 0x40) == 0) {
                tvr[2] |= (byte) 0x80;
                poe(0x9F34, new byte[]{(byte) cod, (byte) cond, 1});
                return 0;
            }
        }
        tvr[2] |= (byte) 0x80;
        poe(0x9F34, new byte[]{0x3F, 0, 1});
        return 0;
    }

    /** The terminal's capabilities (9F33 byte 2) for a CVM; offline PIN is not done by the stand-in. */
    private static boolean suporta(int metodo, byte[] cap) {
        switch (metodo) {
            case 0x02: return (cap[1] & 0x40) != 0;
            case 0x1E: return (cap[1] & 0x20) != 0;
            case 0x1F: return (cap[1] & 0x08) != 0;
            default: return false;
        }
    }

    /** Steps 7 and 8: the host's answer, issuer authentication and the second GENERATE AC. */
    private static int completa(emv_oper op, emv_opt o) {
        byte[] tvr = dado(0x95, new byte[5]).clone(), tsi = dado(0x9B, new byte[2]).clone();
        byte[] aip = dado(0x82, new byte[2]);
        int n = Math.max(0, Math.min(o._field55_len, o._field55.length));
        EmvTLV[] emissor = TLVUtils.getTLVList(Arrays.copyOf(o._field55, n));
        int pedido;
        String arc;
        if (o._online_result == 6 || o._online_result == 7 || o._online_result == 8) {
            arc = new String(o._auth_resp_code, 0, 2, StandardCharsets.US_ASCII);
            byte[] iad = TLVUtils.getValueFromTLVlist(0x91, emissor);
            if (iad != null) {
                poe(0x91, iad);
                if ((aip[0] & 0x04) != 0) {
                    if (envia(op, comando(0, 0x82, 0, iad, false)) == null) tvr[4] |= 0x40;
                    tsi[0] |= 0x10;
                }
            }
            pedido = o._online_result == 6 ? 0x40 : 0x00;
        } else {
            boolean nega = confere(tvr, aid._tac_default, dado(0x9F0D, ff()));
            arc = nega ? "Z3" : "Y3";
            pedido = nega ? 0x00 : 0x40;
        }
        poe(0x8A, arc.getBytes(StandardCharsets.US_ASCII));
        poe(0x95, tvr);
        poe(0x9B, tsi);
        o._iss_sres_len = 0;
        int cid = geraAc(op, pedido, dado(0x8D, new byte[0]));
        if (cid < 0 || cid > pedido) return -15;
        return cid == 0x40 ? 1 : 2;
    }

    /** GENERATE AC asking the cryptogram type with the DOL's data: the card's cryptogram type, or -1. */
    private static int geraAc(emv_oper op, int tipo, byte[] cdol) {
        byte[] r = envia(op, comando(0x80, 0xAE, tipo, dol(cdol), true));
        if (r == null) return -1;
        if ((r[0] & 0xFF) == 0x80 && r.length >= 13) {
            poe(0x9F27, new byte[]{r[2]});
            poe(0x9F36, Arrays.copyOfRange(r, 3, 5));
            poe(0x9F26, Arrays.copyOfRange(r, 5, 13));
            if (r[1] > 11) poe(0x9F10, Arrays.copyOfRange(r, 13, 2 + r[1]));
        } else {
            poe(le(r));
        }
        byte[] cid = dados.get(0x9F27);
        return cid == null ? -1 : cid[0] & 0xC0;
    }

    /** The data a DOL asks for, each element fitted to its length (numeric ones right-aligned). */
    private static byte[] dol(byte[] dol) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int i = 0;
        while (i < dol.length) {
            int tag = dol[i++] & 0xFF;
            if ((tag & 0x1F) == 0x1F) {
                do {
                    tag = tag << 8 | (dol[i] & 0xFF);
                } while ((dol[i++] & 0x80) != 0);
            }
            int len = dol[i++] & 0xFF;
            byte[] v = dados.getOrDefault(tag, new byte[0]);
            byte[] campo = new byte[len];
            boolean numerico = tag == 0x9F02 || tag == 0x9F03 || tag == 0x9F1A || tag == 0x5F2A || tag == 0x9A
                    || tag == 0x9C || tag == 0x9F21 || tag == 0x9F41 || tag == 0x5F36;
            int n = Math.min(len, v.length);
            if (numerico) {
                System.arraycopy(v, v.length - n, campo, len - n, n);
            } else {
                System.arraycopy(v, 0, campo, 0, n);
            }
            out.write(campo, 0, len);
        }
        return out.toByteArray();
    }

    /** A command: CLA, INS, P1, P2 00, Lc and the data, then Le 00 when it asks for an answer's data (le). */
    private static byte[] comando(int cla, int ins, int p1, byte[] d, boolean le) {
        byte[] c = Arrays.copyOf(new byte[]{(byte) cla, (byte) ins, (byte) p1, 0, (byte) d.length},
                d.length + (le ? 6 : 5));
        System.arraycopy(d, 0, c, 5, d.length);
        return c;
    }

    /** Sends a command through the card callback: its data without the status word, or null unless 9000. */
    private static byte[] envia(emv_oper op, byte[] apdu) {
        byte[] r = new byte[258];
        int n = op.emv_icc_rw(apdu.length, apdu, r.length, r, 0);
        if (n < 2 || r[n - 2] != (byte) 0x90 || r[n - 1] != 0) return null;
        return Arrays.copyOf(r, n - 2);
    }

    /** A card's answer, BER-TLV, read into a map (a constructed template's elements too). */
    private static Map<Integer, byte[]> le(byte[] b) {
        Map<Integer, byte[]> t = new LinkedHashMap<>();
        le(b, 0, b.length, t, null);
        return t;
    }

    /**
     * Reads BER-TLV data into the map (a constructed template's elements too); given a list, the PPSE's directory
     * entries (61 templates) instead, each read into its own map, in the card's order.
     */
    private static void le(byte[] b, int de, int ate, Map<Integer, byte[]> t, List<Map<Integer, byte[]>> entradas) {
        int i = de;
        while (i < ate) {
            if (b[i] == 0 || b[i] == (byte) 0xFF) {
                i++;
                continue;
            }
            boolean construido = (b[i] & 0x20) != 0;
            int tag = b[i++] & 0xFF;
            if ((tag & 0x1F) == 0x1F) {
                do {
                    tag = tag << 8 | (b[i] & 0xFF);
                } while ((b[i++] & 0x80) != 0);
            }
            int len = b[i++] & 0xFF;
            if (len > 0x80) {
                int k = len & 0x7F;
                len = 0;
                while (k-- > 0) len = len << 8 | (b[i++] & 0xFF);
            }
            if (i + len > ate) return;
            if (entradas != null && tag == 0x61) {
                Map<Integer, byte[]> e = new LinkedHashMap<>();
                le(b, i, i + len, e, null);
                entradas.add(e);
            } else if (construido) {
                le(b, i, i + len, t, entradas);
            } else if (entradas == null) {
                t.put(tag, Arrays.copyOfRange(b, i, i + len));
            }
            i += len;
        }
    }
}
