/*
 * Holds a private static authorization flag, initially false, that is read through isAutServico.
 */
package com.altania.e1.Servico;

/**
 * Autorização de uso da conexão por serviço. Sem autorização, a conexão do tipo serviço é recusada.
 */
public class ServicoE1
{
    private static boolean autServico = false;

    public static boolean isAutServico()
    {
        return autServico;
    }
}
