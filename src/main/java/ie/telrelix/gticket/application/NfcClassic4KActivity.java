package ie.telrelix.gticket.application;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import ie.telrelix.clientlib.nfc.DetectedCard;
import ie.telrelix.common.HexHelper;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.widgets.ToastManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Base activity for reading and writing a Classic 4K card through foreground dispatch. Subclasses
 * receive each scanned tag through onCardDetected, or null when the intent carried no tag.
 */
public abstract class NfcClassic4KActivity extends GActivity {
    // Classic 4K size data.
    public static final int BLOCK_SIZE = 16;// block size
    // Data blocks of sectors 1 to 39 without the sector trailers: (31 x 3 + 8 x 15) blocks x 16 bytes
    private static final int CLASSIC4K_USABLE_SPACE = 3408;

    /**
     * The three status strings are only compared inside onCreate's switch, so their text matters
     * only in that they must stay distinct.
     */
    private static final String TAG = NfcClassic4KActivity.class.getName();
    private static final String STATUS_NFC_OK = "NFC_OK";
    private static final String STATUS_NO_NFC = "NO_NFC";
    private static final String STATUS_NFC_DISABLED = "NFC_DISABLED";
    private NfcAdapter nfcAdapter;
    protected boolean nfcEnabled;
    private PendingIntent pendingIntent;
    private String[][] techList;
    private IntentFilter[] intentFilters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Handler handler = new Handler();

        // Check for available NFC Adapter
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // This switch repeats the adapter lookup done just above. On a device without NFC the
        // adapter is null, so that case has to return before nfcEnabled is read.
        switch (getNfcStatus(this)) {
            case STATUS_NFC_OK:
                setupNfc();
                break;
            case STATUS_NO_NFC:
                Log.d(TAG, "NFC feature not found");
                final AlertDialog alert2 = new AlertDialog.Builder(this)
                        .setTitle("No NFC Support")
                        .setMessage("Your phone does not support NFC.")
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Close the scanner activity. NFC does not work.
                                startActivity(new Intent(GApplication.getContext(), MainMenuActivity.class));
                                finish();
                                overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
                            }
                        }).create();
                alert2.show();

                // Closes the dialog after 25 seconds. Its button is the only path back to the main
                // menu, so a timed cancel leaves this activity open.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        alert2.cancel();
                    }
                }, 25 * 1000);
                // Return rather than break, because nfcAdapter is null here and the isEnabled call
                // after the switch would throw.
                return;
            case STATUS_NFC_DISABLED:
                final Toast toast = ToastManager.createToast(this, "NFC is disabled");
                toast.show();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        toast.cancel();
                    }
                }, 10 * 1000);
                // When NFC is off, setupNfc still runs here, so pendingIntent and the filters are
                // ready and onResume can enable dispatch once the user switches NFC on.
                setupNfc();
                startActivity(new Intent(android.provider.Settings.ACTION_NFC_SETTINGS));
                break;
        }

        // Read at creation and read again in onResume, so turning NFC on or off later in Settings
        // takes effect when the activity resumes.
        nfcEnabled = nfcAdapter.isEnabled();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Foreground dispatch may only be enabled while the activity is resumed, and it must be
        // paired with the disable call in onPause.
        if (nfcAdapter != null) {
            nfcEnabled = nfcAdapter.isEnabled();
        }
        if (nfcAdapter != null && nfcEnabled) {
            // Foreground dispatching, so that we don't need handle
            // filters in manifest file
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, techList);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            // Foreground dispatching, so that we don't need handle
            // filters in manifest file
            nfcAdapter.disableForegroundDispatch(this);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only tech-discovered intents reach handleIntent. Any other action delivered to this
        // activity is ignored.
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
            setIntent(intent);
            handleIntent();
        }
    }


    /**
     * NFC status check.
     */
    private static String getNfcStatus(Context context) {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        if (nfcAdapter == null) {
            return STATUS_NO_NFC;
        } else if (!nfcAdapter.isEnabled()) {
            return STATUS_NFC_DISABLED;
        } else {
            return STATUS_NFC_OK;
        }
    }

    protected void setupNfc() {
        // SINGLE_TOP sends the tag intent to the running instance through onNewIntent instead of
        // starting a new copy of the activity.
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass())
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        // A tag is only dispatched here if it supports every tech in the inner array, so it must
        // be both NfcA and MifareClassic.
        techList = new String[][]{
                new String[]{ android.nfc.tech.NfcA.class.getName(),
                        android.nfc.tech.MifareClassic.class.getName()}
        };
        try {
            IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
            // The wildcard MIME type is a constant and valid, so the catch below is not expected
            // to run.
            ndef.addDataType("*/*");
            intentFilters = new IntentFilter[]{
                    ndef,
            };

        } catch(IntentFilter.MalformedMimeTypeException e) {
            e.printStackTrace();
        }
    }

    private void handleIntent() { // after we scan we need handle the code
        Tag tag = getIntent().getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null) {
            onCardDetected(null);
        } else {
            DetectedCard detectedCard = new DetectedCard(tag);
            String tagNumber = HexHelper.toHex(tag.getId());
            detectedCard.setTagNumber(tagNumber);
            detectedCard.setTag(tag);
            detectedCard.setAction(getIntent().getAction());
            onCardDetected(detectedCard);
        }
    }

    /**
     * Reads only sector 1, because the loop runs just for j == 1. That gives its 3 data blocks, 48
     * bytes, the same area writeCardData fills with the details.
     */
    public byte[] readCardData2(MifareClassic mfTag) throws IOException {
        byte[] dataInput = new byte[3 * BLOCK_SIZE];
        try {
            if (!mfTag.isConnected()) mfTag.connect();

            int offset = 0;
                // Authentication is per sector, so it has to succeed before any block in sector j
                // can be read.
                for (int j = 1; j < 2; j++) {
                // Try to authenticate with a known key. If access fails, card is probably locked.
                if (!authenticate(mfTag, j)) return null;

                // Read all blocks in each sector
                for (int i = 0; i < mfTag.getBlockCountInSector(j); i++) {
                    // The mod-4 and mod-16 checks skip the last block of each sector, which holds
                    // keys and access bits rather than data. Sectors 0 to 31 have 4 blocks and
                    // sectors 32 to 39 have 16.
                    int bIndex = mfTag.sectorToBlock(j) + i;
                    // Skip sector trailer blocks
                    if (!((j < 32 && (bIndex + 1) % 4 == 0) || (j >= 32 && (bIndex + 1) % 16 == 0))) {
                        // We have authorisation over the sector and the block we want to read is not the last one
                        System.arraycopy(mfTag.readBlock(bIndex), 0, dataInput, offset, BLOCK_SIZE);
                        offset += BLOCK_SIZE;
                    }
                }
            }
            // Returns null instead of throwing when a read fails or authentication is refused, so
            // callers must check for null.
            return dataInput;

        } catch (IOException ex) {
            ex.printStackTrace();
            Log.e(TAG, ex.getMessage());
        }
        return null;
    }

    /**
     * Read the Classic 4K data in. All the sectors and blocks, first one we don't read.
     */
    public byte[] readCardData(MifareClassic mfTag) throws IOException {
        // 3408 = (31 sectors x 3 + 8 sectors x 15) data blocks x 16 bytes. This fits only a 4K
        // card, and a card with more sectors would overflow the arraycopy below.
        byte[] dataInput = new byte[CLASSIC4K_USABLE_SPACE];
        try {
            if (!mfTag.isConnected()) mfTag.connect();

            int offset = 0;
            // Starts at sector 1, so the manufacturer block and any directory data in sector 0 are
            // never read.
            for (int j = 1; j < mfTag.getSectorCount(); j++) {
                // Try to authenticate with a known key. If access fails, card is probably locked.
                if (!authenticate(mfTag, j)) return null;

                // Read all blocks in each sector
                for (int i = 0; i < mfTag.getBlockCountInSector(j); i++) {
                    int bIndex = mfTag.sectorToBlock(j) + i;
                    // Skip sector trailer blocks
                    if (!((j < 32 && (bIndex + 1) % 4 == 0) || (j >= 32 && (bIndex + 1) % 16 == 0))) {
                        // We have authorisation over the sector and the block we want to read is not the last one
                        System.arraycopy(mfTag.readBlock(bIndex), 0, dataInput, offset, BLOCK_SIZE);
                        // On a 4K card the offset ends at exactly 3408, filling the buffer with no
                        // gap.
                        offset += BLOCK_SIZE;
                    }
                }
            }
            // The layout is the one writeCardData produces: 48 bytes of details, a 2-byte
            // little-endian photo length, then the photo.
            return dataInput;

        } catch (IOException ex) {
            ex.printStackTrace();
            Log.e(TAG, ex.getMessage());
        }
        return null;
    }

    /**
     * Write person data to the card. Sector 0 and the sector trailer blocks are skipped.
     * Layout: 48 bytes person details, 2 bytes photo length, then the photo.
     *
     * @param mfTag     tag details
     * @param photoFile photo
     * @param details   person details
     */
    public void writeCardData(MifareClassic mfTag, final File photoFile, String details) throws Exception {
        if (!mfTag.isConnected()) {
            mfTag.connect();
        }
        // Convert image to byte array
        byte[] baPhoto = new byte[(int) photoFile.length()];
        // The return value of a single read is not checked, so the whole file is assumed to arrive
        // in one call.
        FileInputStream inStream = new FileInputStream(photoFile.getAbsolutePath());
        inStream.read(baPhoto);
        inStream.close();

        // The photo follows the details block and its 2 length bytes
        int photoSpace = CLASSIC4K_USABLE_SPACE - 3 * BLOCK_SIZE - 2;
        // Rejects the photo before anything is written, so an oversized photo leaves the card
        // unchanged.
        if (baPhoto.length > photoSpace) {
            throw new IllegalArgumentException("Usable space has " + photoSpace + " bytes but your data has " + baPhoto.length + " bytes!");
        }

        // Convert string details to byte array
        byte[] detailsData = details.getBytes();
        Log.d(TAG, "details: " + details);
        Log.d(TAG, "details size:# " + detailsData.length); // verify the bytes
        byte[] detailsByteArray = new byte[3 * BLOCK_SIZE];
        System.arraycopy(detailsData, 0, detailsByteArray, 0, detailsData.length);

        // Transform photo data into one byte array together with the person details byte array.
        byte[] finalByteOutputArray = new byte[CLASSIC4K_USABLE_SPACE];
        System.arraycopy(detailsByteArray, 0, finalByteOutputArray, 0, detailsByteArray.length);

        // Add the length of the picture into the first two bytes of the block right after the details array
        short shortLengthOfPictureArray = (short) baPhoto.length;
        // Low byte first, then high byte. For example, 3000 (0x0BB8) is stored as B8 0B.
        finalByteOutputArray[3 * BLOCK_SIZE] = (byte) (shortLengthOfPictureArray & 0xff);
        finalByteOutputArray[3 * BLOCK_SIZE + 1] = (byte) ((shortLengthOfPictureArray >> 8) & 0xff);
        // copy the entire picture now
        System.arraycopy(baPhoto, 0, finalByteOutputArray, 3 * BLOCK_SIZE + 2, baPhoto.length);

        int offset = 0;

        // Writes every data block, so the unused tail is zeroed too. If a sector later in the loop
        // fails, the sectors before it are already written.
        for (int j = 1; j < mfTag.getSectorCount(); j++) {
            if (!authenticate(mfTag, j)) {
                throw new IOException("Card is locked, please use another one.");
            }

            for (int i = 0; i < mfTag.getBlockCountInSector(j); i++) {
                int bIndex = mfTag.sectorToBlock(j) + i;
                // Skip sector trailer blocks
                if (!((j < 32 && (bIndex + 1) % 4 == 0) || (j >= 32 && (bIndex + 1) % 16 == 0))) {
                    // We have authorisation over the sector and the block we want to write is not the last one
                    byte[] buffer = new byte[BLOCK_SIZE];
                    System.arraycopy(finalByteOutputArray, offset, buffer, 0, BLOCK_SIZE);
                    // Write to the block
                    mfTag.writeBlock(bIndex, buffer);
                    offset += BLOCK_SIZE;
                }
            }
        }
    }

    /**
     * @param tag     the current tag
     * @param sectorIndex sector # you want to authenticate
     */
    private boolean authenticate(MifareClassic tag, int sectorIndex) throws IOException {
        // Tries the three well-known public keys in order. The first one that succeeds leaves the
        // sector authenticated.
        return tag.authenticateSectorWithKeyA(sectorIndex, MifareClassic.KEY_MIFARE_APPLICATION_DIRECTORY) ||
                tag.authenticateSectorWithKeyA(sectorIndex, MifareClassic.KEY_DEFAULT) ||
                tag.authenticateSectorWithKeyA(sectorIndex, MifareClassic.KEY_NFC_FORUM);
    }

    /**
     * Launch the dump of contents of the NFC card in the logcat
     *
     * @param tag tag details
     */
    public boolean dumpMemoryContents(Tag tag) {
        // MifareClassic.get returns null for a tag without that tech, and getType is then called
        // on it.
        MifareClassic mfcCard = MifareClassic.get(tag);
        // Check if it's Classic 4K
        if (mfcCard.getType() == MifareClassic.TYPE_CLASSIC && mfcCard.getSize() == MifareClassic.SIZE_4K) {
            boolean dumped = false;
            try {
                mfcCard.connect();
                int sumOfData = 0;
                Log.d(TAG, "Mifare Classic 4K info");
                Log.d(TAG, "Card Serial Number: " + HexHelper.toHex(mfcCard.getTag().getId()));
                Log.d(TAG, "Card Size: " + mfcCard.getSize());
                Log.d(TAG, "Card Type: " + mfcCard.getType());
                int numOfSectors = mfcCard.getSectorCount();
                Log.d(TAG, "Total Sectors: " + numOfSectors);
                Log.d(TAG, "Total Blocks: " + mfcCard.getBlockCount());
                // The value is the largest transceive payload in bytes, whatever the log text
                // says.
                Log.d(TAG, "Max Transceive Length: " + mfcCard.getMaxTransceiveLength() + " bytes/sec");
                // Going through every sector
                for (int sectorIndex = 1; sectorIndex < numOfSectors; sectorIndex++) {
                    Log.d(TAG, "Sector # " + sectorIndex);
                    boolean authorized = false;
                    if (mfcCard.authenticateSectorWithKeyA(sectorIndex, MifareClassic.KEY_MIFARE_APPLICATION_DIRECTORY)) {
                        Log.d(TAG, "Authorized sector " + sectorIndex + " with MAD key");
                        authorized = true;
                    } else if (mfcCard.authenticateSectorWithKeyA(sectorIndex, MifareClassic.KEY_DEFAULT)) {
                        Log.d(TAG, "Authorization granted to sector " + sectorIndex + " with DEFAULT key");
                        authorized = true;
                    } else if (mfcCard.authenticateSectorWithKeyA(sectorIndex, MifareClassic.KEY_NFC_FORUM)) {
                        Log.d(TAG, "Authorization granted to sector " + sectorIndex + " with NFC_FORUM key");
                        authorized = true;
                    } else {
                        Log.d(TAG, "Authorization denied to sector " + sectorIndex);
                    }
                    if (authorized) {
                        // Going through every block of each sector
                        for (int i = 0; i < mfcCard.getBlockCountInSector(sectorIndex); i++) {
                            int bIndex = mfcCard.sectorToBlock(sectorIndex) + i;
                            Log.d(TAG, "Block #" + bIndex);
                            // The same trailer test as the read and write loops. Trailers are
                            // logged but not counted.
                            if ((sectorIndex < 32 && (bIndex + 1) % 4 == 0) || (sectorIndex >= 32 && (bIndex + 1) % 16 == 0)) {
                                Log.d(TAG, "Skipping system block # " + bIndex);
                                continue;
                            } else {
                                try {
                                    byte[] data = mfcCard.readBlock(bIndex);
                                    // Counts only blocks that read successfully, so on a fully
                                    // readable 4K card it logs 3408.
                                    sumOfData += 16;
                                    Log.d(TAG, "DATA: " + HexHelper.toHex(data));
                                } catch (IOException ex) {
                                    Log.d(TAG, "FAILED TO READ Block #" + bIndex + " data: " + ex.getMessage());
                                }
                            }
                        }
                    }
                }
                Log.d(TAG, "Total avilable bytes on Classic 4K " + sumOfData);
                dumped = true;

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    mfcCard.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed close returns false from the finally block, even after a complete
                    // dump.
                    return false;
                }
            }
            return dumped;
        } else {
            ToastManager.showWarning(this, "Not a Classic 4K card!");

        }
        return false;
    }


    private boolean validateBlockIndex(MifareClassic mifareTag, int blockIndex) {
        return blockIndex < mifareTag.getBlockCount();
    }

    /**
     * Returns the bits of the supplied bytes as a string of 0s and 1s.
     *
     * @param num bytes to convert
     */
    public static String getBinaryString(byte[] num) {
        StringBuilder result = new StringBuilder();
        for (byte b : num) {
            // Most significant bit first, 8 characters per byte. For example, 0x05 becomes
            // 00000101.
            for (int mask = 0x80; mask > 0; mask >>= 1) {
                result.append((b & mask) == 0 ? "0" : "1");
            }
        }
        return result.toString();
    }

    /**
     * Returns the hex digits of each byte of the supplied byte [] as one String
     *
     * @param cont bytes to convert
     */
    private String convertBytes2String(byte[] cont) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (byte c : cont)
            sb.append(Integer.toHexString(c).toUpperCase());
        return sb.toString();
    }

    /**
     * Returns the byte [] value of the String supplied, fitted to 16 bytes.
     *
     * @param s text to convert
     */
    private byte[] convertString2Bytes(String s) throws UnsupportedEncodingException {
        // Pads with zeros up to 16 bytes. Input of 16 bytes or more is cut to its first 16
        // ISO-8859-1 bytes.
        byte[] ret = new byte[16];
        byte[] bs = s.getBytes("ISO-8859-1");
        int rl = ret.length;
        int bl = bs.length;
        boolean preExisting = rl > bl;
        for (int idx = 0; idx < rl; idx++) {
            if (preExisting && (idx >= bl)) {
                ret[idx] = 0x0;
            } else {
                ret[idx] = bs[idx];
            }
        }
        return ret;
    }

    protected abstract void onCardDetected(DetectedCard detectedCard);
}
