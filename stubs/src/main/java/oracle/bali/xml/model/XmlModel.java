// Stand-in for the host IDE (not the real host): the model of one XML file, with its read lock.
package oracle.bali.xml.model;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class XmlModel extends AbstractModel {
  private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

  public void acquireReadLock() {
    lock.readLock().lock();
  }

  public void releaseReadLock() {
    lock.readLock().unlock();
  }

  public boolean isReadOnly() {
    return false;
  }

  public XmlMetadataResolver getXmlMetadataResolver() {
    return null;
  }
}
