/*
 * Decides whether an alias reference points at a given AliasDeclaration. The alias texts must be
 * equal, and the declaration must sit either in this reference's own file or in the model found by
 * findDeclarationModel. That lookup starts at the reference's own model and climbs parent contexts
 * with Utils.findParentContext. It stops at the first model whose root SelectList attribute, read
 * inside a read-only task, contains the alias.
 */
package oracle.jbo.dt.dependency.xdf;

import java.net.URL;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.task.ReadOnlyTask;

import org.w3c.dom.Node;

/**
 * An object representing an alias reference.
 * XXX: Improve performance. This implementation read the model of the given alias
 * into memory.
 */
public final class AliasReference
  extends ADFbcReference
{
  public AliasReference(XmlContext xmlContext, Node node, int startIndex,
                        int endIndex)
  {
    super(xmlContext, node, startIndex, endIndex);
  }

  public boolean isReferenceFor(DependencyContext context,Declaration declaration)
  {
    if (declaration instanceof AliasDeclaration)
    {
      AliasDeclaration aliasDecl = (AliasDeclaration) declaration;
      String refAlias = getValue(context);
      String declAlias = aliasDecl.getAlias();
      // getValue must not return null here. The location check runs only when the texts match.
      return  refAlias.equals(declAlias)
                && (sameModel(context,aliasDecl)
                    || parentModel(context,aliasDecl));
    }
    return  false;
  }

  private boolean sameModel(DependencyContext context,AliasDeclaration aliasDecl)
    {
        URL thizURL = getFileURL();
    URL thatURL = aliasDecl.getURL(context);
    // A reference with no file URL never matches through this path.
    return  thizURL != null && thizURL.equals(thatURL);
  }

  private boolean parentModel(DependencyContext context,AliasDeclaration aliasDecl)
  {
    URL thatURL = aliasDecl.getURL(context);
    XmlModel declarationModel = findDeclarationModel(context);
    // The declaration's URL is compared with the URL of the ancestor model found by climbing,
    // which may also be this reference's own model.
    return  declarationModel != null
            && declarationModel.getContext().getURL().equals(thatURL);
  }

  @Override
  protected XmlModel findDeclarationModel(DependencyContext context)
  {
    XmlContext xmlContext = getXmlContext(context); 
    XmlModel xmlModel = xmlContext.getModel();
    String alias = getValue(context);
  
    // The loop ends with null when no model in the parent chain qualifies.
    while ( xmlModel != null && !isDeclarationModel(xmlModel,alias) ) 
    {
      XmlContext parentContext = Utils.findParentContext(xmlModel.getContext());
      xmlModel = (parentContext != null) ? parentContext.getModel() : null;
    }
    return xmlModel;
  }

  private boolean isDeclarationModel(XmlModel xmlModel,final String alias)
  {
    String selectList = new ReadOnlyTask<String>()
    {
      protected String runImpl(AbstractModel model)
      {
        return model.getDocument().getDocumentElement().getAttribute("SelectList");
      }
    }.run(xmlModel);

    // contains is a plain substring test, so the alias "E" also matches a select list containing
    // "ENAME".
    return selectList != null && selectList.contains(alias);
  }
  
 }
