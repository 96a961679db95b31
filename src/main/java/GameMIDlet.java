import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet
{

   /**
    * The first start shows the splash, loads everything and starts the frame loop; a later one,
    * after pauseApp, only shows the current screen again.
    */
   protected void startApp()
   {
      Display display = Display.getDisplay(this);
      if (Globals.midlet == this)
      {
         display.setCurrent(display.getCurrent());
         return;
      }
      Globals.midlet = this;
      Globals.keyHandler = new MenuState();
      Globals.menu = new MenuCanvas();
      MenuState.screen = 0;
      MenuState.load();
      Globals.menu.measureItems();
      display.setCurrent(Globals.menu);
      Globals.canvas = new GameCanvas();
      Globals.controller = new GameSequence();
      MenuState.playMusic();
      new Thread(Globals.controller).start();
      Globals.ready = true;
   }
   
   protected void pauseApp()
   {
   }
   
   protected void destroyApp(boolean unconditional)
   {
   }
}
