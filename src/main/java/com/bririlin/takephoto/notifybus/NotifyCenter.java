/*
 * Process-wide event bus that stores listeners only as weak references, so a listener that nothing
 * else references stops receiving events once it is collected. Callers get the single instance
 * from getInstance, register with addListener, broadcast an int event code plus payload with
 * notifyListeners, and unregister with removeListener; all three lock the instance. Cleared
 * references are pruned during add and remove, not during notify.
 */
package com.bririlin.takephoto.notifybus;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.takephoto.utils.UAppTakePhotoShould;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NotifyCenter {
  private static transient ISurgeon $surgeonFlag;

  static {
    ReportUtil.addClassCallTime(160678214);
  }

  /**
   * Event codes passed to notifyListeners; listeners compare the int they receive against these.
   */
  public static int N_CLOSE_CAPTURE_WINDOW = 0;
  public static int N_CLOSE_EDIT_WINDOW = 1;

  /**
   * The holder class is loaded, and the instance created, only on the first getInstance call, and
   * JVM class initialization makes that creation happen once.
   */
  private static class SingletonHolder {
    static {
      ReportUtil.addClassCallTime(909703028);
    }

    private final static NotifyCenter instance = new NotifyCenter();
  }

  public static NotifyCenter getInstance() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (NotifyCenter) surgeon.surgeon$dispatch("1", new Object[0]);
    }
    return NotifyCenter.SingletonHolder.instance;
  }

  private List<WeakReference<NotifyListener>> listeners = new ArrayList<>();

  public interface NotifyListener {
    void onNotify(int event, Object obj);
  }

  public synchronized void notifyListeners(int event, Object obj) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      surgeon.surgeon$dispatch("4", new Object[]{this, event, obj});
      return;
    }
    // The try wraps the whole loop, so an exception from one listener skips every listener after
    // it.
    try {
      // Iterating a copy lets a listener add or remove listeners inside onNotify on the same
      // thread (the lock is reentrant) without a ConcurrentModificationException; such changes
      // apply from the next notify.
      for (WeakReference<NotifyListener> weakRef : new ArrayList<>(listeners)) {
        NotifyListener listener = weakRef.get();
        if (listener != null) {
          listener.onNotify(event, obj);
        }
      }
    } catch (Exception e) {
      UAppTakePhotoShould.n("", e);
    }
  }

  public synchronized void addListener(NotifyListener listener) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2", new Object[]{this, listener});
      return;
    }
    try {
      boolean shouldAdd = true;
      List<WeakReference<NotifyListener>> released = new ArrayList<>();
      // Pruning and the duplicate check share one pass, so breaking on an identical listener
      // leaves any cleared references after it for a later call.
      for (WeakReference<NotifyListener> weaklistener : listeners) {
        if (weaklistener.get() == null) {
          released.add(weaklistener);
        } else if (weaklistener.get() == listener) {
          shouldAdd = false;
          break;
        }
      }
      listeners.removeAll(released);

      if (shouldAdd) {
        // A null listener is stored as an already-empty reference and is pruned on the next add or
        // remove.
        listeners.add(new WeakReference<>(listener));
      }
    } catch (Exception e) {
      UAppTakePhotoShould.n("", e);
    }
  }

  public synchronized void removeListener(NotifyListener listener) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      surgeon.surgeon$dispatch("3", new Object[]{this, listener});
      return;
    }
    try {
      List<WeakReference<NotifyListener>> released = new ArrayList<>();
      for (WeakReference<NotifyListener> weaklistener : listeners) {
        if (weaklistener.get() == null) {
          released.add(weaklistener);
        } else if (weaklistener.get() == listener) {
          // The break right after the removal means the iterator is never advanced once the list
          // has changed.
          listeners.remove(weaklistener);
          break;
        }
      }
      listeners.removeAll(released);
    } catch (Exception e) {
      UAppTakePhotoShould.n("", e);
    }
  }
}
