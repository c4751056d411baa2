package Bean;

/**
 * One blocked user of CONFIGURATIONS.XML.
 */
public class CL_BeanPirate {
	private String m_sUser = null;

	public void setUser (String _sUser){
		m_sUser = _sUser;
	}
}
