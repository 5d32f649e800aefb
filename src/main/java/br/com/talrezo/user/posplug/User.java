/*
 * Static bridge between the POS_ calls and the app's request handler. iniciaModuloUser must run
 * first: it picks the modern or legacy adapter by handler type and creates the key stack and the
 * beep player. The app feeds keys, touches and display size in through the informa methods, and
 * the POS_ methods read them back. POS_iTestKey drains touches, then keys; the display-size calls
 * wait for informaDisplayParms; data entry and menus go to the modern adapter.
 */
package br.com.talrezo.user.posplug;

import android.content.Context;

import br.com.talrezo.user.beep.BeepPlayer;
import br.com.talrezo.user.beep.LegacyPosAdapter;
import br.com.talrezo.user.beep.ModernPosAdapter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Stack;

public class User {
  private static PosRequestHandler posHandler;
  
  private static ModernPosAdapter modernAdapter;
  
  private static LegacyPosAdapter legacyAdapter;
  
  private static Stack<Integer> keyStack;
  
  private static TouchEvent touchEvent;
  
  private static boolean touchPending;
  
  private static DisplayParams displayParams;
  
  private static boolean displayReady;
  
  private static BeepPlayer beepPlayer;
  
  public static void iniciaModuloUser(PosRequestHandler handler, Context context) {
    if (handler instanceof ModernPosInterface) {
      modernAdapter = new ModernPosAdapter((ModernPosInterface)handler);
    } else {
      legacyAdapter = new LegacyPosAdapter((LegacyPosInterface)handler);
    } 
    keyStack = new Stack<Integer>();
    posHandler = handler;
    beepPlayer = new BeepPlayer(context);
  }
  
  public static void informaDisplayParms(DisplayParams params) {
    displayParams = params;
    displayReady = true;
  }
  
  public static void informaTecla(int key) {
    // Four key codes are mapped before queuing; for example, 200 becomes -210 and 202 becomes 0.
    // Every other code is pushed unchanged.
    switch (key) {
      case 200:
        key = -210;
        break;
      case 201:
        key = -215;
        break;
      case 202:
        key = 0;
        break;
      case 203:
        key = -202;
        break;
    } 
    // A stack returns keys newest first: pushing 1 then 2 makes POS_iTestKey return 2, then 1.
    keyStack.push(Integer.valueOf(key));
  }
  
  public static void informaEventoTouch(TouchEvent event) {
    touchEvent = event;
    touchPending = true;
  }
  
  public static int POS_iDisplay(byte[] text) {
    (new String(text, StandardCharsets.ISO_8859_1)).replaceAll("\r", "\n");
    return 0;
  }
  
  public static int POS_iDisplayImage(int x, int y, long size, byte[] image) {
    return 0;
  }
  
  public static int POS_iDisplayIcon(byte[] text, int icon) {
    (new String(text, StandardCharsets.ISO_8859_1)).replaceAll("\r", "\n");
    return 0;
  }
  
  public static int POS_iStartGetData(byte[] prompt, byte[] format, byte inputType, int maxLength, long timeout) {
    String promptText = new String(prompt, StandardCharsets.ISO_8859_1);
    String formatText = new String(format, StandardCharsets.ISO_8859_1);
    return modernAdapter.startGetData(promptText, formatText, inputType, maxLength, timeout);
  }
  
  public static String POS_iGetData() {
    return modernAdapter.getData();
  }
  
  public static int POS_iStartMenu(byte[] title, int mode, int itemCount, int itemSize, byte[] items, int[] itemValues, int options) {
    String titleText = new String(title, StandardCharsets.ISO_8859_1);
    ArrayList<String> itemList = new ArrayList<String>();
    ArrayList<Integer> valueList = (itemValues != null) ? new ArrayList<Integer>() : null;
    for (int index = 0; index < itemCount; index++) {
      // items is a flat array of itemCount fixed-width slots; with itemSize 20, item 2 is bytes 40
      // to 59. A slot that runs past the end is padded with zero bytes, and trim removes them
      // along with spaces.
      int offset = index * itemSize;
      byte[] item = Arrays.copyOfRange(items, offset, offset + itemSize);
      String itemText = new String(item, StandardCharsets.ISO_8859_1);
      itemList.add(itemText.trim());
      if (itemValues != null)
        valueList.add(Integer.valueOf(itemValues[index])); 
    } 
    return modernAdapter.startMenu(titleText, mode, itemList, valueList, options);
  }
  
  public static int POS_iGetMenuOption() {
    return modernAdapter.getMenuOption();
  }
  
  public static int POS_iTestKey() {
    // A pending touch takes priority over queued keys and is reported once as 350. With nothing
    // queued, the method returns -214.
    if (touchPending) {
      touchPending = false;
      return 350;
    } 
    if (!keyStack.empty())
      return keyStack.pop().intValue(); 
    return -214;
  }
  
  public static int POS_iGetDspWidth() {
    // Polls every 100 ms until informaDisplayParms has been called. An interrupt ends the wait
    // with -1, and a null params object also gives -1.
    while (!displayReady) {
      try {
        Thread.sleep(100L);
      } catch (InterruptedException interruptedException) {
        interruptedException.printStackTrace();
        return -1;
      } 
    } 
    DisplayParams displayParams = User.displayParams;
    if (displayParams != null)
      return displayParams.width; 
    return -1;
  }
  
  public static int POS_iGetDspHeight() {
    while (!displayReady) {
      try {
        Thread.sleep(100L);
      } catch (InterruptedException interruptedException) {
        interruptedException.printStackTrace();
        return -1;
      } 
    } 
    DisplayParams displayParams = User.displayParams;
    if (displayParams != null)
      return displayParams.height; 
    return -1;
  }
  
  public static int POS_iGetTouchX() {
    TouchEvent touchEvent = User.touchEvent;
    int x = -1;
    if (touchEvent != null) {
      x = touchEvent.x;
      // Each coordinate is handed out once: the stored event's value is set to -1, so a second
      // call returns -1 until the next event arrives.
      User.touchEvent.x = -1;
    } 
    return x;
  }
  
  public static int POS_iGetTouchY() {
    TouchEvent touchEvent = User.touchEvent;
    int y = -1;
    if (touchEvent != null) {
      y = touchEvent.y;
      User.touchEvent.y = -1;
    } 
    return y;
  }
  
  public static void POS_IdleScreen() {}
  
  public static void POS_ShowKeyboard() {}
  
  public static void POS_HideKeyboard() {}
  
  public static int POS_iBeep(int type) {
    BeepPlayer beepPlayer = User.beepPlayer;
    // Types above 2 return -8 at once. Otherwise the sound plays on a new thread and 0 is returned
    // without waiting; for example, type 1 plays posbeep_warn.
    if (type > 2)
      return -8; 
    (new Thread(beepPlayer.new BeepTask(BeepPlayer.soundIds.get(type)))).start();
    return 0;
  }
}
