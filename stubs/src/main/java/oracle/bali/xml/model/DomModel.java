// Stand-in for the host IDE (not the real host): a model's text (its DOM serialised) and its node offsets.
package oracle.bali.xml.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.jbo.dt.jdevx.JdvXmlNode;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class DomModel {
  // The look of the files: business-component files (root in the bc4j namespace) indent by 2
  // and give each attribute its own line, except in the elements COMPACT; other files indent by
  // 3 and keep the attributes on the element's line.
  private static final List<String> COMPACT = Arrays.asList("Attr", "AttrArray", "Item");

  private boolean businessComponent;

  private final XmlModel model;
  private String text;
  // Node -> {start, end} in the text; for an attribute, from its name to after its closing quote.
  private final Map<Node, int[]> spans = new IdentityHashMap<Node, int[]>();
  // Attribute -> the text offset of each character of its value, and of the value's end.
  private final Map<Node, int[]> valueOffsets = new IdentityHashMap<Node, int[]>();

  DomModel(XmlModel model) {
    this.model = model;
  }

  synchronized void invalidate() {
    text = null;
  }

  synchronized String getText() {
    if (text == null) {
      spans.clear();
      valueOffsets.clear();
      StringBuilder sb = new StringBuilder();
      writeDocument(model.getDocument(), sb);
      text = sb.toString();
    }
    return text;
  }

  /** The innermost element, text or comment whose text contains the offset; null outside all. */
  public Node getNodeAtOffset(int offset) {
    getText();
    Node node = null;
    for (Node n = model.getDocument().getFirstChild(); n != null; ) {
      int[] span = spans.get(n);
      if (span != null && span[0] <= offset && offset < span[1]) {
        node = n;
        n = n.getFirstChild();
      } else {
        n = n.getNextSibling();
      }
    }
    return node;
  }

  /** Fills offsets[0] and offsets[1] with the start and end text offsets of the node. */
  public void getTextOffsets(Node node, int[] offsets) {
    getText();
    int[] span = spans.get(node);
    offsets[0] = span != null ? span[0] : -1;
    offsets[1] = span != null ? span[1] : -1;
  }

  /** The text offset of the position; -1 when its node is not in the document. */
  public int getTextOffset(DomPosition position) {
    getText();
    Node target = position.getTargetNode();
    if (position.hasAttributeQName()) {
      Attr attr = DomUtils.getAttribute(position);
      int[] chars = valueOffsets.get(attr);
      if (chars == null) {
        return -1;
      }
      int i = Math.max(0, position.getOffset());
      return i < chars.length ? chars[i] : chars[chars.length - 1] + i - (chars.length - 1);
    }
    int[] span = spans.get(target);
    if (span == null) {
      return -1;
    }
    return target instanceof Element ? span[0] : span[0] + position.getOffset();
  }

  /** The position at the offset: inside an attribute value when the offset is in one. */
  public DomPosition getDomPosition(int offset, boolean inside) {
    Node node = getNodeAtOffset(offset);
    if (node == null) {
      return null;
    }
    NamedNodeMap attrs = node.getAttributes();
    for (int i = 0; attrs != null && i < attrs.getLength(); i++) {
      Attr attr = (Attr) attrs.item(i);
      int[] chars = valueOffsets.get(attr);
      if (chars != null && chars[0] <= offset && offset <= chars[chars.length - 1]) {
        int index = 0;
        while (index + 1 < chars.length && chars[index + 1] <= offset) {
          index++;
        }
        return new DomPosition(node, new QualifiedName(attr.getNamespaceURI(), DomUtils.getLocalName(attr)), index);
      }
    }
    int[] span = spans.get(node);
    return new DomPosition(node, null, node instanceof Element ? 0 : offset - span[0]);
  }

  // ---- serialisation

  private void writeDocument(Document doc, StringBuilder sb) {
    Element root = doc.getDocumentElement();
    businessComponent = root != null && JdvXmlNode.NAMESPACE.equals(root.getNamespaceURI());
    String version = doc.getXmlVersion() != null ? doc.getXmlVersion() : "1.0";
    sb.append(businessComponent ? "<?xml version=\"" + version + "\" encoding=\"UTF-8\" ?>\n"
                                : "<?xml version = '" + version + "' encoding = 'UTF-8'?>\n");
    for (Node n = doc.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof DocumentType) {
        writeDoctype((DocumentType) n, sb);
      } else if (!isBlank(n)) {
        write(n, 0, false, sb);
      }
      sb.append('\n');
    }
  }

  private static void writeDoctype(DocumentType type, StringBuilder sb) {
    sb.append("<!DOCTYPE ").append(type.getName());
    if (type.getPublicId() != null) {
      sb.append(" PUBLIC \"").append(type.getPublicId()).append("\" \"").append(type.getSystemId())
        .append('"');
    } else if (type.getSystemId() != null) {
      sb.append(" SYSTEM \"").append(type.getSystemId()).append('"');
    }
    if (type.getInternalSubset() != null) {
      sb.append(" [").append(type.getInternalSubset()).append(']');
    }
    sb.append('>');
  }

  private static boolean isBlank(Node n) {
    return n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().isEmpty();
  }

  // inline: inside mixed content, where nothing is indented.
  private void write(Node n, int level, boolean inline, StringBuilder sb) {
    int start = sb.length();
    switch (n.getNodeType()) {
      case Node.ELEMENT_NODE:
        writeElement((Element) n, level, inline, sb);
        break;
      case Node.TEXT_NODE:
        escape(n.getNodeValue(), false, sb);
        break;
      case Node.CDATA_SECTION_NODE:
        sb.append("<![CDATA[").append(n.getNodeValue()).append("]]>");
        break;
      case Node.COMMENT_NODE:
        sb.append("<!--").append(n.getNodeValue()).append("-->");
        break;
      case Node.PROCESSING_INSTRUCTION_NODE:
        sb.append("<?").append(n.getNodeName()).append(' ').append(n.getNodeValue()).append("?>");
        break;
      default:
        return;
    }
    spans.put(n, new int[] { start, sb.length() });
  }

  private void writeElement(Element e, int level, boolean inline, StringBuilder sb) {
    sb.append('<').append(e.getNodeName());
    boolean compact = inline || !businessComponent || COMPACT.contains(DomUtils.getLocalName(e));
    for (Attr attr : orderedAttributes(e)) {
      if (compact) {
        sb.append(' ');
      } else {
        newLine(level + 1, sb);
      }
      int start = sb.length();
      sb.append(attr.getNodeName()).append("=\"");
      String value = attr.getNodeValue();
      int[] chars = new int[value.length() + 1];
      for (int i = 0; i < value.length(); i++) {
        chars[i] = sb.length();
        escape(value.substring(i, i + 1), true, sb);
      }
      chars[value.length()] = sb.length();
      sb.append('"');
      valueOffsets.put(attr, chars);
      spans.put(attr, new int[] { start, sb.length() });
    }
    boolean mixed = inline;
    List<Node> children = new ArrayList<Node>();
    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
      short type = c.getNodeType();
      mixed |= type == Node.CDATA_SECTION_NODE || (type == Node.TEXT_NODE && !isBlank(c));
      children.add(c);
    }
    if (!mixed) {
      children.removeIf(DomModel::isBlank);
    }
    if (children.isEmpty()) {
      sb.append("/>");
      return;
    }
    sb.append('>');
    for (Node c : children) {
      if (!mixed) {
        newLine(level + 1, sb);
      }
      write(c, level + 1, mixed, sb);
    }
    if (!mixed) {
      newLine(level, sb);
    }
    sb.append("</").append(e.getNodeName()).append('>');
  }

  // In the order they were created (the file's order), then the others by name.
  private static List<Attr> orderedAttributes(Element e) {
    NamedNodeMap map = e.getAttributes();
    List<Attr> attrs = new ArrayList<Attr>();
    for (int i = 0; i < map.getLength(); i++) {
      attrs.add((Attr) map.item(i));
    }
    attrs.sort(Comparator.comparingInt(DomModel::creationNumber));
    return attrs;
  }

  private static int creationNumber(Attr attr) {
    Object n = attr.getUserData(XMLDocument.ATTRIBUTE_ORDER);
    return n instanceof Integer ? (Integer) n : Integer.MAX_VALUE;
  }

  private void newLine(int level, StringBuilder sb) {
    sb.append('\n');
    for (int i = 0; i < level; i++) {
      sb.append(businessComponent ? "  " : "   ");
    }
  }

  private static void escape(String s, boolean attribute, StringBuilder sb) {
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append(attribute ? ">" : "&gt;"); break;
        case '"': sb.append(attribute ? "&quot;" : "\""); break;
        case '\n': sb.append(attribute ? "&#10;" : "\n"); break;
        case '\r': sb.append("&#13;"); break;
        case '\t': sb.append(attribute ? "&#9;" : "\t"); break;
        default: sb.append(c);
      }
    }
  }
}
