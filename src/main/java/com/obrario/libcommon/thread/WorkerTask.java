package com.obrario.libcommon.thread;

import java.util.TimerTask;

/**
 * Runs on a Timer or directly as a Runnable.
 */
public abstract class WorkerTask extends TimerTask implements Runnable {

    // Optional hooks for subclasses; empty by default.
    public void onStart(){}

    public void onFinished(){}
}
