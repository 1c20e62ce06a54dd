package org.ndeftools;

import android.nfc.NdefRecord;

/**
 * Stand-in for NDEF Tools' Record, which no registry serves: one record of a {@link Message},
 * turned into the platform's NdefRecord.
 */
public abstract class Record {

    /** The platform record holding this record's type, id and payload. */
    public abstract NdefRecord getNdefRecord();
}
