import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/**
 * The game's state, and the controller that answers the game's keys and steps it every frame.
 * States: 0 no game, 1 aim, 2 snowballs fly, 3 round over, 4 paused, 5 game over, 6 game over with
 * a new high score.
 */
class GameSequence implements Runnable
{

   static final int PLAYER = 1;
   static final int ENEMY = 2;
   static final int TURN_TIME = 10000;
   static final int FLIGHT_FRAMES = 12;
   /** How far up from the kid a full throw lands. */
   static final int RANGE = 150;
   
   static int state;
   /** In state 1 the turn's deadline in ms; in state 4 the time that was left, or -1 in flight. */
   static long timer;
   static int round;
   static int score1;
   static int score2;
   static int lives;
   static int turn;
   static boolean charging;
   static Rect arena = new Rect();
   static SpriteGroup tiles;
   static SpriteGroup sprites;
   static SpriteGroup particles;
   static SpriteGroup.Sprite selected;
   static SpriteGroup.Sprite selectionFrame;
   static Image marker;
   static int markerX;
   static int markerY;
   
   GameSequence()
   {
      arena.width = GameCanvas.screenWidth;
      arena.height = GameCanvas.screenHeight;
   }
   
   /**
    * Starts a game at the given round with the given figures, and drops the saved game.
    */
   synchronized void start(int round, int score1, int score2, int lives)
   {
      GameSequence.round = round;
      GameSequence.score1 = score1;
      GameSequence.score2 = score2;
      GameSequence.lives = lives;
      Globals.savedGame = null;
      MenuState.save();
      newRound();
      Display.getDisplay(Globals.midlet).setCurrent(Globals.canvas);
   }
   
   /**
    * A fresh field: snow with a tree and a rock, three kids a side. The enemy kids stand at depths
    * that change with the round.
    */
   private void newRound()
   {
      tiles = new SpriteGroup(0, 0);
      sprites = new SpriteGroup(1, 1);
      particles = new SpriteGroup(2, 2);
      tiles.addSprite(tiles.new Sprite(GameCanvas.TILE_SNOW, 0, 0, 0));
      tiles.addSprite(tiles.new Sprite(GameCanvas.TILE_TREE, 0, (round * 53) % 150, 100));
      tiles.addSprite(tiles.new Sprite(GameCanvas.TILE_ROCK, 0, (round * 89 + 70) % 150, 124));
      for (int i = 0; i < 3; i++)
      {
         SpriteGroup.Sprite kid = sprites.new Sprite(GameCanvas.TILE_KID, PLAYER, 24 + i * 56, 170);
         kid.stats = new MenuItem("", 0);
         kid.offset = 10;
         sprites.addSprite(kid);
         sprites.addSprite(sprites.new Sprite(GameCanvas.TILE_ENEMY, ENEMY, 24 + i * 56, 24 + (i + round) % 3 * 30));
      }
      sprites.sortSprites();
      selected = (SpriteGroup.Sprite)sprites.findSprites(arena, PLAYER).elementAt(1);
      Globals.canvas.redrawNeeded = true;
      turn = 0;
      beginTurn();
   }
   
   private void beginTurn()
   {
      select(selected);
      timer = System.currentTimeMillis() + TURN_TIME;
      state = 1;
   }
   
   private void select(SpriteGroup.Sprite kid)
   {
      charging = false;
      marker = null;
      if (selected != null)
         selected.frame = 0;
      kid.stats.value = 0;
      selected = selectionFrame = kid;
      aim();
   }
   
   /**
    * Puts the aim mark where the selected kid's snowball lands at its power.
    */
   private void aim()
   {
      markerX = selected.bounds.x + selected.bounds.width / 2;
      markerY = selected.bounds.y - selected.stats.value * RANGE / 100;
   }
   
   /**
    * Both sides throw: the player at the aim mark, unless the deadline was missed, and one enemy
    * kid at the player's chosen kid. The enemy hits on every third turn of a round on easy, every
    * second on normal and every turn on hard; otherwise its snowball lands short.
    */
   private void throwSnowballs(boolean withPlayer)
   {
      if (withPlayer)
         launch(selected, markerX, markerY, ENEMY);
      Vector enemies = sprites.findSprites(arena, ENEMY);
      SpriteGroup.Sprite thrower = (SpriteGroup.Sprite)enemies.elementAt(turn % enemies.size());
      int y = selected.bounds.y + selected.bounds.height / 2;
      launch(thrower, selected.bounds.x + selected.bounds.width / 2, (turn + 1) % (3 - Globals.difficulty) == 0 ? y : y - 50, PLAYER);
      selected.frame = 0;
      state = 2;
   }
   
   /**
    * A snowball from the kid's top middle, landing centred on x, y; it hits kids of the target
    * type.
    */
   private void launch(SpriteGroup.Sprite from, int x, int y, int target)
   {
      SpriteGroup.Sprite ball = particles.new Sprite(GameCanvas.TILE_BALL, target, from.bounds.x + from.bounds.width / 2, from.bounds.y);
      ball.moveBy(-ball.bounds.width / 2, -ball.bounds.height / 2);
      ball.lastX = x - ball.bounds.width / 2;
      ball.lastY = y - ball.bounds.height / 2;
      ball.counter = FLIGHT_FRAMES;
      particles.addSprite(ball);
   }
   
   synchronized void step()
   {
      if (state == 1)
      {
         if (charging)
            selected.stats.value = Math.min(100, selected.stats.value + 3);
         aim();
         if (System.currentTimeMillis() >= timer)
            throwSnowballs(false);
      }
      else if (state == 2)
         fly();
   }
   
   /**
    * Moves each snowball a step towards where it lands; one that lands hits the first kid of its
    * target type under it. When all have landed the turn ends.
    */
   private void fly()
   {
      for (int i = particles.sprites.length - 1; i >= 0; i--)
      {
         SpriteGroup.Sprite ball = particles.sprites[i];
         ball.moveBy((ball.lastX - ball.bounds.x) / ball.counter, (ball.lastY - ball.bounds.y) / ball.counter);
         ball.counter--;
         if (ball.counter > 0)
            continue;
         particles.removeSprite(i);
         int hit = sprites.indexOfSprite(ball.hitBounds, ball.typeId);
         if (hit >= 0 && ball.typeId == ENEMY)
         {
            sprites.removeSprite(hit);
            score1 += 100;
         }
         else if (hit >= 0)
         {
            lives--;
            score2 += 100;
            Globals.canvas.vibrate();
         }
      }
      if (particles.sprites.length > 0)
         return;
      marker = null;
      if (lives <= 0)
         gameOver();
      else if (sprites.findSprites(arena, ENEMY).size() == 0)
         state = 3;
      else
      {
         turn++;
         beginTurn();
      }
   }
   
   /**
    * A score above a table entry goes in before it, with a blank name, and pushes the last out.
    */
   private void gameOver()
   {
      int entry = 0;
      while (entry < MenuState.menuItems.size() && ((MenuItem)MenuState.menuItems.elementAt(entry)).value >= score1)
         entry++;
      state = 5;
      if (entry < MenuState.menuItems.size())
      {
         MenuState.menuItems.insertElementAt(new MenuItem("", score1), entry);
         MenuState.menuItems.removeElementAt(MenuState.menuItems.size() - 1);
         MenuState.newEntry = entry;
         state = 6;
      }
   }
   
   synchronized void pause()
   {
      timer = state == 1 ? timer - System.currentTimeMillis() : -1;
      charging = false;
      state = 4;
   }
   
   private void showMenu(int screen)
   {
      state = 0;
      MenuState.screen = screen;
      MenuState.mainCursor = 0;
      Globals.menu.measureItems();
      Display.getDisplay(Globals.midlet).setCurrent(Globals.menu);
   }
   
   synchronized void keysPressed(boolean fire, boolean leftSoft, boolean rightSoft, boolean left, boolean up, boolean right, boolean down)
   {
      if ((state == 1 || state == 2) && leftSoft)
         pause();
      else if ((state == 1 || state == 2 || state == 4) && rightSoft)
      {
         Globals.savedGame = new int[]
         {
            round, score1, score2, lives
         };
         MenuState.save();
         showMenu(1);
      }
      else if (state == 1 && (left || right))
      {
         Vector kids = sprites.findSprites(arena, PLAYER);
         int index = kids.indexOf(selected) + (left ? -1 : 1);
         if (index >= 0 && index < kids.size())
            select((SpriteGroup.Sprite)kids.elementAt(index));
      }
      else if (state == 1 && fire)
      {
         charging = true;
         selected.frame = 1;
         marker = Globals.canvas.getImage(33);
      }
      else if (state == 3 && fire)
      {
         round++;
         newRound();
      }
      else if (state == 4 && fire)
      {
         state = timer == -1 ? 2 : 1;
         if (state == 1)
            timer += System.currentTimeMillis();
      }
      else if (state == 5 && fire)
         showMenu(1);
      else if (state == 6 && fire)
         showMenu(5);
   }
   
   synchronized void keysReleased(boolean fire, boolean leftSoft, boolean rightSoft, boolean left, boolean up, boolean right, boolean down)
   {
      if (state == 1 && fire && charging)
         throwSnowballs(true);
   }
   
   /**
    * The frame loop: steps the game every GameCanvas.frameDelay ms and repaints the canvas shown.
    */
   public void run()
   {
      while (true)
      {
         long next = System.currentTimeMillis() + GameCanvas.frameDelay;
         step();
         if (Globals.canvas.isShown())
            Globals.canvas.refresh();
         else if (Globals.menu.isShown())
            Globals.menu.refresh();
         try
         {
            Thread.sleep(Math.max(1, next - System.currentTimeMillis()));
         }
         catch (InterruptedException e)
         {
         }
      }
   }
}
