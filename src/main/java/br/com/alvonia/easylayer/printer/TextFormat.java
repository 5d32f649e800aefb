package br.com.alvonia.easylayer.printer;

/**
 * Classe utilizada para formatações de strings durante a impressão.
 */
public class TextFormat {
    /**
     * The fields are boxed types, so the six-argument constructor can store null; callers that
     * unbox them would then throw.
     */
    private Boolean bold = false;
    private Boolean italic = false;
    private Boolean underscore = false;
    private Integer fontSize = 20;
    private Integer lineSpacing = 0;
    private Alignment alignment = Alignment.LEFT;

    /**
     * Contrutor padrão.
     */
    public TextFormat() {
    }

    /**
     * Contrutor.
     *
     * @param bold        Fonte em negrito.
     * @param italic      Fonte em itálico.
     * @param underscore  Sublinhado.
     * @param fontSize    Tamanho da fonte.
     * @param lineSpacing Espaçamento entre linhas.
     * @param alignment   Alinhamento do texto.
     */
    public TextFormat(Boolean bold, Boolean italic, Boolean underscore, Integer fontSize, Integer lineSpacing, Alignment alignment) {
        this.bold = bold;
        this.italic = italic;
        this.underscore = underscore;
        this.fontSize = fontSize;
        this.lineSpacing = lineSpacing;
        this.alignment = alignment;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public Boolean getBold() {
        return bold;
    }

    public Integer getFontSize() {
        return fontSize;
    }

    public Boolean getItalic() {
        return italic;
    }

    public Integer getLineSpacing() {
        return lineSpacing;
    }

    public Boolean getUnderscore() {
        return underscore;
    }

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
    }

    public void setBold(Boolean bold) {
        this.bold = bold;
    }

    public void setItalic(Boolean italic) {
        this.italic = italic;
    }

    public void setLineSpacing(Integer lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setUnderscore(Boolean underscore) {
        this.underscore = underscore;
    }

    /**
     * A size of zero or less raises PrinterException and keeps the previous value. A null argument
     * throws NullPointerException when it is unboxed.
     */
    public void setFontSize(Integer fontSize) throws PrinterException {
        if (fontSize <= 0) {
            throw new PrinterException("Tamanho de fonte inválido.");
        }
        this.fontSize = fontSize;
    }
}
