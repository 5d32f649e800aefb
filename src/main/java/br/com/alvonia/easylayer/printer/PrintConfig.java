package br.com.alvonia.easylayer.printer;

/**
 * Width, height and alignment of printed content; alignment defaults to LEFT.
 */
public class PrintConfig {
    /**
     * The only way to keep width and height at 0, since both setters reject values below 1.
     */
    public PrintConfig(){}

    public PrintConfig(int width) throws PrinterException {
        setWidth(width);
    }

    public PrintConfig(int width, int height) throws PrinterException {
        setWidth(width);
        setHeight(height);
    }

    public PrintConfig(int width, int height, Alignment alignment) throws PrinterException {
        setWidth(width);
        setHeight(height);

        this.alignment = alignment;
    }

    public PrintConfig(int width, Alignment alignment) throws PrinterException {
        setWidth(width);
        this.alignment = alignment;
    }

    private int width = 0;
    private int height = 0;
    private Alignment alignment = Alignment.LEFT;

    /**
     * Sets the width of the content to be printed.
     * Default value is 0 (zero), which is zero width.
     *
     * @param width The width of the content, in pixels
     * @throws PrinterException Width can't be equal or lower than zero.
     */
    public void setWidth(int width) throws PrinterException {
        // Zero and negative widths are rejected and the previous value is kept.
        if (width <= 0) {
            throw new PrinterException("Tamanho de largura inválido.");
        }
        this.width = width;
    }

    /**
     *
     * Sets the height of the content to be printed
     * Default value is 0 (zero), which is zero height.
     *
     * @param height The height of the content, in pixels
     * @throws PrinterException Height value can't be equal or less than zero.
     */
    public void setHeight(int height) throws PrinterException {
        // Zero and negative heights are rejected and the previous value is kept.
        if (height <= 0) {
            throw new PrinterException("Tamanho de altura inválido.");
        }

        this.height = height;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
    }
}
