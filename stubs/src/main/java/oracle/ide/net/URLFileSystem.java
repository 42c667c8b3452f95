// Stand-in for the host IDE (not the real host): file operations on file: URLs.
package oracle.ide.net;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.attribute.PosixFilePermission;

public final class URLFileSystem {
  private URLFileSystem() {
  }

  /** The file of a file: URL; null for other URLs. */
  public static File toFile(URL url) {
    try {
      return url == null ? null : new File(url.toURI());
    } catch (URISyntaxException | IllegalArgumentException e) {
      return null;
    }
  }

  /** The file: URL of a file. */
  public static URL toURL(File file) {
    try {
      return file.getAbsoluteFile().toURI().toURL();
    } catch (MalformedURLException e) {
      throw new IllegalArgumentException(file.toString(), e);
    }
  }

  /** The file's text, read as UTF-8; null when it cannot be read. */
  public static String readText(URL url) {
    File file = toFile(url);
    try {
      return file != null ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    } catch (IOException | InvalidPathException e) {
      return null;
    }
  }

  /** Writes the text to the file as UTF-8. */
  public static void writeText(URL url, String text) throws IOException {
    File file = toFile(url);
    if (file == null) {
      throw new IOException("not a file: " + url);
    }
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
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
