package com.tf.webtop.uac;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tasks run one after another in one elevated call. Its arguments are the count of tasks, then
 * for each its kind, its argument count and its arguments.
 */
class TaskQueue extends AdminTask {

    private final List<AdminTask> tasks = new ArrayList<AdminTask>();

    TaskQueue() {
    }

    /**
     * Adding, checking and running share one lock, so a task added during apply waits until the
     * run ends.
     */
    synchronized void add(AdminTask task) {
        tasks.add(task);
    }

    synchronized boolean isEmpty() {
        return tasks.isEmpty();
    }

    /** Runs every task; the first result that is not OK, else OK. */
    protected synchronized int apply() {
        int result = Win32AdminWorker.RESULT_OK;
        for (AdminTask task : tasks) {
            // Every task runs, even after one fails.
            int r = task.apply();
            // Only the first result that is not OK is kept: OK, ERROR, OK gives ERROR.
            if (result == Win32AdminWorker.RESULT_OK) {
                result = r;
            }
        }
        return result;
    }

    protected synchronized String[] toArguments() {
        List<String> args = new ArrayList<String>();
        args.add(String.valueOf(tasks.size()));
        for (AdminTask task : tasks) {
            String[] a = task.toArguments();
            args.add(task.getKind());
            // The count comes before the arguments so that parsing knows how many to take. One
            // activation gives "1", "ActivationInfo", "4" and its four values.
            args.add(String.valueOf(a.length));
            args.addAll(Arrays.asList(a));
        }
        return args.toArray(new String[args.size()]);
    }

    protected synchronized void parseArguments(String[] arguments) throws TaskArgumentException {
        try {
            // A missing count, a non-number or a list that is too short ends in a
            // RuntimeException, reported below. Values past the counted tasks are ignored.
            int count = Integer.parseInt(arguments[0]);
            int at = 1;
            for (int i = 0; i < count; i++) {
                AdminTask task = create(arguments[at]);
                int n = Integer.parseInt(arguments[at + 1]);
                task.parseArguments(Arrays.copyOfRange(arguments, at + 2, at + 2 + n));
                // Parsed tasks go after any already in the queue.
                tasks.add(task);
                at += 2 + n;
            }
        } catch (RuntimeException e) {
            throw new TaskArgumentException("wrong task list: " + e);
        }
    }
}
