/*
 * Action type names shared by ActionCreator and BeautyStore; each one is also used as the key of
 * its own data map.
 */
package flux.actions;

public class TodoAction {
	public final static String API_LOADPOKEMON = "API_LOADPOKEMON";
	public final static String API_CONNECT_ERROR = "API_CONNECT_ERROR";
	public final static String API_SERVICE_LOADPOKEMON = "API_SERVICE_LOADPOKEMON";
	public final static String API_SERVICE_CONNECT_ERROR = "API_SERVICE_CONNECT_ERROR";
}
