/*
 * Wraps one shared instance of the path job queue manager. init builds it, or rebuilds it after
 * stopping the old one, and addJob passes jobs on to it.
 */
package com.youzan.spiderman.job;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.config.Configuration;

public class JobManager {

    private static final JobManager instance = new JobManager();

    public static JobManager getInstance() {
        return instance;
    }

    private com.path.android.jobqueue.JobManager jobManager = null;

    public void init(Context context) {
        // Calling init again stops the old manager before replacing it.
        if(jobManager != null) {
            jobManager.stop();
        }
        Configuration.Builder builder = new Configuration.Builder(context);
        builder.consumerKeepAlive(100);
        // At most five consumer threads run jobs at the same time.
        builder.maxConsumerCount(5);
        jobManager = new com.path.android.jobqueue.JobManager(context, builder.build());
    }

    public void addJob(Job job) {
        // Any job added before init is dropped without an error.
        if(jobManager != null) {
            jobManager.addJob(job);
        }
    }
}
