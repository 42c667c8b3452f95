/*
 * Lists the kinds of generated Java classes, each with an attribute name and a flag marking
 * row-level classes.
 */
package oracle.jbo.dt.dependency.java;

public enum JavaClassType {
    /**
     * Domain's attribute name is the empty string.
     */
    Domain(""),
    RowClass("RowClass", true),
    RowInterface("RowInterface", true),
    DefClass("DefClass"),
    CollClass("CollClass"),
    ComponentClass("ComponentClass"),
    ComponentInterface("ComponentInterface"),
    ClientProxy("ClientProxyName"),
    ClientRowProxy("ClientRowProxyName", true),
    /**
     * SdoInterface and SdoImpl share one attribute name, so the name alone does not tell them
     * apart.
     */
    SdoInterface("SdoName"),
    SdoImpl("SdoName"),
    MsgBundleClass("MsgBundleClass");
    
    private String attributeName;
    private boolean rowLevel;
    
    /**
     * rowLevel defaults to false.
     */
    private JavaClassType(String attributeName) {
        this(attributeName, false);
    }
    
    private JavaClassType(String attributeName, boolean rowLevel) {
        this.attributeName = attributeName;
        this.rowLevel = rowLevel;
    }

    public String getAttributeName() {
        return attributeName;
    }
    
    public boolean isRowLevel() {
        return rowLevel;
    }    
}
