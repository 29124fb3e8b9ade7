// Stand-in for Play services' advertising id service, not to be had here: answers code 1 with its id.
package com.google.android.gms.ads.identifier;

import android.os.Binder;
import android.os.Parcel;

public class AdvertisingIdService extends Binder {
    private final String id;

    public AdvertisingIdService(String id) {
        this.id = id;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        reply.writeNoException();
        reply.writeString(id);
        return code == 1;
    }
}
