/*
 * Pairs an operation with the field type and the prebuilt integration error used when a partial or
 * balance-based payment is not authorized. getEnumByKey picks the entry for an operation, and the
 * getters expose the three values held by each constant.
 */
package br.com.minonia.model.constants;

import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;

import java.util.Arrays;

public enum  MensagensPagamentoParcial {
  /**
   * The CodigoErroIntegracao is created once when the enum loads, so getCodigoErroIntegracao
   * returns that same object to every caller.
   */
  FULL_CONTROL(OperationEnum.OP_FUEL_CONTROL, ConstantesApiAc.CAP_QUESTIONA_PAGAMENTO_VALOR_PARCIAL,
      new CodigoErroIntegracao(CodigoErroIntegracaoEnum.PAGAMENTO_PARCIAL_NAO_AUTORIZADO, "PAGAMENTO PARCIAL DO VALOR DA TRANSACAO NAO AUTORIZADO") ),
  DEFAULT(OperationEnum.OP_INEXISTENTE, ConstantesApiAc.CAP_QUESTIONAMENTO_SALDO,
      new CodigoErroIntegracao(CodigoErroIntegracaoEnum.PAGAMENTO_COM_SALDO_NAO_AUTORIZADO, "PAGAMENTO COM SALDO NAO AUTORIZADO"))
  ;

  private final OperationEnum operation;
  private final ConstantesApiAc.TipoCampo tipoCampo;
  private final CodigoErroIntegracao codigoErroIntegracao;

  MensagensPagamentoParcial(OperationEnum operation, ConstantesApiAc.TipoCampo tipoCampo,
      CodigoErroIntegracao codigoErroIntegracao) {
    this.operation = operation;
    this.tipoCampo = tipoCampo;
    this.codigoErroIntegracao = codigoErroIntegracao;
  }

  /**
   * Compares operations by identity and returns the first match in declaration order; for example,
   * OP_FUEL_CONTROL gives FULL_CONTROL, while any other operation or null gives DEFAULT.
   */
  public static MensagensPagamentoParcial getEnumByKey (OperationEnum oe) {
    return Arrays.stream(values())
        .filter(e -> e.getOperation() == oe)
        .findFirst()
        .orElse(DEFAULT);
  }

  public CodigoErroIntegracao getCodigoErroIntegracao() {
    return codigoErroIntegracao;
  }

  public OperationEnum getOperation() {
    return operation;
  }

  public ConstantesApiAc.TipoCampo getTipoCampo() {
    return tipoCampo;
  }
}
