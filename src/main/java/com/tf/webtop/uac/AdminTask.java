package com.tf.webtop.uac;

import java.lang.reflect.Constructor;
import java.util.Arrays;

/**
 * A task that needs administrative rights, run by the elevated worker process. On the command
 * line a task is its kind (the class's simple name) followed by its arguments, each quoted.
 */
public abstract class AdminTask {

    /**
     * Only these simple names can be made. A new task needs its name here, a class in this package
     * and a no-argument constructor.
     */
    private static final String[] KINDS = { "PrefTask", "BooleanTask", "AppFlagsTask", "RegistrationRequest",
            "ActivationInfo", "TaskQueue" };

    /** Runs the task; a Win32AdminWorker result code. */
    protected abstract int apply();

    protected abstract String[] toArguments();

    protected abstract void parseArguments(String[] arguments) throws TaskArgumentException;

    String getKind() {
        return getClass().getSimpleName();
    }

    /** The kind and the quoted arguments. */
    public String toCommandLine() {
        StringBuilder sb = new StringBuilder(getKind());
        for (String a : toArguments()) {
            // Null becomes an empty quoted argument.
            sb.append(" \"").append(a == null ? "" : a).append('"');
        }
        return sb.toString();
    }

    /**
     * Makes the task that the arguments describe: the kind, then its arguments.
     * @throws TaskArgumentException when the kind is unknown or its arguments are wrong
     */
    public static AdminTask parse(String[] args) throws TaskArgumentException {
        if (args == null || args.length == 0) {
            throw new TaskArgumentException("no task");
        }
        AdminTask task = create(args[0]);
        // The task gets everything after the kind. A bare kind gives it an empty array.
        task.parseArguments(Arrays.copyOfRange(args, 1, args.length));
        return task;
    }

    static AdminTask create(String kind) throws TaskArgumentException {
        if (!Arrays.asList(KINDS).contains(kind)) {
            throw new TaskArgumentException("unknown task " + kind);
        }
        try {
            Constructor<?> c = Class.forName(AdminTask.class.getPackage().getName() + "." + kind).getDeclaredConstructor();
            // Needed because the task constructors used here are package-private.
            c.setAccessible(true);
            return (AdminTask) c.newInstance();
        } catch (ReflectiveOperationException e) {
            // A reflective failure is reported as a wrong argument, so callers handle a single
            // exception type.
            throw new TaskArgumentException("cannot make task " + kind + ": " + e);
        }
    }
}
