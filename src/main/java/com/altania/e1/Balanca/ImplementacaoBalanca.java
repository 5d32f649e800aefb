package com.altania.e1.Balanca;

/**
 * Operação da balança: modelo e protocolo configurados, conexão (Comm) e leituras.
 * <p>
 * Os quadros de comando dos modelos (peso, preço, tara, total, tarar, zerar, display) não estão
 * nesta biblioteca: com a balança conectada essas funções retornam -9999 (não implementado) ou
 * "", e DirectIO envia à balança os quadros do aplicativo.
 * <p>
 * Retornos: 0 > sucesso; -2 > parâmetro inválido; -4 > sem conexão; -9999 > não implementado;
 * demais valores > retorno da conexão.
 */
final class ImplementacaoBalanca {

    private final Comm comm = new Comm();
    private final Balanca balanca = new Balanca();
    private Balanca.ProtocoloComunicacao protocolo = Balanca.ProtocoloComunicacao.SemProtocolo;

    int obterModeloBalanca() {
        return balanca.getId().valor;
    }

    int configurarModeloBalanca(int modelo) {
        for (Balanca.ModeloBalanca m : Balanca.ModeloBalanca.values()) {
            if (m.valor == modelo) {
                balanca.setId(m);
                balanca.setModelo(m == Balanca.ModeloBalanca.SemBalanca ? "" : m.name());
                return 0;
            }
        }
        return -2;
    }

    int obterProtocoloComunicacao() {
        return protocolo.valor;
    }

    int configurarProtocoloComunicacao(int valor) {
        for (Balanca.ProtocoloComunicacao p : Balanca.ProtocoloComunicacao.values()) {
            if (p.valor == valor) {
                protocolo = p;
                return 0;
            }
        }
        return -2;
    }

    int abrir(int baudrate, int length, char parity, int stopbits) {
        return comm.abrir(baudrate, length, parity, stopbits);
    }

    int directIO(byte[] envio, int qtdEnvio, byte[] retorno, int qtdRetorno, boolean bloqueante) {
        return comm.directIO(envio, qtdEnvio, retorno, qtdRetorno, bloqueante);
    }

    int fechar() {
        return comm.fechar();
    }

    int obterTipoConexao() {
        return comm.getTipoConexao().valor;
    }

    String lerPeso(int unidade) {
        return "";
    }

    String lerPreco(int precoUnitario) {
        return "";
    }

    String lerTara() {
        return "";
    }

    String lerTotal(double ajuste) {
        return "";
    }

    int tararBalanca() {
        return comandoModelo();
    }

    int zerarBalanca() {
        return comandoModelo();
    }

    int ligarDesligarDisplay() {
        return comandoModelo();
    }

    /** Comando que depende dos quadros do modelo: sem conexão -4, senão não implementado. */
    private int comandoModelo() {
        return (comm.getTipoConexao() == Comm.TipoConexao.SemConexao) ? -4 : -9999;
    }

    int getContinuousReadTime() {
        return comm.getContinuousReadTime();
    }

    void setContinuousReadTime(int milisegundos) {
        comm.setContinuousReadTime(milisegundos);
    }
}
