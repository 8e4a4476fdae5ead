/*
 * One pokemon read from the API reply, with its species PokemonData attached by id.
 */
package flux.model;

public class Pokemon {
	public int pokemonId;
	public double latitude;
	public double longitude;
	public boolean is_alive;
	public long expiration_time;

	public PokemonData data;
}
