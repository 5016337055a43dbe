/*
 * Stores bitmap thumbnails as PNG files in a cache folder under the account data directory, one
 * file per source path, and reads them back. Each cache file name is the source path with its
 * separators removed, plus ".cache". A successful read updates the file's modification time.
 * Before writing a new thumbnail, saveThumbnail trims the folder once it holds more than 2097152
 * bytes, sorting the files with FileTimeComparator.
 */
package com.ralderia.view.filebrowser.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

class ThumbnailCache
{
  final FileBrowserHost owner;
  
  ThumbnailCache(FileBrowserHost host)
  {
    this.owner = host;
  }
  
  private File getCacheDir()
  {
    return new File(AppInstance.getInstance().getAccountManager().getDataDir(), "FMThumbnailCache");
  }
  
  private boolean trimCache(File dir)
  {
    File[] files = dir.listFiles();
    if ((files != null) && (FileUtil.getFileSize(dir.getPath()) > 2097152L))
    {
      // About 40% of the entries plus one are picked: with 10 files, m is (int)(4.0 + 1.0) = 5.
      int m = (int)(files.length * 0.4D + 1.0D);
      Arrays.sort(files, new FileTimeComparator(this));
      int i = 0;
      while (i < m)
      {
        // Only names containing ".cache" are removed, so other files among the first m are skipped
        // and fewer than m may go.
        if (files[i].getName().contains(".cache")) {
          files[i].delete();
        }
        i += 1;
      }
    }
    return true;
  }
  
  private void touchFile(File file)
  {
    file.setLastModified(System.currentTimeMillis());
  }
  
  private String toCacheName(String path)
  {
    // For example, "/sdcard/x.pdf" becomes "sdcardx.pdf.cache".
    return path.replace(File.separator, "") + ".cache";
  }
  
  public Bitmap getThumbnail(String path)
  {
    if ((path != null) && (!path.equals("")))
    {
      File cacheFile = new File(getCacheDir(), toCacheName(path));
      if (cacheFile.exists())
      {
        Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getPath());
        if (bitmap != null)
        {
          touchFile(cacheFile);
          return bitmap;
        }
        // A file that fails to decode is deleted, so later calls find no file and return null at
        // once.
        cacheFile.delete();
      }
    }
    return null;
  }
  
  public void saveThumbnail(Bitmap bitmap, String path)
  {
    if ((bitmap == null) || (path == null) || (path.equals(""))) {
      return;
    }
    File cacheDir = getCacheDir();
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    // The size check runs before the new file is written, so the new thumbnail is not counted
    // toward the limit.
    if (FileUtil.getFileSize(cacheDir.getPath()) > 2097152L) {
      trimCache(cacheDir);
    }
    File cacheFile = new File(cacheDir, toCacheName(path));
    try
    {
      // An existing entry for the same path is replaced, not appended to.
      if (cacheFile.exists()) {
        cacheFile.delete();
      }
      cacheFile.createNewFile();
      FileOutputStream out = new FileOutputStream(cacheFile);
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      out.flush();
      out.close();
      return;
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
      return;
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
  
  public void deleteThumbnail(String path)
  {
    File cacheFile = new File(getCacheDir(), toCacheName(path));
    if (cacheFile.exists()) {
      cacheFile.delete();
    }
  }
}
