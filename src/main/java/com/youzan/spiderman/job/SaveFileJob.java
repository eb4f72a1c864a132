/*
 * A queued job that saves a string to a file. It writes the content to a temporary file next to
 * the target, removes any old target, then renames the temporary file into place, so the target
 * path only ever gets a fully written file. On any throwable the job asks to be run again, up to
 * three attempts.
 */
package com.youzan.spiderman.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.youzan.spiderman.util.FileContentWriter;
import com.youzan.spiderman.util.FileUtils;
import com.youzan.spiderman.util.Logger;

public class SaveFileJob extends Job {

    private static final String TAG = SaveFileJob.class.getSimpleName();

    /**
     * Factory used by callers; the constructor is protected.
     */
    public static SaveFileJob create(String filePath, String content) {
        return new SaveFileJob(filePath, content);
    }

    private String filePath;
    private String content;

    protected SaveFileJob(String filePath, String content) {
        // 500 is the job's priority in the queue's Params.
        super(new Params(500));
        this.filePath = filePath;
        this.content = content;
    }

    @Override
    public void onAdded() {
        Logger.debug(TAG, "onAdded() filePath %s", filePath);
    }

    @Override
    public void onRun() throws Throwable {
        // For example, "/data/cache_data" gets the temporary path "/data/cache_data_tmp".
        String tmpLocalPath = String.format("%s_tmp", filePath);
        // Removes a leftover temporary file from an earlier failed run before writing again.
        FileUtils.deleteFile(tmpLocalPath);
        FileContentWriter.write(tmpLocalPath, content);

        if (FileUtils.exists(filePath)) {
            // The old target is deleted first so that the rename goes to a free path.
            FileUtils.delete(filePath);
        }

        FileUtils.rename(tmpLocalPath, filePath);
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        Logger.error(TAG, throwable);
        // Every throwable is logged and retried; getRetryLimit sets the cap.
        return true;
    }

    @Override
    protected int getRetryLimit() {
        return 3;
    }
}
