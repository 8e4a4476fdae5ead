package flux.dispatcher;

import de.greenrobot.event.EventBus;

import flux.actions.Action;

import java.util.HashMap;

/**
 * Hands each dispatched Action to the onEvent(Action) of every registered store, on the
 * dispatching thread. It uses a bus of its own, apart from the default one the screens hear.
 */
public class Dispatcher {
	private static Dispatcher instance;
	private final EventBus bus = new EventBus();

	public static Dispatcher get() {
		if (instance == null) {
			instance = new Dispatcher();
		}
		return instance;
	}

	public void register(Object store) {
		if (!bus.isRegistered(store)) {
			bus.register(store);
		}
	}

	public void dispatch(String type, HashMap<String, Object> data) {
		bus.post(new Action(type, data));
	}
}
