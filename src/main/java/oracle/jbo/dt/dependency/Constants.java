/*
 * Gathers the shared literals of the dependency code: IDE command names, refactoring command ids,
 * punctuation, Java member names and prefixes, and element and attribute names of the XML
 * metadata. Classes implement the interface to use the names unqualified, as MenuManager does with
 * FIND_USAGES_CMD_ID and RENAME_CMD_ID. Interface fields are implicitly public, static and final,
 * so none of them can be reassigned.
 */
package oracle.jbo.dt.dependency;

/**
 *  Global set of constants to be used by the dependency classes
 */
public interface Constants {
  // ide actions
  public static final String UPDATE_LITERAL_CMD = "ADFbc_JAVA_UDATE";
  public static final String CHANGE_TYPE_CMD = "ADFbc_CHANGE_TYPE";
  public static final String CHANGE_ATTR_QUERIABLE_CMD = "ADFbc_CHANGE_ATTR_QUERIABLE";
  public static final String SAFE_DELETE_CMD = "ADFbc_SAFE_DELETE";
  public static final String UPDATE_ACCESSOR_TYPE = "ADFbc_ACCESSOR_TYPE";
  public static final String UPDATE_ACCESSOR_CMD = "ADFbc_ACCESSOR_TYPE";
  public static final String REFERENCE_ID = "ADFbc_Reference_Id";
  public static final String DC_PROJECT = "ADFbc_dc_project";
  // IDX ids
  public static final int SAFE_DELETE_CMD_ID = oracle.jdeveloper.refactoring.RefactoringManager.SAFE_DELETE_CMD_ID;
  public static final int FIND_USAGES_CMD_ID = oracle.jdeveloper.refactoring.RefactoringManager.FIND_USAGES_CMD_ID;
  public static final int RENAME_CMD_ID = oracle.jdeveloper.refactoring.RefactoringManager.RENAME_CMD_ID;
  public static final int MOVE_CMD_ID = oracle.jdeveloper.refactoring.RefactoringManager.MOVE_CMD_ID;
  //  chars
  public static final String QUOTE = "\"";
  public static final String COMMA = ",";
  public static final String L_PAREN = "(";
  public static final String R_PAREN = ")";
  public static final String COLON = ":";
  public static final char SEPARATOR = '.';
  public static final char UNDERSCORE = '_';  
  // meta attrs
  public static final String A_OPERANDTYPE = "OperandType"; // field meta
  public static final String OPERANDTYPE_ATTR = "ATTR";
  public static final String OPERANDTYPE_JBO = "JBO";
  public static final String OPERANDTYPE_VO = "VO";
  // java
  public static final String J_VOID = "void";
  /**
   * JavaBean accessor prefixes: joined with a capitalized property name Foo they give getFoo and
   * setFoo.
   */
  public static final String J_GETTER_PREFIX = "get";
  public static final String J_SETTER_PREFIX = "set";
  // java elems
  public static final String JM_FINDAPPMODULE = "findApplicationModule";
  public static final String JM_FINDVIEWOBJECT = "findViewObject";
  public static final String JM_FINDVIEWLINK = "findViewLink";
  public static final String JM_SETATTRINVOKEACCESSOR = "setAttrInvokeAccessor";
  public static final String JE_ATTRIBUTESENUM = "AttributesEnum";
  // xcfg
  public static final String E_SERVICEVIEWUSAGE = "ServiceViewUsage";
  public static final String E_APPMODULEUSAGE = "AppModuleUsage";
  public static final String E_VIEWLINKUSAGE = "ViewLinkUsage";
  public static final String E_VIEWCRITERIAUSAGE = "ViewCriteriaUsage";
  // abc
  public static final String E_DESIGN_TIME = "DesignTime";
  public static final String E_ATTR = "Attr";
  public static final String E_ATTR_ARRAY = "AttrArray";
  public static final String E_ITEM = "Item";
  public static final String E_LIST_BINDING = "ListBinding";
  /**
   * E_RETURN_TYPE holds "Return", not "ReturnType", so the constant's name and the element name
   * differ.
   */
  public static final String E_RETURN_TYPE = "Return";
  public static final String E_PARAMETER = "Parameter";
  public static final String E_ENTITY_USAGE = "EntityUsage";
  public static final String E_VARIABLE = "Variable";
  public static final String E_VIEW_OBJECT = "ViewObject";
  public static final String E_VIEW_ACCESSOR = "ViewAccessor";
  public static final String E_VIEWLINK_ACCESSOR = "ViewLinkAccessor";
  public static final String E_ACCESSOR_ATTRIBUTE = "AccessorAttribute";
  public static final String E_VIEW_KEY = "ViewKey";
  public static final String E_LOV_HINTS = "LOVUIHints";
  public static final String E_ONATTRIBUTES = "OnAttributes";
  public static final String E_DEPENDENCIES = "Dependencies";
  public static final String E_EVT_PUB = "EventPub";
  public static final String E_EVT_DEF ="EventDef";
  public static final String E_EVT_ITEM = "PayloadItem";
  // elem attrs
  public static final String A_VIEWUSAGENAME = "ViewUsageName";
  public static final String A_LISTVONAME = "ListVOName";
  public static final String A_VIEWOBJECTNAME = "ViewObjectName";  
  public static final String A_NAME = "Name";
  public static final String A_FULLNAME = "FullName";
  public static final String A_ONATTRIBUTE = "OnAttribute";
  public static final String A_TYPE = "Type";
  public static final String A_COL_CLASS="CollClass";
  public static final String A_DEF_CLASS="DefClass";
  public static final String A_ROW_CLASS="RowClass";
  public static final String A_COMPONENT_CLASS="ComponentClass";
  public static final String A_COMPONENT_INTERFACE = "ComponentInterface";
  public static final String A_ROW_INTERFACE="RowInterface";
  public static final String A_CLIENT_ROW_PROXY="ClientRowProxyName";
  public static final String A_CLIENT_PROXY="ClientProxyName";
  public static final String A_SOURCE_USAGE="SourceUsage";
  public static final String A_EXTENDS="Extends";
  public static final String A_MSGBUNDLECLASS="MsgBundleClass";

  public static final String A_SDO = "SdoName";
  public static final String A_VALUE = "Value";

  /**
   * These names begin with an underscore but are written as literals rather than built from
   * UNDERSCORE, so changing that char does not change them.
   */
  public static final String P_AM="_appModuleNames";
  public static final String P_CONFIG="_config";
  public static final String P_FK="_foreignKey";
  public static final String P_PS="_propSetNames";
  public static final String P_DN="_domainNames";

}
