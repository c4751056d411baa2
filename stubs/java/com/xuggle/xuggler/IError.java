// Stands in for the Xuggler library's error (not served anywhere): what the stand-in reader's
// readPacket returns when reading ends.
package com.xuggle.xuggler;

public class IError
{
	/**
	 * The end of the file, or any other failure.
	 */
	public enum Type { ERROR_EOF, ERROR_UNKNOWN }
	
	private final Type m_type;
	
	private IError(Type _type)
	{
		m_type = _type;
	}
	
	public static IError make(Type _type)
	{
		return new IError(_type);
	}
	
	public Type getType()
	{
		return m_type;
	}
}
