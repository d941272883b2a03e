import java.io.DataOutputStream;
import java.io.FileOutputStream;

public class Saver {

	/**
	 * Standalone entry point that passes a fixed argument.
	 */
	public static void main(String[] args) {
    	saveText("sample");
	}
	
	/**
	 * Appends prop1 to text.dat in the working folder, in the form PropLoader reads.
	 */
	public static void saveText(String prop1) {
	    try {
		DataOutputStream dos = new DataOutputStream(new FileOutputStream("text.dat", true));
		dos.writeUTF(prop1);
		dos.close();
	    }
	    catch (Exception e) {
		e.printStackTrace();
	    }
	}
}
