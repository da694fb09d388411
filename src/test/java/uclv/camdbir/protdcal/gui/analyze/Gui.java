package uclv.camdbir.protdcal.gui.analyze;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Drives the analysis windows as a user does: finds the components of the shown windows by type
 * and text, clicks them, and answers the dialogs they open (the windows need a display: Xvfb in CI).
 */
public final class Gui {

    private Gui() {
    }

    public interface Action {
        void run() throws Exception;
    }

    /** Runs the action on the event thread and waits for it. */
    public static void edt(Action action) throws Exception {
        // An exception thrown on the event thread is kept here and rethrown on the caller's
        // thread, so the test fails with it.
        Exception[] failure = new Exception[1];
        EventQueue.invokeAndWait(() -> {
            try {
                action.run();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /** Clicks later on the event thread, since a click may open a modal dialog. */
    public static void click(AbstractButton button) {
        EventQueue.invokeLater(button::doClick);
    }

    /** The button or radio button with this text in a shown window. */
    public static AbstractButton button(String text) throws Exception {
        return find(AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** The first component of the type that passes the test in a shown window; waits up to 30 s. */
    public static <T extends Component> T find(Class<T> type, Predicate<T> test) throws Exception {
        // Windows open some time after a click, so this polls every 50 ms until 30 s have passed.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            Object[] found = new Object[1];
            // The component tree is read on the event thread.
            edt(() -> {
                for (Window w : Window.getWindows()) {
                    // Disposed windows stay in getWindows, so only showing ones are searched. The
                    // first match, in getWindows order, wins.
                    if (found[0] == null && w.isShowing()) {
                        found[0] = search(w, type, test);
                    }
                }
            });
            if (found[0] != null) {
                return type.cast(found[0]);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("No " + type.getSimpleName() + " is shown");
    }

    private static <T> T search(Container parent, Class<T> type, Predicate<T> test) {
        // Depth first: a component is tested before its children.
        for (Component c : parent.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = search((Container) c, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks the file in the file chooser now shown. */
    public static void choose(File file) throws Exception {
        JFileChooser chooser = find(JFileChooser.class, c -> true);
        edt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    /** Answers the message or option dialog now shown with the value; returns its message. */
    public static String answer(Object value) throws Exception {
        JOptionPane pane = find(JOptionPane.class, p -> true);
        // Setting the value closes a dialog built by JOptionPane, as a click on that option would.
        edt(() -> pane.setValue(value));
        return String.valueOf(pane.getMessage());
    }

    /** Closes every window the test left open. */
    public static void closeAll() throws Exception {
        edt(() -> {
            for (Window w : Window.getWindows()) {
                // Dispose rather than hide, so that find no longer sees the window.
                w.dispose();
            }
        });
    }
}
