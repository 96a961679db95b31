/*
 * Runs the menu: handleKeys switches on the current screen to move a cursor, change screen or act,
 * and then repaints the menu. open() turns a main menu entry, given as a Strings index, into a new
 * screen or a started game. The settings, the high-score table and the saved game sit in static
 * fields that save() writes as one record and load() reads back field for field, so the two
 * methods must change together.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * The menu's state, and the key handler that moves between its screens: 0 splash, 1 main menu,
 * 2 about, 3 high scores, 4 settings, 5 new high score, 6 help.
 */
class MenuState
{

   static int screen;
   /**
    * Strings indices of the main menu entries, in display order; open() reads the one under
    * mainCursor, with 20 standing for Continue.
    */
   static int[] items;
   static int mainCursor;
   static int settingsCursor;
   /** The high-score table: five MenuItems, highest first. */
   static Vector menuItems = new Vector();
   static Vector lines;
   static int page;
   static int pageCount;
   /** The last name entered, kept in memory only to prefill the next entry. */
   static String playerName = "";
   /** The table entry that screen 5 asks a name for. */
   static int newEntry;
   static Player music;
   
   static final String STORE = "snowball";
   static final String[] DEFAULT_NAMES =
   {
      "frosty", "flake", "icicle", "sleet", "slush"
   };
   
   void handleKeys(boolean fire, boolean leftSoft, boolean rightSoft, boolean left, boolean up, boolean right, boolean down)
   {
      switch (screen)
      {
         case 0:
            if (Globals.ready)
               screen = 1;
            break;
            
         case 1:
            // Adding items.length - 1 rather than subtracting 1 keeps the index positive: with
            // three entries, up from 0 gives (0 + 2) % 3 = 2.
            if (up)
               mainCursor = (mainCursor + items.length - 1) % items.length;
            else if (down)
               mainCursor = (mainCursor + 1) % items.length;
            else if (fire || leftSoft)
               open(items[mainCursor]);
            else if (rightSoft)
               open(4);
            break;
            
         case 2:
         case 3:
            // About and high scores share the back key; only the high-score screen lets the right
            // soft key reset the table, which is saved at once.
            if (leftSoft)
               screen = 1;
            else if (rightSoft && screen == 3)
            {
               resetTable();
               save();
            }
            break;
            
         case 4:
            if (up)
               Globals.menu.selectPrevious();
            else if (down)
               Globals.menu.selectNext();
            else if (fire || left || right || rightSoft)
            {
               // Each change is followed by playMusic, so switching music off or on starts or
               // stops the tune straight away.
               Globals.menu.activateOption();
               playMusic();
            }
            else if (leftSoft)
            {
               save();
               screen = 1;
            }
            break;
            
         case 5:
            if (fire)
               Display.getDisplay(Globals.midlet).setCurrent(new NameInputForm(newEntry));
            break;
            
         case 6:
            if ((right || down || rightSoft) && page < pageCount - 1)
               page++;
            else if ((left || up) && page > 0)
               page--;
            else if (leftSoft)
               screen = 1;
            break;
      }
      // Repainting after every key, handled or not, shows the change without waiting for the frame
      // loop.
      Globals.menu.refresh();
   }
   
   /**
    * Opens a main menu item, given by its text index.
    */
   private void open(int item)
   {
      switch (item)
      {
         // Continue passes the four saved figures to start, which clears the saved game; New game
         // starts at round 0 with no score and 3 lives.
         case 20:
            Globals.controller.start(Globals.savedGame[0], Globals.savedGame[1], Globals.savedGame[2], Globals.savedGame[3]);
            break;
            
         case 0:
            Globals.controller.start(0, 0, 0, 3);
            break;
            
         case 1:
            screen = 4;
            break;
            
         case 2:
            screen = 3;
            break;
            
         case 3:
            Globals.menu.paginate();
            page = 0;
            screen = 6;
            break;
            
         case 4:
            screen = 2;
            break;
      }
   }
   
   /**
    * Starts the looping tune while music is on and stops it when it is off.
    */
   static void playMusic()
   {
      // Any failure is ignored and the game goes on silent; if creating the player fails, music
      // stays null and the next call tries again.
      try
      {
         if (Globals.musicOn && music == null)
         {
            music = Manager.createPlayer(MenuState.class.getResourceAsStream("/music.mid"), "audio/midi");
            music.setLoopCount(-1);
            music.start();
         }
         else if (!Globals.musicOn && music != null)
         {
            music.close();
            music = null;
         }
      }
      catch (Exception e)
      {
      }
   }
   
   static void resetTable()
   {
      menuItems.removeAllElements();
      for (int i = 0; i < DEFAULT_NAMES.length; i++)
         menuItems.addElement(new MenuItem(DEFAULT_NAMES[i], (DEFAULT_NAMES.length - i) * 100));
   }
   
   /**
    * Writes the settings, the high-score table and the saved game as the store's one record.
    */
   static void save()
   {
      try
      {
         // Layout, in order: music flag, difficulty, a name and a score per table entry, a flag
         // for a saved game and, when it is set, its four figures.
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(bytes);
         out.writeBoolean(Globals.musicOn);
         out.writeInt(Globals.difficulty);
         for (int i = 0; i < menuItems.size(); i++)
         {
            out.writeUTF(((MenuItem)menuItems.elementAt(i)).label);
            out.writeInt(((MenuItem)menuItems.elementAt(i)).value);
         }
         out.writeBoolean(Globals.savedGame != null);
         for (int i = 0; Globals.savedGame != null && i < Globals.savedGame.length; i++)
            out.writeInt(Globals.savedGame[i]);
         byte[] data = bytes.toByteArray();
         RecordStore store = RecordStore.openRecordStore(STORE, true);
         // A new store gets its first record, which takes id 1; after that record 1 is
         // overwritten, so save() keeps the store at one record.
         if (store.getNumRecords() == 0)
            store.addRecord(data, 0, data.length);
         else
            store.setRecord(1, data, 0, data.length);
         store.closeRecordStore();
      }
      catch (Exception e)
      {
      }
   }
   
   /**
    * Reads what save() wrote; an empty store leaves the defaults.
    */
   static void load()
   {
      // Filling the table first keeps the defaults when the store is empty and gives the read loop
      // five entries to overwrite.
      resetTable();
      try
      {
         RecordStore store = RecordStore.openRecordStore(STORE, true);
         if (store.getNumRecords() > 0)
         {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            Globals.musicOn = in.readBoolean();
            Globals.difficulty = in.readInt();
            // Reads as many entries as the table holds, which matches what save() wrote while the
            // table stays at five.
            for (int i = 0; i < menuItems.size(); i++)
            {
               ((MenuItem)menuItems.elementAt(i)).label = in.readUTF();
               ((MenuItem)menuItems.elementAt(i)).value = in.readInt();
            }
            if (in.readBoolean())
               Globals.savedGame = new int[]
               {
                  in.readInt(), in.readInt(), in.readInt(), in.readInt()
               };
         }
         store.closeRecordStore();
      }
      catch (Exception e)
      {
      }
   }
   
   /**
    * Breaks text at spaces into lines no wider than width; a word wider than that is cut.
    */
   static Vector wrapText(String text, int width)
   {
      Vector result = new Vector();
      String line = "";
      int start = 0;
      while (start < text.length())
      {
         int end = text.indexOf(' ', start);
         if (end < 0)
            end = text.length();
         String word = text.substring(start, end);
         start = end + 1;
         // The word joins the current line while the result fits: if "a b" fits and "a b c" does
         // not, "a b" is emitted and "c" starts the next line.
         String joined = line.length() == 0 ? word : line + " " + word;
         if (Globals.textWidth(joined) <= width)
         {
            line = joined;
            continue;
         }
         if (line.length() > 0)
            result.addElement(line);
         // A word too wide on its own is cut one character at a time from the right until its head
         // fits; the head is emitted and the rest is tried again.
         while (Globals.textWidth(word) > width)
         {
            int cut = word.length() - 1;
            while (cut > 1 && Globals.textWidth(word.substring(0, cut)) > width)
               cut--;
            result.addElement(word.substring(0, cut));
            word = word.substring(cut);
         }
         line = word;
      }
      if (line.length() > 0)
         result.addElement(line);
      return result;
   }
   
   /**
    * Draws one w by h frame of a strip of frames laid side by side.
    */
   static void drawCursor(Graphics g, Image image, int x, int y, int w, int h, int frame)
   {
      // Only one frame shows through the clip: frame 2 of 16-pixel frames is drawn at x - 32, then
      // the clip goes back to the full screen.
      g.setClip(x, y, w, h);
      g.drawImage(image, x - frame * w, y, Graphics.TOP | Graphics.LEFT);
      g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
   }
   
   /**
    * The power panel: a bar offset pixels above the given rectangle and as wide, filled by value
    * out of 100.
    */
   static void drawPanel(Graphics g, int value, int x, int y, int w, int h, int offset)
   {
      // The outline is w + 1 by 5 pixels and the fill starts one pixel inside: with w 16 and value
      // 50 it is 15 * 50 / 100 = 7 pixels wide.
      g.setColor(0, 0, 0);
      g.drawRect(x, y - offset, w, 4);
      g.setColor(255, 0, 0);
      g.fillRect(x + 1, y - offset + 1, (w - 1) * value / 100, 3);
   }
}
