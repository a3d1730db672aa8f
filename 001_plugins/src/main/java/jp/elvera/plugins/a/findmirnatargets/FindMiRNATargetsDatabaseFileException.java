/*
 * Unchecked exception with a message; its constructor is package-private.
 */
package jp.elvera.plugins.a.findmirnatargets;

public class FindMiRNATargetsDatabaseFileException extends RuntimeException
{
	FindMiRNATargetsDatabaseFileException(String message)
	{
		super(message);
	}
}
