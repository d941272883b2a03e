public class Saver {

	/**
	 * Standalone entry point that passes a fixed argument.
	 */
	public static void main(String[] args) {
    	saveText("sample");
	}
	
	public static void saveText(String prop1) {
	}
}
