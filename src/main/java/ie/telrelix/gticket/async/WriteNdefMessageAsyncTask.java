/*
 * Writes an NDEF message to the NFC tag carried in an intent on a background thread, then posts
 * the outcome as an event. The constructor keeps the platform NdefMessage and the intent.
 * doInBackground turns the tag's handling into one NfcOperationResult. If the tag is
 * NdefFormatable, it is formatted with the message. Otherwise the message is written through Ndef
 * after checks on writability and capacity. onPostExecute then wraps that result in an
 * NdefOperationResultEvent for subscribers.
 */
package ie.telrelix.gticket.async;

import android.content.Intent;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.AsyncTask;
import android.util.Log;

import ie.telrelix.clientlib.enums.NfcOperationResult;
import ie.telrelix.gticket.events.EventBusProvider;
import ie.telrelix.gticket.events.NdefOperationResultEvent;

import java.io.IOException;

import org.ndeftools.Message;

public class WriteNdefMessageAsyncTask extends AsyncTask<Void, Void, NfcOperationResult> {
    private static final String TAG = WriteNdefMessageAsyncTask.class.getSimpleName();

    private final Intent intent;
    private final NdefMessage message;

    public WriteNdefMessageAsyncTask(Message message, Intent intent) {
        // The ndeftools message is converted once here, so the background work only deals with the
        // platform NdefMessage.
        this.message = message.getNdefMessage();
        this.intent = intent;
    }

    @Override
    protected NfcOperationResult doInBackground(Void... params) {
        // The tag comes from the intent's NfcAdapter.EXTRA_TAG extra, and both technology lookups
        // below use it.
        Tag myTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

        NfcOperationResult result = null;

            // ndef format?
            NdefFormatable ndef2 = NdefFormatable.get(myTag);

            // A formatable tag is formatted and written in one step and the method returns here,
            // so the Ndef path runs only for tags that are not formatable.
            if (ndef2 != null) {
                // TagLostException is an IOException subclass, so its catch must precede the
                // IOException one or lost tags would be reported as IO_EXCEPTION.
                try {
                    ndef2.connect();
                    ndef2.format(message);
                    result = NfcOperationResult.SUCCESS;

                } catch (TagLostException e) {
                    e.printStackTrace();
                    result = NfcOperationResult.TAG_LOST;
                } catch (FormatException e) {
                    e.printStackTrace();
                    result = NfcOperationResult.MALFORMED_MESSAGE;
                } catch (IOException e) {
                    e.printStackTrace();
                    result = NfcOperationResult.IO_EXCEPTION;
                } finally {
                    // Errors on close are swallowed so the result already set by the write is
                    // kept.
                    try {
                        ndef2.close();
                    } catch (IOException e) {
                    }
                }

                return result;
            }

            // ndef?
            Ndef ndef = Ndef.get(myTag);

            // A tag that is neither formatable nor NDEF gets UNSUPPORTED_TECH without any
            // connection attempt.
            if (ndef == null) {
                // target does not support NDEF
                result = NfcOperationResult.UNSUPPORTED_TECH;

            } else {
                try {
                    ndef.connect();

                    if (!ndef.isWritable()) {
                        result = NfcOperationResult.TAG_NOT_WRITABLE;

                    } else {
                        // check size
                        int size = message.toByteArray().length;

                        // The serialized message length is compared with capacity; for example, a
                        // 120-byte message on a tag with max size 96 yields TAG_SIZE_TOO_SMALL and
                        // nothing is written.
                        if (ndef.getMaxSize() < size) {
                            Log.e(TAG, "Tag size is too small for the message, have " + ndef.getMaxSize() + ", need " + size);
                            result = NfcOperationResult.TAG_SIZE_TOO_SMALL;

                        } else {
                            ndef.writeNdefMessage(message);
                            result = NfcOperationResult.SUCCESS;

                        }
                    }
                } catch (TagLostException e) {
                    e.printStackTrace();
                    result = NfcOperationResult.TAG_LOST;
                } catch (FormatException e) {
                    e.printStackTrace();
                    result = NfcOperationResult.MALFORMED_MESSAGE;
                } catch (IOException e) {
                    e.printStackTrace();
                    result = NfcOperationResult.IO_EXCEPTION;
                } finally {
                    try {
                        ndef.close();
                    } catch (IOException e) {
                    }

                }
            }

        return result;
    }

    @Override
    protected void onPostExecute(NfcOperationResult result) {
        // This runs on the main thread after doInBackground, so subscribers receive the result
        // there.
        NdefOperationResultEvent event = new NdefOperationResultEvent(result);
        EventBusProvider.getInstance().post(event);
    }
}
