package com.ralderia.view.filebrowser.adapter;

import com.ralderia.app.AppInstance;
import com.ralderia.app.logger.Logger;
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
  private static boolean deleteRecursive(File dir)
  {
    boolean deleted = false;
    if (dir.isDirectory())
    {
      File[] children = dir.listFiles();
      if (children != null)
      {
        for (File child : children)
        {
          if (child.isFile())
          {
            deleted = child.delete();
            if (deleted) {
              // Only files actually removed are reported to the file manager.
              AppInstance.getInstance().getFileManager().onFileDeleted(child.getPath());
            }
          }
          else if (child.isDirectory())
          {
            deleted = deleteRecursive(child);
          }
          if (!deleted) {
            break;
          }
        }
      }
      deleted = dir.delete();
    }
    return deleted;
  }
  
  /**
   * Returns false on any exception, a missing source included. The input stream is closed whether
   * or not the copy succeeds.
   */
  public static boolean copyFile(File source, File target)
  {
    boolean copied;
    try
    {
      FileInputStream in = new FileInputStream(source);
      try
      {
        copied = copyStream(in, target);
      }
      finally
      {
        in.close();
      }
    }
    catch (Exception e)
    {
      copied = false;
    }
    return copied;
  }
  
  /**
   * Creates the target directory if it is absent, then renames the file into it under the same
   * name. The file manager hears of it only when the rename succeeds.
   */
  private static boolean moveFileInto(File file, String targetDir)
  {
    File dir = new File(targetDir);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    File moved = new File(dir, file.getName());
    // The old path is captured before the rename so both paths can be reported.
    String oldPath = file.getPath();
    boolean renamed = file.renameTo(moved);
    if (renamed) {
      AppInstance.getInstance().getFileManager().onFileMoved(false, moved.getPath(), oldPath);
    }
    return renamed;
  }
  
  /**
   * With uniqueNames set, the copy gets a unique folder name derived from the source name. The
   * same flag is passed down, so every nested file also gets a unique name.
   */
  public static boolean copyInto(File dir, String targetDir, boolean uniqueNames)
  {
    String name;
    if (uniqueNames) {
      name = new File(FileUtil.getUniqueFolderPath(new File(targetDir, dir.getName()).getPath())).getName();
    } else {
      name = dir.getName();
    }
    return copyDirInner(dir.getPath(), targetDir, name, uniqueNames);
  }
  
  /**
   * Copies in 64 KiB chunks until read returns a negative count. Returns true only if nothing
   * threw, the flush and close included. The input stream stays open for the caller.
   */
  public static boolean copyStream(InputStream in, File target)
  {
    boolean copied = false;
    try
    {
      FileOutputStream out = new FileOutputStream(target);
      try
      {
        byte[] buffer = new byte[65536];
        for (;;)
        {
          int count = in.read(buffer);
          if (count < 0) {
            break;
          }
          out.write(buffer, 0, count);
        }
      }
      finally
      {
        out.flush();
        out.close();
      }
      copied = true;
    }
    catch (Exception e) {}
    return copied;
  }
  
  public static boolean deleteFile(String path)
  {
    File file = new File(path);
    boolean deleted;
    // A missing path yields false. A directory is removed with all its contents, and a deleted
    // file is reported to the file manager.
    if (!file.exists())
    {
      deleted = false;
    }
    else
    {
      deleted = true;
      if (file.isDirectory())
      {
        deleted = deleteRecursive(file);
      }
      else if (file.isFile())
      {
        deleted = file.delete();
        if (deleted) {
          AppInstance.getInstance().getFileManager().onFileDeleted(file.getPath());
        }
      }
    }
    return deleted;
  }
  
  public static boolean deleteFileOrDir(String path) { return deleteFile(path); }

  // Moves the file or directory into the target directory.
  public static boolean copyFileOrDir(String sourcePath, String targetDir)
  {
    boolean succeeded = false;
    File source = new File(sourcePath);
    // A missing source, or one that is neither a file nor a directory, yields false.
    if (source.exists())
    {
      if (source.isDirectory()) {
        succeeded = copyDirectory(source, targetDir);
      } else if (source.isFile()) {
        succeeded = moveFileInto(source, targetDir);
      }
    }
    return succeeded;
  }
  
  /**
   * Creates targetName inside targetParent and copies the source's children into it, recursing
   * under their own names. An empty source yields true. The first failing child ends the copy with
   * false and leaves earlier copies in place.
   */
  private static boolean copyDirInner(String sourcePath, String targetParent, String targetName, boolean uniqueNames)
  {
    boolean copied = true;
    File source = new File(sourcePath);
    if (!source.exists())
    {
      copied = false;
    }
    else
    {
      File[] children = source.listFiles();
      // For example, "/a" and "b" give "/a/b" on a system that uses "/" as separator.
      String targetPath = targetParent + File.separator + targetName;
      File target = new File(targetPath);
      target.mkdir();
      if ((children != null) && (children.length != 0))
      {
        copied = false;
        for (File child : children)
        {
          if (child.isFile()) {
            copied = copyFileInner(child, target.getPath(), uniqueNames);
          } else if (child.isDirectory()) {
            copied = copyDirInner(child.getPath(), targetPath, child.getName(), uniqueNames);
          }
          if (!copied) {
            return copied;
          }
        }
      }
    }
    return copied;
  }
  
  // Moves the directory's contents into the target and removes the source once all were moved.
  private static boolean copyDirectory(File dir, String targetParent)
  {
    boolean moved = false;
    // An existing directory of the same name is merged into, not renamed.
    File target = new File(targetParent, dir.getName());
    if (!target.exists()) {
      target.mkdirs();
    }
    File[] children = dir.listFiles();
    if (children != null)
    {
      boolean childMoved = true;
      for (File child : children)
      {
        if (child.isFile()) {
          childMoved = moveFileInto(child, target.getAbsolutePath());
        } else if (child.isDirectory()) {
          childMoved = copyDirectory(child, target.getAbsolutePath());
        }
        if (!childMoved) {
          break;
        }
      }
      // The source is deleted only after every child has moved out. A null listing leaves the
      // created target and returns false.
      if (childMoved) {
        moved = dir.delete();
      }
      return moved;
    }
    return moved;
  }
  
  /**
   * The file keeps its name unless uniqueName asks for a unique one in the target. A copy onto
   * its own path is skipped and counts as success.
   */
  private static boolean copyFileInner(File file, String targetDir, boolean uniqueName)
  {
    String name;
    if (uniqueName) {
      name = new File(FileUtil.getUniqueFilePath(new File(targetDir, file.getName()).getPath())).getName();
    } else {
      name = file.getName();
    }
    String targetPath = targetDir + File.separator + name;
    boolean copied;
    if (targetPath.equals(file.getPath()))
    {
      copied = true;
    }
    else
    {
      File target = new File(targetPath);
      Logger.debug("copyFileInner", target.getPath());
      copied = copyFile(file, target);
    }
    return copied;
  }
  
  // Copies the file or directory into the target directory, under a new name when the target is its own parent.
  public static boolean moveFileOrDir(String sourcePath, String targetDir)
  {
    boolean succeeded = false;
    File source = new File(sourcePath);
    if (source.exists())
    {
      if (source.isFile()) {
        // Unique naming applies only when targetDir equals the source's parent path, ignoring
        // case.
        succeeded = copyFileInner(source, targetDir, source.getParent().equalsIgnoreCase(targetDir));
      } else if (source.isDirectory()) {
        succeeded = copyInto(source, targetDir, source.getParent().equalsIgnoreCase(targetDir));
      }
    }
    return succeeded;
  }
}
