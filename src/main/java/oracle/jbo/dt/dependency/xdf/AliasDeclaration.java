/*
 * Records part of a node's text value, picked out by start and end offsets, as an SQL alias
 * declaration stored under REF_KEY, and supports navigating to it. Matching by key uses the alias
 * text captured at construction, not the node's current value. gotoSelfImpl first lets the
 * superclass open the editor, and only inside a JDevXmlContext does it then select the alias text.
 * For that selection the active GUI is released, a non-mutating transaction task sets a range
 * selection on the attribute, and the GUI is acquired again afterwards.
 */
package oracle.jbo.dt.dependency.xdf;

import java.net.URL;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.dom.position.DomRange;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.CommandResult;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.task.NonDomMutationTransactionTask;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

/**
 * An object representing the alias of an SQL query.
 */
public final class AliasDeclaration
  extends ADFbcDeclaration
{
  public static final String REF_KEY     = "ADF_BC_ALIAS_REF";
  private String alias;
  
  public AliasDeclaration(XmlContext xmlContext, Node node, int startIndex, 
                          int endIndex)
  {
    super(xmlContext, node, startIndex, endIndex);
    key = REF_KEY;
    String t = node.getNodeValue();
    // startIndex is inclusive and endIndex exclusive, so offsets 4 and 5 on the value "EMP E" give
    // "E". Offsets outside the value make substring throw.
    alias = t.substring(startIndex, endIndex);
  }  
  
  /**
   * Returns the alias.
   */
  public String getAlias()
  {
    return alias;
  }  

  @Override
  protected String getKeyValue(XmlModel model, Node node)
  {        
    // Ignores both arguments and returns the alias captured in the constructor, so later edits to
    // the node do not change the key value.
    return alias;
  }

  @Override
  protected CommandResult gotoSelfImpl(DependencyContext context)
  {
    CommandResult openEditorResult = super.gotoSelfImpl(context);
    // Selection is tried only after the editor opened. The editor result is returned unchanged
    // whether or not the selection succeeds.
    if (CommandResult.OK.equals(openEditorResult))
    { 
      // JDeveloper only..
      XmlContext xmlContext = getXmlContext(context);   
      if (xmlContext instanceof JDevXmlContext)
        gotoSelfSelectNode((JDevXmlContext)xmlContext,context);   
    }
    return openEditorResult;
  }

  /**
   * Package-private so that AliasReference can compare the declaring file's URL with its own.
   */
  URL getURL(DependencyContext context)
  {
    return  getXmlContext(context).getURL();
  }

  private boolean gotoSelfSelectNode(JDevXmlContext xmlContext, DependencyContext context)
  {
    XmlGui activeGui = null;

    try
    {
      activeGui = xmlContext.getActiveGui();
      if (activeGui != null)
      {
        // The GUI is released before selecting, and the finally block acquires it again even when
        // the selection throws.
        xmlContext.releaseActiveGui(activeGui);
      }
      return selectDomRange(xmlContext, context);
    }
    catch (Throwable t)
    {
      // ignore all errors
    }
    finally
    {
      if (activeGui != null)
      {
        xmlContext.acquireActiveGui(activeGui);
      }
    }
    // Reached only when an error was swallowed, and reported as no selection.
    return false;
  }

  private boolean selectDomRange(JDevXmlContext xmlContext, DependencyContext context)
  {
    XmlModel model = xmlContext.getSourceModel();
    final Node node = getNode(context);
    final int start = getStartIndex();
    final int end = getEndIndex();

    // The boolean returned by running the task becomes the result of this method.
    return new NonDomMutationTransactionTask()
    {
      protected void performTask(AbstractModel model)
      {
        if (node == null || !(node instanceof Attr))
        {
          cancelTask();
        }

        Attr attr = (Attr) node;

        // Both positions reuse the declaration's offsets, so the selected range covers exactly the
        // alias text inside the attribute value.
        DomPosition startPos = DomPositionFactory.createAttributePosition(attr, start);

        DomPosition endPos = DomPositionFactory.createAttributePosition(attr, end);


        DomRange range = DomRange.create(startPos, endPos, model.getTreeTraversal());

        model.getSelection().setRangeSelection(range);
      }

    }.run(model);
  }

}
