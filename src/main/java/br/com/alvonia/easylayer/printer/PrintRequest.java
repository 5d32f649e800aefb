/*
 * Carries one queued print job: a Type tag naming the kind of content, a configuration and data
 * held as plain Objects, a ready flag and a numeric id. Constructors that omit configuration or
 * data leave them null. The id stays 0 unless the five-argument constructor or setId supplies one.
 * The ready flag is fixed at construction, since no setter changes it.
 */
package br.com.alvonia.easylayer.printer;

final class PrintRequest {
    private Type type;
    private Object configuration;
    private Object data;
    /**
     * Written only by the constructors.
     */
    private boolean isReadyToPrint;
    private int id;

    public PrintRequest(Type type, Object data, boolean isReadyToPrint) {
        this.type = type;
        this.data = data;
        this.isReadyToPrint = isReadyToPrint;
    }

    PrintRequest(Type type, boolean isReadyToPrint) {
        this.type = type;
        this.isReadyToPrint = isReadyToPrint;
    }

    PrintRequest(Type type, Object configuration, Object data, boolean isReadyToPrint) {
        this.type = type;
        this.configuration = configuration;
        this.data = data;
        this.isReadyToPrint = isReadyToPrint;
    }

    PrintRequest(int id, Type type, Object configuration, Object data, boolean isReadyToPrint) {
        this.id = id;
        this.type = type;
        this.configuration = configuration;
        this.data = data;
        this.isReadyToPrint = isReadyToPrint;
    }

    boolean isReadyToPrint() {
        return isReadyToPrint;
    }

    public Object getConfiguration() {
        return configuration;
    }

    public Object getData() {
        return data;
    }

    public int getId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    public void setConfiguration(Object configuration) {
        this.configuration = configuration;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * Content kinds a request can be tagged with; nothing in this class ties a type to a
     * particular configuration or data class.
     */
    public enum Type {
        TEXT, IMAGE, BARCODE, HTML, TABLE, XML, SCROLL, CUT
    }
}
