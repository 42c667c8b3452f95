/*
 * Replaces one span of Java source text as an undoable IDE command. doit reads the span at the
 * usage entry's offset and length, checks that it still equals the expected original text, then
 * swaps in the new text and keeps the resulting edit. undo reverses that stored edit, so doit must
 * have succeeded first; otherwise undo catches the failure and returns 1.
 */
package oracle.jbo.dt.dependency.java;

import javax.swing.undo.UndoableEdit;

import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.javatools.buffer.TextBuffer;
import oracle.jdeveloper.refactoring.model.UsageEntry;

public final class LiteralUpdateCommand extends Command {
    private static final String ID = "ADFbc_JAVA_UDATE";
    private static final String TITLE = "fixing literals...";
    private UsageEntry entry;
    private String originalText;
    private String newText;
    private UndoableEdit edit;
    
    public LiteralUpdateCommand(final UsageEntry usageEntry, final String originalText, final String newText) {
        
        super(Ide.findOrCreateCmdID(ID), 0, TITLE);
        
        this.entry = usageEntry;
        this.originalText = originalText;
        this.newText = newText;
    }
        
     public int doit() throws Exception { 
       this.edit = updateText(this.originalText, this.newText, this.entry.getLength());
       return 0;
    }
     
     public int undo() throws Exception {       
       try {
           this.edit.undo();
       } catch (Exception e) {
           return 1;
       }
       return 0;
    }
    
    private UndoableEdit updateText(final String fromText, final String toText, final int length) throws Exception {
        final TextBuffer tb = this.entry.getTextBuffer();
        final int offset = this.entry.getOffset();
        final String controlText = tb.getString(offset, length);
        // Stops before editing if the buffer no longer holds the expected text, so a stale offset
        // never overwrites unrelated code.
        if (!controlText.equals(fromText)) {
            throw new Exception("text mismatch");
        }
        // beginEdit and endEdit bracket the remove and insert, and endEdit's return value is the
        // edit that undo later reverses.
        tb.beginEdit();
        tb.remove(offset, length);
        tb.insert(offset, toText.toCharArray());
        return tb.endEdit();
    }
 
}
