// Stand-in for the host IDE (not the real host): file operations on file: URLs.
package oracle.ide.net;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

public final class URLFileSystem {
  private URLFileSystem() {
  }

  private static File toFile(URL url) {
    try {
      return url == null ? null : new File(url.toURI());
    } catch (URISyntaxException | IllegalArgumentException e) {
      return null;
    }
  }

  public static boolean exists(URL url) {
    File file = toFile(url);
    return file != null && file.exists();
  }

  public static String getFileName(URL url) {
    File file = toFile(url);
    return file == null ? null : file.getName();
  }

  public static URL getParent(URL url) {
    File file = toFile(url);
    File parent = file == null ? null : file.getParentFile();
    try {
      String folder = parent == null ? null : parent.toURI().toString();
      return folder == null ? null : new URL(folder.endsWith("/") ? folder : folder + "/");
    } catch (MalformedURLException e) {
      return null;
    }
  }

  /** True when the file exists and is not writable (by its permissions, which bind its owner and root alike). */
  public static boolean isReadOnly(URL url) {
    File file = toFile(url);
    if (file == null || !file.exists()) {
      return false;
    }
    try {
      return !Files.getPosixFilePermissions(file.toPath()).contains(PosixFilePermission.OWNER_WRITE);
    } catch (UnsupportedOperationException | IOException e) {
      return !file.canWrite();
    }
  }

  public static boolean setReadOnly(URL url, boolean readOnly) {
    File file = toFile(url);
    return file != null && file.setWritable(!readOnly);
  }

  public static boolean canDelete(URL url) {
    File file = toFile(url);
    return file != null && file.exists() && file.getParentFile() != null
        && file.getParentFile().canWrite();
  }

  /** Renames (moves) the file; false when the source is missing, the target exists or the move fails. */
  public static boolean renameTo(URL from, URL to) {
    File source = toFile(from);
    File target = toFile(to);
    if (source == null || target == null || !source.exists() || target.exists()) {
      return false;
    }
    target.getParentFile().mkdirs();
    return source.renameTo(target);
  }

  public static boolean delete(URL url) {
    File file = toFile(url);
    return file != null && file.delete();
  }
}
