package com.google.android.gms.internal.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zab extends Binder implements IInterface {
    public zab(String str) {
        attachInterface(this, str);
    }


    public boolean o2(int i, Parcel parcel, Parcel parcel2, int i2) {
        throw null;
    }


    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Codes above 16777215 (0xFFFFFF, the last user transaction code) are system transactions;
        // they go to Binder first and fall back to o2 only if unhandled.
        if (i > 16777215) {
            if (super.onTransact(i, parcel, parcel2, i2)) {
                return true;
            }
        } else {
            // User codes must carry this descriptor or enforceInterface throws before o2 runs.
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        return o2(i, parcel, parcel2, i2);
    }


    @Override
    public final IBinder asBinder() {
        return this;
    }
}
