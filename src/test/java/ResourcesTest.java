/*
 * Checks which labels file Resources reads for each microedition.locale and how it parses lines,
 * using labels files on the test classpath whose "which" values tell which file was read.
 */
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import ru.renrovio.me.util.Resources;

public class ResourcesTest {
    @After
    public void clearLocale() {
        // Clearing the property keeps one test's locale from choosing the files read in the next.
        System.clearProperty("microedition.locale");
    }

    private static String which(String locale) {
        System.setProperty("microedition.locale", locale);
        return new Resources("labels", "labels", "prop").get("which");
    }

    @Test
    public void theLocaleFileIsChosenBeforeTheLanguageFileAndThePlainOne() {
        assertEquals("xx-YY", which("xx-YY"));
        assertEquals("xx", which("xx-ZZ"));
        assertEquals("plain", which("qq-YY"));
    }

    @Test
    public void linesAreReadAsKeyEqualsValue() {
        Resources r = new Resources("labels", "labels", "prop");
        assertEquals("plain", r.get("which"));
        assertEquals("\u0430\u0431c", r.get("escaped"));
        // Only the first '=' splits the line, so a value may contain '='; the keys "noequals" and
        // "missing" come back as themselves.
        assertEquals("b=c", r.get("a"));
        assertEquals("noequals", r.get("noequals"));
        assertEquals("", r.get(""));
        assertEquals("missing", r.get("missing"));
    }

    @Test
    public void withNoFileEveryKeyComesBackAsItself() {
        assertEquals("which", new Resources("labels", "none", "prop").get("which"));
    }
}
