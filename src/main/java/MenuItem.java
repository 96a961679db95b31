/**
 * A label and a number: a score-table row or a kid's throw power.
 */
class MenuItem
{

   String label;
   int value;
   
   MenuItem(String label, int value)
   {
      this.label = label;
      this.value = value;
   }
}
