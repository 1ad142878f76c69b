// Stand-in for the store's in-app billing service (the interface Dungeon binds); not the store's code.
// It holds only the members the game calls and always answers unpaid.
package com.android.vending.billing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IInAppBillingService extends IInterface {

	public static abstract class Stub extends Binder implements IInAppBillingService {
		public IBinder asBinder(){ return this; }

		public static IInAppBillingService asInterface(IBinder obj){
			if(obj instanceof IInAppBillingService) return (IInAppBillingService)obj;
			return null;
		}
	}
}
