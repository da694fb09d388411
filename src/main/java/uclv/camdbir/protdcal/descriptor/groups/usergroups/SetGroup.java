/*
 * A named group of strings with an integer operation code and a topographic flag, built on Group's
 * description and name; every field is set through constructors or plain setters with no checking.
 */
package uclv.camdbir.protdcal.descriptor.groups.usergroups;

import java.util.ArrayList;

public class SetGroup extends Group{
    
    private ArrayList<String> list;
    private int operation;
    private boolean topographic;
    
    /**
     * Only this constructor creates a list of its own; operation stays 0 and topographic stays
     * false.
     */
    public SetGroup() {
        list=new ArrayList<>();
    }

    /**
     * Neither this nor the four-argument constructor sets topographic, so it stays false; the
     * caller's list is stored itself, so later edits to it show here.
     */
    public SetGroup(ArrayList<String> list,int operation) {
        this.list = list;
        this.operation = operation;
    }

    public SetGroup(ArrayList<String> list, int operation, String description, String name) {
        super(description, name);
        this.list = list;
        this.operation = operation;
    }

    public SetGroup(ArrayList<String> list,int operation, boolean topographic, String description, String name) {
        super(description, name);
        this.list = list;
        this.operation = operation;
        this.topographic = topographic;
    }

    public boolean isTopographic() {
        return topographic;
    }

    public void setTopographic(boolean topographic) {
        this.topographic = topographic;
    }
    
    public ArrayList<String> getList() {
        return list;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }
    
}
