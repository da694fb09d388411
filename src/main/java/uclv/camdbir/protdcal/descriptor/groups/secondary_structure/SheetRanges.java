/*
 * Reads sheet records from the head of a structure file into PDBStructure ranges. It then collects
 * the residues those ranges cover into the group table under "SHT". The constructor parses the
 * file at once and appends one "sheet" entry per parsed SHEET line to the caller's list.
 * createSHEETGroup, called afterwards, picks those entries out by their type prefix and asks
 * GroupsManipulator for the residues of each range. Parse and lookup failures are logged, not
 * thrown.
 */
package uclv.camdbir.protdcal.descriptor.groups.secondary_structure;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IPDBStructure;
import org.openscience.cdk.protein.data.PDBPolymer;
import org.openscience.cdk.protein.data.PDBStructure;

import uclv.camdbir.protdcal.descriptor.groups.GroupBuilder;
import uclv.camdbir.protdcal.descriptor.groups.GroupsManipulator;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

public class SheetRanges
{
	private GroupBuilder builder;
    private PDBPolymer  prot;
    private LogLinesTool log;
    private File dataset;
    
    /**
     * The cast requires prot to be a PDBPolymer; the list is filled by SheetBuffer here and is not
     * stored.
     */
    public SheetRanges(ArrayList<PDBStructure> list,File dataset,LogLinesTool log, GroupBuilder builder,BioPolymer prot) throws FileNotFoundException
    {
    	this.builder = builder;
    	this.prot = (PDBPolymer) prot;
    	this.log = log;
    	this.dataset = dataset;
    	SheetBuffer(list);
    }
    
    /**
     * Concatenates the residues of every sheet-typed range in list order without removing
     * duplicates. Ranges giving null or no residues are logged and skipped; if nothing is
     * gathered, "SHT" stays absent and only a remark is logged.
     */
    public void createSHEETGroup(ArrayList<PDBStructure> list)
    {
        ArrayList<IMonomer> temp = new ArrayList<IMonomer>();
        ArrayList<IMonomer> container = null;
        for (IPDBStructure st : list)
        {
            if (st.getStructureType().startsWith("sheet"))
            {
                container = GroupsManipulator.getAllResidues(log, prot, st.getStartChainID(), st.getStartSequenceNumber(),
                		st.getEndChainID(), st.getEndSequenceNumber(), st);
                if (container != null && container.size() > 0)
                    temp.addAll(container);
                else
                {
                    log.writeErrorLog("The structure " + st.getStructureType() + " is not valid for the range "
                            + st.getStartChainID() + st.getStartSequenceNumber() + " - " + st.getEndChainID() + st.getEndSequenceNumber()
                            + " in the protein " + prot.getID());
                }
            }
        }
        if (temp.size() > 0)
        	builder.getGroupTable().put("SHT", temp);
        else
        	log.writeRemarkLog("The Structure SHEET in the protein " + prot.getID() + " cannot be created.");
    }   
   

	private void SheetBuffer(ArrayList<PDBStructure> list)
	{
		try
		{
			BufferedReader in=new BufferedReader(new FileReader(dataset));
			String lectura;
			ArrayList<String> array = null;
			lectura=in.readLine();
			
			// Only lines before the first ATOM line are examined; end of file also ends the loop.
			while(lectura != null && !lectura.startsWith("ATOM"))
			{				
				// Any failure on one SHEET line, such as a short line or a non-numeric position,
				// is caught here so the remaining lines are still read.
				try
				{
					if(lectura.startsWith("SHEET"))
					{
						array=My_Split_Sheet(lectura);
						PDBStructure sheet = new PDBStructure();
						sheet.setStructureType("sheet");
						sheet.setStartSequenceNumber(Integer.parseInt(array.get(3)));
						// Unlike the helix layout, index 2 holds the chain and index 3 the
						// position; a blank chain becomes a space character.
						if(!array.get(2).isEmpty())
							sheet.setStartChainID((array.get(2)).charAt(0));
						else
							sheet.setStartChainID(' ');
						sheet.setEndSequenceNumber(Integer.parseInt(array.get(6)));
						if(!array.get(5).isEmpty())
							sheet.setEndChainID((array.get(5)).charAt(0));
						else
							sheet.setEndChainID(' ');
						list.add(sheet);				
					}
					
				}
				catch(Exception e)
				{					
					// Only logged, with no stack trace, and the bad line adds no entry.
					log.writeErrorLog("parsing SHEET's structure in the dataset "+prot.getID());									
				}
				lectura=in.readLine();								
			}
			in.close();
			
			
		}
		catch(IOException ex1)
		{
			// Reached when the file cannot be opened or read; entries added earlier remain in the
			// list.
			log.writeErrorLog("parsing SHEET's structure in the dataset "+prot.getID());
		}
		catch(NumberFormatException ex2)
		{
			log.writeErrorLog("parsing SHEET's structure in the dataset "+prot.getID());			
		}
		catch(StringIndexOutOfBoundsException ex3)
		{
			log.writeErrorLog("parsing SHEET's structure in the dataset "+prot.getID());			
		}
	}
	
	/**
	 * Cuts fixed columns and trims them: 0 record name, 1 start residue, 2 start chain, 3 start
	 * position, 4 end residue, 5 end chain, 6 end position. The last substring needs a line of at
	 * least 38 characters, and a position field containing a non-digit fails the later parseInt.
	 */
	private ArrayList<String> My_Split_Sheet(String cadena) throws StringIndexOutOfBoundsException
	{
		ArrayList<String> temp = new ArrayList<String>();
		temp.add(cadena.substring(0,6).trim());			//SHEET
		
		temp.add(cadena.substring(17,21).trim());		//init residue
		temp.add(cadena.substring(21,22).trim());		//init chain
		temp.add(cadena.substring(22, 27).trim());		//init position
	
		temp.add(cadena.substring(28,31).trim());		//end residue
		temp.add(cadena.substring(32,33).trim());		//end chain	
		temp.add(cadena.substring(33, 38).trim());		//end position
		
		return temp;		
	}

}
