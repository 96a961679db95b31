/*
 * Form with one text field of up to 10 characters, filled with the last name entered. Pressing OK
 * stores the lower-cased name in slot index through the menu, saves, keeps the name as typed as
 * the next default and shows the menu again.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class NameInputForm extends Form implements CommandListener{
  
  TextField nameField=new TextField(Strings.texts[22]+":",MenuState.playerName,10,TextField.ANY);
  int index;
  
  public NameInputForm(int index){
    super("SnowWar");
    this.index=index;
    append(nameField);
    addCommand(new Command("OK",Command.BACK,1));      
    setCommandListener(this);
  }
  public void commandAction(Command c,Displayable d){
    if (c.getCommandType()==Command.BACK){
      Globals.menu.setName(index,nameField.getString().toLowerCase());
      MenuState.save();
      /* store name for future selection */
      MenuState.playerName=nameField.getString();
      Display.getDisplay(Globals.midlet).setCurrent(Globals.menu);
    } 
  }
}
