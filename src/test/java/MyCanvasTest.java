/*
 * Checks scrolling in MyCanvas and wrapping and scrolling in MultiLineText by comparing pixel
 * arrays: two renderings are equal only when the same lines land in the same places. Each expected
 * image is drawn from a text already wrapped or shifted by hand, so no pixel values are written
 * out. The canvas tests press keys between paints, while the text tests call MultiLineText's move
 * methods directly.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.function.Consumer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class MyCanvasTest {
    /**
     * Line height passed as dy; each box is 3 * DY high, so a page is three lines.
     */
    private static final int DY = 20;

    @BeforeClass
    public static void phone() throws Exception {
        Phone.start();
    }

    private static int[] rgb(Image img) {
        int[] rgb = new int[img.getWidth() * img.getHeight()];
        img.getRGB(rgb, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
        return rgb;
    }

    /** Paints a MyCanvas showing text, presses the keys, and paints it again. */
    private static int[] canvas(String text, int... keys) {
        MyCanvas canvas = new MyCanvas();
        canvas.CurText = text;
        Image img = Image.createImage(canvas.getWidth(), canvas.getHeight());
        Graphics g = img.getGraphics();
        canvas.paint(g);
        // getKeyCode turns a game action such as Canvas.DOWN into the key code keyPressed expects.
        for (int key : keys) canvas.keyPressed(canvas.getKeyCode(key));
        canvas.paint(g);
        return rgb(img);
    }

    /** Draws text with MyCanvas's font in a box of width by three lines, after the moves. */
    private static int[] text(String text, int width, Consumer<MultiLineText> moves) {
        Image img = Image.createImage(200, 100);
        MultiLineText mlt = new MultiLineText();
        mlt.SetTextPar(0, 0, width, 3 * DY, DY, Font.SIZE_LARGE, Font.STYLE_BOLD, Font.FACE_PROPORTIONAL, img.getGraphics(), text);
        moves.accept(mlt);
        mlt.DrawMultStr();
        return rgb(img);
    }

    private static String lines(int from, int to) {
        StringBuffer sb = new StringBuffer("line " + from);
        for (int i = from + 1; i <= to; i++) sb.append("\nline " + i);
        return sb.toString();
    }

    @Test
    public void downKeyScrollsToTheLaterLines() {
        int[] scrolled = canvas(lines(1, 60), Canvas.DOWN);
        assertArrayEquals(canvas(lines(2, 60)), scrolled);
        assertFalse(Arrays.equals(canvas(lines(1, 60)), scrolled));
    }

    @Test
    public void wideLinesWrapAndScrollingStopsAtTheEnds() {
        Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        // With the width just fitting "wrap here", the cut stops at 9 chars and the last space at
        // or before index 9 is index 9 itself, giving "wrap here" and "and there".
        int width = font.stringWidth("wrap here");
        assertArrayEquals(text("wrap here\nand there", width, m -> {}), text("wrap here and there", width, m -> {}));
        width = font.stringWidth("nospacesh");
        // With no space in the line, lastIndexOf gives -1, so the text is cut at 9 chars into
        // "nospacesh" and "ere".
        assertArrayEquals(text("nospacesh\nere", width, m -> {}), text("nospaceshere", width, m -> {}));

        String ten = lines(1, 10);
        int[] end = text(lines(8, 10), 200, m -> {});
        assertArrayEquals(end, text(ten, 200, m -> { for (int i = 0; i < 5; i++) m.PageDown(); }));
        // Two page downs reach 6, one move down 7, and the next move down stays at 7.
        assertArrayEquals(end, text(ten, 200, m -> { m.PageDown(); m.PageDown(); m.MoveDown(); m.MoveDown(); }));
        // Page down to 3, page up to 0, and a move up stays at 0, matching the unmoved text.
        assertArrayEquals(text(ten, 200, m -> {}), text(ten, 200, m -> { m.PageDown(); m.PageUp(); m.MoveUp(); }));
    }
}
