/*
 * Loads a locale-specific key=value text resource from the classpath and looks up strings in it,
 * falling back to the key itself. The first get triggers load, which asks getInputStream for a
 * stream and splits each line from readLine at its first equals sign into the table.
 * getInputStream remembers the path it found in fileName so later loads reopen it directly, while
 * error, once set, makes later load calls return false at once.
 */
package ru.renrovio.me.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

public class Resources {

    private String directory;
    private String name;
    private String extenssion = "";
    private Hashtable table;
    private String fileName = null;
    private boolean load = false;
    private boolean error = false;
    private static final int BUFFER_SIZE = 300;
    private char[] chars;
    public static final String LIMITER = "=";

    public Resources(String directory, String name, String extenssion) {
        this.extenssion = extenssion;
        this.load = false;
        this.name = name;
        // Builds a prefix with a leading slash, so "res" becomes "/res/" and a null or blank
        // directory becomes "/".
        this.directory = "/".concat(directory != null && directory.trim().length() != 0 ? directory + '/' : "");
    }

    public boolean load() {
        if (error) {
            return false;
        }
        InputStreamReader r = null;
        try {
            InputStream in = getInputStream();
            if (in == null) {
                return false;
            }
            r = new InputStreamReader(in);
            table = new Hashtable();
            chars = new char[BUFFER_SIZE];
            String key, value, line;
            int i;
            while ((line = readLine(r)) != null) {
                i = line.indexOf(LIMITER);
                // i > 0 skips lines without an equals sign and lines that start with one; for a
                // repeated key the last value wins.
                if (i > 0) {
                    key = line.substring(0, i);
                    value = line.substring(i + 1);
                    table.put(key, value);
                }
            }
            r.close();
            chars = null;
            load = true;
            return load;
        } catch (Exception e) {
            // A failed load sticks: error makes later load calls return false immediately.
            error = true;
            unload();
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }

    private InputStream getInputStream() {
        if (error) {
            return null;
        }
        if (fileName == null) {
            String locale = System.getProperty("microedition.locale");
            if (locale != null) {
                // Tries the full locale, then its language, then the plain name; for "en-US", name
                // "text", extension "txt" and directory "res" that is /res/text_en_US.txt,
                // /res/text_en.txt, then /res/text.txt.
                locale = locale.replace('-', '_');
                fileName = directory + name + "_" + locale + "." + extenssion;
                InputStream in = getClass().getResourceAsStream(fileName);
                if (in != null) {
                    return in;
                }
                int i = locale.indexOf('_');
                if (i != -1) {
                    locale = locale.substring(0, i);
                    fileName = directory + name + "_" + locale + "." + extenssion;
                    in = getClass().getResourceAsStream(fileName);
                    if (in != null) {
                        return in;
                    }
                }
            }
            fileName = directory + name + "." + extenssion;
            InputStream in = getClass().getResourceAsStream(fileName);
            if (in != null) {
                return in;
            }
            // With fileName set here, unload also drops the name parts used to build the
            // candidates.
            error = true;
            unload();
            return null;
        }
        return getClass().getResourceAsStream(fileName);
    }

    public String get(String key) {
        // A resource that cannot be loaded and a missing key both yield the key itself.
        if (!load && !load()) {
            return key;
        }
        String s = (String) table.get(key);
        return s == null ? key : s;
    }

    public void unload() {
        table = null;
        chars = null;
        // Names are kept until a path has been chosen, because getInputStream needs them to build
        // candidates; afterwards load can reopen fileName alone.
        if (fileName != null) {
            name = null;
            extenssion = null;
            directory = null;
        }
        load = false;
    }

    // Reads one line into the buffer and decodes \\uXXXX escapes.
    private String readLine(InputStreamReader r) throws IOException {
        int charIndex = 0;
        StringBuffer buf = new StringBuffer();
        int index = -1;
        int c = -1;
        // Stops at BUFFER_SIZE characters, a newline, or a read result of -1 or 0; a '\r' is
        // stored and removed later by trim.
        while (charIndex < chars.length) {
            if ((c = r.read()) <= 0) {
                break;
            }
            if (c == '\n') {
                break;
            }
            chars[charIndex++] = (char) c;
        }
        main:
        while (charIndex > 0) {
            index = -1;
            int i = 0;
            while (i < charIndex) {
                if (chars[i] == '\\') {
                    // A backslash in the last six slots may start an escape cut off by the buffer
                    // end, so scanning stops here.
                    if (i >= (BUFFER_SIZE - 6)) {
                        index = i;
                        break;
                    }
                    if (i + 5 < charIndex && chars[i + 1] == 'u') {
                        try {
                            int code = Integer.parseInt(new String(chars, i + 2, 4), 16);
                            i += 6;
                            buf.append((char) code);
                            continue;
                        } catch (NumberFormatException nf) {
                            // not a valid escape, keep the backslash as is
                        }
                    }
                }

                buf.append(chars[i]);
                i++;
            }
            if (c == '\r' || c < 0) {
                break main;
            }
            // Moves the unscanned tail, starting at the backslash, to the buffer start and scans
            // it again.
            if (index != -1) {
                int delta = charIndex;
                charIndex = 0;

                for (int j = index; j < BUFFER_SIZE && j < delta; j++) {
                    chars[charIndex++] = chars[j];
                }
                continue;
            }
            charIndex = 0;
        }
        // null, which ends the loop in load, comes only at end of stream with nothing read; an
        // empty line gives an empty string instead.
        if (c == -1 && buf.length() == 0) {
            return null;
        }
        return buf.toString().trim();
    }
}
