/*
 * Plays the game through the running MIDlet with the host's key codes and checks GameSequence's
 * static fields. All tests share the one MIDlet that Emulator starts, so each begins with
 * Emulator.newGame or mainMenu, and waits wherever the frame thread produces the result.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class GameTest
{

   static int enemies()
   {
      return GameSequence.sprites.findSprites(GameSequence.arena, GameSequence.ENEMY).size();
   }

   /** Where the enemy kids stand above the player's kid at x. */
   static Rect column(int x)
   {
      // Player kids stand at x 24, 80 and 136; a strip 160 tall from the top holds that column's
      // enemy at any depth, 24, 54 or 84.
      Rect column = new Rect();
      column.x = x;
      column.width = 16;
      column.height = 160;
      return column;
   }

   /** Holds fire until the aim mark is on the enemy kid in the selected kid's column, and throws. */
   static void throwAtEnemy()
   {
      int index = GameSequence.sprites.indexOfSprite(column(GameSequence.selected.bounds.x), GameSequence.ENEMY);
      Rect target = GameSequence.sprites.sprites[index].hitBounds;
      Globals.canvas.keyPressed(53);
      // Power rises 3 a frame, moving the mark up 4 or 5 pixels, so letting go once it is 4 pixels
      // inside the hit area's bottom edge lands the ball on the enemy.
      Emulator.waitFor(() -> GameSequence.markerY < target.bottom() - 4);
      Globals.canvas.keyReleased(53);
   }

   @Test
   public void newGameDropsTheSavedGame()
   {
      Emulator.mainMenu();
      Globals.savedGame = new int[] {2, 300, 100, 1};
      Globals.menu.measureItems();
      // With a saved game Continue is the first entry, so down then fire picks New game.
      Emulator.menuKeys(56, 53);
      Emulator.waitFor(() -> GameSequence.state == 1);
      assertNull(Globals.savedGame);
      assertEquals(0, GameSequence.round);
      assertEquals(0, GameSequence.score1 + GameSequence.score2);
      assertEquals(3, GameSequence.lives);
      assertEquals(3, enemies());
   }

   @Test
   public void aimPicksAKidChargesAndThrows()
   {
      Emulator.newGame(0);
      SpriteGroup.Sprite middle = GameSequence.selected;
      Emulator.press(52);
      // The second left finds no kid further left and is ignored, so one right returns to the
      // middle kid.
      Emulator.press(52);
      assertTrue(GameSequence.selected.bounds.x < middle.bounds.x);
      Emulator.press(54);
      assertSame(middle, GameSequence.selectionFrame);
      Globals.canvas.keyPressed(53);
      Emulator.waitFor(() -> middle.stats.value > 30 && GameSequence.markerY < middle.bounds.y - 45);
      assertNotNull(GameSequence.marker);
      Globals.canvas.keyReleased(53);
      assertEquals(2, GameSequence.state);
      assertEquals(2, GameSequence.particles.sprites.length);
      Emulator.waitFor(() -> GameSequence.state == 1);
      assertEquals(0, middle.stats.value);
   }

   @Test
   public void deadlineEndsTheTurnWithoutTheThrow()
   {
      Emulator.newGame(0);
      // A deadline already reached makes the next frame throw for the enemy only.
      GameSequence.timer = System.currentTimeMillis();
      Emulator.waitFor(() -> GameSequence.state == 2);
      assertEquals(1, GameSequence.particles.sprites.length);
   }

   @Test
   public void hitRemovesTheEnemyAndMissDoesNot()
   {
      Emulator.newGame(0);
      throwAtEnemy();
      Emulator.waitFor(() -> GameSequence.state == 1);
      assertEquals(2, enemies());
      assertEquals(100, GameSequence.score1);
      // Fire pressed and released at once throws at power 0, onto the kid's own row, so it misses;
      // on easy the enemy misses turns 0 and 1 too.
      Emulator.press(53);
      Emulator.waitFor(() -> GameSequence.state == 1);
      assertEquals(2, enemies());
      assertEquals(100, GameSequence.score1);
      assertEquals(3, GameSequence.lives);
   }

   @Test
   public void otherSideHitsHarderWithDifficulty()
   {
      int[] turnsToFirstHit = new int[3];
      for (int difficulty = 0; difficulty < 3; difficulty++)
      {
         Emulator.newGame(difficulty);
         while (GameSequence.lives == 3)
         {
            turnsToFirstHit[difficulty]++;
            // Power-0 throws never hit, so only enemy hits count: they come when (turn + 1) % (3 -
            // difficulty) is 0, after 3, 2 and 1 turns.
            Emulator.press(53);
            Emulator.waitFor(() -> GameSequence.state == 1);
         }
         assertEquals(2, GameSequence.lives);
         assertEquals(100, GameSequence.score2);
      }
      assertArrayEquals(new int[] {3, 2, 1}, turnsToFirstHit);
   }

   @Test
   public void lastEnemyHitEndsTheRoundAndFireStartsTheNext()
   {
      Emulator.newGame(0);
      // The middle column's enemy is left, facing the selected middle kid, so one hit clears the
      // field.
      GameSequence.sprites.removeSprite(GameSequence.sprites.indexOfSprite(column(24), GameSequence.ENEMY));
      GameSequence.sprites.removeSprite(GameSequence.sprites.indexOfSprite(column(136), GameSequence.ENEMY));
      throwAtEnemy();
      Emulator.waitFor(() -> GameSequence.state == 3);
      assertEquals(3, GameSequence.state);
      Emulator.press(53);
      assertEquals(1, GameSequence.round);
      assertEquals(1, GameSequence.state);
      assertEquals(3, enemies());
   }

   @Test
   public void pauseKeepsTheTimeLeftAndResumes() throws Exception
   {
      Emulator.newGame(0);
      Emulator.press(-6);
      assertEquals(4, GameSequence.state);
      long left = GameSequence.timer;
      // Paused right after the turn began, the timer holds the time left, close to the full 10000
      // ms.
      assertTrue(left > 5000 && left <= GameSequence.TURN_TIME);
      Thread.sleep(300);
      Emulator.press(53);
      assertEquals(1, GameSequence.state);
      // The 300 ms spent paused is not taken from the turn.
      assertTrue(GameSequence.timer - System.currentTimeMillis() > left - 100);
      Emulator.press(53);
      Emulator.press(-6);
      assertEquals(-1, GameSequence.timer);
      Emulator.press(53);
      assertEquals(2, GameSequence.state);
      Display.getDisplay(Globals.midlet).setCurrent(Globals.menu);
      Emulator.waitFor(() -> GameSequence.state == 4);
   }

   @Test
   public void leaveSavesTheGameAndContinueStartsItAgain()
   {
      Emulator.newGame(0);
      throwAtEnemy();
      Emulator.waitFor(() -> GameSequence.state == 1);
      Emulator.press(-7);
      Emulator.settle();
      assertArrayEquals(new int[] {0, 100, 0, 3}, Globals.savedGame);
      assertEquals(20, MenuState.items[0]);
      Emulator.menuKeys(53);
      Emulator.waitFor(() -> GameSequence.state == 1);
      assertEquals(100, GameSequence.score1);
      // Only the four figures are kept, so the continued game has a fresh field of three enemies.
      assertEquals(3, enemies());
      assertNull(Globals.savedGame);
   }

   @Test
   public void gameOverWithAndWithoutANewHighScore()
   {
      // Runs with score 0 and then 450; on hard the enemy hits on the first turn, and with one
      // life that ends the game.
      for (int score = 0; score <= 450; score += 450)
      {
         Emulator.newGame(2);
         MenuState.resetTable();
         GameSequence.lives = 1;
         GameSequence.score1 = score;
         Emulator.press(53);
         Emulator.waitFor(() -> GameSequence.state >= 5);
         Emulator.press(53);
         Emulator.waitFor(() -> Globals.menu.isShown());
      }
      assertEquals(5, MenuState.screen);
      // 450 is below 500 and above 400, so it takes row 1 with a blank name and the table stays at
      // five; score 0 beats no row.
      assertEquals(1, MenuState.newEntry);
      assertEquals("", ((MenuItem)MenuState.menuItems.elementAt(1)).label);
      assertEquals(400, ((MenuItem)MenuState.menuItems.elementAt(2)).value);
      assertEquals(5, MenuState.menuItems.size());
   }

   @Test
   public void lightsOnShowAndVibrationOnAHit()
   {
      PrintStream out = System.out;
      ByteArrayOutputStream printed = new ByteArrayOutputStream();
      System.setOut(new PrintStream(printed, true));
      try
      {
         Emulator.newGame(2);
         Emulator.press(53);
         Emulator.waitFor(() -> GameSequence.state == 1);
      }
      finally
      {
         System.setOut(out);
      }
      // The host prints its lights and vibration calls; the enemy's hit on the first hard turn
      // gives the vibration.
      assertTrue(printed.toString().contains("lights 0: 100%"));
      assertEquals(2, GameSequence.lives);
      assertTrue(printed.toString().contains("vibra"));
   }
}
