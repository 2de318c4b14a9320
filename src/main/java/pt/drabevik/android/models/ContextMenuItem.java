/*
 * Holds one context-menu entry: title, id, url, a has-children flag, a nesting depth and an
 * external flag. The title-only constructor leaves id and url null, nestedLevel 0 and external
 * false.
 */
package pt.drabevik.android.models;

public class ContextMenuItem {
	public ContextMenuItem(String title) {
		super();
		this.title = title;
		this.external = false;
	}

	public String title;
	private String id;
	public int getNestedLevel() {
		return nestedLevel;
	}

	private String url;
	private boolean hasChildren = false;
	private int nestedLevel;   // nivel de aninhamento
	private Boolean external;

	/**
	 * hasChildren is unboxed on assignment, so passing null throws NullPointerException.
	 */
	public ContextMenuItem(String id, String title, String url, Boolean hasChildren, int nestedLevel, Boolean external) {
		this.title = title;
		this.id = id;
		this.hasChildren = hasChildren;
		this.url = url;
		this.nestedLevel = nestedLevel;
		this.external = external;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getId() {
		return id;
	}

	public boolean hasChildren() {
		return hasChildren;
	}

	public void setHasChildren(boolean hasChildren) {
		this.hasChildren = hasChildren;
	}

	public Boolean getExternal() {
		return external;
	}

}
