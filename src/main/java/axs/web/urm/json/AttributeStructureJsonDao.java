package axs.web.urm.json;

import axs.wsm.beans.UserAttribute;
import axs.wsm.beans.UserAttributeCfgBean;
import axs.wsm.beans.UserAttributeEnumString;
import axs.wsm.data.query.IdFilter;
import axs.wsm.data.query.UserAttributeFilter;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.Iterables;

import java.rmi.RemoteException;
import java.util.Collection;

/**
 * Acts as UserAttributeCfgBean JsonDao
 */
public abstract class AttributeStructureJsonDao extends JsonDaoSupport {
	/**
	 * A private constructor means only the nested readers can extend this class.
	 */
	private AttributeStructureJsonDao() {
		super();
	}
	
	/**
	 * Reader for single structure identified by id and type
	 * 
	 * Use it like this:
	 * <code>
	 * AttributeStructureJsonDao.byId(id, type).read(dst);</code>
	 * 
	 * @param id
	 * @param type
	 * @return instance of IdentifiedStructureReader, ready to read <code>id</code>
	 */
	public static IdentifiedStructureReader byId(int id, short type) {
		return new IdentifiedStructureReader(id, type);
	}
	
	/**
	 * Reader for single and singular company structure (bean type 42)
	 * 
	 * Use it like this:
	 * <code>
	 * AttributeStructureJsonDao.defaultOrgStructure().read(dst);</code>
	 * 
	 * @return instance of OrgStructureReader, ready to read singular company
	 * 	structure
	 */
	public static OrgStructureReader defaultOrgStructure() {
		return new OrgStructureReader();
	}
	
	/**
	 * Reader for single structure identified by user type and company
	 * 
	 * Use it like this:
	 * <code>
	 * AttributeStructureJsonDao.byCompany(userType, companyId).read(dst);</code>
	 * 
	 * @param userType
	 * @param companyId
	 * @return instance of FunctStructureReader, ready to read structure
	 */
	public static FunctStructureReader byCompany(short userType, int companyId) {
		return new FunctStructureReader(userType, companyId);
	}
	
	// subclasses and types
	
	/**
	 * Base reader, that read structure field set
	 */
	protected final void beanToJson(ObjectNode dst, UserAttributeCfgBean bean) {
		// The structure id is written first; each attribute becomes one object in the "attributes"
		// array.
		dst.put("id", bean.getId());
		
		final ArrayNode fields = dst.putArray("attributes");
		for (final UserAttribute attr: bean.getAttributes()) {
			final ObjectNode field = fields.addObject();
			
			field.put("attNumber", attr.getAttributeNumber());
			field.put("name", attr.getName());
			field.put("description", attr.getDescription());
			// The parameter type is sent as a string, whatever type the bean returns.
			field.put("parameterType", String.valueOf(attr.getParameterType()));
			putUserValue(field, "defaultValue", attr.getDefaultValue());
			
			// enum string values
			if (attr.getEnumStringValues() != null) {
				final ArrayNode enumValues = field.putArray("enumValues");
				for (final UserAttributeEnumString e: attr.getEnumStringValues()) {
					enumValues.addObject()
						.put("company", e.company)
						.put("value", e.value);
				}
			}
		}
	}
	
	/**
	 * @see AttributeStructureJsonDao#defaultOrgStructure()
	 */
	public static final class OrgStructureReader extends AttributeStructureJsonDao {
		OrgStructureReader() {
			super();
		}
		
		public void read(ObjectNode dst) throws RemoteException {
			final IdFilter idf = new IdFilter();
			// Ordering by id with a limit of 1 picks the lowest id of type 42 as the single
			// company structure.
			idf.setOrderById(true);
			idf.setOrderLimit(1);
			
			// getOnlyElement throws when nothing is found, so a missing company structure fails
			// the request.
			final UserAttributeCfgBean bean = Iterables.getOnlyElement(
				clientManager.readBean((short) 42, idf));
			
			// convert
			beanToJson(dst, bean);
		}
	}
	
	/**
	 * @see AttributeStructureJsonDao#byCompany(short, int)
	 */
	public static final class FunctStructureReader extends AttributeStructureJsonDao {
		private final short userType;
		private final int companyId;
		
		public FunctStructureReader(short userType, int companyId) {
			super();
			
			this.userType = userType;
			this.companyId = companyId;
		}
		
		public void read(ObjectNode dst) throws RemoteException {
			final UserAttributeFilter uaf = new UserAttributeFilter();
			// Bean type 41 goes on the filter and on the read call; the two must match.
			uaf.setBeanType((short) 41);
			uaf.setUserType(userType);
			
			uaf.setCompany(companyId);
			// The limit of 1 keeps getOnlyElement below from seeing more than one element.
			uaf.setOrderLimit(1);
			
			// should be at most one
			final Collection<UserAttributeCfgBean> uacb = clientManager.readBean((short) 41, uaf);
			// When no structure matches, dst is left untouched and the caller gets an empty
			// object.
			if (!uacb.isEmpty()) {
				final UserAttributeCfgBean bean = Iterables.getOnlyElement(uacb);
				// convert
				beanToJson(dst, bean);
			}
		}
	}
	
	/**
	 * @see AttributeStructureJsonDao#byId(int, short)
	 */
	public static final class IdentifiedStructureReader extends AttributeStructureJsonDao {
		private final int structureId;
		private final short structureType;
		
		IdentifiedStructureReader(int structureId, short structureType) {
			super();
			
			this.structureId = structureId;
			this.structureType = structureType;
		}
		
		public void read(ObjectNode dst) throws RemoteException {
			// A structure type that is not a UserAttributeCfgBean fails at this cast.
			final UserAttributeCfgBean uacb = (UserAttributeCfgBean) clientManager.readBean(
				structureId, structureType);
			
			// convert
			beanToJson(dst, uacb);
		}
	}
}
