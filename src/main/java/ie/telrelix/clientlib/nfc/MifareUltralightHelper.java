package ie.telrelix.clientlib.nfc;

import android.nfc.Tag;
import android.nfc.tech.MifareUltralight;
import android.util.Log;

import ie.telrelix.common.HexHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class MifareUltralightHelper extends MifareTechnology
{
    private static final String TAG = MifareUltralightHelper.class.getSimpleName();

    /**
     * Bytes returned by one readPages call, which is four 4-byte pages.
     */
    public static final int BLOCK_SIZE = 16;
    /**
     * Shared by all callers and cleared at the start of each dump.
     */
    public static ArrayList<MifareUltraLightSector> sectors = new ArrayList<>();

    private MifareUltralightHelper() {
        super();
    }

    /**
     * Dump user memory for MifareUltralight TAG technology
     * Must have the following permission to use !!!!!!!!!!!!!!!!!
     *
     * <uses-permission android:name="android.permission.NFC"></uses-permission>
     * <uses-feature android:name="android.hardware.nfc" android:required="true" />
     */
    @Override
    public boolean dumpUserMemory(Tag tag) {
        // Implements an interface to the MIFARE Ultralight contactless cards. (See TAG_TECH_MIFARE_ULTRALIGHT.)
        MifareUltralight cardAgent = MifareUltralight.get(tag);

        sectors.clear();
        try{
            //get access to the card
            cardAgent.connect();
            Log.d(TAG,"Mifare Ultralight info:");
            Log.d(TAG,"\tTag ID: " + HexHelper.toHex(cardAgent.getTag().getId()));
            Log.d(TAG,"\t Card Type: " + cardAgent.getType());
            Log.d(TAG,"\tMaxTransceiveLength: " + cardAgent.getMaxTransceiveLength());
            // read pages 4 ~ 19, four pages per sector
            Log.d(TAG,"Reading sectors:");
            // Each i gives four pages starting at i * 4. For example, i = 2 covers pages 8 to 11.
            for(int i = 1; i < 5; i++) {
                MifareUltraLightSector sector = new MifareUltraLightSector();

                int block1 = 0 + (i * 4);
                int block2 = 0 + (i * 4) + 1;
                int block3 = 0 + (i * 4) + 2;
                int block4 = 0 + (i * 4) + 3;

                Log.d(TAG, "Page " + block1 + " to " + (((i + 1) * 4) - 1));

                // readPages returns four pages; keep only the first one (4 bytes, 8 hex chars)
                sector.pagevalue1 = HexHelper.toHex(cardAgent.readPages(block1)).substring(0, 8);
                // Each page is read with its own call, so every call fetches 16 bytes and keeps
                // the first 4.
                sector.pagevalue2 = HexHelper.toHex(cardAgent.readPages(block2)).substring(0, 8);
                sector.pagevalue3 = HexHelper.toHex(cardAgent.readPages(block3)).substring(0, 8);
                sector.pagevalue4 = HexHelper.toHex(cardAgent.readPages(block4)).substring(0, 8);

                sector.block1 = block1;
                sector.block2 = block2;
                sector.block3 = block3;
                sector.block4 = block4;

                sectors.add(sector);
            }

            // A close failure in finally returns false and overrides this true. A read failure
            // part way leaves the earlier sectors in the list.
            return true;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            try {
                cardAgent.close();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Reads pages 4 to 15 as 48 bytes. Any I/O error returns null, not a partly filled array.
     */
    public static byte[] readTag(Tag tag) {
        MifareUltralight ultralight = MifareUltralight.get(tag);

        byte[] payload = null;

        if (tag != null) { // Make sure tag is valid
            payload = new byte[48]; // pages 4 to 15
            try {
                ultralight.connect();
                for (int kBlock = 0; kBlock < 3; kBlock++) {
                    // kBlock 0, 1 and 2 read pages 4, 8 and 12, landing at offsets 0, 16 and 32.
                    byte[] output = ultralight.readPages(kBlock * 4 + 4); //just jump 4 pages, 1 sector (4 blocks).
                    System.arraycopy(output, 0, payload,
                            kBlock * BLOCK_SIZE, BLOCK_SIZE);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "IOException while reading from Ultralight card...", e);
                payload = null;
            } finally {
                try {
                    if (ultralight != null) {
                        ultralight.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(TAG, "Error closing tag...", e);
                }
            }
        }
        return payload;
    }

    /**
     * Writes 48 bytes to pages 4 to 15. Shorter data is zero-padded and longer data is cut at 48
     * bytes. Null data returns false without touching the tag.
     */
    public static boolean writeTag(Tag tag, byte[] howManyBlocksTotal)
    {
        boolean success = false;

        if ( howManyBlocksTotal != null )
        {
            MifareUltralight ultralight = MifareUltralight.get(tag);

            byte[] tempData = new byte[48]; // pages 4 to 15
            tempData = Arrays.copyOf (howManyBlocksTotal, tempData.length);

            try
            {
                ultralight.connect();

                // The last page, b = 15, takes bytes 44 to 47, the final four of the buffer.
                for (int b = 4; b <= 15; b++)
                {
                    // each page holds 4 bytes; page 4 takes the first 4 bytes of the data
                    byte[] tmpData = Arrays.copyOfRange(tempData, (b - 4) * 4, (b - 4) * 4 + 4);
                    ultralight.writePage(b, tmpData);
                }

                // Reached only when all twelve pages were written. An earlier failure can leave
                // some pages already changed on the tag.
                success = true;

            }
            catch (IOException e)
            {
                Log.e(TAG, "IOException while writing to Ultralight...", e);
            }
            finally
            {
                try {
                    ultralight.close();
                } catch (IOException e) {
                    Log.e(TAG, "IOException while closing Ultralight...", e);
                    // Returning here discards a success already recorded.
                    return false;
                }
            }
        }

        return success;
    }
}
