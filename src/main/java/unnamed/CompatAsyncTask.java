package unnamed;

import android.os.AsyncTask;

/** An AsyncTask that start() runs on the shared pool, beside other tasks. */
abstract class CompatAsyncTask extends AsyncTask<Object, Object, Object> {
    final void start(Object... params) {
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }
}
