// Stand-in for the host IDE (not the real host): base of the Java parse tree symbols, each over a JavaParser node.
package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.ArrayList;
import java.util.List;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.comments.Comment;

import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;

/**
 * A symbol stands for a JavaParser node (or, for the parts JavaParser has no node of, such as an
 * argument list, for the nodes listed in parts). Children are made on first use and dropped when
 * an edit changes them. Offsets and text come from the file's text; edits change the JavaParser
 * tree, which JtJot2.commitFileChanges writes back.
 */
public abstract class Sym implements SourceElement {
  Node node;
  List<? extends Node> parts;
  Sym parent;
  FileSym file;
  private List<Sym> children;
  /** A required child node that removeSelf could not take out; addSelf puts its replacement there. */
  private Node hole;

  void attach(Node node, List<? extends Node> parts, Sym parent, FileSym file) {
    this.node = node;
    this.parts = parts;
    this.parent = parent;
    this.file = file;
  }

  /** The JavaParser node the symbol stands for. */
  protected final Node node() {
    return node;
  }

  /** The nodes a symbol with no node of its own stands for; null for the others. */
  protected final List<? extends Node> parts() {
    return parts;
  }

  /** The symbols of the child nodes (comments left out); subclasses give their own layout. */
  protected List<Sym> makeChildren() {
    List<Sym> list = new ArrayList<Sym>();
    for (Node child : parts != null ? parts : node.getChildNodes()) {
      if (!(child instanceof Comment)) {
        list.add(sym(child));
      }
    }
    return list;
  }

  /** The symbol of a child node. */
  protected final Sym sym(Node child) {
    return FileSym.create(child, this, file);
  }

  /** A symbol of the given kind over this node that stands for the parts. */
  protected final <T extends Sym> T part(T sym, List<? extends Node> parts) {
    sym.attach(node, parts, this, file);
    return sym;
  }

  /** Drops the children, to be made again from the changed tree. */
  void changed() {
    children = null;
    if (file != null) {
      file.modified = true;
    }
  }

  public Sym getParentSym() {
    return parent;
  }

  @Override
  public List<? extends Sym> getChildren() {
    if (children == null) {
      children = node == null ? new ArrayList<Sym>() : makeChildren();
    }
    return children;
  }

  @Override
  public SourceElement getParent() {
    return parent;
  }

  @Override
  public SourceElement[] getContainedElements() {
    return getChildren().toArray(new SourceElement[0]);
  }

  @Override
  public SourceElement getSiblingBefore() {
    if (parent == null) {
      return null;
    }
    List<? extends Sym> siblings = parent.getChildren();
    int i = siblings.indexOf(this);
    return i > 0 ? siblings.get(i - 1) : null;
  }

  @Override
  public SourceFile getOwningSourceFile() {
    return file;
  }

  /** The nearest enclosing field, method or class. */
  @Override
  public JavaElement getOwner() {
    for (Sym s = parent; s != null; s = s.parent) {
      if (s instanceof FieldSym || s instanceof MethodSym || s instanceof ClassSym) {
        return (JavaElement) s;
      }
    }
    return null;
  }

  /** The symbol's source text; for a node made by an edit, JavaParser's printing of it. */
  @Override
  public String getText() {
    int start = getStartOffset();
    int end = getEndOffset();
    if (file == null || start < 0 || end < start) {
      return node.toString();
    }
    return file.getText().substring(start, end);
  }

  @Override
  public int getStartOffset() {
    if (parts != null) {
      return parts.isEmpty() ? FileSym.end(file, node) : FileSym.begin(file, parts.get(0));
    }
    return FileSym.begin(file, node);
  }

  @Override
  public int getEndOffset() {
    if (parts != null) {
      return parts.isEmpty() ? FileSym.end(file, node) : FileSym.end(file, parts.get(parts.size() - 1));
    }
    return FileSym.end(file, node);
  }

  /** Takes the node out of the tree; a node the tree cannot lose waits for addSelf's replacement. */
  public void removeSelf() {
    Node target = parts != null && parts.size() == 1 ? parts.get(0) : node;
    if (!target.remove() && parent != null) {
      parent.hole = target;
    }
    if (parent != null) {
      parent.changed();
    }
  }

  /** Puts the node where removeSelf left a hole in the parent, or else at the end of the parent. */
  @Override
  public void addSelf(SourceElement parentElement) {
    Sym p = (Sym) parentElement;
    if (p.hole != null) {
      p.hole.replace(node);
      p.hole = null;
    } else {
      p.add(node);
    }
    parent = p;
    file = p.file;
    p.changed();
  }

  /** Adds a node at the end of this symbol's content. */
  void add(Node child) {
    throw new UnsupportedOperationException("cannot add to " + getClass().getSimpleName());
  }

  @Override
  public void replaceSelf(SourceElement replacement) {
    Sym r = (Sym) replacement;
    node.replace(r.node);
    r.parent = parent;
    r.file = file;
    if (parent != null) {
      parent.changed();
    }
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "[" + getText() + "]";
  }
}
