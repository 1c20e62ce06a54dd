package ie.telrelix.clientlib.nfc;

import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.util.Log;

import ie.telrelix.clientlib.enums.NfcOperationResult;
import ie.telrelix.common.HexHelper;

import java.io.IOException;
import java.util.ArrayList;

import org.ndeftools.Message;

/**
 * Definition in order to ease working with the MifareClassic API from Android
 * */
public class MifareClassicHelper extends MifareTechnology {
    private static final String TAG = MifareClassicHelper.class.getSimpleName();
    /**
     * Shared by all callers and cleared at the start of each dump. It holds only the sectors that
     * authenticated.
     */
    public static ArrayList<MifareClassicSector> sectors = new ArrayList<>();

    private MifareClassicHelper() {
        super();
    }

    @Override
    public boolean dumpUserMemory(Tag tag) {
        MifareClassic mfc = MifareClassic.get(tag);
        sectors.clear();

        try {
            mfc.connect();

            Log.d(TAG, "Mifare Classic 1K info:");
            Log.d(TAG, "\tSerial Number: " + HexHelper.toHex(mfc.getTag().getId()));
            Log.d(TAG, "\tSize: " + mfc.getSize());
            Log.d(TAG, "\t Card Type: " + mfc.getType());
            Log.d(TAG, "\tBlock Count: " + mfc.getBlockCount());
            Log.d(TAG, "\tMaxTransceiveLength: " + mfc.getMaxTransceiveLength());
            Log.d(TAG, "\tSectorCount: " + mfc.getSectorCount());

            Log.d(TAG, "Reading sectors:");
            for(int j = 0;j < mfc.getSectorCount();j++) {
                MifareClassicSector sector = new MifareClassicSector();

                // Check if this sector is authenticated
                boolean auth = false;

                // Each sector tries key A with three well-known keys in turn. A sector that none
                // of them opens is skipped and never added to sectors.
                auth = mfc.authenticateSectorWithKeyA(j, MifareClassic.KEY_MIFARE_APPLICATION_DIRECTORY);
                if(auth) {
                    Log.d(TAG, "Authorized sector " + j + " with MAD key");
                    sector.Header = j;
                } else {
                    auth = mfc.authenticateSectorWithKeyA(j, MifareClassic.KEY_DEFAULT);
                    if (auth) {
                        sector.Header = j;
                        Log.d(TAG, "Authorization granted to sector " + j + " with DEFAULT key");
                    } else {
                        auth = mfc.authenticateSectorWithKeyA(j, MifareClassic.KEY_NFC_FORUM);
                        if (auth) {
                            sector.Header = j;
                            Log.d(TAG, "Authorization granted to sector " + j + " with NFC_FORUM key");
                        } else {
                            Log.d(TAG, "Authorization denied to sector " + j);
                            continue;
                        }
                    }

                }

                // Only the first four blocks of a sector are stored. Any further blocks are only
                // logged. blockIndex is absolute, and j * 4 + i matches it only while every
                // earlier sector has four blocks.
                for(int i = 0;i < mfc.getBlockCountInSector(j);i++) {
                    int blockIndex = mfc.sectorToBlock(j) + i;

                    byte[] data;
                    String value;

                    // A failed block read is logged and leaves that block's fields at their
                    // defaults. The sector is still added.
                    try {
                        data = mfc.readBlock(blockIndex);
                        value = HexHelper.toHex(data);

                        switch(i) {
                            case 0:
                                sector.Block1Value = value;
                                sector.block1 = (j * 4) + i;
                                break;
                            case 1:
                                sector.Block2Value = value;
                                sector.block2 = (j * 4) + i;
                                break;
                            case 2:
                                sector.Block3Value = value;
                                sector.block3 = (j * 4) + i;
                                break;
                            case 3:
                                sector.Block4Value = value;
                                sector.block4 = (j * 4) + i;
                                break;
                        }

                        Log.d(TAG, "Block " + blockIndex + " data: " + value);
                    } catch(IOException e) {
                        Log.d(TAG, "Block " + blockIndex + " data: " + e.getMessage());
                    }
                }

                sectors.add(sector);
            }


        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                mfc.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // True only when exactly 16 sectors authenticated. A failed connect leaves the list empty
        // and gives false.
        return sectors.size() == 16;
    }

    public static byte[] readTag(Tag tag) {
        return new byte[0];
    }

    /**
     * Writes the bytes as text in an NDEF MIME message. Returns false for null data or any result
     * other than SUCCESS. The bytes are decoded with the platform default charset.
     */
    public static boolean writeTag(Tag expectedTag, byte[] data) {
        boolean success = false;

        if (data != null) {
            String textOnCard = new String(data);
            Message updateMessage = NdefMessageHelper.createMimeMessage(textOnCard);

            NdefMessage ndefMessage = updateMessage.getNdefMessage();

            NfcOperationResult writeResult = NdefMessageHelper.writeNdefMessage(ndefMessage, expectedTag);

            if ( writeResult == NfcOperationResult.SUCCESS ) {
                success = true;
            }
        }
        return success;
    }
}
