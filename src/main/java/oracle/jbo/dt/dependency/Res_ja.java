package oracle.jbo.dt.dependency;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Japanese strings. The index layout must match Res exactly, since a shifted entry would show the
 * wrong message.
 */
public
final class Res_ja extends ArrayResourceBundle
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
   * Entry 19 is the last element of contents. Its {0} is the object's full name.
   */
  public static final int REFACTOR_SWITCH_STATEMENTS = 19;   
  
  /**
   * The resources that this accessor class provides
   */
  private static final Object[] contents = 
  {
    // LOCALIZE THIS
    "{0}の名前の変更",
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "{0}のタイプの変更",
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "{0}のユーザーの検索",
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "{0}を安全に削除",
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "移動 - {0}",
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "{0}の名前の変更中",
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "Javaクラス参照: {0}",
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "リファクタはこの参照に対してまだサポートされていません。",
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "{0}は参照されていません。",
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "\"{0}\"は有効な名前ではありません。", // {0} - invalid name
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "\"{0}\"という名前のオブジェクトはすでに存在します。", // {0} - object name
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "タイプ{0}が見つかりません。", // {0} - type name
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "ビジネス・ロジック・ユニットが見つかりました。\"{0}\"の名前を変更できません。", // {0} - object
    // END OF MATERIAL TO LOCALIZE

    // LOCALIZE THIS
    "使用方法の検索(&U)",
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "安全に削除",
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "タイプの変更(&C)...",
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "''{0}''の名前変更に失敗しました。",
    // END OF MATERIAL TO LOCALIZE
    
    // LOCALIZE THIS
    "\"{0}\"の名前変更に失敗しました。サービスの使用方法が見つかりました。", // {0} - object that has Service Usage references
    // END OF MATERIAL TO LOCALIZE

    // LOCALIZE THIS
    "{0}で参照を更新します。",
    // END OF MATERIAL TO LOCALIZE
    
    "{0}のJavaコードは列挙定数を使用するように更新されます。switch文で属性定数が使用される場合、コンパイル・エラーが発生する可能性があります。使用方法を検索してリファクタしますか。",
    
  };
}
