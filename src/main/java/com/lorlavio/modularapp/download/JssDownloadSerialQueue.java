/*
 * Every public operation and the worker loop do their bookkeeping under this object's monitor,
 * which guards mTasks, mPaused, mLooping and mRunningTask. startIfIdle submits run() only when no
 * loop is active, so a single loop drains the list at a time. The loop takes a task under the lock
 * but runs it outside the lock, leaving enqueue, pause and remove free to act meanwhile. The queue
 * puts itself in the listener bunch, so its taskEnd hears each end alongside the caller's
 * listener.
 */
package com.lorlavio.modularapp.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;
import com.liulishuo.okdownload.core.listener.DownloadListenerBunch;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs download tasks one after another, in the order they were queued, on one background thread,
 * reporting each to the listener. pause() stops the running task and keeps it first in line;
 * resume() goes on; remove() takes a task out of the line, stopping it if it is running.
 */
public class JssDownloadSerialQueue extends DownloadListener2 implements Runnable {

    /**
     * Waiting tasks, head first; the running task is never in this list.
     */
    private final ArrayList<DownloadTask> mTasks = new ArrayList<>();
    private final DownloadListenerBunch mListeners;
    /**
     * A single daemon thread, which does not hold the JVM from exiting.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "JssDownloadSerialQueue");
        thread.setDaemon(true);
        return thread;
    });
    private boolean mPaused;
    /**
     * True from the moment run() is submitted until the loop finds nothing to do; it keeps a
     * second loop from starting.
     */
    private boolean mLooping;
    private DownloadTask mRunningTask;

    public JssDownloadSerialQueue(DownloadListener listener) {
        mListeners = new DownloadListenerBunch.Builder().append(this).append(listener).build();
    }

    public synchronized void enqueue(DownloadTask task) {
        // A task already running or waiting, by equals, is ignored, so duplicates never queue.
        if (task.equals(mRunningTask) || mTasks.contains(task)) {
            return;
        }
        mTasks.add(task);
        startIfIdle();
    }

    public synchronized void remove(DownloadTask task) {
        mTasks.remove(task);
        if (task.equals(mRunningTask)) {
            // Cleared before cancel, so a later taskEnd for this task has nothing to clear and the
            // loop moves on to the next task.
            mRunningTask = null;
            task.cancel();
        }
    }

    public synchronized void pause() {
        if (mPaused) {
            return;
        }
        mPaused = true;
        if (mRunningTask != null) {
            DownloadTask running = mRunningTask;
            mRunningTask = null;
            // Put back at the head, so resume starts it again before any other task.
            mTasks.add(0, running);
            running.cancel();
        }
    }

    public synchronized void resume() {
        if (!mPaused) {
            return;
        }
        mPaused = false;
        startIfIdle();
    }

    /**
     * Callers hold the monitor; a paused or empty queue stays idle, and a running loop is not
     * doubled.
     */
    private void startIfIdle() {
        if (!mPaused && !mLooping && !mTasks.isEmpty()) {
            mLooping = true;
            mExecutor.execute(this);
        }
    }

    @Override
    public void run() {
        while (true) {
            DownloadTask next;
            synchronized (this) {
                // mLooping is cleared in the same locked block as the empty check, so a task
                // enqueued just after the return sees no loop and starts a new one.
                if (mPaused || mTasks.isEmpty()) {
                    mLooping = false;
                    return;
                }
                next = mTasks.remove(0);
                mRunningTask = next;
            }
            // Runs outside the lock because execute blocks this thread until the task ends; a
            // cancel from pause or remove makes it return.
            next.execute(mListeners);
        }
    }

    @Override
    public void taskStart(@NonNull DownloadTask task) {
    }

    @Override
    public synchronized void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
        // Only the running task is cleared; after pause or remove it is already null.
        if (task.equals(mRunningTask)) {
            mRunningTask = null;
        }
    }
}
