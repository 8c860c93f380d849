/*
 * Defines a Binder IPC contract of 58 calls and both ends of it. Proxy turns each call into a
 * Parcel sent through a remote IBinder. Stub, which a service extends, decodes that Parcel in
 * onTransact and invokes its own implementation of the same method. The two ends share only
 * DESCRIPTOR and the TRANSACTION_ codes, so each Proxy method must write its arguments in exactly
 * the order and encoding that the matching switch case reads them, and each case must write its
 * reply in the order Proxy reads it back. Clients obtain an instance through Stub.asInterface, and
 * every call through a Proxy blocks until the reply arrives.
 */
package com.galnotra.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * Each method declares RemoteException because, when reached through Proxy, it is a cross-process
 * call that can fail in transit. When Stub.asInterface finds the implementation in the caller's
 * own process, the same methods are plain Java calls and nothing is parceled.
 */
public interface RemoteService extends IInterface {

    /**
     * Travels as code 11. The array may be null, because writeStringArray writes a null array as a
     * length of -1 and createStringArray on the Stub side turns that back into null.
     */
    public void addEntries(String s, String s1, String as[]) throws RemoteException;

    /**
     * Same payload as addEntries with an int placed ahead of it. Proxy and Stub agree only on
     * position, so the int must stay first on both sides.
     */
    public void addEntriesWithId(int i, String s, String s1, String as[]) throws RemoteException;

    /**
     * The callback crosses as a binder reference, not as copied data, so the service can later
     * call back into the registering process through it.
     */
    public void addObserver(ResultCallback resultcallback) throws RemoteException;

    public void bindTarget(String s, int i, ResultCallback resultcallback) throws RemoteException;

    public void bindTargets(String s, String as[], ResultCallback resultcallback) throws RemoteException;

    public void close() throws RemoteException;

    /**
     * One of nine calls in this interface that return a value. The long follows the empty
     * exception header in the reply.
     */
    public long computeDuration(int i, Bundle bundle) throws RemoteException;

    public void flush() throws RemoteException;

    /**
     * The raw List is sent element by element through writeList and read back with readArrayList.
     * Each element must be a type Parcel can write as a value, and a remote caller receives an
     * ArrayList.
     */
    public List getItems() throws RemoteException;

    public Bundle getConfig() throws RemoteException;

    public Bundle getState() throws RemoteException;

    /**
     * Booleans have no wire type of their own here. Stub writes 1 or 0, and Proxy treats any
     * nonzero int as true.
     */
    public boolean hasFeature(String s) throws RemoteException;

    public void init() throws RemoteException;

    public boolean isActive() throws RemoteException;

    public boolean isConnected() throws RemoteException;

    public boolean isReady() throws RemoteException;

    public void notifyStatus(int i, String s, ResultCallback callback) throws RemoteException;

    public void pause() throws RemoteException;

    /**
     * The only call that both sends a callback and returns a value. The String follows the
     * exception header and comes back as null if the service returned null.
     */
    public String queryName(ResultCallback callback) throws RemoteException;

    /**
     * On the Stub side the map arrives as the HashMap built by readHashMap, whatever Map class the
     * caller passed. Any entry order of the caller's map is therefore not carried through.
     */
    public void putMap(String s, String s1, Map map) throws RemoteException;

    /**
     * The double is written with all 64 bits, so the service reads back exactly the value sent,
     * including NaN or an infinity.
     */
    public void recordEvent(String s, String s1, String s2, double d, String as[]) throws RemoteException;

    public void recordEventWithId(int i, String s, String s1, String s2, double d, String as[]) throws RemoteException;

    public void registerCallback(String s, ResultCallback resultcallback) throws RemoteException;

    public void registerListener(String s, String s1, int i, ResultCallback resultcallback) throws RemoteException;

    public void release() throws RemoteException;

    public void removeListener(ResultCallback resultcallback) throws RemoteException;

    public void removeObserver(ResultCallback resultcallback) throws RemoteException;

    public void reportError(int i, String s, String s1, String s2, String s3, ResultCallback resultcallback) throws RemoteException;

    public void reset() throws RemoteException;

    public void resume() throws RemoteException;

    public void sendMessage(int i, Bundle bundle, ResultCallback callback) throws RemoteException;

    public void setConfig(Bundle bundle) throws RemoteException;

    public void setCounter(int i, int j) throws RemoteException;

    public void setData(Bundle bundle) throws RemoteException;

    public void setEnabled(boolean flag) throws RemoteException;

    public void setExtras(Bundle bundle) throws RemoteException;

    public void setFlag(int i, String s, String s1, boolean flag) throws RemoteException;

    public void setHeaders(Bundle bundle) throws RemoteException;

    public void setIndex(int i) throws RemoteException;

    public void setLabel(int i, String s) throws RemoteException;

    public void setMetadata(Bundle bundle) throws RemoteException;

    public void setMode(int i) throws RemoteException;

    public void setName(String s) throws RemoteException;

    public void setOption(String s, int i, String s1, String s2, boolean flag) throws RemoteException;

    public void setOptions(Bundle bundle) throws RemoteException;

    public void setParams(Bundle bundle) throws RemoteException;

    public void setPayload(Bundle bundle) throws RemoteException;

    public void setStartTime(long l) throws RemoteException;

    public void setBundleAt(int i, Bundle bundle) throws RemoteException;

    public void setTag(String s) throws RemoteException;

    /**
     * The transport writes and reads the two arrays independently and checks nothing about their
     * lengths matching.
     */
    public void setPairs(String s[], String s1[]) throws RemoteException;

    public void setValue(String s, String s1) throws RemoteException;

    public void start() throws RemoteException;

    public void startTask(Bundle bundle, ResultCallback resultcallback) throws RemoteException;

    public void stop() throws RemoteException;

    public void unregisterCallback(String s, ResultCallback resultcallback) throws RemoteException;

    public void unregisterListener(String s, int i, ResultCallback resultcallback) throws RemoteException;

    /**
     * The only call that carries a long, a String and a nullable Bundle together. They are written
     * in that order, and the Bundle is preceded by its presence int.
     */
    public void saveEntry(long l, String s, Bundle bundle) throws RemoteException;

    /**
     * Base class for the service side. A subclass supplies the 58 methods, and onTransact decodes
     * each incoming Parcel and dispatches to them. Because Stub is itself a Binder, the object it
     * becomes is what remote callers talk to.
     */
    static abstract class Stub extends Binder implements RemoteService {

        /**
         * The interface's identity on the wire: the token each call starts with, the name the
         * Stub registers under and the answer to the descriptor query.
         */
        private static final String DESCRIPTOR = "com.galnotra.sdk.base.service.RemoteService";
        /**
         * The codes run from 1 to 58 with no gaps or repeats. The value 1 equals
         * IBinder.FIRST_CALL_TRANSACTION, so every code lies in the range Binder leaves for user
         * calls. The constants are listed by name, not by value, and only the value travels on the
         * wire. Changing a number changes the protocol for any peer built against the old one.
         */
        static final int TRANSACTION_addEntries = 11;
        static final int TRANSACTION_addEntriesWithId = 12;
        static final int TRANSACTION_addObserver = 41;
        static final int TRANSACTION_bindTarget = 38;
        static final int TRANSACTION_bindTargets = 37;
        static final int TRANSACTION_close = 57;
        static final int TRANSACTION_computeDuration = 30;
        static final int TRANSACTION_flush = 26;
        static final int TRANSACTION_getConfig = 7;
        static final int TRANSACTION_getItems = 25;
        static final int TRANSACTION_getState = 8;
        static final int TRANSACTION_hasFeature = 40;
        /**
         * The highest code in the table. Adding a call means taking an unused number, such as 59,
         * rather than reusing one already assigned.
         */
        static final int TRANSACTION_init = 58;
        static final int TRANSACTION_isActive = 32;
        static final int TRANSACTION_isConnected = 42;
        static final int TRANSACTION_isReady = 9;
        static final int TRANSACTION_notifyStatus = 46;
        static final int TRANSACTION_pause = 49;
        static final int TRANSACTION_putMap = 23;
        static final int TRANSACTION_queryName = 29;
        static final int TRANSACTION_recordEvent = 13;
        static final int TRANSACTION_recordEventWithId = 14;
        static final int TRANSACTION_registerCallback = 33;
        static final int TRANSACTION_registerListener = 35;
        static final int TRANSACTION_release = 55;
        static final int TRANSACTION_removeListener = 44;
        static final int TRANSACTION_removeObserver = 43;
        static final int TRANSACTION_reportError = 45;
        static final int TRANSACTION_reset = 10;
        static final int TRANSACTION_resume = 54;
        static final int TRANSACTION_saveEntry = 22;
        static final int TRANSACTION_sendMessage = 47;
        static final int TRANSACTION_setBundleAt = 21;
        static final int TRANSACTION_setConfig = 2;
        static final int TRANSACTION_setCounter = 28;
        static final int TRANSACTION_setData = 20;
        static final int TRANSACTION_setEnabled = 5;
        static final int TRANSACTION_setExtras = 15;
        static final int TRANSACTION_setFlag = 51;
        static final int TRANSACTION_setHeaders = 18;
        static final int TRANSACTION_setIndex = 24;
        static final int TRANSACTION_setLabel = 50;
        static final int TRANSACTION_setMetadata = 31;
        static final int TRANSACTION_setMode = 4;
        static final int TRANSACTION_setName = 56;
        static final int TRANSACTION_setOption = 52;
        static final int TRANSACTION_setOptions = 16;
        static final int TRANSACTION_setParams = 17;
        static final int TRANSACTION_setPayload = 19;
        static final int TRANSACTION_setPairs = 27;
        /**
         * The lowest code, equal to FIRST_CALL_TRANSACTION, which Binder reserves as the first
         * value for ordinary calls.
         */
        static final int TRANSACTION_setStartTime = 1;
        static final int TRANSACTION_setTag = 6;
        static final int TRANSACTION_setValue = 3;
        static final int TRANSACTION_start = 53;
        static final int TRANSACTION_startTask = 39;
        static final int TRANSACTION_stop = 48;
        static final int TRANSACTION_unregisterCallback = 34;
        static final int TRANSACTION_unregisterListener = 36;

        /**
         * Client side of the contract, holding the service's IBinder. Every method follows the
         * same sequence: obtain a data and a reply Parcel, write the interface token and the
         * arguments, and transact with flags 0. It then calls readException so a failure raised in
         * the service is rethrown here, reads any result, and recycles both parcels in finally.
         */
        static class Proxy implements RemoteService {

            /**
             * Data layout for code 11 is token, s, s1, as. The addEntries case reads two strings
             * and then createStringArray, in the same order.
             */
            @Override
            public void addEntries(String s, String s1, String as[])
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                // Parcel.obtain takes parcels from a shared pool. That is why the finally block
                // below recycles each exactly once and nothing reads them afterward.
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    // The token must come first. The Stub's enforceInterface consumes it before
                    // any argument and throws SecurityException if it differs from DESCRIPTOR, so
                    // writing an argument ahead of it would fail every call.
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(s);
                    parcel.writeString(s1);
                    parcel.writeStringArray(as);
                    // Flags 0 make the call synchronous: this thread waits until the service's
                    // onTransact returns and has filled parcel1. transact throws RemoteException
                    // when the call cannot be delivered, for example because the service's process
                    // has died.
                    mRemote.transact(Stub.TRANSACTION_addEntries, parcel, parcel1, 0);
                    // A void call still reads the reply, because the Stub writes an exception
                    // header into it. If the service side reported an exception, readException
                    // rethrows it in this process.
                    parcel1.readException();
                } finally {
                    // Running in finally means the parcels return to the pool even when transact
                    // or readException throws. The order of the two recycle calls does not matter,
                    // only that each happens once.
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 12 is token, i, s, s1, as. The Stub reads readInt before the two
             * readString calls, so moving the int would shift every later field.
             */
            @Override
            public void addEntriesWithId(int i, String s, String s1, String as[])
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    parcel.writeString(s1);
                    parcel.writeStringArray(as);
                    mRemote.transact(Stub.TRANSACTION_addEntriesWithId, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 41 is token, then the callback's binder. writeStrongBinder sends a
             * reference to the callback object, so the service can invoke it later.
             */
            @Override
            public void addObserver(ResultCallback resultcallback)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    IBinder ibinder;
                    // A null callback is sent as a null binder instead of being dereferenced. What
                    // the service does on receiving no callback is decided by its implementation.
                    if (resultcallback != null)
                        ibinder = resultcallback.asBinder();
                    else
                        ibinder = null;
                    parcel.writeStrongBinder(ibinder);
                    mRemote.transact(Stub.TRANSACTION_addObserver, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Returns the remote binder rather than this Proxy. Passing the result on therefore
             * refers to the service itself, and asInterface on it yields another Proxy for the
             * same service.
             */
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Layout for code 38 is token, s, i, callback binder. The bindTarget case reads
             * readString, readInt and readStrongBinder in that order.
             */
            @Override
            public void bindTarget(String s, int i, ResultCallback resultcallback)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(s);
                    parcel.writeInt(i);
                    IBinder ibinder;
                    if (resultcallback != null)
                        ibinder = resultcallback.asBinder();
                    else
                        ibinder = null;
                    parcel.writeStrongBinder(ibinder);
                    mRemote.transact(Stub.TRANSACTION_bindTarget, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 37 is token, s, the string array as, callback binder. A null array
             * goes out as length -1 and arrives as null.
             */
            @Override
            public void bindTargets(String s, String as[], ResultCallback resultcallback)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(s);
                    parcel.writeStringArray(as);
                    IBinder ibinder;
                    if (resultcallback != null)
                        ibinder = resultcallback.asBinder();
                    else
                        ibinder = null;
                    parcel.writeStrongBinder(ibinder);
                    mRemote.transact(Stub.TRANSACTION_bindTargets, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Code 57 with no arguments. The data parcel carries only the token, and the reply
             * only the exception header.
             */
            @Override
            public void close()
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_close, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * A nullable Bundle is preceded by a presence int: 1 followed by the Bundle's
             * contents, or 0 with nothing after it. For example, computeDuration(5, null) writes
             * token, 5, 0. The Stub's case reads 5, sees 0, and passes null without reading
             * further.
             */
            @Override
            public long computeDuration(int i, Bundle bundle)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                long l;
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(i);
                    if (bundle != null) {
                        parcel.writeInt(1);
                        // Flag 0 is used when a Bundle is an argument. The Stub writes returned
                        // Bundles with flag 1, PARCELABLE_WRITE_RETURN_VALUE.
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_computeDuration, parcel, parcel1, 0);
                    parcel1.readException();
                    // The long sits right after the exception header, matching the Stub's
                    // writeNoException followed by writeLong for code 30.
                    l = parcel1.readLong();
                    // The value has already been copied out of the reply, so recycling the parcels
                    // in finally does not change what the caller receives.
                    return l;
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Code 26 with no arguments beyond the token.
             */
            @Override
            public void flush()
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_flush, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }

            /**
             * Code 29 is not involved here. Code 25 sends only the token, and the reply carries
             * the exception header followed by a list written with writeList.
             */
            @Override
            public List getItems()
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                List list;
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getItems, parcel, parcel1, 0);
                    parcel1.readException();
                    // readArrayList resolves any Parcelable or Serializable elements with the
                    // Proxy's class loader, and an element class that loader cannot find makes the
                    // read fail. A null list written by the Stub comes back as null.
                    list = parcel1.readArrayList(getClass().getClassLoader());
                    return list;
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Reply layout for code 7 is exception header, presence int, then the Bundle if the
             * int was nonzero. A 0 yields null rather than an empty Bundle.
             */
            @Override
            public Bundle getConfig()
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                Bundle bundle;
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getConfig, parcel, parcel1, 0);
                    parcel1.readException();
                    // Only the presence int decides whether Bundle data follows. Reading a Bundle
                    // after a 0 would consume bytes that are not there.
                    if (parcel1.readInt() != 0)
                        bundle = Bundle.CREATOR.createFromParcel(parcel1);
                    else
                        bundle = null;
                    return bundle;
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Same reply layout as getConfig, under code 8.
             */
            @Override
            public Bundle getState()
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                Bundle bundle;
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getState, parcel, parcel1, 0);
                    parcel1.readException();
                    if (parcel1.readInt() != 0)
                        bundle = Bundle.CREATOR.createFromParcel(parcel1);
                    else
                        bundle = null;
                    return bundle;
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 40 is token, s. The reply holds the exception header and an int that
             * is 0 for false and 1 for true.
             */
            @Override
            public boolean hasFeature(String s)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                boolean flag;
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(s);
                    mRemote.transact(Stub.TRANSACTION_hasFeature, parcel, parcel1, 0);
                    parcel1.readException();
                    // Any nonzero int is read as true, not only 1.
                    if (parcel1.readInt() == 0)
                        flag = false;
                    else
                        flag = true;
                    return flag;
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Code 58 with no arguments.
             */
            @Override
            public void init()
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_init, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Code 32. The reply is the exception header then an int, read as false only when it
             * is 0.
             */
            @Override
            public boolean isActive()
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                boolean flag;
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isActive, parcel, parcel1, 0);
                    parcel1.readException();
                    if (parcel1.readInt() == 0)
                        flag = false;
                    else
                        flag = true;
                    return flag;
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Code 42. The reply is decoded the same way as isActive.
             */
            @Override
            public boolean isConnected()
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                boolean flag;
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isConnected, parcel, parcel1, 0);
                    parcel1.readException();
                    if (parcel1.readInt() == 0)
                        flag = false;
                    else
                        flag = true;
                    return flag;
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Code 9. The reply is decoded the same way as isActive.
             */
            @Override
            public boolean isReady()
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                boolean flag;
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isReady, parcel, parcel1, 0);
                    parcel1.readException();
                    if (parcel1.readInt() == 0)
                        flag = false;
                    else
                        flag = true;
                    return flag;
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 46 is token, i, s, callback binder, which the notifyStatus case
             * reads back in that order.
             */
            @Override
            public void notifyStatus(int i, String s, ResultCallback resultcallback)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    IBinder ibinder;
                    if (resultcallback != null)
                        ibinder = resultcallback.asBinder();
                    else
                        ibinder = null;
                    parcel.writeStrongBinder(ibinder);
                    mRemote.transact(Stub.TRANSACTION_notifyStatus, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Code 49 with no arguments.
             */
            @Override
            public void pause()
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_pause, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }

            /**
             * Layout for code 29 is token, then the callback binder, and the reply holds a String
             * after the exception header. result is declared outside the try so it can be returned
             * once finally has recycled both parcels.
             */
            @Override
            public String queryName(ResultCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    IBinder binder = null;
                    if (callback != null) {
                        binder = callback.asBinder();
                    }

                    data.writeStrongBinder(binder);
                    this.mRemote.transact(Stub.TRANSACTION_queryName, data, reply, 0);
                    reply.readException();
                    // A null String written by the service arrives as null.
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }


            /**
             * Layout for code 23 is token, s, s1, map.
             */
            @Override
            public void putMap(String s, String s1, Map map)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(s);
                    parcel.writeString(s1);
                    // writeMap writes each key and value through Parcel's value encoding. A key or
                    // value of a type Parcel cannot write makes writeMap throw before transact is
                    // reached, and finally still recycles both parcels. A null map is written so
                    // that readHashMap returns null.
                    parcel.writeMap(map);
                    mRemote.transact(Stub.TRANSACTION_putMap, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }

            /**
             * Layout for code 13 is token, s, s1, s2, d, as, with the double between the strings
             * and the array.
             */
            @Override
            public void recordEvent(String s, String s1, String s2, double d, String as[])
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(s);
                    parcel.writeString(s1);
                    parcel.writeString(s2);
                    parcel.writeDouble(d);
                    parcel.writeStringArray(as);
                    mRemote.transact(Stub.TRANSACTION_recordEvent, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 14 is the recordEvent layout with an int i ahead of it.
             */
            @Override
            public void recordEventWithId(int i, String s, String s1, String s2, double d, String as[])
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    parcel.writeString(s1);
                    parcel.writeString(s2);
                    parcel.writeDouble(d);
                    parcel.writeStringArray(as);
                    mRemote.transact(Stub.TRANSACTION_recordEventWithId, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 33 is token, s, callback binder.
             */
            @Override
            public void registerCallback(String s, ResultCallback resultcallback)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(s);
                    IBinder ibinder;
                    if (resultcallback != null)
                        ibinder = resultcallback.asBinder();
                    else
                        ibinder = null;
                    parcel.writeStrongBinder(ibinder);
                    mRemote.transact(Stub.TRANSACTION_registerCallback, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 35 is token, s, s1, i, callback binder. The two strings must stay
             * ahead of the int on both sides.
             */
            @Override
            public void registerListener(String s, String s1, int i, ResultCallback resultcallback)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(s);
                    parcel.writeString(s1);
                    parcel.writeInt(i);
                    IBinder ibinder;
                    if (resultcallback != null)
                        ibinder = resultcallback.asBinder();
                    else
                        ibinder = null;
                    parcel.writeStrongBinder(ibinder);
                    mRemote.transact(Stub.TRANSACTION_registerListener, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Code 55 with no arguments.
             */
            @Override
            public void release()
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_release, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 44 is token, callback binder. The same callback object sent in an
             * earlier call arrives in the service as the same IBinder, which gives an
             * implementation a way to match the two.
             */
            @Override
            public void removeListener(ResultCallback resultcallback)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    IBinder ibinder;
                    if (resultcallback != null)
                        ibinder = resultcallback.asBinder();
                    else
                        ibinder = null;
                    parcel.writeStrongBinder(ibinder);
                    mRemote.transact(Stub.TRANSACTION_removeListener, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 43 is token, callback binder, the same shape as removeListener under
             * a different code.
             */
            @Override
            public void removeObserver(ResultCallback resultcallback)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    IBinder ibinder;
                    if (resultcallback != null)
                        ibinder = resultcallback.asBinder();
                    else
                        ibinder = null;
                    parcel.writeStrongBinder(ibinder);
                    mRemote.transact(Stub.TRANSACTION_removeObserver, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 45 is token, i, four strings in the order s, s1, s2, s3, then the
             * callback binder. Because the four strings share one wire type, reordering them would
             * still run but hand the service the wrong values.
             */
            @Override
            public void reportError(int i, String s, String s1, String s2, String s3, ResultCallback resultcallback)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    parcel.writeString(s1);
                    parcel.writeString(s2);
                    parcel.writeString(s3);
                    IBinder ibinder;
                    if (resultcallback != null)
                        ibinder = resultcallback.asBinder();
                    else
                        ibinder = null;
                    parcel.writeStrongBinder(ibinder);
                    mRemote.transact(Stub.TRANSACTION_reportError, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Code 10 with no arguments.
             */
            @Override
            public void reset()
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reset, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Code 54 with no arguments.
             */
            @Override
            public void resume()
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_resume, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 22 is token, the long l, s, then the presence int and, if it is 1,
             * the Bundle.
             */
            @Override
            public void saveEntry(long l, String s, Bundle bundle)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeLong(l);
                    parcel.writeString(s);
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_saveEntry, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 47 is token, i, presence int, optional Bundle, callback binder. The
             * Stub reads these inline within one call expression, and Java's left-to-right
             * argument evaluation keeps those reads in this same order.
             */
            @Override
            public void sendMessage(int i, Bundle bundle, ResultCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(i);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    IBinder binder = null;
                    if (callback != null) {
                        binder = callback.asBinder();
                    }

                    data.writeStrongBinder(binder);
                    this.mRemote.transact(Stub.TRANSACTION_sendMessage, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }


            /**
             * Layout for code 2 is token, presence int, optional Bundle.
             */
            @Override
            public void setConfig(Bundle bundle)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_setConfig, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 28 is token, i, j. The parcel carries no field names or types, so
             * swapping the two writeInt calls would compile and run but give the service i and j
             * exchanged.
             */
            @Override
            public void setCounter(int i, int j)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    mRemote.transact(Stub.TRANSACTION_setCounter, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 20 is token, presence int, optional Bundle.
             */
            @Override
            public void setData(Bundle bundle)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_setData, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 5 is token, then the flag as an int.
             */
            @Override
            public void setEnabled(boolean flag)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // true is written as 1 and false as 0. The setEnabled case treats any nonzero
                    // int as true.
                    parcel.writeInt(flag ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setEnabled, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 15 is token, presence int, optional Bundle.
             */
            @Override
            public void setExtras(Bundle bundle)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_setExtras, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 51 is token, i, s, s1, then the flag as 1 or 0, matching the locals
             * the setFlag case reads in turn.
             */
            @Override
            public void setFlag(int i, String s, String s1, boolean flag)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    parcel.writeString(s1);
                    parcel.writeInt(flag ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setFlag, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 18 is token, presence int, optional Bundle.
             */
            @Override
            public void setHeaders(Bundle bundle)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_setHeaders, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 24 is token, i.
             */
            @Override
            public void setIndex(int i)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(i);
                    mRemote.transact(Stub.TRANSACTION_setIndex, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 50 is token, i, s.
             */
            @Override
            public void setLabel(int i, String s)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    mRemote.transact(Stub.TRANSACTION_setLabel, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 31 is token, presence int, optional Bundle.
             */
            @Override
            public void setMetadata(Bundle bundle)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_setMetadata, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 4 is token, i.
             */
            @Override
            public void setMode(int i)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(i);
                    mRemote.transact(Stub.TRANSACTION_setMode, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 56 is token, s.
             */
            @Override
            public void setName(String s)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(s);
                    mRemote.transact(Stub.TRANSACTION_setName, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 52 is token, s, i, s1, s2, then the flag as 1 or 0. The int sits
             * between the first and second strings, so it cannot be moved to the front as in other
             * calls.
             */
            @Override
            public void setOption(String s, int i, String s1, String s2, boolean flag)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(s);
                    parcel.writeInt(i);
                    parcel.writeString(s1);
                    parcel.writeString(s2);
                    parcel.writeInt(flag ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setOption, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 16 is token, presence int, optional Bundle.
             */
            @Override
            public void setOptions(Bundle bundle)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_setOptions, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 17 is token, presence int, optional Bundle.
             */
            @Override
            public void setParams(Bundle bundle)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_setParams, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 27 is token, as, as1. The parameters are named as and as1 here while
             * the interface names them s and s1; only their position on the wire matters.
             */
            @Override
            public void setPairs(String as[], String as1[])
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeStringArray(as);
                    parcel.writeStringArray(as1);
                    mRemote.transact(Stub.TRANSACTION_setPairs, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 19 is token, presence int, optional Bundle.
             */
            @Override
            public void setPayload(Bundle bundle)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_setPayload, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 1 is token, the long l, all 64 bits of it.
             */
            @Override
            public void setStartTime(long l)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeLong(l);
                    mRemote.transact(Stub.TRANSACTION_setStartTime, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 21 is token, i, presence int, optional Bundle. The int comes before
             * the marker, and the Stub reads it into a local first for that reason.
             */
            @Override
            public void setBundleAt(int i, Bundle bundle)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(i);
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_setBundleAt, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 6 is token, s.
             */
            @Override
            public void setTag(String s)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(s);
                    mRemote.transact(Stub.TRANSACTION_setTag, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 3 is token, s, s1. The first string written becomes the service's
             * first parameter.
             */
            @Override
            public void setValue(String s, String s1)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(s);
                    parcel.writeString(s1);
                    mRemote.transact(Stub.TRANSACTION_setValue, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Code 53 with no arguments.
             */
            @Override
            public void start()
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_start, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 39 is token, presence int, optional Bundle, callback binder. The
             * Bundle must be written in full before the binder, since the Stub reads it before
             * calling readStrongBinder.
             */
            @Override
            public void startTask(Bundle bundle, ResultCallback resultcallback)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    IBinder ibinder;
                    if (resultcallback != null)
                        ibinder = resultcallback.asBinder();
                    else
                        ibinder = null;
                    parcel.writeStrongBinder(ibinder);
                    mRemote.transact(Stub.TRANSACTION_startTask, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Code 48 with no arguments.
             */
            @Override
            public void stop()
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stop, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 34 is token, s, callback binder, the same shape as registerCallback
             * under a different code.
             */
            @Override
            public void unregisterCallback(String s, ResultCallback resultcallback)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(s);
                    IBinder ibinder;
                    if (resultcallback != null)
                        ibinder = resultcallback.asBinder();
                    else
                        ibinder = null;
                    parcel.writeStrongBinder(ibinder);
                    mRemote.transact(Stub.TRANSACTION_unregisterCallback, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Layout for code 36 is token, s, i, callback binder, the same shape as bindTarget
             * under a different code.
             */
            @Override
            public void unregisterListener(String s, int i, ResultCallback resultcallback)
                    throws RemoteException {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(s);
                    parcel.writeInt(i);
                    IBinder ibinder;
                    if (resultcallback != null)
                        ibinder = resultcallback.asBinder();
                    else
                        ibinder = null;
                    parcel.writeStrongBinder(ibinder);
                    mRemote.transact(Stub.TRANSACTION_unregisterListener, parcel, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }

            }


            /**
             * Not a member of RemoteService, so it can be reached only through a Proxy reference,
             * not through the interface.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }


            /**
             * The service's binder, set in the constructor and not reassigned anywhere in this
             * class. Every call is sent through it, and asBinder returns it.
             */
            private IBinder mRemote;

            /**
             * Reached from asInterface when the binder has no local RemoteService registered under
             * DESCRIPTOR.
             */
            Proxy(IBinder ibinder) {
                mRemote = ibinder;
            }
        }


        /**
         * attachInterface records this object under DESCRIPTOR. That lets queryLocalInterface on
         * this binder return it, so asInterface can skip Proxy when caller and service share a
         * process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a binder from a service connection into a usable RemoteService. It returns null
         * for null, and the object itself when it is local, so calls become direct Java calls with
         * no parceling. Otherwise it returns a new Proxy; a fresh Proxy is created on every call
         * for a remote binder, so callers that want one instance must keep it themselves.
         */
        public static RemoteService asInterface(IBinder ibinder) {
            if (ibinder == null)
                return null;
            IInterface iinterface = ibinder.queryLocalInterface(DESCRIPTOR);
            // The instanceof test means a local interface registered under this descriptor but of
            // another type is not cast. The call then falls through to a Proxy.
            if (iinterface instanceof RemoteService)
                return (RemoteService) iinterface;
            return new Proxy(ibinder);
        }


        /**
         * Runs in the service's process for each incoming call. i is the code, parcel holds the
         * data a Proxy wrote, parcel1 receives the reply, and j is the flags, which this method
         * does not inspect. Each case checks the token, reads arguments in the Proxy's order,
         * calls the implementation, writes an empty exception header and then any result, and
         * returns true to mark the code as handled.
         */
        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
                throws RemoteException {
            // INTERFACE_TRANSACTION is the system's descriptor query. It is answered with the bare
            // descriptor, with no token check and no exception header.
            if (i == INTERFACE_TRANSACTION) {
                parcel1.writeString(DESCRIPTOR);
                return true;
            }
            switch (i) {
                case TRANSACTION_setStartTime:
                    // enforceInterface comes before any read. It consumes the token the Proxy
                    // wrote first and throws SecurityException on a mismatch, so the reads that
                    // follow start at the first argument.
                    parcel.enforceInterface(DESCRIPTOR);
                    setStartTime(parcel.readLong());
                    // Written only after the implementation returns. If the implementation throws,
                    // this line is never reached, and the exception leaves onTransact for Binder's
                    // own handling instead of producing a normal reply.
                    parcel1.writeNoException();
                    return true;
                // A nonzero presence int means a Bundle follows and is read; zero means null is
                // passed and nothing more is read. Any nonzero value counts as present, not only
                // the 1 that Proxy writes.
                case TRANSACTION_setConfig: {
                    parcel.enforceInterface(DESCRIPTOR);
                    Bundle bundle;
                    if (parcel.readInt() != 0)
                        bundle = Bundle.CREATOR.createFromParcel(parcel);
                    else
                        bundle = null;
                    setConfig(bundle);
                    parcel1.writeNoException();
                    return true;
                }
                // The two readString calls run left to right, so the first string the Proxy wrote
                // becomes the first parameter.
                case TRANSACTION_setValue:
                    parcel.enforceInterface(DESCRIPTOR);
                    setValue(parcel.readString(), parcel.readString());
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_setMode:
                    parcel.enforceInterface(DESCRIPTOR);
                    setMode(parcel.readInt());
                    parcel1.writeNoException();
                    return true;
                // Turns the int back into a boolean: 0 gives false and anything else gives true.
                case TRANSACTION_setEnabled: {
                    parcel.enforceInterface(DESCRIPTOR);
                    boolean flag;
                    if (parcel.readInt() != 0)
                        flag = true;
                    else
                        flag = false;
                    setEnabled(flag);
                    parcel1.writeNoException();
                    return true;
                }
                case TRANSACTION_setTag:
                    parcel.enforceInterface(DESCRIPTOR);
                    setTag(parcel.readString());
                    parcel1.writeNoException();
                    return true;
                // Reply layout is header, presence int, then the Bundle written with flag 1,
                // PARCELABLE_WRITE_RETURN_VALUE. Proxy.getConfig reads it back in that order and
                // turns a 0 into null.
                case TRANSACTION_getConfig: {
                    parcel.enforceInterface(DESCRIPTOR);
                    Bundle bundle = getConfig();
                    parcel1.writeNoException();
                    // A null result is sent as a single 0 instead of a Bundle, so the caller gets
                    // null rather than an empty Bundle.
                    if (bundle != null) {
                        parcel1.writeInt(1);
                        bundle.writeToParcel(parcel1, 1);
                    } else {
                        parcel1.writeInt(0);
                    }
                    return true;
                }
                // Same reply encoding as getConfig, for code 8.
                case TRANSACTION_getState: {
                    parcel.enforceInterface(DESCRIPTOR);
                    Bundle bundle = getState();
                    parcel1.writeNoException();
                    if (bundle != null) {
                        parcel1.writeInt(1);
                        bundle.writeToParcel(parcel1, 1);
                    } else {
                        parcel1.writeInt(0);
                    }
                    return true;
                }
                // The result follows the exception header as 1 for true or 0 for false.
                // Proxy.isReady reads any nonzero value as true.
                case TRANSACTION_isReady: {
                    parcel.enforceInterface(DESCRIPTOR);
                    boolean flag1 = isReady();
                    parcel1.writeNoException();
                    int k;
                    if (flag1)
                        k = 1;
                    else
                        k = 0;
                    parcel1.writeInt(k);
                    return true;
                }
                case TRANSACTION_reset:
                    parcel.enforceInterface(DESCRIPTOR);
                    reset();
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_addEntries:
                    parcel.enforceInterface(DESCRIPTOR);
                    // createStringArray returns null when the Proxy wrote a null array, so the
                    // implementation must accept a null third argument.
                    addEntries(parcel.readString(), parcel.readString(), parcel.createStringArray());
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_addEntriesWithId:
                    parcel.enforceInterface(DESCRIPTOR);
                    // readInt is evaluated first among the arguments, matching the int the Proxy
                    // writes ahead of the strings.
                    addEntriesWithId(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.createStringArray());
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_recordEvent:
                    parcel.enforceInterface(DESCRIPTOR);
                    // Argument reads run left to right: three strings, then the double, then the
                    // array, exactly as Proxy.recordEvent wrote them.
                    recordEvent(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readDouble(), parcel.createStringArray());
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_recordEventWithId:
                    parcel.enforceInterface(DESCRIPTOR);
                    // Same as recordEvent with a leading readInt for the int the Proxy writes
                    // first.
                    recordEventWithId(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readDouble(), parcel.createStringArray());
                    parcel1.writeNoException();
                    return true;
                // Same presence-int decoding as setConfig, for code 15.
                case TRANSACTION_setExtras: {
                    parcel.enforceInterface(DESCRIPTOR);
                    Bundle bundle;
                    if (parcel.readInt() != 0)
                        bundle = Bundle.CREATOR.createFromParcel(parcel);
                    else
                        bundle = null;
                    setExtras(bundle);
                    parcel1.writeNoException();
                    return true;
                }
                // Same presence-int decoding as setConfig, for code 16.
                case TRANSACTION_setOptions: {
                    parcel.enforceInterface(DESCRIPTOR);
                    Bundle bundle;
                    if (parcel.readInt() != 0)
                        bundle = Bundle.CREATOR.createFromParcel(parcel);
                    else
                        bundle = null;
                    setOptions(bundle);
                    parcel1.writeNoException();
                    return true;
                }
                // Same presence-int decoding as setConfig, for code 17.
                case TRANSACTION_setParams: {
                    parcel.enforceInterface(DESCRIPTOR);
                    Bundle bundle;
                    if (parcel.readInt() != 0)
                        bundle = Bundle.CREATOR.createFromParcel(parcel);
                    else
                        bundle = null;
                    setParams(bundle);
                    parcel1.writeNoException();
                    return true;
                }
                // Same presence-int decoding as setConfig, for code 18.
                case TRANSACTION_setHeaders: {
                    parcel.enforceInterface(DESCRIPTOR);
                    Bundle bundle;
                    if (parcel.readInt() != 0)
                        bundle = Bundle.CREATOR.createFromParcel(parcel);
                    else
                        bundle = null;
                    setHeaders(bundle);
                    parcel1.writeNoException();
                    return true;
                }
                // Same presence-int decoding as setConfig, for code 19.
                case TRANSACTION_setPayload: {
                    parcel.enforceInterface(DESCRIPTOR);
                    Bundle bundle;
                    if (parcel.readInt() != 0)
                        bundle = Bundle.CREATOR.createFromParcel(parcel);
                    else
                        bundle = null;
                    setPayload(bundle);
                    parcel1.writeNoException();
                    return true;
                }
                // Same presence-int decoding as setConfig, for code 20.
                case TRANSACTION_setData: {
                    parcel.enforceInterface(DESCRIPTOR);
                    Bundle bundle;
                    if (parcel.readInt() != 0)
                        bundle = Bundle.CREATOR.createFromParcel(parcel);
                    else
                        bundle = null;
                    setData(bundle);
                    parcel1.writeNoException();
                    return true;
                }
                case TRANSACTION_setBundleAt: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // The int is read into a local before the presence marker, because
                    // Proxy.setBundleAt writes i ahead of the Bundle.
                    int l = parcel.readInt();
                    Bundle bundle;
                    if (parcel.readInt() != 0)
                        bundle = Bundle.CREATOR.createFromParcel(parcel);
                    else
                        bundle = null;
                    setBundleAt(l, bundle);
                    parcel1.writeNoException();
                    return true;
                }
                case TRANSACTION_saveEntry: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // The long and the string go into locals first so they are consumed before the
                    // presence int, mirroring Proxy.saveEntry's write order.
                    long l1 = parcel.readLong();
                    String s = parcel.readString();
                    Bundle bundle;
                    if (parcel.readInt() != 0)
                        bundle = Bundle.CREATOR.createFromParcel(parcel);
                    else
                        bundle = null;
                    saveEntry(l1, s, bundle);
                    parcel1.writeNoException();
                    return true;
                }
                case TRANSACTION_putMap:
                    parcel.enforceInterface(DESCRIPTOR);
                    // readHashMap resolves value classes with the class loader of the concrete
                    // Stub subclass, since getClass() reports the runtime class. It yields a
                    // HashMap, or null if the Proxy sent a null map.
                    putMap(parcel.readString(), parcel.readString(), parcel.readHashMap(getClass().getClassLoader()));
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_setIndex:
                    parcel.enforceInterface(DESCRIPTOR);
                    setIndex(parcel.readInt());
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_getItems: {
                    parcel.enforceInterface(DESCRIPTOR);
                    List list = getItems();
                    parcel1.writeNoException();
                    // writeList writes the list's size and then each element by value. A null list
                    // is written in a form that Proxy.getItems reads back as null.
                    parcel1.writeList(list);
                    return true;
                }
                case TRANSACTION_flush:
                    parcel.enforceInterface(DESCRIPTOR);
                    flush();
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_setPairs:
                    parcel.enforceInterface(DESCRIPTOR);
                    // The two createStringArray calls run left to right, so the first array the
                    // Proxy wrote becomes the first parameter.
                    setPairs(parcel.createStringArray(), parcel.createStringArray());
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_setCounter:
                    parcel.enforceInterface(DESCRIPTOR);
                    // Both ints are read left to right. The first becomes i and the second j,
                    // which is the only thing that tells them apart on the wire.
                    setCounter(parcel.readInt(), parcel.readInt());
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_queryName: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // The callback binder goes through ResultCallback.Stub.asInterface before the
                    // call. The returned String is written after the exception header, where
                    // Proxy.queryName reads it.
                    String s1 = queryName(ResultCallback.Stub.asInterface(parcel.readStrongBinder()));
                    parcel1.writeNoException();
                    parcel1.writeString(s1);
                    return true;
                }
                case TRANSACTION_computeDuration: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // Argument evaluation is left to right: the readInt for i runs first, then the
                    // presence int, then the Bundle read. For example, data 5, 0 calls
                    // computeDuration(5, null) without consuming any Bundle bytes, and the long
                    // result is written after the header.
                    long l2 = computeDuration(parcel.readInt(), parcel.readInt() == 0 ? null : Bundle.CREATOR.createFromParcel(parcel));
                    parcel1.writeNoException();
                    parcel1.writeLong(l2);
                    return true;
                }
                // Same presence-int decoding as setConfig, for code 31.
                case TRANSACTION_setMetadata: {
                    parcel.enforceInterface(DESCRIPTOR);
                    Bundle bundle;
                    if (parcel.readInt() != 0)
                        bundle = Bundle.CREATOR.createFromParcel(parcel);
                    else
                        bundle = null;
                    setMetadata(bundle);
                    parcel1.writeNoException();
                    return true;
                }
                // Same boolean-to-int reply as isReady, for code 32.
                case TRANSACTION_isActive: {
                    parcel.enforceInterface(DESCRIPTOR);
                    boolean flag2 = isActive();
                    parcel1.writeNoException();
                    int i1;
                    if (flag2)
                        i1 = 1;
                    else
                        i1 = 0;
                    parcel1.writeInt(i1);
                    return true;
                }
                case TRANSACTION_registerCallback:
                    parcel.enforceInterface(DESCRIPTOR);
                    // The string is read before the binder, matching Proxy.registerCallback.
                    registerCallback(parcel.readString(), ResultCallback.Stub.asInterface(parcel.readStrongBinder()));
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_unregisterCallback:
                    parcel.enforceInterface(DESCRIPTOR);
                    // Same shape as registerCallback under code 34.
                    unregisterCallback(parcel.readString(), ResultCallback.Stub.asInterface(parcel.readStrongBinder()));
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_registerListener:
                    parcel.enforceInterface(DESCRIPTOR);
                    // Reads s, s1, i, then the binder, the order Proxy.registerListener writes
                    // them in.
                    registerListener(parcel.readString(), parcel.readString(), parcel.readInt(), ResultCallback.Stub.asInterface(parcel.readStrongBinder()));
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_unregisterListener:
                    parcel.enforceInterface(DESCRIPTOR);
                    // Reads s, i, then the binder, matching Proxy.unregisterListener.
                    unregisterListener(parcel.readString(), parcel.readInt(), ResultCallback.Stub.asInterface(parcel.readStrongBinder()));
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_bindTargets:
                    parcel.enforceInterface(DESCRIPTOR);
                    // Reads s, then the array, then the binder.
                    bindTargets(parcel.readString(), parcel.createStringArray(), ResultCallback.Stub.asInterface(parcel.readStrongBinder()));
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_bindTarget:
                    parcel.enforceInterface(DESCRIPTOR);
                    // Reads s, i, then the binder, the same shape as unregisterListener but under
                    // code 38.
                    bindTarget(parcel.readString(), parcel.readInt(), ResultCallback.Stub.asInterface(parcel.readStrongBinder()));
                    parcel1.writeNoException();
                    return true;
                // The Bundle is read into a local before readStrongBinder, because the Proxy
                // writes the binder after the Bundle's bytes.
                case TRANSACTION_startTask: {
                    parcel.enforceInterface(DESCRIPTOR);
                    Bundle bundle;
                    if (parcel.readInt() != 0)
                        bundle = Bundle.CREATOR.createFromParcel(parcel);
                    else
                        bundle = null;
                    startTask(bundle, ResultCallback.Stub.asInterface(parcel.readStrongBinder()));
                    parcel1.writeNoException();
                    return true;
                }
                // Reads s, calls hasFeature, and writes the answer after the header as 1 or 0.
                case TRANSACTION_hasFeature: {
                    parcel.enforceInterface(DESCRIPTOR);
                    boolean flag3 = hasFeature(parcel.readString());
                    parcel1.writeNoException();
                    int j1;
                    if (flag3)
                        j1 = 1;
                    else
                        j1 = 0;
                    parcel1.writeInt(j1);
                    return true;
                }
                case TRANSACTION_addObserver:
                    parcel.enforceInterface(DESCRIPTOR);
                    // The only argument is the callback binder.
                    addObserver(ResultCallback.Stub.asInterface(parcel.readStrongBinder()));
                    parcel1.writeNoException();
                    return true;
                // Same boolean-to-int reply as isReady, for code 42.
                case TRANSACTION_isConnected: {
                    parcel.enforceInterface(DESCRIPTOR);
                    boolean flag4 = isConnected();
                    parcel1.writeNoException();
                    int k1;
                    if (flag4)
                        k1 = 1;
                    else
                        k1 = 0;
                    parcel1.writeInt(k1);
                    return true;
                }
                case TRANSACTION_removeObserver:
                    parcel.enforceInterface(DESCRIPTOR);
                    // The only argument is the callback binder, as with addObserver.
                    removeObserver(ResultCallback.Stub.asInterface(parcel.readStrongBinder()));
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_removeListener:
                    parcel.enforceInterface(DESCRIPTOR);
                    // The only argument is the callback binder, under code 44.
                    removeListener(ResultCallback.Stub.asInterface(parcel.readStrongBinder()));
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_reportError:
                    parcel.enforceInterface(DESCRIPTOR);
                    // Reads the int, four strings in order, then the binder, all within one
                    // argument list evaluated left to right.
                    reportError(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), ResultCallback.Stub.asInterface(parcel.readStrongBinder()));
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_notifyStatus:
                    parcel.enforceInterface(DESCRIPTOR);
                    // Reads i, s, then the binder, matching Proxy.notifyStatus.
                    notifyStatus(parcel.readInt(), parcel.readString(), ResultCallback.Stub.asInterface(parcel.readStrongBinder()));
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_sendMessage:
                    parcel.enforceInterface(DESCRIPTOR);
                    // Reads i, then the presence int and optional Bundle, then the binder, relying
                    // on left-to-right evaluation to keep Proxy.sendMessage's write order.
                    sendMessage(parcel.readInt(), parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null, ResultCallback.Stub.asInterface(parcel.readStrongBinder()));
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_stop:
                    parcel.enforceInterface(DESCRIPTOR);
                    stop();
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_pause:
                    parcel.enforceInterface(DESCRIPTOR);
                    pause();
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_setLabel:
                    parcel.enforceInterface(DESCRIPTOR);
                    setLabel(parcel.readInt(), parcel.readString());
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_setFlag: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // The fields go into locals in wire order. The final int becomes the flag,
                    // true for any nonzero value.
                    int i2 = parcel.readInt();
                    String s2 = parcel.readString();
                    String s3 = parcel.readString();
                    boolean flag5;
                    if (parcel.readInt() != 0)
                        flag5 = true;
                    else
                        flag5 = false;
                    setFlag(i2, s2, s3, flag5);
                    parcel1.writeNoException();
                    return true;
                }
                case TRANSACTION_setOption: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // The int is read second, between the first and second strings, matching
                    // Proxy.setOption, and the last int becomes the flag.
                    String s4 = parcel.readString();
                    int j2 = parcel.readInt();
                    String s5 = parcel.readString();
                    String s6 = parcel.readString();
                    boolean flag6;
                    if (parcel.readInt() != 0)
                        flag6 = true;
                    else
                        flag6 = false;
                    setOption(s4, j2, s5, s6, flag6);
                    parcel1.writeNoException();
                    return true;
                }
                case TRANSACTION_start:
                    parcel.enforceInterface(DESCRIPTOR);
                    start();
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_resume:
                    parcel.enforceInterface(DESCRIPTOR);
                    resume();
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_release:
                    parcel.enforceInterface(DESCRIPTOR);
                    release();
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_setName:
                    parcel.enforceInterface(DESCRIPTOR);
                    setName(parcel.readString());
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_close:
                    parcel.enforceInterface(DESCRIPTOR);
                    close();
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_init:
                    parcel.enforceInterface(DESCRIPTOR);
                    init();
                    parcel1.writeNoException();
                    return true;
                // Codes not in the table go to Binder.onTransact, which handles its own system
                // codes and returns false for any other, marking the call as not handled.
                default:
                    return super.onTransact(i, parcel, parcel1, j);
            }
        }


        /**
         * Returns this because the Stub is itself the Binder that receives the transactions
         * decoded above.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }


    }
}
