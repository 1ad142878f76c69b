// Stand-in for the store's in-app billing service (the interface Dungeon binds); not the store's code.
// It holds only the members the game calls. Its service, StandIn, always answers unpaid: a buy
// is refused unless a test itself hands it the purchase screen's intent (paidIntent).
package com.android.vending.billing;

import android.app.PendingIntent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public interface IInAppBillingService extends IInterface {
	int BILLING_RESPONSE_RESULT_OK = 0;
	int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	public static abstract class Stub extends Binder implements IInAppBillingService {
		public IBinder asBinder(){ return this; }

		public static IInAppBillingService asInterface(IBinder obj){
			// A binder of another process gives null here, unlike an AIDL-generated Stub, which
			// wraps it in a proxy.
			if(obj instanceof IInAppBillingService) return (IInAppBillingService)obj;
			return null;
		}
	}

	/** The stand-in service: nothing is owned, nothing can be paid for. */
	public static class StandIn extends Stub {
		/** Only a test sets this; then getBuyIntent hands it out as the purchase screen. */
		public static PendingIntent paidIntent;

		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			Bundle b = new Bundle();
			b.putInt("RESPONSE_CODE", paidIntent == null ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE : BILLING_RESPONSE_RESULT_OK);
			b.putParcelable("BUY_INTENT", paidIntent);
			return b;
		}

		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			Bundle b = new Bundle();
			b.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
			b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
			b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
			return b;
		}

		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			return BILLING_RESPONSE_RESULT_OK;
		}
	}
}
