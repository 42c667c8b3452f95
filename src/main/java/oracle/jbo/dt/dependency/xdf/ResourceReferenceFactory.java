/*
 * Produces dependency references and index entries for attribute values that hold resource
 * identifiers. A value is either a resource-key EL expression, parsed by the EL helpers at the
 * bottom, or a plain identifier whose prefix is cut off by getResIdPrefix. For property-set
 * domains only object references are built. Otherwise the prefix is first tried as a view
 * variable, using the view's variable manager, and only when that yields nothing does the
 * inherited attribute reference logic run. getIndexEntries follows the same split and merges
 * entries from an ObjectReferenceFactory, the superclass and a name entry of its own.
 */
package oracle.jbo.dt.dependency.xdf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.indexing.IndexingFactory;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.Reference;
import oracle.ide.model.Project;
import oracle.jbo.dt.common.ResourceELResolver;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboDomain;
import oracle.jbo.dt.objects.JboObject;
import oracle.jbo.dt.objects.JboVariableHelper;
import oracle.jbo.dt.objects.JboVariableManager;
import oracle.jbo.dt.objects.JboView;

import org.w3c.dom.Node;

public class ResourceReferenceFactory extends
    AttributeReferenceFactory {

  /**
   * Handles the object-name part of a resource id, both in getReferences for property-set domains
   * and in getIndexEntries.
   */
  private ObjectReferenceFactory mObjectRefFactory = new ObjectReferenceFactory();

  public ResourceReferenceFactory() {
    super();
  }

  public Collection<Reference> getReferences(XmlContext context, Node node,
                                             String value) {

    // The node's own value decides whether the EL branch is taken, while the EL helper then parses
    // the value argument.
    String resId = node.getNodeValue();
    if (ResourceELResolver.isResKeyEL(resId)) {
      return getReferecneInResKeyEL(context, node, value);
    }

    // When no prefix end is found, getResIdPrefix returns null and the value produces no
    // references at all.
    resId = getResIdPrefix(node.getNodeValue());
    if (resId == null) {
      return Collections.emptyList();
    }

    JboBaseObject baseObject = Utils.getJboBaseObject(context.getModel());
    // Property-set domains only get an object reference for a dotted prefix; the attribute and
    // variable resolution below is skipped entirely for them.
    if ((baseObject instanceof JboDomain) &&
        ((JboDomain) baseObject).isPropertySet()) {
      Collection<Reference> references = new ArrayList<Reference>(1);

      String objectName = resId;
      // indexOf('.') > 0 needs a dot after the first character, so "Emp.Name" qualifies but "Name"
      // or ".Name" returns an empty collection.
      if (objectName.indexOf('.') > 0)
        references.addAll(mObjectRefFactory.getReferences(context, node,
                                                          objectName));
      // Only object references are resolved here; the resource name is not
      // resolved as an attribute name reference.

      return references;
    }

    // A null result means the prefix is not a view variable, which is the only case where the
    // superclass gets to resolve it; an empty collection would end the lookup instead.
    Collection<Reference> varResRefs =
      getVariableResourceReferences(context, node, baseObject, resId);
    if (varResRefs != null) {
      return varResRefs;
    }

    // The superclass receives the trimmed prefix, not the full node value.
    return super.getReferences(context, node, resId);
  }

  /**
   * Handles two shapes: a qualified id, where varStart > 0 and the text from varStart is the
   * variable name, and an unqualified id checked against the current object. The object reference
   * ends at varStart-1, one before the variable name, so the separator is in neither span. Returns
   * null when no variable matches.
   */
  private Collection<Reference> getVariableResourceReferences(XmlContext context,
                                                              Node node,
                                                              JboBaseObject baseObject,
                                                              String resId) {
    int varStart = Utils.getStartIndex(resId);
    if (varStart > 0) {
      String objectName = Utils.getParentName(resId);
      JboBaseObject jboObject = null;
      // Reuses the object of the current model when the prefix names it, and only otherwise
      // searches the project by full name.
      if (baseObject != null && objectName.equals(baseObject.getFullName()))
        jboObject = baseObject;
      else {
        Project project = Utils.getProject(context);
        jboObject =
            Utils.findBusinessComponentObject(JboObject.class, project,
                                              objectName);
      }

      // The object must be a view that declares a variable named by the text after varStart; any
      // other object falls through to the null result.
      if (jboObject instanceof JboView && isVariableResId((JboView)jboObject, resId.substring(varStart))) {
        Collection<Reference> references = new ArrayList<Reference>(2);
        int objStart = Utils.getStartIndex(objectName);
        references.add(new ObjectReference(context, node, objStart,
                                           varStart-1));
        references.add(new VariableReference(context, node, varStart,
                                          resId.length()));
        return references;
      }
    } else if (baseObject instanceof JboView && isVariableResId((JboView)baseObject, resId)) {
        Collection<Reference> references = new ArrayList<Reference>(1);
        references.add(new VariableReference(context, node, 0, resId.length()));
        return references;     
    }     
    return null;
  }

  /**
   * True only when the view has a variable manager and the lookup by name returns a helper; a
   * missing manager counts as no variable.
   */
  private boolean isVariableResId(JboView view, String varName) {
    if (view instanceof JboView) {
      JboVariableManager varMgr = view.getVariableManager();
      if (varMgr != null) {
        JboVariableHelper varHelper = varMgr.getJboVariable(varName, false);
        return (varHelper != null);
      }
    }
    return false;
  }

  /**
   * Index entries for a plain id are object entries plus superclass entries plus one name entry,
   * all computed on the trimmed prefix rather than the raw value.
   */
  public List<IndexingFactory.IndexEntry> getIndexEntries(QualifiedName elementQN,
                                                          QualifiedName attrQN,
                                                          String value) {
    if (ResourceELResolver.isResKeyEL(value)) {
      return getIndexEntriesFromResKeyEL(value);
    }

    String resId = getResIdPrefix(value);
    if (resId == null) {
      return Collections.emptyList();
    }
    List<IndexingFactory.IndexEntry> list =
      mObjectRefFactory.getIndexEntries(elementQN, attrQN, resId);
    // Appends to the list returned by the object factory, so that list must be mutable.
    list.addAll(super.getIndexEntries(elementQN, attrQN, resId));

    // The name entry is keyed by the short name but spans from the start index to the end of the
    // whole prefix.
    int start = Utils.getStartIndex(resId);
    String attrName = Utils.getShortName(resId);
    list.add(new IndexingFactory.IndexEntry("ADF_BC_NAME_REF",
                                            attrName, start, resId.length()));

    return list;
  }

  /**
   * Returns the text before the index reported by Utils.endIndexOfResIdPrefix, or null when that
   * index is -1.
   */
  private String getResIdPrefix(String resId) {
    int idx = Utils.endIndexOfResIdPrefix(resId);
    if (idx > -1)
      return resId.substring(0, idx);
    else
      return null;
  }

  /**
   * Builds an object reference after the last '.' and, when a "['" bracket follows it, either a
   * variable reference or an attribute reference for the bracketed name. For example, if the last
   * '.' is at index 10 and the short object name has 7 characters, the object reference spans 11
   * to 18.
   */
  private Collection<Reference> getReferecneInResKeyEL(XmlContext context,
                                                       Node node, String value) {
    Collection<Reference> references = new ArrayList<Reference>();

    String resBunName = Utils.getBundleNameFromEL(value);
    // Collections.EMPTY_LIST is immutable, so callers must not add to what this method returns on
    // these paths.
    if (resBunName == null)
      return Collections.EMPTY_LIST;

    String objName =
      Utils.getObjectShortNameFromResouceBundleName(resBunName);
    if (objName == null)
      return Collections.EMPTY_LIST;

    int startIndexofObj = value.lastIndexOf('.') + 1;
    references.add(new ObjectReference(context, node, startIndexofObj,
                                       startIndexofObj + objName.length()));

    // lastIndexOf returns -1 when "['" is absent, giving 1 here, so the >= 2 test below detects a
    // missing bracket.
    int startIndexofAttr = value.lastIndexOf("['") + 2;
    int endIndex = Utils.endIndexOfResIdPrefix(value);
    // The bracket must also come after the object name, and the prefix end must exist, before a
    // second reference is added.
    if (startIndexofAttr >= 2 && startIndexofAttr > startIndexofObj &&
            endIndex >= 0) {
      Project project = Utils.getProject(context);

      String objFullName = Utils.getObjectFullNameFromResouceBundleName(resBunName);
      JboObject object = Utils.findBusinessComponentObject(JboObject.class, project, objFullName);
      // A view variable takes precedence: when the bracketed name is one, the method returns with
      // only the object and variable references and no attribute reference.
      if (object instanceof JboView) {
        String varName = value.substring(startIndexofAttr, endIndex);
        if (isVariableResId((JboView)object, varName)) {
          references.add(new VariableReference(context, node, startIndexofAttr,
                                               endIndex));
          return references;
        }
      }
      
      // For anything other than a matching view variable, the bracketed name is treated as an
      // attribute of the object.
      references.add(new AttributeReference(context, node, startIndexofAttr,
                                          endIndex));
    }

    return references;
  }

  /**
   * Index counterpart of getReferecneInResKeyEL: the object entry is keyed by the full object name
   * but spans only the short name after the last '.'.
   */
  private List<IndexingFactory.IndexEntry> getIndexEntriesFromResKeyEL(String value) {
    List<IndexingFactory.IndexEntry> list =
      new ArrayList<IndexingFactory.IndexEntry>();

    String resBunName = Utils.getBundleNameFromEL(value);
    if (resBunName == null)
      return list;

    String objName =
      Utils.getObjectFullNameFromResouceBundleName(resBunName);
    if (objName == null)
      return list;

    String objShortName = Utils.getShortName(objName);
    int startIndex = value.lastIndexOf('.') + 1;
    list.add(new IndexingFactory.IndexEntry("ADF_BC_OBJECT_REF",
                                            objName, startIndex,
                                            startIndex + objShortName.length()));

    // Unlike the reference path, there is no check that the bracket follows the last dot, and the
    // bracketed text gets both an attribute entry and a name entry over the same span.
    startIndex = value.lastIndexOf("['") + 2;
    int endIndex = Utils.endIndexOfResIdPrefix(value);
    if (startIndex >= 2 && endIndex >= 0) {
      list.add(new IndexingFactory.IndexEntry("ADF_BC_ATTR_REF",
                                              value.substring(startIndex,
                                                              endIndex),
                                              startIndex, endIndex));

      list.add(new IndexingFactory.IndexEntry("ADF_BC_NAME_REF",
                                              value.substring(startIndex,
                                                              endIndex),
                                              startIndex, endIndex));
    }

    return list;
  }

}
