package oracle.jbo.dt.dependency;

import oracle.ide.util.ArrayResourceBundle;

/**
 * English strings. The entries must stay in the same order as the constants and as Res.contents,
 * because lookups are by index.
 */
public
final class Res_en extends ArrayResourceBundle
{
  /**
   * This method is used to obtain the actual array of resources.
   */
  protected Object[] getContents()
  {
    // Returns the array itself, not a copy.
    return contents;
  }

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
   * Like the other bundles, entry 19 is the last element and has no LOCALIZE markers around it.
   */
  public static final int REFACTOR_SWITCH_STATEMENTS = 19;   
  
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
    "Failed to rename ''{0}''.",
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
