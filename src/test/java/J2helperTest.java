/*
 * Drives the j2helper midlet inside MicroEmulator by firing its own commands on the current screen
 * and waiting until a different screen is shown. Each test gets a fresh midlet from Phone and
 * builds its own folders and files under the c/ root, so the listings it checks come only from the
 * test. The tests cover entering and leaving folders, viewing a file, filtering a listing, the
 * info and about screens, and exit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class J2helperTest {
    private j2helper midlet;

    @Before
    public void start() throws Exception {
        // Phone.start returns only once the root listing is the current screen, so every test
        // begins there.
        midlet = Phone.start();
    }

    /**
     * Collects the entries as a set, so checks do not depend on listing order; a screen that is
     * not a List throws ClassCastException.
     */
    private static HashSet<String> entries(Displayable d) {
        List l = (List) d;
        HashSet<String> names = new HashSet<String>();
        for (int i = 0; i < l.size(); i++) names.add(l.getString(i));
        return names;
    }

    private static HashSet<String> set(String... names) {
        return new HashSet<String>(Arrays.asList(names));
    }

    /**
     * Each name ending in "/" becomes a subfolder, any other name an empty file.
     */
    private static void folder(String name, String... files) throws Exception {
        File dir = new File(Phone.root("c"), name);
        dir.mkdirs();
        for (String f : files) {
            if (f.endsWith("/")) new File(dir, f).mkdir();
            else new FileOutputStream(new File(dir, f)).close();
        }
    }

    /** Runs one of j2helper's commands on a screen and waits for the next screen. */
    private Displayable run(String command, Displayable on) throws Exception {
        midlet.commandAction(Phone.command(midlet, command), on);
        // The next screen must be non-null and not the one the command ran on; waitFor throws
        // AssertionError after 500 polls of 10 ms, about five seconds.
        return Phone.waitFor(midlet, d -> d != on && d != null);
    }

    /** Selects an entry of the listing, as the phone's arrow keys do. */
    private List select(String entry) {
        List l = midlet.browser;
        // If no entry has that name the selection stays where it was, and the assert below fails.
        for (int i = 0; i < l.size(); i++) if (l.getString(i).equals(entry)) l.setSelectedIndex(i, true);
        assertEquals(entry, l.getString(l.getSelectedIndex()));
        return l;
    }

    /** Selects an entry of the listing and views it, as the phone's select key does. */
    private Displayable view(String entry) throws Exception {
        return run("view", select(entry));
    }

    @Test
    public void startListsTheRoots() {
        assertEquals("/", midlet.browser.getTitle());
        assertEquals(set("c/", "e/"), entries(midlet.browser));
    }

    @Test
    public void viewEntersFoldersAndUpGoesBack() throws Exception {
        folder("browse", "a.txt", "sub/", "gone/");
        Displayable c = view("c/");
        assertEquals("c/", c.getTitle());
        assertTrue(entries(c).contains("browse/"));
        List browse = (List) view("browse/");
        assertEquals("c/browse/", browse.getTitle());
        // The parent entry comes first in a subfolder's listing.
        assertEquals("..", browse.getString(0));
        assertEquals(set("..", "a.txt", "sub/", "gone/"), entries(browse));

        // A folder that went away after it was listed can not be entered, and the listing goes on.
        new File(Phone.root("c"), "browse/gone").delete();
        // Called directly rather than through run, since no new screen is awaited; viewing sub/
        // next shows the listing still answers.
        midlet.commandAction(Phone.command(midlet, "view"), select("gone/"));
        assertEquals("c/browse/sub/", view("sub/").getTitle());
        assertEquals("c/browse/", view("..").getTitle());
        assertEquals("c/", view("..").getTitle());
        assertEquals(set("c/", "e/"), entries(view("..")));
    }

    @Test
    public void viewShowsTheStartOfAFileAsCp1251() throws Exception {
        folder("read", "gone.txt");
        FileOutputStream out = new FileOutputStream(new File(Phone.root("c"), "read/ru.txt"));
        out.write("Привет, мир".getBytes("cp1251"));
        out.close();
        view("c/");
        List read = (List) view("read/");
        Message msg = (Message) view("ru.txt");
        assertEquals("ru.txt", msg.getTitle());
        assertEquals("Привет, мир", msg.label.getText());
        // Back returns to the very same List object, as the assertSame below checks.
        msg.commandAction(midlet.back, msg);
        assertSame(read, Phone.waitFor(midlet, d -> d == read));

        new File(Phone.root("c"), "read/gone.txt").delete();
        Alert error = (Alert) view("gone.txt");
        assertEquals("Error!", error.getTitle());
        // A file deleted after the listing was built gives an error alert instead of a message.
        assertTrue(error.getString().startsWith("Can not access file gone.txt in directory c/read/"));
    }

    @Test
    public void filterListsMatchingNamesIgnoringCase() throws Exception {
        folder("filter", "Report.txt", "notes.TXT", "image.png");
        view("c/");
        List all = (List) view("filter/");
        Form form = (Form) run("fltr", all);
        assertEquals("File filter", form.getTitle());
        ((TextField) form.get(0)).setString("txt");
        Displayable filtered = run("fltrOK", form);
        // "txt" matches both ".txt" and ".TXT", so matching ignores case, and ".." stays in the
        // filtered listing.
        assertEquals(set("..", "Report.txt", "notes.TXT"), entries(filtered));

        form = (Form) run("fltr", filtered);
        ((TextField) form.get(0)).setString("png");
        // Leaving the form by back leaves the typed "png" unapplied, and the unfiltered listing is
        // what comes back.
        assertEquals(entries(all), entries(run("back", form)));
    }

    @Test
    public void infoAndAboutShowTheirScreens() throws Exception {
        List roots = midlet.browser;
        Information info = (Information) run("info", roots);
        assertEquals("Info", info.getTitle());
        assertTrue(info.platform.getText().contains("MicroEmulator"));
        info.commandAction(midlet.back, info);
        // Waits for the root listing before running the next command on it.
        Phone.waitFor(midlet, d -> d == roots);

        Message about = (Message) run("about", roots);
        assertEquals("About", about.getTitle());
        assertTrue(about.label.getText().startsWith("j2helper - J2ME helping program."));
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        midlet.commandAction(Phone.command(midlet, "exit"), midlet.browser);
        // After exit, MicroEmulator no longer holds this midlet as its current one.
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
