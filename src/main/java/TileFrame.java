import javax.microedition.lcdui.Image;

/**
 * One tile's picture: the image repeated cols by rows times, split into splitX by splitY animation
 * frames, and the padding that the hit area leaves out on each side.
 */
class TileFrame
{

   Image image;
   int cols;
   int rows;
   int splitX;
   int splitY;
   int padLeft;
   int padTop;
   int padRight;
   int padBottom;
   
   TileFrame(Image image, int cols, int rows, int splitX, int padding)
   {
      this.image = image;
      this.cols = cols;
      this.rows = rows;
      this.splitX = splitX;
      splitY = 1;
      padLeft = padTop = padRight = padBottom = padding;
   }
}
