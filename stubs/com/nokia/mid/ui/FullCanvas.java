/*
 * Device stand-in for the phone's own com.nokia.mid.ui.FullCanvas, which no registry serves: a
 * MIDP Canvas put in full-screen mode.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{

   protected FullCanvas()
   {
      setFullScreenMode(true);
   }
}
