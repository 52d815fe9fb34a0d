package elearning.qsxt.utils.config.environment.model;

public class BuildConfig
{
	public String id;

	public String url_qsxt_train;

	public String url_qsxt_degree;

	public String url_qsxt_common;

	public String url_resource;

	public String web_app_host;

	public String url_k;

	public String url_Ufs;

	public String url_data_track;

	public String url_qsxt_train_new;

	public boolean demoInfo = false;

	public boolean loginInfoDefault = false;

	public boolean loginInfoEditable = false;

	public boolean canLog = false;
}
