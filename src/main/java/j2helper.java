/*
 * Runs a MIDlet file browser over the JSR-75 FileConnection API. showCurrDir lists either the
 * filesystem roots (when currDirName is "/") or one directory into the browser List, keeping names
 * that contain currFilter. The view command then enters a directory through traverseDirectory or
 * opens a file through showFile, which shows its first characters, decoded with the locale
 * encoding, in a Message. Navigation runs on worker threads that share currDirName, currFilter and
 * browser with the command handler; Message and Information return to the screen they were opened
 * from.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import ru.renrovio.me.util.Resources;

public final class j2helper extends MIDlet implements CommandListener {

    /**
     * Declared before the Command fields because field initializers run in textual order and each
     * command label is looked up here.
     */
    public Resources resources = new Resources("resources", "j2helper", "prop");

    // ============================================================
    // Constants.
    // ============================================================

    private static final String[] attrList = { 	     	     	     
    	    "Read", 
            "Write", 
	    "Hidden"
    };

    private static final String[] typeList = { 
    	    "Regular File", 
    	    "Directory"
    };

    /**
     * Indexed by Calendar.MONTH, which counts January as 0.
     */
    private static final String[] monthList = { 	
    "Jan", "Feb", "Mar", "Apr", "May", "Jun",
    "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
};

    /**
     * Pseudo-entry put at the top of every non-root listing to go up one level.
     */
    private static final String UP_DIRECTORY = "..";
    /**
     * currDirName equal to this means the list of filesystem roots, not a real directory.
     */
    private static final String MEGA_ROOT = "/";
    private static final String SEP_STR = "/";
    /**
     * FileConnection.list and listRoots mark directories with a trailing '/', which the listing
     * icons and path building rely on.
     */
    private static final char SEP = '/';

    // ============================================================
    // Command List.
    // ============================================================

    private String currDirName;
    /**
     * The empty string matches every name, since indexOf("") returns 0.
     */
    private String currFilter = "";
    
    private Command view = new Command(resources.get("View"), Command.ITEM, 1);
    private Command creat = new Command(resources.get("New"), Command.ITEM, 2);
    private Command fltr = new Command(resources.get("Filter"), Command.ITEM, 1); 
    private Command fltrOK = new Command("OK", Command.OK, 1); 
    private Command delete = new Command(resources.get("Delete"), Command.ITEM, 3);
    private Command creatOK = new Command(resources.get("OK"), Command.OK, 1);
    private Command prop = new Command(resources.get("Properties"), Command.ITEM, 2);
    private Command about = new Command(resources.get("About"), Command.ITEM, 2);
    /**
     * Public so Message and Information can add it; there their own listener handles it, while on
     * the filter form it clears the filter.
     */
    public Command back = new Command(resources.get("Back"), Command.BACK, 2);
    private Command exit = new Command(resources.get("Exit"), Command.EXIT, 3);
    private Command info = new Command(resources.get("Info"), Command.ITEM, 2);

    // ============================================================
    // Fields for "Create New File"
    // ============================================================

    private TextField nameInput;
    private TextField fltrInput;
    private ChoiceGroup typeInput;

    // ============================================================
    // Icons for files in dir
    // ============================================================

    private Image dirIcon;
    private Image fileIcon;
    private Image[] iconList;

    /**
     * Rebuilt on every listing; showFile returns to it when its Message is closed.
     */
    public List browser;
    
    /**
     * Encoding name passed to InputStreamReader in showFile; the constructor replaces this default
     * with cp1251.
     */
    private String locale = "UTF8";

    public j2helper() {
        this.currDirName = MEGA_ROOT;
        try {
            // A missing icon leaves null, which List.append accepts as no image.
            this.dirIcon = Image.createImage("/icons/dir.png");
        } catch (IOException e) {
            this.dirIcon = null;
        }
        try {
            this.fileIcon = Image.createImage("/icons/file.png");
        } catch (IOException e) {
            this.fileIcon = null;
        }
        this.iconList = new Image[] {
            fileIcon, dirIcon
        };
        setLocale("cp1251");
    }

    /**
     * Runs at launch and on each resume, relisting currDirName.
     */
    protected void startApp() {
        try {
        	showCurrDir();
		} catch (SecurityException se) {
        // The user has disabled access to this API
	        Alert a = new Alert(resources.get("Error"), "You are not authorized to access the restricted API", null,
	                AlertType.ERROR);
	        a.setTimeout(Alert.FOREVER);
	        Form form = new Form("Cannot access FileConnection");
	        StringItem message =
	            new StringItem(null,
	                    "You cannot run this MIDlet with the current permissions. " +
	                    "Sign the MIDlet suite, or run it in a different security domain");
	        form.append(message);
	        form.addCommand(exit);
	        form.setCommandListener(this);
	        // The alert stays until dismissed, then the form with only Exit is shown.
	        Display.getDisplay(this).setCurrent(a, form);
	    } catch (Exception ex) {
	        ex.printStackTrace();
	    }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    // ============================================================
    // Commands Handler.
    // ============================================================

    public void commandAction(Command c, Displayable d) {
        if (c == view) {
            final List curr = (List)d;
            final String currFile = curr.getString(curr.getSelectedIndex());
            // Directory and file I/O run on a new thread so the command callback returns at once.
            new Thread(new Runnable() {
                public void run() {
                  // Locking on the midlet lets only one view step change currDirName at a time.
                  synchronized(j2helper.this) {
                    // A selection from a listing that a quicker selection has already left is dropped.
                    if(!currDirName.equals(curr.getTitle())) return;
                    // Names ending in '/' and ".." navigate; anything else is opened as a file.
                    if(currFile.endsWith(SEP_STR) || currFile.equals(UP_DIRECTORY)) {
                        traverseDirectory(currFile);
                    } else {
                        showFile(currFile);
                    }
                  }
                }
            }).start();
       } else if (c == fltr) {
            changeFilter();
       } else if (c == fltrOK) {
	    // The filter applies to this one listing; executeFilteredShowCurrDir clears it afterwards.
	    currFilter = fltrInput.getString();
	    executeFilteredShowCurrDir();	    
        } else if (c == about) {
            Message msg1 = new Message(this, d, resources.get("About"));
	    msg1.show("j2helper - J2ME helping program.\n"+
			    "This program was written by Jon Sample a.k.a. JSample.\n"+
			    "This program is absolutely free. You use it at your own risk.\n"+
			    "You can find more my programs, articles, translation etc on http://jsample.example\n"+
			    "You can contact me via:\n"+
			    " E-mail: jsample@mail.example\n"+
			    " Jabber: jsample@jabber.example\n"+
			    " ICQ: 000000\n"+
			    " Web: http://jsample.example");
        } else if (c == back) { 
	    // Reached from the filter form: drop any filter and relist the current directory.
	    currFilter = ""; 
	    executeShowCurrDir();
	} else if (c == info) {
	    // The Information constructor displays itself and returns to d on any command.
	    new Information(this, d, resources.get("Info"));
	} else if (c == exit) {
            destroyApp(false);
            // destroyApp does nothing, so notifyDestroyed alone ends the MIDlet.
            notifyDestroyed();
        }
    }

    // ============================================================
    // Browser Interface methods.
    // ============================================================

    boolean showCurrDir() {
        // Returns true once the new listing is on screen and false on an IOException, leaving the
        // previous screen; traverseDirectory restores currDirName on false. A SecurityException is
        // not caught here and reaches the caller.
        FileConnection fc = null;
        try {
            Enumeration e;
            if(MEGA_ROOT.equals(currDirName)) {
                e = FileSystemRegistry.listRoots();
                browser = new List(currDirName, List.IMPLICIT);
            } else {
                // currDirName is a root-relative path ending in '/', such as "root1/photos/".
                fc = (FileConnection)Connector.open("file://localhost/" + currDirName);
                e = fc.list();
                browser = new List(currDirName, List.IMPLICIT);
                browser.append(UP_DIRECTORY, dirIcon);
            }
            while (e.hasMoreElements()) {
                String fileName = (String)e.nextElement();
                // Case-insensitive substring match: filter "TXT" keeps "notes.txt".
                if(fileName.toLowerCase().indexOf(currFilter.toLowerCase()) != -1) 
		{
				if(fileName.charAt(fileName.length()-1) == SEP) 
				{
					browser.append(fileName, dirIcon);
				} else {
					browser.append(fileName, fileIcon);
				}
			}
            }
            browser.setSelectCommand(view); 
	    // The root list gets no filter command and no ".." entry.
	    if(!MEGA_ROOT.equals(currDirName)) {
            	browser.addCommand(fltr);
	    } 
            browser.addCommand(exit); 
            browser.addCommand(info); 
            browser.addCommand(about); 
            browser.setCommandListener(this); 
            // Closed after the enumeration is consumed; an IOException from close also makes the
            // method return false.
            if(fc != null) fc.close();
 
        	Display.getDisplay(this).setCurrent(browser); 	
        	return true;
        } catch(IOException e) { 
        	e.printStackTrace(); 
        	try {
        	    if(fc != null) fc.close();
        	} catch(IOException ce) {
        	}
        }
        return false;
    }

    /**
     * The old path is kept so a failed listing can be undone.
     */
    void traverseDirectory(String fileName) {
       String prevDirName = currDirName;
       if(currDirName.equals(MEGA_ROOT)) {
            if(fileName.equals(UP_DIRECTORY)) {
                // can not go up from MEGA_ROOT
                return;
            }
            // Go into the selected dir
            currDirName = fileName;
        } else if(fileName.equals(UP_DIRECTORY)) {
            // Go up
            int i = currDirName.lastIndexOf(SEP, currDirName.length()-2);
            // Searching from length-2 skips the trailing '/': "root1/photos/" finds index 5 and
            // becomes "root1/", while "root1/" finds none and goes back to the roots list.
            if(i != -1) {
                currDirName = currDirName.substring(0, i+1);
            } else  {
                // two variants - if fileconn root or meta 
                currDirName = MEGA_ROOT;
            }
        } else {
            // Go into the selected dir
            currDirName += fileName;
        }
        // And show new current dir, or stay in the old one if it can not be listed.
        if(!showCurrDir()) {
            // Keeps currDirName matching the listing still on screen, which the title check in the
            // view thread compares against.
            currDirName = prevDirName;
        }
    }

    /**
     * Shows the start of a file in currDirName in a Message that returns to the browser; any
     * failure, including an encoding the platform lacks, ends in an error alert that stays until
     * dismissed.
     */
    void showFile(String fileName) {
        FileConnection fc = null;
        InputStream is = null;
        try {
            fc = (FileConnection)Connector.open("file://localhost/" + currDirName + fileName);
            if (!fc.exists())
                throw new IOException("File does not exists");
            is = fc.openInputStream();
            InputStreamReader isr = new InputStreamReader(is,locale);
            // A single read call fills at most 2048 chars, so longer files are cut off, and a
            // reader may return fewer even when more text remains.
            char[] raw = new char[2048];
            int len = isr.read(raw, 0, 2048);			
            // an empty file yields -1
            if (len < 0) len = 0;
	    isr.close();
            is.close();
            fc.close();
            String data = new String(raw, 0, len);
            Message msg = new Message(this, browser, fileName);
            msg.show(data);
        } catch (Exception ex) {
            // What was opened before the failure is closed too.
            try {
                if (is != null) is.close();
                if (fc != null) fc.close();
            } catch (IOException ce) {
            }
            Alert error = new Alert(resources.get("Error") + "!",
                                    "Can not access file " + fileName + " in directory " + currDirName + "\n" +
                                    "Exception: " + ex.getMessage(), null, AlertType.ERROR);
            error.setTimeout(Alert.FOREVER);
            Display.getDisplay(this).setCurrent(error);
        }
    }
    
    /**
     * Each call builds a new form and TextField (up to 256 chars) that fltrOK reads; its back
     * command clears the filter.
     */
    void changeFilter() {
	    Form fltrForm = new Form(resources.get("File filter"));
	    fltrInput = new TextField(resources.get("Enter filter"), null, 256, TextField.ANY);
	    fltrForm.append(fltrInput);
	    fltrForm.addCommand(fltrOK);
	    fltrForm.addCommand(back);
	    fltrForm.setCommandListener(this);

	    Display.getDisplay(this).setCurrent(fltrForm);
    }

    /**
     * Formats as H:M:S, D Mon YYYY without zero padding, so 9 h 5 min 7 s becomes "9:5:7".
     */
    private String myDate(long date) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(date));
        StringBuffer sb = new StringBuffer();
        sb.append(c.get(Calendar.HOUR_OF_DAY));
        sb.append(':');
        sb.append(c.get(Calendar.MINUTE));
        sb.append(':');
        sb.append(c.get(Calendar.SECOND));
        sb.append(',');
        sb.append(' ');
        sb.append(c.get(Calendar.DATE));
        sb.append(' ');
        sb.append(monthList[c.get(Calendar.MONTH)]);
        sb.append(' ');
        sb.append(c.get(Calendar.YEAR));            
        return sb.toString();
    }
    
    /**
     * Lists on a new thread so the command callback is not blocked by file I/O.
     */
    private void executeShowCurrDir(){
	    new Thread(new Runnable(){
        	public void run(){
			showCurrDir();	
	    	}
	    }).start();
    }

    private void executeFilteredShowCurrDir(){
	    new Thread(new Runnable(){
        	public void run(){
			showCurrDir();	
			// Cleared only after the listing, so the next navigation shows all entries again.
			currFilter = "";
	    	}
	    }).start();
    }

    public void setLocale(String loc)
    {
	    // Affects only files opened afterwards; the name is not checked until showFile builds its
	    // reader.
	    locale = loc;
    }
}
