// Stand-in for the MSA OAID SDK (com.bun.miitmdid, not served): a device without OAID support. The
// listener hears isSupport=false with empty ids, and InitSdk returns the SDK's "device not supported" code.
package com.bun.miitmdid.core;

import android.content.Context;
import com.bun.miitmdid.supplier.IdSupplier;

public class MdidSdk {
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public int InitSdk(Context context, IIdentifierListener listener) {
        if (listener != null) listener.OnSupport(false, new IdSupplier() {
            @Override
            public String getOAID() {
                return "";
            }

            @Override
            public void shutDown() {
            }
        });
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
