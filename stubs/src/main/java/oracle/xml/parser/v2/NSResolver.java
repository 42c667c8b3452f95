// Stand-in for the host IDE (not the real host): maps XPath namespace prefixes to URIs.
package oracle.xml.parser.v2;

public interface NSResolver {
  String resolveNamespacePrefix(String prefix);
}
