/*
 * Reads turn records from the head of a structure file into PDBStructure ranges. It then gathers
 * the residues those ranges cover into the group table under "TRN". The constructor scans the file
 * immediately and appends one "turn" entry per parsed TURN line to the caller's list.
 * createTURNGroup later selects entries whose type starts with "turn" and resolves each range to
 * residues through GroupsManipulator. Errors are logged rather than thrown.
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

public class TurnRanges
{
	private  GroupBuilder builder;
    private  PDBPolymer  prot;
    private LogLinesTool log;
    private File dataset;
    
	/**
	 * The cast requires prot to be a PDBPolymer; parsing happens here, so the list holds the turn
	 * entries before createTURNGroup is called.
	 */
	public TurnRanges(ArrayList<PDBStructure> list,File dataset,LogLinesTool log, GroupBuilder builder,BioPolymer prot) throws FileNotFoundException
	{
		this.builder = builder;
		this.prot = (PDBPolymer) prot;
		this.log = log;
		this.dataset = dataset;
		TurnBuffer(list);		
	}

	/**
	 * Appends the residues of every turn-typed range in list order, keeping duplicates from
	 * overlapping ranges. A null or empty result is logged and skipped; with no residues at all,
	 * "TRN" is not put and a remark is logged.
	 */
	public void createTURNGroup(ArrayList<PDBStructure> list)
	{
		ArrayList<IMonomer> temp = new ArrayList<IMonomer>();
		// The initial empty list is replaced by each getAllResidues result inside the loop.
		ArrayList<IMonomer> interval = new ArrayList<IMonomer>();
		for (IPDBStructure st : list)
		{
			// structure name for turn
			if (st.getStructureType().startsWith("turn"))
			{
				interval = GroupsManipulator.getAllResidues(log, prot, st.getStartChainID(), st.getStartSequenceNumber(),
						st.getEndChainID(), st.getEndSequenceNumber(), st);
				if (interval != null && interval.size() > 0)
					temp.addAll(interval);
				 else
                 {
                     log.writeErrorLog("The structure " + st.getStructureType() + " is not valid for the range "
                             + st.getStartChainID() + st.getStartSequenceNumber() + " - " + st.getEndChainID() + st.getEndSequenceNumber()
                             + " in the protein " + prot.getID());
                 }
			}
		}
		if (temp.size() > 0)
			builder.getGroupTable().put("TRN", temp);
		else
        	log.writeRemarkLog("The Structure TURN in the protein " + prot.getID() + " cannot be created.");
	}
	
	private void TurnBuffer(ArrayList<PDBStructure> list)
	{
		try
		{
			BufferedReader in=new BufferedReader(new FileReader(dataset));
			String lectura;
			ArrayList<String> array = null;
			lectura=in.readLine();
		
			// Scanning ends at end of file or at the first line beginning with ATOM.
			while(lectura != null && !lectura.startsWith("ATOM"))
			{				
				// A malformed TURN line throws inside this block and is logged and skipped, and
				// reading continues with the next line.
				try
				{
					if(lectura.startsWith("TURN"))
					{
						array=My_Split_Turn(lectura);							
						PDBStructure turn = new PDBStructure();
						turn.setStructureType("turn");
						turn.setStartSequenceNumber(Integer.parseInt(array.get(2)));
						// Index 1 is the start chain and index 2 the start position; an empty
						// chain field becomes a space character.
						if(!array.get(1).isEmpty())
							turn.setStartChainID((array.get(1)).charAt(0));
						else
							turn.setStartChainID(' ');
						turn.setEndSequenceNumber(Integer.parseInt(array.get(4)));
						if(!array.get(3).isEmpty())
							turn.setEndChainID((array.get(3)).charAt(0));
						else
							turn.setEndChainID(' ');							
						list.add(turn);	
					}
				}
				catch(Exception e)
				{
					// No stack trace is printed; only the log line records the skipped record.
					log.writeErrorLog("parsing TURN's structure in the dataset "+prot.getID());									
				}
				lectura=in.readLine();								
			}
			in.close();								
			
		}
		catch(IOException ex1)
		{
			log.writeErrorLog("parsing TURN's structure in the dataset "+prot.getID());
		}
		catch(NumberFormatException ex2)
		{
			log.writeErrorLog("parsing TURN's structure in the dataset "+prot.getID());			
		}
		catch(StringIndexOutOfBoundsException ex3)
		{
			log.writeErrorLog("parsing TURN's structure in the dataset "+prot.getID());			
		}
	}
	
	/**
	 * Returns five trimmed fixed-column fields: 0 record name, 1 start chain, 2 start position, 3
	 * end chain, 4 end position. No residue names are taken, and a line under 35 characters throws
	 * StringIndexOutOfBoundsException.
	 */
	private  ArrayList<String> My_Split_Turn(String cadena) throws StringIndexOutOfBoundsException
	{
		ArrayList<String> temp = new ArrayList<String>();
		temp.add(cadena.substring(0,6).trim());		//TURN
		
		temp.add(cadena.substring(19, 20).trim()); //init chain
		temp.add(cadena.substring(20, 25).trim()); //init position
	
		temp.add(cadena.substring(30, 31).trim()); //end chain
		temp.add(cadena.substring(31, 35).trim()); //end position
				
		return temp;		
	}

}
