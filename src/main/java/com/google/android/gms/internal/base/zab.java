package com.google.android.gms.internal.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zab extends Binder implements IInterface {
    public zab(String descriptor) {
        attachInterface(this, descriptor);
    }


    public boolean o2(int code, Parcel data, Parcel reply, int flags) {
        throw null;
    }


    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION, the last user transaction code, are system
        // transactions; they go to Binder first and fall back to o2 only if unhandled.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // User codes must carry this descriptor or enforceInterface throws before o2 runs.
            data.enforceInterface(getInterfaceDescriptor());
        }
        return o2(code, data, reply, flags);
    }


    @Override
    public final IBinder asBinder() {
        return this;
    }
}
