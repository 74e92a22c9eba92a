/*
 * Defines a Binder IPC contract that delivers one power-usage result, together with a completion
 * handle, to a callback. A caller holding a remote IBinder gets a Proxy from Stub.asInterface.
 * Proxy.receiveQueryData writes the interface token, a presence flag with the PowerUsageStats
 * fields, and the completion binder, then sends a one-way transaction. In the receiving process,
 * Stub.onTransact reads the same fields in the same order and calls the subclass's
 * receiveQueryData. If transact reports failure, the call is replayed on the process-wide default
 * implementation registered through setDefaultImpl.
 */
package com.hihonor.mcs.system.diagnosis.core.resource;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Interface for IPowerUsageCallback
 */
public interface IPowerUsageCallback extends IInterface
{
  public static final String DESCRIPTOR = "com.hihonor.mcs.system.diagnosis.core.resource.IPowerUsageCallback";
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends Binder implements IPowerUsageCallback
  {
    /**
     * Transaction code shared by Proxy and onTransact; both sides must agree on it.
     */
    public static final int TRANSACTION_receiveQueryData = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static {
      ReportUtil.addClassCallTime(1660533730);
      ReportUtil.addClassCallTime(638086551);
    }
    /**
	 * Construct the stub at attach it to the interface.
	 */
    public Stub() {
		// Registering this object under DESCRIPTOR lets queryLocalInterface find it, so a caller
		// in the same process skips the proxy.
		this.attachInterface(this, DESCRIPTOR);
    }
	/**
	     * Cast an IBinder object into an com.hihonor.mcs.system.diagnosis.core.resource.IPowerUsageCallback interface,
	     * generating a proxy if needed.
	     */
    public static com.hihonor.mcs.system.diagnosis.core.resource.IPowerUsageCallback asInterface(android.os.IBinder obj)
    {
      // A null binder yields a null interface rather than a proxy.
      if ((obj == null)) {
        return null;
      }
      // A non-null local result means the stub lives in this process, so it is returned directly
      // and calls stay plain method calls with no parceling.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof com.hihonor.mcs.system.diagnosis.core.resource.IPowerUsageCallback))) {
        return ((com.hihonor.mcs.system.diagnosis.core.resource.IPowerUsageCallback)iin);
      }
      // A remote binder gets a fresh Proxy wrapper on every call.
      return new com.hihonor.mcs.system.diagnosis.core.resource.IPowerUsageCallback.Stub.Proxy(obj);
    }
	@Override
    public android.os.IBinder asBinder()
    {
      return this;
    }
	@Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      switch (code)
      {
        // Answers descriptor queries from the framework with this interface's name.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_receiveQueryData:
        {
          // Throws SecurityException if the parcel's token is not this DESCRIPTOR, so mismatched
          // callers are rejected before any field is read.
          data.enforceInterface(DESCRIPTOR);
          com.hihonor.mcs.system.diagnosis.core.resource.PowerUsageStats powerStats;
          // The flag mirrors Proxy's writeInt(1) or writeInt(0); a 0 means the sender passed null
          // stats.
          if ((0 != data.readInt())) {
            powerStats = com.hihonor.mcs.system.diagnosis.core.resource.PowerUsageStats.CREATOR.createFromParcel(data);
          }
          else {
            powerStats = null;
          }
          com.hihonor.mcs.system.diagnosis.core.IDoQueryComplete completion;
          // A null binder from the parcel yields a null completion, which the implementation must
          // tolerate.
          completion = com.hihonor.mcs.system.diagnosis.core.IDoQueryComplete.Stub.asInterface(data.readStrongBinder());
          this.receiveQueryData(powerStats, completion);
          return true;
        }
        default:
        {
          // Unknown codes fall through to Binder's default handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    public static class Proxy implements com.hihonor.mcs.system.diagnosis.core.resource.IPowerUsageCallback
    {
      /**
       * One default implementation per process, shared by every Proxy, used only as a fallback
       * when transact fails.
       */
      public static com.hihonor.mcs.system.diagnosis.core.resource.IPowerUsageCallback sDefaultImpl;
      private android.os.IBinder mRemote;
      static {
        ReportUtil.addClassCallTime(2004419474);
        ReportUtil.addClassCallTime(638086551);
      }
      public Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override
	public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override
	public void receiveQueryData(com.hihonor.mcs.system.diagnosis.core.resource.PowerUsageStats powerStats, com.hihonor.mcs.system.diagnosis.core.IDoQueryComplete completion) throws android.os.RemoteException
      {
        // The pooled parcel goes back to the pool in the finally block even if writing throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((powerStats != null)) {
            _data.writeInt(1);
            powerStats.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeStrongBinder((((completion != null)) ? (completion.asBinder()) : (null)));
          // With FLAG_ONEWAY and a null reply, transact returns without waiting, and no result or
          // remote exception comes back.
          boolean _status = mRemote.transact(Stub.TRANSACTION_receiveQueryData, _data, null, android.os.IBinder.FLAG_ONEWAY);
          // If transact fails and no default is registered, the failure is silent.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().receiveQueryData(powerStats, completion);
            return;
          }
        }
        finally {
          _data.recycle();
        }
      }
    }
    /**
     * The first non-null impl is kept. Any later call throws once one is set, and a null impl
     * returns false without registering.
     */
    public static boolean setDefaultImpl(com.hihonor.mcs.system.diagnosis.core.resource.IPowerUsageCallback impl) {
			// Only one user of this interface can use this function
			// at a time. This is a heuristic to detect if two different
			// users in the same process use this function.
			if (Stub.Proxy.sDefaultImpl != null) {
				throw new IllegalStateException("setDefaultImpl() called twice");
			}
			if (impl != null) {
				Stub.Proxy.sDefaultImpl = impl;
				return true;
			}
			return false;
		}

		public static com.hihonor.mcs.system.diagnosis.core.resource.IPowerUsageCallback getDefaultImpl() {
			return Stub.Proxy.sDefaultImpl;
		}
  }
  public void receiveQueryData(com.hihonor.mcs.system.diagnosis.core.resource.PowerUsageStats powerStats, com.hihonor.mcs.system.diagnosis.core.IDoQueryComplete completion) throws android.os.RemoteException;
  /**
   * Does nothing when called; asBinder returns null.
   */
  public static class Default implements com.hihonor.mcs.system.diagnosis.core.resource.IPowerUsageCallback {
		static {
			ReportUtil.addClassCallTime(1887659576);
			ReportUtil.addClassCallTime(638086551);
		}

		@Override
		public void receiveQueryData(com.hihonor.mcs.system.diagnosis.core.resource.PowerUsageStats powerStats, com.hihonor.mcs.system.diagnosis.core.IDoQueryComplete completion) {
		}

		@Override
		public android.os.IBinder asBinder() {
			return null;
		}
	}
}
