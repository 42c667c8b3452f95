// Stand-in for the host IDE (not the real host): the result of work run in the background.
package oracle.ide.index.task;

public class BackgroundTask<T> {
  private final T result;

  public BackgroundTask(T result) {
    this.result = result;
  }

  public boolean isDone() {
    return true;
  }

  public void cancel() {
  }

  public T get() throws InterruptedException {
    return result;
  }
}
