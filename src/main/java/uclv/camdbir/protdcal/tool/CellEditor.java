package uclv.camdbir.protdcal.tool;

import java.awt.Component;

import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text field document that takes digits only; any other input is refused with the look and feel's
 * error feedback on the owner window.
 */
public class CellEditor extends PlainDocument {

    private final Component owner;

    public CellEditor(Component owner) {
        this.owner = owner;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        // A null string passes through. "\\d*" also matches the empty string. A paste such as
        // "12a" is refused whole, not just its letter.
        if (str != null && !str.matches("\\d*")) {
            UIManager.getLookAndFeel().provideErrorFeedback(owner);
            return;
        }
        super.insertString(offs, str, a);
    }
}
