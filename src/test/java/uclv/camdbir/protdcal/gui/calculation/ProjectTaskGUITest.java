/*
 * Builds a project in the main window's form, with w-index weights chosen in the weights window,
 * then saves it and runs it with the project runner, checking the files it writes. select and pick
 * are shared by both tests. select adds the given values to the selection of a shown list, and
 * pick does that, moves them with the weights window's own handler, called by reflection, and
 * accepts. The second test checks that each w-index keeps its own weights, and that Cancel leaves
 * no ticked w-index without weights.
 */
package uclv.camdbir.protdcal.gui.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.gui.StartWindow;
import uclv.camdbir.protdcal.gui.analyze.Gui;
import uclv.camdbir.protdcal.gui.configuration.WeightIndicesGUI;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

/**
 * A project made in the main window's form, with weights chosen in the weights window, saved and
 * run from the project runner.
 */
class ProjectTaskGUITest {

    @TempDir
    Path dir;

    /** Selects each value in the shown list that holds it. */
    static void select(String... values) throws Exception {
        for (String value : values) {
            // The predicate selects as a side effect: a list holding the value gets that index
            // added to its selection, keeping earlier ones, and a list without it is left
            // unchanged.
            Gui.find(JList.class, l -> {
                for (int i = 0; i < l.getModel().getSize(); i++) {
                    if (value.equals(l.getModel().getElementAt(i))) {
                        l.addSelectionInterval(i, i);
                        return true;
                    }
                }
                return false;
            });
        }
    }

    /** Moves the weights to the chosen list of the shown weights window and accepts them. */
    static void pick(String... weights) throws Exception {
        select(weights);
        WeightIndicesGUI window = (WeightIndicesGUI) Arrays.stream(Window.getWindows())
                .filter(w -> w instanceof WeightIndicesGUI && w.isVisible()).findFirst().get();
        var fromTo = WeightIndicesGUI.class.getDeclaredMethod("fromToButtonActionPerformed", java.awt.event.ActionEvent.class);
        fromTo.setAccessible(true);
        // The cast passes one null event instead of a null argument array, so the handler must not
        // read its event.
        Gui.edt(() -> fromTo.invoke(window, (Object) null));
        Gui.edt(Gui.button("Accept")::doClick);
    }

    @Test
    void savedProjectRunsWithItsWeights() throws Exception {
        FileLogTool log = new FileLogTool(dir.resolve("log.txt").toFile());
        StartWindow window = new StartWindow(log);
        Field dataset = StartWindow.class.getDeclaredField("dataset");
        dataset.setAccessible(true);
        // Points the window's private dataset field at the test PDB folder before it is shown.
        dataset.set(window, new File("src/test/resources/data/pdb").getAbsoluteFile());
        window.setVisible(true);

        // Clicking the box fires its action and opens the weights window that pick then uses.
        Gui.edt(Gui.find(JCheckBox.class, b -> b.getText().equals("wSp"))::doClick);
        pick("HP", "Mw");
        assertEquals(List.of("HP", "Mw"), window.getWeigths().get("wSp"));

        select("PRT", "N1");
        // The name replaces "run" and fixes the file names: formtest.prj, formtest_AA.txt and
        // formtest_Prot.txt.
        Gui.find(JTextField.class, t -> t.getText().equals("run")).setText("formtest");
        Gui.edt(Gui.button("Save project")::doClick);
        File project = new File(Environment.projectPath, "formtest.prj");
        // The project is saved under Environment.projectPath, outside the temporary folder, so
        // finally deletes it even when the run fails.
        try {
            ProjectTaskGUI runner = new ProjectTaskGUI(log, window, false, new IndicesParameters(), false);
            runner.setOut(dir.toFile());
            runner.setLista(new ArrayList<>(List.of(project)));
            runner.begin();
            // begin starts the runner thread; joining it makes the output files complete before
            // they are read.
            runner.runner.join();
            runner.dispose();
        } finally {
            Files.deleteIfExists(project.toPath());
        }
        window.dispose();
        List<String> aa = Files.readAllLines(dir.resolve("formtest_AA.txt"));
        assertEquals(10, aa.stream().filter(row -> row.startsWith("helix_A_")).count(), aa.toString());
        String[] prot = Files.readAllLines(dir.resolve("formtest_Prot.txt")).get(0).split("\t");
        // A name cell and one wSp column for each of the two chosen weights.
        assertEquals(3, prot.length, Arrays.toString(prot));
        assertTrue(prot[1].startsWith("wSp") && prot[2].startsWith("wSp"), Arrays.toString(prot));
    }

    @Test
    void eachWIndexKeepsItsOwnWeightsAndCancelUnticksTheBoxes() throws Exception {
        StartWindow window = new StartWindow(new FileLogTool(dir.resolve("log.txt").toFile()));
        window.setVisible(true);
        try {
            JCheckBox wSp = Gui.find(JCheckBox.class, b -> b.getText().equals("wSp"));
            JCheckBox wNc = Gui.find(JCheckBox.class, b -> b.getText().equals("wNc"));
            // setSelected fires no action event, so no weights window opens here; the button below
            // opens the one for all w-indices.
            Gui.edt(() -> wSp.setSelected(true));
            Gui.edt(Gui.button("Weights of all w-indices...")::doClick);
            pick("ISA", "Mw");
            // wNc's window starts from the weights given to all; HP is added to wNc alone
            Gui.edt(wNc::doClick);
            pick("HP");
            assertEquals(List.of("ISA", "Mw"), window.getWeigths().get("wSp"));
            assertEquals(List.of("ISA", "Mw", "HP"), window.getWeigths().get("wNc"));

            // Calculation > Weights of the w-indices..., then Cancel: no ticked w-index is left without weights,
            // and a plain index stays ticked
            JCheckBox hp = Gui.find(JCheckBox.class, b -> b.getText().equals("HP"));
            Gui.edt(() -> hp.setSelected(true));
            // Menu 1, item 1 is Calculation > Weights of the w-indices....
            Gui.edt(window.getJMenuBar().getMenu(1).getItem(1)::doClick);
            Gui.edt(Gui.button("Cancel")::doClick);
            assertFalse(wSp.isSelected() || wNc.isSelected());
            assertTrue(hp.isSelected());
        } finally {
            // Closes every window even if an assertion fails, since this test opens several.
            Gui.closeAll();
        }
    }
}
