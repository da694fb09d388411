/*
 * Drives the chart window as a user would: loads a per-residue output file, selects proteins and
 * an index, reads the chart's data set, and saves the chart as PNG and JPEG through its dialogs.
 * Helpers from Gui find components, click them and answer dialogs, and every window is closed
 * after each test.
 */
package uclv.camdbir.protdcal.gui.analyze.graphic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static uclv.camdbir.protdcal.gui.analyze.Gui.answer;
import static uclv.camdbir.protdcal.gui.analyze.Gui.button;
import static uclv.camdbir.protdcal.gui.analyze.Gui.choose;
import static uclv.camdbir.protdcal.gui.analyze.Gui.click;
import static uclv.camdbir.protdcal.gui.analyze.Gui.edt;
import static uclv.camdbir.protdcal.gui.analyze.Gui.find;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYDataset;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uclv.camdbir.protdcal.gui.StartWindow;
import uclv.camdbir.protdcal.gui.analyze.Gui;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

class GraphicGUITest {

    @TempDir
    Path dir;

    @AfterEach
    void close() throws Exception {
        Gui.closeAll();
    }

    /** The chart now shown: series i holds the points of the i-th selected protein. */
    private XYDataset shownChart() throws Exception {
        // Waits for a chart panel that holds a chart and returns the plot's data set.
        return find(ChartPanel.class, p -> p.getChart() != null).getChart().getXYPlot().getDataset();
    }

    private void save(String format, String name) throws Exception {
        // The save steps are: click, pick the format in an option dialog, choose the file, then
        // confirm the message dialog. Each step waits for its dialog.
        click(button("Save graph..."));
        answer(format);
        // The name is given without an extension, and the format's extension is added, as the
        // files read below show.
        choose(dir.resolve(name).toFile());
        assertEquals("The graphic has been saved!!!", answer(JOptionPane.OK_OPTION));
    }

    @Test
    void aaOutputListsItsProteinsAndItsChartsAreSaved() throws Exception {
        FileLogTool log = new FileLogTool(dir.resolve("log.txt").toFile());
        edt(() -> new GraphicGUI(new StartWindow(log), log));
        click(button("Load Data..."));
        choose(new File("src/test/resources/data/analysis/run_AA.txt"));

        // Rows are "<protein>_<chain>_<residue>_<number>": one entry a protein, even with '_' in
        // its name and two chains.
        JList<?> proteins = find(JList.class, l -> l.getModel().getSize() > 0);
        List<Object> names = new ArrayList<Object>();
        for (int i = 0; i < proteins.getModel().getSize(); i++) {
            names.add(proteins.getModel().getElementAt(i));
        }
        assertEquals(List.of("1abc", "my_prot"), names);

        // Line chart of the second index (Mw) for both proteins: x is the residue's position.
        JComboBox<?> indices = find(JComboBox.class, c -> "HP_NO".equals(c.getItemAt(0)));
        // Both are set in one event, so the chart is drawn for both proteins with the second
        // index.
        edt(() -> {
            proteins.setSelectedIndices(new int[] {0, 1});
            indices.setSelectedIndex(1);
        });
        XYDataset line = shownChart();
        assertEquals(2, line.getSeriesCount());
        // Series 0 is 1abc with three residues, and series 1 is my_prot with four residues over
        // both chains.
        assertEquals(3, line.getItemCount(0));
        assertEquals(4, line.getItemCount(1));
        assertEquals(146.19, line.getYValue(0, 1), 1e-9);
        assertEquals(117.15, line.getYValue(1, 3), 1e-9);
        save("PNG", "line");
        BufferedImage png = ImageIO.read(dir.resolve("line.png").toFile());
        // The PNG is 600 pixels wide, and the JPEG below is 400 pixels high.
        assertEquals(600, png.getWidth());

        // Histogram: one bar a residue of each protein, between its least and greatest value.
        JComboBox<?> type = find(JComboBox.class, c -> "Histogram Graphic".equals(c.getItemAt(1)));
        edt(() -> type.setSelectedIndex(1));
        XYDataset histogram = shownChart();
        assertEquals(2, histogram.getSeriesCount());
        double residues = 0;
        // Bar heights count residues, so the bars of series 1 (my_prot) sum to its four residues.
        for (int i = 0; i < histogram.getItemCount(1); i++) {
            residues += histogram.getYValue(1, i);
        }
        assertEquals(4, residues, 1e-9);
        save("JPEG", "histogram");
        assertEquals(400, ImageIO.read(dir.resolve("histogram.jpg").toFile()).getHeight());

        // After a save the chart still follows the selection and is saved again; no reader of
        // the file is left open.
        edt(() -> proteins.setSelectedIndex(1));
        // Selecting one protein redraws the chart with one series.
        assertEquals(1, shownChart().getSeriesCount());
        save("PNG", "again");
        int open = 0;
        // On Linux, /proc/self/fd lists the open descriptors of this process; those that resolve
        // to the data file are counted.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            open += fd.getCanonicalFile().equals(new File("src/test/resources/data/analysis/run_AA.txt").getCanonicalFile()) ? 1 : 0;
        }
        assertEquals(0, open);
    }
}
