/*
 * A form that shows one text block and returns to a given screen when any of its commands fires.
 * Construct it once, then call show to set the text, display it and register the listener.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class Message extends Form implements CommandListener {
    StringItem label;
    j2helper midlet;
    Displayable parent;

    public Message(j2helper parentMIDlet, Displayable nextScreen, String title){

	super(title);

	midlet = parentMIDlet;
	parent = nextScreen;

	label = new StringItem("","");
	append(label);
	addCommand(midlet.back);
    }

    public void show(String data) {
	label.setText(data);

	Display.getDisplay(midlet).setCurrent(this);
	setCommandListener(this);
    }

    public void commandAction(Command aCommand, Displayable action){
	Display.getDisplay(midlet).setCurrent(parent);
    }
}
