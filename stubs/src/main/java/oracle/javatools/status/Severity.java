// Stand-in for the host IDE (not the real host): severity of a command result.
package oracle.javatools.status;

public enum Severity {
  OK,
  ERROR
}
