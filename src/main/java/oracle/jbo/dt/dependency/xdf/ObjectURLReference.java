/*
 * URL reference to business component objects whose updates are ignored: the URL handling comes
 * from UrlReference, but a rename never edits the referencing text.
 */
package oracle.jbo.dt.dependency.xdf;

import java.net.URL;

import oracle.bali.xml.gui.jdev.dependency.url.UrlReference;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.CommandResult;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.ValueInfo;

import org.w3c.dom.Node;

public class ObjectURLReference extends UrlReference {
    public ObjectURLReference(final XmlContext context, final Node node, final int start, final int end,
                              final URL url) {
        super(context, node, start, end, url);
    }

    //The reference is not rewritten; the update is always reported as successful.
    @Override
    protected CommandResult updateReferenceImpl(DependencyContext dc, ValueInfo newvi) {
        return CommandResult.OK;
    }


}
