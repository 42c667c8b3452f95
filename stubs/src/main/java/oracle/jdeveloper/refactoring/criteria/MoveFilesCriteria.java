// Stand-in for the host IDE (not the real host): criteria of a file move (old URL to new URL).
package oracle.jdeveloper.refactoring.criteria;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.jdeveloper.refactoring.model.SearchCriteria;

public class MoveFilesCriteria extends SearchCriteria {
  private final List<URL> oldUrls = new ArrayList<URL>();
  private final List<URL> newUrls = new ArrayList<URL>();

  public MoveFilesCriteria(String shortTitle, String longTitle) {
    super(shortTitle, longTitle);
  }

  public void moveUrl(URL oldUrl, URL newUrl) {
    oldUrls.add(oldUrl);
    newUrls.add(newUrl);
  }

  public URL[] getOldUrls() {
    return oldUrls.toArray(new URL[0]);
  }

  public URL[] getNewUrls() {
    return newUrls.toArray(new URL[0]);
  }
}
