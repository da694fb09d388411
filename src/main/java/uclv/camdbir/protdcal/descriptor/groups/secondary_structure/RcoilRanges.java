/*
 * Builds the "RCL" group as the protein's residues that belong to none of the sheet, helix and
 * turn groups. Any of "SHT", "HEX" or "TRN" that is missing from the group table is first created
 * through SheetRanges, HelixRanges or TurnRanges. Each of those parses the dataset into the shared
 * list. Their groups are then subtracted from the set of all strand residues.
 */
package uclv.camdbir.protdcal.descriptor.groups.secondary_structure;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IStrand;
import org.openscience.cdk.protein.data.PDBPolymer;
import org.openscience.cdk.protein.data.PDBStrand;
import org.openscience.cdk.protein.data.PDBStructure;

import uclv.camdbir.protdcal.descriptor.groups.GroupBuilder;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

public class RcoilRanges
{
	private GroupBuilder builder;
	private PDBPolymer   prot;
	private File dataset;
	private LogLinesTool log;
	/**
	 * Shared with the range classes, which append parsed entries to it when they are constructed.
	 */
	private ArrayList<PDBStructure> list;

	public RcoilRanges(ArrayList<PDBStructure> list, File dataset, LogLinesTool log, GroupBuilder builder,
			BioPolymer prot)
	{
		this.builder = builder;
		this.prot = (PDBPolymer) prot;
		this.log = log;
		this.dataset = dataset;	
		this.list = list;
	}

	public void createRCOILGroup() throws FileNotFoundException
	{
		  ArrayList<IMonomer> sheet = null;
	      ArrayList<IMonomer> helix = null;
	      ArrayList<IMonomer> turn = null;
	      // verify if the SHEET group is available
	      if (!builder.getGroupTable().containsKey("SHT"))
	      {
	          // Constructing SheetRanges parses the dataset and appends its sheet entries to list
	          // before the group is built from that list.
	          SheetRanges sht = new SheetRanges(list, dataset, log, builder, prot);
	          sht.createSHEETGroup(list);
	      }
	      // Stays null when the sheet group could not be created, which the null checks below
	      // allow for; the same holds for helix and turn.
	      sheet = builder.getGroupTable().get("SHT");
	      
	      // verify if the HELIX group is available
	      if (!builder.getGroupTable().containsKey("HEX"))
	      {
	          HelixRanges hex = new HelixRanges(list, dataset, log, builder, prot);
	          hex.createHELIXGroup(list);
	      }
	      helix = builder.getGroupTable().get("HEX");
	      
	      // verify if the TURN group is available
	      if (!builder.getGroupTable().containsKey("TRN"))
	      {
	          TurnRanges trn = new TurnRanges(list, dataset, log, builder, prot);
	          trn.createTURNGroup(list);
	      }
	      turn = builder.getGroupTable().get("TRN");
	      
	      // Hashtable rejects null keys and values, so a null in a strand's monomer map throws
	      // NullPointerException; when strands share a key, the later strand's monomer replaces
	      // the earlier one.
	      Map<String, IMonomer> residues = new Hashtable<String, IMonomer>();
	      Map<String, IStrand> strands = prot.getStrands();
	      for (Map.Entry<String, IStrand> entry : strands.entrySet())
	      {
	    	  PDBStrand iStrand = (PDBStrand) entry.getValue();
	    	  residues.putAll(iStrand.getMonomers());
	      }
	      
	      // Removal goes by monomer name, so it only takes effect where the strand maps use that
	      // name as key; absent names are ignored.
	      if (helix != null && helix.size() > 0)
	      {
	          for (IMonomer x : helix)
	          {
	              residues.remove(x.getMonomerName());
	          }
	      }
	      if (sheet != null && sheet.size() > 0)
	      {
	          for (IMonomer x : sheet)
	          {
	              residues.remove(x.getMonomerName());
	          }
	      }
	      if (turn != null && turn.size() > 0)
	      {
	          for (IMonomer x : turn)
	          {
	              residues.remove(x.getMonomerName());
	          }
	      }
	      ArrayList<IMonomer> result = new ArrayList<IMonomer>();
	      // The order follows Hashtable iteration, not sequence order. Residues with an empty name,
	      // no type or an empty type are left out.
	      for (Map.Entry<String, IMonomer> entry : residues.entrySet())
	      {
	          IMonomer   residue = entry.getValue();
	          if (!residue.getMonomerName().isEmpty() && residue.getMonomerType() != null && !residue.getMonomerType().isEmpty())
	              result.add(residue);
	      }
	      // If every residue was removed or filtered out, the error is logged and no "RCL" entry
	      // is put.
	      if (result.size() > 0)
	    	  builder.getGroupTable().put("RCL", result);
	      else
	          log.writeErrorLog("The RCL cannot be created");
	  }

}
