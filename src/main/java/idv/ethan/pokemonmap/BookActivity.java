/*
 * Shows a scrolling list of pokemon ids 1 to 151, each row with its large icon, its number and a
 * name whose form depends on the app language, plus a banner ad. onCreate must bind the views
 * before the init calls, because initToolBar, initAds and initRecylerView all use bound fields.
 * initPokemon fills the list before the adapter is attached. The banner AdView is resumed, paused
 * and destroyed along with the activity.
 */
package idv.ethan.pokemonmap;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class BookActivity extends BaseActivity {
	@Bind(R.id.toolbar)
	Toolbar toolbar;
	@Bind(R.id.div_ad)
	LinearLayout div_ad;
	@Bind(R.id.recyclerView)
	RecyclerView recyclerView;
	private AdView googleAdView;
	private LinearLayoutManager mlayoutManger;
	private RcylerAdapter adapter;
	/**
	 * After initPokemon, holds species data in id order, so position 0 is id 1 and position 150 is
	 * id 151.
	 */
	private ArrayList<PokemonData> pokemons = new ArrayList<PokemonData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pokebook);
		ButterKnife.bind(this);
		initToolBar();
		initPokemon();
		initAds();
		initRecylerView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ga.setNowScreenName("圖鑑");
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
		// Clearing the container first means a repeated call replaces the banner instead of adding
		// a second one.
		div_ad.removeAllViews();
		googleAdView = new AdView(mContext);
		googleAdView.setAdUnitId(Application.ADMOB_BANNER_ADS);
		googleAdView.setAdSize(AdSize.BANNER);
		AdRequest.Builder builder = new AdRequest.Builder();
		AdRequest adRequest = builder.setGender(AdRequest.GENDER_MALE).build();
		googleAdView.loadAd(adRequest);
		div_ad.addView(googleAdView);
	}

	private void initPokemon() {
		pokemons=new ArrayList<>();
		// The range is fixed at 1 to 151 and does not depend on what PokemonController holds.
		for(int i=1;i<=151;i++){
			PokemonData pokemon=PokemonController.getInstance(mContext).getPokemonDate(i);
			pokemons.add(pokemon);
		}
	}
	
	void initRecylerView() {
		mlayoutManger = new LinearLayoutManager(mContext);
		recyclerView.setLayoutManager(mlayoutManger);
		adapter = new RcylerAdapter();
		recyclerView.setAdapter(adapter);
	}

	void initToolBar() {
		if (toolbar != null) {
			toolbar.setTitle(R.string.pk_002);
			toolbar.setTitleTextColor(Color.WHITE);
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			// Tints the stock back arrow white to match the white title.
			Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
			upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
			getSupportActionBar().setHomeAsUpIndicator(upArrow);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case android.R.id.home : {
				onBackPressed();
				break;
			}
		}
		// Home is turned into a back press but is still passed to super, whose result is returned.
		return super.onOptionsItemSelected(menuItem);
	}

	class RcylerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View viwe = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pokemonbook, parent, false);
			Holder holder = new Holder(viwe);
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// With lang "zh" the title is chineseName(name). Otherwise it is name(en_name), cut to
			// just name when the two are equal: name "X" and en_name "X" give "X".
			PokemonData pokemon = pokemons.get(position);
			Holder _holer = (Holder) holder;
			// Glide loads the drawable resource id big_iconRes into the row icon.
			Glide.with(mContext).load(pokemon.big_iconRes).into(_holer.icon);
			_holer.number.setText("No." + pokemon.pokemonId);
			String title = pokemon.name + "(" + pokemon.en_name + ")";
			if ("zh".equals(mContext.getString(R.string.lang))) {
				title = pokemon.chineseName + "(" + pokemon.name + ")";
			} else if (pokemon.name.equals(pokemon.en_name)) {
				title = pokemon.name;
			}
			_holer.name.setText(title);
		}

		@Override
		public int getItemCount() {
			return pokemons.size();
		}

		/**
		 * Views are bound once in the constructor, so a recycled holder reuses them on every bind.
		 */
		public class Holder extends RecyclerView.ViewHolder {
			@Bind(R.id.icon)
			ImageView icon;
			@Bind(R.id.number)
			TextView number;
			@Bind(R.id.name)
			TextView name;

			public Holder(View itemView) {
				super(itemView);
				ButterKnife.bind(this,itemView);
			}
		}
	}
}
