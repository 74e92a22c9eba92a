// Stand-in for the Apollo media SDK's subtitle listener (com.uc.apollo.media.subtitle), a binder interface
// in the SDK: the player hands it each subtitle cue as it plays.
package com.uc.apollo.media.subtitle;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.MelvaLor.Apollo.subtitle.Subtitle;

public interface ISubtitleListener extends IInterface {
    void onPlaySubtitle(Subtitle subtitle) throws RemoteException;

    abstract class Stub extends Binder implements ISubtitleListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
