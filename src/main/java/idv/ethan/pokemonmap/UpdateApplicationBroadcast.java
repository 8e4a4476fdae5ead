/*
 * Whenever a broadcast reaches it, starts PokeService, but only if PokemonController's notify flag
 * is on; this is the flag that RadarActivity's master checkbox saves.
 */
package idv.ethan.pokemonmap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import controller.PokemonController;

public class UpdateApplicationBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		if (PokemonController.getInstance(context).isNotifyPokemon()) {
			Intent _intent = new Intent(context, PokeService.class);
			context.startService(_intent);
		}
	}

}
