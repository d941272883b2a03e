/*
 * Shows a form listing the device's locale, encoding, platform and profiles, read from MIDP system
 * properties when it is constructed. The constructor displays the form itself, and any command on
 * it returns to the screen it was given.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class Information extends Form implements CommandListener {
    StringItem locale;
    StringItem encoding;
    StringItem platform;
    StringItem system;
    StringItem profiles;
    StringItem runtime;
    StringItem freeMemory;
    StringItem totalMemory;
    
    j2helper midlet;
    Displayable parent;

    public Information(j2helper parentMIDlet, Displayable nextScreen, String title){
	super(title);

	midlet = parentMIDlet;
	parent = nextScreen;

	// The System item has an empty value and only heads the list.
	system = new StringItem(midlet.resources.get("System") + "\n","");

	// A property the platform does not define appears as " : null".
	String loc = System.getProperty("microedition.locale");
	locale = new StringItem(midlet.resources.get("Locale"), " : " + loc);

	String enc = System.getProperty("microedition.encoding");
	encoding = new StringItem(midlet.resources.get("Encoding"), " : " + enc);

	String plat = System.getProperty("microedition.platform");
	platform = new StringItem(midlet.resources.get("Platform"), " : " + plat);	

	String profs = System.getProperty("microedition.profiles");
	profiles = new StringItem(midlet.resources.get("Profiles"), " : " + profs);	
	
	append(system);
	append(locale);
	append(encoding);
	append(platform);
	append(profiles);

	addCommand(midlet.back);
	// Shown before the listener is set; here this form, not the midlet, handles midlet.back.
	Display.getDisplay(midlet).setCurrent(this);
	setCommandListener(this);
    }

    public void show(j2helper parent, Displayable nextScreen) {
	return;
    }

    public void commandAction(Command aCommand, Displayable action){
	Display.getDisplay(midlet).setCurrent(parent);
    }

}
