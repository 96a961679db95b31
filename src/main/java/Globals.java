import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * What the screens share. Text is drawn in the phone's own font, black, from its top-left corner.
 */
class Globals
{

   static GameMIDlet midlet;
   static MenuCanvas menu;
   static GameCanvas canvas;
   static GameSequence controller;
   static MenuState keyHandler;
   static Image background;
   /** null, or round, score1, score2 and lives of the game left for the menu. */
   static int[] savedGame;
   static boolean ready;
   static boolean musicOn = true;
   static int difficulty = 1;
   static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
   
   static int textWidth(String text)
   {
      return font.stringWidth(text);
   }
   
   static void drawText(String text, int x, int y, Graphics g)
   {
      g.setFont(font);
      g.setColor(0, 0, 0);
      g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
   }
   
   static void drawCenterText(String text, int y, Graphics g, Canvas canvas)
   {
      drawText(text, (canvas.getWidth() - textWidth(text)) / 2, y, g);
   }
   
   static void drawLeftKey(String text, int y, Graphics g, Canvas canvas)
   {
      drawText(text, 2, y, g);
   }
   
   static void drawRightKey(String text, int y, Graphics g, Canvas canvas)
   {
      drawText(text, canvas.getWidth() - 2 - textWidth(text), y, g);
   }
   
   /**
    * The marker is centred on the point it marks.
    */
   static void drawMarker(Image marker, int x, int y, Graphics g)
   {
      g.drawImage(marker, x, y, Graphics.HCENTER | Graphics.VCENTER);
   }
}
