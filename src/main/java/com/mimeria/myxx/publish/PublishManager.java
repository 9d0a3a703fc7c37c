/*
 * Runs publish tasks in two modes chosen by publishType. Types 1 to 99 are kept in a shared map
 * keyed by uniqueId and run one after another on a single worker thread. Types above 100 run alone
 * on their own thread as the runningTask. Every task reports back to this object, which sends
 * results for the runningTask to a one-shot listener and turns results for queued tasks into local
 * broadcasts plus state changes. After starting each queued task, the worker thread blocks until a
 * success, failure or cancel callback signals it through the lock, so the next queued task starts
 * only after the previous one ends.
 */
package com.mimeria.myxx.publish;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.mimeria.helper.AppContext;
import com.mimeria.myxx.publish.listener.PublishListener;
import com.mimeria.myxx.publish.task.PublishTask;
import com.mimeria.myxx.util.NotificationHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 发布任务管理类
 */
public class PublishManager implements PublishListener {

    private static PublishManager instance;

    /**
     * Lazily creates the one shared manager; synchronized so two threads calling at once cannot
     * each build their own.
     */
    public synchronized static PublishManager getInstance() {
        if (instance == null) {
            instance = new PublishManager();
        }
        return instance;
    }

    /**
     * 这个map用来保存非唯一任务
     */
    private Map<String, PublishTask> tasks = Collections.synchronizedMap(new LinkedHashMap<String, PublishTask>());
    /**
     * The single task above type 100 that is in flight, or null. While it is set, further such
     * submissions are dropped. It is never stored in tasks.
     */
    private volatile PublishTask runningTask;

    /**
     * A single thread, so queued tasks never run side by side.
     */
    private ExecutorService executor;
    private Thread thread;
    private Object lock;
    /**
     * Guarded by lock. True means a queued task has reported its end and awaitSignal has not yet
     * consumed that report.
     */
    private boolean signalled;
    /**
     * Receives callbacks only for runningTask and is cleared after its first success, failure or
     * cancel, so it has to be set again for each such task.
     */
    private PublishListener listener;
    private LocalBroadcastManager broadcastManager;

    private PublishManager() {
        lock = new Object();
        broadcastManager = LocalBroadcastManager.getInstance(AppContext.getInstance());
        executor = Executors.newSingleThreadExecutor();
    }

    public void submit(final PublishTask task) {
        // For example, type 3 goes to the queue and type 101 to its own thread, while type 100,
        // zero and negative types match neither branch and are ignored.
        if (task.publishType > 0 && task.publishType < 100) {
            executeTask(task);
        } else if (task.publishType > 100) {
            startThread(task);
        }
    }

    private void executeTask(final PublishTask task) {
        // Stored before running so getTask, getSortedTasks and the callbacks can find it by
        // uniqueId; a task with an id already in the map replaces the old entry.
        tasks.put(task.uniqueId, task);
        task.setListener(this);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Clearing the flag drops any signal left from an earlier callback, so the wait
                // below ends only on a result that arrives after this point.
                synchronized (lock) {
                    signalled = false;
                }
                task.collectFiles();
                task.start();
                // Holds the worker thread until sendSignal, which is what keeps the next queued
                // task from starting; an interrupt, as from shutdownNow, also ends the wait.
                PublishManager.this.awaitSignal();
            }
        });
    }

    private void startThread(PublishTask task) {
        // If another task of this kind is still in flight, the new one is dropped and gets no
        // callback.
        if (runningTask == null) {
            runningTask = task;
            runningTask.setListener(this);
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    runningTask.collectFiles();
                    runningTask.start();
                }
            });
            thread.start();
        }
    }

    public void restart(PublishTask task) {
        //把状态设置为待发布
        // reset() also clears the files of the last run, which collectFiles adds again.
        task.reset();
        submit(task);//重新启动这个任务
    }

    /**
     * 移除某个等待发布或者失败的任务
     */
    public void removeTask(PublishTask task) {
        task.cancel(null);//停止这个任务
        // Dropping the entry removes the task from getTasks, getSortedTasks and any draft box
        // saved afterwards.
        tasks.remove(task.uniqueId);//把这个任务从任务管理器中移除
    }

    /**
     * 关闭发布任务管理器
     */
    public void shutdown() {
        if (runningTask != null) {
            runningTask.cancel(null);
        }
        // shutdownNow interrupts a worker blocked in awaitSignal and discards queued runs;
        // afterwards the executor accepts no new work, so later submits of types 1 to 99 are
        // rejected.
        executor.shutdownNow();
    }

    /**
     * 把一个任务添加到任务管理器中来
     */
    public void addTask(PublishTask task) {
        // Only records the task; nothing runs until it is passed to submit or restart. DraftStore
        // uses this to bring back saved tasks.
        tasks.put(task.uniqueId, task);
    }

    public void registerReceiver(BroadcastReceiver receiver) {
        // The four actions match the broadcasts sent for queued tasks in the callbacks below;
        // results for the runningTask go only to the listener.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_publish_progress");
        filter.addAction("action_publish_success");
        filter.addAction("action_publish_failure");
        filter.addAction("action_publish_cancel");
        broadcastManager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        broadcastManager.unregisterReceiver(receiver);
    }

    /**
     * 这里设置的listener在收到结果回调后 会被置为空
     */
    public void setListener(PublishListener listener) {
        this.listener = listener;
    }

    public ArrayList<PublishTask> getTasks() {
        // Returns a copy in insertion order, so callers can iterate without holding the
        // synchronized map's lock.
        return new ArrayList<PublishTask>(tasks.values());
    }

    public PublishTask getTask(String uniqueId) {
        return tasks.get(uniqueId);
    }

    public int getTaskCount() {
        // Counts only states 0, 1 and 3. For example, one running, one pending, one succeeded and
        // one failed task give 3, because the succeeded task's state 2 is left out.
        return getSortedTasks().size();
    }

    /**
     * 获取排好序可以直接显示的发布任务列表
     */
    public LinkedList<PublishTask> getSortedTasks() {
        LinkedList<PublishTask> runnings = new LinkedList<PublishTask>();
        LinkedList<PublishTask> pendings = new LinkedList<PublishTask>();
        LinkedList<PublishTask> failures = new LinkedList<PublishTask>();

        // Groups tasks by state and keeps insertion order within each group: running (1) first,
        // then pending (0), then failed (3). Any other state, such as 2 set on success, is left
        // out.
        for (PublishTask task : getTasks()) {
            if (task.state == 1) {
                runnings.add(task);
            } else if (task.state == 0) {
                pendings.add(task);
            } else if (task.state == 3) {
                failures.add(task);
            }
        }

        LinkedList<PublishTask> publishTasks = new LinkedList<PublishTask>();
        publishTasks.addAll(runnings);
        publishTasks.addAll(pendings);
        publishTasks.addAll(failures);

        return publishTasks;
    }

    @Override
    public void onProgress(String uniqueId, int progress) {
        if (isRunningTask(uniqueId)) {
            if (listener != null) {
                listener.onProgress(uniqueId, progress);
            }
        } else {
            // Only the id is broadcast; the progress value is not put in the intent, and the
            // task's state is not changed here.
            Intent intent = new Intent("action_publish_progress");
            intent.putExtra("extra_non_block_publisher_id", uniqueId);
            broadcastManager.sendBroadcast(intent);
        }
    }

    @Override
    public void onSuccess(String uniqueId, String response) {
        // 跟进uniqueId找到对应的task
        if (isRunningTask(uniqueId)) {
            // Cleared before notifying, so a new task of this kind can be submitted from inside
            // the listener's callback.
            runningTask = null;
            if (listener != null) {
                listener.onSuccess(uniqueId, response);
                listener = null;//回调结束了这里应该置为空
            }
        } else {
            PublishTask publishTask = getTask(uniqueId);
            if (publishTask != null) {
                // State 2 marks success, which getSortedTasks, and so the draft box, leave out.
                publishTask.state = 2;
                publishTask.progress = 100;
            }
            Intent intent = new Intent("action_publish_success");
            intent.putExtra("extra_non_block_publisher_id", uniqueId);
            intent.putExtra("extra_non_block_publish_response", response);
            broadcastManager.sendBroadcast(intent);
            // Releases the worker thread waiting in awaitSignal so the next queued task can start.
            sendSignal();
        }
    }

    @Override
    public void onFailure(String uniqueId) {
        // 跟进uniqueId找到对应的task
        if (isRunningTask(uniqueId)) {
            runningTask = null;
            if (listener != null) {
                listener.onFailure(uniqueId);
                listener = null;
            }
        } else {
            PublishTask publishTask = getTask(uniqueId);
            if (publishTask != null) {
                // State 3 puts the task in the failures group, from which restart can resubmit it.
                publishTask.state = 3;
                publishTask.progress = 0;
            }
            Intent intent = new Intent("action_publish_failure");
            intent.putExtra("extra_non_block_publisher_id", uniqueId);
            broadcastManager.sendBroadcast(intent);
            // show notification
            NotificationHelper.showPublishFailNotification(AppContext.getInstance());
            sendSignal();
        }
    }

    @Override
    public void onCancel(String uniqueId) {
        if (isRunningTask(uniqueId)) {
            runningTask = null;
            if (listener != null) {
                listener.onCancel(uniqueId);
                listener = null;
            }
        } else {
            PublishTask publishTask = getTask(uniqueId);
            if (publishTask != null) {
                // A cancel is recorded the same as a failure, so the task stays listed among the
                // failures.
                publishTask.state = 3;
                publishTask.progress = 0;
            }
            Intent intent = new Intent("action_publish_cancel");
            intent.putExtra("extra_non_block_publisher_id", uniqueId);
            broadcastManager.sendBroadcast(intent);
            sendSignal();
        }
    }

    private boolean isRunningTask(String uniqueId) {
        // TextUtils.equals treats two nulls as equal, so a null id matches a runningTask whose id
        // is also null.
        return runningTask != null && TextUtils.equals(runningTask.uniqueId, uniqueId);
    }

    private void awaitSignal() {
        synchronized (lock) {
            try {
                // The loop covers a signal sent before the wait began, when the flag is already
                // true and no wait happens, and wakeups that leave the flag still false.
                while (!signalled) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                //ignore
            }
            // Consumes the signal, also after an interrupt, so the next wait needs a fresh one.
            signalled = false;
        }
    }

    private void sendSignal() {
        synchronized (lock) {
            signalled = true;
            // notify wakes one waiter; in this class only the worker thread waits on this lock.
            lock.notify();
        }
    }
}
