/*
 * Turns a method name declared in a business component XML file into a reference to a Java method,
 * identified by the interface's class name, the method name and the parameter types. The method
 * element's parent decides which interface is used. A ServiceInterface parent uses ServerClassName
 * from the Remote element named ServiceInterface, a ClientRowInterface parent uses the root's
 * RowInterface attribute, and any other parent uses ComponentInterface. Parameter types are read
 * from the method's Parameter elements, and generic ones are rebuilt as "Type<A,B>". Root reads
 * run inside read-only tasks, and index entries record the raw method name as
 * "XDF_JAVA_METHOD_REF".
 */
package oracle.jbo.dt.dependency.xdf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.gui.jdev.dependency.java.JavaMethodReference;
import oracle.bali.xml.indexing.IndexingFactory;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.Reference;
import oracle.bali.xml.model.dependency.ReferenceFactory;
import oracle.javatools.util.ModelUtil;
import oracle.jbo.dt.dependency.Constants;
import oracle.jbo.dt.dependency.Util;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JavaMethodReferenceFactory 
  extends ReferenceFactory 
  implements Constants, IndexingFactory
{
  public Collection<Reference> getReferences(XmlContext xmlContext, Node current, String value)
  {
    Collection<Reference> result = new ArrayList<Reference>();

    int startIndex = 0; 
    int endIndex = value.length();
    String method = value;
    Element methodElement = ((Attr)current).getOwnerElement();
    // The cast assumes the method element's parent is an Element.
    Element interfaceElement = (Element)methodElement.getParentNode();
    String fqClassName = null;

    if(interfaceElement.getNodeName().equals("ServiceInterface")) {
      fqClassName = getServiceInterfaceName(xmlContext);
    } else if(interfaceElement.getNodeName().equals("ClientRowInterface")) {
      fqClassName = getInterfaceName(xmlContext, "RowInterface");
    } else {
      fqClassName = getInterfaceName(xmlContext, "ComponentInterface");
    }

    ArrayList<String> parameters = new ArrayList<String>();
    // getElementsByTagName searches all descendants in document order, so every Parameter anywhere
    // under the method element is collected.
    NodeList parameterElements = methodElement.getElementsByTagName("Parameter");
    for(int i=0; i<parameterElements.getLength(); i++) {
      Element parameterElement = (Element)parameterElements.item(i);
      addParameterType(parameters, parameterElement);
    }

    // The reference spans the whole value; fqClassName may be null or empty when no interface name
    // was found.
    JavaMethodReference methodReference = new JavaMethodReference(xmlContext, current, startIndex, endIndex, fqClassName, method, parameters);
    result.add(methodReference);
    return result;
  }

  private void addParameterType(ArrayList<String> parameters, Element parameterElement) {
    String type = parameterElement.getAttribute("Type");
    // parseBoolean returns true only for "true" in any letter case, so any other value treats the
    // parameter as non-generic.
    boolean isGeneric = Boolean.parseBoolean(parameterElement.getAttribute("IsGeneric"));
    if(isGeneric) {
      // Example: Type "java.util.Map" with Element types "String" and "Integer" becomes
      // "java.util.Map<String,Integer>"; with no Element children it becomes "java.util.Map<>".
      type+="<";
      boolean first=true;
      // This is also a descendant search, so Element tags nested at any depth are joined into the
      // same argument list.
      NodeList types = parameterElement.getElementsByTagName("Element");
      if(types!=null) {
        int length = types.getLength();
        for(int i=0;i<length;i++) {
          if(first)
            first=false;
          else
            type+=",";
          Element element = (Element)types.item(i);
          type+=element.getAttribute("Type");
        }
      }
      type+=">";
    }
    parameters.add(type);
  }

  public List<IndexEntry> getIndexEntries(QualifiedName elementName, QualifiedName attributeName, String value) 
  {
    List<IndexEntry> entries = new ArrayList<IndexEntry>();
    // The index key is the bare method name, not qualified by class or parameters.
    entries.add(new IndexEntry("XDF_JAVA_METHOD_REF", value, 0, value.length()));
    return entries;
  }

  private String getInterfaceName(XmlContext xmlContext, final String interfaceAttr) {
    return getInterfaceName(xmlContext, new ReadOnlyTask<String>() {
         protected String runImpl(XmlModel owningModel)
         {
           // interface names are attributes of the root element
           final Element rootElement = owningModel.getDocument().
             getDocumentElement();
           return rootElement.
             getAttribute(interfaceAttr);
         }
       });
  }

  private String getServiceInterfaceName(XmlContext xmlContext) {
    return getInterfaceName(xmlContext, new ReadOnlyTask<String>() {
         protected String runImpl(XmlModel owningModel)
         {
           final Element rootElement = owningModel.getDocument().
             getDocumentElement();

           // The first Remote element named ServiceInterface decides the class name; if there is
           // none, the result is null.
           NodeList nl = rootElement.getElementsByTagName("Remote");
           for(int i=0; i<nl.getLength(); i++) {
             Element el = (Element)nl.item(i);
             if(el.getAttribute("Name").equals("ServiceInterface"))
               return el.getAttribute("ServerClassName");
           }
           return null;
         }
       });
  }

  private String getInterfaceName(XmlContext xmlContext, ReadOnlyTask<String> readInterfaceNameTask)
  {
    final String interfaceName = readInterfaceNameTask.run(xmlContext);
    // A missing name is only logged at finest level and is still returned to the caller.
    if(!ModelUtil.hasLength(interfaceName)) {
      Util.logFinest("can not find interface name");
    }
    return interfaceName;
  }

}
