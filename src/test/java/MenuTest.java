/*
 * Drives the menus through the Emulator helper, feeding key codes with menuKeys and then checking
 * the shared static fields of MenuState and Globals. Each test begins with Emulator.start or
 * Emulator.mainMenu. All tests share the record store named MenuState.STORE. The screen numbers
 * asserted here are 0 for the splash, 1 main menu, 2 about, 3 high scores, 4 settings, 5 new
 * high-score entry and 6 help.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class MenuTest
{

   @Test
   public void startShowsSplashThenAnyKeyTheMainMenu()
   {
      Emulator.start();
      assertEquals(0, Emulator.startScreen);
      assertNotNull(Globals.background);
      // Forcing screen 0 makes the next key the one that leaves the splash for the main menu.
      MenuState.screen = 0;
      Emulator.menuKeys(56);
      assertEquals(1, MenuState.screen);
   }

   @Test
   public void mainMenuMovesWrapsAndOpens()
   {
      Emulator.mainMenu();
      assertArrayEquals(new int[] {0, 1, 2, 3, 4}, MenuState.items);
      Emulator.menuKeys(50);
      // The cursor starts at 0, so one upward step wraps to 4, the last of the five items; three
      // steps the other way then go 4, 0, 1, 2.
      assertEquals(4, MenuState.mainCursor);
      Emulator.menuKeys(56, 56, 56);
      assertEquals(2, MenuState.mainCursor);
      Emulator.menuKeys(-6);
      assertEquals(3, MenuState.screen);
      // From high scores the first key returns to the main menu, and the second opens the about
      // screen, giving 2.
      Emulator.menuKeys(-6, -7);
      assertEquals(2, MenuState.screen);
   }

   @Test
   public void settingsToggleMusicCycleDifficultyAndSave() throws Exception
   {
      Emulator.mainMenu();
      Globals.musicOn = true;
      Globals.difficulty = 2;
      // One step down puts the cursor on item 1, which opens settings.
      Emulator.menuKeys(56, 53);
      assertEquals(4, MenuState.screen);
      Emulator.menuKeys(53);
      assertFalse(Globals.musicOn);
      assertNull(MenuState.music);
      // This key turns music back on, so MenuState.music exists again.
      Emulator.menuKeys(54);
      assertNotNull(MenuState.music);
      Emulator.menuKeys(56, 53);
      assertEquals(0, Globals.difficulty);
      // Starting from 1, two upward moves come back to 1, which the wrap-around of the settings
      // list produces.
      Emulator.menuKeys(50, 50);
      assertEquals(1, MenuState.settingsCursor);
      // The store is deleted first, so the single record counted below can only come from the save
      // done on leaving settings.
      RecordStore.deleteRecordStore(MenuState.STORE);
      Emulator.menuKeys(-6);
      assertEquals(1, MenuState.screen);
      assertEquals(1, RecordStore.openRecordStore(MenuState.STORE, false).getNumRecords());
   }

   @Test
   public void highScoresResetToDefaults()
   {
      Emulator.mainMenu();
      // Two steps down reach item 2, which opens the high-score table.
      Emulator.menuKeys(56, 56, 53);
      assertEquals(3, MenuState.screen);
      ((MenuItem)MenuState.menuItems.elementAt(0)).value = 9999;
      // The altered first score must return to the default 500 after the reset key, and the table
      // must still have five rows.
      Emulator.menuKeys(-7);
      assertEquals(500, ((MenuItem)MenuState.menuItems.elementAt(0)).value);
      assertEquals(5, MenuState.menuItems.size());
      Emulator.menuKeys(-6);
      assertEquals(1, MenuState.screen);
   }

   @Test
   public void helpPagesForwardAndBack()
   {
      Emulator.mainMenu();
      // Two upward moves wrap from 0 to 4 and then 3, the item that opens help.
      Emulator.menuKeys(50, 50, 53);
      assertEquals(6, MenuState.screen);
      assertEquals(2, MenuState.pageCount);
      Emulator.menuKeys(54);
      assertEquals(1, MenuState.page);
      // Moving forward on the last of the two pages leaves the page unchanged instead of wrapping.
      Emulator.menuKeys(56);
      assertEquals(1, MenuState.page);
      Emulator.menuKeys(50);
      assertEquals(0, MenuState.page);
      Emulator.menuKeys(-6);
      assertEquals(1, MenuState.screen);
   }

   @Test
   public void aboutGoesBack()
   {
      Emulator.mainMenu();
      Emulator.menuKeys(-7);
      assertEquals(2, MenuState.screen);
      Emulator.menuKeys(-6);
      assertEquals(1, MenuState.screen);
   }

   @Test
   public void newHighScoreTakesTheName()
   {
      Emulator.mainMenu();
      MenuState.resetTable();
      // A 450 score is slotted in at rank 1 and the sixth row is dropped, so the table keeps five
      // rows with a blank name waiting to be entered.
      MenuState.menuItems.insertElementAt(new MenuItem("", 450), 1);
      MenuState.menuItems.removeElementAt(5);
      MenuState.newEntry = 1;
      MenuState.screen = 5;
      Emulator.menuKeys(53);
      // The form reaches the display asynchronously, so the test polls until it is the current
      // displayable.
      Emulator.waitFor(() -> Display.getDisplay(Globals.midlet).getCurrent() instanceof NameInputForm);
      NameInputForm form = (NameInputForm)Display.getDisplay(Globals.midlet).getCurrent();
      form.nameField.setString("Ann");
      form.commandAction(new Command("OK", Command.BACK, 1), form);
      // The table stores the name lower-cased while playerName keeps the typed form, and reloading
      // shows that the lower-cased name was saved.
      assertEquals("ann", ((MenuItem)MenuState.menuItems.elementAt(1)).label);
      assertEquals("Ann", MenuState.playerName);
      assertEquals(3, MenuState.screen);
      MenuState.load();
      assertEquals("ann", ((MenuItem)MenuState.menuItems.elementAt(1)).label);
      // A new form is pre-filled with the last player name; submitting it empty still leaves five
      // rows and returns to the high-score screen.
      form = new NameInputForm(1);
      assertEquals("Ann", form.nameField.getString());
      form.nameField.setString("");
      form.commandAction(new Command("OK", Command.BACK, 1), form);
      assertEquals(5, MenuState.menuItems.size());
      assertEquals(3, MenuState.screen);
   }

   @Test
   public void savedDataSurvivesARestartAndAnEmptyStoreGivesDefaults() throws Exception
   {
      Emulator.mainMenu();
      Globals.musicOn = false;
      Globals.difficulty = 2;
      Globals.savedGame = new int[] {3, 700, 200, 1};
      ((MenuItem)MenuState.menuItems.elementAt(4)).label = "zed";
      // The values are saved and then overwritten in memory, so only a successful load can bring
      // them back.
      MenuState.save();
      Globals.musicOn = true;
      Globals.difficulty = 1;
      Globals.savedGame = null;
      MenuState.load();
      assertFalse(Globals.musicOn);
      assertEquals(2, Globals.difficulty);
      assertArrayEquals(new int[] {3, 700, 200, 1}, Globals.savedGame);
      assertEquals("zed", ((MenuItem)MenuState.menuItems.elementAt(4)).label);
      // With no store at all, load falls back to the default table and leaves no saved game.
      RecordStore.deleteRecordStore(MenuState.STORE);
      Globals.savedGame = null;
      MenuState.load();
      assertEquals("frosty", ((MenuItem)MenuState.menuItems.elementAt(0)).label);
      assertEquals(100, ((MenuItem)MenuState.menuItems.elementAt(4)).value);
      assertNull(Globals.savedGame);
   }

   @Test
   public void wrapTextKeepsEveryWordWithinTheWidthAndPaginateCountsPages()
   {
      Emulator.start();
      String text = "a snowball fight between two sides Supercalifragilistic end";
      java.util.Vector lines = MenuState.wrapText(text, 40);
      StringBuffer joined = new StringBuffer();
      for (int i = 0; i < lines.size(); i++)
      {
         // Each wrapped line must fit 40 pixels as measured by Globals.textWidth; comparing the
         // text with spaces removed shows that no word is lost.
         assertTrue(Globals.textWidth((String)lines.elementAt(i)) <= 40);
         joined.append(lines.elementAt(i));
      }
      assertEquals(text.replace(" ", ""), joined.toString().replace(" ", ""));
      Globals.menu.paginate();
      // Pages hold (height - 13) / 13 lines and the count is rounded up: with 10 lines at 4 per
      // page, (10 + 3) / 4 gives 3 pages.
      int perPage = (Globals.menu.getHeight() - 13) / 13;
      assertEquals((MenuState.lines.size() + perPage - 1) / perPage, MenuState.pageCount);
   }
}
