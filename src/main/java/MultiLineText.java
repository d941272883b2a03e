import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws a text broken into lines in a box, from a first visible line that moves by a line or a page.
 */
public class MultiLineText
{
	private int x, y, width, height, dy;
	private Font font;
	private Graphics g;
	private Vector lines = new Vector();
	private int first = 0;

	/**
	 * The text is broken at each '\n', and where a line is wider than width in the font, at its
	 * last space that fits when there is one.
	 */
	public void SetTextPar(int x, int y, int width, int height, int dy,
			int fontSize, int fontStyle, int fontFace, Graphics g, String text)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.dy = dy;
		this.g = g;
		font = Font.getFont(fontFace, fontStyle, fontSize);
		lines.removeAllElements();
		first = 0;

		int start = 0;
		while (start <= text.length())
		{
			int end = text.indexOf('\n', start);
			if (end == -1) end = text.length();
			String line = text.substring(start, end);
			while (font.stringWidth(line) > width)
			{
				int cut = 1;
				while (cut < line.length() && font.substringWidth(line, 0, cut + 1) <= width) cut++;
				int space = line.lastIndexOf(' ', cut);
				if (space > 0)
				{
					lines.addElement(line.substring(0, space));
					line = line.substring(space + 1);
				}
				else
				{
					lines.addElement(line.substring(0, cut));
					line = line.substring(cut);
				}
			}
			lines.addElement(line);
			start = end + 1;
		}
	}

	public void DrawMultStr()
	{
		g.setFont(font);
		for (int i = first; i < lines.size() && i < first + pageLines(); i++)
		{
			g.drawString((String) lines.elementAt(i), x, y + (i - first) * dy, Graphics.TOP | Graphics.LEFT);
		}
	}

	public void MoveUp()
	{
		setFirst(first - 1);
	}

	public void MoveDown()
	{
		setFirst(first + 1);
	}

	public void PageUp()
	{
		setFirst(first - pageLines());
	}

	public void PageDown()
	{
		setFirst(first + pageLines());
	}

	private int pageLines()
	{
		return Math.max(1, height / dy);
	}

	// Keeps first between the first line and the one that puts the last line on screen.
	private void setFirst(int line)
	{
		first = Math.max(0, Math.min(line, lines.size() - pageLines()));
	}
}
