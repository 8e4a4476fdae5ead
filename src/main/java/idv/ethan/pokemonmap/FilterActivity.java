/*
 * Shows a screen where the user turns Pokémon filtering on or off and ticks which entries, ids 1
 * to 151, are filtered, with a banner ad below. The master check box and each row check box write
 * straight through to the shared PokemonController, which also supplies their starting states, so
 * the activity keeps no selection of its own. onCreate binds views before wiring them and loads
 * the list before attaching the adapter. The ad view is then paused, resumed and destroyed along
 * with the activity.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

import tool.LogFile;

public class FilterActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.chekc_filter)
    CheckBox chekc_filter;
    @Bind(R.id.div_ad)
    LinearLayout div_ad;
    private LinearLayoutManager mlayoutManger;
    /**
     * Holds entries in id order, so row position p shows the entry for id p+1, e.g. position 0
     * shows id 1.
     */
    private ArrayList<PokemonData> pokemons= new ArrayList<>();
    private RcylerAdapter adapter;
    private AdView googleAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        ButterKnife.bind(this);
        initToolBar();
        // Installed before the stored flag is applied below, so restoring a checked state also
        // runs this listener, which shows the list and writes true back to the controller.
        chekc_filter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    recyclerView.setVisibility(View.VISIBLE);
                }else{
                    recyclerView.setVisibility(View.GONE);
                }
                PokemonController.getInstance(mContext).setFilterPokemon(isChecked);
            }
        });
        // The list is visible only while filtering is on.
        if(PokemonController.getInstance(mContext).isFilterPokemon()){
            recyclerView.setVisibility(View.VISIBLE);
            chekc_filter.setChecked(true);
        }else{
            recyclerView.setVisibility(View.GONE);
        }
        // initPokemon replaces the list object, and the adapter reads it through the outer field,
        // so rows always reflect the list built here.
        initPokemon();
        initAds();
        initRecylerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ga.setNowScreenName("過濾");
        // The banner follows the activity's lifecycle: resumed here, paused in onPause, destroyed
        // in onDestroy.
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
        // Clearing the container first means a repeat call replaces the banner instead of adding a
        // second one.
        div_ad.removeAllViews();
        googleAdView = new AdView(mContext);
        googleAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        googleAdView.setAdSize(AdSize.BANNER);
        AdRequest adRequest = new AdRequest.Builder().setGender(AdRequest.GENDER_MALE).build();
        googleAdView.loadAd(adRequest);
        div_ad.addView(googleAdView);
    }

    private void initPokemon(){
        pokemons = new ArrayList<>();
        // The bounds are inclusive, giving 151 entries.
        for(int i=1;i<=151;i++){
            PokemonData pokemon =PokemonController.getInstance(mContext).getPokemonDate(i);
            pokemons.add(pokemon);
        }
    }

    void initRecylerView(){
        mlayoutManger = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mlayoutManger);
        adapter = new RcylerAdapter();
        recyclerView.setAdapter(adapter);
    }

    void initToolBar() {
        if (toolbar != null) {
            toolbar.setTitle(R.string.pk_003);
            toolbar.setTitleTextColor(Color.WHITE);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The back arrow is tinted white with SRC_ATOP so it matches the white title text.
            Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow behaves like the back key; the item is still passed on to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Each row shows one entry from the activity's list, and the row count is that list's size.
     */
    class RcylerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        public class Holder extends RecyclerView.ViewHolder{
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
                ButterKnife.bind(this,itemView);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because the RecyclerView adds the row to itself.
            View viwe = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_pokemon,parent,false);
            Holder holder = new Holder(viwe);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PokemonData pokemon = pokemons.get(position);
            Holder _holer = (Holder)holder;
            Glide.with(mContext).load(pokemon.iconRes).into(_holer.icon);
            // E.g. id 25 is shown as "No.25".
            _holer.number.setText("No."+pokemon.pokemonId);
            String title ="";
            // When the lang resource is "zh", both names are shown, e.g. chineseName X and name Y
            // give "X(Y)"; otherwise only name is shown.
            if("zh".equals(mContext.getString(R.string.lang))){
                title = pokemon.chineseName +"("+pokemon.name+")";
            }else{
                title = ""+pokemon.name;
            }
            _holer.name.setText(title);

            // The listener is replaced before the check state is restored, so on a recycled holder
            // the restore cannot fire the previous row's listener and change another entry's
            // filter state.
            _holer.chekc_filter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LogFile.d("filter","onCheckedChanged pokemonId = "+pokemon.pokemonId+" isChecked = "+isChecked);
                    if(isChecked) {
                        PokemonController.getInstance(mContext).addFilterPokemon(pokemon.pokemonId);
                    }else{
                        PokemonController.getInstance(mContext).removeFilterPokemon(pokemon.pokemonId);
                    }
                }
            });

            // setChecked calls the listener only when the state actually changes, and then it adds
            // or removes this same id, matching what the controller already reports.
            if(PokemonController.getInstance(mContext).checkIsFilterPokemon(pokemon.pokemonId)){
                _holer.chekc_filter.setChecked(true);
            }else{
                _holer.chekc_filter.setChecked(false);
            }

        }

        @Override
        public int getItemCount() {
            return pokemons.size();
        }
    }
}
