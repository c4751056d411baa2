package Bean;

/**
 * One RECORD of a name/value file (STATES.XML).
 */
public class CL_BeanParameter {
	private String m_sName = null;
	private String m_sValue = null;

	public void setName (String _sName){
		m_sName = _sName;
	}
	public void setValue (String _sValue){
		m_sValue = _sValue;
	}
}
