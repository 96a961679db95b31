class Rect
{

   int x;
   int y;
   int width;
   int height;
   
   Rect()
   {
   }
   
   Rect(Rect other)
   {
      x = other.x;
      y = other.y;
      width = other.width;
      height = other.height;
   }
   
   int right()
   {
      return x + width;
   }
   
   int bottom()
   {
      return y + height;
   }
   
   /**
    * Rectangles that only touch at an edge do not intersect.
    */
   boolean intersects(Rect other)
   {
      return x < other.right() && other.x < right() && y < other.bottom() && other.y < bottom();
   }
}
