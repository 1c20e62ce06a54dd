package org.ndeftools;

import android.nfc.NdefRecord;

/**
 * Stand-in for NDEF Tools' UnsupportedRecord, which no registry serves: a record of a kind this
 * stand-in has no class for, kept as the platform record it was read from.
 */
public class UnsupportedRecord extends Record {

    private final NdefRecord ndefRecord;

    public UnsupportedRecord(NdefRecord ndefRecord) {
        this.ndefRecord = ndefRecord;
    }

    @Override
    public NdefRecord getNdefRecord() {
        return ndefRecord;
    }
}
