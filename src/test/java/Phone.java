import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts j2helper as MicroEmulator does without a window, with user.home in a temporary folder,
 * and waits for the screens it shows.
 */
class Phone {
    static File home;

    static j2helper start() throws Exception {
        if (home == null) {
            home = Files.createTempDirectory("phone").toFile();
            System.setProperty("user.home", home.getPath());
        }
        Headless.main(new String[] {"--appclassloader", "system", "--impl", "org.microemu.cldc.file.FileSystem", "j2helper"});
        j2helper midlet = (j2helper) MIDletBridge.getCurrentMIDlet();
        waitFor(midlet, d -> d == midlet.browser && d != null);
        return midlet;
    }

    /** A folder of the file system's root c/ or e/. */
    static File root(String name) {
        return new File(home, ".microemulator/filesystem/" + name);
    }

    static Displayable waitFor(j2helper midlet, Predicate<Displayable> shown) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            Displayable d = Display.getDisplay(midlet).getCurrent();
            if (shown.test(d)) return d;
            Thread.sleep(10);
        }
        throw new AssertionError("screen not shown: " + Display.getDisplay(midlet).getCurrent());
    }

    /** One of j2helper's own commands. */
    static Command command(j2helper midlet, String name) throws Exception {
        Field f = j2helper.class.getDeclaredField(name);
        f.setAccessible(true);
        return (Command) f.get(midlet);
    }
}
