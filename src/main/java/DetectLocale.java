/**
 * Guesses the encoding of text whose chars each hold one byte: detect_utf matches the low bytes
 * against UTF-8 sequence shapes, and detect_charset scores six candidate names per char but
 * returns "UTF8" whenever detect_utf passes.
 */
public class DetectLocale {
    public static boolean detect_utf(String str)
    {
	int ix, n, octets;
	char b;
		
	for (ix = 0; ix < str.length(); ix++) {
	    b = str.charAt(ix);
	    if ((byte)b >= 0) continue; 

	    // The lead byte sets how many 10xxxxxx bytes must follow: 0xD0 needs one, so 0xD0 0x9F
	    // passes.
	    if (((byte)str.charAt(ix) & 0xE0) == 0xC0) {
		n = 1;
	    } else if (((byte)str.charAt(ix) & 0xF0) ==0xE0) {
		n = 2;
	    } else if (((byte)str.charAt(ix) & 0xF0)==0xF0) {
		n = 3;
	    } else {
		return false;
	    }

	    for (octets = 0; octets < n; octets++) {
		++ix;
		if (ix==str.length() || ((byte)str.charAt(ix) & 0xC0) != 0x80) 
		    return false;
	    }
	}
		
	return true;
    }

    public static String detect_charset(String str)
    {
	System.out.println("Detect charset begin");
	int nallow = 6;
	int[] nlocales = new int[7]; // local + nallow
	String[] locales = new String[]{"", "CP866", "KOI8-R", "cp1251", "MAC", "ISO-8859-5"};
	System.out.println("Before locale for");
	char b;
	int ix;
	int max_local =0;
	for (ix = 0; ix < str.length(); ix++) {
	    b = str.charAt(ix);
	    // Index 0, the empty name, counts ASCII and chars above 0x100; each other index adds 3 or
	    // 1 per byte range.
	    if (b < 0x80 || b > 0x100) ++nlocales[0];
	    if ((b > 0x9f && b< 0xb0) || (b > 0xdf && b< 0xf2)) nlocales[1] += 3;
	    if (b > 0x7f && b < 0xa0)  nlocales[1] += 1;
	    if (b > 0xbf && b< 0xdf) nlocales[2] += 3;
	    if (b > 0xde && b< 0x100) nlocales[2] += 1;
	    if (b > 0xdf && b< 0x100) nlocales[3] += 3;
	    if (b > 0xbf && b< 0xe0) nlocales[3] += 1;
	    if (b > 0xdd && b< 0xff) nlocales[4] += 3;
	    if (b > 0x7f && b< 0xa0) nlocales[4] += 1;
	    if (b > 0xcf && b< 0xf0) nlocales[5] += 3;
	    if (b> 0xaf && b < 0xd0) nlocales[5] += 1;
	
	}
	System.out.println("After for");
	for (ix = 0; ix < nallow; ix++) {
	    if (nlocales[ix] > nlocales[max_local]) max_local = ix; 
	}

	// Pure ASCII or empty text passes detect_utf, so it yields "UTF8".
	if (detect_utf(str)) {
	    return "UTF8";
	} else {
	    return locales[max_local];
	}
    }
}
