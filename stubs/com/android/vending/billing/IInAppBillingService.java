package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Stand-in for the Play Store's in-app billing interface com.android.vending.billing.IInAppBillingService
 * (version 3 AIDL, not served as a jar), shaped as the AIDL tool gives it: a Stub that a service
 * implements, and a Proxy that transacts with a remote one. Only the calls the game makes. It pays for
 * nothing itself: with no Play Store bound, no purchase goes through.
 */
public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {

        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
        static final int TRANSACTION_isBillingSupported = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getSkuDetails = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getBuyIntent = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_consumePurchase = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IInAppBillingService) return (IInAppBillingService) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_isBillingSupported:
                    data.enforceInterface(DESCRIPTOR);
                    int supported = isBillingSupported(data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(supported);
                    return true;
                case TRANSACTION_getSkuDetails:
                    data.enforceInterface(DESCRIPTOR);
                    Bundle details = getSkuDetails(data.readInt(), data.readString(), data.readString(), data.readTypedObject(Bundle.CREATOR));
                    reply.writeNoException();
                    reply.writeTypedObject(details, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case TRANSACTION_getBuyIntent:
                    data.enforceInterface(DESCRIPTOR);
                    Bundle buyIntent = getBuyIntent(data.readInt(), data.readString(), data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeTypedObject(buyIntent, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case TRANSACTION_consumePurchase:
                    data.enforceInterface(DESCRIPTOR);
                    int consumed = consumePurchase(data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(consumed);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IInAppBillingService {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException {
                Parcel data = request(apiVersion, packageName);
                data.writeString(type);
                Parcel reply = transact(TRANSACTION_isBillingSupported, data);
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException {
                Parcel data = request(apiVersion, packageName);
                data.writeString(type);
                data.writeTypedObject(skusBundle, 0);
                return readBundle(transact(TRANSACTION_getSkuDetails, data));
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException {
                Parcel data = request(apiVersion, packageName);
                data.writeString(sku);
                data.writeString(type);
                data.writeString(developerPayload);
                return readBundle(transact(TRANSACTION_getBuyIntent, data));
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
                Parcel data = request(apiVersion, packageName);
                data.writeString(purchaseToken);
                Parcel reply = transact(TRANSACTION_consumePurchase, data);
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            private static Parcel request(int apiVersion, String packageName) {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(apiVersion);
                data.writeString(packageName);
                return data;
            }

            /** Sends the call and returns the reply, past its exception header; the request is recycled. */
            private Parcel transact(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private static Bundle readBundle(Parcel reply) {
                try {
                    return reply.readTypedObject(Bundle.CREATOR);
                } finally {
                    reply.recycle();
                }
            }
        }
    }
}
