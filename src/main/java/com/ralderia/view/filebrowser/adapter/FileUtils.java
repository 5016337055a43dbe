package com.ralderia.view.filebrowser.adapter;

import com.ralderia.app.AppInstance;
import com.ralderia.app.logger.Logger2;
import com.ralderia.app.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils
{
  /**
   * Deletes children depth-first and stops at the first failed child. The directory itself is
   * still deleted afterwards, so the result is that final delete. Anything that isn't a directory
   * yields false.
   */
  private static boolean deleteRecursive(File paramFile)
  {
    boolean bool = false;
    if (paramFile.isDirectory())
    {
      File[] arrayOfFile = paramFile.listFiles();
      if (arrayOfFile != null)
      {
        for (File localFile : arrayOfFile)
        {
          if (localFile.isFile())
          {
            bool = localFile.delete();
            if (bool) {
              // Only files actually removed are reported to the file manager.
              AppInstance.getInstance().getFileManager().onFileDeleted(localFile.getPath());
            }
          }
          else if (localFile.isDirectory())
          {
            bool = deleteRecursive(localFile);
          }
          if (!bool) {
            break;
          }
        }
      }
      bool = paramFile.delete();
    }
    return bool;
  }
  
  /**
   * Returns false on any exception, a missing source included. The input stream is closed whether
   * or not the copy succeeds.
   */
  public static boolean copyFile(File paramFile1, File paramFile2)
  {
    boolean bool;
    try
    {
      FileInputStream localFileInputStream = new FileInputStream(paramFile1);
      try
      {
        bool = copyStream(localFileInputStream, paramFile2);
      }
      finally
      {
        localFileInputStream.close();
      }
    }
    catch (Exception localException)
    {
      bool = false;
    }
    return bool;
  }
  
  /**
   * Creates the target directory if it is absent, then renames the file into it under the same
   * name. The file manager hears of it only when the rename succeeds.
   */
  private static boolean moveFileInto(File paramFile, String paramString)
  {
    File localFile1 = new File(paramString);
    if (!localFile1.exists()) {
      localFile1.mkdirs();
    }
    File localFile2 = new File(localFile1, paramFile.getName());
    // The old path is captured before the rename so both paths can be reported.
    String str = paramFile.getPath();
    boolean bool = paramFile.renameTo(localFile2);
    if (bool) {
      AppInstance.getInstance().getFileManager().onFileMoved(false, localFile2.getPath(), str);
    }
    return bool;
  }
  
  /**
   * With paramBoolean set, the copy gets a unique folder name derived from the source name. The
   * same flag is passed down, so every nested file also gets a unique name.
   */
  public static boolean copyInto(File paramFile, String paramString, boolean paramBoolean)
  {
    String str;
    if (paramBoolean) {
      str = new File(FileUtil.getUniqueFolderPath(new File(paramString, paramFile.getName()).getPath())).getName();
    } else {
      str = paramFile.getName();
    }
    return copyDirInner(paramFile.getPath(), paramString, str, paramBoolean);
  }
  
  /**
   * Copies in 64 KiB chunks until read returns a negative count. Returns true only if nothing
   * threw, the flush and close included. The input stream stays open for the caller.
   */
  public static boolean copyStream(InputStream paramInputStream, File paramFile)
  {
    boolean bool = false;
    try
    {
      FileOutputStream localFileOutputStream = new FileOutputStream(paramFile);
      try
      {
        byte[] arrayOfByte = new byte[65536];
        for (;;)
        {
          int i = paramInputStream.read(arrayOfByte);
          if (i < 0) {
            break;
          }
          localFileOutputStream.write(arrayOfByte, 0, i);
        }
      }
      finally
      {
        localFileOutputStream.flush();
        localFileOutputStream.close();
      }
      bool = true;
    }
    catch (Exception localException) {}
    return bool;
  }
  
  public static boolean deleteFile(String paramString)
  {
    File localFile = new File(paramString);
    boolean bool;
    // A missing path yields false. A directory is removed with all its contents, and a deleted
    // file is reported to the file manager.
    if (!localFile.exists())
    {
      bool = false;
    }
    else
    {
      bool = true;
      if (localFile.isDirectory())
      {
        bool = deleteRecursive(localFile);
      }
      else if (localFile.isFile())
      {
        bool = localFile.delete();
        if (bool) {
          AppInstance.getInstance().getFileManager().onFileDeleted(localFile.getPath());
        }
      }
    }
    return bool;
  }
  
  public static boolean deleteFileOrDir(String path) { return deleteFile(path); }

  // Moves the file or directory into the target directory.
  public static boolean copyFileOrDir(String paramString1, String paramString2)
  {
    boolean bool = false;
    File localFile = new File(paramString1);
    // A missing source, or one that is neither a file nor a directory, yields false.
    if (localFile.exists())
    {
      if (localFile.isDirectory()) {
        bool = copyDirectory(localFile, paramString2);
      } else if (localFile.isFile()) {
        bool = moveFileInto(localFile, paramString2);
      }
    }
    return bool;
  }
  
  /**
   * Creates paramString3 inside paramString2 and copies the source's children into it, recursing
   * under their own names. An empty source yields true. The first failing child ends the copy with
   * false and leaves earlier copies in place.
   */
  private static boolean copyDirInner(String paramString1, String paramString2, String paramString3, boolean paramBoolean)
  {
    boolean bool = true;
    File localFile1 = new File(paramString1);
    if (!localFile1.exists())
    {
      bool = false;
    }
    else
    {
      File[] arrayOfFile = localFile1.listFiles();
      // For example, "/a" and "b" give "/a/b" on a system that uses "/" as separator.
      String str = paramString2 + File.separator + paramString3;
      File localFile2 = new File(str);
      localFile2.mkdir();
      if ((arrayOfFile != null) && (arrayOfFile.length != 0))
      {
        bool = false;
        for (File localFile3 : arrayOfFile)
        {
          if (localFile3.isFile()) {
            bool = copyFileInner(localFile3, localFile2.getPath(), paramBoolean);
          } else if (localFile3.isDirectory()) {
            bool = copyDirInner(localFile3.getPath(), str, localFile3.getName(), paramBoolean);
          }
          if (!bool) {
            return bool;
          }
        }
      }
    }
    return bool;
  }
  
  // Moves the directory's contents into the target and removes the source once all were moved.
  private static boolean copyDirectory(File paramFile, String paramString)
  {
    boolean bool1 = false;
    // An existing directory of the same name is merged into, not renamed.
    File localFile1 = new File(paramString, paramFile.getName());
    if (!localFile1.exists()) {
      localFile1.mkdirs();
    }
    File[] arrayOfFile = paramFile.listFiles();
    if (arrayOfFile != null)
    {
      boolean bool2 = true;
      for (File localFile2 : arrayOfFile)
      {
        if (localFile2.isFile()) {
          bool2 = moveFileInto(localFile2, localFile1.getAbsolutePath());
        } else if (localFile2.isDirectory()) {
          bool2 = copyDirectory(localFile2, localFile1.getAbsolutePath());
        }
        if (!bool2) {
          break;
        }
      }
      // The source is deleted only after every child has moved out. A null listing leaves the
      // created target and returns false.
      if (bool2) {
        bool1 = paramFile.delete();
      }
      return bool1;
    }
    return bool1;
  }
  
  /**
   * The file keeps its name unless paramBoolean asks for a unique one in the target. A copy onto
   * its own path is skipped and counts as success.
   */
  private static boolean copyFileInner(File paramFile, String paramString, boolean paramBoolean)
  {
    String str1;
    if (paramBoolean) {
      str1 = new File(FileUtil.getUniqueFilePath(new File(paramString, paramFile.getName()).getPath())).getName();
    } else {
      str1 = paramFile.getName();
    }
    String str2 = paramString + File.separator + str1;
    boolean bool;
    if (str2.equals(paramFile.getPath()))
    {
      bool = true;
    }
    else
    {
      File localFile = new File(str2);
      Logger2.debug("copyFileInner", localFile.getPath());
      bool = copyFile(paramFile, localFile);
    }
    return bool;
  }
  
  // Copies the file or directory into the target directory, under a new name when the target is its own parent.
  public static boolean moveFileOrDir(String paramString1, String paramString2)
  {
    boolean bool = false;
    File localFile = new File(paramString1);
    if (localFile.exists())
    {
      if (localFile.isFile()) {
        // Unique naming applies only when paramString2 equals the source's parent path, ignoring
        // case.
        bool = copyFileInner(localFile, paramString2, localFile.getParent().equalsIgnoreCase(paramString2));
      } else if (localFile.isDirectory()) {
        bool = copyInto(localFile, paramString2, localFile.getParent().equalsIgnoreCase(paramString2));
      }
    }
    return bool;
  }
}
