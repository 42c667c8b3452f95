// Stand-in for the host IDE (not the real host): thrown when a model transaction cannot be committed.
package oracle.bali.xml.model;

public class XmlCommitException extends Exception {
}
