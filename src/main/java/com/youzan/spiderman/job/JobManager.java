package com.youzan.spiderman.job;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.d_2;

public class JobManager {

    private static final JobManager instance = new JobManager();

    public static JobManager getInstance() {
        return instance;
    }

    private d_2 jobManager = null;

    /**
     * Calling init again shuts down the previous queue manager before replacing it.
     */
    public void init(Context context) {
        if(jobManager != null) {
            jobManager.b();
        }
        com.path.android.jobqueue.b.a_2.a_3 builder = new com.path.android.jobqueue.b.a_2.a_3(context);
        builder.a(100);
        builder.b(5);
        jobManager = new d_2(context, builder.a());
    }

    /**
     * Jobs added before init are dropped without any error.
     */
    public void addJob(Job job) {
        if(jobManager != null) {
            jobManager.a(job);
        }
    }
}
