/*
 * Root of the build_config XML: the chosen environment id and all candidate configurations.
 */
package elearning.qsxt.utils.config.environment.model;

public class Build
{
	public String environment;

	public BuildConfig[] buildConfigGroup;
}
