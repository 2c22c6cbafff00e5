/*
 * Holds the context and certificate for the maker managers that use them later; subclasses read
 * mContext and mCertificate when push is turned on or off, so init must run first or they see
 * null.
 */
package com.galnovex.pushlib;

import android.content.Context;

import com.galnovex.pushlib.http.model.AppCertificate;

/**
 * Keeps the context and certificate that init hands a vendor manager.
 */
public abstract class BasePushManager implements IPushManager {

    protected Context mContext;
    protected AppCertificate mCertificate;

    @Override
    public void init(Context context, AppCertificate appCertificate) {
        mContext = context;
        mCertificate = appCertificate;
    }
}
