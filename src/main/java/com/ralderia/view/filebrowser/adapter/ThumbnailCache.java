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

/**
 * Thumbnails are stored as PNG files in the account data directory, one per source path. The
 * folder is trimmed once it exceeds 2 MiB (2097152 bytes).
 */
class ThumbnailCache
{
  final FileBrowserHost owner;
  
  ThumbnailCache(FileBrowserHost paramFileBrowserHost)
  {
    this.owner = paramFileBrowserHost;
  }
  
  private File getCacheDir()
  {
    return new File(AppInstance.getInstance().getAccountManager().getDataDir(), "FMThumbnailCache");
  }
  
  private boolean trimCache(File paramFile)
  {
    File[] arrayOfFile = paramFile.listFiles();
    if ((arrayOfFile != null) && (FileUtil.getFileSize(paramFile.getPath()) > 2097152L))
    {
      // Deletes the first 40% plus one of the entries in comparator order. For example, 10 files
      // give m = 5. Only names containing ".cache" are deleted, yet every entry counts toward m.
      int m = (int)(arrayOfFile.length * 0.4D + 1.0D);
      Arrays.sort(arrayOfFile, new FileTimeComparator(this));
      int i = 0;
      while (i < m)
      {
        if (arrayOfFile[i].getName().contains(".cache")) {
          arrayOfFile[i].delete();
        }
        i += 1;
      }
    }
    return true;
  }
  
  private void touchFile(File paramFile)
  {
    paramFile.setLastModified(System.currentTimeMillis());
  }
  
  private String toCacheName(String paramString)
  {
    // Separators are stripped, so "/a/b.pdf" becomes "ab.pdf.cache".
    return paramString.replace(File.separator, "") + ".cache";
  }
  
  public Bitmap getThumbnail(String paramString)
  {
    if ((paramString != null) && (!paramString.equals("")))
    {
      File localFile = new File(getCacheDir(), toCacheName(paramString));
      if (localFile.exists())
      {
        Bitmap localBitmap = BitmapFactory.decodeFile(localFile.getPath());
        if (localBitmap != null)
        {
          // Refreshes the modification time that trimming sorts by.
          touchFile(localFile);
          return localBitmap;
        }
        // A file that no longer decodes is removed, and null is returned.
        localFile.delete();
      }
    }
    return null;
  }
  
  public void saveThumbnail(Bitmap paramBitmap, String paramString)
  {
    if ((paramBitmap == null) || (paramString == null) || (paramString.equals(""))) {
      return;
    }
    File localFile1 = getCacheDir();
    if (!localFile1.exists()) {
      localFile1.mkdirs();
    }
    // The size check runs before the write, so the folder can pass the limit by one thumbnail.
    if (FileUtil.getFileSize(localFile1.getPath()) > 2097152L) {
      trimCache(localFile1);
    }
    File localFile2 = new File(localFile1, toCacheName(paramString));
    try
    {
      if (localFile2.exists()) {
        localFile2.delete();
      }
      localFile2.createNewFile();
      FileOutputStream localFileOutputStream = new FileOutputStream(localFile2);
      // PNG is lossless, so the quality value 100 has no effect. Write errors are printed and the
      // thumbnail is dropped.
      paramBitmap.compress(Bitmap.CompressFormat.PNG, 100, localFileOutputStream);
      localFileOutputStream.flush();
      localFileOutputStream.close();
      return;
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      localFileNotFoundException.printStackTrace();
      return;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
  }
  
  public void deleteThumbnail(String paramString)
  {
    File localFile = new File(getCacheDir(), toCacheName(paramString));
    if (localFile.exists()) {
      localFile.delete();
    }
  }
}
