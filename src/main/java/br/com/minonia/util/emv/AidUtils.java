package br.com.minonia.util.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.model.Aid;
import com.fensaro.ctfclient.apitef.model.IdRedeIndiceTabela;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AidUtils {

  /** The logger instance **/
  private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

  /**
   * A partir da lista de AIDs passada como parâmetro verifica se não há conflitos de ID Rede + Índice de Tabela. Conflitos
   * ocorrem quando um mesmo IR+IT é usado em duas AIDs diferentes.
   * 
   * @param listAID Lista de AIDs contendo IR+IT.
   * @return Boolean indicando se há conflito de IR+IT na lista informada. True se há conflito, False caso contrário.
   */
  public static boolean hasIdRedeIndConflicts(List<IdRedeIndiceTabela> listAID) {
    // Returns true if any network ID plus index key repeats. The loop keeps scanning, so every
    // duplicate gets logged.
    logger.debug("hasIdRedeIndConflicts - inicio - com parametro listAID={}", listAID);
    boolean result = false;

    // A null or empty list counts as having no conflicts.
    if (listAID != null && listAID.size() != 0) {
      Set<String> irIt = new HashSet<String>();

      for (IdRedeIndiceTabela aid : listAID) {

        // The key concatenates the two values without a separator, so distinct pairs whose strings
        // join the same way, such as "1"+"23" and "12"+"3", collide.
        if (!irIt.add(String.format("%s%s", aid.getIdRede(), aid.getIndice()))) {
          logger.warn("Conflito na Lista de AIDs: Rede: {} | Indice: {}", aid.getIdRede(), aid.getIndice());
          result = true;
        }

      }
      logger.debug("hasIdRedeIndConflicts - fim - result={}", result);
      return result;
    }

    logger.warn("Lista de AIDs nula ou vazia.");
    return false;

  }

  /**
   * Verifica se uma AID é candidata ao processamento de transações contactless comparando seu limite com um determinado valor.
   * Aplicações de cartão ou mobile contactless possuem valores limites de processamento (Limite Contactless ou Limite Mobile).
   * Se o valor da transação for menor ou igual a um desses limites, ela é apta ao processamento contactless.
   * 
   * @param aid AID a ser checada
   * @param amount valor utilizado na verificação.
   * @return TRUE se a AID está apta ao processamento de transações contactless para o valor informado, FALSE caso contrário.
   */
  public static boolean isContaclessOkForAmount(Aid aid, BigDecimal amount) {
    // Throws NullPointerException if either limit or the amount is null. Meeting only the mobile
    // limit is enough to qualify.
    return (aid != null && aid.isContactless()
        && (aid.getLimiteTransacionalContactless().compareTo(amount) >= 0
            || aid.getLimiteTransacionalContactlessMobile().compareTo(amount) >= 0));
  }

  /**
   * Formata uma lista de AIDs como String para ser usada na entrada para a API TEF.
   * 
   * @param listAID lista de AIDs contendo IR+IT.
   * @return uma lista de AIDs serializada no formato <b>TTRRII</b>.
   */
  public static String formatIdRedeIndTabListAsString(List<IdRedeIndiceTabela> listAID) {
    // A null list serializes as the count "00" with no entries.
    int size = listAID != null ? listAID.size() : 0;

    logger.debug("formatIdRedeIndTabListAsString: listAID={}", listAID);

    // The count is padded to two digits with '0', so a list of 3 starts with "03". Counts above 99
    // are not cut down here.
    StringBuilder retorno = new StringBuilder(StringUtil.completaString("" + size, 2, '0', StringUtil.COMPLETAR_ESQUERDA));

    if (size > 0) {
      for (IdRedeIndiceTabela aid : listAID) {
        retorno.append(StringUtil.completaString(aid.getIdRede(), 2, '0', StringUtil.COMPLETAR_ESQUERDA));
        retorno.append(StringUtil.completaString(aid.getIndice(), 2, '0', StringUtil.COMPLETAR_ESQUERDA));
      }
    }
    logger.debug("formatIdRedeIndTabListAsString: retorno={}", retorno);
    return retorno.toString();
  }

}
