package ie.telrelix.clientlib.codec;

import ie.telrelix.common.exceptions.DecoderException;

/*
 * Provides the highest level of abstraction for decoders.
 * This is the sister interface of {@link Encoder}.
 * All Decoders implement this common generic interface.
 */
public interface Decoder {
    /*
     * Decodes an "encoded" Object and returns a "decoded" Object.
     *
     * @param source
     *            the object to decode
     * @return a 'decoded" object
     * @throws DecoderException
     *             a DecoderException is thrown if a Decoder encounters a failure condition during a decode.
     */
    Object decode(Object source) throws DecoderException;
}
