package org.ndeftools;

import android.nfc.NdefRecord;

/**
 * Stand-in for NDEF Tools' Record, which no registry serves: one record of a {@link Message},
 * turned into and made from the platform's NdefRecord.
 */
public abstract class Record {

    /** The platform record holding this record's type, id and payload. */
    public abstract NdefRecord getNdefRecord();

    /** A {@link MimeRecord} for a MIME record, an {@link UnsupportedRecord} for any other. */
    public static Record parse(NdefRecord ndefRecord) {
        if (ndefRecord.getTnf() == NdefRecord.TNF_MIME_MEDIA) {
            return new MimeRecord(ndefRecord);
        }
        return new UnsupportedRecord(ndefRecord);
    }
}
