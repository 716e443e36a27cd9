package axs.web;

/**
 * Stand-in for the platform's id and name pair, as a client sends it (e.g. a store's dummy
 * entries).
 */
public class ObjectName {
    public static final ObjectName[] EMPTY_ARRAY = new ObjectName[0];
    public static final Class<ObjectName[]> JSON_ARRAY_TYPE = ObjectName[].class;

    public int id;
    public String name;
}
