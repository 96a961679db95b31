/*
 * Holds an array of sprites under a group id and a priority; each sprite sizes itself from the
 * tile frame the canvas returns for its tile id. A sprite keeps two rectangles: bounds for
 * drawing, and hitBounds, inset by the frame padding, for the area queries findSprites and
 * indexOfSprite. Each add or remove replaces the array with a new copy, while sortSprites reorders
 * it in place by bottom edge. A sprite draws as one clipped frame of a sheet, as a grid of
 * repeated images, or as a single image.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

class SpriteGroup
{

   /**
    * Moving a sprite through setPosition or moveBy keeps bounds and hitBounds shifted together.
    */
   class Sprite
   {

      Rect bounds;
      Rect hitBounds;
      int tileId;
      int typeId;
      boolean visible;
      boolean animated;
      int frame;
      int counter;
      int frameCount;
      boolean tiled;
      TileFrame tileFrame;
      int lastX;
      int lastY;
      int zIndex;
      Object userData;
      int cachedIndex = -1;
      /** The power of a player's kid, 0 to 100, in stats.value; the panel shows it offset px up. */
      MenuItem stats;
      int offset;
      
      Sprite(int tileId, int typeId, int x, int y)
      {
         bounds = new Rect();
         this.tileId = tileId;
         this.typeId = typeId;
         bounds.x = x;
         bounds.y = y;
         computeBounds();
      }
      
      void computeBounds()
      {
         // With no frame for the tile id, the size is left as it was and hitBounds is not created.
         visible = true;
         tileFrame = Globals.canvas.getTileFrame(tileId);
         if (tileFrame == null)
            return;
         // Frame size is the whole grid divided by the sheet split; a 64-pixel-wide image with one
         // column and splitX 4 gives 16-pixel frames.
         bounds.width = tileFrame.image.getWidth() * tileFrame.cols;
         bounds.height = tileFrame.image.getHeight() * tileFrame.rows;
         bounds.width /= tileFrame.splitX;
         bounds.height /= tileFrame.splitY;
         // The hit box is a copy of bounds shrunk by the four paddings.
         hitBounds = new Rect(bounds);
         hitBounds.x += tileFrame.padLeft;
         hitBounds.y += tileFrame.padTop;
         hitBounds.width -= tileFrame.padLeft + tileFrame.padRight;
         hitBounds.height -= tileFrame.padTop + tileFrame.padBottom;
         frame = 0;
         frameCount = tileFrame.splitX * tileFrame.splitY;
         animated = frameCount > 1;
         tiled = tileFrame.cols > 1 || tileFrame.rows > 1;
      }
      
      void setPosition(int x, int y)
      {
         bounds.x = x;
         bounds.y = y;
         // Only the origin is reset from the padding; the hit box size stays as computeBounds set
         // it.
         hitBounds.x = x + tileFrame.padLeft;
         hitBounds.y = y + tileFrame.padTop;
      }
      
      void moveBy(int dx, int dy)
      {
         bounds.x += dx;
         hitBounds.x += dx;
         bounds.y += dy;
         hitBounds.y += dy;
      }
      
      void draw(Graphics g)
      {
         if (!visible)
            return;
         if (animated)
         {
            g.setClip(bounds.x, bounds.y, bounds.width, bounds.height);
            // The sheet row count comes from the image width; with 4 frames per row, frame 5 is
            // column 1, row 1, so the image is shifted left and up to bring that frame into the
            // clip.
            int cols = tileFrame.image.getWidth() / bounds.width;
            g.drawImage(tileFrame.image, (bounds.x - frame % cols * bounds.width), (bounds.y - (frame / cols) * bounds.height), Graphics.TOP | Graphics.LEFT);
            // Restores the clip to the full screen so later drawing is not limited to this sprite.
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
         }
         else
            if (tiled)
            {
               // Reached only for sprites that are not animated; the image repeats cols by rows
               // from the top-left corner of bounds.
               for (int col = 0; col < tileFrame.cols; col++)
               {
                  for (int row = 0; row < tileFrame.rows; row++)
                     g.drawImage(tileFrame.image, (bounds.x + col * tileFrame.image.getWidth()), (bounds.y + row * tileFrame.image.getHeight()), Graphics.TOP | Graphics.LEFT);
               }
            }
            else
               g.drawImage(tileFrame.image, bounds.x, bounds.y, Graphics.TOP | Graphics.LEFT);
      }
   }
   
   int groupId;
   int priority;
   Sprite[] sprites;
   
   SpriteGroup(int groupId, int priority)
   {
      this.groupId = groupId;
      this.priority = priority;
      sprites = new Sprite[0];
   }
   
   void addSprite(Sprite sprite)
   {
      // New sprites are appended at the end, after all existing ones.
      Sprite[] grown = new Sprite[sprites.length + 1];
      for (int index = 0; index < sprites.length; index++)
         grown[index] = sprites[index];
      
      grown[sprites.length] = sprite;
      sprites = grown;
   }
   
   void removeSprite(int index)
   {
      // An index at or past the end leaves the array unchanged.
      if (sprites != null && index < sprites.length)
      {
         Sprite[] shrunk = new Sprite[sprites.length - 1];
         int count = 0;
         for (int i = 0; i < sprites.length; i++)
            if (i != index)
            {
               shrunk[count] = sprites[i];
               count++;
            }
         
         sprites = shrunk;
      }
   }
   
   /**
    * Collects every sprite of the given type whose hit box overlaps the area; with no match the
    * vector is empty.
    */
   Vector findSprites(Rect area, int type)
   {
      Vector vector = new Vector();
      for (int i = 0; i < sprites.length; i++)
         if (sprites[i].typeId == type && area.intersects(sprites[i].hitBounds))
            vector.addElement(sprites[i]);
      
      return vector;
   }
   
   int indexOfSprite(Rect area, int type)
   {
      // Gives the first matching index in array order, or -1 when nothing matches.
      int found = -1;
      for (int i = 0; i < sprites.length; i++)
         if (sprites[i].typeId == type && area.intersects(sprites[i].hitBounds))
         {
            found = i;
            break;
         }
      
      return found;
   }
   
   public void sortSprites()
   {
      sortByDepth(sprites);
   }
   
   private static void sortByDepth(Sprite[] sprites)
   {
      // Bubble sort ascending by bottom edge; the strict comparison keeps sprites with equal
      // bottoms in their current order.
      for (int last = sprites.length - 1; last > 0; last--)
      {
         for (int j = 0; j < last; j++)
            if (sprites[j].bounds.bottom() > sprites[j + 1].bounds.bottom())
            {
               Sprite tmp = sprites[j + 1];
               sprites[j + 1] = sprites[j];
               sprites[j] = tmp;
            }
         
      }
      
   }
}
