package com.alnolix.lar.larlib.format.function;

import com.alnolix.lar.larlib.format.body.DataString;

/** Pads a value on the left to its full size. */
public class FunctionPad {
    private final char pad;

    private FunctionPad(char pad) {
        this.pad = pad;
    }

    public static FunctionPad pad(char pad) {
        return new FunctionPad(pad);
    }

    public void exec(DataString data) {
        StringBuilder b = new StringBuilder();
        for (int i = data.getString().length(); i < data.size(); i++) {
            b.append(pad);
        }
        data.putString(b + data.getString());
    }
}
