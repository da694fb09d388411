package uclv.camdbir.protdcal.gui.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.gui.StartWindow;
import uclv.camdbir.protdcal.gui.configuration.WeightIndicesGUI;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

/**
 * A project made in the main window's form, with weights chosen in the weights window, saved and
 * run from the project runner.
 */
class ProjectTaskGUITest {

    @TempDir
    Path dir;

    static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void select(Container root, String... values) {
        for (String value : values) {
            JList<?> list = find(root, JList.class, l -> {
                for (int i = 0; i < l.getModel().getSize(); i++) {
                    if (value.equals(l.getModel().getElementAt(i))) {
                        l.addSelectionInterval(i, i);
                        return true;
                    }
                }
                return false;
            });
            assertTrue(list != null, value);
        }
    }

    @Test
    void savedProjectRunsWithItsWeights() throws Exception {
        FileLogTool log = new FileLogTool(dir.resolve("log.txt").toFile());
        StartWindow window = new StartWindow(log);
        Field dataset = StartWindow.class.getDeclaredField("dataset");
        dataset.setAccessible(true);
        dataset.set(window, new File("src/test/resources/data/pdb").getAbsoluteFile());

        SwingUtilities.invokeAndWait(find(window, JCheckBox.class, b -> b.getText().equals("wSp"))::doClick);
        WeightIndicesGUI weights = (WeightIndicesGUI) Arrays.stream(Window.getWindows())
                .filter(w -> w instanceof WeightIndicesGUI && w.isVisible()).findFirst().get();
        select(weights, "HP", "Mw");
        for (String button : new String[]{"fromToButtonActionPerformed", "acceptButtonActionPerformed"}) {
            var method = WeightIndicesGUI.class.getDeclaredMethod(button, java.awt.event.ActionEvent.class);
            method.setAccessible(true);
            SwingUtilities.invokeAndWait(() -> {
                try {
                    method.invoke(weights, (Object) null);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            });
        }
        assertEquals(List.of("HP", "Mw"), window.getWeigths().get("wSp"));

        select(window, "PRT", "N1");
        find(window, JTextField.class, t -> t.getText().equals("run")).setText("formtest");
        SwingUtilities.invokeAndWait(find(window, AbstractButton.class, b -> "Save project".equals(b.getText()))::doClick);
        File project = new File(Environment.projectPath, "formtest.prj");
        try {
            ProjectTaskGUI runner = new ProjectTaskGUI(log, window, false, new IndicesParameters(), false);
            runner.setOut(dir.toFile());
            runner.setLista(new ArrayList<>(List.of(project)));
            runner.begin();
            runner.runner.join();
        } finally {
            Files.deleteIfExists(project.toPath());
        }
        List<String> aa = Files.readAllLines(dir.resolve("formtest_AA.txt"));
        assertEquals(10, aa.stream().filter(row -> row.startsWith("helix_A_")).count(), aa.toString());
        String[] prot = Files.readAllLines(dir.resolve("formtest_Prot.txt")).get(0).split("\t");
        assertEquals(3, prot.length, Arrays.toString(prot));
        assertTrue(prot[1].startsWith("wSp") && prot[2].startsWith("wSp"), Arrays.toString(prot));
    }
}
