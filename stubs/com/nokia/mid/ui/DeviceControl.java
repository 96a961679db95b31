/*
 * Device stand-in for the phone's own com.nokia.mid.ui.DeviceControl, which no registry serves: it
 * prints what the device would do with its lights and vibration.
 */
package com.nokia.mid.ui;

public class DeviceControl
{

   public static void setLights(int num, int level)
   {
      System.out.println("lights " + num + ": " + level + "%");
   }
   
   public static void startVibra(int freq, long duration)
   {
      System.out.println("vibra " + freq + "% for " + duration + " ms");
   }
}
