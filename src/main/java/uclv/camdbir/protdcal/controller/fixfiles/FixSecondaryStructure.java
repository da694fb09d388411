/*
 * Reads the DSSP secondary-structure assignment of a protein and turns it into PDB-style HELIX,
 * SHEET and TURN record lines. computeDsspFile runs DSSP (a Windows executable looked up in the
 * DSSP folder, or mkdssp elsewhere) so that it writes DSSP/out.dssp. readDsspStructure then scans
 * that file and, for each run of at least three residues marked H, E or T, appends the start and
 * end row prefixes to the helix, sheet or turn list. getSecodaryStructureLines parses those stored
 * pairs back into residue number, chain and residue code, and formats one record per run after a
 * line taken from the PDB file itself. The three lists are the state shared by these steps, and
 * reading only appends to them, so resetValues must run between proteins.
 */
package uclv.camdbir.protdcal.controller.fixfiles;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Scanner;

import uclv.camdbir.protdcal.tool.logging.FileLogTool;

public class FixSecondaryStructure {

    /**
     * Holds pairs of 17-character DSSP row prefixes: each even index is the first row of a helix
     * run and the next odd index is its last row; getSecodaryStructureLines relies on this
     * pairing.
     */
    private LinkedList<String> helix;
    /**
     * Same pairing as helix, for runs marked E.
     */
    private LinkedList<String> sheet;
    /**
     * Same pairing as helix, for runs marked T.
     */
    private LinkedList<String> turn;
    private FileLogTool log;
    private File dssp;

    /**
     * Returns the field itself, so a caller's changes to the list affect later formatting.
     */
    public LinkedList<String> getHelix() {
        return helix;
    }

    /**
     * Replaces the list, and readDsspStructure then appends to the new one; a list of odd size
     * makes the pairwise reading in getSecodaryStructureLines run past its end.
     */
    public void setHelix(LinkedList<String> helix) {
        this.helix = helix;
    }

    public LinkedList<String> getSheet() {
        return sheet;
    }

    public void setSheet(LinkedList<String> sheet) {
        this.sheet = sheet;
    }

    public LinkedList<String> getTurn() {
        return turn;
    }

    public void setTurn(LinkedList<String> turn) {
        this.turn = turn;
    }

    /**
     * Starts with three empty lists, so formatting before any DSSP read yields only the anchor
     * line.
     */
    public FixSecondaryStructure(FileLogTool log) {
        this.log = log;
        this.helix = new LinkedList<String>();
        this.sheet = new LinkedList<String>();
        this.turn = new LinkedList<String>();
    }

    /**
     * Make a system call compute the dssp file (DSSP/out.dssp) with the Windows executable in the
     * DSSP folder, or on other systems with mkdssp (Debian's package dssp) from the PATH.
     *
     * @param pdb
     */
    public void computeDsspFile(File pdb) {
        // Only the presence of "Windows" in the OS name selects the Windows executable; every
        // other system gets mkdssp.
        String os = System.getProperty("os.name");
        try {
            Runtime r = Runtime.getRuntime();
            // Stays empty if the Windows executable is not found in the DSSP folder.
            String dssp = "";
            // The folder is made if missing, and an earlier out.dssp is removed, so a failed run
            // leaves no file to read instead of the last protein's.
            new File("DSSP").mkdirs();
            new File("DSSP", "out.dssp").delete();
            // Looks up the Windows binary in the DSSP folder under the working directory.
            for (File ex : new File("DSSP").listFiles()) {
                if (ex.getName().equals("dssp-2.0.4-win32.exe")) {
                    dssp = ex.getAbsolutePath();
                    break;
                }
            }
            String name = pdb.getAbsolutePath();
            Process p;
            // arguments are passed separately so paths with spaces stay intact
            if (os.indexOf("Windows") >= 0) {
                // The working directory is DSSP, so the relative output name out.dssp lands in
                // DSSP/out.dssp, the path readDsspStructure opens.
                p = r.exec(new String[]{dssp, "-i", name, "-o", "out.dssp"}, null, new File("DSSP"));
            } else {
                // mkdssp takes input and output as positional arguments; the format flag asks for
                // the classic DSSP layout, whose fixed columns readDsspStructure depends on.
                p = r.exec(new String[]{"mkdssp", "--output-format", "dssp", name, "out.dssp"}, null, new File("DSSP"));
            }
            // waitFor blocks until DSSP exits, so out.dssp is complete before it is read; an
            // interruption leaves through the outer catch.
            boolean waiting = true;
            while (waiting) {
                try {
                    p.waitFor();
                    waiting = false;
                } catch (IllegalThreadStateException e) {
                }
            }
        } catch (Exception ex) {
            // Failures are printed, not rethrown; because the old out.dssp was deleted, the caller
            // notices them only when readDsspStructure cannot open the file.
            ex.printStackTrace();
        }
    }

    /**
     * Reset the secondary structure values when one pdb file is processed.
     */
    public void resetValues() {
        // Needed between proteins because readDsspStructure appends to the lists instead of
        // replacing them.
        this.helix.clear();
        this.sheet.clear();
        this.turn.clear();
    }

    /**
     * Read the file saved in the DSSP output (out.dssp).
     *
     * @throws FileNotFoundException
     * @throws IOException
     */
    public void readDsspStructure() throws FileNotFoundException, IOException {
        // The path is fixed and relative to the working directory, matching where computeDsspFile
        // writes.
        BufferedReader br = new BufferedReader(new FileReader(new File("DSSP" + File.separator + "out.dssp")));
        String line = "";
        String temp = "";
        // Skips the DSSP header up to the residue table heading, the line whose first five columns
        // hold only "#"; if no such line exists, readLine returns null and substring throws.
        do {
            line = br.readLine();
        } while ((!line.substring(0, 5).trim().equals("#")));

        // Length of the current run of one structure letter, reset after each run.
        int cont = 0;
        line = br.readLine();
        while (br != null && line != null) {
            // Indices 15 and 16 take in the structure letter in column 17, so a blank pair means
            // the residue has no assignment.
            temp = line.substring(15, 17);
            if (temp.trim().equals("")) {
                line = br.readLine();
                continue;
            }

            // Only E, T and H runs are collected; any other letter falls to the default case and
            // its row is skipped.
            char id = temp.trim().charAt(0);
            switch (id) {
                case 'E':
                    // rowInfo keeps the first row of the run and temp the last. The loop stops on
                    // the first row that is not E, which stays in line unconsumed so the outer
                    // loop examines it next. For example, rows 10 to 14 marked E give cont 5 and
                    // store the prefixes of rows 10 and 14.
                    String rowInfo = line.substring(0, 17);
                    // The null test ends a run that reaches the end of the file.
                    while (line != null && line.substring(15, 17).contains("E")) {
                        cont++;
                        temp = line;
                        line = br.readLine();
                    }
                    // Runs shorter than three rows are dropped, so a one- or two-row run produces
                    // no record.
                    if (cont >= 3) {
                        this.sheet.add(rowInfo);
                        this.sheet.add(temp.substring(0, 17));
                    }

                    cont = 0;
                    break;
                // Same run collection as for E, filling turn.
                case 'T':
                    rowInfo = line.substring(0, 17);
                    while (line != null && line.substring(15, 17).contains("T")) {
                        cont++;
                        temp = line;
                        line = br.readLine();
                    }
                    if (cont >= 3) {
                        this.turn.add(rowInfo);
                        this.turn.add(temp.substring(0, 17));
                    }
                    cont = 0;
                    break;
                // Same run collection as for E, filling helix.
                case 'H':
                    rowInfo = line.substring(0, 17);
                    while (line != null && line.substring(15, 17).contains("H")) {
                        cont++;
                        temp = line;
                        line = br.readLine();
                    }
                    if (cont >= 3) {
                        this.helix.add(rowInfo);
                        this.helix.add(temp.substring(0, 17));
                    }
                    cont = 0;
                    break;
                default:
                    line = br.readLine();
            }
        }
        br.close();
    }

    /**
     * Tells whether the line starts with none of the break record names.
     *
     * @param line
     * @return true or false
     */
    private boolean isNotBreakLine(String line) {
        String[] breakLines = {"ATOM", "HELIX", "SHEET", "TURN", "SSBOND", "LINK", "CISPEP", "SITE", "CRYST", "ORIGX",
            "SCALE", "MTRIX", "MODEL"};
        for (String item : breakLines) {
            if (line.startsWith(item)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scans the header and returns three entries. They are the last header-type record (or, if
     * there is none, the last line before the HELIX/SHEET/TURN and coordinate records, null only
     * when the file starts with those), the last HELIX/SHEET/TURN record, and the first coordinate
     * or later record, where the scan stops; the last two can be null.
     */
    private LinkedList<String> findSpecialLines(File pdb) throws IOException {

        LinkedList<String> lineList = new LinkedList<String>();
        BufferedReader br = new BufferedReader(new FileReader(pdb));
        String begin = null;
        String middle = null;
        String end = null;
        String last = null;
        while (br.ready()) {
            String line = br.readLine();
            // begin keeps the last of these header-type records met before the scan stops.
            if (line.startsWith("REMARK") || line.startsWith("DBREF") || line.startsWith("SEQADV")
                    || line.startsWith("SEQRES") || line.startsWith("MODRES") || line.startsWith("HET")
                    || line.startsWith("HETNAM") || line.startsWith("HETSYN") || line.startsWith("FORMUL")) {
                begin = line;
            }
            // middle keeps the last existing secondary-structure record; once one is seen, last
            // stops moving.
            if (line.startsWith("HELIX") || line.startsWith("SHEET") || line.startsWith("TURN")) {
                middle = line;
            }
            if (line.startsWith("SSBOND") || line.startsWith("LINK") || line.startsWith("CISPEP")
                    || line.startsWith("SITE") || line.startsWith("CRYST") || line.startsWith("ORIGX")
                    || line.startsWith("MTRIX") || line.startsWith("MODEL") || line.startsWith("ATOM")) {
                // The first coordinate-section or later record ends the scan and is kept as end;
                // no record after it is examined.
                end = line;
                break;
            }
            // last follows every line until a HELIX, SHEET or TURN record appears, giving the
            // fallback for files without header-type records.
            if (middle == null) {
                last = line;
            }
        }

        // For example, a file holding only HEADER, SEQRES, HELIX and ATOM lines gives SEQRES,
        // HELIX, ATOM.
        lineList.add(begin != null ? begin : last);
        lineList.add(middle);
        lineList.add(end);
        return lineList;
    }

    /**
     * get a list of string lines with all secondary structure formated lines
     * for a pdb file
     *
     * @param pdb
     * @return
     * @throws FileNotFoundException
     * @throws IOException
     */
    public LinkedList<String> getSecodaryStructureLines(File pdb) throws FileNotFoundException, IOException {
        // Only the first entry is used: it becomes the first output line, the one after which
        // the others go.
        LinkedList<String> breakLines = findSpecialLines(pdb);
        // Output order is the anchor line, then all helix records, then all sheet records, then
        // all turn records.
        LinkedList<String> sslines = new LinkedList<String>();
        sslines.add(breakLines.get(0));

        // Record names are padded to six characters so the fields after them start at column 7;
        // TURN needs two trailing spaces.
        String helixLine = "HELIX ";
        String sheetLine = "SHEET ";
        String turnLine = "TURN  ";
        int contResidues = 0;
        // Serial numbers start at 1 for each record type and also form the identifiers H1, BET1
        // and T1.
        int helixCount = 1;
        int sheetCount = 1;
        int turnCount = 1;
        String c1 = "";
        String c2 = "";
        String tmp = "";
        int fr = 0;
        int to = 0;
        Scanner first;
        Scanner finish;
        if (this.helix.size() > 0) {
            // Steps by two because each run is a start prefix followed by an end prefix.
            for (int i = 0; i < helix.size(); i += 2) {
                // A prefix splits into DSSP sequential number, residue number, chain, one-letter
                // residue and structure letter, e.g. "1", "2", "A", "M", "H"; the last token is
                // never read.
                first = new Scanner(helix.get(i));                //Numero de la linea
                finish = new Scanner(helix.get(1 + i));                //Numero de lina
                // Discards the DSSP sequential number; the PDB residue number comes next.
                first.nextInt();
                finish.nextInt();
                // Plain case: the residue number is a token of its own and the chain is the next
                // token.
                try {
                    tmp = first.next();
                    fr = Integer.parseInt(tmp);
                    c1 = first.next();
                } catch (Exception e) {
                    for (int j = 0; j < tmp.length(); j++) {
                        if (!Character.isDigit(tmp.charAt(j))) {
                            fr = Integer.parseInt(tmp.substring(0, j));
                            c1 = String.valueOf(tmp.charAt(tmp.length() - 1));
                            break;
                        }
                    }
                }
                // One-letter residue code, expanded to three letters by getResidueCode for the
                // record.
                String code1 = first.next();//residuo

                // The end row of the run is parsed the same way into to and c2.
                try {
                    tmp = finish.next();
                    to = Integer.parseInt(tmp);
                    c2 = finish.next();
                } catch (Exception e) {
                    for (int j = 0; j < tmp.length(); j++) {
                        if (!Character.isDigit(tmp.charAt(j))) {
                            to = Integer.parseInt(tmp.substring(0, j));
                            c2 = String.valueOf(tmp.charAt(tmp.length() - 1));
                            break;
                        }
                    }
                }
                String code2 = finish.next();
                // The start and end of the run become one HELIX line.
                sslines.add(structureToLineHELIX(helixLine, helixCount, "H" + helixCount, fr, c1,
                        getResidueCode(code1), code1, to, c2, getResidueCode(code2), code2));
                contResidues++;
                helixCount++;
            }
        }
        if (this.sheet.size() > 0) {
            for (int i = 0; i < sheet.size(); i += 2) {
                first = new Scanner(sheet.get(i));                //Numero de linea
                finish = new Scanner(sheet.get(1 + i));                //Numero de lina
                first.nextInt();
                finish.nextInt();
                try {
                    tmp = first.next();
                    fr = Integer.parseInt(tmp);
                    c1 = first.next();
                } catch (Exception e) {
                    for (int j = 0; j < tmp.length(); j++) {
                        if (!Character.isDigit(tmp.charAt(j))) {
                            fr = Integer.parseInt(tmp.substring(0, j));
                            c1 = String.valueOf(tmp.charAt(tmp.length() - 1));
                            break;
                        }
                    }
                }
                String code1 = first.next();                //W Residuo
                try {
                    tmp = finish.next();
                    to = Integer.parseInt(tmp);
                    c2 = finish.next();
                } catch (Exception e) {
                    for (int j = 0; j < tmp.length(); j++) {
                        if (!Character.isDigit(tmp.charAt(j))) {
                            to = Integer.parseInt(tmp.substring(0, j));
                            c2 = String.valueOf(tmp.charAt(tmp.length() - 1));
                            break;
                        }
                    }
                }
                String code2 = finish.next();                //W Residuo
                // numberStrands is the total count of sheet runs, the same on every SHEET line:
                // six stored prefixes give 3.
                sslines.add(structureToLineSHEET(sheetLine, sheetCount, "BET" + sheetCount, this.sheet.size() / 2, fr, c1,
                        getResidueCode(code1), code1, to, c2, getResidueCode(code2), code2));
                contResidues++;
                sheetCount++;
            }
        }

        if (this.turn.size() > 0) {
            for (int i = 0; i < turn.size(); i += 2) {
                first = new Scanner(turn.get(i));                //Numero de linea
                finish = new Scanner(turn.get(i + 1));                //Numero de lina
                first.nextInt();
                finish.nextInt();
                try {
                    tmp = first.next();
                    fr = Integer.parseInt(tmp);
                    c1 = first.next();
                } catch (Exception e) {
                    for (int j = 0; j < tmp.length(); j++) {
                        if (!Character.isDigit(tmp.charAt(j))) {
                            fr = Integer.parseInt(tmp.substring(0, j));
                            c1 = String.valueOf(tmp.charAt(tmp.length() - 1));
                            break;
                        }
                    }
                }
                String code1 = first.next();                //W Residuo
                try {
                    tmp = finish.next();
                    to = Integer.parseInt(tmp);
                    c2 = finish.next();
                } catch (Exception e) {
                    for (int j = 0; j < tmp.length(); j++) {
                        if (!Character.isDigit(tmp.charAt(j))) {
                            to = Integer.parseInt(tmp.substring(0, j));
                            c2 = String.valueOf(tmp.charAt(tmp.length() - 1));
                            break;
                        }
                    }
                }
                String code2 = finish.next();                //W Residuo
                // Each turn run becomes one TURN line, parsed as for helices.
                sslines.add(structureToLineTURN(turnLine, turnCount, "T" + turnCount, fr, c1, getResidueCode(code1), code1, to, c2,
                        getResidueCode(code2), code2));
                contResidues++;
                turnCount++;
            }
        }
        return sslines;
    }

    /**
     * Transform a helix structure line
     *
     * @param header
     * @param structureNumber
     * @param structureId
     * @param from
     * @param chId1
     * @param amin1
     * @param aminCode1
     * @param to
     * @param chId2
     * @param amin2
     * @param aminCode2
     * @return all in a formatted line
     */
    public String structureToLineHELIX(String header, int structureNumber, String structureId, int from, String chId1, String amin1, String aminCode1, int to, String chId2, String amin2, String aminCode2) {
        // Builds the line field by field: serial in columns 7-10, identifier 11-14, start residue
        // 16-18, chain 20, number 22-25, end residue 28-30, chain 32, number 34-37. For serial 1
        // from MET A 2 to LEU A 10 it gives "HELIX    1  H1 MET A    2  LEU A   10 ".
        String line = header;
        String empty = "    ";
        line += fillText(String.valueOf(structureNumber), empty);
        line += fillText(structureId, empty);
        line += " " + amin1;
        line += " " + chId1;
        line += " " + fillText(String.valueOf(from), empty);
        line += " "; // insertion code
        line += " " + amin2;
        line += " " + chId2;
        line += " " + fillText(String.valueOf(to), empty);
        // The end insertion code column, also left blank.
        line += " ";
        return line;
    }

    /**
     * Transform a sheet structure line
     *
     * @param header
     * @param structureNumber
     * @param structureId
     * @param numberStrands
     * @param from
     * @param chId1
     * @param amin1
     * @param aminCode1
     * @param to
     * @param chId2
     * @param amin2
     * @param aminCode2
     * @return all in a formatted line
     */
    public String structureToLineSHEET(String header, int structureNumber, String structureId, int numberStrands, int from, String chId1, String amin1, String aminCode1, int to, String chId2, String amin2, String aminCode2) {
        // Columns: strand number 7-10, sheet identifier 11-14, strand count 15-16, start residue
        // 18-20, chain 22, number 23-26, end residue 29-31, chain 33, number 34-37.
        String line = header;
        String empty = "    ";
        line += fillText(String.valueOf(structureNumber), empty);
        line += fillText(structureId, empty);
        // Only two columns, so a count above 99 keeps just its last two digits.
        line += fillText(String.valueOf(numberStrands), "  ");
        line += " " + amin1;
        line += " " + chId1;
        // Three digits plus the leading space fill four columns; numbers above 999 keep only their
        // last three digits, so 1024 becomes 024.
        line += " " + fillText(String.valueOf(from), "   ");
        line += " "; // insertion code
        line += " " + amin2;
        line += " " + chId2;
        line += " " + fillText(String.valueOf(to), "   ");
        line += " ";
        return line;
    }

    /**
     * Transform a turn structure line
     *
     * @param header
     * @param structureNumber
     * @param structureId
     * @param from
     * @param chId1
     * @param amin1
     * @param aminCode1
     * @param to
     * @param chId2
     * @param amin2
     * @param aminCode2
     * @return all in a formatted line
     */
    public String structureToLineTURN(String header, int structureNumber, String structureId, int from, String chId1, String amin1, String aminCode1, int to, String chId2, String amin2, String aminCode2) {
        // Columns: serial 7-10, identifier 11-14, start residue 16-18, chain 20, number 21-24, end
        // residue 27-29, chain 31, number 32-35.
        String line = header;
        String empty = "    ";
        line += fillText(String.valueOf(structureNumber), empty);
        line += fillText(structureId, empty);
        line += " " + amin1;
        line += " " + chId1;
        line += " " + fillText(String.valueOf(from), "   ");
        line += " "; // insertion code
        line += " " + amin2;
        line += " " + chId2;
        line += " " + fillText(String.valueOf(to), "   ");
        line += " ";
        return line;
    }

    /**
     * Right-aligns text in a field as wide as blankText: fillText("7", "    ") gives "   7", and
     * longer text keeps only its rightmost characters, so fillText("12345", "    ") gives "2345".
     */
    private String fillText(String text, String blankText) {
        blankText = blankText.concat(text);
        return blankText.substring(text.length());
    }

    /**
     * Get three letters complete residue code by the single letter code
     *
     * @param resCode
     * @return
     */
    private String getResidueCode(String resCode) {
        // Any letter not listed below, including lowercase letters, yields "XXX".
        String resName = "XXX";
        // Only the first character is examined, so the token must not be empty.
        switch (resCode.charAt(0)) {
            case 'A':
                resName = "ALA";
                break;

            case 'C':
                resName = "CYS";
                break;

            case 'D':
                resName = "ASP";
                break;

            case 'E':
                resName = "GLU";
                break;

            case 'F':
                resName = "PHE";
                break;

            case 'G':
                resName = "GLY";
                break;

            case 'H':
                resName = "HIS";
                break;

            case 'I':
                resName = "ILE";
                break;

            case 'K':
                resName = "LYS";
                break;

            case 'L':
                resName = "LEU";
                break;

            case 'M':
                resName = "MET";
                break;

            case 'N':
                resName = "ASN";
                break;

            case 'P':
                resName = "PRO";
                break;

            case 'Q':
                resName = "GLN";
                break;

            case 'R':
                resName = "ARG";
                break;

            case 'S':
                resName = "SER";
                break;

            case 'T':
                resName = "THR";
                break;

            case 'V':
                resName = "VAL";
                break;

            case 'W':
                resName = "TRP";
                break;

            case 'Y':
                resName = "TYR";
                break;

            default:
                break;
        }
        return resName;
    }

    private String getResidueOneLetterCode(String residueName) {
        String key = null;
        if (residueName.equals("ALA")) {
            key = "A";
        }
        if (residueName.equals("ARG")) {
            key = "R";
        }
        if (residueName.equals("ASN")) {
            key = "N";
        }
        if (residueName.equals("ASP")) {
            key = "D";
        }
        if (residueName.equals("CYS")) {
            key = "C";
        }
        if (residueName.equals("GLN")) {
            key = "Q";
        }
        if (residueName.equals("GLU")) {
            key = "E";
        }
        if (residueName.equals("GLY")) {
            key = "G";
        }
        if (residueName.equals("HIS")) {
            key = "H";
        }
        if (residueName.equals("ILE")) {
            key = "I";
        }
        if (residueName.equals("LEU")) {
            key = "L";
        }
        if (residueName.equals("LYS")) {
            key = "K";
        }
        if (residueName.equals("MET")) {
            key = "M";
        }
        if (residueName.equals("PHE")) {
            key = "F";
        }
        if (residueName.equals("PRO")) {
            key = "P";
        }
        if (residueName.equals("SER")) {
            key = "S";
        }
        if (residueName.equals("THR")) {
            key = "T";
        }
        if (residueName.equals("TRP")) {
            key = "W";
        }
        if (residueName.equals("TYR")) {
            key = "Y";
        }
        if (residueName.equals("VAL")) {
            key = "V";
        }
        return key;
    }
}
