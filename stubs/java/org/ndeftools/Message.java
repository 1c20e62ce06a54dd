package org.ndeftools;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;

import java.util.ArrayList;

/**
 * Stand-in for NDEF Tools' Message, which no registry serves: the records of an NDEF message as
 * a list, made from and turned into the platform's NdefMessage.
 */
public class Message extends ArrayList<Record> {

    public Message() {
    }

    /** The records of the message; empty records (TNF_EMPTY) carry nothing and are left out. */
    public Message(NdefMessage ndefMessage) {
        for (NdefRecord ndefRecord : ndefMessage.getRecords()) {
            if (ndefRecord.getTnf() != NdefRecord.TNF_EMPTY) {
                add(Record.parse(ndefRecord));
            }
        }
    }

    /**
     * The records as a platform message. A message needs at least one record, so an empty list
     * becomes a message holding one empty record, as an empty NDEF message is written to a tag.
     */
    public NdefMessage getNdefMessage() {
        if (isEmpty()) {
            return new NdefMessage(new NdefRecord[] {new NdefRecord(NdefRecord.TNF_EMPTY, null, null, null)});
        }
        NdefRecord[] ndefRecords = new NdefRecord[size()];
        for (int i = 0; i < ndefRecords.length; i++) {
            ndefRecords[i] = get(i).getNdefRecord();
        }
        return new NdefMessage(ndefRecords);
    }
}
