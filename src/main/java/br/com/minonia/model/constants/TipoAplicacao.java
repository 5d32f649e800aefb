/*
 * Constants holding a numeric id and, for all but QUALQUER, a two-digit string code.
 */
package br.com.minonia.model.constants;

public enum  TipoAplicacao {

    CREDITO(1),
    DEBITO(2),
    QUALQUER(99);

    private int id;
    private String code;

    TipoAplicacao(int id) {
        this.id = id;
        // The code is zero-padded to two digits, so 1 becomes "01"; QUALQUER (99) never gets a
        // code, so its getCode returns null.
        if (id != 99) {
            this.code = String.format("%02d", id);
        }
    }

    public String getCode() {
        return this.code;
    }

    public int getId() {
        return this.id;
    }
}
