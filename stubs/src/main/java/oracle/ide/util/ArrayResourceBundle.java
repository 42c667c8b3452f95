// Stand-in for the host IDE (not the real host): a resource bundle whose keys are array indexes.
package oracle.ide.util;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.stream.IntStream;

public abstract class ArrayResourceBundle extends ResourceBundle {
  protected abstract Object[] getContents();

  public String getStringImpl(int key) {
    return (String) getContents()[key];
  }

  public char getCharImpl(int key) {
    Object value = getContents()[key];
    return value instanceof Character ? (Character) value : ((String) value).charAt(0);
  }

  public Integer getIntegerImpl(int key) {
    Object value = getContents()[key];
    return value instanceof Integer ? (Integer) value : Integer.valueOf((String) value);
  }

  public String formatImpl(int key, Object... params) {
    return MessageFormat.format(getStringImpl(key), params);
  }

  @Override
  protected Object handleGetObject(String key) {
    try {
      int index = Integer.parseInt(key);
      Object[] contents = getContents();
      return index >= 0 && index < contents.length ? contents[index] : null;
    } catch (NumberFormatException e) {
      return null;
    }
  }

  @Override
  public Enumeration<String> getKeys() {
    return Collections.enumeration(
        IntStream.range(0, getContents().length).mapToObj(String::valueOf).toList());
  }
}
