import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet once, as the host starts it, and drives it by its keys: 50 up, 52 left,
 * 53 fire, 54 right, 56 down, -6 and -7 the soft keys.
 */
class Emulator
{

   static int startScreen = -1;

   static synchronized void start()
   {
      if (Globals.midlet != null)
         return;
      Headless.main(new String[] {"--resizableDevice", "176", "208", "--rms", "memory", "--appclassloader", "system", "GameMIDlet"});
      startScreen = MenuState.screen;
      waitFor(() -> Globals.ready);
   }

   static void waitFor(BooleanSupplier condition)
   {
      long end = System.currentTimeMillis() + 5000;
      while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
         Thread.yield();
      assertTrue(condition.getAsBoolean());
   }

   /** The main menu, with no game going and none saved. */
   static void mainMenu()
   {
      start();
      GameSequence.state = 0;
      Globals.savedGame = null;
      MenuState.screen = 1;
      MenuState.mainCursor = 0;
      Globals.menu.measureItems();
      Display.getDisplay(Globals.midlet).setCurrent(Globals.menu);
      settle();
   }

   /**
    * Waits for the host's event queue to run what is in it and what that adds: a screen left gets
    * its hideNotify after the next one shows.
    */
   static void settle()
   {
      for (int i = 0; i < 2; i++)
      {
         boolean[] reached = new boolean[1];
         Display.getDisplay(Globals.midlet).callSerially(() -> reached[0] = true);
         waitFor(() -> reached[0]);
      }
   }

   static void menuKeys(int... codes)
   {
      for (int code : codes)
         Globals.menu.keyPressed(code);
   }

   /** A new game from the main menu, at the given difficulty. */
   static void newGame(int difficulty)
   {
      mainMenu();
      Globals.difficulty = difficulty;
      menuKeys(53);
      waitFor(() -> Globals.canvas.isShown() && GameSequence.state == 1);
   }

   static void press(int code)
   {
      Globals.canvas.keyPressed(code);
      Globals.canvas.keyReleased(code);
   }
}
