/*
 * Groups a properties map, an alias and a SecretKey into one holder whose fields cannot be
 * reassigned; the map is kept as passed, not copied.
 */
package crypto;

import java.util.Map;

import javax.crypto.SecretKey;

public final class EncryptionConfig {
	public final Map properties;
	public final String alias;
	public final SecretKey secretKey;

	public EncryptionConfig(final Map properties, final String alias,
			final SecretKey secretKey)
	{
		this.properties = properties;
		this.alias = alias;
		this.secretKey = secretKey;
	}
}
