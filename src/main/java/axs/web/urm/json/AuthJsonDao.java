package axs.web.urm.json;

import axs.web.CachedDescriptors;
import axs.web.jackson.JsonDao;
import axs.wsm.beans.AuthorizationBean;
import axs.wsm.beans.AuthorizationLevelItem;
import axs.wsm.data.DataException;
import axs.wsm.data.query.AuthFilter;
import axs.wsm.descriptor.Descriptor;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.rmi.RemoteException;
import java.util.Collection;

/**
 * Acts as AuthorizationBean JsonDao
 * 
 */
public abstract class AuthJsonDao extends JsonDaoSupport {
	/**
	 * Joined fields cache, for building name descriptions
	 */
	private final CachedDescriptors<Descriptor> companies =
		new CachedDescriptors<Descriptor>((short) 11);
	/**
	 * One cache per joined bean type; ids are collected by join and resolved in one batch by
	 * readJoinedData.
	 */
	private final CachedDescriptors<Descriptor> sites =
		new CachedDescriptors<Descriptor>((short) 13);
	private final CachedDescriptors<Descriptor> layers =
		new CachedDescriptors<Descriptor>((short) 17);
	private final CachedDescriptors<Descriptor> models =
		new CachedDescriptors<Descriptor>((short) 43);
	private final CachedDescriptors<Descriptor> actions =
		new CachedDescriptors<Descriptor>((short) 25);
	
	/**
	 * Static, so it is shared by every instance and request; join and create overwrite it, and
	 * beanToJson writes the latest value.
	 */
	private static boolean siteDisabled = false;
	
	private AuthJsonDao() {
		super();
	}
	
	/**
	 * Reader for set of structures
	 * 
	 * Use it like this:
	 * <code>
	 * AuthJsonDao.byFilter(aFilter).readAll(dst);</code>
	 * 
	 * Dst will receive as many blanks, describing structures as read, and total from read
	 * 
	 * @param filter
	 * @return instance of MultiBeanReader, ready to update <code>dst</code>
	 */
	public static MultiBeanReader byFilter(AuthFilter filter) {
		return new MultiBeanReader(filter);
	}
	
	/**
	 * Reader for single structure identified by id
	 * 
	 * Use it like this:
	 * <code>
	 * AuthJsonDao.byId(id).read(dst);</code>
	 * 
	 * @param id
	 * @return instance of SingleBeanReader, ready to update <code>dst</code>
	 */
	public static SingleBeanReader byId(int id) {
		return new SingleBeanReader(id);
	}
	
	/**
	 * Writer for single structure. <code>update</code> takes the id from
	 * <code>src</code>; <code>create</code> makes a new bean;
	 * 
	 * Use it like this:
	 * <code>
	 * AuthJsonDao.writer(src, dst).create();</code>
	 * <code>
	 * AuthJsonDao.writer(src, dst).update();</code>
	 * 
	 * Dst will receive structure as re-read after the write;
	 * 
	 * @param src
	 * @param dst
	 * @return instance of SingleBeanWriter, ready to update 
	 */
	public static SingleBeanWriter writer(ObjectNode src, ObjectNode dst) {
		return new SingleBeanWriter(src, dst);
	}
	
	/**
	 * Eraser for single structure identified by id in <code>src</code>
	 */
	public static SingleBeanEraser eraser(ObjectNode src) {
		return new SingleBeanEraser(src);
	}
	
	// subclasses and types
	
	/**
	 * Base reader, that read structure field set
	 */
	protected final void beanToJson(ObjectNode dst,
		AuthorizationBean bean) throws RemoteException {
		// Names are looked up from the caches, so join and readJoinedData must run for this bean
		// first.
		dst.put("id", bean.getId());
		dst.put("name", bean.getName());
		dst.put("description", bean.getDescription());
		dst.put("companyId", bean.getCompany());
		dst.put("siteId", bean.getSite());
		dst.put("layerId", bean.getLayer());
		
		dst.put("companyName", companies.getCompanyAndDescName(bean.getCompany()));
		dst.put("siteName", sites.getName(bean.getSite()));
		dst.put("siteDisabled",siteDisabled);
		dst.put("layerName", layers.getName(bean.getLayer()));
		
		dst.put("rmEnabled", bean.isRmEnabled());
		dst.put("defaultInternalUser", bean.isDefaultInternalUser());
		dst.put("defaultExternalUser", bean.isDefaultExternalUser());
		dst.put("defaultVehicle", bean.isDefaultVehicle());
		dst.put("defaultParticipant", bean.isDefaultParticipant());
		dst.put("defaultDisposableCard", bean.isDefaultDisposableCard());
		dst.put("workingDefcon", bean.getWorkingDefcon());
		
		putDefinitions(dst, "definition", bean.getDefinition());
	}
	
	/**
	 * Base reader, that update bean by item set
	 */
	protected final void updateFromJson(final ObjectNode src,
		final AuthorizationBean bean) throws RemoteException {
		// simple fields
		bean.setName(JsonDao.getText(src, "name", bean.getName()));
		bean.setDescription(JsonDao.getText(src, "description", bean.getDescription()));
		bean.setCompany(JsonDao.getInt(src, "companyId", bean.getCompany()));
		bean.setSite(JsonDao.getInt(src, "siteId", bean.getSite()));
		bean.setLayer(JsonDao.getInt(src, "layerId", bean.getLayer()));
		
		bean.setRmEnabled(JsonDao.getBoolean(src, "rmEnabled", bean.isRmEnabled()));
		bean.setDefaultInternalUser(JsonDao.getBoolean(
			src, "defaultInternalUser", bean.isDefaultInternalUser()));
		bean.setDefaultExternalUser(JsonDao.getBoolean(
			src, "defaultExternalUser", bean.isDefaultExternalUser()));
		bean.setDefaultVehicle(JsonDao.getBoolean(src, "defaultVehicle", bean.isDefaultVehicle()));
		bean.setDefaultParticipant(JsonDao.getBoolean(
			src, "defaultParticipant", bean.isDefaultParticipant()));
		bean.setDefaultDisposableCard(
			JsonDao.getBoolean(src, "defaultDisposableCard", bean.isDefaultDisposableCard()));
		bean.setWorkingDefcon(
			JsonDao.getInt(src, "workingDefcon", bean.getWorkingDefcon()));
		
		// complex content
		bean.setDefinition(getDefinitions(src, "definition", bean.getDefinition()));
	}
	
	/**
	 * Puts to <code>dst</code> named array field from set of
	 * AuthLevelItems;
	 * 
	 * Allows null as reference to set
	 * 
	 * @param dst
	 * @param name
	 * @param src
	 */
	protected final void putDefinitions(ObjectNode dst, String name, AuthorizationLevelItem[] src) {
		final ArrayNode items = dst.putArray(name);
		
		if (src != null) {
			for (final AuthorizationLevelItem i: src) {
				// Null entries are skipped, so the output array can be shorter than the source
				// array.
				if (i == null) {
					continue;
				}
				
				final ObjectNode item = items.addObject();
				item.put("timeModelId", i.getTimeModelId());
				item.put("name", models.getName(i.getTimeModelId()));
				putIntArray(item, "terminalIds", i.getTerminalIds());
				// Throws if the item has no terminal id array; the count is sent as a string.
				item.put("terminalCount", String.valueOf(i.getTerminalIds().length));
				item.put("actionId", i.getActionId());
				item.put("actionName", actions.getName(i.getActionId()));
			}
		}
	}
	
	/**
	 * Reads named array field from set of json items, describing
	 * AuthLevelItems;  
	 * 
	 * If <code>src</code> has no such field, returns the reference
	 * <code>dst</code> as set;
	 * 
	 * @param src
	 * @param name
	 * @param dst
	 * @return the items read, or <code>dst</code>
	 * @throws DataException if an item has no terminals
	 */
	protected final AuthorizationLevelItem[] getDefinitions(ObjectNode src, String name, AuthorizationLevelItem[] dst)
		throws DataException {
		// A present field that is not an array fails at this cast.
		final ArrayNode items = (ArrayNode) src.get(name);
		
		if (items != null) {
			final AuthorizationLevelItem[] result = new AuthorizationLevelItem[items.size()];
			for (int i = 0; i < items.size(); i++) {
				final ObjectNode item = (ObjectNode) items.get(i);
				
				result[i] = new AuthorizationLevelItem();
				result[i].setActionId(JsonDao.getInt(item, "actionId", 0));
				
				final int[] termIds = getIntArray(item, "terminalIds", new int[0], 0);
				// An item with no terminals rejects the whole write with DataException(100);
				// nothing is stored.
				if (termIds.length > 0) {
					result[i].setTerminalIds(termIds);
				}
				else {
					throw new DataException(100);
				}
				result[i].setTimeModelId(JsonDao.getInt(item, "timeModelId", 0));
			}
			return result;
		}
		return dst;
	}
	
	/**
	 * Fetches ids for all names to look for from bean
	 */
	protected final void join(final AuthorizationBean bean) {
		companies.add(bean.getCompany());
		sites.add(bean.getSite());
		layers.add(bean.getLayer());
		// Like putDefinitions, a null array or null entries add no ids.
		if (bean.getDefinition() != null) {
			for (final AuthorizationLevelItem ali: bean.getDefinition()) {
				if (ali != null) {
					models.add(ali.getTimeModelId());
					actions.add(ali.getActionId());
				}
			}
		}
		
		// Set from whichever bean was joined last, so in a multi-bean read every row reports the
		// value of the last bean.
		siteDisabled = bean.getId() > 0; 
		
	}
	
	/**
	 * Reads joined descriptions (necessary to get descriptive fields
	 * complementing the bean);
	 */
	protected final void readJoinedData() throws RemoteException {
		// Each cache loads only the ids added since it was built, so join must come first.
		companies.load(clientManager);
		sites.load(clientManager);
		layers.load(clientManager);
		models.load(clientManager);
		actions.load(clientManager);
	}
	
	/**
	 * @see AuthJsonDao#eraser(ObjectNode)
	 */
	public static final class SingleBeanEraser extends AuthJsonDao {
		private final ObjectNode src;
		
		private int id;
		
		private SingleBeanEraser(ObjectNode src) {
			super();
			
			this.src = src;
		}
		
		public void delete() throws RemoteException {
			// delete by id
			id = JsonDao.getInt(src, "id", 0);
			clientManager.deleteBean(id, (short) 39);
		}
	}
	
	/**
	 * @see AuthJsonDao#writer(ObjectNode, ObjectNode)
	 */
	public static final class SingleBeanWriter extends AuthJsonDao {
		private final ObjectNode src;
		private final ObjectNode dst;
		
		private AuthorizationBean bean;
		private int id;
		
		private SingleBeanWriter(ObjectNode src, ObjectNode dst) {
			super();
			
			this.src = src;
			this.dst = dst;
		}
		
		public void create() throws RemoteException {
			// initialize and update
			siteDisabled = true;
			bean = new AuthorizationBean();
			writeAndRead();
		}
		
		public void update() throws RemoteException {
			// read and update
			id = JsonDao.getInt(src, "id", 0);
			readBean();
			writeAndRead();
		}
		
		private void writeAndRead() throws RemoteException {
			// src is applied on top of the bean, which is either new or read from the server, so
			// absent fields keep their values.
			updateFromJson(src, bean);
			writeBean();
			
			// and re-read to preserve implicit properties
			readBean();
			join(bean);
			readJoinedData();
			beanToJson(dst, bean);
		}
		
		private void readBean() throws RemoteException {
			bean = (AuthorizationBean) clientManager.readBean(
				id, (short) 39);
		}
		
		private void writeBean() throws RemoteException {
			clientManager.writeBean(bean);
			
			// if it was first create, need to alter the id
			id = bean.getId();
		}
	}
	
	/**
	 * @see AuthJsonDao#byId(int)
	 */
	public static final class SingleBeanReader extends AuthJsonDao {
		private final int id;
		
		private AuthorizationBean bean;
		
		private SingleBeanReader(int id) {
			super();
			
			this.id = id;
		}
		
		public void read(ObjectNode dst) throws RemoteException {
			readBean();
			beanToJson(dst, bean);
		}
		
		private void readBean() throws RemoteException {
			bean = (AuthorizationBean) clientManager.readBean(
				id, (short) 39);
			// The join runs before the bean is converted, so the cached names resolve in
			// beanToJson.
			join(bean);
			readJoinedData();
		}
	}
	
	/**
	 * @see AuthJsonDao#byFilter(AuthFilter)
	 */
	public static final class MultiBeanReader extends AuthJsonDao {
		private final AuthFilter filter;
		
		private Collection<AuthorizationBean> beans;
		
		private MultiBeanReader(AuthFilter filter) {
			super();
			
			this.filter = filter;
		}
		
		public int readAll(ArrayNode dst) throws RemoteException {
			readBeans();
			for (final AuthorizationBean bean: beans) {
				beanToJson(dst.addObject(), bean);
			}
			// The total depends on the filter's paging, so it can exceed the number of rows added.
			return getTotal(filter, beans);
		}
		
		private void readBeans() throws RemoteException {
			beans = clientManager.readBean((short) 39, filter);
			
			// All beans are joined first so each cache is loaded in one batch, not once per bean.
			for (final AuthorizationBean bean: beans) {
				join(bean);
			}
			readJoinedData();
		}
	}
}
