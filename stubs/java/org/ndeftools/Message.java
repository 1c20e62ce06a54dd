package org.ndeftools;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;

import java.util.ArrayList;

/**
 * Stand-in for NDEF Tools' Message, which no registry serves: the records of an NDEF message as
 * a list, turned into the platform's NdefMessage.
 */
public class Message extends ArrayList<Record> {

    public Message() {
    }

    /** The records as a platform message. */
    public NdefMessage getNdefMessage() {
        NdefRecord[] ndefRecords = new NdefRecord[size()];
        for (int i = 0; i < ndefRecords.length; i++) {
            ndefRecords[i] = get(i).getNdefRecord();
        }
        return new NdefMessage(ndefRecords);
    }
}
