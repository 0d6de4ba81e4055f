package cn.com.talletia.android.logmanager;

import android.os.AsyncTask;

/**
 * A background task with progress and a result delivered on the main thread (an AsyncTask).
 */
public abstract class TaskExecutor<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
