/*
 * Checks the console's convert command, run through StartWindow.main, in three modes: pdb2fasta
 * gathers a folder of PDB files into one multi-FASTA file, multi2fasta splits such a file into one
 * FASTA file a record, and fasta2multi joins a folder of them back. Each test works in its own
 * temporary folder.
 */
package uclv.camdbir.protdcal.controller.conversion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uclv.camdbir.protdcal.gui.StartWindow;

class DatasetHandlerTest {

    @TempDir
    Path dir;

    /**
     * Arguments go in the order the console reads them: the mode, then the input path, then the
     * output path.
     */
    private void convert(String how, Path in, Path out) throws Exception {
        StartWindow.main(new String[]{"convert", how, in.toString(), out.toString()});
    }

    @Test
    void pdbToFastaToOneFileEachAndBackToMultiFasta() throws Exception {
        Path all = dir.resolve("all.fasta");
        // a.pdb: AKL on chain A; b.pdb: GS on chain H then SG on chain L, one record in the
        // file's chain order; a second run replaces
        convert("pdb2fasta", Path.of("src/test/resources/data/conversion/pdb"), all);
        convert("pdb2fasta", Path.of("src/test/resources/data/conversion/pdb"), all);
        assertEquals(List.of(">a", "AKL", ">b", "GSSG"), Files.readAllLines(all));

        Path single = dir.resolve("single");
        convert("multi2fasta", all, single);
        assertEquals(List.of(">a", "AKL"), Files.readAllLines(single.resolve("a.fasta")));
        assertEquals(List.of(">b", "GSSG"), Files.readAllLines(single.resolve("b.fasta")));

        // Joining the split files must give back all.fasta line for line, so record a comes before
        // record b.
        Path again = dir.resolve("again.fasta");
        convert("fasta2multi", single, again);
        assertEquals(Files.readAllLines(all), Files.readAllLines(again));
    }

    @Test
    void multiFastaRecordsJoinTheirSequenceLines() throws Exception {
        Path multi = dir.resolve("multi.fasta");
        Files.write(multi, List.of(">P1", "MKV", "LLA", ">P2", "GGG"));
        // The output folder is the temporary folder itself; each record's file is named after its
        // header.
        convert("multi2fasta", multi, dir);
        assertEquals(List.of(">P1", "MKVLLA"), Files.readAllLines(dir.resolve("P1.fasta")));
        assertEquals(List.of(">P2", "GGG"), Files.readAllLines(dir.resolve("P2.fasta")));
    }

    @Test
    void aFastaFileThatCannotBeWrittenIsLogged() throws Exception {
        // The folder "missing" does not exist, so the FASTA file cannot be written; errors.log
        // lives in the working directory and can hold earlier runs, so the check is a contains.
        convert("pdb2fasta", Path.of("src/test/resources/data/conversion/pdb"), dir.resolve("missing/all.fasta"));
        assertTrue(Files.readString(Path.of("errors.log")).contains("ERROR converting the pdb file a.pdb"));
    }
}
