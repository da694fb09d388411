/*
 * Reads helix records from the head of a structure file into PDBStructure ranges. It then gathers
 * the residues those ranges cover into the group table under "HEX". The constructor scans the file
 * right away and appends one "helix" entry per parsed HELIX line to the caller's list.
 * createHELIXGroup must therefore run after construction, and it finds those entries by their type
 * prefix. Problems are logged through the shared log instead of being thrown.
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

public class HelixRanges
{
	private GroupBuilder builder;
    private PDBPolymer   prot;
    private LogLinesTool log;
    private File dataset;

    /**
     * The cast requires prot to be a PDBPolymer, else a ClassCastException is thrown before any
     * parsing; list is filled here but not kept as a field.
     */
    public HelixRanges(ArrayList<PDBStructure> list, File dataset, LogLinesTool log, GroupBuilder builder,
            BioPolymer prot) throws FileNotFoundException
    {
    	this.builder = builder;
    	this.prot = (PDBPolymer) prot;
    	this.log = log;
    	this.dataset = dataset;
    	HelixBuffer(list);    	
    }
    
	/**
	 * Concatenates the residues of every helix-typed range in list order, so overlapping ranges
	 * contribute the same residue twice. A range that yields null or nothing is logged and
	 * skipped; if none yield residues, no "HEX" entry is put.
	 */
	public void createHELIXGroup(ArrayList<PDBStructure> list)
    {
    	ArrayList<IMonomer> temp = new ArrayList<IMonomer>();
        ArrayList<IMonomer> allResidues = null;
        for (IPDBStructure st : list)
        {
            if (st.getStructureType().startsWith("helix"))
            {
                allResidues = GroupsManipulator.getAllResidues(log, prot, st.getStartChainID(), st.getStartSequenceNumber(),
                		st.getEndChainID(), st.getEndSequenceNumber(), st);
                if (allResidues != null && allResidues.size() > 0)
                    temp.addAll(allResidues);
                else
                {
                    log.writeErrorLog("The structure " + st.getStructureType() + " is not valid for the range "
                            + st.getStartChainID() + st.getStartSequenceNumber() + " - " + st.getEndChainID() + st.getEndSequenceNumber()
                            + " in the protein " + prot.getID());
                }
            }
        }
        if (temp.size() > 0)
        	builder.getGroupTable().put("HEX", temp);
        else
        	log.writeRemarkLog("The Structure HELIX in the protein " + prot.getID() + " cannot be created.");
    }
    
	private void HelixBuffer(ArrayList<PDBStructure> list)
	{
		try
		{
			BufferedReader in=new BufferedReader(new FileReader(dataset));
			String lectura;
			ArrayList<String> array = null;
			lectura=in.readLine();
			
			// Reading stops at end of file or at the first line starting with ATOM, so HELIX lines
			// after that point are never seen.
			while(lectura != null && !lectura.startsWith("ATOM"))
			{				
				// A malformed HELIX line, such as one under 37 characters or with a non-numeric
				// position, throws here; it is logged and skipped while the loop goes on.
				try
				{	
					if(lectura.startsWith("HELIX"))
					{
						array=My_Split_Helix(lectura);						
						PDBStructure helix = new PDBStructure();
						helix.setStructureType("helix");
						helix.setStartSequenceNumber(Integer.parseInt(array.get(2)));
						// A blank chain column trims to an empty string and is stored as a space
						// character.
						if(!array.get(3).isEmpty())
							helix.setStartChainID((array.get(3)).charAt(0));
						else
							helix.setStartChainID(' ');
						helix.setEndSequenceNumber(Integer.parseInt(array.get(5)));
						if(!array.get(6).isEmpty())
							helix.setEndChainID((array.get(6)).charAt(0));
						else
							helix.setEndChainID(' ');
						list.add(helix);						
					}			
				}
				catch(Exception e)
				{
					e.printStackTrace();
					log.writeErrorLog("parsing HELIX's structure in the dataset "+prot.getID());		
				}
				lectura=in.readLine();
			}
			in.close();
		}
		catch(IOException ex1)
		{
			// Reached when opening or reading the file fails; entries added before the failure
			// stay in the list.
			log.writeErrorLog("parsing HELIX's structure in the dataset "+prot.getID());
		}
		catch(NumberFormatException ex2)
		{
			log.writeErrorLog("parsing HELIX's structure in the dataset "+prot.getID());
		}
		catch(StringIndexOutOfBoundsException ex3)
		{
			log.writeErrorLog("parsing HELIX's structure in the dataset "+prot.getID());	
		}
	}
	
	/**
	 * Cuts fixed columns and trims them, giving indexes 0 record name, 1 start residue, 2 start
	 * position, 3 start chain, 4 end residue, 5 end position, 6 end chain. The last substring
	 * needs a line of at least 37 characters.
	 */
	private ArrayList<String> My_Split_Helix(String cadena) throws StringIndexOutOfBoundsException
	{
		ArrayList<String> temp = new ArrayList<String>();
		temp.add(cadena.substring(0,6).trim());		//HELIX
		
		temp.add(cadena.substring(15,18).trim());	//init residue
		temp.add(cadena.substring(21, 25).trim());	//init position
		temp.add(cadena.substring(19, 20).trim());	//init chain
	
		temp.add(cadena.substring(27,30).trim());	//end residue
		temp.add(cadena.substring(33, 37).trim());	//end position
		temp.add(cadena.substring(31, 32).trim());	//end chain	
		
		return temp;		
	}


}
