/*
 * Applies a finished directory listing on the UI thread. It fills the activity's files with
 * directories before files, shows the path, refreshes the adapter and then dismisses the loader's
 * dialog.
 */
package app.birthdays;

import app.adapter.FormatHelper;

import android.os.Environment;

import java.util.ArrayList;

public final class ListUpdater implements Runnable {
   public final FileListLoader loader;
   public final ArrayList directories;
   public final ArrayList fileEntries;

   @Override
   public final void run() {
       loader.activity.files.clear();
       loader.activity.files.addAll(directories);
       loader.activity.files.addAll(fileEntries);
       String currentPath = loader.activity.currentPath;
       String path = Environment.getExternalStorageDirectory().getAbsolutePath();
       // Paths under external storage show the 'Interno' prefix in place of the storage root. For
       // example, the root plus '/Download/' shows as Interno followed by '/Download/'.
       if (currentPath.startsWith(path)) {
           currentPath = FormatHelper.newStringBuilder("Interno").append(currentPath.substring(path.length())).toString();
       }
       loader.activity.pathView.setText(currentPath);
       loader.activity.fileAdapter.notifyDataSetChanged();
       FileListLoader fileLoader = loader;
       // Clearing the flag after every listing means the double back press at '/' must start over
       // once the view changes.
       fileLoader.activity.backPressedOnce = false;
       fileLoader.dialog.dismiss();
   }

   public ListUpdater(FileListLoader loader, ArrayList directories, ArrayList fileEntries) {

       this.loader = loader;
       this.directories = directories;
       this.fileEntries = fileEntries;
   }
}
