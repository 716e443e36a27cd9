package axs.web;

import axs.client.ClientManager;
import axs.wsm.data.query.IdFilter;
import axs.wsm.descriptor.Descriptor;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for the platform's descriptor cache: ids are added, then loaded in one read.
 */
public class CachedDescriptors<T extends Descriptor> {
    private final short type;
    private final Set<Integer> pending = new TreeSet<>();
    private final Map<Integer, T> loaded = new HashMap<>();

    public CachedDescriptors(short type) {
        this.type = type;
    }

    public void add(int id) {
        if (!loaded.containsKey(id)) {
            pending.add(id);
        }
    }

    /**
     * Reads the descriptors added and not yet loaded.
     */
    public void load(ClientManager clientManager) throws RemoteException {
        if (pending.isEmpty()) {
            return;
        }
        IdFilter filter = new IdFilter();
        filter.setIds(pending);
        for (T descriptor : clientManager.<T>readDescriptor(type, filter)) {
            loaded.put(descriptor.getId(), descriptor);
        }
        pending.clear();
    }

    /**
     * The name of a loaded descriptor, null when there is none.
     */
    public String getName(int id) {
        T descriptor = loaded.get(id);
        return descriptor == null ? null : descriptor.getName();
    }

    /**
     * The name, with the description after it when there is one.
     */
    public String getCompanyAndDescName(int id) {
        T descriptor = loaded.get(id);
        if (descriptor == null || descriptor.getDescription() == null
                || descriptor.getDescription().isEmpty()) {
            return getName(id);
        }
        return descriptor.getName() + " (" + descriptor.getDescription() + ")";
    }
}
