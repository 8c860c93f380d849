package com.galvadex.wgame.gp;

public interface AsyncTaskCallBack {
    /**
     * Runs on the main thread with the response body.
     */
    void onTaskCompleted(String result);
}
