package com.tf.smartsave;

import com.tf.io.StoreHandlerRegistry;
import com.tf.io.XFile;
import com.tf.smartsave.notifier.NoticeStyles;
import com.tf.smartsave.notifier.NoticeWindow;

import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;

/**
 * The uploads as the dialog lists them, run one at a time on the upload thread. A failed upload
 * (no network, unknown error) slides in the notice window.
 */
class UploadQueue {

    /**
     * Made lazily under the class lock.
     */
    private static UploadQueue instance;

    private final Vector<UploadItem> items = new Vector<UploadItem>();

    /**
     * A single thread runs uploads strictly one after another. It is a daemon, so a pending upload
     * does not keep the program alive.
     */
    private final ExecutorService runner = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "SmartSave Upload");
        t.setDaemon(true);
        return t;
    });

    static synchronized UploadQueue getInstance() {
        if (instance == null) {
            instance = new UploadQueue();
        }
        return instance;
    }

    private synchronized UploadItem find(String path) {
        for (UploadItem item : items) {
            if (item.path.equals(path)) {
                return item;
            }
        }
        return null;
    }

    /** Lists the upload; with run, sends it on the upload thread, else shows its state. */
    void start(XFile file, final FileUploader task, String path, boolean run) {
        // A run upload is listed as 107 regardless of the task's own state.
        int state = run ? 107 : task.getState();
        UploadItem item = find(path);
        if (item == null) {
            items.add(new UploadItem(file, state, path, task));
        } else {
            item.file = file;
            item.task = task;
            item.state = state;
            item.updateStatus(state);
        }
        if (run) {
            runner.execute(task);
        } else if (state == 102 || state == 105) {
            notifyFailure(file);
        }
        refresh();
    }

    /** Shows a new state of an upload. */
    void update(XFile file, int state, String path, FileUploader task) {
        UploadItem item = find(path);
        if (item != null) {
            item.state = state;
            item.updateStatus(state);
        }
        refresh();
    }

    /** Sends the row's file again. */
    void retry(UploadItem item) {
        ((SmartSaveManager) StoreHandlerRegistry.getHandler()).cacheFile(item.file, item.path);
    }

    /**
     * Empties the list only; running tasks go on.
     */
    void clear() {
        items.clear();
        refresh();
    }

    /** The dialog lists the uploads, shown or not, and the tray icon follows them. */
    private void refresh() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The copy is taken on the event thread, so the dialog gets a snapshot rather than
                // the live list.
                SmartSaveDialog.getInstance().setRows(new Vector<UploadItem>(items));
            }
        });
    }

    private void notifyFailure(final XFile file) {
        // Each failure gets its own thread and window.
        new Thread(new Runnable() {
            public void run() {
                NoticeWindow notice = new NoticeWindow("/com/tf/smartsave/images/notice_bg.png", true);
                String title = SmartSaveUtil.formatMessage("IDS_SMARTSAVE_NOTIFIER_FAILUPLOAD", file.getName());
                notice.setDocument(NoticeStyles.buildHighlighted(title, file.getName(),
                        ResourceStrings.getString("IDS_SMARTSAVE_NOTIFIER_CANCEL")));
                notice.setVisible(true);
                notice.showNotice();
            }
        }, "SmartSave Notice").start();
    }
}
