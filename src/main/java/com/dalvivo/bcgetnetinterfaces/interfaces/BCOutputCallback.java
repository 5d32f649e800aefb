package com.dalvivo.bcgetnetinterfaces.interfaces;

import com.dalvivo.bcgetnetinterfaces.response.BCResponse;

/**
 * Interface para inicializar o callback e ser usada para atualizar o ouptut, mostrando ao usuário a mensagem correta
 */
public interface BCOutputCallback {

    /**
     *  Método que implementara o BCResponse, retornando o comando, output e resultCode
     *  @param data BCResponse contendo o output, command e resultCode
     */
    void onResult(BCResponse data);

}
