package com.alnolix.lar.larlib.format;

import com.alnolix.lar.larlib.format.body.bc.DataNumber;

/** A whole input made of a count and that many entries (the table records of a table load). */
public class RepeatedFormat extends RepeatedField {

    public RepeatedFormat(DataNumber count, FormatField entry) {
        super(count, entry);
    }
}
