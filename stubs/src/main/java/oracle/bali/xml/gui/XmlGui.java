// Stand-in for the host IDE (not the real host): a GUI (editor view) showing an XML model.
package oracle.bali.xml.gui;

public class XmlGui {
}
