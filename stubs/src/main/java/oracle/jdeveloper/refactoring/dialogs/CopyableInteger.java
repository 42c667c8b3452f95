// Stand-in for the host IDE (not the real host): an int of saved dialog settings, read bit by bit.
package oracle.jdeveloper.refactoring.dialogs;

public class CopyableInteger {
  private int value;

  public CopyableInteger(int value) {
    this.value = value;
  }

  public boolean isBitSet(int bit) {
    return (value & (1 << bit)) != 0;
  }

  public void setBit(int bit, boolean set) {
    value = set ? value | (1 << bit) : value & ~(1 << bit);
  }
}
