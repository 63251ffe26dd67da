/* Stand-in for the host IDE's output view item: one row of the output view (status, action, name) with its messages and results. */
package com.ibm.etools.outputview;

public class OutputItem {
	private int status;
	private final int actionCode;
	private final String name;
	private final String uniqueId;
	private final StringBuffer content = new StringBuffer();

	public OutputItem(int status, int actionCode, String name, String uniqueId) {
		this.status = status;
		this.actionCode = actionCode;
		this.name = name;
		this.uniqueId = uniqueId;
	}

	public void setStatus(int status) {
		this.status = status;
		OutputViewAPI.getInstance().refresh(this);
	}

	public int getStatus() {
		return status;
	}

	public int getActionCode() {
		return actionCode;
	}

	public String getName() {
		return name;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	/** The messages and results shown for this item. */
	public String getContent() {
		return content.toString();
	}

	void append(String text) {
		content.append(text);
	}

	void clear() {
		content.setLength(0);
	}
}
