package uclv.camdbir.protdcal.descriptor.groups.usergroups;

/**
 * A user group read from groups.gdm: a name, used in projects and as a column header, and a
 * description.
 */
public abstract class Group {

    protected String name;
    protected String description;

    /**
     * Leaves name and description null until the setters run.
     */
    public Group() {
    }

    /**
     * Takes the description first and the name second, the reverse of the field order.
     */
    public Group(String description, String name) {
        this.description = description;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
