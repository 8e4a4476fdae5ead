/*
 * Fetches the pokemon near a latitude and longitude as a queued Runnable, turns the JSON reply
 * into Pokemon lists and hands them to the Dispatcher as actions. loadPokemon and notifyPokemon
 * follow the same path: api.initLocation, read the "pokemon" array, filter each entry through
 * PokemonController, then dispatch either the list or a connect-error action. They differ only in
 * the filter, the PokemonData lookup and the action names, so map results and notification results
 * reach the store under different types.
 */
package flux.actions;

import android.content.Context;

import api.APIModel;
import api.RequestType;

import base.ThreadQueue;

import controller.APIController;
import controller.PokemonController;

import flux.dispatcher.Dispatcher;
import flux.model.Pokemon;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tool.LogFile;

public class ActionCreator {
	private static ActionCreator instance;
	private final APIController api;
	private boolean isLoading = false;
	private boolean isGridLoading=false;
	private Context mContext;
	
	ActionCreator(Context context){
		mContext=context;
		api=new APIController(mContext);
	}
	/**
	 * The context given on the first call is kept for the life of the instance; later calls return
	 * that instance and ignore their argument.
	 */
	public static ActionCreator get(Context context) {
		if (instance == null) {
			instance = new ActionCreator(context);
		}
		return instance;
	}

	/**
	 * A request that is not COMPLETE and a reply that fails to parse both dispatch
	 * API_CONNECT_ERROR with null data. A success puts the list in the map under the same key as
	 * the action type, which is where BeautyStore reads it back.
	 */
	public void loadPokemon(final String lat,final String lng){
		ThreadQueue.getInstance().GeneralPriorities(new Runnable() {
			@Override
			public void run() {
				APIModel apiModel=api.initLocation(lat, lng);
				if(apiModel.type== RequestType.COMPLETE){
					JSONObject json;
					try {
						json = new JSONObject(apiModel.source);
						// A missing "pokemon" key throws JSONException here and ends in the error
						// dispatch below.
						JSONArray arr=json.getJSONArray("pokemon");
						ArrayList<Pokemon> pokemons=pokemonPauser(arr);
						LogFile.d("pokemon", "!!!!pokemons.size = "+pokemons.size());
						HashMap<String,Object> map=new HashMap<>();
						map.put(TodoAction.API_LOADPOKEMON, pokemons);
						Dispatcher.get().dispatch(TodoAction.API_LOADPOKEMON, map);
					} catch (JSONException e) {
						e.printStackTrace();
						Dispatcher.get().dispatch(TodoAction.API_CONNECT_ERROR, null);
					}
				}else{
					Dispatcher.get().dispatch(TodoAction.API_CONNECT_ERROR, null);
				}
			}
		});
	}
	/**
	 * Same flow as loadPokemon, but it uses the notify filter and the API_SERVICE_ action names,
	 * so it never replaces the list used for the map.
	 */
	public void notifyPokemon(final String lat,final String lng){
		ThreadQueue.getInstance().GeneralPriorities(new Runnable() {
			@Override
			public void run() {
				APIModel apiModel=api.initLocation(lat, lng);
				if(apiModel.type== RequestType.COMPLETE){
					JSONObject json;
					try {
						json = new JSONObject(apiModel.source);
						JSONArray arr=json.getJSONArray("pokemon");
						ArrayList<Pokemon> pokemons=pokemonNotifyPauser(arr);
						HashMap<String,Object> map=new HashMap<>();
						map.put(TodoAction.API_SERVICE_LOADPOKEMON, pokemons);
						Dispatcher.get().dispatch(TodoAction.API_SERVICE_LOADPOKEMON, map);
					} catch (JSONException e) {
						e.printStackTrace();
						Dispatcher.get().dispatch(TodoAction.API_SERVICE_CONNECT_ERROR, null);
					}
				}else{
					Dispatcher.get().dispatch(TodoAction.API_SERVICE_CONNECT_ERROR, null);
				}
			}
		});
	}
	/**
	 * The id is read first so that a filtered-out entry is skipped before its other fields are
	 * parsed. A missing or wrongly typed field in a kept entry throws and drops the whole list.
	 */
	private ArrayList<Pokemon> pokemonPauser(JSONArray arr) throws JSONException{
		ArrayList<Pokemon> pokemons=new ArrayList<>();
		for(int i=0;i<arr.length();i++){
			JSONObject p=arr.getJSONObject(i);
			Pokemon pokemon=new Pokemon();
			pokemon.pokemonId= p.getInt("pokemonId");
			// when filtering is on, keep only the pokemon that pass the filter
			if(PokemonController.getInstance(mContext).isFilterPokemon() && !PokemonController.getInstance(mContext).checkIsFilterPokemon(pokemon.pokemonId)){
				continue;
			}
			pokemon.latitude= p.getDouble("latitude");
			pokemon.longitude= p.getDouble("longitude");
			pokemon.is_alive =p.getBoolean("is_alive");
			pokemon.expiration_time = p.getLong("expiration_time");
			pokemon.data= PokemonController.getInstance(mContext).getPokemonDate(pokemon.pokemonId);
			pokemons.add(pokemon);
		}
		return pokemons;
	}
	/**
	 * Unlike pokemonPauser, the notify check always applies and has no on/off switch, and the
	 * species data comes from getNofifyPokemonDate.
	 */
	private ArrayList<Pokemon> pokemonNotifyPauser(JSONArray arr) throws JSONException{
		ArrayList<Pokemon> pokemons=new ArrayList<>();
		for(int i=0;i<arr.length();i++){
			JSONObject p=arr.getJSONObject(i);
			Pokemon pokemon=new Pokemon();
			pokemon.pokemonId= p.getInt("pokemonId");
			// only pokemon selected for notifications are kept
			if(!PokemonController.getInstance(mContext).checkIsNotifyPokemon(pokemon.pokemonId))continue;
			pokemon.latitude= p.getDouble("latitude");
			pokemon.longitude= p.getDouble("longitude");
			pokemon.is_alive =p.getBoolean("is_alive");
			pokemon.expiration_time = p.getLong("expiration_time");
			pokemon.data= PokemonController.getInstance(mContext).getNofifyPokemonDate(pokemon.pokemonId);
			pokemons.add(pokemon);
		}
		return pokemons;
	}
}
