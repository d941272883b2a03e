/*
 * Canvas that draws CurText through a MultiLineText on a white background and maps the arrow keys
 * to line and page scrolling.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MyCanvas extends Canvas
{
     private boolean isFirstRun = true;
 
     private MultiLineText MLT; 

     public String CurText = "NIL";
  
     public void paint(Graphics g) 
     {
 
	  int H = this.getHeight();
	  int W = this.getWidth();
	  
	  // The MultiLineText is built only on the first paint, from that paint's Graphics and size,
	  // so CurText must be set before the first paint and keys work only after it.
	  if (isFirstRun) 
	  {
		MLT = new MultiLineText();

		MLT.SetTextPar 
			(1,1,
			W -1, H -1,
			g.getFont().getHeight()+3,
			Font.SIZE_LARGE,
			Font.STYLE_BOLD,
			Font.FACE_PROPORTIONAL, g, CurText);

		
		isFirstRun = false; 
	  } 

	// fill the background with white color 
	  g.setColor(255, 255, 255); 
	  g.fillRect(0, 0, W, H); 
	 
	// Draw text 
	  g.setColor(0x000000); 

	  MLT.DrawMultStr();
 

    }
	
	protected void keyPressed(int key) 
	{ 
		
	if(key ==(this.getKeyCode(Canvas.UP))) 
	{ 
	    MLT.MoveUp(); 
	}
	else if(key ==(this.getKeyCode(Canvas.DOWN))) 
	{ 
	    MLT.MoveDown(); 
	}
	else if(key ==(this.getKeyCode(Canvas.LEFT))) 
	{
	
	    MLT.PageUp();
	    
	}
	else if(key ==(this.getKeyCode(Canvas.RIGHT))) 
	{
			    MLT.PageDown();
	    
	}
	
	this.repaint(); 

	}

	
}
