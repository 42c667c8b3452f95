/*
 * Declaration of a business component package name, registered under "ADF_BC_PKG", with references
 * to it indexed under "ADF_BC_PKG_REF".
 */
package oracle.jbo.dt.dependency.xdf;

import java.beans.PropertyVetoException;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.FindUsagesCallback;
import oracle.ide.Ide;
import oracle.ide.model.Project;

import org.w3c.dom.Node;

public class PackageDeclaration extends NameDeclaration {

    public static final String NAME_DECLS = "ADF_BC_PKG";
    //key used for storing references to packages
    public static final String REF_KEY = "ADF_BC_PKG_REF";

    public PackageDeclaration(final XmlContext xc, final Node n, final int s, final int e) {
        // The passed end offset is ignored; the declaration ends at the last dot of the node
        // value, e.g. 5 for "model.emp", and at -1 when the value has no dot.
        super(xc, n, s, n.getNodeValue().lastIndexOf('.'));
        key = REF_KEY;
        decl = NAME_DECLS;
    }

    protected Project getProject(final DependencyContext dc) {
        XmlContext xc = getXmlContext(dc);
        // Outside an IDE-backed context the active project is used instead.
        return xc instanceof JDevXmlContext ? ((JDevXmlContext) xc).getProject() : Ide.getActiveProject();
    }

    /**
     * Adds no usages beyond those found by the base search.
     */
    @Override
    protected void findAdditionalUsages(DependencyContext dc, FindUsagesCallback callback) {
    }

    public String getApplicationName(DependencyContext dc) {
        Node n = getNode(dc);
        return n.getNodeValue();
    }

    /**
     * Vetoes no value, so any new package name is accepted.
     */
    @Override
    public void validate(DependencyContext dc, String newValue)
            throws PropertyVetoException {
    }


}
