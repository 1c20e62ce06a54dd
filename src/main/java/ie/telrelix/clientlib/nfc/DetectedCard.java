package ie.telrelix.clientlib.nfc;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;

public class DetectedCard {

    public enum Action {
        NDEF_DISCOVERED, TECH_SUPPORTED, UNSUPPORTED
    }

    private Action mAction;
    private Tag mTag;
    private Intent mIntent;
    private byte[] mPayload;
    private String mTagNumber;
    private String[] mTechList;
    private MifareClassic mMifareClassic;
    private MifareUltralight mMifareUltralight;

    public DetectedCard(Tag tag) {
        mTag = tag;
        mTechList = tag.getTechList();

        // Only the first Mifare technology found in the tech list is kept, so at most one of the
        // two handles is ever set.
        for (int i = 0; i < mTechList.length; i++) {
            if (mTechList[i].equals(MifareClassic.class.getName())) {
                mMifareClassic = MifareClassic.get(tag);
                break;
            } else if (mTechList[i].equals(MifareUltralight.class.getName())) {
                mMifareUltralight = MifareUltralight.get(tag);
                break;
            }
        }
    }

    public byte[] getPayload() {
        return mPayload;
    }

    public void setPayload(byte[] payload) {
        mPayload = payload;
    }

    public String getTagNumber() {
        return mTagNumber;
    }

    public void setTagNumber(String tagNumber) {
        mTagNumber = tagNumber;
    }

    public Tag getTag() {
        return mTag;
    }

    public void setTag(Tag tag) {
        mTag = tag;
    }

    /**
     * Null until setAction has been called.
     */
    public Action getAction() {
        return mAction;
    }

    /**
     * Maps an NFC intent action to Action. Any other action string, tag discovered included,
     * becomes UNSUPPORTED. A null argument throws.
     */
    public void setAction(String nfcIntent) {
        if (nfcIntent.equals(NfcAdapter.ACTION_NDEF_DISCOVERED)) {
            mAction = Action.NDEF_DISCOVERED;
        } else if (nfcIntent.equals(NfcAdapter.ACTION_TECH_DISCOVERED)) {
            mAction = Action.TECH_SUPPORTED;
        } else {
            mAction = Action.UNSUPPORTED;
        }
    }

    public Intent getIntent() {
        return mIntent;
    }

    public void setIntent(Intent intent) {
        mIntent = intent;
    }

    public boolean isClassic() {
        return mMifareClassic != null;
    }

    public boolean isUltralight() {
        return mMifareUltralight != null;
    }

    /**
     * True when the constructor found neither Mifare Classic nor Mifare Ultralight in the tag's
     * tech list.
     */
    public boolean techNotSupported() {
        return !isClassic() && !isUltralight();
    }
}
