/*
 * Checks DetectLocale's two static checks on text whose chars are raw file bytes: detect_utf tells
 * whether the bytes form valid UTF-8, and detect_charset names which of three encodings one
 * Russian word is in.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DetectLocaleTest {
    /** The bytes of a word in a charset, each byte as one char, as a file is read. */
    private static String bytes(String word, String charset) throws Exception {
        // Decoding as ISO-8859-1 maps each byte to the char of the same value, so the string holds
        // exactly the word's bytes.
        return new String(word.getBytes(charset), "ISO-8859-1");
    }

    @Test
    public void detectUtfChecksTheContinuationBytes() throws Exception {
        assertTrue(DetectLocale.detect_utf("plain text"));
        assertTrue(DetectLocale.detect_utf(bytes("Привет", "UTF-8")));
        // A lead byte followed by a byte outside the continuation range fails, as does a sequence
        // cut short at the end of the text.
        assertFalse(DetectLocale.detect_utf("\u00d0A"));
        assertFalse(DetectLocale.detect_utf("ab\u00e2\u0082"));
    }

    @Test
    public void detectCharsetNamesTheWordsEncoding() throws Exception {
        assertEquals("UTF8", DetectLocale.detect_charset(bytes("Привет", "UTF-8")));
        assertEquals("cp1251", DetectLocale.detect_charset(bytes("Привет", "cp1251")));
        assertEquals("KOI8-R", DetectLocale.detect_charset(bytes("Привет", "KOI8-R")));
    }
}
