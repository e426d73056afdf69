package com.obmedor.yanji.activity;

import android.app.Activity;
import android.os.Bundle;

import com.obmedor.yanji.R;

import unnamed.DownloadStopClickListener;
import unnamed.StopCloseClickListener;

/**
 * Opened from a download's progress notification: stops that download or only closes.
 */
public class StopDownLoadActivity extends Activity {
    /** The id of the download to stop (int). */
    public static final String EXTRA_DOWNLOAD_ID = "downloadId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stop_download);
        int id = getIntent().getIntExtra(EXTRA_DOWNLOAD_ID, -1);
        findViewById(R.id.stop_download_btn).setOnClickListener(new DownloadStopClickListener(this, id));
        findViewById(R.id.stop_close_btn).setOnClickListener(new StopCloseClickListener(this));
    }
}
