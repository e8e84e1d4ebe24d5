/*
 * Tracks mouse and focus input through one shared listener instance. Its handlers write the latest
 * press position, press time, button code, click state, move position and idle counter into static
 * volatile fields for other code to read. Each listener method first passes the event through the
 * client's callbacks, and a consumed result stops the handling. Nested calls, such as mouseEntered
 * forwarding to mouseMoved, skip the callbacks by way of callbackDepth. Handlers are synchronized
 * on the instance and only record state while the static instance is non-null, so clearInstance
 * stops all recording. rebuildSceneList is a separate static routine that rebuilds SceneQueue's
 * pending entries and effect tasks.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Iterator;

public class MouseHandler
  implements MouseListener, MouseMotionListener, FocusListener
{
  static final int BUTTON_PRIMARY = 1;
  /**
   * Holds the press x position as the event's x times a constant, not the raw coordinate.
   */
  public static volatile int mouseX = 0;
  static final int BUTTON_SECOND = 2;
  static BlockFile blockFile;
  public static int pressCounter = 0;
  public static int releaseCounter = 0;
  public static int dragCounter = 0;
  // Nesting depth of listener calls; only the outermost call goes through the callbacks
  public int callbackDepth;
  public static int idleTicks = 0;
  static final int BUFFER_LIMIT = 1024;
  static final int RESET_CODE = 28;
  /**
   * The shared listener; handlers check it for null, and clearInstance sets it to null while
   * holding its lock.
   */
  public static MouseHandler instance = new MouseHandler();
  public static int hoverCount = 0;
  public static long timeSeed = 0L;
  public static long moveTimeSeed = 0L;
  /**
   * Set back to zero by every press, release, exit and move handler.
   */
  public static volatile int idleCycles = 0;
  /**
   * Set on a press with a nonzero button code; cleared on release, focus loss and listener
   * removal.
   */
  public static volatile int clickState = 0;
  /**
   * These starting values are the same ones mouseExited writes back when the pointer leaves.
   */
  public static volatile int hashX = -1834900363;
  public static volatile int hashY = 951622153;
  public static volatile long mouseTimeHash = 0L;
  public static volatile long lastMoveTime = -7652796929138805993L;
  public static volatile int buttonCode = 0;
  public static int pendingIdle = 0;
  public static volatile int mouseY = 0;
  
  MouseHandler() {}
  
  public final void mouseClicked(MouseEvent e)
  {
    // Unlike the other listener methods, this always calls the callbacks and leaves callbackDepth
    // alone; its only local effect is consuming popup triggers.
    MouseEvent filtered = Client.clientRef.getCallbacks().mouseClicked(e);
    if (!filtered.isConsumed())
    {
      MouseEvent current = filtered;MouseHandler handler = this;

      try
      {
        handler.handlePopup(current);
      }
      catch (RuntimeException ex) {
        throw ErrorWrapper.wrap(ex, "bd.mouseClicked(" + ')');
      }
    }
  }
  
  public final synchronized void mouseReleased(MouseEvent e)
  {
    MouseEvent filtered = this.callbackDepth == 0 ? Client.clientRef.getCallbacks().mouseReleased(e) : e;
    // A consumed result returns before callbackDepth is raised, so nothing is recorded for the
    // event.
    if (!filtered.isConsumed())
    {

      // Raised before the work and lowered in finally, so the depth is restored even when an
      // exception is wrapped and rethrown.
      this.callbackDepth += 1;
      MouseEvent current = filtered;MouseHandler handler = this;
      try
      {
        // The check runs while this object's lock is held, and clearInstance takes the same lock,
        // so the instance cannot be nulled halfway through an update.
        if (null != instance)
        {
          idleCycles = 0;
          client.onMouseActivity(-1);
          clickState = 0;
        }
        // Popup-trigger events are consumed so that later listeners checking isConsumed skip them.
        if (current.isPopupTrigger()) {
          current.consume();
        }
      }
      catch (RuntimeException ex) {
        throw ErrorWrapper.wrap(ex, "bd.mouseReleased(" + ')');
      }
      finally {
        this.callbackDepth -= 1;
      }
    }
  }
  
  public final synchronized void mousePressed(MouseEvent e)
  {
    MouseEvent filtered = this.callbackDepth == 0 ? Client.clientRef.getCallbacks().mousePressed(e) : e;
    if (!filtered.isConsumed())
    {

      this.callbackDepth += 1;
      MouseEvent current = filtered;MouseHandler handler = this;
      try
      {
        if (instance != null)
        {
          idleCycles = 0;
          client.onMouseActivity(-1);
          mouseX = current.getX() * 100206279;
          mouseY = current.getY() * 1859650913;
          // Press time comes from the server clock, not the event timestamp; the move and exit
          // handlers use getWhen instead.
          mouseTimeHash = ServerUtil.getServerTime(-1758968099) * 2620163361227330973L;
          buttonCode = handler.getButtonCodeChecked(current, (byte)0) * 1220447625;
          // clickState is left unchanged when the stored button code is zero.
          if (0 != -1762133831 * buttonCode) {
            clickState = (-1678571561 * buttonCode);
          }
        }
        if (current.isPopupTrigger()) {
          current.consume();
        }
      }
      catch (RuntimeException ex) {
        throw ErrorWrapper.wrap(ex, "bd.mousePressed(" + ')');
      }

      finally
      {
        this.callbackDepth -= 1;
      }
    }
  }
  
  public final synchronized void mouseEntered(MouseEvent e)
  {
    MouseEvent filtered = this.callbackDepth == 0 ? Client.clientRef.getCallbacks().mouseEntered(e) : e;
    if (!filtered.isConsumed())
    {

      this.callbackDepth += 1;
      MouseEvent current = filtered;MouseHandler handler = this;
      try
      {
        // Delegates while callbackDepth is already raised, so the nested mouseMoved skips the
        // callbacks and the event goes through them only once, as an entered event.
        handler.mouseMoved(current);
      }
      catch (RuntimeException ex) {
        throw ErrorWrapper.wrap(ex, "bd.mouseEntered(" + ')');
      } finally {
        this.callbackDepth -= 1;
      }
    }
  }
  
  public final synchronized void mouseExited(MouseEvent e)
  {
    MouseEvent filtered = this.callbackDepth == 0 ? Client.clientRef.getCallbacks().mouseExited(e) : e;
    if (!filtered.isConsumed())
    {

      this.callbackDepth += 1;
      MouseEvent current = filtered;MouseHandler handler = this;
      try
      {
        if (instance != null)
        {
          idleCycles = 0;
          client.onMouseActivity(-1);
          hashX = -1834900363;
          hashY = 951622153;
          // Exit time is the event's own timestamp times a constant, stored alongside the reset
          // position.
          lastMoveTime = current.getWhen() * 7652796929138805993L;
        }
      }
      catch (RuntimeException ex) {
        throw ErrorWrapper.wrap(ex, "bd.mouseExited(" + ')');
      } finally {
        this.callbackDepth -= 1;
      }
    }
  }
  
  public final synchronized void mouseDragged(MouseEvent e)
  {
    MouseEvent filtered = this.callbackDepth == 0 ? Client.clientRef.getCallbacks().mouseDragged(e) : e;
    if (!filtered.isConsumed())
    {

      this.callbackDepth += 1;
      MouseEvent current = filtered;MouseHandler handler = this;
      try
      {
        // Drags are recorded as moves: position and time update, while clickState and the press
        // fields keep their values from the press.
        handler.mouseMoved(current);
      }
      catch (RuntimeException ex) {
        throw ErrorWrapper.wrap(ex, "bd.mouseDragged(" + ')');
      } finally {
        this.callbackDepth -= 1;
      }
    }
  }
  
  public final synchronized void mouseMoved(MouseEvent e)
  {
    MouseEvent filtered = this.callbackDepth == 0 ? Client.clientRef.getCallbacks().mouseMoved(e) : e;
    if (!filtered.isConsumed())
    {

      this.callbackDepth += 1;
      MouseEvent current = filtered;MouseHandler handler = this;
      try
      {
        if (instance != null)
        {
          idleCycles = 0;
          client.onMouseActivity(-1);
          // Move position is stored as x and y each times a constant, separately from the press
          // position in mouseX and mouseY.
          hashX = current.getX() * 1834900363;
          hashY = current.getY() * -951622153;
          lastMoveTime = current.getWhen() * 7652796929138805993L;
        }
      }
      catch (RuntimeException ex) {
        throw ErrorWrapper.wrap(ex, "bd.mouseMoved(" + ')');
      } finally {
        this.callbackDepth -= 1;
      }
    }
  }
  
  public static void rebuildSceneList(ArrayList entries, int listPadding, int listSize, int headerPadding, int headerSize, boolean reset, byte check)
  {
    try
    {
      // An empty list returns before anything is cleared, so the previous pending entries and
      // effects stay in place.
      if (entries.isEmpty()) {
        return;
      }
      SceneQueue.pending.clear();
      SceneQueue.effects.clear();
      if (reset)
      {
        // check must be negative, because every non-negative value throws at these guards; in the
        // entry loop below it returns instead, which leaves pending partly filled.
        if (check >= 0) {
          throw new IllegalStateException();
        }
        SceneQueue.resetSlots();
      }
      else
      {
        // Entries left over from the previous pass are released, the others are marked for the next one
        for (int i = 0; i < SceneQueue.slots.size(); i++)
        {
          if (check >= 0) {
            throw new IllegalStateException();
          }
          MidiRequestEntry entry = (MidiRequestEntry)SceneQueue.slots.get(i);
          if (entry == null)
          {
            if (check >= 0) {
              throw new IllegalStateException();
            }
            SceneQueue.slots.remove(i);
            // Stepping the index back after a remove makes the loop visit the element that shifted
            // into slot i.
            i--;
          }
          else if (entry.dirty)
          {
            // The scheduler's priority is lowered only when it is positive; the scheduler is then
            // stopped, reset and muted before its slot is dropped.
            if (entry.scheduler.priority * -717095901 > 0) {
              entry.scheduler.priority -= -1655925877;
            }
            entry.scheduler.stop((byte)-126);
            entry.scheduler.reset(719958868);
            entry.scheduler.setVolume(0, (byte)94);
            SceneQueue.slots.remove(i);
            i--;
          }
          else
          {
            entry.dirty = true;
          }
        }
      }
      if (!reset)
      {
        if (check >= 0) {
          throw new IllegalStateException();
        }
        // previous is cleared only on a non-reset pass; after a reset it is neither cleared nor
        // added to.
        SceneQueue.previous.clear();
      }
      Iterator iterator = entries.iterator();
      while (iterator.hasNext())
      {
        if (check >= 0) {
          return;
        }
        MidiRequestEntry entry = (MidiRequestEntry)iterator.next();
        // Only entries whose scaled group id and scaled file id both differ from -1 are queued;
        // the others are skipped.
        if (entry.groupId * -652555527 != -1)
        {
          if (check >= 0) {
            throw new IllegalStateException();
          }
          if (-1 == -794490939 * entry.fileId) {
            continue;
          }
          if (!reset) {
            SceneQueue.previous.add(entry);
          }
          SceneQueue.pending.add(entry);
        }
      }
      // With nothing pending, effects stays empty because it was cleared above.
      if (SceneQueue.pending.isEmpty()) {
        return;
      }
      // The four size arguments are stored in SceneQueue, each times a constant, and read back
      // below as the delays for the fade tasks.
      SceneQueue.endX = listPadding * -284460007;
      SceneQueue.startX = 488111795 * listSize;
      SceneQueue.endY = headerPadding * -1932098535;
      SceneQueue.startY = headerSize * 1971425017;
      // effects always starts with an AddRequestTask and a LoadSongTask, followed by the fade part
      // built below.
      SceneQueue.effects.add(new AddRequestTask(null));
      SceneQueue.effects.add(new LoadSongTask(null, SceneQueue.primary, Fonts.regular, SceneQueue.secondary));
      ArrayList headerNodes = new ArrayList<>();
      headerNodes.add(new SwapSongTask(new FadeInTask(null, 0, true, 28300105 * SceneQueue.startY)));
      // With live slots, the header fade and a list of the surviving slots are wrapped in two
      // DelayFadeTasks grouped under one ConcurrentMidiTask; without slots, a single delay is
      // followed by the header fade alone.
      if (!SceneQueue.slots.isEmpty())
      {
        if (check >= 0) {
          throw new IllegalStateException();
        }
        ArrayList columns = new ArrayList<>();
        columns.add(new DelayFadeTask(new ConcurrentMidiTask(null, headerNodes), 598120489 * SceneQueue.endY));
        ArrayList listed = new ArrayList<>();
        // listed is a new list filled with the slots as they stand after the sweep, so later
        // changes to SceneQueue.slots do not alter it.
        Iterator activeIterator = SceneQueue.slots.iterator();
        while (activeIterator.hasNext())
        {
          if (check >= 0) {
            throw new IllegalStateException();
          }
          listed.add((MidiRequestEntry)activeIterator.next());
        }
        columns.add(new DelayFadeTask(new ExecutorHolder(new ListTask(null, listed), 0, false, SceneQueue.startX * -1393237893), 966139945 * SceneQueue.endX));
        SceneQueue.effects.add(new ConcurrentMidiTask(null, columns));
      }
      else
      {
        SceneQueue.effects.add(new DelayFadeTask(null, 598120489 * SceneQueue.endY));
        SceneQueue.effects.add(new ConcurrentMidiTask(null, headerNodes));
      }
      return;
    } catch (RuntimeException ex) {
      throw ErrorWrapper.wrap(ex, "bd.ae(" + ')');
    }
  }
  
  /**
   * Alt or button 2 gives 4; otherwise meta or button 3 gives 2; otherwise 1. For example, a plain
   * right click (button 3) gives 2, and a left click with alt held gives 4.
   */
  final int getButtonCode(MouseEvent e)
  {
    int button = e.getButton();
    if (!e.isAltDown() && 2 != button)
    {
      if (!e.isMetaDown() && 3 != button) {
        return 1;
      }
      return 2;
    }
    return 4;
  }
  
  /**
   * Same classification as getButtonCode.
   */
  final int getButtonCodeAlt(MouseEvent e)
  {
    int button = e.getButton();
    if (!e.isAltDown() && 2 != button)
    {
      if (!e.isMetaDown() && 3 != button) {
        return 1;
      }
      return 2;
    }
    return 4;
  }
  
  /**
   * Same classification as getButtonCode.
   */
  final int getButtonCodeB(MouseEvent e)
  {
    int button = e.getButton();
    if (!e.isAltDown() && 2 != button)
    {
      if (!e.isMetaDown() && 3 != button) {
        return 1;
      }
      return 2;
    }
    return 4;
  }
  
  /**
   * Same classification as getButtonCode.
   */
  final int getButtonCodeC(MouseEvent e)
  {
    int button = e.getButton();
    if (!e.isAltDown() && 2 != button)
    {
      if (!e.isMetaDown() && 3 != button) {
        return 1;
      }
      return 2;
    }
    return 4;
  }
  
  /**
   * Same classification as getButtonCode.
   */
  final int getButtonCodeD(MouseEvent e)
  {
    int button = e.getButton();
    if (!e.isAltDown() && 2 != button)
    {
      if (!e.isMetaDown() && 3 != button) {
        return 1;
      }
      return 2;
    }
    return 4;
  }
  
  /**
   * Same classification as getButtonCode; a check of 1 throws inside the try and comes out wrapped
   * by ErrorWrapper, and the callers shown pass other values.
   */
  final int getButtonCodeChecked(MouseEvent e, byte check)
  {
    try
    {
      int button = e.getButton();
      if ((!e.isAltDown()) && (2 != button))
      {
        if (!e.isMetaDown())
        {
          if (check == 1) {
            throw new IllegalStateException();
          }
          if (3 != button) {
            return 1;
          }
          if (check == 1) {
            throw new IllegalStateException();
          }
        }
        return 2;
      }
      return 4;
    } catch (RuntimeException ex) {
      throw ErrorWrapper.wrap(ex, "bd.af(" + ')');
    }
  }
  
  /**
   * Makes the same state updates as mousePressed, but skips the callbacks, callbackDepth and
   * onMouseActivity; recordPress and recordPressAlt are alike.
   */
  public final synchronized void recordDragPress(MouseEvent e)
  {
    if (instance != null)
    {


      idleCycles = 0;
      mouseX = e.getX() * 100206279;
      mouseY = e.getY() * 1859650913;
      mouseTimeHash = ServerUtil.getServerTime(-422753431) * 2620163361227330973L;
      buttonCode = getButtonCodeChecked(e, (byte)-8) * 1220447625;
      if (0 != -1762133831 * buttonCode) {
        clickState = (-1678571561 * buttonCode);
      }
    }
    if (e.isPopupTrigger()) {
      e.consume();
    }
  }
  
  /**
   * Makes the release updates directly, without the callbacks or onMouseActivity;
   * recordReleaseClear is identical.
   */
  public final synchronized void recordRelease(MouseEvent e)
  {
    if (null != instance)
    {


      idleCycles = 0;
      clickState = 0;
    }
    if (e.isPopupTrigger()) {
      e.consume();
    }
  }
  
  public final void postConfigure(MouseEvent e) {
    if (e.isPopupTrigger()) {
      e.consume();
    }
  }
  
  /**
   * Detaches the shared instance from the component and clears clickState, so no press outlives
   * the listener.
   */
  static void removeListeners(Component component)
  {
    component.removeMouseListener(instance);
    component.removeMouseMotionListener(instance);
    component.removeFocusListener(instance);
    clickState = 0;
  }
  
  /**
   * Locking the instance waits for any synchronized handler running on it to finish before the
   * field is nulled; after that, every handler skips its state updates. clearInstanceSync does the
   * same.
   */
  public static void clearInstance()
  {
    if (null != instance) {
      synchronized (instance) {
        instance = null;
      }
    }
  }
  
  public static void clearInstanceSync()
  {
    if (null != instance) {
      synchronized (instance) {
        instance = null;
      }
    }
  }
  
  /**
   * Stores the argument times a constant rather than as given, while the handlers write zero
   * directly.
   */
  public static void setIdleCycles(int cycles)
  {
    idleCycles = -1654416001 * cycles;
  }
  
  /**
   * Keeps the low 7 bits, since the shift by zero changes nothing; for example, 0x1234 gives 0x34,
   * which is 52.
   */
  public static int extractTimeBits(long timeHash)
  {
    try
    {
      return (int)(timeHash >>> 0 & 0x7FL);
    } catch (RuntimeException ex) {
      throw ErrorWrapper.wrap(ex, "bd.as(" + ')');
    }
  }
  
  /**
   * Calls mouseMoved without raising callbackDepth, so the event still goes through the callbacks
   * when no outer handler is running.
   */
  public final synchronized void forwardMove(MouseEvent event) {
    mouseMoved(event);
  }
  
  public final synchronized void recordReleaseClear(MouseEvent event)
  {
    if (null != instance) {
      idleCycles = 0;
      clickState = 0;
    }
    
    if (event.isPopupTrigger()) {
      event.consume();
    }
  }
  
  public final synchronized void forwardMoveC(MouseEvent event) {
    mouseMoved(event);
  }
  
  public final synchronized void recordPress(MouseEvent event)
  {
    if (instance != null)
    {


      idleCycles = 0;
      mouseX = event.getX() * 100206279;
      mouseY = event.getY() * 1859650913;
      mouseTimeHash = ServerUtil.getServerTime(2023581061) * 2620163361227330973L;
      buttonCode = getButtonCodeChecked(event, (byte)67) * 1220447625;
      if (0 != -1762133831 * buttonCode) {
        clickState = (-1678571561 * buttonCode);
      }
    }
    if (event.isPopupTrigger()) {
      event.consume();
    }
  }
  
  public final void handlePopup(MouseEvent event) {
    if (event.isPopupTrigger()) {
      event.consume();
    }
  }
  
  /**
   * Same updates as mouseExited, minus the callbacks and onMouseActivity; recordExitTime and
   * recordExitClear are identical.
   */
  public final synchronized void recordExitAlt(MouseEvent event)
  {
    if (instance != null)
    {
      idleCycles = 0;
      hashX = -1834900363;
      hashY = 951622153;
      lastMoveTime = event.getWhen() * 7652796929138805993L;
    }
  }
  
  public final synchronized void recordExitTime(MouseEvent event) {
    if (instance != null) {
      idleCycles = 0;
      hashX = -1834900363;
      hashY = 951622153;
      lastMoveTime = event.getWhen() * 7652796929138805993L;
    }
  }
  
  public final synchronized void recordPressAlt(MouseEvent event)
  {
   if (instance != null)
    {


      idleCycles = 0;
      mouseX = event.getX() * 100206279;
      mouseY = event.getY() * 1859650913;
      mouseTimeHash = ServerUtil.getServerTime(1388430759) * 2620163361227330973L;
      buttonCode = getButtonCodeChecked(event, (byte)-2) * 1220447625;
      if (0 != -1762133831 * buttonCode) {
        clickState = (-1678571561 * buttonCode);
      }
    }
    if (event.isPopupTrigger()) {
      event.consume();
    }
  }
  
  public final synchronized void recordExitClear(MouseEvent event)
  {
    if (instance != null) {
      idleCycles = 0;
      hashX = -1834900363;
      hashY = 951622153;
      lastMoveTime = event.getWhen() * 7652796929138805993L;
    }
  }
  
  public static void setIdleCyclesAlt(int cycles)
  {
    idleCycles = -1654416001 * cycles;
  }
  
  public final synchronized void forwardMoveAlt(MouseEvent event) {
    mouseMoved(event);
  }
  
  public final synchronized void forwardMoveB(MouseEvent event) {
    mouseMoved(event);
  }
  
  /**
   * Same updates as mouseMoved, minus the callbacks and onMouseActivity.
   */
  public final synchronized void recordMove(MouseEvent event) {
    if (instance != null) {
      idleCycles = 0;
      hashX = event.getX() * 1834900363;
      hashY = event.getY() * -951622153;
      lastMoveTime = event.getWhen() * 7652796929138805993L;
    }
  }
  
  public final void onFocusNoop(FocusEvent focusevent) {}
  
  /**
   * Focus gain leaves all state as it is.
   */
  public final void focusGained(FocusEvent event)
  {
    try
    {
      
      return;
    } catch (RuntimeException ex) {
      throw ErrorWrapper.wrap(ex, "bd.focusGained(" + ')');
    }
  }
  
  public final synchronized void focusLost(FocusEvent focusevent)
  {
    try
    {
      // Clearing clickState here means no button press carries over once focus leaves the
      // component.
      if (instance != null) {
        clickState = 0;
      }
      return;
    } catch (RuntimeException ex) {
      throw ErrorWrapper.wrap(ex, "bd.focusLost(" + ')');
    }
  }
  
  public final synchronized void clearClickOnFocus(FocusEvent event)
  {
    if (instance != null) {
      clickState = 0;
    }
  }
}
