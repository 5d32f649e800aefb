/*
 * Reads a field whose layout depends on data met in the input. parse reads the selector, asks the
 * Builder for the rest, which can look at the selector's value through the BuilderField it is
 * given, and reads the built layout. write writes the selector and the built layout in turn.
 */
package com.alnolix.lar.larlib.format;

import java.util.ArrayList;
import java.util.List;

/** A selector field followed by the layout a Builder picks from the selector's value. */
public class BuilderField extends FormatField {

    public interface Builder {
        FormatField build(BuilderField builderField);
    }

    private final Builder builder;
    private final FormatField selector;
    private final List<FormatField> fields = new ArrayList<>();

    public BuilderField(Builder builder, FormatField selector) {
        this.builder = builder;
        this.selector = selector;
        fields.add(selector);
    }

    /** The selector, then (once read) the built layout. */
    public List<FormatField> getFields() {
        return fields;
    }

    @Override
    protected int parse(String input, int pos) {
        // The layout from an earlier read is dropped, so reading again does not pile up layouts.
        fields.subList(1, fields.size()).clear();
        pos = selector.parse(input, pos);
        // The selector is read before the builder is called, so the builder can choose by its
        // value.
        FormatField built = builder.build(this);
        fields.add(built);
        return built.parse(input, pos);
    }

    @Override
    protected void write(StringBuilder out) {
        for (FormatField f : fields) {
            f.write(out);
        }
    }

    @Override
    protected FormatField copy() {
        // The copy holds only a fresh selector. Its layout is made on its next read, and until
        // then write outputs only the selector.
        return new BuilderField(builder, selector.copy());
    }
}
