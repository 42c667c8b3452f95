/*
 * Declares an entity usage name. A non-empty name yields three declarations over the whole value
 * (a MultiDeclaration, a UsageDeclaration and an IdDeclaration), so references of each kind can
 * bind to the same span; a null or empty name yields none.
 */
package oracle.jbo.dt.dependency.xdf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DeclarationFactory;
import oracle.bali.xml.model.dependency.id.IdDeclaration;

import org.w3c.dom.Node;

public class EntityUsageDeclarationFactory
  extends DeclarationFactory
{
  public Collection<Declaration> getDeclarations(XmlContext xmlContext, Node node, String name)
  {
    if ((name == null) || name.equals(""))
      return Collections.emptyList();
    else {
      ArrayList<Declaration> declarations = new ArrayList<Declaration>();
      // The span covers the entire value, e.g. "Emp" gives 0 to 3.
      int startIndex=0; int endIndex=name.length();
      declarations.add(new MultiDeclaration(xmlContext, node, startIndex, endIndex));
      declarations.add(new UsageDeclaration(xmlContext, node, startIndex, endIndex));
      declarations.add(new IdDeclaration(xmlContext, node, startIndex, endIndex));
      return declarations;
    }
  }
}
