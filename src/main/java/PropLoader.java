/*
 * Loads a fixed count of writeUTF strings, as Saver writes them, from the /text.dat resource into
 * a static array that getS reads. A read failure is only printed and leaves later entries null,
 * which getS returns as "null".
 */
import java.io.DataInputStream;
import java.io.InputStream;

public class PropLoader {
    
    static int NumTexts =0;
    
    static StringBuffer[] strings = new StringBuffer[NumTexts];
    
    public PropLoader(int numTexts) {
		
	NumTexts = numTexts;
	strings = new StringBuffer[NumTexts];
	try {
	    InputStream is = this.getClass().getResourceAsStream("/text.dat");
	    DataInputStream dis = new DataInputStream(is);
	    
	    int i = 0;
	    while (i < NumTexts) {
		strings[i] = new StringBuffer(dis.readUTF());
		i++;
	    }
	    is.close();
	}		
	catch (Exception e) {
	    e.printStackTrace();
	}
    }

    public static String getS(int num) {
	return String.valueOf(strings[num]);
    }	
}
