package com.alnolix.lar.larlib.format;

import com.alnolix.lar.larlib.format.body.bc.DataNumber;

import java.util.ArrayList;
import java.util.List;

/** A count followed by that many entries of one layout. */
public class RepeatedField extends FormatField {
    private final DataNumber count;
    private final FormatField entry;
    private final List<FormatField> entries = new ArrayList<>();

    public RepeatedField(DataNumber count, FormatField entry) {
        this.count = count;
        this.entry = entry;
    }

    public List<FormatField> getFields() {
        return entries;
    }

    @Override
    protected int parse(String input, int pos) {
        entries.clear();
        if (pos >= input.length()) {
            return pos;
        }
        count.putString(take(input, pos, count.size()));
        pos += count.size();
        for (int i = count.getInt(); i > 0; i--) {
            FormatField f = entry.copy();
            pos = f.parse(input, pos);
            entries.add(f);
        }
        return pos;
    }

    @Override
    protected void write(StringBuilder out) {
        out.append(zeros(entries.size(), count.size()));
        for (FormatField f : entries) {
            f.write(out);
        }
    }

    @Override
    protected FormatField copy() {
        return new RepeatedField((DataNumber) count.copy(), entry.copy());
    }
}
