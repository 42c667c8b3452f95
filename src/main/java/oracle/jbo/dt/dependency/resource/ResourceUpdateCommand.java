/*
 * Replaces one literal occurrence in a text buffer with a new value as an IDE command, and keeps
 * the resulting edit so it can be reverted. doit() calls updateText with the entry's recorded
 * length. updateText may widen the range backwards when the qualified parent part of the old and
 * new values differs, then removes and inserts between beginEdit and endEdit. undo() reverts the
 * edit that doit() stored.
 */
package oracle.jbo.dt.dependency.resource;

import javax.swing.undo.UndoableEdit;

import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.javatools.buffer.TextBuffer;
import oracle.jbo.dt.dependency.xdf.Utils;
import oracle.jdeveloper.refactoring.model.UsageEntry;

public class ResourceUpdateCommand extends Command
  {
  private static final String     ID     = "ADFbc_Resource_UPDATE";
  private static final String TITLE = "fixing literals...";
  private UsageEntry entry = null;
  private String     originalText = null;
  private String     newText = null;
  private UndoableEdit edit = null;
  private String _oldValue = null;



  public ResourceUpdateCommand(UsageEntry usageEntry, String originalText, String newText, String oldValue)
  {
    super(Ide.findOrCreateCmdID(ID), 0, TITLE);
      this.entry = usageEntry;
      this.originalText = originalText;
      this.newText = newText;
      this._oldValue = oldValue;
  }

  public int doit() throws Exception
  {
      edit = updateText(newText, entry.getLength());
      return 0;
    }

  public int undo() throws Exception
  {
      try
      {
          edit.undo();
      }
      catch(Exception e)
      {
          // A failed undo is reported as status 1 rather than rethrown; this includes the case
          // where doit() has not yet stored an edit.
          return 1;
      }
      return 0;
    }

  /**
   * Updates the java source file
   * @param toText
   * @param length
   * @return An UndoableEdit useful for performing undo operations.
   * @throws Exception
   */
  private UndoableEdit updateText(String toText, int length) throws Exception
  {
      TextBuffer tb = entry.getTextBuffer();
      int offset = entry.getOffset();
    // when the parent part of the qualified name changes, the replaced range
    // is widened to include it.
    if( _oldValue.lastIndexOf('.') > -1 &&
        toText.lastIndexOf('.') > -1 )
    {
      String parentName = Utils.getParentName(_oldValue);
      String newParentName = Utils.getParentName(toText);
      if( !parentName.equals(newParentName) ) {
          int delta = Utils.getStartIndex(_oldValue);
          // The start moves back by delta and the length grows by the same amount, so the range
          // still ends where it did; for example, offset 100, length 5 and delta 10 give offset 90
          // and length 15.
          offset = offset - delta;
          length = length + delta;
      }
    }


    // The edit returned by endEdit covers both the removal and the insertion, and undo() reverts
    // that edit.
    tb.beginEdit();
    tb.remove(offset, length);
    tb.insert(offset, toText.toCharArray());
    return tb.endEdit();
      }
    }
