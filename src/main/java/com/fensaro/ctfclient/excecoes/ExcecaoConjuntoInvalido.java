package com.fensaro.ctfclient.excecoes;

/**
 * Classe para erros que envolvam valores invalidos. Deve ser sempre utilizado
 * com um codigo do ctf-sys.
 */
public class ExcecaoConjuntoInvalido extends ExcecaoApiAc 
{
    private static final long serialVersionUID = 1L;

    public ExcecaoConjuntoInvalido() 
    {
        super("TG23");
    }

    public ExcecaoConjuntoInvalido(String codigo) 
    {
        super(codigo);
    }
    
}
