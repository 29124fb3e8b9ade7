/*
 * Binds to the Play services advertising id service, makes one raw Binder call for the id and
 * wraps the returned string.
 */
package com.zenridor.assncogame.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

// Reads Play services' advertising id without its library; call it off the main thread.
public class AdvertisingIdClient
{
    private final String id;

    AdvertisingIdClient(String id) { this.id = id; }

    public String getId() { return id; }

    public static AdvertisingIdClient getAdvertisingIdInfo(Context context) throws Exception
    {
        // Throws if the Play services package is not installed, before any binding is tried.
        context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
        final BlockingQueue<IBinder> binder = new LinkedBlockingQueue<>();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Hands the binder from the connection callback to the waiting caller through the
                // queue; that callback arrives on the main thread, so a caller blocking it would
                // only time out.
                binder.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {}
        };
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        try {
            // Waits up to 10 seconds for the connection; a refused bind and a timeout both leave
            // service null.
            IBinder service = context.bindService(intent, connection, Context.BIND_AUTO_CREATE) ? binder.poll(10, TimeUnit.SECONDS) : null;
            if (service == null) {
                throw new IOException("Google Play services can't be bound");
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            // The reply to transaction 1 is read as the id string; readException first rethrows
            // any exception the service wrote into the reply.
            service.transact(1, data, reply, 0);
            reply.readException();
            return new AdvertisingIdClient(reply.readString());
        } finally {
            // Unbinds on every path, success or failure.
            context.unbindService(connection);
        }
    }
}
