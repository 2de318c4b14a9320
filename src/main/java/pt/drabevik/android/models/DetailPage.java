/*
 * Pairs a page name with its parent URL, both set only in the constructor.
 */
package pt.drabevik.android.models;

public class DetailPage {
	private String pageName;
	private String parentUrl;
	
	public DetailPage (String pageName, String parentUrl)	{
		this.pageName = pageName;
		this.parentUrl = parentUrl;
	}

	public String getPageName() {
		return pageName;
	}

	public String getParentUrl() {
		return parentUrl;
	}
	
}
