/*
 * Wraps the MIIT identifier SDK. getDeviceIds starts SDK initialization with this object as the
 * listener, and marks OAID as unsupported in DeviceIdAgent when init returns one of five listed
 * codes. OnSupport later forwards the OAID to the AppIdsUpdater given to the constructor.
 */
package com.obderen.component.common.utils;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class MiitHelper implements IIdentifierListener {
    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater listener) {
        _listener = listener;
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }

    public void getDeviceIds(Context cxt) {
        System.currentTimeMillis();
        int errCode = this.CallFromReflect(cxt);
        System.currentTimeMillis();

        // any of these SDK init error codes means OAID is unavailable
        if (errCode == 1008612) {
            DeviceIdAgent.setIsSupportOaid(false);
        } else if (errCode == 1008613) {
            DeviceIdAgent.setIsSupportOaid(false);
        } else if (errCode == 1008611) {
            DeviceIdAgent.setIsSupportOaid(false);
        } else if (errCode == 1008614) {
            DeviceIdAgent.setIsSupportOaid(false);
        } else if (errCode == 1008615) {
            DeviceIdAgent.setIsSupportOaid(false);
        }
        // The raw return code is logged for every result, including codes not listed above.
        Log.d(this.getClass().getSimpleName(), "return value: " + errCode);
    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    private int DirectCall(Context cxt) {
        MdidSdk sdk = new MdidSdk();
        return sdk.InitSdk(cxt, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // Without a supplier the listener is not called, so DeviceIdAgent keeps its previous OAID.
        // The supplier is shut down right after the OAID is read from it.
        if (_supplier == null) {
            return;
        }
        String oaid = _supplier.getOAID();
        _supplier.shutDown();
        if (_listener != null) {
            _listener.OnIdsAvalid(oaid);
        }
    }
}
