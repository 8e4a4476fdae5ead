package flux.actions;

import java.util.HashMap;

/**
 * One dispatched action: its type (a TodoAction name) and its data, which may be null.
 */
public class Action {
	private final String type;
	private final HashMap<String, Object> data;

	public Action(String type, HashMap<String, Object> data) {
		this.type = type;
		this.data = data;
	}

	public String getType() {
		return type;
	}

	public HashMap<String, Object> getData() {
		return data;
	}
}
