/*
 * Lists the activity's currentPath on a worker thread and splits the entries into files (count 1)
 * and everything else (count 2). It sorts each group by name and hands both to ListUpdater on the
 * UI thread.
 */
package app.birthdays;

import android.app.ProgressDialog;

import java.io.File;
import java.util.ArrayList;

import app.qr.AppUtils;

public final class FileListLoader implements Runnable {
   public final DatabasePickerActivity activity;
   public final ProgressDialog dialog;

   @Override
   public final void run() {
       String[] allFiles = (new File(activity.currentPath)).list();
       ArrayList<NameCount> directories = new ArrayList();
       ArrayList<NameCount> fileEntries = new ArrayList();
       // File.list returns null for an unreadable path or one that is not a directory. Both lists
       // then stay empty, but ListUpdater still runs, so the dialog is still dismissed.
       if (allFiles != null) {
           for (String name : allFiles) {
               NameCount directoryNames = new NameCount();
               directoryNames.name = name;
               if ((new File(AppUtils.concat(new StringBuilder(), activity.currentPath, name))).isFile()) {
                   directoryNames.count = 1;
                   fileEntries.add(directoryNames);
               } else {
                   directoryNames.count = 2;
                   directories.add(directoryNames);
               }
           }
           // Sorting runs here on the worker thread, so the UI thread only receives lists that are
           // already ordered.
           activity.sortByName(fileEntries);
           activity.sortByName(directories);
       }
       activity.runOnUiThread(new ListUpdater(this, directories, fileEntries));
   }

   public FileListLoader(DatabasePickerActivity activity, ProgressDialog dialog) {

       this.activity = activity;
       this.dialog = dialog;
   }
}
