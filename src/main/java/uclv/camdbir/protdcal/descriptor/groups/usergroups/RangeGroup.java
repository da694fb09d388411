/*
 * A named group of Ranges entries that adds a list to what Group holds; toString shows only the
 * name, while getDescriptionlist prints the list through the list's own toString.
 */
package uclv.camdbir.protdcal.descriptor.groups.usergroups;

import java.util.ArrayList;

import uclv.camdbir.protdcal.descriptor.groups.Ranges;

public class RangeGroup extends Group{
    
    private ArrayList<Ranges> list;

    public RangeGroup() {
        list=new ArrayList<>();
    }

    /**
     * Stores the caller's list itself, not a copy, and leaves description and name as Group's
     * no-argument constructor sets them through the implicit super call.
     */
    public RangeGroup(ArrayList<Ranges> list) {
        this.list = list;
    }

    public RangeGroup(ArrayList<Ranges> list, String description, String name) {
        super(description, name);
        this.list = list;
    }    

    @Override
    public String toString() {
        return name;
    }

    public String getDescriptionlist() {
        return "RangeGroup{" + "list=" + list + '}';
    }

    public ArrayList<Ranges> getList() {
        return list;
    }

    public void setList(ArrayList<Ranges> list) {
        this.list = list;
    }
    
    
    
}
