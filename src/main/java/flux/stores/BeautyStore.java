/*
 * Keeps the latest pokemon lists carried by actions and re-posts each action type as a plain
 * string on the default EventBus, so screens can react and then read the lists through the
 * getters. Map results and notification results live in separate lists. Each list is replaced
 * whole on success, and error actions leave both unchanged.
 */
package flux.stores;

import de.greenrobot.event.EventBus;

import flux.actions.Action;
import flux.actions.TodoAction;
import flux.model.Pokemon;

import java.util.ArrayList;
import java.util.HashMap;

import tool.LogFile;

public class BeautyStore {
	private static BeautyStore instance;
	ArrayList<Pokemon> pokemons = new ArrayList<Pokemon>();
	ArrayList<Pokemon> notifyPokemons = new ArrayList<Pokemon>();

	public static BeautyStore get() {
		if (instance == null) {
			instance = new BeautyStore();
		}
		return instance;
	}

	/**
	 * An action type not named in the switch does nothing beyond the log line.
	 */
	public void onEvent(Action action) {
		LogFile.d("beautyStore", "action.type = " + action.getType());
		String type = action.getType();

		switch (type) {
			case TodoAction.API_LOADPOKEMON : {
				HashMap<String, Object> map = action.getData();
				// Unchecked cast; the value is the list that ActionCreator stored under this same
				// key.
				pokemons = (ArrayList<Pokemon>) map.get(TodoAction.API_LOADPOKEMON);
				EventBus.getDefault().post(TodoAction.API_LOADPOKEMON);
				break;
			}
			case TodoAction.API_CONNECT_ERROR : {
				EventBus.getDefault().post(TodoAction.API_CONNECT_ERROR);
				break;
			}
			case TodoAction.API_SERVICE_LOADPOKEMON : {
				HashMap<String, Object> map = action.getData();
				notifyPokemons = (ArrayList<Pokemon>) map.get(TodoAction.API_SERVICE_LOADPOKEMON);
				EventBus.getDefault().post(TodoAction.API_SERVICE_LOADPOKEMON);
				break;
			}
			case TodoAction.API_SERVICE_CONNECT_ERROR : {
				EventBus.getDefault().post(TodoAction.API_SERVICE_CONNECT_ERROR);
				break;
			}
		}
	}

	public ArrayList<Pokemon> getPokemons() {
		return pokemons;
	}

	public ArrayList<Pokemon> getNotifyPokemons() {
		return notifyPokemons;
	}
}
