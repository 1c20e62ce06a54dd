package org.ndeftools;

import android.nfc.NdefRecord;

import java.nio.charset.Charset;

/**
 * Stand-in for NDEF Tools' MimeRecord, which no registry serves: a MIME record (TNF_MIME_MEDIA),
 * whose type is a MIME type such as "application/json" and whose payload is the data.
 */
public class MimeRecord extends Record {

    private static final Charset US_ASCII = Charset.forName("US-ASCII");

    private final String mimeType;
    private final byte[] data;

    public MimeRecord(String mimeType, byte[] data) {
        this.mimeType = mimeType;
        this.data = data;
    }

    @Override
    public NdefRecord getNdefRecord() {
        return new NdefRecord(NdefRecord.TNF_MIME_MEDIA, mimeType.getBytes(US_ASCII), new byte[0], data);
    }
}
