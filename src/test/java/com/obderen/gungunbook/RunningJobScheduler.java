package com.obderen.gungunbook;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A JobScheduler that runs enqueued JobIntentService work at once, as a device does soon after:
 * Robolectric's own keeps the job and drops the work. One service instance per job service and test
 * (application), so work queued in one test does not reach the next.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class RunningJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    static final Map<String, Service> services = new HashMap<>();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
        try {
            String name = job.getService().getClassName();
            Service service = services.get(name);
            if (service == null || service.getApplication() != RuntimeEnvironment.getApplication()) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class)).create().get();
                services.put(name, service);
            }
            Method onHandleWork = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            onHandleWork.setAccessible(true);
            onHandleWork.invoke(service, work.getIntent());
            return android.app.job.JobScheduler.RESULT_SUCCESS;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
