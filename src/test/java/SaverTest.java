/*
 * Checks that Saver, run as its own java process in an empty temporary folder, writes a text.dat
 * that PropLoader reads back entry by entry, and that the text.dat on the test classpath holds one
 * entry.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.junit.Test;

public class SaverTest {
    /**
     * The folder or jar the test classes came from, used as Saver's classpath.
     */
    private static final File CLASSES = new File(Saver.class.getProtectionDomain().getCodeSource().getLocation().getPath());

    @Test
    public void saverAppendsTextsThatPropLoaderReadsInOrder() throws Exception {
        File dir = Files.createTempDirectory("saver").toFile();
        String java = System.getProperty("java.home") + "/bin/java";
        // Two runs, and two "sample" entries are expected below, so each run adds an entry.
        for (int run = 0; run < 2; run++) {
            Process p = new ProcessBuilder(java, "-cp", CLASSES.getPath(), "Saver").directory(dir).inheritIO().start();
            assertEquals(0, p.waitFor());
        }
        // A PropLoader of its own, whose /text.dat is the one Saver wrote.
        ClassLoader loader = new URLClassLoader(new URL[] {dir.toURI().toURL(), CLASSES.toURI().toURL()}, null);
        Class<?> propLoader = loader.loadClass("PropLoader");
        propLoader.getConstructor(int.class).newInstance(3);
        for (int i = 0; i < 3; i++) {
            // Past the written entries, getS returns the string "null".
            assertEquals(i < 2 ? "sample" : "null", propLoader.getMethod("getS", int.class).invoke(null, i));
        }
    }

    @Test
    public void propLoaderReadsTheShippedText() {
        new PropLoader(1);
        assertEquals("sample", PropLoader.getS(0));
    }
}
