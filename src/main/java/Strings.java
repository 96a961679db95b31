/**
 * Every text the game shows, by index. 13 and 27 are read by nothing.
 */
class Strings
{

   /**
    * Positions are the ids the rest of the game uses, so entries must not move: open() takes 0 to
    * 4 and 20 as the main menu entries, 20 being Continue. Entries 9 and 24 both read Back, and
    * the help text at 23 is one paragraph with no line breaks.
    */
   static final String[] texts =
   {
      "New game", "Settings", "High scores", "Help", "About", "Time", "Round", "You", "They",
      "Back", "Select", "Reset", "Music", "", "Difficulty", "Easy", "Normal", "Hard",
      "Press fire to enter your name", "Paused", "Continue", "Game over", "Name",
      "Throw snowballs at the kids at the top. Left and right pick your kid. Hold fire to charge "
      + "the throw, the mark shows where it lands, and let go to throw before the time runs out. "
      + "A hit kid leaves the field; hit them all to win the round. They throw back, and each hit "
      + "on your kids costs a life. Left soft key: pause, fire goes on. Right soft key: back to "
      + "the menu, the game is kept to continue. Keys: 4 or left and 6 or right pick a kid, 5 or "
      + "fire throws and goes on after a pause. In the menus 2 or up and 8 or down move, 5 or fire "
      + "opens, and the soft keys do what their labels say.",
      "Back", "Next", "New high score", "", "Press fire", "to enter your name"
   };
}
