package axs.web.urm.json;

import axs.util.StringUtils;
import axs.wsm.data.query.AuthFilter;

/**
 * Filter used to filter Authorization Levels list;
 * 
 */
public final class AuthJsonFilter {
	public String textParam;
	public boolean byName;
	public boolean byDescription;
	public int site;
	
	/**
	 * Builds axs filter from JSON-come structure
	 */
	public AuthFilter toAxsFilter() {
		final AuthFilter result = new AuthFilter();
		// Type 39 matches the bean type used by AuthJsonDao for authorization levels.
		result.setBeanType((short) 39);
		
		// Name search wins when both flags are set; with neither set, the text is ignored.
		if (!StringUtils.isEmptyString(textParam)) {
			if (byName) {
				result.setNameLike(textParam);
			}
			else if (byDescription) {
				result.setDescription(textParam);
			}
		}
		
		// The site is always applied, so an unset site sends 0 as the criterion.
		result.setSite(site);
		
		return result;
	}
}
