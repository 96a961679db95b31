/*
 * Full-screen Nokia canvas that draws the game on each repaint and turns key presses into flags
 * for the controller. paint picks what to draw from GameSequence.state: a cached background built
 * from the tile sprites, then moving sprites, particles, lives and the marker, with timer,
 * selection, score and message text on top depending on the state. The flags redrawNeeded and
 * firstFrame are shared by paint, drawWorld and drawTimer, so that the background is rebuilt only
 * on request and the timer label is stamped into it once. Images load on first use through
 * getImage and are cached by number.
 */
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas{           
  
  final static String platform="nokia";
  final static long frameDelay=33;
  
  final static int screenWidth=176;
  final static int screenHeight=208;
  
  /**
   * Four rows of 13 pixel widths each.
   */
  final static int glyphWidths[][]={{9,9,9,9,9,9,9,9,5,9,9,9,13},
                             {9,9,9,9,9,9,9,9,9,13,9,9,9},
                             {5,7,9,14,8,4,8,4,10,4,4,6,8},
                             {6,9,8,9,6,9,9,9,9,9,9,9,9}};                              
                            
  /**
   * Evaluates to 13, the same gap the two bottom lines drawn in state 6 keep (getHeight()-26 and
   * getHeight()-13).
   */
  final static int lineHeight=9+4;                           
  
  /**
   * Tile ids are also image numbers: getTileFrame loads /<id>.png for the id. The values 26 to 28
   * are not assigned.
   */
  final static int TILE_NONE=0;
  final static int TILE_ROCK=1;
  final static int TILE_TREE=2;
  final static int TILE_WATER=3;
  final static int TILE_GRASS=4;
  final static int TILE_SAND=5;
  final static int TILE_SNOW=6;
  final static int TILE_ICE=7;
  final static int TILE_PATH=8;
  final static int TILE_BRICK=9;
  final static int TILE_FENCE=10;
  final static int TILE_HOUSE=11;
  final static int TILE_BRIDGE=12;
  final static int TILE_STONE=13;
  final static int TILE_LOG=14;
  final static int TILE_FLOWER=15;
  final static int TILE_BUSH=16;
  final static int TILE_BOX=17;
  final static int TILE_CRATE=18;
  final static int TILE_LAMP=19;
  final static int TILE_SIGN=20;
  final static int TILE_GATE=21;
  final static int TILE_STAIR=22;
  final static int TILE_PLANT=23;
  final static int TILE_ROOF=24;
  final static int TILE_TOWER=25;
  final static int TILE_WALLTOP=29;
  final static int TILE_KID=30;
  final static int TILE_ENEMY=31;
  final static int TILE_BALL=32;
  
  /**
   * leftSteps and rightSteps hold 28 entries each; upSteps and downSteps below hold 24.
   */
  final static int leftSteps[]={6,6,6,6,6,6,6,6,6,6,5,5,5,5,5,5,5,
                                5,4,4,4,4,3,3,3,2,2,2};
                                  
  final static int rightSteps[]={0,0,0,0,0,0,0,1,1,1,1,1,1,1,1,1,1,
                                 1,1,1,1,0,0,0,0,0,0,0};
                                
  final static int upSteps[]={6,6,6,6,6,6,6,6,6,5,5,5,5,5,5,5,4,4,4,
                              4,3,3,2,2};
                                  
                                  
  final static int downSteps[]={1,1,1,1,1,1,2,2,2,2,2,2,2,2,2,2,2,2,
                                1,1,1,1,1,1};                                  
  
  /* cached background */
  Image buffer=Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
  /**
   * Starts true so the first drawWorld builds the background buffer; drawWorld clears it after the
   * rebuild.
   */
  boolean redrawNeeded=true; 
  /**
   * While true, drawTimer stamps the label into the buffer and clears it, so the label costs
   * nothing on later frames.
   */
  boolean firstFrame=true;
  /* images by number, each loaded once from /<number>.png */
  Image images[]=new Image[34];

  /**
   * Errors from the light call are swallowed so the canvas still shows on devices that reject it.
   */
  public void showNotify(){
    
    /* turn on the lights */
    try{DeviceControl.setLights(0,100);}catch(Exception e){};
    
  }
  
  /**
   * Pauses the controller only in states 1 and 2 when the canvas is hidden.
   */
  public void hideNotify(){ 
    if ((GameSequence.state==2)||
        (GameSequence.state==1)
    ){
      Globals.controller.pause();
    }
  }
  
  
  
  public void paint(Graphics g){ 
    switch (GameSequence.state){
      case 1:
        drawWorld(g);
        drawTimer(g);
        drawSelection(g);
        break;
      case 2:
        // Once the label has been stamped (firstFrame false), both flags are set again; the next
        // rebuild fills the buffer white, which erases the label, and the next drawTimer stamps it
        // anew.
        if (!firstFrame){
          firstFrame=true;
          redrawNeeded=true;
        }
        drawWorld(g);
        break;
      case 3:
        drawWorld(g);
        drawScores(g);
        break;
      case 4:
        drawWorld(g);
        // A timer of -1 hides the countdown and the selection, leaving only the world and the
        // centred text.
        if (GameSequence.timer!=-1){
          drawTimer(g);
          drawSelection(g);
        }
        Globals.drawCenterText(Strings.texts[19],getHeight()/2,g,this);
        break;
      case 5:
      case 6:
        drawWorld(g);
        drawScores(g);  
        // State 6 adds two lines at the bottom and one line above the shared line at
        // arena.height/2-19.
        if (GameSequence.state==6){
          Globals.drawCenterText(Strings.texts[28],getHeight()-26,g,this);
          Globals.drawCenterText(Strings.texts[29]+"!",getHeight()-13,g,this);
          Globals.drawCenterText(Strings.texts[26]+"!",GameSequence.arena.height/2-32,g,this);
        }
        Globals.drawCenterText(Strings.texts[21]+"!",GameSequence.arena.height/2-19,g,this);
        break;
    }
  } 
  
  public void refresh(){
    repaint();
  }
  
  
  /**
   * Layers are drawn back to front: cached tiles, then sprites, then particles, then life icons
   * and the marker, so each later layer covers the earlier one.
   */
  private void drawWorld(Graphics g){
    if (redrawNeeded){
      Graphics bufferGraphics=buffer.getGraphics();
      bufferGraphics.setColor(255,255,255);
      // The white fill wipes the old contents, including any label drawTimer stamped in.
      bufferGraphics.fillRect(0,0,screenWidth,screenHeight);
      for (int i=0; i<GameSequence.tiles.sprites.length; i++){
        GameSequence.tiles.sprites[i].draw(bufferGraphics);
      }
      redrawNeeded=false; 
    }
    g.drawImage(buffer,0,0,Graphics.TOP+Graphics.LEFT);
    for (int i=0; i<GameSequence.sprites.sprites.length; i++){
      GameSequence.sprites.sprites[i].draw(g);
    }
    
     for (int i=0; i<GameSequence.particles.sprites.length; i++){
      GameSequence.particles.sprites[i].draw(g);
    }
    
    /* display lives */
    for (int i=0; i<GameSequence.lives; i++){
      // Icons sit in a row from x=1; with an icon 10 pixels wide, the third starts at 1+2*10=21.
      g.drawImage(Globals.canvas.getImage(21),1+i*Globals.canvas.getImage(21).getWidth(),1,Graphics.TOP+Graphics.LEFT);
    }
    
    
    if (GameSequence.marker!=null){
      Globals.drawMarker(GameSequence.marker,GameSequence.markerX,GameSequence.markerY,g);
    }
  }
  
  private void drawSelection(Graphics g){
    if (GameSequence.selected!=null){
      
      // Image 15 ends 5 pixels left of the selection frame and image 16 starts 2 pixels right of
      // it, both 5 pixels above its top; the panel for the selected item follows.
      g.drawImage(Globals.canvas.getImage(15),
                  GameSequence.selectionFrame.bounds.x-5-Globals.canvas.getImage(15).getWidth(),
                  GameSequence.selectionFrame.bounds.y-5,Graphics.TOP+Graphics.LEFT);
      g.drawImage(Globals.canvas.getImage(16),
                  GameSequence.selectionFrame.bounds.right()+2,
                  GameSequence.selectionFrame.bounds.y-5,Graphics.TOP+Graphics.LEFT);
      
      MenuState.drawPanel(
        g,GameSequence.selected.stats.value,
        GameSequence.selected.bounds.x,
        GameSequence.selected.bounds.y,
        GameSequence.selected.bounds.width,
        GameSequence.selected.bounds.height,
        GameSequence.selected.offset
      );
    }
  }
  private void drawTimer(Graphics g){
    /* draw the label onto the background once */
    if (firstFrame){
      Globals.drawCenterText((Strings.texts[5]),5,buffer.getGraphics(),this);
      firstFrame=false;
    }
    
    int time;
    // In state 1 timer is compared with the clock: timer minus now in milliseconds, divided by
    // 1000 and truncated, so 4500 ms left shows 4. Other states divide timer itself, so 12000
    // shows 12.
    if (GameSequence.state==1){
      time=
      (int)((GameSequence.timer-
          System.currentTimeMillis())/1000);
    } else {
      time=(int)(GameSequence.timer/1000);
    }
    Globals.drawCenterText(
      String.valueOf(
          time),15,g,this);
    // The round is shown counting from one.
    Globals.drawCenterText((Strings.texts[6])+": "+(GameSequence.round+1),30,g,this);
  }
  
  
  
  private void drawScores(Graphics g){
    // The two scores sit 6 pixels above and below the arena's middle, 12 pixels apart.
    Globals.drawCenterText((Strings.texts[7])+": "+GameSequence.score1,GameSequence.arena.height/2-6,g,this);
    Globals.drawCenterText((Strings.texts[8])+": "+GameSequence.score2,GameSequence.arena.height/2+6,g,this);
  }
  
  
  protected void keyPressed(int keyCode){
    int gameAction=9999;
    /* set default to dummy code */
    if ((keyCode!=-6)&&(keyCode!=-7)){
      gameAction=getGameAction(keyCode);
    }
    // The digit keys 5, 4, 2, 6 and 8 act like fire, left, up, right and down. The argument order
    // must match keysReleased.
    Globals.controller.keysPressed(
      (keyCode==Canvas.KEY_NUM5)||
      (gameAction==Canvas.FIRE),
      (keyCode==-6),
      (keyCode==-7),
      (keyCode==Canvas.KEY_NUM4)||(gameAction==Canvas.LEFT),
      (keyCode==Canvas.KEY_NUM2)||(gameAction==Canvas.UP),
      (keyCode==Canvas.KEY_NUM6)||(gameAction==Canvas.RIGHT),
      (keyCode==Canvas.KEY_NUM8)||(gameAction==Canvas.DOWN)
    );   
  }
  
  protected void keyReleased(int keyCode){
    int gameAction=9999;
    if ((keyCode!=-6)&&(keyCode!=-7)){
      gameAction= getGameAction(keyCode);
    }
    // Releases are passed on only once a controller exists.
    if (Globals.controller!=null){
      Globals.controller.keysReleased(
        (keyCode==Canvas.KEY_NUM5)||
        (gameAction==Canvas.FIRE),
        (keyCode==-6),
        (keyCode==-7),
        (keyCode==Canvas.KEY_NUM4)||(gameAction==Canvas.LEFT),
        (keyCode==Canvas.KEY_NUM2)||(gameAction==Canvas.UP),
        (keyCode==Canvas.KEY_NUM6)||(gameAction==Canvas.RIGHT),
        (keyCode==Canvas.KEY_NUM8)||(gameAction==Canvas.DOWN)
      ); 
    }
  }
  
  public static void handleSprite(SpriteGroup.Sprite s){
  }
  
  /**
   * n must be 0 to 33. A failed load leaves the slot null, so null is returned and the load is
   * tried again on the next call.
   */
  public Image getImage(int n){
    if (images[n]==null){
      try{images[n]=Image.createImage("/"+n+".png");}catch (Exception e){};
    }
    return images[n];
  }
  
  /**
   * A tile's image has the tile's number. Gives columns, rows, frames across and padding.
   */
  public TileFrame getTileFrame(int tileId){
    // Only snow, rock, tree, kid, enemy and ball have frames; any other id, such as TILE_WATER,
    // gets null.
    switch (tileId){
      case TILE_SNOW: return new TileFrame(getImage(tileId),11,13,1,0);
      case TILE_ROCK: case TILE_TREE: return new TileFrame(getImage(tileId),1,1,1,2);
      case TILE_KID: case TILE_ENEMY: return new TileFrame(getImage(tileId),1,1,2,2);
      case TILE_BALL: return new TileFrame(getImage(tileId),1,1,1,0);
    }
    return null;
  }
  
  public void vibrate(){
    // Errors from the vibra call are ignored.
    try{DeviceControl.startVibra(100,250);}catch (Exception e){};
  }
}
