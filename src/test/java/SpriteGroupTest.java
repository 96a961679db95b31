/*
 * Checks SpriteGroup bookkeeping and drawing after Emulator.start: finding sprites by area and by
 * their second constructor argument, removing them by index, sorting them, and painting them onto
 * an off-screen image whose pixels are read back.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class SpriteGroupTest
{

   @Test
   public void removeFindIndexAndDepthSort()
   {
      Emulator.start();
      SpriteGroup group = new SpriteGroup(1, 1);
      SpriteGroup.Sprite low = group.new Sprite(GameCanvas.TILE_KID, 1, 0, 100);
      SpriteGroup.Sprite high = group.new Sprite(GameCanvas.TILE_KID, 2, 10, 0);
      SpriteGroup.Sprite ball = group.new Sprite(GameCanvas.TILE_BALL, 1, 10, 100);
      group.addSprite(low);
      group.addSprite(high);
      group.addSprite(ball);
      Rect area = new Rect(low.bounds);
      // Both sprites created with 1 match the area and none created with 2 do, so indexOfSprite
      // reports -1 for 2.
      assertEquals(2, group.findSprites(area, 1).size());
      assertEquals(0, group.findSprites(area, 2).size());
      assertEquals(-1, group.indexOfSprite(area, 2));
      group.sortSprites();
      // Sorting puts the sprite whose last constructor argument is 0 ahead of the two created with
      // 100.
      assertArrayEquals(new Object[] {high, ball, low}, group.sprites);
      group.removeSprite(group.indexOfSprite(area, 1));
      assertArrayEquals(new Object[] {high, low}, group.sprites);
      // An index past the end is ignored, and both sprites remain.
      group.removeSprite(5);
      assertEquals(2, group.sprites.length);
   }

   @Test
   public void drawsAnimatedFramesTilesAndPlainImages()
   {
      Emulator.start();
      SpriteGroup group = new SpriteGroup(0, 0);
      Image screen = Image.createImage(176, 208);
      SpriteGroup.Sprite kid = group.new Sprite(GameCanvas.TILE_KID, 1, 0, 0);
      kid.frame = 1;
      kid.draw(screen.getGraphics());
      group.new Sprite(GameCanvas.TILE_SNOW, 0, 0, 30).draw(screen.getGraphics());
      group.new Sprite(GameCanvas.TILE_BALL, 0, 100, 0).draw(screen.getGraphics());
      int[] pixels = new int[176 * 208];
      screen.getRGB(pixels, 0, 176, 0, 0, 176, 208);
      assertEquals(16, kid.bounds.width);
      // getRGB returns alpha in the top byte, so it is masked off before colours are compared;
      // column 20 lies beyond the 16-pixel width of the kid sprite.
      assertEquals(0x6080ff, pixels[5 * 176 + 5] & 0xffffff);
      assertEquals(0xffffff, pixels[5 * 176 + 20] & 0xffffff);
      assertEquals(0xf4f8ff, pixels[207 * 176 + 175] & 0xffffff);
      assertEquals(0x7080a0, pixels[4 * 176 + 104] & 0xffffff);
   }
}
