package oracle.jbo.dt.dependency;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Keys are positions in contents. Each constant must equal the index of its string, and Res_en and
 * Res_ja must keep the same order and count.
 */
public
final class Res extends ArrayResourceBundle
{
  /**
   * This method is used to obtain the singleton instance of this resource accessor.
   *
   */
  public static final ArrayResourceBundle getInstance()
  {
    // Loaded once by the base name of this class. Locale classes such as Res_ja follow the
    // ResourceBundle naming convention.
    return resources;
  }

  /**
   * This method is used to obtain the actual array of resources.
   *
   */
  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * This method is used to obtain a String for a particular key.
   *
   */
  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }

  /**
   * This method is used to obtain a char for a particular key.
   *
   */
  public static char getChar(int key)
  {
    return resources.getCharImpl(key);
  }


  /**
   * This method is used to obtain an Integer for a particular key.
   *
   */
  public static Integer getInteger(int key)
  {
    return resources.getIntegerImpl(key);
  }

  /**
   * Formats the resource at the given index with the given parameters.
   */
  public static String format(int index, Object[] params)
  {
    // Parameters fill {0}, {1}, ... in order. The single-parameter overloads below avoid building
    // an array.
    return resources.formatImpl(index, params);
  }

  public static String format(int index, Object param1)
  {
    return resources.formatImpl(index, param1);
  }

  public static String format(int index, Object param1, Object param2)
  {
    return resources.formatImpl(index, param1, param2);
  }

  public static String format(int index, Object param1, Object param2, Object param3)
  {
    return resources.formatImpl(index, param1, param2, param3);
  }

  /**
   * The singleton instance of this resource accessor.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle) BundleLoader.getBundle(Res.class.getName(), Res.class.getClassLoader());

  /**
   * The keys used to access the resources in contents. Each key is
   * followed by a comment with the value of its String.
   */
  public static final int RENAME                = 0; // "Rename {0}"
  public static final int CHANGE_TYPE           = 1; // "Change type for {0}"
  public static final int FIND_USAGES           = 2; // "Find usages for {0}"
  public static final int DELETE_SAFELY         = 3; // "Delete {0} safely"
  public static final int GOTO                  = 4; // "Go to {0}"
  public static final int RENAME_PROGRESS       = 5; // "Renaming {0}"
  public static final int DISPLAY_JAVA_REF      = 6; // "Java Class reference: {0}"
  public static final int REFACTORING_NOT_IMPL  = 7; // "refactoring is not yet supported for this reference."
  public static final int UNUSED_MESSAGE        = 8; // "{0} is not referenced."
  public static final int NAME_INVALID          = 9; // "\"{0}\" is not a valid name." -{0} - invalid name
  public static final int NAME_EXISTS           = 10; // "An object with the name \"{0}\" already exists." -{0} - object name
  public static final int TYPE_NOT_FOUND        = 11; // "Type {0} not found." - {0} - type name
  public static final int BUSLOGIC_UNIT         = 12; // "A business logic unit is found. Cannot rename \"{0}\"." - {0} - object
  public static final int MENU_FIND_USAGES      = 13; // "Find &Usages"
  public static final int MENU_DELETE_SAFELY    = 14; // "Delete Safely"
  public static final int MENU_CHANGE_TYPE      = 15; // "&Change Type..."
  public static final int EX_RENAME             = 16; // "Failed to rename '{0}'."
  public static final int EX_RENAME_SVC_USAGE   = 17; // "Failed to rename \"{0}\". A Service Usage was found."
  public static final int MOVE_REF              = 18; // "Update reference(s) in {0}."
  /**
   * Has no trailing comment. Its text is the last entry in contents, a yes/no question whose {0}
   * is the object's full name.
   */
  public static final int REFACTOR_SWITCH_STATEMENTS      = 19; 
   
  /**
   * The resources that this accessor class provides
   */
  private static final Object[] contents = 
  {
    // LOCALIZE THIS
    "Rename {0}",
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "Change type for {0}",
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "Find usages for {0}",
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "Delete {0} safely",
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "Go to {0}",
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "Renaming {0}",
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "Java Class reference: {0}",
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "refactoring is not yet supported for this reference.",
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "{0} is not referenced.",
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "\"{0}\" is not a valid name.", // {0} - invalid name
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "An object with the name \"{0}\" already exists.", // {0} - object name
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "Type {0} not found.", // {0} - type name
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "A business logic unit is found. Cannot rename \"{0}\".", // {0} - object
    // END OF MATERIAL TO LOCALIZE

    // LOCALIZE THIS
    "Find &Usages",
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "Delete Safely",
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "&Change Type...",
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "Failed to rename '{0}'.",
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "Failed to rename \"{0}\". A Service Usage was found.", // {0} - object that has Service Usage references
    // END OF MATERIAL TO LOCALIZE

    // LOCALIZE THIS
    "Update reference(s) in {0}.",
    // END OF MATERIAL TO LOCALIZE
    
    "The Java code for {0} is updated to use enum constants. If attribute constants are used in switch statements, then you may get compile errors. Find and refactor usages?",
  };
}
