package axs.wsm.descriptor;

import java.io.Serializable;

/**
 * Stand-in for the platform's descriptor: the id, name and description of a server object. The
 * stand-in beans extend it, so the in-memory server keeps every object under one type.
 */
public class Descriptor implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
