/*
 * Wraps text as a one-record MIME NDEF message and writes an NDEF message to a tapped tag.
 * writeNdefMessage tries the tag as an NDEF tag first; only when the tag has no Ndef technology
 * does it try NdefFormatable, formatting a blank tag with the message. Each attempt opens its own
 * connection and closes it in finally, so every return path releases the tag, and every outcome
 * maps to an NfcOperationResult instead of an exception. The two public methods use different
 * types: createMimeMessage returns an ndeftools Message, and writeNdefMessage takes an Android
 * NdefMessage.
 */
package ie.telrelix.clientlib.nfc;

import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.TagTechnology;

import ie.telrelix.clientlib.enums.NfcOperationResult;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.ndeftools.Message;
import org.ndeftools.MimeRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds NDEF messages and writes them to tags; the private constructor blocks instances. The
 * tag calls block, so they belong off the main thread.
 */
public class NdefMessageHelper {

    private static final Logger logger = LoggerFactory.getLogger(NdefMessageHelper.class);

    /**
     * MIME type of the text records written to cards. Readers take the payload of the first record
     * whatever its type.
     */
    private static final String TEXT_MIME_TYPE = "text/plain";

    /**
     * A message of one MIME record whose payload is the text in UTF-8.
     */
    public static Message createMimeMessage(String text) {
        Message message = new Message();
        // The text is encoded as UTF-8, so readers must decode the payload as UTF-8 as well.
        message.add(new MimeRecord(TEXT_MIME_TYPE, text.getBytes(StandardCharsets.UTF_8)));
        return message;
    }

    /**
     * Writes the message to an NDEF tag, replacing what it held, or formats a blank tag with it.
     * The result tells why a write did not happen: a read-only or too small tag, a tag taken away
     * too early, or a tag without NDEF support.
     */
    public static NfcOperationResult writeNdefMessage(NdefMessage message, Tag tag) {
        Ndef ndef = Ndef.get(tag);
        // Ndef.get returns null when the tag does not offer NDEF; then the formatable path below
        // is tried.
        if (ndef != null) {
            try {
                ndef.connect();
                if (!ndef.isWritable()) {
                    return NfcOperationResult.TAG_NOT_WRITABLE;
                }
                // The size is taken from the encoded message bytes, so a message larger than the
                // tag's capacity is refused before anything is written.
                int size = message.toByteArray().length;
                if (ndef.getMaxSize() < size) {
                    logger.error("Tag holds " + ndef.getMaxSize() + " bytes, the message needs " + size);
                    return NfcOperationResult.TAG_SIZE_TOO_SMALL;
                }
                ndef.writeNdefMessage(message);
                return NfcOperationResult.SUCCESS;
            } catch (TagLostException e) {
                return NfcOperationResult.TAG_LOST;
            } catch (FormatException e) {
                return NfcOperationResult.MALFORMED_MESSAGE;
            } catch (IOException e) {
                logger.error("Writing NDEF message failed: " + e.getMessage());
                return NfcOperationResult.IO_EXCEPTION;
            } finally {
                close(ndef);
            }
        }

        // Reached only when the tag is not an NDEF tag, since every path through the Ndef branch
        // returns; a blank tag is formatted and written in one step.
        NdefFormatable formatable = NdefFormatable.get(tag);
        if (formatable != null) {
            try {
                formatable.connect();
                formatable.format(message);
                return NfcOperationResult.SUCCESS;
            } catch (TagLostException e) {
                return NfcOperationResult.TAG_LOST;
            } catch (FormatException e) {
                return NfcOperationResult.MALFORMED_MESSAGE;
            } catch (IOException e) {
                logger.error("Formatting tag with NDEF message failed: " + e.getMessage());
                return NfcOperationResult.IO_EXCEPTION;
            } finally {
                close(formatable);
            }
        }

        // The tag offers neither technology, so nothing could be written.
        return NfcOperationResult.UNSUPPORTED_TECH;
    }

    /**
     * A failed close cannot change the result any more, so it is only logged.
     */
    private static void close(TagTechnology technology) {
        try {
            technology.close();
        } catch (IOException e) {
            logger.warn("Closing tag connection failed: " + e.getMessage());
        }
    }

    private NdefMessageHelper() {}
}
