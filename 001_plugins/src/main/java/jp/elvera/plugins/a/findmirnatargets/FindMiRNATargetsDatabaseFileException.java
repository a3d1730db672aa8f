package jp.elvera.plugins.a.findmirnatargets;

public class FindMiRNATargetsDatabaseFileException extends Exception
{
	FindMiRNATargetsDatabaseFileException(String message)
	{
		super(message);
	}
}
