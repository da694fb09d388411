/*
 * Opens each window from the start window's menus and checks which windows appeared, in menu
 * order.
 */
package uclv.camdbir.protdcal.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uclv.camdbir.protdcal.tool.logging.FileLogTool;

class StartWindowTest {

    @TempDir
    Path dir;

    @Test
    void menuOpensEveryWindow() throws Exception {
        StartWindow window = new StartWindow(new FileLogTool(dir.resolve("log.txt").toFile()));
        window.setVisible(true);
        List<String> opened = new ArrayList<>();
        // Menu 0 is skipped, and the items of every later menu are clicked.
        for (int m = 1; m < window.getJMenuBar().getMenuCount(); m++) {
            JMenu menu = window.getJMenuBar().getMenu(m);
            for (int i = 0; i < menu.getItemCount(); i++) {
                JMenuItem item = menu.getItem(i);
                // ProjectGUI is modal: it is closed from a later event.
                SwingUtilities.invokeLater(() -> Arrays.stream(Window.getWindows())
                        .filter(w -> w != window && w.isVisible()).forEach(w -> {
                            opened.add(w.getClass().getSimpleName());
                            w.dispose();
                        }));
                // A task queued before the click and one run after it each record and dispose
                // every visible window except the start window. Since a recorded window is gone at
                // once, each window is counted once, whichever task finds it.
                SwingUtilities.invokeAndWait(item::doClick);
                SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows())
                        .filter(w -> w != window && w.isVisible()).forEach(w -> {
                            opened.add(w.getClass().getSimpleName());
                            w.dispose();
                        }));
            }
        }
        window.dispose();
        // One window per item, in the order the items are clicked.
        assertEquals(List.of("ProjectGUI", "WeightIndicesGUI", "GraphicGUI", "RMSDGUI", "MatrixDistance"), opened);
    }
}
