/*
 * Display data for one pokemon species, looked up by id through PokemonController: icon resources,
 * names in several forms, a description and best-move summaries. Both move lists start out empty,
 * not null.
 */
package flux.model;

import com.google.android.gms.maps.model.BitmapDescriptor;

import java.util.ArrayList;

public class PokemonData {
	public int iconRes;
	public int big_iconRes;
	public String name;
	public String en_name;
	public String chineseName;
	public String description;
	public int pokemonId;
	public String photo;
	public String best_main_move;
	public String best_main_move_dps;
	public String best_moves_quickmoves;
	public String best_moves_quickmoves_dps;

	public ArrayList<MoveData> quick_moves = new ArrayList<>();
	public ArrayList<MoveData> main_moves = new ArrayList<>();

	public static class MoveData {
		public String move_name;
		public String move_dps;
	}

	public BitmapDescriptor markerIcon;
}
