package uclv.camdbir.protdcal.tool;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Scanner;

import javax.swing.JEditorPane;

import uclv.camdbir.protdcal.descriptor.groups.Ranges;
import uclv.camdbir.protdcal.descriptor.groups.usergroups.Group;
import uclv.camdbir.protdcal.descriptor.groups.usergroups.RangeGroup;
import uclv.camdbir.protdcal.descriptor.groups.usergroups.SetGroup;
import uclv.camdbir.protdcal.descriptor.indices.PropertyIndex;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

/**
 * Class containing useful tools
 *
 */
public class Tools {

    /**
     * Fills the tips editorPane with the content of the file tips.html
     *
     * @param editor a JEditorPane component
     */
    public void fillTips(JEditorPane editor) {
        try {
            String filename = "uclv/camdbir/protdcal/tips.html";
            InputStream ins;
            // The stream is opened before the URL lookup. It is only read if the URL lookup
            // succeeded; the pane gets the HTML kit, and the page is given by setText alone.
            ins = getClass().getClassLoader().getResourceAsStream(filename);
            URL url = null;
            try {
                url = getClass().getClassLoader().getResource(filename);
                editor.setContentType("text/html");
            } catch (Exception e) {
                url = null;
            }
            if (url != null) {
                BufferedReader file = new BufferedReader(new InputStreamReader(ins));
                String code = "";

                editor.setText(code);
                // readLine drops line breaks, so the HTML is joined into one line before setText
                // replaces the page.
                while (file.ready()) {
                    code += file.readLine();
                }
                editor.setText(code);

            }


        } catch (IOException e) {
        }
    }

    /**
     * Fill the ArrayList of user's groups with the definitions store in the
     * file groups.gdm
     *
     * @param lista an ArrayList of the group objects
     */
    public static void fillUserGroup(ArrayList<Group> lista, FileLogTool log) {
        RangeGroup r = null;
        SetGroup s = null;
        BufferedReader br;
        String readLine = "";
        try {
            // The name is relative to the working directory. Blocks are "Range <name>", a
            // description, then "begin chain1 end chain2" integer lines up to END; or "Sub
            // <name>", a description, an integer operation and one line of space-separated
            // members. Reading stops at a line starting with FIN.
            br = new BufferedReader(new FileReader("groups.gdm"));
            while (!readLine.startsWith("FIN")) {
                // If the file ends before FIN, readLine returns null. startsWith then throws, and
                // the last catch logs it as a format error.
                readLine = br.readLine();
                if (readLine.startsWith("Range")) {
                    r = new RangeGroup();
                    r.setName(readLine.split(" ")[1]);
                    r.setDescription(br.readLine());
                    readLine = br.readLine();
                    while (!readLine.startsWith("END")) {
                        String[] temp = readLine.split(" ");
                        Ranges range = new Ranges();
                        range.setBegin(Integer.parseInt(temp[0]));
                        range.setChainID1(Integer.parseInt(temp[1]));
                        range.setEnd(Integer.parseInt(temp[2]));
                        range.setChainID2(Integer.parseInt(temp[3]));
                        r.getList().add(range);
                        readLine = br.readLine();
                    }
                    lista.add(r);
                }
                if (readLine.startsWith("Sub")) {
                    s = new SetGroup();
                    s.setName(readLine.split(" ")[1]);
                    s.setDescription(br.readLine());
                    String t = br.readLine();
                    s.setOperation(Integer.parseInt(t));
                    String temp[] = br.readLine().split(" ");
                    for (int i = 0; i < temp.length; i++) {
                        if (!temp[i].trim().isEmpty()) {
                            s.getList().add(temp[i]);
                        }
                    }
                    // The line after the member list is consumed here. Unless it starts with FIN,
                    // the loop reads past it, so it must be a separator. A group header on that
                    // line would be skipped.
                    readLine = br.readLine();
                    lista.add(s);
                }

            }
            br.close();
        } catch (FileNotFoundException ex1) {
            log.writeErrorLog("The group definition file is missing");
        } catch (IOException ex2) {
            log.writeErrorLog("Reading the group defintion file");
        } catch (Exception e) {
            e.printStackTrace();
            log.writeErrorLog("The format in the group definition file is wrong");
        }
    }

    /**
     * This function returns the list of the elements of lista separated by the
     * delimiter pattern
     *
     * @param list : ArrayList of strings containing the elements you want to
     * list
     * @param pattern : The delimiter you want. Common used delimiters are: /" ",
     * /","....
     * @return Returns a string with all the names listed separated by pattern
     */
    public static String listElementsByPattern(ArrayList<String> list, String pattern) {
        String temp = "";
        String cad;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            cad = it.next() + pattern;
            temp += cad;
        }
        // An empty list yields null, not "". Otherwise every element is followed by pattern, plus
        // a final newline: ["A","B"] with "," gives "A,B,\n".
        if (temp.isEmpty()) {
            return null;
        }
        temp += "\n";
        return temp;
    }

    /**
     * The copy is line by line as text. Line endings become the platform separator, a final
     * newline is always written, and binary content is not preserved.
     */
    public static void copyFile(File archivoFuente, File archivoDestino) throws IOException {
        BufferedReader br = new BufferedReader(new FileReader(archivoFuente));
        BufferedWriter bw = new BufferedWriter(new FileWriter(archivoDestino));

        String line;
        while ((line = br.readLine()) != null) {
            bw.write(line);
            bw.newLine();
        }
        br.close();
        bw.close();
    }

    public void fillUserPropertiesList(ArrayList<PropertyIndex> descriptorList, FileLogTool log) {
        try {
            // The name is relative to the working directory.
            BufferedReader br = new BufferedReader(new FileReader("PropertyIndices.idx"));
            // The first line is a header and is skipped.
            br.readLine();
            while (br.ready()) {
                // Each line holds a name followed by numbers. A blank line throws
                // NoSuchElementException, and a non-numeric value throws NumberFormatException;
                // neither is caught here.
                Scanner scan = new Scanner(br.readLine());
                PropertyIndex property = new PropertyIndex(scan.next(), new ArrayList<Double>());
                while (scan.hasNext()) {
                    property.getValues().add(Double.parseDouble(scan.next()));
                }
                descriptorList.add(property);
            }
            br.close();
        } catch (FileNotFoundException ex1) {
            log.writeErrorLog("The PropertyIndices file is missing");
        } catch (IOException ex2) {
            log.writeErrorLog("Error reading the PropertyIndices file");
        }
    }
}
