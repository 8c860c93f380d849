/*
 * Stub is the receiving side: a service's callback extends it and implements onResult. Proxy is
 * the sending side, and asInterface picks it for a binder from another process. Both sides must
 * agree on DESCRIPTOR, on the transaction code and on the parcel layout: interface token, success
 * as an int, code, a bundle-present flag, then the bundle.
 */
package com.galnotra.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the SDK's service answers a call: success, a code and a bundle.
 */
public interface ResultCallback extends IInterface {

    public void onResult(boolean success, int code, Bundle bundle) throws RemoteException;

    public static abstract class Stub extends Binder implements ResultCallback {

        /**
         * Written as the interface token by Proxy and checked by enforceInterface in onTransact,
         * which throws if the tokens differ.
         */
        private static final String DESCRIPTOR = "com.galnotra.sdk.base.service.ResultCallback";
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object so that queryLocalInterface on it returns it in the same
            // process.
            attachInterface(this, DESCRIPTOR);
        }

        public static ResultCallback asInterface(IBinder ibinder) {
            if (ibinder == null)
                return null;
            IInterface iinterface = ibinder.queryLocalInterface(DESCRIPTOR);
            // In the same process the call goes straight to the object, without parcels.
            if (iinterface != null && (iinterface instanceof ResultCallback))
                return (ResultCallback) iinterface;
            return new Proxy(ibinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j) throws RemoteException {
            // Answers the framework's descriptor query.
            if (i == INTERFACE_TRANSACTION) {
                parcel1.writeString(DESCRIPTOR);
                return true;
            }
            if (i == TRANSACTION_onResult) {
                parcel.enforceInterface(DESCRIPTOR);
                // Any nonzero int reads as true, matching Proxy's 1 or 0.
                boolean success = parcel.readInt() != 0;
                int code = parcel.readInt();
                // The fields must be read in the order Proxy writes them: flag first, then the
                // bundle only when the flag is nonzero.
                Bundle bundle = parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null;
                onResult(success, code, bundle);
                // Lets Proxy's readException return normally.
                parcel1.writeNoException();
                return true;
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(i, parcel, parcel1, j);
        }

        static class Proxy implements ResultCallback {
            private final IBinder mRemote;

            Proxy(IBinder ibinder) {
                mRemote = ibinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResult(boolean success, int code, Bundle bundle) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(success ? 1 : 0);
                    parcel.writeInt(code);
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // Flags 0 make this a blocking call that waits for the remote onTransact to
                    // finish; a dead remote process raises RemoteException.
                    mRemote.transact(TRANSACTION_onResult, parcel, parcel1, 0);
                    // Rethrows an exception the remote side wrote into the reply.
                    parcel1.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    parcel1.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
