/*
 * Draws and drives a full-screen menu whose current screen is picked by the shared
 * MenuState.screen value: a splash image, the main list, an about page, a score table, a settings
 * page and a paged text reader. Layout uses 13-pixel rows placed around the screen centre, with
 * the shared Globals.background image and canvas images 13, 20 and 22. measureItems must run
 * before the main list is drawn, because it loads the background, chooses the item list and sets
 * maxItemWidth. paginate must run before the reader screen, so that the lines and pageCount it
 * reads exist. Key presses are turned into seven booleans and passed on to Globals.keyHandler.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuCanvas extends FullCanvas
{

   /**
    * Widest main-menu label in pixels, used to centre the list across the screen; measureItems
    * only ever raises it and never resets it.
    */
   int maxItemWidth;
   
   public MenuCanvas()
   {
      Globals.ready = false;
   }
   
   public void showNotify()
   {
   }
   
   public void measureItems()
   {
      // The background loads only once; if loading fails it stays null, and every draw path checks
      // for null and falls back to a black screen or fixed offsets.
      if (Globals.background == null)
         try
         {
            Globals.background = Image.createImage("/mb.png");
         }
         catch (Exception e)
         {
         }
      
      // Entries are indices into Strings.texts; with a saved game, entry 20 is placed first,
      // giving six items instead of five.
      if (Globals.savedGame == null)
         MenuState.items = (new int[]
         {
            0, 1, 2, 3, 4
         });
      else
         MenuState.items = (new int[]
         {
            20, 0, 1, 2, 3, 4
         });
      for (int i = 0; i < MenuState.items.length; i++)
      {
         int width = Globals.textWidth(Strings.texts[MenuState.items[i]]);
         if (maxItemWidth < width)
            maxItemWidth = width;
      }
   
   }
   
   public void paginate()
   {
      // Wraps text 23 to the screen width minus a 6-pixel margin.
      MenuState.lines = MenuState.wrapText(Strings.texts[23], getWidth() - 6);
      // The bottom 13-pixel row is kept for the soft-key labels; a 208-pixel screen gives (208 -
      // 13) / 13 = 15 lines per page.
      int linesPerPage = (getHeight() - 13) / 13;
      // Rounds up: 31 lines at 15 per page gives 2, then the remainder of 1 adds a third page.
      MenuState.pageCount = MenuState.lines.size() / linesPerPage;
      if (MenuState.lines.size() % linesPerPage != 0)
         MenuState.pageCount++;
   }
   
   public void paint(Graphics g)
   {
      drawScreen(g);
   }
   
   public void refresh()
   {
      repaint();
   }
   
   public void drawScreen(Graphics g)
   {
      // Only values 0 to 6 draw anything; any other value leaves the screen untouched.
      switch (MenuState.screen)
      {
         default:
            break;
            
         case 0:
            if (Globals.background != null)
               g.drawImage(Globals.background, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            break;
            
         case 1:
         {
            drawBackground(g, true);
            // Centres the block vertically: six items take 78 pixels, so the list starts 39 pixels
            // above the middle.
            int half = (MenuState.items.length * 13) / 2;
            int startY = getHeight() / 2 - half;
            int startX = getWidth() / 2 - maxItemWidth / 2;
            for (int k = 0; k < MenuState.items.length; k++)
               Globals.drawText(Strings.texts[MenuState.items[k]], startX, startY + k * 13, g);
            
            // The cursor is a square as wide as image 13 is tall, placed 3 pixels left of the list
            // and centred on the middle (6 pixels down) of the selected row.
            MenuState.drawCursor(g, Globals.canvas.getImage(13), startX - Globals.canvas.getImage(13).getHeight() - 3, startY + MenuState.mainCursor * 13 + (6 - Globals.canvas.getImage(13).getHeight() / 2), Globals.canvas.getImage(13).getHeight(), Globals.canvas.getImage(13).getHeight(), 1);
            Globals.drawLeftKey(Strings.texts[10], getHeight() - 13, g, this);
            Globals.drawRightKey(Strings.texts[4], getHeight() - 13, g, this);
            break;
         }
            
         case 2:
            drawBackground(g, false);
            // The logo is raised one row above centre, and the two text lines below it start one
            // row above its lower edge.
            g.drawImage(Globals.canvas.getImage(22), getWidth() / 2, getHeight() / 2 - 13, Graphics.HCENTER | Graphics.VCENTER);
            Globals.drawCenterText("<c> 2004-2005", getHeight() / 2 + Globals.canvas.getImage(22).getHeight() / 2 - 13, g, this);
            Globals.drawCenterText("www.gamestudio.example", getHeight() / 2 + Globals.canvas.getImage(22).getHeight() / 2, g, this);
            Globals.drawLeftKey(Strings.texts[9], getHeight() - 13, g, this);
            break;
            
         case 3:
         case 5:
         {
            // The table holds a title, a blank row and then one row per entry, hence size + 2
            // rows.
            int half = (MenuState.menuItems.size() + 2) * 13 / 2;
            int startY = getHeight() / 2 - half;
            // Aligns the text with the background image's left edge; without a background it
            // starts at the screen edge.
            int left = Globals.background != null ? getWidth() / 2 - Globals.background.getWidth() / 2 : 0;
            drawBackground(g, true);
            Globals.drawText(Strings.texts[2] + ":", left + 4, startY, g);
            for (int k = 0; k < MenuState.menuItems.size(); k++)
            {
               Globals.drawText(((MenuItem)MenuState.menuItems.elementAt(k)).label, left + 4, startY + (k + 2) * 13, g);
               // Values are right-aligned with the same 4-pixel margin as the labels on the left.
               Globals.drawText(String.valueOf(((MenuItem)MenuState.menuItems.elementAt(k)).value), getWidth() - (left + 4 + Globals.textWidth(String.valueOf(((MenuItem)MenuState.menuItems.elementAt(k)).value))), startY + (k + 2) * 13, g);
            }
            
            // Screen 5 shows a centred prompt in place of the two soft-key labels.
            if (MenuState.screen == 5)
               Globals.drawCenterText(Strings.texts[18], getHeight() - 13, g, this);
            else
            {
               Globals.drawLeftKey(Strings.texts[9], getHeight() - 13, g, this);
               Globals.drawRightKey(Strings.texts[11], getHeight() - 13, g, this);
            }
            break;
         }
            
         case 4:
         {
            // Four 13-pixel rows: a title, a blank row and the two settings.
            int half = 52 / 2;
            int startY = getHeight() / 2 - half;
            int left = Globals.background != null ? getWidth() / 2 - Globals.background.getWidth() / 2 : 0;
            drawBackground(g, true);
            Globals.drawText(Strings.texts[1] + ":", left + 4, startY, g);
            // settingsCursor 0 or 1 puts the cursor on row 2 or 3, to the left of labels drawn at
            // left + 15.
            MenuState.drawCursor(g, Globals.canvas.getImage(13), left + 1, startY + (2 + MenuState.settingsCursor) * 13 + (6 - Globals.canvas.getImage(13).getHeight() / 2), Globals.canvas.getImage(13).getHeight(), Globals.canvas.getImage(13).getHeight(), 1);
            Globals.drawText(Strings.texts[12], left + 15, startY + 26, g);
            Globals.drawText("<" + (Globals.musicOn ? "+" : " ") + ">", getWidth() - (left + 4 + Globals.textWidth("<" + (Globals.musicOn ? "+" : " ") + ">")), startY + 26, g);
            Globals.drawText(Strings.texts[14], left + 15, startY + 39, g);
            // Difficulty 0, 1 or 2 picks text 15, 16 or 17.
            Globals.drawText("<" + Strings.texts[15 + Globals.difficulty] + ">", getWidth() - (left + 4 + Globals.textWidth("<" + Strings.texts[15 + Globals.difficulty] + ">")), startY + 39, g);
            Globals.drawLeftKey(Strings.texts[9], getHeight() - 13, g, this);
            Globals.drawRightKey(Strings.texts[10], getHeight() - 13, g, this);
            break;
         }
            
         case 6:
         {
            int linesPerPage = (getHeight() - 13) / 13;
            drawBackground(g, false);
            for (int row = 0; row < linesPerPage && MenuState.page * linesPerPage + row < MenuState.lines.size(); row++)
               Globals.drawCenterText((String)MenuState.lines.elementAt(MenuState.page * linesPerPage + row), row * 13, g, this);
            
            Globals.drawLeftKey(Strings.texts[24], getHeight() - 13, g, this);
            // Pages are shown counting from 1.
            Globals.drawCenterText(String.valueOf(MenuState.page + 1) + "/" + String.valueOf(MenuState.pageCount), getHeight() - 13, g, this);
            Globals.drawRightKey(Strings.texts[25], getHeight() - 13, g, this);
            break;
         }
      }
   }
   
   private void drawBackground(Graphics g, boolean withIcon)
   {
      g.setColor(0, 0, 0);
      // Fills black first so any area outside the background image is black.
      g.fillRect(0, 0, getWidth(), getHeight());
      int y;
      if (Globals.background != null)
      {
         g.drawImage(Globals.background, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
         // The icon's top sits 5 pixels below the background's top edge.
         y = getHeight() / 2 - Globals.background.getHeight() / 2 + 5;
      }
      else
         y = 5;
      if (withIcon)
         g.drawImage(Globals.canvas.getImage(20), getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
   }
   
   public void onResize()
   {
   }
   
   protected void keyPressed(int keyCode)
   {
      // 9999 matches none of the Canvas action constants, so soft keys trigger only their own
      // flags.
      int action = 9999;
      // Soft keys (-6, -7) are not mapped to game actions
      if ((keyCode != -6) && (keyCode != -7))
         action = getGameAction(keyCode);
      // Each direction accepts either its digit key or the matching Canvas game action.
      Globals.keyHandler.handleKeys(keyCode == KEY_NUM5 || action == FIRE, keyCode == -6, keyCode == -7, keyCode == KEY_NUM4 || action == LEFT, keyCode == KEY_NUM2 || action == UP, keyCode == KEY_NUM6 || action == RIGHT, keyCode == KEY_NUM8 || action == DOWN);
   }
   
   public void onHide()
   {
   }
   
   public void selectPrevious()
   {
      // Wraps between the two settings rows, 0 and 1.
      MenuState.settingsCursor--;
      if (MenuState.settingsCursor < 0)
         MenuState.settingsCursor = 1;
   }
   
   public void selectNext()
   {
      MenuState.settingsCursor++;
      if (MenuState.settingsCursor >= 2)
         MenuState.settingsCursor = 0;
   }
   
   /**
    * Names the high-score entry and shows the table.
    */
   public void setName(int index, String name)
   {
      ((MenuItem)MenuState.menuItems.elementAt(index)).label = name;
      MenuState.screen = 3;
   }
   
   public void activateOption()
   {
      // Row 0 toggles music, and row 1 cycles difficulty 0, 1, 2, 0; any other cursor value does
      // nothing.
      switch (MenuState.settingsCursor)
      {
         case 0:
            Globals.musicOn = !Globals.musicOn;
            break;
            
         case 1:
            Globals.difficulty++;
            if (Globals.difficulty >= 3)
               Globals.difficulty = 0;
            break;
      }
   }
}
