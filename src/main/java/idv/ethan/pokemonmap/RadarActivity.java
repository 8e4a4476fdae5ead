/*
 * Lets the user set up notifications through a master checkbox that starts or stops PokeService, a
 * distance seek bar, and a list of PokemonData entries for ids 1 to 151, each with its own
 * checkbox. Every change is written straight to the PokemonController singleton, which also
 * supplies the states shown when the screen opens. onCreate binds the views, restores those states
 * before attaching listeners, builds the list and then attaches the adapter. RcylerAdapter reads
 * the activity's pokemons field and queries the controller for each row as it is bound. A banner
 * ad is created in onCreate and follows the activity's resume, pause and destroy.
 */
package idv.ethan.pokemonmap;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import controller.PokemonController;

import flux.model.PokemonData;

import java.util.ArrayList;

public class RadarActivity extends BaseActivity {
	@Bind(R.id.toolbar)
	Toolbar toolbar;

	@Bind(R.id.recyclerView)
	RecyclerView recyclerView;
	private RcylerAdapter adapter;
	private LinearLayoutManager mlayoutManger;
	private ArrayList<PokemonData> pokemons = new ArrayList<PokemonData>();
	@Bind(R.id.chekc_filter)
	CheckBox chekc_filter;

	@Bind(R.id.div_ad)
	LinearLayout div_ad;
	private AdView googleAdView;

	@Bind(R.id.tv_distance)
	TextView tv_distance;

	@Bind(R.id.seekbar_distance)
	SeekBar seekbar_distance;

	@Bind(R.id.div_distance_filter)
	View div_distance_filter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_radar);
		ButterKnife.bind(this);
		initToolBar();

		// Restores the saved master state before any listener is attached, so setChecked(true)
		// here neither starts the service nor writes the setting back.
		if (PokemonController.getInstance(mContext).isNotifyPokemon()) {
			recyclerView.setVisibility(View.VISIBLE);
			chekc_filter.setChecked(true);
			div_distance_filter.setVisibility(View.VISIBLE);
		} else {
			recyclerView.setVisibility(View.GONE);
			div_distance_filter.setVisibility(View.GONE);
		}
		chekc_filter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					recyclerView.setVisibility(View.VISIBLE);
					div_distance_filter.setVisibility(View.VISIBLE);
					Intent intent = new Intent(mContext, PokeService.class);
					startService(intent);
				} else {
					recyclerView.setVisibility(View.GONE);
					div_distance_filter.setVisibility(View.GONE);
					Intent intent = new Intent(mContext, PokeService.class);
					stopService(intent);
				}
				// The flag is saved after the service call in both branches, so after each change
				// the stored flag matches the checkbox. UpdateApplicationBroadcast reads this same
				// flag to decide whether to start the service.
				PokemonController.getInstance(mContext).setNotifyPokemon(isChecked);
			}
		});
		seekbar_distance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// fromUser is ignored, so every progress change, whether dragged or set in code,
				// updates the label and stores the distance at once.
				tv_distance.setText("" + progress);
				PokemonController.getInstance(mContext).setNotifyPokemonDistance(progress);
			}
		});
		// The listener is already attached, so if setProgress moves the bar it fires
		// onProgressChanged, which writes the same distance back.
		tv_distance.setText("" + PokemonController.getInstance(mContext).getNotifyPokemonDistance());
		seekbar_distance.setProgress(PokemonController.getInstance(mContext).getNotifyPokemonDistance());
		// initPokemon runs before initRecylerView, so all 151 entries are in place when the
		// adapter first asks for its item count.
		initPokemon();
		initAds();
		initRecylerView();
	}

	void initRecylerView() {
		mlayoutManger = new LinearLayoutManager(mContext);
		recyclerView.setLayoutManager(mlayoutManger);
		adapter = new RcylerAdapter();
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ga.setNowScreenName("雷達");
		if (googleAdView != null) {
			googleAdView.resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (googleAdView != null) {
			googleAdView.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (googleAdView != null) {
			googleAdView.destroy();
		}
	}

	private void initAds() {
		// Clearing div_ad first keeps a single banner in the container.
		div_ad.removeAllViews();
		googleAdView = new AdView(mContext);
		googleAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		googleAdView.setAdSize(AdSize.BANNER);
		AdRequest adRequest = new AdRequest.Builder().setGender(AdRequest.GENDER_MALE).build();
		googleAdView.loadAd(adRequest);
		div_ad.addView(googleAdView);
	}

	private void initPokemon() {
		pokemons = new ArrayList<PokemonData>();

		// Position p holds id p + 1: position 0 is id 1 and position 150 is id 151.
		for (int i = 1; i <= 151; i++) {
			PokemonData pokemon = PokemonController.getInstance(mContext).getPokemonDate(i);
			pokemons.add(pokemon);
		}

	}


	void initToolBar() {
		// setSupportActionBar must run before the getSupportActionBar calls below. The back arrow
		// is tinted white with SRC_ATOP to match the white title.
		if (toolbar != null) {
			toolbar.setTitle(R.string.pk_002);
			toolbar.setTitleTextColor(Color.WHITE);
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
			upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
			getSupportActionBar().setHomeAsUpIndicator(upArrow);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The up button acts as back, and the event is still passed to the superclass.
		if (id == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	class RcylerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		public RcylerAdapter() {
			super();
		}

		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View viwe = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_pokemon, parent, false);
			Holder holder = new Holder(viwe);
			return holder;
		}

		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			final PokemonData pokemon = pokemons.get(position);

			Holder _holer = (Holder) holder;
			Glide.with(mContext).load(pokemon.iconRes).into(_holer.icon);
			_holer.number.setText("No." + pokemon.pokemonId);
			String title = "";

			// The lang string resource picks the title: chineseName(name) when it is zh, otherwise
			// the name alone.
			if ("zh".equals(mContext.getString(R.string.lang))) {
				title = pokemon.chineseName + "(" + pokemon.name + ")";
			} else {
				title = "" + pokemon.name;
			}
			_holer.name.setText(title);
			// The new listener is attached before setChecked below because rows are recycled, and
			// the previous listener would otherwise fire for the previous entry's id. setChecked
			// then triggers this listener with the state just read from the controller, so it
			// re-applies that state rather than changing it.
			_holer.chekc_filter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						PokemonController.getInstance(mContext).addNotifyPokemon(pokemon.pokemonId);
					} else {
						PokemonController.getInstance(mContext).removeNotifyPokemon(pokemon.pokemonId);
					}
				}
			});

			if (PokemonController.getInstance(mContext).checkIsNotifyPokemon(pokemon.pokemonId)) {
				_holer.chekc_filter.setChecked(true);
			} else {
				_holer.chekc_filter.setChecked(false);
			}
		}

		public int getItemCount() {
			return pokemons.size();
		}

		public class Holder extends RecyclerView.ViewHolder {
			@Bind(R.id.icon)
			ImageView icon;
			@Bind(R.id.number)
			TextView number;
			@Bind(R.id.name)
			TextView name;
			@Bind(R.id.chekc_filter)
			CheckBox chekc_filter;

			public Holder(View itemView) {
				super(itemView);
				ButterKnife.bind(this, itemView);
			}

		}

	}
}
