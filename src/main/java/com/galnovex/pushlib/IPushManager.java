/*
 * Sets the order each maker's push wrapper follows: init once with a context and certificate, then
 * turn push on, turn it off, or unregister.
 */
package com.galnovex.pushlib;

import android.content.Context;

import com.galnovex.pushlib.http.model.AppCertificate;

/**
 * One maker's push: the factory picks the implementation from the certificate's android type.
 */
public interface IPushManager {

    void init(Context context, AppCertificate appCertificate);

    void turnOnPush();

    void turnOffPush();

    void unRegisterPush();
}
